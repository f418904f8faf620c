/*
 * Backs a list of channels in which each row has a subscribe button, recycling row views through a
 * ViewHolder kept in each view's tag. A tap sends a subscription update to the web service, with
 * the adapter itself as the listener. When the reply succeeds, the channel list is fetched again,
 * the tapped row's channel is marked subscribed and the list is redrawn. The fields pos and
 * isLocked carry state from the click to the asynchronous reply.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.Channel;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDUpdateSubscription;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.services.ChannelService;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.FontTypeface;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

public class SubscribeChannelListAdapter extends BaseAdapter implements WSEventListener
{
	/**
	 * Backing list, held by reference, so getCount, getItem, getView and the response handler all
	 * read and change the same list the caller passed in.
	 */
	private ArrayList<Channel> data;
	private Context   context;	
	/**
	 * Row index of the last tapped subscribe button, set by the click handler so onWSResultEvent
	 * knows which channel to mark subscribed.
	 */
	private int pos;
	private LayoutInflater layoutInflater;
	/**
	 * Set by a tap and cleared by the response handler; while it is true, subscribe taps on any
	 * row are ignored.
	 */
	private boolean isLocked = false;
	
	public SubscribeChannelListAdapter(Context c, ArrayList<Channel> channelList)
	{
		data = channelList;
		context = c;
		layoutInflater = LayoutInflater.from(context);
	}
	
	public class ViewHolder
	{
		private RelativeLayout rlChannelInfo, rlSubscribeInfo;
		private TextView txtChannelName, txtChannelDesc, txtSubscribe,txtSubscribeCount;
		private ImageView imgVChannelIcon;
	}
	
	public void dialogbox(int position,final Channel channel)
	{		
	}
	
	/**
	 * Subscribe by channel
	 */
	private void subscribeChannel(Channel channel){
		// The request body carries three values: the channel id, the mobile number stored in app
		// preferences, and a fixed SUBSCRIBED status.
		Cmd cmd = new CMDUpdateSubscription();
		cmd.addData("channel_id", channel.getChannel_id());
		cmd.addData("mobile", AppPreferences.getInstance(context).getMobileNo());
		cmd.addData("status", "SUBSCRIBED");
		// This adapter is passed as the listener, so the reply arrives in onWSResultEvent.
		WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
		interaction.execute();
	}

	/**
	 * Subscribe by channel response
	 */
	@Override
	public void onWSResultEvent(NetworkResponse nResponse) {
		// Cleared before the result is checked, so after a failed request the user can tap again.
		isLocked = false;
		if(nResponse.isSuccess()){
			// Asks ChannelService for the channel list again, while the local list entry is
			// updated directly below.
			ChannelService.getChannelList(context);
			// getView only tests the subscriber id against zero, so any nonzero value such as 1
			// makes the row draw as subscribed.
			data.get(pos).setSubscriber_id(Long.valueOf("1"));
			notifyDataSetChanged();
		}else{
			Util.showCenteredToast(context, nResponse.getMessage());
		}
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
		// The row position doubles as the item id.
		return position;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder viewHolder;
		// Child views are inflated and looked up only for a new row. A recycled row reuses the
		// ViewHolder in its tag, so every view below must be set again for each position.
		if(convertView==null)
		{
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.mb_channel_list_row, parent, false);
			viewHolder.rlChannelInfo = (RelativeLayout)convertView.findViewById(R.id.rlChannelInfo);
			viewHolder.rlSubscribeInfo = (RelativeLayout)convertView.findViewById(R.id.rlSubscribeInfo);
			viewHolder.txtChannelName = (TextView)convertView.findViewById(R.id.txtChannelName);
			viewHolder.txtChannelDesc = (TextView)convertView.findViewById(R.id.txtChannelDesc);
			viewHolder.txtSubscribe = (TextView)convertView.findViewById(R.id.txtSubscribe);
			viewHolder.txtSubscribeCount = (TextView)convertView.findViewById(R.id.txtSubscribeCount);			
			viewHolder.imgVChannelIcon = (ImageView)convertView.findViewById(R.id.imgVChannelIcon);	
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		
		// In this list the subscribe section is always shown and the channel info section is
		// always hidden.
		viewHolder.rlSubscribeInfo.setVisibility(View.VISIBLE);
		viewHolder.rlChannelInfo.setVisibility(View.GONE);
		viewHolder.txtChannelName.setTypeface(FontTypeface.getTypeFace(context, "Roboto-Bold.ttf"));
		viewHolder.txtChannelDesc.setTypeface(FontTypeface.getTypeFace(context, "Roboto-Light.ttf"));
		viewHolder.txtSubscribe.setTypeface(FontTypeface.getTypeFace(context, "Roboto-Light.ttf"));
		viewHolder.txtSubscribeCount.setTypeface(FontTypeface.getTypeFace(context, "Roboto-Light.ttf"));
		
		final Channel channel = data.get(position);

		viewHolder.txtChannelName.setText(channel.getChannel_name());
		viewHolder.txtSubscribeCount.setText(String.valueOf(channel.getSubscriber_count()));
	
		// A null description is replaced by an empty string, so a recycled row does not keep the
		// previous channel's text.
		if(channel.getChannel_desc()==null)
		{
			viewHolder.txtChannelDesc.setText("");
		}
		else
		{
			viewHolder.txtChannelDesc.setText(channel.getChannel_desc());
		}
		
		// ic_launcher is the fallback image passed to Util.loadImage.
		Util.loadImage(viewHolder.imgVChannelIcon, channel.getChannel_image(), R.drawable.ic_launcher);
		// A new listener is set on every bind, so the captured position and channel match the row
		// now shown rather than the one the view was first built for.
		viewHolder.txtSubscribe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isLocked){
					pos = position;
					subscribeChannel(channel);
					isLocked = true;
				}
			}
		});
		
		// A zero subscriber id means not subscribed, shown as a red button with the Subscribe
		// label and icon. Any other value shows a white button with only a blue tick and no text.
		if(channel.getSubscriber_id()==0){
			
			viewHolder.txtSubscribe.setText(context.getResources().getString(R.string.Subscribe));
			viewHolder.txtSubscribe.setBackgroundResource(R.drawable.btn_red_selector);
			viewHolder.txtSubscribe.setCompoundDrawablesWithIntrinsicBounds( R.drawable.ic_subscribe10x10, 0, 0, 0);
		}else{
			
			viewHolder.txtSubscribe.setText("");
			viewHolder.txtSubscribe.setBackgroundResource(R.drawable.btn_white_selector);
			viewHolder.txtSubscribe.setCompoundDrawablesWithIntrinsicBounds( R.drawable.bluetick, 0, 0, 0);
		}
		
		return convertView;
	}
	
}
