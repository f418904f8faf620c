/*
 * Shows a channel's subscribers, one row each with name and mobile number, and lets the owner
 * delete a subscriber. The delete button is visible only when is_owner equals YES, ignoring case.
 * Tapping it opens a progress dialog and sends a delete request for that subscriber's id. The
 * reply listener closes the dialog. On success it removes the subscriber from the shared list,
 * asks the hosting ChannelDetailActivity to reload its subscribers and redraws. On failure it
 * shows the server message as a toast.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.ChannelDetailActivity;
import com.selnero.doctor.twohundredseventy.datamodels.Subscriber;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDDeleteSubscriber;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.FontTypeface;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

public class SubscriberListAdapter extends BaseAdapter 
{
	/**
	 * The caller's list, held by reference. Successful deletes remove entries from it directly.
	 */
	private ArrayList<Subscriber> data;
	private Context   context;
	private  LayoutInflater layoutInflater;
	/**
	 * Must not be null, since getView calls equalsIgnoreCase on it for every row.
	 */
	private String is_owner;
	private boolean isUserAdmin;
	int pagerPos;
	
	public SubscriberListAdapter(Context c, ArrayList<Subscriber> listsSubscriber, boolean isUserAdmin, String is_owner, int pagerPos)
	{
		data = listsSubscriber;
		context = c; 
		this.isUserAdmin = isUserAdmin;
		this.is_owner = is_owner;
		layoutInflater = LayoutInflater.from(context);
		this.pagerPos = pagerPos;
	}
	
	private class ViewHolder
	{	
		TextView txtContactName, contact, txtEChannelIcon;
		ImageButton imgDContactDelete;
	}
	
	
	@Override
	public int getCount() 
	{		
		return data.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		
		final ViewHolder viewHolder;
		// Views are inflated and looked up only for a new row. Recycled rows reuse the cached
		// ViewHolder, so the text, visibility and listener below are reset on each bind.
		if(convertView==null)
		{
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.mb_subscriber_list_row, parent, false);
			viewHolder.contact = (TextView)convertView.findViewById(R.id.contact);
			viewHolder.txtContactName = (TextView)convertView.findViewById(R.id.txtContactName);
			viewHolder.txtEChannelIcon = (TextView)convertView.findViewById(R.id.txtEChannelIcon);
			viewHolder.imgDContactDelete = (ImageButton)convertView.findViewById(R.id.imgDContactDelete);
			
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		viewHolder.contact.setTypeface(FontTypeface.getTypeFace(context, "Roboto-Light.ttf"));
		viewHolder.txtContactName.setTypeface(FontTypeface.getTypeFace(context, "Roboto-Bold.ttf"));
		viewHolder.txtEChannelIcon.setTypeface(FontTypeface.getTypeFace(context, "Roboto-Light.ttf"));
		
		final Subscriber subscriber = (Subscriber)getItem(position);
		// A subscriber whose name is null or empty gets a blank name, which also clears text left
		// on a recycled row. The mobile number is shown in both cases.
		if(subscriber.getName()!=null && subscriber.getName().length() > 0)
		{
			viewHolder.txtContactName.setText(subscriber.getName());
			viewHolder.contact.setText(subscriber.getMobile());
		}
		else
		{
			viewHolder.txtContactName.setText("");
			viewHolder.contact.setText(subscriber.getMobile());
		}
		
		// For example, "yes" or "Yes" also show the button, while any other value hides it.
		if(is_owner.equalsIgnoreCase("YES"))
		{			
			viewHolder.imgDContactDelete.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.imgDContactDelete.setVisibility(View.GONE);
		}
		// Set on every bind so the listener captures the subscriber of the row now shown.
		viewHolder.imgDContactDelete.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View view) {
				// The progress dialog opened here is dismissed first in the reply handler, on both
				// success and failure.
				Util.showProDialog(context);
				Cmd cmd = new CMDDeleteSubscriber();
				cmd.addData("subscriber_id", subscriber.getSubscriber_id());
				WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, new WSEventListener() {
					
					@Override
					public void onWSResultEvent(NetworkResponse nResponse) {
						Util.dimissProDialog();
						// On success the list is changed locally and the hosting screen is asked
						// to reload. The cast below requires the adapter's Context to be a
						// ChannelDetailActivity.
						if(nResponse.isSuccess()){
							// Removes the captured Subscriber object rather than an index, so
							// positions that have shifted since the tap do not change which entry
							// is removed.
							data.remove(subscriber);
							((ChannelDetailActivity)context).getsubscriberList();
							// Redraws the list after the removal, so the deleted row disappears.
							notifyDataSetChanged();
						}else{
							Util.showCenteredToast(context, nResponse.getMessage());
						}
					}
				}).execute();
			}
		});

		return convertView;
	}
	
}
