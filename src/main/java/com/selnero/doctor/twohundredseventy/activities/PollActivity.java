/*
 * Lets the user create a poll of a chosen type and optionally share it to one of their channels.
 * onCreate starts two requests, for the poll type list and the channel dropdown list, and
 * onWSResultEvent dispatches each reply on its action. Tapping a grid type opens a full-screen
 * dialog whose fields feed create_poll. The create reply stores the new question_id, then either
 * starts DrawerActivity with AppGlobals.tabnumber set to 4 or reveals the share panel, whose
 * button sends share_poll with that id and the selected channel. model, dialog, the dialog's
 * views, channel and expiaryTime are shared fields overwritten as the user acts.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.adapters.CustomGrid;
import com.selnero.doctor.twohundredseventy.adapters.SpinnerAdapter;
import com.selnero.doctor.twohundredseventy.datamodels.Channel;
import com.selnero.doctor.twohundredseventy.datamodels.ChannelListParser;
import com.selnero.doctor.twohundredseventy.datamodels.Poll_List;
import com.selnero.doctor.twohundredseventy.datamodels.Response_Poll_list;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetChannelDropDownList;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_CreatePoll;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_Share_Poll;
import com.selnero.doctor.twohundredseventy.network.cmds.CMD_get_poll_type_list;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;
import com.selnero.doctor.twohundredseventy.utilities.FontTypeface;
import com.selnero.doctor.twohundredseventy.utilities.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PollActivity extends BaseActivity implements WSEventListener {
	private ImageButton imgBtnAMSBack;
	private GridView grid;
	RadioButton radioprivate,radiopublic,shareonpollfactory,shareonchannels,radioyes,radiono;
	Poll_List model;
	EditText etQuestion,answer;
	/**
	 * Filled from the poll type reply and indexed by grid position, so a tapped cell maps directly
	 * to the entry at the same index.
	 */
	ArrayList<Poll_List> polllist = new ArrayList<>();
	CustomGrid adapter;
	CheckBox cbox;
	Channel channel;
	private Dialog dialog;
	LinearLayout llchoice,llshare,llsubmit;
	/**
	 * Holds the user's channels for the share spinner; it is refilled in place, so the adapter
	 * built in open_choice_dialog keeps pointing at this same list object.
	 */
	private ArrayList<Channel> channelList = new ArrayList<>();
	/**
	 * Set from the create_poll reply and read by share_poll; it stays 0 until a reply carrying
	 * data.question_id has been parsed.
	 */
	private int question_id;
	/**
	 * Holds the text of the selected duration entry and is sent as poll_duration.
	 */
	String expiaryTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poll_activity);
		Util.hideKeyBordOnStartup(this);
		imgBtnAMSBack = (ImageButton) findViewById(R.id.imgBtnAMSBack);
		imgBtnAMSBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				finish();
			}
		});
		grid=(GridView)findViewById(R.id.grid);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped type is kept in model so open_choice_dialog can decide which input
				// sections to show.
				model=polllist.get(position);
				open_choice_dialog(position);
			}
		});
		// Only the poll type request shows a progress dialog, while the channel list loads without
		// one.
		get_poll_type_list();
		getprivatechannellist();
	}

	public void setlist(){
		adapter=new CustomGrid(this,polllist);
		grid.setAdapter(adapter);
	}

	public void get_poll_type_list(){
		Util.showProDialog(this);
        Cmd cmd=new CMD_get_poll_type_list();
		WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(), Response_Poll_list.class,this).execute();
    }

	@Override
	public void onWSResultEvent(NetworkResponse nResponse) {
		// Every reply dismisses the progress dialog, including the channel list reply, whichever
		// arrives first.
		Util.dimissProDialog();
		if(nResponse.isSuccess()){
			if(nResponse.action.equals("get_poll_type_list")){
				Response_Poll_list response=(Response_Poll_list)nResponse.data;
				for(Poll_List list:response.getPoll_list()){
					polllist.add(list);
				}
				setlist();
			}
			else if(nResponse.action.equals("create_poll")){
				// The create request has no parser class, so the id is read from the raw respStr
				// under data.question_id; on a JSON error question_id keeps its previous value.
				try {
					JSONObject object = new JSONObject(nResponse.respStr);
					JSONObject data = object.getJSONObject("data");
					question_id= data.getInt("question_id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reads the radio button of the most recently opened dialog: sharing on the poll
				// factory closes the dialog and leaves the screen, while any other choice swaps in
				// the share panel.
				if(shareonpollfactory.isChecked()){
					dialog.dismiss();
					AppGlobals.tabnumber=4;
					startActivity(new Intent(PollActivity.this, DrawerActivity.class));
				}

				else{
					startAnimation();

				}
			}
			else if(nResponse.action.equals("share_poll")){
				dialog.dismiss();
			}
			else if(nResponse.action.equals("get_channel_dropdown_list")){
				setMessageListData(nResponse);
			}
		}
	}


	/**
	 * Hides the submit panel and slides in the share panel with the pull_out_list animation; both
	 * panels belong to the latest dialog.
	 */
	public void startAnimation() {
		Animation animationFadeIn = AnimationUtils.loadAnimation(this,R.anim.pull_out_list);
		llshare.setVisibility(View.VISIBLE);
		llsubmit.setVisibility(View.GONE);
		llshare.startAnimation(animationFadeIn);
	}

	/**
	 * Builds a new dialog on every tap and reassigns the shared view fields to it, so create_poll
	 * and share_poll always read from the most recently opened dialog.
	 */
	private void open_choice_dialog(final int pos) {
		Util.hideKeyBordOnStartup(this);
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.choose_choice_dialog);
		dialog.setCancelable(true);

		etQuestion=(EditText)dialog.findViewById(R.id.edtquestion);
		etQuestion.setTypeface(FontTypeface.getTypeFace(this,	"Roboto-Light.ttf"));

		TextView txtsuccess=(TextView)dialog.findViewById(R.id.txtsuccess);
		txtsuccess.setTypeface(FontTypeface.getTypeFace(this,	"Roboto-Light.ttf"));
		llchoice=(LinearLayout)dialog.findViewById(R.id.llchoice);
		// The type names RATING, Scaling, DATE, SHORT ANSWER and LONG ANSWER, matched ignoring
		// case, hide the choice section; any other name shows it.
		if (model.getName().equalsIgnoreCase("RATING")) {

			llchoice.setVisibility(View.GONE);
		} else if (model.getName().equalsIgnoreCase("Scaling")) {

			llchoice.setVisibility(View.GONE);
		} else if (model.getName().equalsIgnoreCase("DATE")) {

			llchoice.setVisibility(View.GONE);
		} else if (model.getName().equalsIgnoreCase("SHORT ANSWER")) {

			llchoice.setVisibility(View.GONE);
		} else if (model.getName().equalsIgnoreCase("LONG ANSWER")) {

			llchoice.setVisibility(View.GONE);
		} else {
			llchoice.setVisibility(View.VISIBLE);

		}
		radioprivate=(RadioButton)dialog.findViewById(R.id.radioprivate);
		radiopublic=(RadioButton)dialog.findViewById(R.id.radiopublic);
		answer=(EditText)dialog.findViewById(R.id.answer);
		cbox=(CheckBox) dialog.findViewById(R.id.cbox);
		shareonpollfactory=(RadioButton)dialog.findViewById(R.id.shareonpollfactory);
		shareonchannels=(RadioButton)dialog.findViewById(R.id.shareonchannels);
		ImageView imgIcon=(ImageView) dialog.findViewById(R.id.imgicon);
		Picasso.with(this).load(polllist.get(pos).getImage()).placeholder(R.drawable.left_drawer_bg).into(imgIcon);
		TextView txttitle=(TextView) dialog.findViewById(R.id.txttitle);
		txttitle.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Bold.ttf"));
		txttitle.setText(polllist.get(pos).getName());
		ImageView cross=(ImageView) dialog.findViewById(R.id.cross);
		TextView submit=(TextView) dialog.findViewById(R.id.submit);
		TextView share=(TextView) dialog.findViewById(R.id.share);
		submit.setTypeface(FontTypeface.getTypeFace(this,"Roboto-Bold.ttf"));
		share.setTypeface(FontTypeface.getTypeFace(this,"Roboto-Bold.ttf"));
		llsubmit=(LinearLayout)dialog.findViewById(R.id.llsubmit);
		llshare=(LinearLayout)dialog.findViewById(R.id.llshare);
		// Each dialog starts on the submit step, and the share step appears only after a create
		// reply.
		llsubmit.setVisibility(View.VISIBLE);
		llshare.setVisibility(View.GONE);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				create_poll(pos);
			}
		});

		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share_poll();
			}
		});
		Spinner spinner=(Spinner) dialog.findViewById(R.id.spnr);
		// Duration choices come from the category string array resource, and the listener stores
		// the picked text in expiaryTime.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.category, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				expiaryTime = (String) adapterView.getItemAtPosition(i);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		Spinner albumspinner=(Spinner)dialog.findViewById(R.id.spinner);
		// Picking an entry here stores it in channel, which share_poll requires before it sends
		// anything.
		SpinnerAdapter albumdataAdapter = new SpinnerAdapter(getApplicationContext(),channelList);
		albumspinner.setAdapter(albumdataAdapter);
		albumspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1,
									   int pos, long arg3) {
				channel =  (Channel) parent.getItemAtPosition(pos);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		cross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		// The size is set after show() so the dialog fills the screen in both directions.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public void create_poll(int pos){
		Cmd cmd=new CMD_CreatePoll();
		// An empty question only shows a toast, with no request sent and no progress dialog shown.
		if(etQuestion.getText().toString().length()>0) {
			Util.showProDialog(this);
			cmd.addData("question", etQuestion.getText().toString());
			cmd.addData("is_mandatory", "YES");
			// If neither radio button in a pair is checked, that key is left out of the request.
			if (radioprivate.isChecked())
				cmd.addData("poll_publish", "PRIVATE");
			else if (radiopublic.isChecked())
				cmd.addData("poll_publish", "PUBLIC");
			if (shareonpollfactory.isChecked())
				cmd.addData("share_on", "POLLFACTORY");
			else if (shareonchannels.isChecked())
				cmd.addData("share_on", "CHANNEL");
			cmd.addData("option", answer.getText().toString());
			// The checkbox maps to "YES" when checked and "NO" otherwise.
			cmd.addData("share_on_mbroadcast", cbox.isChecked() ? "YES" : "NO");
			cmd.addData("poll_duration", expiaryTime);
			// pos is the grid position captured when the dialog opened, so the type id matches the
			// tapped cell.
			cmd.addData("action_type_id", polllist.get(pos).getId());

			// No response class is given, so onWSResultEvent reads this reply from respStr instead
			// of a parsed object.
			WSInteraction.getInstance("post", cmd.getJsonData(),
					cmd.getCmd(), null, this).execute();
		}
		else{
			Toast.makeText(this, "Please Enter a Valid Question", Toast.LENGTH_SHORT).show();
		}
	}

	public void share_poll(){
		// channel stays null until a spinner entry is selected; without one, only a toast is
		// shown.
		if(channel!=null) {
			Util.showProDialog(this);
			Cmd cmd = new CMD_Share_Poll();
			cmd.addData("question_id", question_id);
			cmd.addData("channel_id", channel.getChannel_id());
			WSInteraction.getInstance("post", cmd.getJsonData(),
					cmd.getCmd(), null, this).execute();
		}
		else{
			Toast.makeText(this, "No Channel!!", Toast.LENGTH_SHORT).show();
		}
	}

	public void getprivatechannellist() {
		Cmd cmd = new CMDGetChannelDropDownList();
		// The channel list is requested for the mobile number saved in app preferences.
		cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
		WSInteraction.getInstance("post", cmd.getJsonData(),
				cmd.getCmd(), ChannelListParser.class, this).execute();
	}

	private void setMessageListData(NetworkResponse nResponse) {
		// The list is cleared first, so a repeated reply replaces the channels instead of
		// appending to them.
		channelList.clear();
		ChannelListParser channelListParser = (ChannelListParser) nResponse.data;
		for (Channel channel : channelListParser.getChannels()) {
			channelList.add(channel);
		}
	}
}
