/*
 * Shows a list of medicine reminders handed in through the fragment arguments, and lets the user
 * delete each one, switch it on or off, or edit it. The fragment and its inner adapter hold the
 * same ArrayList object, so the fragment's delete_medicine changes what the adapter displays. A
 * delete or a switch changes the list at once and then posts a medicine_reminder_update_status
 * request. The adapter keeps a snapshot of the changed row so that a failed reply can undo the
 * change. Adding and editing both replace signupFragContainer with AddReminderFragment on the back
 * stack, with ACTION set to ADD or EDIT.
 */
package com.selnero.doctor.twohundredseventy.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.ReminderListModel;
import com.selnero.doctor.twohundredseventy.interfaces.OnBackPressedListener;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDmedicine_reminder_update_status;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.io.Serializable;
import java.util.ArrayList;

public class ReminderListFragment extends Fragment implements OnBackPressedListener {
    private View view;
    private RecyclerView morninglistview;
    private FloatingActionButton add_medicine;
    /**
     * Replaced in onCreateView by the list from the arguments. setRecycler passes this same object
     * to the adapter as its data.
     */
    private ArrayList<ReminderListModel> morningList = new ArrayList<ReminderListModel>();
    /**
     * Reminder type from the TYPE argument, forwarded to AddReminderFragment on both add and edit.
     */
    private String type;
    LinearLayoutManager morningmanager;
    private ReminderList morningadapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.remindermedicinelist, container, false);
        morninglistview = (RecyclerView) view.findViewById(R.id.morninglistview);
        // getArguments() must hold a serializable "List" and a "TYPE" string before the view is
        // created.
        morningList = (ArrayList<ReminderListModel>) getArguments().getSerializable("List");
        type = getArguments().getString("TYPE");
        add_medicine = (FloatingActionButton) view.findViewById(R.id.add_medicine);
        setRecycler();
        // The header TextView belongs to the host activity, not this fragment's layout, so the
        // activity layout must contain R.id.header.
        TextView text = (TextView) getActivity().findViewById(R.id.header);
        text.setText("" + AppGlobals.change_to_hindi(R.string.reminder_scedule, getActivity()));
        add_medicine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddReminderFragment hf = new AddReminderFragment();
                FragmentManager fm = getActivity().getSupportFragmentManager();
                // Adding to the back stack lets onBackPressed pop back to this list.
                FragmentTransaction ft = fm.beginTransaction().addToBackStack("add_fragement");
                Bundle b = new Bundle();
                b.putString("ACTION", "ADD");
                b.putString("TYPE", type);
                hf.setArguments(b);
                ft.replace(R.id.signupFragContainer, hf, "add_fragement");
                ft.commit();
            }
        });
        return view;
    }


    public void setRecycler() {

        morningmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        morninglistview.setLayoutManager(morningmanager);

        // An adapter is created only for a non-empty list. With an empty list the RecyclerView has
        // no adapter and morningadapter stays null.
        if (morningList.size() > 0) {
            morningadapter = new ReminderList(getActivity(), morningList, type);
            morninglistview.setAdapter(morningadapter);

        }

    }


    /**
     * Binds each reminder row and handles its delete, status and edit taps. It also receives the
     * server replies for the requests it sends. The type used below is the enclosing fragment's
     * field.
     */
    public class ReminderList extends RecyclerView.Adapter<ReminderList.ViewHolder> implements WSEventListener {

        private Context context;
        private ArrayList<ReminderListModel> data;
        String day_type;
        int pos;
        /**
         * Rollback snapshot: the changed model, its position before removal, its status before a
         * switch, and whether the change was a delete. Only one snapshot exists, so a second
         * change before the first reply overwrites it.
         */
        private ReminderListModel lastModel;
        private int lastPos;
        private String lastStatus;
        private boolean lastDelete;

        public ReminderList(Context context, ArrayList<ReminderListModel> data, String type) {
            this.data = data;
            this.context = context;
            this.day_type = day_type;
        }

        @Override
        public void onWSResultEvent(NetworkResponse nResponse) {
            // The progress dialog is dismissed for every reply. A successful status update shows
            // the server's message; a failure restores the row's previous state.
            Util.dimissProDialog2();
            if (nResponse.isSuccess()) {
                if (nResponse.action.equals("medicine_reminder_update_status")) {
                    Toast.makeText(context, "" + nResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else if (lastModel != null) {
                if (lastDelete) {
                    // Puts a deleted row back near its old place. For example, if the row was at
                    // position 4 and the list has since shrunk to 3 items, min(4, 3) = 3 appends
                    // it at the end.
                    data.add(Math.min(lastPos, data.size()), lastModel);
                } else {
                    lastModel.setStatus(lastStatus);
                }
                notifyDataSetChanged();
                Toast.makeText(context, "Could not update reminder", Toast.LENGTH_SHORT).show();
            }
            // Cleared after every reply, success or failure, so a later reply finds no snapshot to
            // roll back.
            lastModel = null;
        }

        private void confirm_dialog(final int pos) {
            Util.hideKeyBordOnStartup(getActivity());
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.smsconfirmdialog);
            dialog.setCancelable(true);
            TextView title=(TextView)dialog.findViewById(R.id.title);
            title.setText("Confirmation");
            ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
            TextView yes = (TextView) dialog.findViewById(R.id.yes);
            TextView no = (TextView) dialog.findViewById(R.id.no);
            TextView msg=(TextView)dialog.findViewById(R.id.msg);
            msg.setText("Are you sure you want to delete?");
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The snapshot is taken before delete_medicine removes the row, since after
                    // removal data.get(pos) would return a different row.
                    lastModel = data.get(pos);
                    lastPos = pos;
                    lastDelete = true;
                    // A delete goes through the same status-update command with status DELETE. The
                    // row is removed locally right after the request starts, without waiting for
                    // the reply.
                    delete_medicine_from_list(data.get(pos).getMedicine_reminder_id(), "DELETE");
                    delete_medicine(pos, type);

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
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v1 = LayoutInflater.from(context).inflate(R.layout.reminderlistrow, parent, false);
            ViewHolder v = new ViewHolder(v1);
            return v;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Statuses other than ACTIVE or INACTIVE (in any case) set neither the text nor the
            // card colour.
            if(data.get(position).getStatus().equalsIgnoreCase("ACTIVE")){
                holder.status.setText("On");
                holder.oncrd.setCardBackgroundColor(getActivity().getResources().getColor(R.color.green_color));
            }else if(data.get(position).getStatus().equalsIgnoreCase("INACTIVE")){
                holder.status.setText("Off");
                holder.oncrd.setCardBackgroundColor(getActivity().getResources().getColor(R.color.red));
            }
            holder.medicinename.setText(data.get(position).getMedicine_name());
            // Each of the four time-of-day flags shows a tick only for "YES" in any case. Any
            // other value shows a cross.
            if (data.get(position).getRemind_at_morning().equalsIgnoreCase("YES")) {
                holder.checkmorning.setImageResource(R.drawable.ic_right);
            } else {
                holder.checkmorning.setImageResource(R.drawable.crossmed);
            }

            if (data.get(position).getRemind_at_afternoon().equalsIgnoreCase("YES")) {
                holder.checknoon.setImageResource(R.drawable.ic_right);
            } else {
                holder.checknoon.setImageResource(R.drawable.crossmed);
            }

            if (data.get(position).getRemind_at_evening().equalsIgnoreCase("YES")) {
                holder.checkevening.setImageResource(R.drawable.ic_right);
            } else {
                holder.checkevening.setImageResource(R.drawable.crossmed);
            }

            if (data.get(position).getRemind_at_night().equalsIgnoreCase("YES")) {
                holder.checknight.setImageResource(R.drawable.ic_right);
            } else {
                holder.checknight.setImageResource(R.drawable.crossmed);
            }

            holder.start.setText(data.get(position).getStart_date());
            // Only an is_forever of "NO" shows the end date. Every other value shows "Every Day".
            if (data.get(position).getIs_forever().equalsIgnoreCase("NO")) {
                holder.end.setText(data.get(position).getEnd_date());
            } else {
                holder.end.setText("Every Day");
            }

        }

        public void delete_medicine_from_list(int id, String status) {
            // Dismissing before showing keeps a single progress dialog open. onWSResultEvent
            // dismisses it when the reply arrives.
            Util.dimissProDialog2();
            Util.showProDialog2(getActivity());
            Cmd cmd = new CMDmedicine_reminder_update_status();
            cmd.addData("medicine_reminder_id", id);
            cmd.addData("status", status);
            // No response class is passed, so the reply is not parsed into a model, and this
            // adapter receives it in onWSResultEvent.
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView start, everyday, status, end;
            public TextView medicinename;
            private View view;
            private ImageView checkmorning, checknoon, checkevening, checknight;
            private RelativeLayout rldelete, rledit;
            private CardView oncrd;

            public ViewHolder(View v) {
                super(v);
                medicinename = (TextView) v.findViewById(R.id.medicinename);
                start = (TextView) v.findViewById(R.id.start);
                everyday = (TextView) v.findViewById(R.id.everyday);
                status = (TextView) v.findViewById(R.id.status);
                end = (TextView) v.findViewById(R.id.end);
                checkmorning = (ImageView) v.findViewById(R.id.checkmorning);
                checknoon = (ImageView) v.findViewById(R.id.checknoon);
                checkevening = (ImageView) v.findViewById(R.id.checkevening);
                checknight = (ImageView) v.findViewById(R.id.checknight);
                view = v.findViewById(R.id.view);
                rldelete = (RelativeLayout) v.findViewById(R.id.rldelete);
                rledit = (RelativeLayout) v.findViewById(R.id.rledit);
                oncrd = (CardView) v.findViewById(R.id.oncrd);

                rldelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position at tap time is captured here and used later, when the user
                        // confirms.
                        confirm_dialog(getAdapterPosition());
                    }
                });
                status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        lastModel = data.get(getAdapterPosition());
                        lastStatus = lastModel.getStatus();
                        lastDelete = false;
                        // The new status is chosen from the text onBindViewHolder displayed: "Off"
                        // sends ACTIVE, and anything else sends INACTIVE.
                        if (status.getText().toString().equalsIgnoreCase("Off")) {
                            delete_medicine_from_list(data.get(getAdapterPosition()).getMedicine_reminder_id(), "ACTIVE");
                            data.get(getAdapterPosition()).setStatus("ACTIVE");
                        } else {
                            delete_medicine_from_list(data.get(getAdapterPosition()).getMedicine_reminder_id(), "INACTIVE");
                            data.get(getAdapterPosition()).setStatus("INACTIVE");

                        }
                        // Redraws only this row. A failed reply rolls back the status and redraws
                        // the whole list.
                        notifyItemChanged(getAdapterPosition());
                    }
                });

                rledit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddReminderFragment hf = new AddReminderFragment();
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction().addToBackStack("add_fragement");
                        Bundle b = new Bundle();
                        b.putString("ACTION", "EDIT");
                        b.putString("TYPE", type);
                        // The row's model goes to the editor as a Serializable argument.
                        b.putSerializable("MODEL", (Serializable) data.get(getAdapterPosition()));
                        hf.setArguments(b);
                        ft.replace(R.id.signupFragContainer, hf, "add_fragement");
                        ft.commit();
                    }
                });
            }
        }
    }

    /**
     * Removes from the list the adapter also uses, then redraws everything. It is reached only
     * from the delete dialog, so an adapter exists by then.
     */
    private void delete_medicine(int pos, String type) {
        morningList.remove(pos);
        morningadapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Pops the top back-stack entry on the host activity's fragment manager.
        getActivity().getSupportFragmentManager().popBackStack();
    }


}
