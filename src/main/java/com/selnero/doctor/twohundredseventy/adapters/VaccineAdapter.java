/*
 * Shows vaccination entries in a RecyclerView with the child's name and image, vaccine, dose,
 * date, optional due date and status, using a light red border for "SPECIAL_VACCINATION" rows.
 * Pending rows offer a reschedule action, and for users whose role id is 5 also an alert action.
 * Reschedule goes from startdate to a date picker, then the confirm dialog in show_chat_dialog,
 * then give_Vaccination, which posts an update with type "RESCHEDULE". The alert goes from
 * show_send_alert_dialog to send_vaccination_alert, which posts the child, the vaccine and the
 * day_type given to the constructor. Both requests report to onWSResultEvent, which closes the
 * progress dialogs and shows the server message. Other taps open document detail, vaccination
 * detail or a zoomed image, or dial the row's mobile number.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DocumentDetailActivity;
import com.selnero.doctor.twohundredseventy.activities.VaccinationDetail;
import com.selnero.doctor.twohundredseventy.activities.ZoomActivity;
import com.selnero.doctor.twohundredseventy.datamodels.VaccinationUpcpmmingListModel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDsend_vaccination_alert;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDupdate_child_vaccination;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;

public class VaccineAdapter extends RecyclerView.Adapter<VaccineAdapter.ViewHolder> implements WSEventListener {
    private ArrayList<VaccinationUpcpmmingListModel> data;
    private Context context;
    String flagnotify;
    int pos;
    int drive_id, share_id;
    boolean dateChosen = false;
    /**
     * Passed through unchanged as the day_type field of every alert request this adapter sends.
     */
    String day_type;

    public VaccineAdapter(Context context, ArrayList<VaccinationUpcpmmingListModel> data, String day_type) {
        this.data = data;
        this.context = context;
        this.day_type = day_type;
    }


    /**
     * Rejects a null or empty date and the literal text "null" with a toast, without sending
     * anything. Otherwise it posts the update with an empty image and remark behind
     * showProDialog2, which is why onWSResultEvent dismisses both dialogs. No response class is
     * given.
     */
    public void give_Vaccination(String date, int vac_id, int child_id) {
        if (date != null && date.length() > 0 && !date.equals("") && !date.equals("null")) {

            Util.showProDialog2(context);
            Cmd cmd = new CMDupdate_child_vaccination();
            cmd.addData("child_id", child_id);
            cmd.addData("vac_id", vac_id);
            cmd.addData("vac_image", "");
            cmd.addData("date", date);
            cmd.addData("remark", "");
            cmd.addData("update_type", "RESCHEDULE");


            WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            ws.execute();
        } else {
            Toast.makeText(context, "Please Select Vaccination Date", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The picker opens on today's date. vac_id and child_id are captured by the listener and
     * passed on unchanged.
     */
    public void startdate(final int vac_id, final int child_id) {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // date picker dialog
        DatePickerDialog dpd = new DatePickerDialog(context, AlertDialog.THEME_HOLO_DARK,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        try {
                            // The chosen date is used only while the picker's view is on screen.
                            // Any exception in the handler is printed and not rethrown, so the
                            // dialog step is simply skipped.
                            if (view.isShown()) {
                                // The date is built as day-month-year without zero padding, adding
                                // 1 because the picker's months are zero-based. For example,
                                // dayOfMonth 5 and monthOfYear 2 give "5-3-" followed by the year.
                                String strdate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + (year);
                                dateChosen = true;
                                show_chat_dialog(strdate, vac_id, child_id);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, mYear, mMonth, mDay);
        dpd.show();
        // The minimum is one second before now, so today can still be picked and earlier days
        // cannot.
        dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

    }

    /**
     * Uses showProDialog rather than showProDialog2. The server message is shown when
     * onWSResultEvent receives "send_vaccination_alert".
     */
    public void send_vaccination_alert(int child_id, int vac_id) {
        Util.showProDialog(context);
        Cmd cmd = new CMDsend_vaccination_alert();
        cmd.addData("child_id", child_id);
        cmd.addData("vac_id", vac_id);
        cmd.addData("day_type", day_type);
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        ws.execute();
    }

    /**
     * Reuses the smsconfirmdialog layout with a reschedule title and message. Only "yes" sends the
     * update; "no", the cross and cancelling just close the dialog.
     */
    private void show_chat_dialog(String strdate, int vac_id, int child_id) {
        Util.hideKeyBordOnStartup(context);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.smsconfirmdialog);
        dialog.setCancelable(true);
        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        TextView yes = (TextView) dialog.findViewById(R.id.yes);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Reschedule");
        TextView no = (TextView) dialog.findViewById(R.id.no);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);
        msg.setText("Are you sure you want to reschedule ?");

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The request is started before the dialog closes. give_Vaccination still checks
                // the date string itself.
                give_Vaccination(strdate, vac_id, child_id);
                dialog.dismiss();


            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * The parameter order is child_id then vac_id, the same order send_vaccination_alert expects.
     */
    private void show_send_alert_dialog(int child_id, int vac_id) {
        Util.hideKeyBordOnStartup(context);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.smsconfirmdialog);
        dialog.setCancelable(true);
        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        TextView yes = (TextView) dialog.findViewById(R.id.yes);
        TextView no = (TextView) dialog.findViewById(R.id.no);
        TextView msg = (TextView) dialog.findViewById(R.id.msg);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Send Alert");

        msg.setText("Do you want to send vaccination alert ?");

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send_vaccination_alert(child_id, vac_id);
                dialog.dismiss();


            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        // Both progress dialogs are dismissed on each outcome, because either request may have
        // opened one. A failure shows no message, and only the two known actions show a toast.
        if (nResponse.isSuccess()) {

            Util.dimissProDialog();
            Util.dimissProDialog2();

            if (nResponse.action.equals("send_vaccination_alert")) {

                Toast.makeText(context, "" + nResponse.getMessage(), Toast.LENGTH_SHORT).show();

            } else if (nResponse.action.equals("update_child_vaccination")) {
                Toast.makeText(context, "" + nResponse.getMessage(), Toast.LENGTH_SHORT).show();

            }

        } else {

            Util.dimissProDialog();
            Util.dimissProDialog2();
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v1 = LayoutInflater.from(context)
                .inflate(R.layout.vaccine_list_item, parent, false);

        ViewHolder v = new ViewHolder(v1);

        return v;
    }

    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The dosename view shows vac_name, and the vaccineName view shows vac_dose.
        holder.dr_name.setText(data.get(position).getChild_name());
        holder.dosename.setText(data.get(position).getVac_name());
        holder.vaccineName.setText(data.get(position).getVac_dose());
        holder.vac_date.setText(data.get(position).getVac_date());
        Util.loadImage(holder.child_img, data.get(position).getImage(), R.drawable.boy);
        holder.status.setText(data.get(position).getStatus());
        // The "more" button appears only when allow_add_file is "YES"; the same flag chooses the
        // FLAG extra when the button is tapped.
        if (data.get(position).getAllow_add_file().equalsIgnoreCase("YES"))
            holder.more.setVisibility(View.VISIBLE);
        else
            holder.more.setVisibility(View.GONE);


        // The background is set on every bind, so a recycled row does not keep the border of a
        // special row.
        if (data.get(position).getCategory_type().equalsIgnoreCase("SPECIAL_VACCINATION"))
            holder.llmainbg.setBackground(context.getResources().getDrawable(R.drawable.borderlightred));
        else
            holder.llmainbg.setBackground(context.getResources().getDrawable(R.drawable.bg_img_card));

        // The due date row is shown only when Util.hasText returns true for it.
        if (Util.hasText(data.get(position).getDue_date())) {
            holder.due_date.setVisibility(View.VISIBLE);
            holder.due_date.setText("Due Date: " + data.get(position).getDue_date());
        } else
            holder.due_date.setVisibility(View.GONE);


        // Every branch sets both views because rows are recycled. Non-pending rows hide both views
        // with INVISIBLE, and pending rows show the alert view only when the stored role id is 5.
        if (data.get(position).getStatus().equalsIgnoreCase("PENDING")) {
            holder.reschedule.setVisibility(View.VISIBLE);
            if (AppPreferences.getInstance(context).getRoleId() == 5)
                holder.img.setVisibility(View.VISIBLE);
            else
                holder.img.setVisibility(View.INVISIBLE);
        } else {
            holder.img.setVisibility(View.INVISIBLE);
            holder.reschedule.setVisibility(View.INVISIBLE);

        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Listeners are attached once per holder. Each one reads getAdapterPosition() when clicked to
     * find its row in data.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView dr_name;
        public TextView vaccineName;
        public TextView vac_date;
        LinearLayout llmain;
        private ImageView more;
        private LinearLayout llmainbg;
        private ImageView call;
        private TextView dosename, due_date;
        LinearLayout lldelete;
        private TextView status, reschedule;
        private CircleImageView child_img;
        private TextView img;

        public ViewHolder(View v) {
            super(v);

            dr_name = (TextView) v.findViewById(R.id.dr_name);
            dosename = (TextView) v.findViewById(R.id.dosename);
            vaccineName = (TextView) v.findViewById(R.id.vaccineName);
            due_date = (TextView) v.findViewById(R.id.due_date);
            vac_date = (TextView) v.findViewById(R.id.vac_date);
            status = (TextView) v.findViewById(R.id.status);
            child_img = (CircleImageView) v.findViewById(R.id.child_img);
            reschedule = (TextView) v.findViewById(R.id.reschedule);
            img = (TextView) v.findViewById(R.id.img);
            llmain = (LinearLayout) v.findViewById(R.id.llmain);
            llmainbg = (LinearLayout) v.findViewById(R.id.llmainbg);
            more = (ImageView) v.findViewById(R.id.more);
            call = (ImageView) v.findViewById(R.id.call);
            // Opens DocumentDetailActivity with the row's folder name as title and its folder id.
            // FLAG is "DELETE" when allow_add_file is "YES" and "UNSHARE" otherwise.
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, DocumentDetailActivity.class);
                    String getrec = data.get(getAdapterPosition()).getFolder_name();
                    i.putExtra("title", getrec);
                    i.putExtra("ID", data.get(getAdapterPosition()).getFolder_id());
                    if (data.get(getAdapterPosition()).getAllow_add_file().equalsIgnoreCase("YES"))
                        i.putExtra("FLAG", "DELETE");
                    else
                        i.putExtra("FLAG", "UNSHARE");

                    // WHERE, CASE and CID are fixed values and do not depend on the row.
                    i.putExtra("WHERE", "DOCUMENT");
                    i.putExtra("CASE", "Other");
                    i.putExtra("CID", 0);

                    context.startActivity(i);


                }
            });

            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the row's mobile number to Util.call.
                    Util.call(context, data.get(getAdapterPosition()).getMobile());
                }
            });

            reschedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes vac_id before child_id, the order startdate expects, which starts the
                    // picker and confirm flow.
                    startdate(data.get(getAdapterPosition()).getVac_id(), data.get(getAdapterPosition()).getChild_id());

                }
            });

            llmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ID carries the vaccine id, with CHILD_ID and NAME from the same row.
                    Intent intent = new Intent(context, VaccinationDetail.class);
                    intent.putExtra("ID", data.get(getAdapterPosition()).getVac_id());
                    intent.putExtra("CHILD_ID", data.get(getAdapterPosition()).getChild_id());
                    intent.putExtra("NAME", data.get(getAdapterPosition()).getVac_name());
                    context.startActivity(intent);
                }
            });

            child_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The zoom screen opens only when Util.hasText returns true for the
                    // row's image.
                    if (Util.hasText(data.get(getAdapterPosition()).getImage())) {
                        Intent intent = new Intent();
                        intent.setClass(context, ZoomActivity.class);
                        intent.putExtra("TYPE", "IMAGE");
                        intent.putExtra("Pos", pos);
                        intent.putExtra("IMAGE", data.get(getAdapterPosition()).getImage());
                        context.startActivity(intent);

                    }

                }
            });

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the alert confirmation; the request is sent only if the user taps
                    // "yes".
                    show_send_alert_dialog(data.get(getAdapterPosition()).getChild_id(),
                            data.get(getAdapterPosition()).getVac_id());
                }
            });


        }

    }


}
