/*
 * Hosts four pager pages for one staff member, whose ID is kept in the static staffid so every
 * page reads the same one. Pages load lazily: selecting a page sends that page's load request, and
 * the page shown first is loaded once the pager has been laid out. ProfilePage fetches and saves
 * the name, mobile, education and experience; a successful save moves the pager to the hours page,
 * which in turn triggers its load.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.fragments.AppointmentBreak;
import com.selnero.doctor.twohundredseventy.fragments.StaffAddressFragment;
import com.selnero.doctor.twohundredseventy.fragments.StaffHoursFragment;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDAppointmentEditStaffProfile;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.network.cmds.get_appointment_staff_profile;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import org.json.JSONObject;

/**
 * A staff member's appointment pages for the int extra "ID": profile, weekly hours, places and
 * breaks. Each page saves and moves the pager on; a page's data is loaded when it is shown.
 */
public class AppointmentAddStaff extends BaseActivity {

    /** The staff member the pages load and save. */
    public static int staffid;

    ViewPager viewPager;
    /**
     * Created once with the activity and used by both the adapter and load, so load calls the same
     * instances the pager shows.
     */
    ProfilePage profilePage = new ProfilePage();
    StaffHoursFragment hoursFragment = new StaffHoursFragment();
    StaffAddressFragment addressFragment = new StaffAddressFragment();
    AppointmentBreak breakFragment = new AppointmentBreak();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the pages are built; a missing ID extra gives 0. Being static, it holds the
        // ID of the most recently created screen.
        staffid = getIntent().getIntExtra("ID", 0);
        setContentView(R.layout.appointment_add_staff);
        setTitle(getString(R.string.appointment_staff));
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 3 keeps all four pages attached at once, so a page's fields stay in place
        // when load is called for it later.
        viewPager.setOffscreenPageLimit(3);
        // Reuses the pager adapter from NewDocumentMain; the addFrag order fixes the positions 0
        // to 3 that load switches on.
        NewDocumentMain.ViewPagerAdapter pages = new NewDocumentMain.ViewPagerAdapter(getSupportFragmentManager());
        pages.addFrag(profilePage, getString(R.string.staff_profile));
        pages.addFrag(hoursFragment, getString(R.string.staff_hours));
        pages.addFrag(addressFragment, getString(R.string.appointment_address));
        pages.addFrag(breakFragment, getString(R.string.staff_breaks));
        viewPager.setAdapter(pages);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Fires on every page change, so returning to a page fetches its data again.
                load(position);
            }
        });
        // The listener is not called for the page shown first, so that page is loaded here, after
        // the pager's first layout has created its fragments.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                load(viewPager.getCurrentItem());
            }
        });
    }

    private void load(int position) {
        // Cases follow the addFrag order above; any other position does nothing.
        switch (position) {
            case 0:
                profilePage.load();
                break;
            case 1:
                hoursFragment.get_appointment_staff_profile();
                break;
            case 2:
                addressFragment.get_appointment_staff_services();
                break;
            case 3:
                breakFragment.get_appointment_staff_breaks();
                break;
        }
    }

    /** The staff member's name, mobile, education and experience. */
    public static class ProfilePage extends Fragment implements WSEventListener {

        EditText staff_name, staff_mobile, staff_education, exp_year, exp_month;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The same layout as AppointmentAddDetail, so the same view IDs.
            View view = inflater.inflate(R.layout.appointment_add_detail, container, false);
            staff_name = (EditText) view.findViewById(R.id.staff_name);
            staff_mobile = (EditText) view.findViewById(R.id.staff_mobile);
            staff_education = (EditText) view.findViewById(R.id.staff_education);
            exp_year = (EditText) view.findViewById(R.id.exp_year);
            exp_month = (EditText) view.findViewById(R.id.exp_month);
            Button save_staff = (Button) view.findViewById(R.id.save_staff);
            save_staff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the add screen, no field is checked before saving.
                    Util.showProDialog(getActivity());
                    Cmd cmd = new CMDAppointmentEditStaffProfile();
                    cmd.addData("staff_id", staffid);
                    cmd.addData("name", staff_name.getText().toString());
                    cmd.addData("staff_mobile", staff_mobile.getText().toString());
                    cmd.addData("education", staff_education.getText().toString());
                    cmd.addData("exp_year", exp_year.getText().toString());
                    cmd.addData("exp_month", exp_month.getText().toString());
                    WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, ProfilePage.this).execute();
                }
            });
            return view;
        }

        /**
         * Called by the activity; the reply writes into the fields, so onCreateView must already
         * have run.
         */
        void load() {
            Util.showProDialog(getActivity());
            Cmd cmd = new get_appointment_staff_profile();
            cmd.addData("staff_id", staffid);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        }

        @Override
        public void onWSResultEvent(NetworkResponse nResponse) {
            Util.dimissProDialog();
            // Any failure, from loading or saving, only shows the server message.
            if (!nResponse.isSuccess()) {
                Util.showCenteredToast(getActivity(), nResponse.getMessage());
            } else if (nResponse.action.equals("get_appointment_staff_profile")) {
                try {
                    JSONObject data = new JSONObject(nResponse.respStr).getJSONObject("data");
                    // optString fills a missing key with empty text.
                    staff_name.setText(data.optString("name"));
                    staff_mobile.setText(data.optString("staff_mobile"));
                    staff_education.setText(data.optString("education"));
                    exp_year.setText(data.optString("exp_year"));
                    exp_month.setText(data.optString("exp_month"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (nResponse.action.equals("appointment_edit_staff_profile")) {
                Util.showCenteredToast(getActivity(), nResponse.getMessage());
                ((ViewPager) getActivity().findViewById(R.id.viewpager)).setCurrentItem(1);
            }
        }
    }
}
