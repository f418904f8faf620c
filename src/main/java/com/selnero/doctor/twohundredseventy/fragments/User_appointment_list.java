/*
 * Shows the signed-in user's appointments from the server as a list, with actions on each row to
 * pay, reschedule, cancel or open related screens. A load starts in onResume only when a global
 * flag is set. get_appointment_customer_list posts the request, onWSResultEvent merges the reply
 * into customerList, and setList binds it through a fresh CustomStaffAdapter. The adapter sends
 * its own cancel, time-slot and reschedule requests and receives their replies as a second
 * WSEventListener; when the server reports success it reloads the fragment's list from offset 0.
 * Rescheduling is a two-step exchange: the first slot reply builds a dialog, and each date tapped
 * later fetches slots again and refreshes only the slot grid inside that dialog.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.NewDocumentMain;
import com.selnero.doctor.twohundredseventy.activities.Quick_Payment_Activity;
import com.selnero.doctor.twohundredseventy.activities.RecyclerItemClickListener;
import com.selnero.doctor.twohundredseventy.activities.VaccineChildrenList;
import com.selnero.doctor.twohundredseventy.adapters.DateListAdapter;
import com.selnero.doctor.twohundredseventy.adapters.TimeSlotAdapter;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.CustomerList;
import com.selnero.doctor.twohundredseventy.datamodels.FeedItem;
import com.selnero.doctor.twohundredseventy.datamodels.MyCustomerListModel;
import com.selnero.doctor.twohundredseventy.datamodels.ResponseMyCustomer;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetCustomerAppointmentList;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_cancel_appointment;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_get_doctor_time_slot;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_reschedule_book_appointment;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that owns the appointment list and receives the list-load reply. Row-level requests are
 * handled by the inner adapter, not by this class.
 */
public class User_appointment_list extends Fragment implements WSEventListener {
    /**
     * Container that get_appointment_customer_list hides while a load is in flight and setList
     * shows again, whether or not rows came back.
     */
    RelativeLayout my_customer_list;
    int customer_id;
    private ProgressBar progressBar;
    public int offsetCounter;
    private View footerLayout;
    CustomStaffAdapter adapter;
    /**
     * Holds every loaded row across pages. It is cleared only when a reply arrives while offset is
     * 0, and the adapter receives this same list object, not a copy.
     */
    ArrayList<MyCustomerListModel> customerList = new ArrayList<MyCustomerListModel>();
    ListView list;
    CustomerList model;
    String appointment_user_role;
    /**
     * Row index that setList scrolls to after it rebuilds the adapter; it stays 0 unless something
     * outside this code sets it.
     */
    public int value;
    /**
     * Offset of the most recent request. onWSResultEvent reads it to decide between replacing and
     * appending, so any reply is judged by the latest request's offset.
     */
    int offset;

    /**
     * Replaced in onCreateView by the activity's "appointment_id" extra, and becomes null if that
     * extra is absent.
     */
    String appointment_id = "0";
    TextView service_name;
    private TextView txtNoChannel;

