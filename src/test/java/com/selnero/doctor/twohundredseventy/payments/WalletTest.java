/*
 * Drives the wallet screen end to end: each test signs in through the shared AppTest helpers,
 * changes the fake backend's user row or config, opens the "Wallet" home entry through
 * Screens.openEntry, and checks what the screen shows and which intents it starts. The referral
 * tiles depend on the backend's referral_enable config key, and the shown balance depends on the
 * user row's wallet_balance. The first test also checks the AppGlobals.wallet_balance global. The
 * @After step puts both the config key and that global back so one test's changes don't reach the
 * next.
 */
package com.selnero.doctor.twohundredseventy.payments;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.WalletDetail;
import com.selnero.doctor.twohundredseventy.activities.WalletVoucherActivity;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.ChatModel;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.selnero.doctor.twohundredseventy.payments.Screens.shows;
import static com.selnero.doctor.twohundredseventy.payments.Screens.start;
import static com.selnero.doctor.twohundredseventy.payments.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The wallet's overview: balance, referral tiles and the pages they open. */
public class WalletTest extends AppTest {

    /**
     * Runs after every test, including one that failed early, so the referral switch is back on
     * and the balance global is back to "0" for the next test.
     */
    @After
    public void referralOnAgain() {
        backend.state().config.addProperty("referral_enable", "YES");
        AppGlobals.wallet_balance = "0";
    }

    @Test
    public void theWalletShowsTheBalanceAndOpensItsHistory() throws Exception {
        DrawerActivity home = signIn("Farah", "9876502011");
        JsonObject farah = user("+919876502011");
        // Set after sign-in on the backend's user row, so the wallet's own fetch is what brings
        // "120.5" to the screen and into AppGlobals.
        farah.addProperty("wallet_balance", "120.5");
        ChatModel referral = new ChatModel();
        referral.setModule_type("USER_REFERRAL");
        referral.setModule_title("Dr. Iyer joined with your code");
        // Stores an unread USER_REFERRAL notification before the wallet opens, so the assertion
        // after opening shows that the wallet marks it read (unread count 0).
        ChatDao.getInstance(RuntimeEnvironment.getApplication()).addNotification(referral);

        WalletVoucherActivity wallet = (WalletVoucherActivity) Screens.openEntry(home, "Wallet").get();
        assertEquals(0, ChatDao.getInstance(wallet).getUnreadModuleTypeCount("USER_REFERRAL"));
        // The balance arrives asynchronously, so the test waits for the text rather than reading
        // it straight away.
        waitFor(() -> "120.5".equals(text(wallet, R.id.txt_wallet_balance)));
        assertEquals("120.5", AppGlobals.wallet_balance);
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.redeemLayout).getVisibility());
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.referLayout).getVisibility());

        // The lltext4 tile starts WalletDetail with type "History"; the test builds that page from
        // the same intent and checks its header.
        wallet.findViewById(R.id.lltext4).performClick();
        Intent history = shadowOf(wallet).getNextStartedActivity();
        assertEquals("History", history.getStringExtra("type"));
        WalletDetail page = (WalletDetail) start(history).get();
        assertEquals("History", text(page, R.id.txthead));
    }

    @Test
    public void theOffersIconOpensTheOffers() throws Exception {
        WalletVoucherActivity wallet = (WalletVoucherActivity) Screens.openEntry(signIn("Hari", "9876502013"), "Wallet").get();
        wallet.findViewById(R.id.imgoffer).performClick();
        assertEquals("offers", shadowOf(wallet).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void whenTheAdminTurnsReferralOffItsTilesHide() throws Exception {
        // Turned off before sign-in, so the config the wallet reads already has "NO";
        // referralOnAgain sets it back to "YES" afterwards.
        backend.state().config.addProperty("referral_enable", "NO");
        DrawerActivity home = signIn("Gopal", "9876502012");
        WalletVoucherActivity wallet = (WalletVoucherActivity) Screens.openEntry(home, "Wallet").get();
        View window = wallet.getWindow().getDecorView();
        // The notice is searched for across the whole decor view because it is not a view of the
        // layout, such as a snackbar.
        waitFor(() -> shows(window, "Refer is disabled by the admin"));
        // The balance stays "0" here because this user's wallet_balance is never set, and the
        // @After step reset the global.
        assertEquals("0", text(wallet, R.id.txt_wallet_balance));
        assertEquals(View.GONE, wallet.findViewById(R.id.redeemLayout).getVisibility());
        assertEquals(View.GONE, wallet.findViewById(R.id.referLayout).getVisibility());
    }
}
