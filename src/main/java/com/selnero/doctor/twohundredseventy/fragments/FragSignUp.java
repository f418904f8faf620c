/*
 * Runs the sign-up screen, which collects a name and a mobile number with a country dial code and
 * then opens FragVerifyCode. When the view is created, initialize looks up the widgets and wires
 * their listeners, and the READ_SMS permission is requested. The Next button and the keyboard's
 * editor action both call goToVerification. It checks the inputs in a fixed order and, on success,
 * passes the dial code plus number and the name to FragVerifyCode in a Bundle. A country picker
 * chosen through codebtn replaces dialCode1 and the text of txtCountryCode.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.utilities.FontTypeface;
import com.selnero.doctor.twohundredseventy.utilities.Util;
import com.mukesh.countrypicker.fragments.CountryPicker;
import com.mukesh.countrypicker.interfaces.CountryPickerListener;

public class FragSignUp extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener {
    private View view;
    private TextView btn_next, txtchange, number_divider, signuptext;
    private EditText et_mobile_number, edtname;
    private CountryPicker mCountryPicker;
    /**
     * Dial code written into txtCountryCode when the view is built; onSelectCountry overwrites
     * both with the picked code.
     */
    String dialCode1 = "+91";
    private int flagDrawableResID1 = R.drawable.india;
    TextView txtIsAgree, txtPrivacyPolicy;
    ScrollView scroll_page;
    /**
     * Request code sent with the READ_SMS request and matched in onRequestPermissionsResult to
     * route the answer back here.
     */
    private final int READ_SMS_PERMISSION = 2;
    EditText txtCountryCode;
    ImageView codebtn;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.signup_layout, container, false);
        // Must run before the next two calls, since signuptext and the other widgets are only
        // assigned inside initialize.
        initialize();
        getpermissionforSms();
        signuptext.setText(AppGlobals.change_to_hindi(R.string.signup,getActivity()));
        return view;
    }
    /**
     * Requests READ_SMS only while it is not yet granted, and makes the request whether or not a
     * rationale should be shown. The answer arrives in onRequestPermissionsResult under
     * READ_SMS_PERMISSION.
     */
    @TargetApi(23)
    public void getpermissionforSms() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            //Permission to read SMS was not granted yet
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_SMS)) {
            }
            requestPermissions(new String[]{Manifest.permission.READ_SMS}, READ_SMS_PERMISSION);
        }
    }

    private void initialize() {
        mCountryPicker = CountryPicker.newInstance("Select Country");
        scroll_page = (ScrollView) view.findViewById(R.id.scroll_page);
        et_mobile_number = (EditText) view.findViewById(R.id.et_mobile_number);
        et_mobile_number.setHint(AppGlobals.change_to_hindi(R.string.entermobile, getActivity()));
        edtname = (EditText) view.findViewById(R.id.edtname);
        edtname.setHint(AppGlobals.change_to_hindi(R.string.entername, getActivity()));
        number_divider = (TextView) view.findViewById(R.id.number_divider);
        signuptext = (TextView) view.findViewById(R.id.signuptext);
        btn_next = (TextView) view.findViewById(R.id.btn_next);
        codebtn = (ImageView) view.findViewById(R.id.codebtn);
        txtCountryCode = (EditText) view.findViewById(R.id.txtCountryCode);
        // The code field starts filled with the default dial code, and the mobile-number watcher
        // below shows or hides it.
        txtCountryCode.setText(dialCode1);
        txtchange = (TextView) view.findViewById(R.id.txtchange);
        txtIsAgree = (TextView) view.findViewById(R.id.txtIsAgree);
        txtPrivacyPolicy = (TextView) view.findViewById(R.id.privacypolicy);
        btn_next.setTypeface(FontTypeface.getTypeFace(getActivity(), "Roboto-Regular.ttf"));
        btn_next.setText(AppGlobals.change_to_hindi(R.string.genotp,getActivity()));
        // Html.fromHtml turns the font tag into a span, so only the linked phrase takes the colour
        // and the rest keeps the view's own colour.
        txtIsAgree.setText(Html.fromHtml("I agree to the <font color=\"#1a7c59\">Terms and Conditions</font>"));
        txtPrivacyPolicy.setText(Html.fromHtml("and <font color=\"#1a7c59\">Privacy Policy.</font>"));

        // Wraps btn_next in a ripple layout with a 20% alpha grey overlay as touch feedback.
        MaterialRippleLayout.on(btn_next)
                .rippleAlpha(0.2f)
                .rippleColor(0xFF585858)
                .rippleHover(true)
                .rippleOverlay(true)
                .create();

        btn_next.setOnClickListener(this);
        txtIsAgree.setOnClickListener(this);
        txtPrivacyPolicy.setOnClickListener(this);
        codebtn.setOnClickListener(this);
        // The keyboard action button runs the same validation as tapping btn_next.
        et_mobile_number.setOnEditorActionListener(this);

        et_mobile_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While the number field is empty, the divider and dial code are hidden. The first
                // typed digit shows them and scrolls the page by its maximum scroll amount to keep
                // the fields in view.
                if (s.length() == 0) {
                    number_divider.setVisibility(View.GONE);
                    txtCountryCode.setVisibility(View.GONE);
                } else {
                    number_divider.setVisibility(View.VISIBLE);
                    txtCountryCode.setVisibility(View.VISIBLE);
                    scroll_page.scrollTo(0, scroll_page.getMaxScrollAmount());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edtname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit of the name also scrolls the page down, as typing a number does.
                scroll_page.scrollTo(0, scroll_page.getMaxScrollAmount());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void setListener() {
        // The picker is a fresh instance on every codebtn tap. The selection stores the dial code,
        // shows it in the field, dismisses the dialog and drops the reference, and the next tap
        // creates a new picker.
        mCountryPicker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                dialCode1 = dialCode;
                flagDrawableResID1 = flagDrawableResID;
                txtCountryCode.setText(dialCode);
                mCountryPicker.dismiss();
                mCountryPicker = null;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Branches on the clicked view's id, so one listener serves all four clickable views.
        if (id == btn_next.getId()) {
            goToVerification();
        } else if (id == txtIsAgree.getId()) {
            String termsurl = "http://app-host.example/term";
            Intent termsintent = new Intent(Intent.ACTION_VIEW);
            termsintent.setData(Uri.parse(termsurl));
            // The keyboard is hidden before the browser activity opens for the terms page.
            Util.hideKeyBordOnStartup(getActivity());
            startActivity(termsintent);
        } else if (id == txtPrivacyPolicy.getId()) {
            String termsurl = "http://app-host.example/privacy";
            Intent termsintent = new Intent(Intent.ACTION_VIEW);

            termsintent.setData(Uri.parse(termsurl));
            Util.hideKeyBordOnStartup(getActivity());
            startActivity(termsintent);
        } else if (id == codebtn.getId()) {
            // A new picker and listener are built for each tap, because onSelectCountry nulls
            // mCountryPicker after a selection.
            mCountryPicker = CountryPicker.newInstance("Select Country");
            setListener();
            mCountryPicker.show(getFragmentManager(), "COUNTRY_PICKER");
        }
    }

    /**
     * Runs the checks in order, and the first one that fails reports its message and stops. For
     * example, "98765" with a name entered gets the 10-digit toast. "9876543210" with "+91" goes
     * on to the online check and is sent as "+919876543210".
     */
    private void goToVerification() {
        String mobileNumber = et_mobile_number.getText().toString();
        String name = edtname.getText().toString();
        Util.cancelCenteredToast();
        int firstNumber = 0;
        if (mobileNumber != null && mobileNumber.length() >= 1) {
            firstNumber = Integer.parseInt(mobileNumber.substring(0, 1));
        }

        if (mobileNumber == null || mobileNumber.length() == 0) {
            et_mobile_number.setError("Enter your mobile number");
        } else if (name == null || name.length()==0){
            edtname.setError("Enter your name");
        }
          else if (txtCountryCode == null || txtCountryCode.getText().toString().length() <= 0) {

        }
        else if (mobileNumber.length()!=10){
            Util.showCenteredToast(view.getContext(), "Please enter 10 digit mobile number");
        } else {

            // Even valid input goes forward only while AppGlobals.isOnline is true; otherwise a
            // no-connection toast is shown.
            if (AppGlobals.isOnline) {
                // setVerificationData runs only when Util.eTextValidation returns false for the
                // name field.
                if (!Util.eTextValidation(view.getContext(), edtname, "Please enter user name")) {
                    setVerificationData(txtCountryCode.getText().toString() + mobileNumber, name);
                }
            } else {
                Util.showCenteredToast(view.getContext(), "No internet connection available !");
            }

        }
    }

    private void setVerificationData(String mNumber, String name) {
        // FragVerifyCode receives the full number under the key "Serializable" and the name under
        // "NAME" as its arguments.
        Bundle bundle = new Bundle();
        bundle.putSerializable("Serializable", mNumber);
        bundle.putSerializable("NAME", name);
        Util.hideKeyBordOnStartup(view.getContext());
        FragVerifyCode fragVerifyCode = new FragVerifyCode();
        fragVerifyCode.setArguments(bundle);
        Util.loadFragment(getActivity(), R.id.signupFragContainer, fragVerifyCode, true);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        goToVerification();
        // Returning false leaves the action unconsumed, so the keyboard's default handling still
        // runs after validation.
        return false;
    }

    //Asks for the SMS permission again until it is granted or the user chooses never to be asked again
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case READ_SMS_PERMISSION: {
                // A grant counts only when exactly one result is returned and that result is
                // PERMISSION_GRANTED.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else if (shouldShowRequestPermissionRationale(Manifest.permission.READ_SMS)) {
                    getpermissionforSms();
                }
                break;
            }
            default:
                // Request codes other than READ_SMS_PERMISSION are passed on to the base Fragment.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
