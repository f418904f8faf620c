/*
 * Shows each person's name and mobile in one row per entry, marking the row at selected_position
 * as selected. A tap moves the mark, rebinds the old and the new row, and passes a new
 * ClipboardPatientModel to the hosting ClipboardPage through setInfo. This works only when the
 * context is a ClipboardPage. The model is built from that row's name and mobile and from the
 * adapter's appointment_id, with type "". Enabling follows status, compared without regard to
 * case, and a null status leaves rows enabled.
 */
package com.selnero.doctor.twohundredseventy.clipboard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.ClipboardPatientModel;
import com.selnero.doctor.twohundredseventy.datamodels.FolderChildModel;

import java.util.ArrayList;

/**
 * The people booked under one clipboard appointment (its number_list); a tapped row is marked
 * and becomes the page's patient. A closed appointment's rows are shown but cannot be picked.
 */
public class ClipboardParentChildAdapter extends RecyclerView.Adapter<ClipboardParentChildAdapter.ViewHolder> {

    private Context context;
    private ArrayList<FolderChildModel> data;
    int topflag;
    RecyclerView list;
    /**
     * Changed only by a tap; starting with a value outside the list leaves no row marked.
     */
    int selected_position;
    ClipboardPatientModel parent;
    String appointment_id, status;

    /** selected_position is the marked row (none when outside the list); parent may be null. */
    public ClipboardParentChildAdapter(Context context, ArrayList<FolderChildModel> data, int topflag, RecyclerView list,
                                       int selected_position, ClipboardPatientModel parent, String appointment_id, String status) {
        this.context = context;
        this.data = data;
        this.topflag = topflag;
        this.list = list;
        this.selected_position = selected_position;
        this.parent = parent;
        this.appointment_id = appointment_id;
        this.status = status;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.clipboard_child_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.child_name.setText(data.get(position).getName());
        holder.child_mobile.setText(data.get(position).getPatient_mobile());
        // The mark comes only from selected_position, so a rebind after notifyItemChanged is
        // enough to move it.
        holder.itemView.setSelected(position == selected_position);
        holder.itemView.setEnabled(!"closed".equalsIgnoreCase(status));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView child_name, child_mobile;

        public ViewHolder(View v) {
            super(v);
            child_name = (TextView) v.findViewById(R.id.child_name);
            child_mobile = (TextView) v.findViewById(R.id.child_mobile);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION while the row is being removed or
                    // before layout settles; reading data with it would fail, so the tap is
                    // ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The previous position is saved so that both the row losing the mark and the
                    // row gaining it get rebound.
                    int before = selected_position;
                    selected_position = getAdapterPosition();
                    notifyItemChanged(before);
                    notifyItemChanged(selected_position);
                    // A new model is created on every tap instead of reusing an existing one, and
                    // setInfo replaces the page's patient with it.
                    ClipboardPatientModel person = new ClipboardPatientModel();
                    person.setName(data.get(selected_position).getName());
                    person.setPatient_mobile(data.get(selected_position).getPatient_mobile());
                    person.setAppointment_id(appointment_id);
                    ((ClipboardPage) context).setInfo(person, "");
                }
            });
        }
    }
}
