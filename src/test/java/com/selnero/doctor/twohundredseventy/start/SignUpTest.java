/*
 * Follows a new user from the launcher screen, SignUpActivity, through the sign-up form and code
 * verification to the home. It also covers the verified-user shortcut, the birthday dialog shown
 * before the splash, and the Hindi form. Each test starts SignUpActivity, often through the shared
 * openSignUpForm helper, fills fields with type, clicks buttons, and then checks the backend's
 * user row (looked up by full number), toasts, AppPreferences and the next started activity. The
 * mobile number is stored with its country code, "+91" unless another country is picked, so
 * "9876500001" becomes "+919876500001".
 */
package com.selnero.doctor.twohundredseventy.start;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.SignUpActivity;
import com.selnero.doctor.twohundredseventy.fragments.FragVerifyCode;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash, sign-up, verification and the birthday greeting, from the launcher. */
public class SignUpTest extends AppTest {

    @Test
    public void splashLeadsANewUserToTheSignUpForm() throws Exception {
        SignUpActivity activity = openSignUpForm();
        assertEquals("Sign up", ((TextView) activity.findViewById(R.id.signuptext)).getText().toString());
        // The form is shown with no fragment yet in the second container.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.signupFragContainer2));
    }

    @Test
    public void splashTakesAVerifiedUserHome() throws Exception {
        // Marking the user verified before the activity is built makes the splash finish itself
        // and start DrawerActivity.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setisVerified(1);
        final SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        waitFor(activity::isFinishing);
        assertEquals(DrawerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpWithAPickedCountrySendsTheFullNumber() throws Exception {
        final SignUpActivity activity = openSignUpForm();
        // The code button opens a country picker as a DialogFragment tagged COUNTRY_PICKER; its
        // list is the root view's first child.
        activity.findViewById(R.id.codebtn).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER") != null);
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER");
        ListView list = (ListView) ((ViewGroup) picker.getView()).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches on the start of the row text, and stops at the first row that matches.
            if (rowText(list, i).startsWith("United States")) {
                list.performItemClick(null, i, i);
                break;
            }
        }
        // Picking United States changes the shown code to "+1", so the number below is stored as
        // "+12025550111".
        assertEquals("+1", ((TextView) activity.findViewById(R.id.txtCountryCode)).getText().toString());

        type(activity.getWindow().getDecorView(), R.id.edtname, "Maya");
        type(activity.getWindow().getDecorView(), R.id.et_mobile_number, "2025550111");
        activity.findViewById(R.id.btn_next).performClick();
        waitFor(() -> user("+12025550111") != null);
        assertEquals("Maya", user("+12025550111").get("username").getAsString());
        waitFor(() -> activity.findViewById(R.id.txt_number) != null);
        assertEquals("+12025550111", ((TextView) activity.findViewById(R.id.txt_number)).getText().toString());
        // the backend stores the user before its reply reaches the screen
        waitFor(() -> "+12025550111".equals(AppPreferences.getInstance(activity).getMobileNo()));
    }

    /**
     * Builds the row from the adapter with no view to reuse, and expects the row itself to be a
     * TextView.
     */
    private static String rowText(ListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row).getText().toString();
    }

    @Test
    public void signUpChecksTheNumberLength() throws Exception {
        SignUpActivity activity = openSignUpForm();
        type(activity.getWindow().getDecorView(), R.id.edtname, "Ravi");
        // Five digits fail the 10-digit check, so no request is sent and the form stays.
        type(activity.getWindow().getDecorView(), R.id.et_mobile_number, "98765");
        activity.findViewById(R.id.btn_next).performClick();
        // Idling the main looper runs the posted work, so the toast exists before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Please enter 10 digit mobile number", ShadowToast.getTextOfLatestToast());
        // The verification screen's submit button never appears.
        assertEquals(null, activity.findViewById(R.id.btn_submit));
        // No user was stored under the default "+91" prefix plus the short number.
        assertEquals(null, user("+9198765"));
    }

    @Test
    public void theCodeFromTheServerVerifiesTheUserAndOpensTheHome() throws Exception {
        final SignUpActivity activity = openSignUpForm();
        signUp(activity, "Asha", "9876500001");
        // The first code is kept so the test can show it is rejected once a new code has replaced
        // it.
        String firstCode = user("+919876500001").get("otp").getAsString();

        // ActiveUserAdapter asks for a new code through a FragVerifyCode that is never shown.
        FragVerifyCode resend = new FragVerifyCode();
        resend.mName = "Asha";
        resend.mNumber = "+919876500001";
        // Asking again by CALL replaces the user's otp in the backend and shows a toast naming the
        // channel.
        resend.resendVerificationCode("CALL");
        waitFor(() -> !firstCode.equals(user("+919876500001").get("otp").getAsString()));
        waitFor(() -> "Verification code sent by CALL".equals(ShadowToast.getTextOfLatestToast()));

        // The old code now fails with "Invalid verification code" and the user stays unverified.
        type(activity.getWindow().getDecorView(), R.id.et_verificationCode, firstCode);
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Invalid verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppPreferences.getInstance(activity).isVerified());

        // The current code from the backend verifies the user, finishes the sign-up screen and
        // starts the home.
        type(activity.getWindow().getDecorView(), R.id.et_verificationCode, user("+919876500001").get("otp").getAsString());
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(activity::isFinishing);
        assertEquals(DrawerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppPreferences.getInstance(activity).isVerified());
        assertEquals("Asha", AppPreferences.getInstance(activity).getUserName());
        // The role and category are saved on verification: "USER" for a number not in
        // admin_mobiles, and the "DOCTOR" category from config.
        assertEquals("USER", myPrefs().getString("appointment_user_role", null));
        assertEquals("DOCTOR", AppGlobals.App_category);
    }

    @Test
    public void theBirthdayGreetingComesBeforeTheSplash() throws Exception {
        // Registers the happybday sound resource with ShadowMediaPlayer (1000 ms long, no
        // preparation delay) so the greeting can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName()
                + "/" + R.raw.happybday), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A MESSAGE extra makes the screen open with the greeting dialog instead of the form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class).putExtra("MESSAGE", "Happy birthday, Asha!");
        final SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Happy birthday, Asha!", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // Until the dialog is dismissed the form's next button is not there.
        assertEquals(null, activity.findViewById(R.id.btn_next));

        dialog.findViewById(R.id.rldismiss).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> activity.findViewById(R.id.btn_next) != null);
        assertNotNull(activity.findViewById(R.id.signuptext));
    }

    @Test
    public void hindiShowsTheSignUpFormInHindi() throws Exception {
        // Committed before the activity is built, so the form is inflated with the Hindi title,
        // and the stored choice is left as "HINDI".
        myPrefs().edit().putString("LANGUAGE", "HINDI").commit();
        SignUpActivity activity = openSignUpForm();
        assertEquals("साइन अप करें", ((TextView) activity.findViewById(R.id.signuptext)).getText().toString());
        assertEquals("HINDI", myPrefs().getString("LANGUAGE", null));
    }
}
