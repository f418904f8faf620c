/*
 * Lists one patient's appointments, choosing each row's buttons and menu entries from its status,
 * its cancel, reschedule and payment flags, the user's role and stored preference flags. Each row
 * action builds a Cmd, posts it through WSInteraction with this adapter as listener, and
 * onWSResultEvent routes the reply by its action string. Row replies act on the index saved in
 * item_position, so that field is set before each request. Rescheduling uses a dialog built by the
 * first time-slot reply and refreshed by later ones, with the chosen day, slot and queue number
 * kept in fields until the request goes out.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.Appointment_patient_history_activity;
import com.selnero.doctor.twohundredseventy.activities.NewDocumentMain;
import com.selnero.doctor.twohundredseventy.activities.RecyclerItemClickListener;
import com.selnero.doctor.twohundredseventy.activities.VaccineChildrenList;
import com.selnero.doctor.twohundredseventy.datamodels.FeedItem;
import com.selnero.doctor.twohundredseventy.datamodels.StaffAppointmentModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDUpdateAppointmentPaymentStatus;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_add_appointment_reminder;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_cancel_appointment;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_closed_book_appointment;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_get_doctor_time_slot;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_refund_appointment;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_reschedule_book_appointment;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the list adapter, the listener for every request it sends and the reminder date picker's
 * callback, so all replies arrive in onWSResultEvent and every picked date arrives in onDateSet.
 * The fields below are shared between the row click handlers, the reschedule dialog and those two
 * callbacks, and are overwritten by each new row action rather than kept per row.
 */
