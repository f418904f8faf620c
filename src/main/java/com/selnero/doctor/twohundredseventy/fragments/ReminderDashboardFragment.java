/*
 * Shows a dashboard of medicine reminders split into morning, noon, evening and night sections,
 * each with a list and an add button. onCreateView binds the views and wires the four add buttons,
 * and every onResume sends a medicine_reminder_list request whose answer arrives in
 * onWSResultEvent. That callback shows the server's date, highlights the section named by
 * current_time and attaches the section tap handlers. It then converts the four JSON arrays with
 * convert and rebuilds the four RecyclerViews. The four list fields are the shared state: the
 * response handler writes them, and the section tap handlers read them to choose between the list
 * screen and the add form.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.ReminderActivity;
import com.selnero.doctor.twohundredseventy.datamodels.ReminderListModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseReminderData;
import com.selnero.doctor.twohundredseventy.interfaces.OnBackPressedListener;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDmedicine_reminder_list;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requires a ReminderActivity host, since onAttach casts to it. Every screen opened from here
 * replaces the view with id signupFragContainer, found through the activity's support fragment
 * manager, so the activity layout must contain that container.
 */
public class ReminderDashboardFragment extends Fragment implements WSEventListener, OnBackPressedListener {

    private View view;
    private RecyclerView morninglistview, noonlistview, eveninglistview, nightlistview;
    /**
     * One list per section. Each successful response replaces these lists, and the section tap
     * handlers read the fields when tapped, so a tap sees the lists from the latest response. They
     * start empty until a response has been converted.
     */
    ArrayList<ReminderListModel> morningList = new ArrayList<>();
    ArrayList<ReminderListModel> eveninglist = new ArrayList<>();
    ArrayList<ReminderListModel> noonlist = new ArrayList<>();
    ArrayList<ReminderListModel> nightlist = new ArrayList<>();

    private LinearLayout morningborder, nightborder, eveningborder, noonborder;
    private ImageView morningclick, eveningclick, noonclick, nightclick, morningicon, noonicon, eveningicon, nighticon;
    LinearLayoutManager morningmanager, noonmanager, eveningmanager, nightmanager;
    private TextView currentdate, morningtext, noontext, eveningtext, nighttext;
    private RelativeLayout mclick, anclick, enclick, niclick;

    private ReminderList morningadapter, noonadapter, eveningadapter, nightadapter;

    ReminderActivity activity;

