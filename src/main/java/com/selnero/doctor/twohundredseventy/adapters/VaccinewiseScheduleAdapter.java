/*
 * Binds a vaccination schedule to an animated expandable list. Each group is a VaccineMainList,
 * and its children come from that group's getList(), so counts, lookups and row views all index
 * _listDataHeader by group position and then the inner list by child position. Group rows show a
 * title, a subtitle and an arrow that follows the expanded state. Child rows map a color label and
 * a route type to drawables and fill in the dose name and dates. Rows reuse convertView when one
 * is given, so each bind must reset what it shows.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.VaccineMainList;
import com.selnero.doctor.twohundredseventy.datamodels.VaccineSubList;
import com.selnero.doctor.twohundredseventy.views.AnimatedExpandableListView;

import java.util.HashMap;
import java.util.List;

public class VaccinewiseScheduleAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter{

    private Context _context;
    /**
     * Held by reference, not copied, so the caller's later edits to this list change what the
     * adapter reports.
     */
    private List<VaccineMainList> _listDataHeader; // header titles

    int child_id;

    public VaccinewiseScheduleAdapter(Context context, List<VaccineMainList> listDataHeader,
                                      HashMap<Integer, List<VaccineSubList>> listChildData, int child_id) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this.child_id=child_id;
    }


    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // The lookup goes through the group's own list, so childPosititon must be below that
        // group's getList().size(), which is the value getRealChildrenCount returns.
        return this._listDataHeader.get(groupPosition).getList().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the position inside the group, so children of different groups share ids,
        // which fits hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getRealChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

        // Inflates only when there is no recycled row; a reused row keeps the background and image
        // set on its last bind.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.vaccinationlistitem, null);
        }
        final TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);
        TextView subtitle = (TextView) convertView.findViewById(R.id.subtitle);
        TextView due_date = (TextView) convertView.findViewById(R.id.due_date);
        TextView givendate = (TextView) convertView.findViewById(R.id.givendate);

        LinearLayout llimg = (LinearLayout) convertView.findViewById(R.id.llimg);
        // The label must be non-null and is matched, ignoring case, against five colors; any other
        // value sets no background, so a recycled row keeps its previous circle.
        if (_listDataHeader.get(groupPosition).getList().get(childPosition).getLabel().equalsIgnoreCase("GRAY")) {
            llimg.setBackground(_context.getResources().getDrawable(R.drawable.circlegray));
        } else if (_listDataHeader.get(groupPosition).getList().get(childPosition).getLabel().equalsIgnoreCase("RED")) {
            llimg.setBackground(_context.getResources().getDrawable(R.drawable.circlered));
        } else if (_listDataHeader.get(groupPosition).getList().get(childPosition).getLabel().equalsIgnoreCase("GREEN")) {
            llimg.setBackground(_context.getResources().getDrawable(R.drawable.green_circle));
        } else if (_listDataHeader.get(groupPosition).getList().get(childPosition).getLabel().equalsIgnoreCase("YELLOW")) {
            llimg.setBackground(_context.getResources().getDrawable(R.drawable.yellow_circle));
        } else if (_listDataHeader.get(groupPosition).getList().get(childPosition).getLabel().equalsIgnoreCase("BLACK")) {
            llimg.setBackground(_context.getResources().getDrawable(R.drawable.black_circle));

        }
        ImageView vaccineimg = (ImageView) convertView.findViewById(R.id.vaccineimg);
        // ORAL shows the dropper and INJECTABLE the vaccine image; any other non-null value leaves
        // the image as it was.
        if (_listDataHeader.get(groupPosition).getList().get(childPosition).getVac_type().equalsIgnoreCase("ORAL")) {
            vaccineimg.setImageResource(R.drawable.dropper);
        } else if (_listDataHeader.get(groupPosition).getList().get(childPosition).getVac_type().equalsIgnoreCase("INJECTABLE")) {
            vaccineimg.setImageResource(R.drawable.vaccine);
        }
        txtListChild.setText(_listDataHeader.get(groupPosition).getList().get(childPosition).getDose_name());
        // The view named subtitle shows the due date, while the view named due_date gets the
        // labelled vaccination date text.
        subtitle.setText(_listDataHeader.get(groupPosition).getList().get(childPosition).getDue_date());
        due_date.setText(_listDataHeader.get(groupPosition).getList().get(childPosition).getLabel_vac_date());
        givendate.setText(_listDataHeader.get(groupPosition).getList().get(childPosition).getLabel_given_date());

        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // An empty inner list gives a group with no children.
        return this._listDataHeader.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        VaccineMainList headerTitle = (VaccineMainList) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }
        ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow);
        // Expanded groups get the down arrow and collapsed ones the up arrow; both branches set
        // it, so recycled headers never show a stale arrow.
        if (isExpanded) {
            arrow.setImageResource(R.drawable.down_blue);
        } else {
            arrow.setImageResource(R.drawable.up_blue);
        }
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        TextView subtitle = (TextView) convertView.findViewById(R.id.subtitle);
        // Bold is set on every bind, so it holds whether the row was just inflated or recycled.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle.getTitle());
        subtitle.setText(headerTitle.getSub_title());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when the list changes, so they are not reported as
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