    /**
     * Only inflates views and reads settings; it does not load any data. The footer is inflated
     * with no parent and is never attached to the list here, so progressBar refers to a view that
     * is not on screen.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mycustomerlist, container, false);
        // Role may be null when the preference is missing. It is sent as given with the list
        // request, and the adapter reads its own copy later.
        appointment_user_role = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("appointment_user_role", null);
        my_customer_list = (RelativeLayout) v.findViewById(R.id.my_customer_list);
        appointment_id = getActivity().getIntent().getStringExtra("appointment_id");
        service_name = (TextView) v.findViewById(R.id.service_name);
        list = (ListView) v.findViewById(R.id.list);
        txtNoChannel = (TextView) v.findViewById(R.id.no_patient_list);
        footerLayout = inflater.inflate(R.layout.listview_footer, null);
        progressBar = (ProgressBar) footerLayout.findViewById(R.id.load_progress_bar);
        return v;
    }

    /**
     * Records the offset before sending so the reply handler knows whether to clear. The reply is
     * parsed into ResponseMyCustomer and delivered to this fragment's onWSResultEvent, because the
     * fragment is passed as the listener.
     */
    public void get_appointment_customer_list(int offset) {
        this.offset = offset;
        Util.showProDialog(getActivity());
        // Hides the whole list area so stale rows are not shown during the load; setList makes it
        // visible again.
        my_customer_list.setVisibility(View.GONE);
        Cmd cmd = new CMDGetCustomerAppointmentList();
        cmd.addData("offset", offset);
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseMyCustomer.class, this).execute();
    }

    /**
     * Reloads only when AppGlobals.stafftabCount4 is 1. The flag is then reset to 0, so later
     * resumes do not reload until something sets it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppGlobals.stafftabCount4 == 1) {
            get_appointment_customer_list(0);
            AppGlobals.stafftabCount4 = 0;
            // When appoint_hide_tab is 0, the progress dialog that was just opened is closed at
            // once; the request keeps running and its reply is still handled.
            if (AppGlobals.appoint_hide_tab == 0) {
                Util.dimissProDialog();
                Util.dimissProDialog1();
            }
        }
    }

    /**
     * The progress dialog is dismissed first for every reply. On a failed reply, setList still
     * runs so the container becomes visible again and shows the empty message if no rows were ever
     * loaded.
     */
    public void onWSResultEvent(NetworkResponse nResponse) {
        Util.dimissProDialog();
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("get_customer_appointment_list")) {
                // Offset 0 replaces the list and any other offset appends to it. For example, a
                // reload after a cancel (offset 0) drops the old rows before the new ones are
                // added.
                if (offset == 0)
                    customerList.clear();

                ResponseMyCustomer responseList = ((ResponseMyCustomer) nResponse.data);

                // The loop variable shadows the ListView field list, but only inside this loop.
                for (MyCustomerListModel list : responseList.getAppointment_list()) {
                    customerList.add(list);
                }
                setList();
            }
        } else {
            setList();
        }
    }

    /**
     * Builds a new adapter on every call rather than notifying the old one. Any filter that was
     * applied is dropped, and the adapter's reschedule state starts over.
     */
    public void setList() {
        if (customerList.size() > 0) {
            list.setVisibility(View.VISIBLE);
            txtNoChannel.setVisibility(View.GONE);
            // The adapter gets this fragment so it can call get_appointment_customer_list after a
            // successful cancel or reschedule.
            adapter = new CustomStaffAdapter(getActivity(), customerList, this);
            list.setAdapter(adapter);
            list.setSelection(value);
            list.setTextFilterEnabled(true);

            my_customer_list.setVisibility(View.VISIBLE);
            // Marks APPOINTMENT-type entries as read in the local ChatDao store. This runs only
            // when at least one row is shown.
            ChatDao.getInstance(getActivity()).updateReadStatusWithModuleType(1, "APPOINTMENT");
        } else {
            // Empty case: the container is still made visible so the no-patient message can be
            // seen in place of the list.
            my_customer_list.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
            txtNoChannel.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Binds appointment rows and carries out their actions. The adapter is the listener for its
     * own network calls, and it keeps the reschedule dialog's state in fields, so only one
     * reschedule flow is tracked at a time.
     */
    public class CustomStaffAdapter extends BaseAdapter implements WSEventListener {
        private Context mContext;
        ArrayList<MyCustomerListModel> data;
        /**
         * All three list fields start as the list passed in. The filter reads from mOriginalValues
         * and swaps data for its result, so later getView calls see the filtered rows.
         */
        private ArrayList<MyCustomerListModel> mOriginalValues; // Original Values
        private ArrayList<MyCustomerListModel> mDisplayedValues;    // Values to be displayed
        User_appointment_list fragment;
        private LayoutInflater layoutInflater;
        /**
         * Read once when the adapter is built. getView and the popup call equalsIgnoreCase on
         * these values, so a missing preference key leaves null there and throws when a row is
         * bound or the menu opens.
         */
        String appointment_user_role, show_user_to_vaccination, vaccination, document_managment, show_user_to_document;

        /**
         * Caches a row's child views in its tag so recycled rows skip the findViewById lookups.
         */
        public class ViewHolder {
            private ImageView doctor_image;
            private ImageView more;
            private TextView stafname, price, date, time, designation, payment_status, patient_name;
            private TextView doctor_address;
            private TextView payment_via_txt;
            private LinearLayout function_layout;
            private TextView status, reschedule, cancel, pay;
            private TextView token_count;
            private RelativeLayout token_count_layout;
            private RelativeLayout rlfees;
        }


        /**
         * Stores the list reference in all three fields. The fragment's customerList, data,
         * mOriginalValues and mDisplayedValues are therefore one list until the filter publishes a
         * new one.
         */
        public CustomStaffAdapter(Context c, ArrayList<MyCustomerListModel> data, User_appointment_list fragment) {
            this.mContext = c;
            this.data = data;
            this.mOriginalValues = data;
            this.mDisplayedValues = data;
            this.fragment = fragment;
            layoutInflater = LayoutInflater.from(mContext);


            SharedPreferences sharedPref = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            appointment_user_role = sharedPref.getString("appointment_user_role", null);
            show_user_to_vaccination = sharedPref.getString("SHOW_USER_TO_VACCINATION", null);
            vaccination = sharedPref.getString("VACCINATION", null);
            document_managment = sharedPref.getString("DOCUMENT_MANAGEMENT", null);
            show_user_to_document = sharedPref.getString("SHOW_DOCUMENT_TO_USER", null);
        }


        /**
         * Counts data, so after a filter has run the count reflects only the matching rows.
         */
        @Override
        public int getCount() {

            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Binds a row in three stages: text fields first, then the visibility of the action bar
         * from the status and the cancel, reschedule and payment flags, then fresh click listeners
         * that capture this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            CustomStaffAdapter.ViewHolder holder;
            // Inflates only when the list has no recycled view to offer. A recycled view keeps
            // whatever visibility and text the previous row gave it, which is why every branch
            // below sets each button explicitly.
            if (convertView == null) {

                holder = new CustomStaffAdapter.ViewHolder();
                convertView = layoutInflater.inflate(R.layout.myappointmentlist, parent, false);

                holder.doctor_image = (ImageView) convertView.findViewById(R.id.doctor_image);
                holder.more = (ImageView) convertView.findViewById(R.id.more);
                holder.stafname = (TextView) convertView.findViewById(R.id.stafname);
                holder.payment_via_txt = (TextView) convertView.findViewById(R.id.payment_via_txt);
                holder.doctor_address = (TextView) convertView.findViewById(R.id.doctor_address);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.status = (TextView) convertView.findViewById(R.id.status);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.designation = (TextView) convertView.findViewById(R.id.designation);
                holder.pay = (TextView) convertView.findViewById(R.id.pay);
                holder.payment_status = (TextView) convertView.findViewById(R.id.payment_status);
                holder.patient_name = (TextView) convertView.findViewById(R.id.patient_name);
                holder.reschedule = (TextView) convertView.findViewById(R.id.reschedule);
                holder.cancel = (TextView) convertView.findViewById(R.id.cancel);
                holder.function_layout = (LinearLayout) convertView.findViewById(R.id.click_layout);
                holder.token_count = (TextView) convertView.findViewById(R.id.token_count);
                holder.token_count_layout = (RelativeLayout) convertView.findViewById(R.id.token_count_layout);
                holder.rlfees = (RelativeLayout) convertView.findViewById(R.id.rlfees);

                convertView.setTag(holder);

            } else {
                holder = (CustomStaffAdapter.ViewHolder) convertView.getTag();

            }
            String doctor_photo = data.get(position).getDoctor_image();
            Util.loadImage(holder.doctor_image, doctor_photo, R.drawable.user_placeholder);
            holder.stafname.setText(data.get(position).getStaff_name());
            holder.doctor_address.setText(data.get(position).getAddress());
            // Amount is shown with a " /-" suffix, for example a value of 500 shows as "500 /-".
            holder.price.setText(data.get(position).getService_amount() + " /-");
            holder.date.setText("" + data.get(position).getAppointment_datetime());
            holder.time.setText("" + data.get(position).getAppointment_time());
            holder.designation.setText("" + data.get(position).getDesignation());
            holder.payment_status.setText(mContext.getResources().getString(R.string.payment) + " " + data.get(position).getPayment_status());
            holder.patient_name.setText("" + data.get(position).getCustomer_name());
            holder.payment_via_txt.setText("" + data.get(position).getPayment_via());

            final String status = data.get(position).getStatus();
            final String cancel_status = data.get(position).getCancel();
            final String reschedule_status = data.get(position).getReschedule();
            final String payment_status = data.get(position).getPayment_status();
            final String queue_count = data.get(position).getQueue_number();

            // A queue number of "0" or an empty string hides the token badge. A null value would
            // throw on equals.
            if (queue_count.equals("0") || queue_count.equals("")) {
                holder.token_count_layout.setVisibility(View.GONE);
            } else {
                holder.token_count_layout.setVisibility(View.VISIBLE);
                holder.token_count.setText(queue_count);
            }

            // The fee block is shown only when show_fees is "YES", compared without regard to
            // case.
            if (data.get(position).getShow_fees().equalsIgnoreCase("YES")) {
                holder.rlfees.setVisibility(View.VISIBLE);
            } else {
                holder.rlfees.setVisibility(View.GONE);
            }

            // For BOOKED, all three actions are shown with weight 3 first, and the chain below
            // then hides some of them. The pay visibility set in this branch is later replaced by
            // the getPay check at the end of getView.
            if (status.equalsIgnoreCase("BOOKED")) {
                holder.function_layout.setVisibility(View.VISIBLE);
                holder.function_layout.setWeightSum(3);
                holder.cancel.setVisibility(View.VISIBLE);
                holder.reschedule.setVisibility(View.VISIBLE);
                holder.pay.setVisibility(View.VISIBLE);
                // Label and enabled state are reset because a recycled row may come from a
                // CANCELED, CLOSED or expired row that disabled this button.
                holder.cancel.setText(getString(R.string.cancel));
                holder.cancel.setEnabled(true);
                holder.cancel.setClickable(true);

                // In the HOSPITAL app category, the pay button follows show_fees.
                if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                    if (data.get(position).getShow_fees().equalsIgnoreCase("YES")) {
                        holder.pay.setVisibility(View.VISIBLE);
                    } else {
                        holder.pay.setVisibility(View.GONE);
                    }
                }

                // Combined cases are tested before single ones, and the first match wins. Example:
                // cancel "YES", reschedule "NO", payment "PENDING" fails the first five tests,
                // matches reschedule "NO" alone, and leaves cancel and pay showing with weight 2.
                // When all three say no more action is possible, the whole bar is hidden.
                if (cancel_status.equalsIgnoreCase("NO") && reschedule_status.equalsIgnoreCase("NO") && payment_status.equalsIgnoreCase("SUCCESS")) {
                    holder.function_layout.setVisibility(View.GONE);
                } else if (cancel_status.equalsIgnoreCase("NO") && reschedule_status.equalsIgnoreCase("NO")) {
                    holder.function_layout.setWeightSum(1);
                    holder.cancel.setVisibility(View.GONE);
                    holder.reschedule.setVisibility(View.GONE);
                } else if (reschedule_status.equalsIgnoreCase("NO") && payment_status.equalsIgnoreCase("SUCCESS")) {
                    holder.function_layout.setWeightSum(1);
                    holder.reschedule.setVisibility(View.GONE);
                    holder.pay.setVisibility(View.GONE);
                } else if (cancel_status.equalsIgnoreCase("NO") && payment_status.equalsIgnoreCase("SUCCESS")) {
                    holder.function_layout.setWeightSum(1);
                    holder.cancel.setVisibility(View.GONE);
                    holder.pay.setVisibility(View.GONE);
                } else if (cancel_status.equalsIgnoreCase("NO")) {
                    holder.function_layout.setWeightSum(2);
                    holder.cancel.setVisibility(View.GONE);
                } else if (reschedule_status.equalsIgnoreCase("NO")) {
                    holder.function_layout.setWeightSum(2);
                    holder.reschedule.setVisibility(View.GONE);
                } else if (payment_status.equalsIgnoreCase("SUCCESS")) {
                    holder.function_layout.setWeightSum(2);
                    holder.pay.setVisibility(View.GONE);
                }
            } else if (status.equalsIgnoreCase("CANCELED")) {
                holder.function_layout.setVisibility(View.VISIBLE);
                holder.function_layout.setWeightSum(1);
                holder.reschedule.setVisibility(View.GONE);
                holder.pay.setVisibility(View.GONE);
                holder.cancel.setVisibility(View.VISIBLE);
                holder.cancel.setText(getString(R.string.canceled));
                holder.cancel.setEnabled(false);
                holder.cancel.setClickable(false);

            } else if (status.equalsIgnoreCase("CLOSED")) {
                holder.function_layout.setVisibility(View.VISIBLE);
                holder.function_layout.setWeightSum(1);
                holder.reschedule.setVisibility(View.GONE);
                holder.pay.setVisibility(View.GONE);
                holder.cancel.setVisibility(View.VISIBLE);
                holder.cancel.setText(getString(R.string.closeds));
                holder.cancel.setEnabled(false);
                holder.cancel.setClickable(false);

            } else {
                holder.function_layout.setVisibility(View.VISIBLE);
                holder.function_layout.setWeightSum(1);
                holder.reschedule.setVisibility(View.GONE);
                holder.pay.setVisibility(View.GONE);
                holder.cancel.setVisibility(View.VISIBLE);
                holder.cancel.setText(getString(R.string.expired));
                holder.cancel.setEnabled(false);
                holder.cancel.setClickable(false);
            }

            // Opens the payment screen with the row's amount, its appointment id as a string, and
            // a "patient_list" marker extra. The activity is started through the fragment.
            holder.pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, Quick_Payment_Activity.class);
                    intent.putExtra("price", data.get(position).getService_amount());
                    intent.putExtra("appointment_id", String.valueOf(data.get(position).getAppointment_id()));
                    intent.putExtra("patient_list", "patient_list");
                    startActivity(intent);
                    notifyDataSetChanged();
                }
            });

            // Resets the selection state before fetching. first_loading makes the first slot reply
            // build the dialog, and the "Blank" default_date lets that reply take the date the
            // server marks as selected. The row's ids, date and duration are copied into adapter
            // fields, which later date taps and the reschedule request reuse.
            holder.reschedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    first_loading = true;
                    default_date = "Blank";
                    time_slot = "Blank";
                    token_number = "0";
                    last_selected_item = -1;
                    // Assigns the adapter's int appointment_id field, which shadows the fragment's
                    // String field of the same name.
                    appointment_id = data.get(position).getAppointment_id();
                    doctor_id = data.get(position).getDoctor_id();
                    address_id = data.get(position).getAddress_id();
                    appointment_date = data.get(position).getAppointment_datetime();
                    service_duration = data.get(position).getService_duration();
                    String date = Util.set_appointment_date(appointment_date);
                    get_time_slote(doctor_id, address_id, date, service_duration);
                }
            });

            // Asks for a cancellation reason in a dialog with a live character counter. Nothing is
            // sent unless the user presses Yes.
            holder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = factory.inflate(R.layout.delete_appointment_setting_item_dialog, null);
                    builder.setView(layout);

                    final LinearLayout warning_layout = (LinearLayout) layout.findViewById(R.id.warning_layout);
                    LinearLayout cancel_layout = (LinearLayout) layout.findViewById(R.id.cancel_layout);
                    cancel_layout.setVisibility(View.VISIBLE);
                    warning_layout.setVisibility(View.GONE);

                    final TextView increase_count = (TextView) layout.findViewById(R.id.increase_count);
                    final TextView decrease_count = (TextView) layout.findViewById(R.id.decrease_count);
                    TextView title = (TextView) layout.findViewById(R.id.dialog_title);
                    title.setText(getString(R.string.cancel_appointment));

                    final EditText message = (EditText) layout.findViewById(R.id.message_cancel_appointment);

                    // The limit is read from the counter's initial text in the layout. For
                    // example, with a starting text of 200, typing 15 characters shows 15 used and
                    // 185 left. Text that is not an integer throws NumberFormatException here.
                    final int total_character_count = Integer.parseInt(decrease_count.getText().toString());


                    message.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            String length = String.valueOf(s.length());
                            increase_count.setText(length);
                            decrease_count.setText(String.valueOf(total_character_count - s.length()));
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    // Sends the cancellation with the typed reason. The list refreshes only if the
                    // server replies with status 1.
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            cancel_book_appointment(data.get(position).getAppointment_id(), message.getText().toString());
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.create().show();
                }
            });

            // The more button is hidden when neither documents nor vaccinations are shown to
            // users. These flags are the same for every row, so recycled rows stay consistent.
            if (show_user_to_document.equalsIgnoreCase("NO") && show_user_to_vaccination.equalsIgnoreCase("NO")) {
                holder.more.setVisibility(View.GONE);
            }

            // A final copy of the holder, so the anonymous listener can anchor the popup to this
            // row's more button.
            final CustomStaffAdapter.ViewHolder holder1 = holder;
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(mContext, holder1.more);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.menu_appointment, popup.getMenu());

                    Menu menu = popup.getMenu();
                    MenuItem patient_child = menu.findItem(R.id.action_patient);
                    MenuItem folder = menu.findItem(R.id.action_medical_report);
                    MenuItem reminder = menu.findItem(R.id.appointment_reminder);
                    MenuItem setting = menu.findItem(R.id.appointment_setting);

                    // ADMIN sees reminder and setting. STAFF sees reminder only. Every other role,
                    // including a missing one, sees neither, and for those roles the patient and
                    // report items follow the SHOW_* flags rather than the feature flags.
                    if (appointment_user_role.equalsIgnoreCase("ADMIN")) {
                        reminder.setVisible(true);
                        setting.setVisible(true);

                        if (vaccination.equalsIgnoreCase("YES")) {
                            patient_child.setVisible(true);
                        } else {
                            patient_child.setVisible(false);
                        }

                        if (document_managment.equalsIgnoreCase("YES")) {
                            folder.setVisible(true);
                        } else {
                            folder.setVisible(false);
                        }
                    } else if (appointment_user_role.equalsIgnoreCase("STAFF")) {
                        reminder.setVisible(true);
                        setting.setVisible(false);

                        if (vaccination.equalsIgnoreCase("YES")) {
                            patient_child.setVisible(true);
                        } else {
                            patient_child.setVisible(false);
                        }

                        if (document_managment.equalsIgnoreCase("YES")) {
                            folder.setVisible(true);
                        } else {
                            folder.setVisible(false);
                        }

                    } else {
                        reminder.setVisible(false);
                        setting.setVisible(false);

                        if (show_user_to_vaccination.equalsIgnoreCase("YES")) {
                            patient_child.setVisible(true);
                        } else {
                            patient_child.setVisible(false);
                        }


                        if (show_user_to_document.equalsIgnoreCase("YES")) {
                            folder.setVisible(true);
                        } else {
                            folder.setVisible(false);
                        }
                    }

                    // Only the patient and medical report items open a screen, each passing the
                    // row's mobile number. Any other item still returns true, so its click is
                    // consumed and nothing happens.
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {
                                case R.id.action_patient:
                                    Intent intent = new Intent(mContext, VaccineChildrenList.class);
                                    intent.putExtra("MOBILE", data.get(position).getMobile());
                                    mContext.startActivity(intent);
                                    break;

                                case R.id.action_medical_report:
                                    Intent intent1 = new Intent(mContext, NewDocumentMain.class);
                                    intent1.putExtra("MOBILE", data.get(position).getMobile());
                                    mContext.startActivity(intent1);
                                    break;
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });

            // Final pay visibility for every status comes from the row's pay flag, and it replaces
            // the earlier choices made in the status branches.
            if (data.get(position).getPay().equalsIgnoreCase("YES")) {
                holder.pay.setVisibility(View.VISIBLE);
            } else {
                holder.pay.setVisibility(View.GONE);
            }

            return convertView;
        }

        // Reschedule Book Appointment
        String appointment_date, doctor_id, address_id;
        /**
         * Reschedule dialog and its views. They are created in setTimeSlotAdapter and reused by
         * time_slot_adpter, which needs them to exist already.
         */
        Dialog dialog;
        RecyclerView date_list_view;
        GridView date_slot_view;
        TextView textView;
        TextView day, date, month;
        LinearLayout time_slot_icon_layout;
        DateListAdapter dateListAdapter;
        TimeSlotAdapter timeSlotAdapter;
        String selecte_date;
        TextView slot_not_available;
        List<FeedItem> date_list, time_slot_list;
        /**
         * "Blank" marks that no date or slot has been chosen, and token_number "0" marks that no
         * queue number has been taken.
         */
        String default_date = "Blank";
        /**
         * True from the reschedule tap until the user taps a date. It decides whether a slot reply
         * builds a new dialog or only refreshes the grid.
         */
        boolean first_loading = true;
        /**
         * Index in date_list of the first date the server marks as selected; it is set by the slot
         * reply.
         */
        int position;
        /**
         * Index of the slot currently picked in time_slot_list, or -1 when none is picked.
         */
        int last_selected_item = -1;
        String time_slot = "Blank";
        /**
         * Appointment being rescheduled; set by the row's reschedule click.
         */
        int appointment_id;
        String service_duration, token_number = "0";

        /**
         * Returns a new Filter on each call. performFiltering checks the customer name first and
         * then the appointment date text, so a row that matches both is added once. publishResults
         * then swaps data for the result and redraws.
         */
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    data = (ArrayList<MyCustomerListModel>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                @SuppressWarnings("unchecked")
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    ArrayList<MyCustomerListModel> FilteredArrList = new ArrayList<MyCustomerListModel>();

                    // The constructor sets mOriginalValues, so a snapshot copy is taken only if
                    // that field is null.
                    if (mOriginalValues == null) {
                        mOriginalValues = new ArrayList<MyCustomerListModel>(data); // saves the original data in mOriginalValues
                    }

                    // An empty or null query returns the unfiltered list itself, not a copy.
                    if (constraint == null || constraint.length() == 0) {
                        results.count = mOriginalValues.size();
                        results.values = mOriginalValues;
                    } else {
                        // Matching ignores case, for example a query of "RA" finds a customer
                        // named "Ravi".
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < mOriginalValues.size(); i++) {
                            String data = mOriginalValues.get(i).getCustomer_name();
                            String data2 = mOriginalValues.get(i).getAppointment_datetime();
                            if (data.toLowerCase().contains(constraint.toString())) {
                                // Each match is rebuilt with the 17-argument constructor from the
                                // getters listed here, so only those values are passed into the
                                // filtered row.
                                FilteredArrList.add(new MyCustomerListModel(mOriginalValues.get(i).getAppointment_id(), mOriginalValues.get(i).getService_name(), mOriginalValues.get(i).getStaff_name(),
                                        mOriginalValues.get(i).getCustomer_name(), mOriginalValues.get(i).getAppointment_datetime(), mOriginalValues.get(i).getService_amount(), mOriginalValues.get(i).getStatus(),
                                        mOriginalValues.get(i).getAppointment_time(), mOriginalValues.get(i).getDesignation(), mOriginalValues.get(i).getPayment_status(), mOriginalValues.get(i).getCancel(),
                                        mOriginalValues.get(i).getReschedule(), mOriginalValues.get(i).getAddress(), mOriginalValues.get(i).getDoctor_image(),
                                        mOriginalValues.get(i).getService_duration(), mOriginalValues.get(i).getAddress_id(), mOriginalValues.get(i).getDoctor_id()));
                            } else if (data2.toLowerCase().contains(constraint.toString())) {
                                FilteredArrList.add(new MyCustomerListModel(mOriginalValues.get(i).getAppointment_id(), mOriginalValues.get(i).getService_name(), mOriginalValues.get(i).getStaff_name(),
                                        mOriginalValues.get(i).getCustomer_name(), mOriginalValues.get(i).getAppointment_datetime(), mOriginalValues.get(i).getService_amount(), mOriginalValues.get(i).getStatus(),
                                        mOriginalValues.get(i).getAppointment_time(), mOriginalValues.get(i).getDesignation(), mOriginalValues.get(i).getPayment_status(), mOriginalValues.get(i).getCancel(),
                                        mOriginalValues.get(i).getReschedule(), mOriginalValues.get(i).getAddress(), mOriginalValues.get(i).getDoctor_image(),
                                        mOriginalValues.get(i).getService_duration(), mOriginalValues.get(i).getAddress_id(), mOriginalValues.get(i).getDoctor_id()));
                            }
                        }
                        // set the Filtered result to return
                        results.count = FilteredArrList.size();
                        results.values = FilteredArrList;
                    }
                    return results;
                }
            };
            return filter;
        }


        /**
         * Dispatches on the reply's action name. These requests pass no response class, so each
         * branch parses the raw respStr itself and reads status as an integer taken from a string.
         */
        @Override
        public void onWSResultEvent(NetworkResponse nResponse) {
            if (nResponse.action.equals("get_doctor_time_slot")) {
                Util.dimissProDialog();
                try {
                    JSONObject jsonObject = new JSONObject(nResponse.respStr);
                    int status = Integer.parseInt(jsonObject.getString("status"));

                    // Status 1 builds a new slot list from the reply. BLOCKED slots are pre-marked
                    // SELECTED, and that pair is what makes the grid's click handler ignore them.
                    if (status == 1) {
                        JSONArray slot = jsonObject.getJSONObject("data").getJSONArray("slot_list");
                        time_slot_list = new ArrayList<FeedItem>();
                        for (int i = 0; i < slot.length(); i++) {
                            JSONObject actor = slot.getJSONObject(i);
                            FeedItem item = new FeedItem();
                            item.setSlot((actor.optString("slot")));
                            item.setStatus((actor.optString("status")));
                            item.setQueue_number((actor.optString("queue_number")));
                            item.setSet_selected_slot("UNSELECTED");

                            if (actor.optString("status").equalsIgnoreCase("BLOCKED")) {
                                item.setSet_selected_slot("SELECTED");
                            }

                            time_slot_list.add(item);
                        }

                        // date_list is rebuilt on every reply. default_date takes the first date
                        // with is_selected "YES" only while it is still "Blank", which means only
                        // on the first reply after a reschedule tap; date taps set it directly.
                        JSONArray book_date_list = jsonObject.getJSONObject("data").getJSONArray("day_list");
                        date_list = new ArrayList<FeedItem>();
                        for (int i = 0; i < book_date_list.length(); i++) {
                            JSONObject actor = book_date_list.getJSONObject(i);
                            FeedItem item = new FeedItem();
                            item.setDate((actor.optString("date")));
                            item.setSelected_date((actor.optString("is_selected")));
                            item.setIs_date_blocked((actor.optString("is_date_blocked")));
                            selecte_date = actor.optString("is_selected");
                            date_list.add(item);
                            if (selecte_date.equals("YES") && default_date.equalsIgnoreCase("Blank")) {
                                position = i;
                                default_date = Util.set_appointment_date(actor.optString("date"));

                            }
                        }

                        // The first reply opens the dialog, and later replies only swap the grid
                        // adapter inside it.
                        if (first_loading) {
                            setTimeSlotAdapter();
                        } else {
                            time_slot_adpter();
                        }


                    } else {

                        // On a failed first load, only a toast appears and no dialog opens. On a
                        // later failure, the open dialog shows the not-available text in place of
                        // the grid.
                        if (first_loading) {
                            Toast.makeText(mContext, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                        } else if (time_slot_list.size() >= 0) {
                            slot_not_available.setVisibility(View.VISIBLE);
                            date_slot_view.setVisibility(View.GONE);
                            time_slot_icon_layout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (nResponse.action.equals("reschedule_appointment")) {
                Util.dimissProDialog();
                try {
                    JSONObject jsonObject = new JSONObject(nResponse.respStr);
                    int status = Integer.parseInt(jsonObject.getString("status"));
                    String messages = jsonObject.getString("message");
                    // A successful reschedule closes the dialog and reloads from offset 0. That
                    // reload builds a new adapter through setList.
                    if (status == 1) {
                        dialog.cancel();
                        fragment.get_appointment_customer_list(0);

                    } else {
                        Toast.makeText(mContext, messages, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (nResponse.action.equals("cancel_appointment")) {
                Util.dimissProDialog();
                try {
                    JSONObject jsonObject = new JSONObject(nResponse.respStr);
                    int status = Integer.parseInt(jsonObject.getString("status"));
                    String messages = jsonObject.getString("message");
                    if (status == 1) {
                        // A successful cancel reloads the list from offset 0 so the row shows its
                        // new status.
                        fragment.get_appointment_customer_list(0);

                    } else {
                        Toast.makeText(mContext, messages, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Posts the cancellation marked as done by the customer, with the role and reason. The raw
         * reply returns to this adapter's onWSResultEvent.
         */
        public void cancel_book_appointment(int appointment_id, String reason) {
            Util.showProDialog(mContext);
            Cmd cmd = new CMD_cancel_appointment();
            cmd.addData("appointment_id", appointment_id);
            cmd.addData("cancel_by", "CUSTOMER");
            cmd.addData("appointment_user_role", appointment_user_role);
            cmd.addData("message", reason);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        }

        /**
         * First slot fetch for a reschedule, using the values passed in from the row. Later
         * fetches go through get_time_slote_by_date and the stored fields.
         */
        public void get_time_slote(String default_doctor_id, String default_address_id, String date, String default_service_slot_duration) {
            Util.showProDialog(mContext);
            Cmd cmd = new CMD_get_doctor_time_slot();
            cmd.addData("doctor_id", default_doctor_id);
            cmd.addData("service_slot_duration", default_service_slot_duration);
            cmd.addData("address_id", default_address_id);
            cmd.addData("booking_date", date);
            cmd.addData("appointment_user_role", appointment_user_role);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        }

        /**
         * Builds the reschedule dialog from the lists filled by the first slot reply, wires its
         * date, slot and button listeners, then shows it at full width. It needs date_list and
         * time_slot_list to be set already.
         */
        public void setTimeSlotAdapter() {
            dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.reschedule_book_appointment);

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            date_list_view = (RecyclerView) dialog.findViewById(R.id.doctor_date_list);
            date_slot_view = (GridView) dialog.findViewById(R.id.doctor_schedule_list);
            slot_not_available = (TextView) dialog.findViewById(R.id.slot_not_available);
            time_slot_icon_layout = (LinearLayout) dialog.findViewById(R.id.time_slot_icon_layout);
            Button reschedule_button = (Button) dialog.findViewById(R.id.reschedule_button);

            date_list_view.setLayoutManager(layoutManager);
            dateListAdapter = new DateListAdapter(mContext, date_list, null);
            date_list_view.setAdapter(dateListAdapter);
            timeSlotAdapter = new TimeSlotAdapter(mContext, time_slot_list);
            date_slot_view.setAdapter(timeSlotAdapter);

            // With no slots, the grid and its legend are replaced by the not-available text.
            if (time_slot_list.size() < 1) {
                slot_not_available.setVisibility(View.VISIBLE);
                date_slot_view.setVisibility(View.GONE);
                time_slot_icon_layout.setVisibility(View.GONE);

            } else {
                slot_not_available.setVisibility(View.GONE);
                date_slot_view.setVisibility(View.VISIBLE);
                time_slot_icon_layout.setVisibility(View.VISIBLE);
            }


            // Tapping a date clears any slot pick and sets first_loading to false, so the reply
            // refreshes only the grid. The date is rebuilt as day-month-year from the tile's day
            // and month text plus the fourth "##"-separated part of the item's date; fewer than
            // four parts throws.
            date_list_view.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    time_slot = "Blank";
                    token_number = "0";
                    first_loading = false;
                    last_selected_item = -1;

                    // The date the server already marks as selected is not passed to setSelected
                    // again.
                    if (!date_list.get(position).getSelected_date().equals("YES")) {
                        dateListAdapter.setSelected(position);
                    }

                    date = (TextView) view.findViewById(R.id.dates);
                    day = (TextView) view.findViewById(R.id.days);
                    month = (TextView) view.findViewById(R.id.months);
                    String get_date = date.getText().toString();
                    String selected_years = date_list.get(position).getDate().split("##")[3];
                    String get_month = month.getText().toString();
                    default_date = get_date + "-" + get_month + "-" + selected_years;
                    get_time_slote_by_date(default_date);
                }
            }));

            date_slot_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TextView time = (TextView) view.findViewById(R.id.time_slot);
                    String status = time_slot_list.get(position).getStatus();
                    String status_selected = time_slot_list.get(position).getSet_selected_slot();
                    // A blocked slot can't be picked: a tap on it leaves the current pick as it is.
                    if (status.equals("BLOCKED") && status_selected.equals("SELECTED")) {
                        return;
                    }

                    // The previous pick is put back to AVAILABLE and UNSELECTED first, so at most
                    // one slot is held at a time. token_number takes this slot's queue number only
                    // when the slot is picked below.
                    if (last_selected_item >= 0) {
                        time_slot_list.get(last_selected_item).setStatus("AVAILABLE");
                        time_slot_list.get(last_selected_item).setSet_selected_slot("UNSELECTED");
                    }

                    // An AVAILABLE slot becomes BOOKED and SELECTED on the device only, and the
                    // tile's text becomes time_slot. Example: tapping slot 2 and then slot 5 puts
                    // slot 2 back to AVAILABLE, marks slot 5, and sets last_selected_item to 5 and
                    // token_number to slot 5's queue number.
                    if (status.equals("AVAILABLE") || status_selected.equals("SELECTED")) {
                        if (status.equals("BLOCKED") && status_selected.equals("SELECTED")) {
                            // blocked slots cannot be picked
                        } else {

                            token_number = time_slot_list.get(position).getQueue_number();
                            last_selected_item = position;
                            time_slot_list.get(position).setStatus("BOOKED");
                            time_slot_list.get(position).setSet_selected_slot("SELECTED");
                            timeSlotAdapter.notifyDataSetChanged();
                            time_slot = time.getText().toString();
                        }
                    } else {
                        time_slot = "Blank";
                        token_number = "0";
                        time_slot_list.get(position).setStatus("BOOKED");
                        timeSlotAdapter.notifyDataSetChanged();
                    }
                }
            });

            // Rescheduling is refused with a toast until a slot is picked. It then sends the
            // chosen date and slot for the stored appointment and doctor.
            reschedule_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (time_slot.equals("Blank")) {
                        Toast.makeText(mContext, mContext.getString(R.string.selecte_time_slot), Toast.LENGTH_SHORT).show();
                    } else {
                        reschedule_appointment(appointment_id, default_date, time_slot, doctor_id);
                    }
                }
            });

            dialog.show();
            // The width is set after show, and is applied to the dialog's window that show has
            // created.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Replaces only the grid's adapter on the dialog that is already open. It requires
         * setTimeSlotAdapter to have run first, or date_slot_view is null.
         */
        public void time_slot_adpter() {
            timeSlotAdapter = new TimeSlotAdapter(mContext, time_slot_list);
            date_slot_view.setAdapter(timeSlotAdapter);

            if (time_slot_list.size() < 1) {
                slot_not_available.setVisibility(View.VISIBLE);
                date_slot_view.setVisibility(View.GONE);
                time_slot_icon_layout.setVisibility(View.GONE);
            } else {
                slot_not_available.setVisibility(View.GONE);
                date_slot_view.setVisibility(View.VISIBLE);
                time_slot_icon_layout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Refetches slots for a tapped date using the doctor, address and duration stored by the
         * reschedule click.
         */
        public void get_time_slote_by_date(String date) {
            Util.showProDialog(mContext);
            Cmd cmd = new CMD_get_doctor_time_slot();
            cmd.addData("doctor_id", doctor_id);
            cmd.addData("service_slot_duration", service_duration);
            cmd.addData("address_id", address_id);
            cmd.addData("booking_date", date);
            cmd.addData("appointment_user_role", appointment_user_role);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        }

        /**
         * Sends the new date and slot, marked as rescheduled by the customer. token_number carries
         * the picked slot's queue number, or "0" if none was taken.
         */
        public void reschedule_appointment(int appointmentid, String default_date, String slot_time, String doctor_id) {
            Util.showProDialog(mContext);
            Cmd cmd = new CMD_reschedule_book_appointment();
            cmd.addData("appointment_id", appointmentid);
            cmd.addData("booking_date", default_date);
            cmd.addData("slot_time", slot_time);
            cmd.addData("doctor_id", doctor_id);
            cmd.addData("reschedule_by", "CUSTOMER");
            cmd.addData("appointment_user_role", appointment_user_role);
            cmd.addData("queue_number", token_number);
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        }
    }
}
