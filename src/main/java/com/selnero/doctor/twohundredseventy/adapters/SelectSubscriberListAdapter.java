/*
 * Fills the rows of a plain list view from Contact objects, showing name, number, a check box that
 * mirrors isSelected, and a background drawable that AppGlobals builds from the name. When a
 * search string is given, each occurrence of it in the name is wrapped in a coloured font tag and
 * rendered through Html.fromHtml, so matches stand out. Rows are recycled through a ViewHolder
 * stored as the view's tag. The check box is only set from the model here; nothing in this adapter
 * writes back to it.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.Contact;
import com.selnero.doctor.twohundredseventy.utilities.FontTypeface;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class SelectSubscriberListAdapter extends BaseAdapter {

    /**
     * Held by reference, so the count and rows follow whatever the caller's list holds when the
     * list redraws.
     */
    ArrayList<Contact> searchedContactsList;
    Context context;
    /**
     * A field rather than a local, reassigned from the tag of whichever row is being drawn.
     */
    ViewHolder viewHolder;
    /**
     * Stays null when the constructor receives null, which picks the plain-name branch in getView.
     */
    String searchText;

    public SelectSubscriberListAdapter(Context cntxt, ArrayList<Contact> contactsList, String searchText) {
        this.searchedContactsList = contactsList;
        context = cntxt;
        if (searchText != null)
            this.searchText = searchText;
    }

    @Override
    public int getCount() {
        return searchedContactsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int mPosition, View mView, ViewGroup mParent) {

        // A null convert view means there is no row to recycle, so a new one is inflated and its
        // child views are looked up once and stored in the tag.
        if (mView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = inflater.inflate(R.layout.mb_select_subscribers_row,
                    mParent, false);
            viewHolder.SubscriberName = (TextView) mView
                    .findViewById(R.id.txtContactName);
            viewHolder.SubscriberNumber = (TextView) mView
                    .findViewById(R.id.txtContactNumber);
            viewHolder.checkName = (CheckBox) mView
                    .findViewById(R.id.check);
            viewHolder.contactImageView = (ImageView) mView
                    .findViewById(R.id.imvContact);
            mView.setTag(viewHolder);
        } else {
            viewHolder.SubscriberName.setTypeface(FontTypeface.getTypeFace(context,
                    "Roboto-Medium.ttf"));
        }
        viewHolder.SubscriberNumber.setTypeface(FontTypeface.getTypeFace(context,
                "Roboto-Medium.ttf"));
        // Fetches the holder that belongs to this row view, whether new or recycled, before any
        // data is written into it.
        viewHolder = (ViewHolder) mView.getTag();

        viewHolder.contactImageView
                .setBackground(AppGlobals.getRoundedTextDrawable(searchedContactsList
                        .get(mPosition).getName()));

        viewHolder.SubscriberName.setTypeface(FontTypeface.getTypeFace(context,
                "Roboto-Medium.ttf"));
        viewHolder.SubscriberNumber.setTypeface(FontTypeface.getTypeFace(context,
                "Roboto-Medium.ttf"));
        if (searchText != null) {
            String strToReplace = searchedContactsList.get(mPosition).getName();
            String strRepalcement = "<font color=#00aff0>" + TextUtils.htmlEncode(searchText) + "</font>";
            // Pattern.quote makes the search text literal, so "." or "+" is not read as regex.
            // Limit -1 keeps trailing empty parts, so a match at the end still produces a
            // separator. For example, "Anna" split on "n" gives "A", "", "a", rebuilt as A, tag,
            // tag, a. Matching is case-sensitive.
            String[] parts = strToReplace.split(Pattern.quote(searchText), -1);
            // Each piece and the search text are HTML-escaped before joining, so "<" or "&" in a
            // name shows as text rather than markup.
            StringBuilder builder = new StringBuilder(TextUtils.htmlEncode(parts[0]));
            for (int i = 1; i < parts.length; i++)
                builder.append(strRepalcement).append(TextUtils.htmlEncode(parts[i]));
            strToReplace = builder.toString();
            viewHolder.SubscriberName.setText(Html.fromHtml(strToReplace));
        } else {
            viewHolder.SubscriberName.setText(searchedContactsList.get(mPosition).getName());
        }

        viewHolder.SubscriberNumber.setText(searchedContactsList
                .get(mPosition).getContact());

        // Set on every bind, so a recycled row does not keep the previous contact's tick.
        viewHolder.checkName.setChecked(searchedContactsList.get(mPosition).isSelected());
        return mView;

    }

    class ViewHolder {

        TextView SubscriberName;
        CheckBox checkName;
        TextView SubscriberNumber;
        ImageView contactImageView;

    }
}