public class Appointment_customer_history_adapter extends RecyclerView.Adapter<Appointment_customer_history_adapter.CustomViewHolder>
        implements WSEventListener, DatePickerDialog.OnDateSetListener {

    /**
     * Stays "Blank" until a day is tapped in the reschedule dialog. While it is still "Blank" the
     * reschedule button sends default_date instead, so a user who only picks a slot keeps the day
     * the server marked selected.
     */
    String reschedule_date = "Blank";
    /**
     * True while the next time-slot reply should build the whole reschedule dialog. A day tap sets
     * it false so the reply for that day only swaps the slot grid, and the row's reschedule button
     * sets it true again for the next dialog.
     */
    boolean first_loading = true;
    Dialog dialog, reminder_dialog;
    List<FeedItem> date_list;
    List<FeedItem> time_slot_list;
    RecyclerView date_list_view;
    GridView date_slot_view;
    EditText reminder_date, remark;
    TimeSlotAdapter timeSlotAdapter;
    DateListAdapter dateListAdapter;
    int appointment_id;
    TextView date, day, month;
    TextView set_reminder;
    /**
     * Index in time_slot_list of the slot picked last, or -1 when none. A new pick first resets
     * that slot to AVAILABLE and UNSELECTED, so this dialog marks at most one slot as the user's
     * choice at a time; a day tap resets it to -1 because the list is rebuilt.
     */
    int last_selected_item = -1;
    String doctor_id;
    String address_id;
    String appointment_date;
    /**
     * Text of the picked slot, sent as slot_time. "Blank" means nothing is picked, and the
     * reschedule button refuses to send while it holds that value.
     */
    String time_slot = "Blank";
    String service_duration;
    /**
     * Queue number of the picked slot, sent as queue_number with the reschedule. It is "0"
     * whenever no slot is picked, and both the row's reschedule button and a day tap reset it to
     * that.
     */
    String token_number = "0";
    /**
     * The day the server marked is_selected "YES" in the first slot reply of a reschedule, already
     * passed through Util.set_appointment_date. Used by the reschedule button when no day was
     * tapped.
     */
    String default_date = "Blank";
    LinearLayout time_slot_icon_layout;
    TextView textView;
    TextView slot_not_available;
    /**
     * Row index the pending cancel, close, payment or refund reply applies to. Only one index is
     * held at a time, so the reply to any of those requests acts on whichever row was stored here
     * last.
     */
    int item_position = 0;
    int positions;
    String selecte_date;
    int selected_date;
    int selected_month;
    int selected_years;
    CircleImageView select_date_icon;
    /**
     * The rows shown; the constructor keeps the caller's list reference, and the refund reply
     * removes entries from it in place.
     */
    List<StaffAppointmentModel> data;
    String patient_id;
    String appointment_user_role;
    String show_user_to_vaccination;
    String vaccination;
    String document_managment;
    String show_user_to_document;
    /**
     * The hosting activity: it is the context for the confirmation and reschedule dialogs, it
     * reloads the history after a reschedule, and its empty view is shown when the last row is
     * refunded.
     */
    Appointment_patient_history_activity fragment;
    private Context mContext;
    private LayoutInflater layoutInflater;

    /**
     * The patient and doctor ids are passed back to fragment.get_customer_appointment_history
     * after a successful reschedule. Pressing a row's reschedule button overwrites doctor_id with
     * that row's doctor, so the reload after it uses the row's doctor id.
     */
    public Appointment_customer_history_adapter(final Context c, List<StaffAppointmentModel> data,
                                                Appointment_patient_history_activity fragment, String patient_id, String doctor_id) {
        this.mContext = c;
        this.data = data;
        this.fragment = fragment;
        layoutInflater = LayoutInflater.from(mContext);
        this.patient_id = patient_id;
        this.doctor_id = doctor_id;
        // These flags are read once, with null defaults, when the adapter is made.
        // onBindViewHolder and the row menu call equalsIgnoreCase on them directly, so the keys
        // are expected to be stored before the list is shown, and later changes take effect only
        // in a new adapter.
        SharedPreferences sharedPref = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        appointment_user_role = sharedPref.getString("appointment_user_role", null);
        show_user_to_vaccination = sharedPref.getString("SHOW_USER_TO_VACCINATION", null);
        vaccination = sharedPref.getString("VACCINATION", null);
        document_managment = sharedPref.getString("DOCUMENT_MANAGEMENT", null);
        show_user_to_document = sharedPref.getString("SHOW_DOCUMENT_TO_USER", null);
    }

    /**
     * Picks the row layout from AppGlobals.advance_quick_appointment, where "YES" in any case
     * chooses the quick layout. Both layouts must contain every view id that CustomViewHolder
     * looks up, since the bind code uses each of them without a null check.
     */
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view;
        if (AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_quick_patient_history_adapter_layout, null, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.doctor_appointment_list, null, false);
        }
        // Inflating with a null parent drops the root view's layout parameters, so full-width,
        // wrap-height parameters are set here to make the row span the list.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    /**
     * Binds one row and wires its click handlers, which capture this position. Visibility rules
     * run in order and later ones win: the status branches can show the menu icon again after it
     * was hidden, and the final getPay check decides the pay button over every earlier choice.
     */
    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        String doctor_photo = data.get(position).getPatient_profile();
        Util.loadImage(holder.doctor_image, doctor_photo, R.drawable.user_placeholder);

        holder.patient_name.setText(data.get(position).getStaff_name());
        holder.price.setText(data.get(position).getService_amount() + " /-");
        holder.date.setText("" + data.get(position).getAppointment_datetime());
        holder.time.setText("" + data.get(position).getAppointment_time());
        holder.patient_mobile.setText("" + data.get(position).getPatient_mobile());
        holder.payment_status.setText(mContext.getString(R.string.payment) + " " + data.get(position).getPayment_status());
        // Overwrites the staff name set above, so the row ends up showing the patient's name.
        holder.patient_name.setText("" + data.get(position).getPatient_name());
        holder.visit_count.setText("" + data.get(position).getBooking_validity_attempt());
        holder.payment_via_txt.setText("" + data.get(position).getPayment_via());

        final String status, cancel_status, reschedule_status, payment_status, queue_count;
        status = data.get(position).getStatus();
        cancel_status = data.get(position).getCancel();
        reschedule_status = data.get(position).getReschedule();
        payment_status = data.get(position).getPayment_status();
        queue_count = data.get(position).getQueue_number();

        holder.tag.setVisibility(View.GONE);

        // A queue number of "0" or an empty string hides the token badge; any other value, for
        // example "7", is shown unchanged in token_count.
        if (queue_count.equals("0") || queue_count.equals("")) {
            holder.token_count_layout.setVisibility(View.GONE);
        } else {
            holder.token_count_layout.setVisibility(View.VISIBLE);
            holder.token_count.setText(queue_count);
        }

        // Both branches set a tint, so a recycled row never keeps the red tint of a skipped
        // appointment it showed before.
        if (data.get(position).getIs_skip().equalsIgnoreCase("YES")) {
            holder.more.setColorFilter(Color.RED);
        } else {
            holder.more.setColorFilter(Color.WHITE);
        }

        if (data.get(position).getShow_fees().equalsIgnoreCase("Yes")) {
            holder.rlfees.setVisibility(View.VISIBLE);
        } else {
            holder.rlfees.setVisibility(View.GONE);
        }

        // Hides the menu icon when both user show flags are "NO". The BOOKED, CANCELED and CLOSED
        // branches below set the icon visible again, so this hide only stands for rows with some
        // other status.
        if (show_user_to_document.equalsIgnoreCase("NO") && show_user_to_vaccination.equalsIgnoreCase("NO")) {
            holder.menu_icon.setVisibility(View.GONE);
        }
        // The call button is hidden on the user's own appointment, when the row's mobile equals
        // the stored number. Otherwise it appears only when the stored role id is 5.
        if (data.get(position).getPatient_mobile().equalsIgnoreCase(AppPreferences.getInstance(mContext).getMobileNo())) {
            holder.call.setVisibility(View.GONE);
        } else {
            if (AppPreferences.getInstance(mContext).getRoleId() == 5) {

                holder.call.setVisibility(View.VISIBLE);
            } else {
                holder.call.setVisibility(View.GONE);
            }
        }
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.call(mContext, data.get(position).getPatient_mobile());
            }
        });
        // The popup is built fresh on each tap, so its entries reflect the role, the flags and the
        // row's current payment status at that moment rather than at bind time.
        holder.menu_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popup = new PopupMenu(mContext, holder.menu_icon);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_appointment, popup.getMenu());
                Menu menu = popup.getMenu();
                final MenuItem patient_child = menu.findItem(R.id.action_patient);
                final MenuItem folder = menu.findItem(R.id.action_medical_report);
                final MenuItem reminder = menu.findItem(R.id.appointment_reminder);
                final MenuItem setting = menu.findItem(R.id.appointment_setting);
                final MenuItem refund = menu.findItem(R.id.refund);


                // ADMIN and STAFF get the same entries: reminder and refund shown, settings
                // hidden, and the patient and report entries follow the VACCINATION and
                // DOCUMENT_MANAGEMENT flags. Any other role loses reminder and refund and follows
                // SHOW_USER_TO_VACCINATION and SHOW_DOCUMENT_TO_USER instead. Settings is hidden
                // for every role.
                if (appointment_user_role.equalsIgnoreCase("ADMIN")) {
                    reminder.setVisible(true);
                    refund.setVisible(true);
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
                } else if (appointment_user_role.equalsIgnoreCase("STAFF")) {
                    reminder.setVisible(true);
                    setting.setVisible(false);
                    refund.setVisible(true);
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
                    refund.setVisible(false);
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

                // For the HOSPITAL category the patient and report entries are hidden whatever the
                // role and flags decided above.
                if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                    patient_child.setVisible(false);
                    folder.setVisible(false);
                }

                // This runs after the role checks and hides refund on any row whose payment is
                // "Pending". Other rows show refund only for the admin and staff roles.
                if (data.get(position).getPayment_status().equalsIgnoreCase("Pending")) {
                    refund.setVisible(false);
                }

                // Every action reads the row through the captured position. Returning true marks
                // each tap as handled, including taps on entries with no branch here.
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();

                        // The patient and report entries open VaccineChildrenList and
                        // NewDocumentMain with the row's mobile number passed as MOBILE.
                        if (id == R.id.action_patient) {
                            Intent intent = new Intent(mContext, VaccineChildrenList.class);
                            intent.putExtra("MOBILE", data.get(position).getPatient_mobile());
                            mContext.startActivity(intent);
                        } else if (id == R.id.refund) {
                            // Refund asks for confirmation with a non-cancelable dialog.
                            // item_position is stored only when Yes is pressed, just before the
                            // request, so the refund reply removes that row.
                            AlertDialog.Builder builder =
                                    new AlertDialog.Builder(fragment);
                            builder.setTitle(mContext.getString(R.string.refund_payment_title));
                            builder.setCancelable(false).setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            item_position = position;
                                            Refund_Payment(data.get(position).getAppointment_id());
                                        }
                                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            builder.create().show();
                        } else if (id == R.id.action_medical_report) {
                            Intent intent = new Intent(mContext, NewDocumentMain.class);
                            intent.putExtra("MOBILE", data.get(position).getPatient_mobile());
                            mContext.startActivity(intent);
                        } else if (id == R.id.appointment_reminder) {
                            // Each tap creates a new reminder dialog and stores it in
                            // reminder_dialog, so the success reply closes the one shown last. The
                            // date field starts at today's date.
                            final Calendar now = Calendar.getInstance();
                            final int appointment_id = data.get(position).getAppointment_id();
                            reminder_dialog = new Dialog(fragment);
                            reminder_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            reminder_dialog.setContentView(R.layout.appointment_reminder_layout);
                            reminder_date = reminder_dialog.findViewById(R.id.reminder_date);
                            remark = reminder_dialog.findViewById(R.id.remark);
                            set_reminder = reminder_dialog.findViewById(R.id.set_reminder);
                            select_date_icon = reminder_dialog.findViewById(R.id.date_icon);
                            // Calendar.MONTH counts from zero, so one is added: day 5 of the first
                            // month is written as "5-1-" followed by the year, the same
                            // day-month-year form onDateSet writes.
                            int month = now.get(Calendar.MONTH) + 1;
                            reminder_date.setText("" + now.get(Calendar.DAY_OF_MONTH) + "-" + month + "-" + now.get(Calendar.YEAR));
                            select_date_icon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The picker always opens at the day the dialog was created,
                                    // not at the date currently in the field; its result goes to
                                    // onDateSet, which rewrites reminder_date.
                                    DatePickerDialog datePickerDialog = new DatePickerDialog(fragment,
                                            Appointment_customer_history_adapter.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                                    datePickerDialog.show();
                                }
                            });
                            set_reminder.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String reminder_date_ = reminder_date.getText().toString();
                                    String reminder_message = remark.getText().toString();
                                    // An empty date is flagged before the message is checked, so
                                    // at most one error shows per tap. The dialog stays open after
                                    // sending and is closed only by the success reply.
                                    if (reminder_date_.equals("")) {
                                        reminder_date.setError(mContext.getString(R.string.select_reminder_date));
                                    } else if (reminder_message.equals("")) {
                                        remark.setError(mContext.getString(R.string.enter_reminder_message));
                                    } else {
                                        add_appointment_reminder(appointment_id, reminder_date_, reminder_message);
                                    }
                                }
                            });
                            reminder_dialog.show();
                            // Widens the shown dialog to the full screen width with height
                            // wrapping its content.
                            reminder_dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                        }
                        return true;
                    }
                });
                popup.show();
            }
        });
        // A BOOKED row first gets all four buttons (cancel, reschedule, pay, close) enabled with
        // their normal texts and a weight sum of 4. This resets state a recycled view may carry
        // from a CANCELED or CLOSED row, such as a disabled button or its label text; the flags
        // below then hide buttons and lower the weight sum.
        if (status.equalsIgnoreCase("BOOKED")) {
            holder.function_layout.setVisibility(View.VISIBLE);
            holder.cancel.setVisibility(View.VISIBLE);
            holder.reschedule.setVisibility(View.VISIBLE);
            holder.pay.setVisibility(View.VISIBLE);
            holder.closed.setVisibility(View.VISIBLE);
            holder.cancel.setClickable(true);
            holder.cancel.setEnabled(true);
            holder.closed.setClickable(true);
            holder.closed.setEnabled(true);
            holder.cancel.setText(mContext.getString(R.string.cancel));
            holder.closed.setText(mContext.getString(R.string.close));
            holder.pay.setText(holder.pay_label);
            holder.menu_icon.setVisibility(View.VISIBLE);
            holder.function_layout.setWeightSum(4);
            holder.reschedule.setText(mContext.getString(R.string.appointment_reschedule));
            // For the HOSPITAL category the pay button follows the row's show_fees flag.
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                if (data.get(position).getShow_fees().equalsIgnoreCase("YES")) {
                    holder.pay.setVisibility(View.VISIBLE);
                } else {
                    holder.pay.setVisibility(View.GONE);
                }
            }
            // Only the first matching branch runs. With cancel "NO", reschedule "YES" and payment
            // "SUCCESS", the first three tests fail and the fourth hides cancel and pay, leaving
            // reschedule and close at weight 2. This first branch, with both flags "NO" and
            // payment done, leaves only the pay button, labelled success, at weight 1.
            if (cancel_status.equalsIgnoreCase("NO") && reschedule_status.equalsIgnoreCase("NO") && payment_status.equalsIgnoreCase("SUCCESS")) {
                holder.cancel.setVisibility(View.GONE);
                holder.reschedule.setVisibility(View.GONE);
                holder.pay.setVisibility(View.VISIBLE);
                holder.closed.setVisibility(View.GONE);
                holder.function_layout.setWeightSum(1);
                holder.pay.setText(mContext.getString(R.string.success));
                holder.closed.setClickable(false);
                holder.closed.setEnabled(false);
                if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                    if (data.get(position).getShow_fees().equalsIgnoreCase("YES")) {
                        holder.pay.setVisibility(View.VISIBLE);
                    } else {
                        holder.pay.setVisibility(View.GONE);
                    }
                }
            } else if (cancel_status.equalsIgnoreCase("NO") && reschedule_status.equalsIgnoreCase("NO")) {
                // Neither cancel nor reschedule is allowed and payment is not done, so pay and
                // close remain at weight 2.
                holder.function_layout.setWeightSum(2);
                holder.cancel.setVisibility(View.GONE);
                holder.reschedule.setVisibility(View.GONE);
            } else if ((reschedule_status.equalsIgnoreCase("NO") && payment_status.equalsIgnoreCase("SUCCESS"))) {
                holder.function_layout.setWeightSum(2);
                holder.reschedule.setVisibility(View.GONE);
                holder.pay.setVisibility(View.GONE);
            } else if (cancel_status.equalsIgnoreCase("NO") && payment_status.equalsIgnoreCase("SUCCESS")) {
                holder.function_layout.setWeightSum(2);
                holder.cancel.setVisibility(View.GONE);
                holder.pay.setVisibility(View.GONE);
            } else if (cancel_status.equalsIgnoreCase("NO")) {
                // Each of these three branches hides exactly one button and sets the weight sum to
                // 3 for the three left.
                holder.function_layout.setWeightSum(3);
                holder.cancel.setVisibility(View.GONE);
            } else if (reschedule_status.equalsIgnoreCase("NO")) {
                holder.function_layout.setWeightSum(3);
                holder.reschedule.setVisibility(View.GONE);
            } else if (payment_status.equalsIgnoreCase("SUCCESS")) {
                holder.function_layout.setWeightSum(3);
                holder.pay.setVisibility(View.GONE);
            }
        } else if (status.equalsIgnoreCase("CANCELED")) {
            // A CANCELED row reuses the cancel button as a disabled "canceled" label filling the
            // row at weight 1.
            holder.cancel.setVisibility(View.VISIBLE);
            holder.menu_icon.setVisibility(View.VISIBLE);
            holder.reschedule.setVisibility(View.GONE);
            holder.pay.setVisibility(View.GONE);
            holder.closed.setVisibility(View.GONE);
            holder.function_layout.setWeightSum(1);
            holder.cancel.setText(mContext.getString(R.string.canceled));
            holder.cancel.setClickable(false);
            holder.cancel.setEnabled(false);
        } else if (status.equalsIgnoreCase("CLOSED")) {
            // A CLOSED row reuses the close button as a disabled "closed" label filling the row at
            // weight 1.
            holder.menu_icon.setVisibility(View.VISIBLE);
            holder.cancel.setVisibility(View.GONE);
            holder.reschedule.setVisibility(View.GONE);
            holder.pay.setVisibility(View.GONE);
            holder.closed.setVisibility(View.VISIBLE);
            holder.function_layout.setWeightSum(1);
            holder.closed.setText(mContext.getString(R.string.closed));
            holder.closed.setClickable(false);
            holder.closed.setEnabled(false);
        }

        // Opens a payment dialog with four amount fields and a remember box; Yes sends whatever is
        // typed, empty strings included. item_position is set right after show, which does not
        // wait for the user, so it is ready before Yes can be pressed.
        holder.pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(mContext);
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View layout = inflater.inflate(R.layout.appointment_payment_dialog, null);
                builder.setView(layout);
                final EditText opd_pay = layout.findViewById(R.id.opd_pay);
                final EditText ipd_pay = layout.findViewById(R.id.ipd_pay);
                final EditText vaccination_pay = layout.findViewById(R.id.vaccination_pay);
                final EditText other_pay = layout.findViewById(R.id.other_pay);
                final CheckBox remember = layout.findViewById(R.id.remember_payment);

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String opd_payment = opd_pay.getText().toString();
                        String ipd_payment = ipd_pay.getText().toString();
                        String vaccination_payment = vaccination_pay.getText().toString();
                        String other_payment = other_pay.getText().toString();
                        String remember_payment;
                        // The remember box is sent as "YES" or "NO".
                        if (remember.isChecked()) {
                            remember_payment = "YES";
                        } else {
                            remember_payment = "NO";
                        }
                        update_quik_appointment(data.get(position).getAppointment_id(), opd_payment, ipd_payment, vaccination_payment, other_payment, remember_payment);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
                item_position = position;
            }
        });
        // Resets every reschedule field so nothing from an earlier dialog carries over, stores the
        // row's doctor, address, date and duration for get_time_slote_by_date, and asks for slots
        // on the row's current date. first_loading is true, so that reply builds the dialog.
        holder.reschedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                first_loading = true;
                time_slot = "Blank";
                token_number = "0";
                reschedule_date = "Blank";
                default_date = "Blank";
                last_selected_item = -1;
                appointment_id = data.get(position).getAppointment_id();
                doctor_id = data.get(position).getDoctor_id();
                address_id = data.get(position).getAddress_id();
                appointment_date = data.get(position).getAppointment_datetime();
                service_duration = data.get(position).getService_duration();
                get_time_slote(doctor_id, address_id, Util.set_appointment_date(appointment_date), service_duration);
            }
        });
        // Stores the row before confirmation; on Yes the cancel request is sent and its success
        // reply marks this row CANCELED locally.
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_position = position;
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(fragment);
                builder.setTitle(mContext.getString(R.string.cancel_appointment));
                builder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        cancel_book_appointment(data.get(position).getAppointment_id());
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
            }
        });

        holder.closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item_position = position;
                // A pending payment gets the warning layout for closing an unpaid appointment;
                // otherwise a plain titled dialog is shown. Both send the same close request on
                // Yes.
                if (data.get(position).getPayment_status().equalsIgnoreCase("pending")) {
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(mContext);
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View layout = inflater.inflate(R.layout.delete_appointment_setting_item_dialog, null);
                    builder.setView(layout);
                    TextView title = layout.findViewById(R.id.dialog_title);
                    title.setText(mContext.getString(R.string.close_appointment_title));
                    TextView warning_text = layout.findViewById(R.id.warning_text);
                    warning_text.setText(mContext.getString(R.string.close_appointment_warning));
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            closed_book_appointment(data.get(position).getAppointment_id());
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.create().show();
                } else {
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(mContext);
                    builder.setTitle(mContext.getString(R.string.close_appointment_title));
                    builder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            closed_book_appointment(data.get(position).getAppointment_id());
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.create().show();
                }
            }
        });

        // Runs last and so overrides every earlier pay visibility choice: a row whose pay flag is
        // not "YES" never shows the pay button, and one whose flag is "YES" always shows it, even
        // when a status branch hid it.
        if (data.get(position).getPay().equalsIgnoreCase("YES")) {
            holder.pay.setVisibility(View.VISIBLE);
        } else {
            holder.pay.setVisibility(View.GONE);
        }
    }

    /**
     * The count follows data directly, so changes to that list show after a notify call.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Each reply dismisses the progress dialog first, then parses the JSON body; its status field
     * is read as an integer and 1 means success. A parse error or missing field is caught and
     * printed, so the row stays as it was and no toast appears.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        if (nResponse.action.equals("get_doctor_time_slot")) {
            Util.dimissProDialog();
            try {
                JSONObject jsonObject = new JSONObject(nResponse.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                if (status == 1) {
                    // The slot list is rebuilt on every reply. Each slot starts UNSELECTED, but
                    // BLOCKED slots start SELECTED, which makes the grid's tap handler ignore
                    // them.
                    JSONArray slot = jsonObject.getJSONObject("data").getJSONArray("slot_list");
                    time_slot_list = new ArrayList<>();
                    for (int i = 0; i < slot.length(); i++) {
                        JSONObject actor = slot.getJSONObject(i);
                        FeedItem item = new FeedItem();
                        item.setSlot(actor.optString("slot"));
                        item.setStatus(actor.optString("status"));
                        item.setQueue_number(actor.optString("queue_number"));
                        item.setSet_selected_slot("UNSELECTED");
                        if (actor.optString("status").equalsIgnoreCase("BLOCKED")) {
                            item.setSet_selected_slot("SELECTED");
                        }
                        time_slot_list.add(item);
                    }
                    // The day list is rebuilt too, keeping each day's is_selected and
                    // is_date_blocked values for DateListAdapter.
                    JSONArray book_date_list = jsonObject.getJSONObject("data").getJSONArray("day_list");
                    date_list = new ArrayList<>();
                    for (int i = 0; i < book_date_list.length(); i++) {
                        JSONObject actor = book_date_list.getJSONObject(i);
                        FeedItem item = new FeedItem();
                        item.setDate(actor.optString("date"));
                        item.setSelected_date(actor.optString("is_selected"));
                        item.setIs_date_blocked(actor.optString("is_date_blocked"));
                        selecte_date = actor.optString("is_selected");
                        date_list.add(item);
                        // default_date is filled only while it is still "Blank", which the
                        // reschedule button sets again, so it keeps the first day marked
                        // is_selected "YES" from the first reply for that appointment. Later
                        // replies for other dates leave it as it is.
                        if (selecte_date.equals("YES") && default_date.equalsIgnoreCase("Blank")) {
                            positions = i;
                            default_date = Util.set_appointment_date(actor.optString("date"));
                        }
                    }
                    // The first reply of a reschedule builds the dialog; replies after a day tap
                    // only replace the slot grid in the dialog already shown.
                    if (first_loading) {
                        setTimeSlotAdapter();
                    } else {
                        time_slot_adpter();
                    }
                } else {
                    // On a failed slot reply the dialog shows its no-slot message and hides the
                    // grid and slot icons; these views and time_slot_list come from an earlier
                    // reply that built the dialog.
                    if (time_slot_list.size() >= 0) {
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
                if (status == 1) {
                    // A successful reschedule reloads the whole history through the activity
                    // instead of editing the row, so the row's new date, time and queue come from
                    // the server.
                    fragment.get_customer_appointment_history(patient_id, doctor_id);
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
                    // The local status change plus notifyItemChanged reruns the bind code, whose
                    // CANCELED branch turns the row into a disabled canceled label.
                    data.get(item_position).setStatus("CANCELED");
                    notifyItemChanged(item_position);
                } else {
                    Toast.makeText(mContext, messages, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (nResponse.action.equals("update_appointment_payment_status")) {
            Util.dimissProDialog();
            try {
                JSONObject jsonObject = new JSONObject(nResponse.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String messages = jsonObject.getString("message");
                if (status == 1) {
                    // Stored as "Success"; the bind code compares payment status ignoring case, so
                    // it matches the "SUCCESS" tests there.
                    data.get(item_position).setPayment_status("Success");
                    notifyItemChanged(item_position);
                } else {
                    Toast.makeText(mContext, messages, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (nResponse.action.equals("close_appointment")) {
            Util.dimissProDialog();
            try {
                JSONObject jsonObject = new JSONObject(nResponse.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String messages = jsonObject.getString("message");
                if (status == 1) {
                    // The rebind for CLOSED leaves only the disabled closed label on the row.
                    data.get(item_position).setStatus("CLOSED");
                    notifyItemChanged(item_position);
                } else {
                    Toast.makeText(mContext, messages, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (nResponse.action.equals("add_appointment_reminder")) {
            Util.dimissProDialog();
            try {
                JSONObject jsonObject = new JSONObject(nResponse.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String messages = jsonObject.getString("message");
                if (status == 1) {
                    // Only success closes the reminder dialog; the server message is toasted
                    // either way, so a failed request leaves the dialog open for another try.
                    reminder_dialog.cancel();
                    Toast.makeText(mContext, messages, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, messages, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (nResponse.action.equals("refund_appointment")) {
            Util.dimissProDialog();
            try {
                JSONObject jsonObject = new JSONObject(nResponse.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String messages = jsonObject.getString("message");
                if (status == 1) {
                    // Rebinding every row also refreshes the positions captured by the remaining
                    // rows' click handlers, which shift down by one after the removed index.
                    data.remove(item_position);
                    notifyDataSetChanged();
                    // When the last row is refunded the activity's empty message replaces the
                    // list.
                    if (data.size() == 0) {
                        fragment.appointment_not_available.setVisibility(View.VISIBLE);
                        fragment.appointment_list.setVisibility(View.GONE);
                    }
                }
                // Unlike the other replies, the server message is toasted on success as well as on
                // failure.
                Toast.makeText(mContext, messages, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        // monthOfYear counts from zero, so a pick of month 0 day 5 is written as "5-1-" followed
        // by the year, matching the prefilled text.
        reminder_date.setText(String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(year));

    }

    /**
     * Sends the cancel request marked cancel_by DOCTOR with the stored role; the reply is handled
     * under "cancel_appointment".
     */
    public void cancel_book_appointment(int appointment_id) {
        Util.showProDialog(fragment);
        Cmd cmd = new CMD_cancel_appointment();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("cancel_by", "DOCTOR");
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                null, this).execute();
    }

    /**
     * The date is sent as the text typed or picked in the day-month-year form, and remark as
     * reminder_message.
     */
    public void add_appointment_reminder(int appointment_id, String reminder_date, String remark) {
        Util.showProDialog(fragment);
        Cmd cmd = new CMD_add_appointment_reminder();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("reminder_date", reminder_date);
        cmd.addData("reminder_message", remark);
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                null, this).execute();
    }

    /**
     * Sends the close request; the reply under "close_appointment" marks the row at item_position
     * CLOSED.
     */
    public void closed_book_appointment(int appointment_id) {
        Util.showProDialog(fragment);
        Cmd cmd = new CMD_closed_book_appointment();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                null, this).execute();
    }

    /**
     * Sends only the appointment id, without the role, and shows the progress dialog on mContext
     * rather than on the activity.
     */
    public void Refund_Payment(int appointment_id) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMD_refund_appointment();
        cmd.addData("appointment_id", appointment_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                null, this).execute();
    }

    /**
     * Takes its parameters explicitly because it is called from the row's reschedule button, which
     * also stores the same values in fields for later day taps.
     */
    public void get_time_slote(String default_doctor_id, String default_addressa_id, String date, String default_service_slot_duration) {
        Util.showProDialog(fragment);
        Cmd cmd = new CMD_get_doctor_time_slot();
        cmd.addData("doctor_id", default_doctor_id);
        cmd.addData("service_slot_duration", default_service_slot_duration);
        cmd.addData("address_id", default_addressa_id);
        cmd.addData("booking_date", date);
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                null, this).execute();
    }

    /**
     * Builds a new reschedule dialog from date_list and time_slot_list, which the slot reply fills
     * before calling this. It wires the day strip, the slot grid and the reschedule button, all of
     * which work through the shared fields.
     */
    public void setTimeSlotAdapter() {
        dialog = new Dialog(fragment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.reschedule_book_appointment);
        // The day list scrolls horizontally above the slot grid.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL, false);
        date_list_view = dialog.findViewById(R.id.doctor_date_list);
        date_slot_view = dialog.findViewById(R.id.doctor_schedule_list);
        slot_not_available = dialog.findViewById(R.id.slot_not_available);
        time_slot_icon_layout = dialog.findViewById(R.id.time_slot_icon_layout);
        Button reschedule_button = dialog.findViewById(R.id.reschedule_button);
        date_list_view.setLayoutManager(layoutManager);
        dateListAdapter = new DateListAdapter(mContext, date_list, null);
        date_list_view.setAdapter(dateListAdapter);
        timeSlotAdapter = new TimeSlotAdapter(mContext, time_slot_list);
        date_slot_view.setAdapter(timeSlotAdapter);
        // An empty slot list shows the no-slot message in place of the grid and its icons.
        if (time_slot_list.size() < 1) {
            slot_not_available.setVisibility(View.VISIBLE);
            date_slot_view.setVisibility(View.GONE);
            time_slot_icon_layout.setVisibility(View.GONE);
        } else {
            slot_not_available.setVisibility(View.GONE);
            date_slot_view.setVisibility(View.VISIBLE);
            time_slot_icon_layout.setVisibility(View.VISIBLE);
        }

        // A day tap clears the slot pick, sets first_loading false so the reply only refreshes the
        // grid, and asks for that day's slots.
        date_list_view.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                time_slot = "Blank";
                token_number = "0";
                first_loading = false;
                last_selected_item = -1;
                // Days the reply already marked "YES" are not passed to setSelected.
                if (!date_list.get(position).getSelected_date().equals("YES")) {
                    dateListAdapter.setSelected(position);
                }
                date = view.findViewById(R.id.dates);
                day = view.findViewById(R.id.days);
                month = view.findViewById(R.id.months);
                String get_date;
                get_date = date.getText().toString();
                // The fourth "##"-separated field of the item's date string is used as the last
                // part of the date, after the day and month texts read from the tapped view.
                String selected_years = date_list.get(position).getDate().split("##")[3];
                String get_month = month.getText().toString();
                // Stored so the reschedule button sends this day instead of default_date, even if
                // no slot for it is picked yet.
                reschedule_date = get_date + "-" + get_month + "-" + selected_years;
                get_time_slote_by_date(reschedule_date);
            }
        }));

        // A slot tap either records the pick or, for a slot that is not available, clears it;
        // BLOCKED slots pre-marked SELECTED are ignored entirely.
        date_slot_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView time;
                if (time_slot_list.get(position).getStatus().equals("BLOCKED")
                        && time_slot_list.get(position).getSet_selected_slot().equals("SELECTED")) {
                    return;
                }
                // The queue number is read before the availability check; the unavailable branch
                // below resets it to "0".
                token_number = time_slot_list.get(position).getQueue_number();
                time = view.findViewById(R.id.time_slot);
                String status = time_slot_list.get(position).getStatus();
                String status_selected = time_slot_list.get(position).getSet_selected_slot();
                // The previous pick is released before this tap is judged, so tapping an
                // unavailable slot also drops the earlier choice.
                if (last_selected_item >= 0) {
                    time_slot_list.get(last_selected_item).setStatus("AVAILABLE");
                    time_slot_list.get(last_selected_item).setSet_selected_slot("UNSELECTED");
                }
                // A slot the server reported as BLOCKED was pre-marked SELECTED when the list was
                // built, so a tap on it returns above and the current pick and its queue number
                // stay. A slot that is neither AVAILABLE nor SELECTED (for example already
                // BOOKED) clears time_slot to "Blank" and token_number to "0", so the reschedule
                // button refuses until another slot is picked.
                if (!status.equals("AVAILABLE") && !status_selected.equals("SELECTED")) {
                    time_slot = "Blank";
                    token_number = "0";
                    time_slot_list.get(position).setStatus("BOOKED");
                    timeSlotAdapter.notifyDataSetChanged();
                } else {
                    last_selected_item = position;
                    time_slot_list.get(position).setStatus("BOOKED");
                    time_slot_list.get(position).setSet_selected_slot("SELECTED");
                    timeSlotAdapter.notifyDataSetChanged();
                    time_slot = time.getText().toString();
                }
            }
        });

        // Refuses without a slot; otherwise it closes the dialog and sends the tapped day or, if
        // none, default_date. A failed reply only toasts, so the user must press the row's
        // reschedule button again.
        reschedule_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (time_slot.equals("Blank")) {
                    Toast.makeText(mContext, mContext.getString(R.string.selecte_time_slot), Toast.LENGTH_SHORT).show();
                } else {
                    dialog.cancel();
                    if (reschedule_date.equalsIgnoreCase("Blank")) {
                        reschedule_appointment(appointment_id, Util.set_appointment_date(default_date), time_slot, doctor_id);
                    } else {
                        reschedule_appointment(appointment_id, Util.set_appointment_date(reschedule_date), time_slot, doctor_id);
                    }
                }
            }
        });
        dialog.show();
        // Widens the shown dialog to the full screen width with height wrapping its content.
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Swaps in an adapter over the newly parsed slot list on the open dialog's grid; it uses views
     * set by setTimeSlotAdapter, so it runs only after that within the same reschedule.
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
     * Uses the doctor, duration and address fields stored by the row's reschedule button, so it
     * must follow that button press.
     */
    public void get_time_slote_by_date(String date) {
        Util.showProDialog(fragment);
        Cmd cmd = new CMD_get_doctor_time_slot();
        cmd.addData("doctor_id", doctor_id);
        cmd.addData("service_slot_duration", service_duration);
        cmd.addData("address_id", address_id);
        cmd.addData("booking_date", date);
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                null, this).execute();
    }

    /**
     * The queue number comes from the token_number field, not a parameter, so it is the one
     * recorded by the last slot tap.
     */
    public void reschedule_appointment(int appointment_id, String default_date, String time_slot, String doctor_id) {
        Util.showProDialog(fragment);
        Cmd cmd = new CMD_reschedule_book_appointment();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("booking_date", default_date);
        cmd.addData("slot_time", time_slot);
        cmd.addData("doctor_id", doctor_id);
        cmd.addData("reschedule_by", "DOCTOR");
        cmd.addData("appointment_user_role", appointment_user_role);
        cmd.addData("queue_number", token_number);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                null, this).execute();
    }

    /**
     * Marks the payment SUCCESS with transaction_id CASH and the four amounts as typed; the reply
     * sets the row at item_position to paid.
     */
    public void update_quik_appointment(int appointment_id, String opd, String ipd, String vaccination, String other, String remember) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMDUpdateAppointmentPaymentStatus();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("status", "SUCCESS");
        cmd.addData("transaction_id", "CASH");
        cmd.addData("appointment_user_role", appointment_user_role);
        cmd.addData("opd", opd);
        cmd.addData("ipd", ipd);
        cmd.addData("vaccination", vaccination);
        cmd.addData("other", other);
        cmd.addData("remember", remember);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(),
                null, this).execute();
    }

    /**
     * Looks up every row view once per holder; both row layouts must provide all these ids.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        private ImageView doctor_image;
        private ImageView more;
        private TextView status, price, date, time, patient_mobile, pay, tag, payment_status,
                patient_name, reschedule, cancel, closed;
        private TextView visit_count, payment_via_txt;
        private CharSequence pay_label;
        private LinearLayout function_layout;
        private RelativeLayout menu_icon, rlfees;
        private TextView token_count;
        private RelativeLayout token_count_layout;
        ImageButton call;

        public CustomViewHolder(View convertView) {
            super(convertView);
            doctor_image = convertView.findViewById(R.id.patient_image);
            more = convertView.findViewById(R.id.more);

            price = convertView.findViewById(R.id.price);
            date = convertView.findViewById(R.id.date);
            time = convertView.findViewById(R.id.time);
            patient_mobile = convertView.findViewById(R.id.patient_mobile);
            pay = convertView.findViewById(R.id.pay);
            // Keeps the layout's original pay text so BOOKED rows can restore it after a recycled
            // view showed the success label.
            pay_label = pay.getText();
            tag = convertView.findViewById(R.id.tag);
            payment_status = convertView.findViewById(R.id.payment_status);
            patient_name = convertView.findViewById(R.id.patient_name);
            reschedule = convertView.findViewById(R.id.reschedule);
            cancel = convertView.findViewById(R.id.cancel);
            closed = convertView.findViewById(R.id.closed);
            visit_count = convertView.findViewById(R.id.visit_count);
            function_layout = convertView.findViewById(R.id.click_layout);
            menu_icon = convertView.findViewById(R.id.menu_icon);
            token_count = convertView.findViewById(R.id.token_count);
            token_count_layout = convertView.findViewById(R.id.token_count_layout);
            call = convertView.findViewById(R.id.call);
            payment_via_txt = convertView.findViewById(R.id.payment_via_txt);
            rlfees = convertView.findViewById(R.id.rlfees);
        }
    }
}