    /**
     * Section name sent by the server as data.current_time and matched by onclick against MORNING,
     * AFTERNOON, NIGHT or EVENING. It is null until the first response parses, and onclick must
     * not run before then.
     */
    String current_time;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.reminderdasboardfragment, container, false);

        morninglistview = (RecyclerView) view.findViewById(R.id.morninglistview);
        noonlistview = (RecyclerView) view.findViewById(R.id.noonlistview);
        eveninglistview = (RecyclerView) view.findViewById(R.id.eveninglistview);
        nightlistview = (RecyclerView) view.findViewById(R.id.nightlistview);
        morningborder = (LinearLayout) view.findViewById(R.id.morningborder);
        morningclick = (ImageView) view.findViewById(R.id.morningclick);
        noonclick = (ImageView) view.findViewById(R.id.noonclick);
        eveningclick = (ImageView) view.findViewById(R.id.eveningclick);
        nightclick = (ImageView) view.findViewById(R.id.nightclick);
        nightborder = (LinearLayout) view.findViewById(R.id.nightborder);
        eveningborder = (LinearLayout) view.findViewById(R.id.eveningborder);
        noonborder = (LinearLayout) view.findViewById(R.id.noonborder);
        mclick = (RelativeLayout) view.findViewById(R.id.mclick);
        anclick = (RelativeLayout) view.findViewById(R.id.anclick);
        enclick = (RelativeLayout) view.findViewById(R.id.enclick);
        niclick = (RelativeLayout) view.findViewById(R.id.niclick);
        currentdate = (TextView) view.findViewById(R.id.currentdate);
        morningtext = (TextView) view.findViewById(R.id.morningtext);
        noontext = (TextView) view.findViewById(R.id.noontext);
        eveningtext = (TextView) view.findViewById(R.id.eveningtext);
        nighttext = (TextView) view.findViewById(R.id.nighttext);
        // The header view is in the activity's layout, not this fragment's, so it is looked up
        // through getActivity. The activity must have a view with id header, or setText throws a
        // NullPointerException.
        TextView text = (TextView) getActivity().findViewById(R.id.header);
        text.setText("" + AppGlobals.change_to_hindi(R.string.doctor_reminder, getActivity()));
        morningtext.setText("" + AppGlobals.change_to_hindi(R.string.morning, getActivity()));
        noontext.setText("" + AppGlobals.change_to_hindi(R.string.noon, getActivity()));
        eveningtext.setText("" + AppGlobals.change_to_hindi(R.string.evening, getActivity()));
        nighttext.setText("" + AppGlobals.change_to_hindi(R.string.night, getActivity()));

        morningicon = (ImageView) view.findViewById(R.id.morningicon);
        noonicon = (ImageView) view.findViewById(R.id.noonicon);
        eveningicon = (ImageView) view.findViewById(R.id.eveningicon);
        nighticon = (ImageView) view.findViewById(R.id.nighticon);

        // The add buttons are wired at view creation, so reminders can be added before the first
        // response arrives. Each one opens AddReminderFragment with ACTION ADD and its own
        // section's TYPE.
        morningclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddReminderFragment hf = new AddReminderFragment();
                FragmentManager fm = getActivity().getSupportFragmentManager();
                // Because the form is added to the back stack under add_fragement, Back pops it
                // and brings this dashboard back. onResume then runs again and reloads the lists.
                FragmentTransaction ft = fm.beginTransaction().addToBackStack("add_fragement");
                Bundle b = new Bundle();
                b.putString("ACTION", "ADD");
                b.putString("TYPE", "MORNING");

                hf.setArguments(b);
                ft.replace(R.id.signupFragContainer, hf, "add_fragement");
                ft.commit();
            }
        });

        noonclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddReminderFragment hf = new AddReminderFragment();
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction().addToBackStack("add_fragement");
                Bundle b = new Bundle();
                b.putString("ACTION", "ADD");
                b.putString("TYPE", "NOON");

                hf.setArguments(b);
                ft.replace(R.id.signupFragContainer, hf, "add_fragement");
                ft.commit();
            }
        });

        eveningclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddReminderFragment hf = new AddReminderFragment();
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction().addToBackStack("add_fragement");
                Bundle b = new Bundle();
                b.putString("ACTION", "ADD");
                b.putString("TYPE", "EVENING");

                hf.setArguments(b);
                ft.replace(R.id.signupFragContainer, hf, "add_fragement");
                ft.commit();
            }
        });

        nightclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AddReminderFragment hf = new AddReminderFragment();
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction().addToBackStack("add_fragement");
                Bundle b = new Bundle();
                b.putString("ACTION", "ADD");
                b.putString("TYPE", "NIGHT");
                hf.setArguments(b);
                ft.replace(R.id.signupFragContainer, hf, "add_fragement");
                ft.commit();
            }
        });


        return view;
    }

    /**
     * The cast throws ClassCastException if the host is not a ReminderActivity. The stored
     * reference is what onclick uses for its colour lookups.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (ReminderActivity) activity;
    }

    /**
     * Reloading on every resume refreshes the dashboard after the user returns from the add form
     * or the list screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        get_medicine_list();
    }

    /**
     * The progress dialog shown here is dismissed at the start of onWSResultEvent. This fragment
     * is passed as the WSEventListener, so the reply comes back there. The reply is declared as
     * ResponseReminderData, but onWSResultEvent parses the raw respStr itself.
     */
    public void get_medicine_list() {
        Util.dimissProDialog2();
        Util.showProDialog2(getActivity());
        Cmd cmd = new CMDmedicine_reminder_list();
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseReminderData.class, this)
                .execute(new Void[0]);
    }

    /**
     * Parses the same respStr twice. The first pass reads data.current_time and data.current_date
     * whatever the success flag says, then highlights the current section and attaches the section
     * tap handlers. If either key is missing, a JSONException skips those steps and the headers
     * get no tap handlers. The second pass runs only for a successful medicine_reminder_list
     * action, and it rebuilds the lists.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog2();
        try {
            JSONObject obj = new JSONObject(nResponse.respStr);
            current_time = obj.getJSONObject("data").getString("current_time");
            String current_date = obj.getJSONObject("data").getString("current_date");
            currentdate.setText("" + current_date);
            // onclick needs current_time, which is set two lines above, so it has to come after
            // that assignment.
            onclick();
            // This runs on every response. setOnClickListener replaces the previous listener, so
            // repeated responses do not stack handlers.
            listclick();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (nResponse.isSuccess() && nResponse.action.equals("medicine_reminder_list")) {
            // The clears empty the list objects that earlier adapters were built on, and convert
            // then gives each field a new list. All four arrays are fetched before any convert
            // call. If one of them is missing, the exception leaves all four fields empty and no
            // setRecycler call runs.
            morningList.clear();
            noonlist.clear();
            eveninglist.clear();
            nightlist.clear();
            try {
                JSONObject obj = new JSONObject(nResponse.respStr);
                // Expected shape: data.medicine_reminder_list holds four arrays keyed morning,
                // afternoon, evening and night. The afternoon array feeds noonlist.
                JSONArray arr = obj.getJSONObject("data").getJSONObject("medicine_reminder_list").getJSONArray("morning");
                JSONArray arr1 = obj.getJSONObject("data").getJSONObject("medicine_reminder_list").getJSONArray("afternoon");
                JSONArray arr2 = obj.getJSONObject("data").getJSONObject("medicine_reminder_list").getJSONArray("evening");
                JSONArray arr3 = obj.getJSONObject("data").getJSONObject("medicine_reminder_list").getJSONArray("night");

                morningList = convert(arr);
                noonlist = convert(arr1);
                eveninglist = convert(arr2);
                nightlist = convert(arr3);
                // Each setRecycler call builds a new layout manager but attaches an adapter only
                // when its list is non-empty. For example, with two morning entries and an empty
                // night array, morninglistview gets a two-row adapter and nightlistview keeps
                // whatever adapter it had before.
                setRecycler();
                setRecycler1();
                setRecycler2();
                setRecycler3();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each section header opens ReminderListFragment with that section's list when it has entries,
     * and the add form for that section when it is empty. The list field is read at tap time, not
     * when the listener is attached.
     */
    private void listclick() {

        mclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (morningList.size() > 0) {
                    ReminderListFragment hf = new ReminderListFragment();
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction().addToBackStack("list_fragement");
                    Bundle b = new Bundle();
                    // The ArrayList goes in as a Serializable, so ReminderListModel must be
                    // Serializable whenever the bundle is written out.
                    b.putSerializable("List", morningList);
                    b.putString("TYPE", "MORNING");

                    hf.setArguments(b);
                    ft.replace(R.id.signupFragContainer, hf, "list_fragement");
                    ft.commit();
                } else {
                    AddReminderFragment hf = new AddReminderFragment();
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction().addToBackStack("add_fragement");
                    Bundle b = new Bundle();
                    b.putString("ACTION", "ADD");
                    b.putString("TYPE", "MORNING");

                    hf.setArguments(b);
                    ft.replace(R.id.signupFragContainer, hf, "add_fragement");
                    ft.commit();
                }
            }
        });

        enclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eveninglist.size() > 0) {
                    ReminderListFragment hf = new ReminderListFragment();
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction().addToBackStack("list_fragement");
                    Bundle b = new Bundle();
                    b.putSerializable("List", eveninglist);
                    b.putString("TYPE", "EVENING");
                    hf.setArguments(b);
                    ft.replace(R.id.signupFragContainer, hf, "list_fragement");
                    ft.commit();
                } else {
                    AddReminderFragment hf = new AddReminderFragment();
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction().addToBackStack("add_fragement");
                    Bundle b = new Bundle();
                    b.putString("ACTION", "ADD");
                    b.putString("TYPE", "EVENING");
                    hf.setArguments(b);
                    ft.replace(R.id.signupFragContainer, hf, "add_fragement");
                    ft.commit();
                }
            }
        });

        anclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noonlist.size() > 0) {
                    ReminderListFragment hf = new ReminderListFragment();
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction().addToBackStack("list_fragement");
                    Bundle b = new Bundle();
                    b.putSerializable("List", noonlist);
                    // The noon header passes TYPE AFTERNOON to the list screen. Its add branch
                    // below and the noon add button pass NOON instead.
                    b.putString("TYPE", "AFTERNOON");

                    hf.setArguments(b);
                    ft.replace(R.id.signupFragContainer, hf, "list_fragement");
                    ft.commit();
                } else {

                    AddReminderFragment hf = new AddReminderFragment();
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction().addToBackStack("add_fragement");
                    Bundle b = new Bundle();
                    b.putString("ACTION", "ADD");
                    b.putString("TYPE", "NOON");

                    hf.setArguments(b);
                    ft.replace(R.id.signupFragContainer, hf, "add_fragement");
                    ft.commit();
                }
            }
        });

        // Like the other three sections, a click listener: one tap opens one screen.
        niclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nightlist.size() > 0) {
                    ReminderListFragment hf = new ReminderListFragment();
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction().addToBackStack("list_fragement");
                    Bundle b = new Bundle();
                    b.putSerializable("List", nightlist);
                    b.putString("TYPE", "NIGHT");
                    hf.setArguments(b);
                    ft.replace(R.id.signupFragContainer, hf, "list_fragement");
                    ft.commit();
                } else {

                    AddReminderFragment hf = new AddReminderFragment();
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction().addToBackStack("add_fragement");
                    Bundle b = new Bundle();
                    b.putString("ACTION", "ADD");
                    b.putString("TYPE", "NIGHT");
                    hf.setArguments(b);
                    ft.replace(R.id.signupFragContainer, hf, "add_fragement");
                    ft.commit();
                }
            }
        });
    }


    /**
     * Colours the icon and label of the section named by current_time green and the other three
     * black. The match ignores case, so "evening" selects the EVENING branch. Any other value,
     * NOON for example, matches no branch and leaves the colours unchanged.
     */
    private void onclick() {
        if (current_time.equalsIgnoreCase("MORNING")) {
            if (getActivity() != null) {
                morningicon.setColorFilter(activity.getResources().getColor(R.color.green_color));
            }
            noonicon.setColorFilter(activity.getResources().getColor(R.color.black));
            eveningicon.setColorFilter(activity.getResources().getColor(R.color.black));
            nighticon.setColorFilter(activity.getResources().getColor(R.color.black));

            morningtext.setTextColor(activity.getResources().getColor(R.color.green_color));
            noontext.setTextColor(activity.getResources().getColor(R.color.black));
            eveningtext.setTextColor(activity.getResources().getColor(R.color.black));
            nighttext.setTextColor(activity.getResources().getColor(R.color.black));
        } else if (current_time.equalsIgnoreCase("AFTERNOON")) {

            noonicon.setColorFilter(activity.getResources().getColor(R.color.green_color));
            morningicon.setColorFilter(activity.getResources().getColor(R.color.black));
            eveningicon.setColorFilter(activity.getResources().getColor(R.color.black));
            nighticon.setColorFilter(activity.getResources().getColor(R.color.black));

            noontext.setTextColor(activity.getResources().getColor(R.color.green_color));
            morningtext.setTextColor(activity.getResources().getColor(R.color.black));
            eveningtext.setTextColor(activity.getResources().getColor(R.color.black));
            nighttext.setTextColor(activity.getResources().getColor(R.color.black));
        } else if (current_time.equalsIgnoreCase("NIGHT")) {
            nighticon.setColorFilter(activity.getResources().getColor(R.color.green_color));
            morningicon.setColorFilter(activity.getResources().getColor(R.color.black));
            eveningicon.setColorFilter(activity.getResources().getColor(R.color.black));
            noonicon.setColorFilter(activity.getResources().getColor(R.color.black));

            // Like the other branches, this one reads colours through the stored activity.
            nighttext.setTextColor(activity.getResources().getColor(R.color.green_color));
            noontext.setTextColor(activity.getResources().getColor(R.color.black));
            eveningtext.setTextColor(activity.getResources().getColor(R.color.black));
            morningtext.setTextColor(activity.getResources().getColor(R.color.black));
        } else if (current_time.equalsIgnoreCase("EVENING")) {

            eveningicon.setColorFilter(activity.getResources().getColor(R.color.green_color));
            morningicon.setColorFilter(activity.getResources().getColor(R.color.black));
            noonicon.setColorFilter(activity.getResources().getColor(R.color.black));
            nighticon.setColorFilter(activity.getResources().getColor(R.color.black));

            eveningtext.setTextColor(activity.getResources().getColor(R.color.green_color));
            noontext.setTextColor(activity.getResources().getColor(R.color.black));
            nighttext.setTextColor(activity.getResources().getColor(R.color.black));
            morningtext.setTextColor(activity.getResources().getColor(R.color.black));
        }
    }

    /**
     * Sets a vertical, non-reversed layout manager on the morning list. When morningList is empty,
     * no adapter is set, so the view shows nothing unless it already had an adapter.
     */
    public void setRecycler() {
        morningmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        morninglistview.setLayoutManager(morningmanager);
        if (morningList.size() > 0) {
            morningadapter = new ReminderList(getActivity(), morningList, "MORNING");
            morninglistview.setAdapter(morningadapter);
        }
    }

    /**
     * Works like setRecycler for the noon section, with its adapter labelled NOON.
     */
    public void setRecycler1() {
        noonmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        noonlistview.setLayoutManager(noonmanager);
        if (noonlist.size() > 0) {
            noonadapter = new ReminderList(getActivity(), noonlist, "NOON");
            noonlistview.setAdapter(noonadapter);
        }
    }

    /**
     * Works like setRecycler for the evening section, with its adapter labelled EVENING.
     */
    public void setRecycler2() {
        eveningmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        eveninglistview.setLayoutManager(eveningmanager);
        if (eveninglist.size() > 0) {
            eveningadapter = new ReminderList(getActivity(), eveninglist, "EVENING");
            eveninglistview.setAdapter(eveningadapter);
        }
    }

    /**
     * Works like setRecycler for the night section, with its adapter labelled NIGHT.
     */
    public void setRecycler3() {
        nightmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        nightlistview.setLayoutManager(nightmanager);
        if (nightlist.size() > 0) {
            nightadapter = new ReminderList(getActivity(), nightlist, "NIGHT");
            nightlistview.setAdapter(nightadapter);
        }
    }

    /**
     * Builds one ReminderListModel per JSON object, copying eleven values by key, and uses no
     * fragment state. Every key must be present: getString and getInt throw on a missing key,
     * which ends the loop, and the catch returns the models built so far. For example, three
     * objects where the second lacks status give a list of one. getInt also accepts a numeric
     * string, so a medicine_reminder_id of "12" becomes 12.
     */
    public static ArrayList<ReminderListModel> convert(JSONArray jArr) {
        ArrayList<ReminderListModel> list = new ArrayList<ReminderListModel>();
        try {
            for (int i = 0; i < jArr.length(); i++) {
                ReminderListModel model = new ReminderListModel();
                JSONObject obj = jArr.getJSONObject(i);
                String medicine_name = obj.getString("medicine_name");
                String start_date = obj.getString("start_date");
                String end_date = obj.getString("end_date");
                String duration = obj.getString("duration");
                String remind_at_morning = obj.getString("remind_at_morning");
                String remind_at_afternoon = obj.getString("remind_at_afternoon");
                String remind_at_evening = obj.getString("remind_at_evening");
                String remind_at_night = obj.getString("remind_at_night");
                String forever = obj.getString("is_forever");
                int id = obj.getInt("medicine_reminder_id");
                String status = obj.getString("status");
                model.setMedicine_name(medicine_name);
                model.setStart_date(start_date);
                model.setDuration(duration);
                model.setEnd_date(end_date);
                model.setRemind_at_morning(remind_at_morning);
                model.setRemind_at_afternoon(remind_at_afternoon);
                model.setRemind_at_evening(remind_at_evening);
                model.setRemind_at_night(remind_at_night);
                model.setIs_forever(forever);
                model.setStatus(status);
                model.setMedicine_reminder_id(id);
                list.add(model);
            }
        } catch (JSONException e) {
        }
        return list;
    }

    /**
     * When invoked, finishes the hosting activity instead of popping a back-stack entry.
     */
    @Override
    public void onBackPressed() {
        getActivity().finish();
    }

    /**
     * Shows one row per reminder, binding only the medicine name. The adapter displays the list it
     * was given, and the fragment builds a new adapter for each response instead of notifying an
     * existing one.
     */
    public class ReminderList extends RecyclerView.Adapter<ReminderList.ViewHolder> {

        private ArrayList<ReminderListModel> data_list;
        private ArrayList<ReminderListModel> data;
        private Context context;
        int pos;
        /**
         * Section label passed in by the setRecycler methods: MORNING, NOON, EVENING or NIGHT.
         */
        String day_type;

        /**
         * Stores a reference to the caller's list, not a copy, so clearing that list changes what
         * getItemCount reports.
         */
        public ReminderList(Context context, ArrayList<ReminderListModel> data, String type) {
            this.data = data;
            this.context = context;
            this.day_type = type;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflate the custom layout
            View v1 = LayoutInflater.from(context).inflate(R.layout.reminderdashboardfragmentlistrow, parent, false);
            ViewHolder v = new ViewHolder(v1);
            return v;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // position indexes data directly, and getItemCount keeps it inside the list's range.
            holder.medicinename.setText(data.get(position).getMedicine_name());

        }

        @Override
        public int getItemCount() {
            // The row count follows the size of the stored list at the moment the RecyclerView
            // asks for it.
            return data.size();
        }

        /**
         * Looks up the row's views once per inflated row, so binding does not repeat findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView medicinename;
            private LinearLayout rlmain;

            public ViewHolder(View v) {
                super(v);
                medicinename = (TextView) v.findViewById(R.id.medicinename);
                rlmain = (LinearLayout) v.findViewById(R.id.rlmain);
            }
        }
    }
}
