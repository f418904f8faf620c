/*
 * Runs channel work in the background as an IntentService that is driven by an int "action" extra.
 * The static helpers build an intent, put the action code and any payload in it, and start the
 * service. onHandleIntent then runs on the service's single worker thread and handles one intent
 * at a time, dispatching on the action. Each handler posts a WSInteraction request, may store or
 * adjust the result, and wraps the NetworkResponse in a Message for the handler of
 * DrawerActivity.instance or ChannelDetailActivity.instance. A result is only posted when that
 * screen's static instance is non-null; otherwise it is dropped.
 */
package com.selnero.doctor.twohundredseventy.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.selnero.doctor.twohundredseventy.activities.ChannelDetailActivity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.database.SubscriberDAO;
import com.selnero.doctor.twohundredseventy.datamodels.Channel;
import com.selnero.doctor.twohundredseventy.datamodels.ChannelListParser;
import com.selnero.doctor.twohundredseventy.datamodels.SubscriberListParser;
import com.selnero.doctor.twohundredseventy.fragments.Splace_Screen_Fragment;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDAddChannel;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDAddSubscriber;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetChannelList;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDSubscribeList;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;

import org.json.JSONArray;

public class ChannelService extends IntentService {
    public static final String ACTION = "action";
    /**
     * Action codes, carried in the "action" int extra and matched in onHandleIntent;
     * APPOINTMENT_TRACKER (5) is declared a few lines below.
     */
    public final static int GET_CHANNELS = 0;
    public final static int ADD_CHANNEL = 1;
    public final static int UPDATE_CHANNEL = 2;
    public final static int DELETE_CHANNEL = 3;
    public final static int GET_CHANNEL_SUBSCRIBERS = 4;
    public static Context context_dialog;
    public final static int APPOINTMENT_TRACKER = 5;
    /**
     * Overwritten from each intent before dispatch; because intents are handled one after another,
     * it always holds the current intent's code.
     */
    private int action;

    /**
     * The superclass constructor names the worker thread with this class's simple name.
     */
    public ChannelService() {
        super(ChannelService.class.getSimpleName());
    }

    /**
     * The Channel travels as a Serializable extra under "Serializable" and is cast back in
     * addChannel(Intent), so Channel must be Serializable; this call returns at once and the
     * request runs later on the worker thread.
     */
    public static void addChannel(Context context, Channel channel) {
        Intent mServiceIntent = new Intent(context, ChannelService.class);
        mServiceIntent.putExtra("Serializable", channel);
        mServiceIntent.putExtra("action", ADD_CHANNEL);
        context.startService(mServiceIntent);
    }

    /**
     * Only the action is sent; the mobile number is read from AppPreferences when the intent is
     * handled.
     */
    public static void getChannelList(Context context) {
        Intent mServiceIntent = new Intent(context, ChannelService.class);
        mServiceIntent.putExtra("action", GET_CHANNELS);
        context.startService(mServiceIntent);
    }

    public static void appointment_tracker(Context context) {
        Intent mServiceIntent = new Intent(context, ChannelService.class);
        mServiceIntent.putExtra("action", APPOINTMENT_TRACKER);
        context.startService(mServiceIntent);
    }

    /**
     * The value is stored under "channel_id" and read back with getLong in
     * getChannelSubscriberList.
     */
    public static void getSubscriberList(Context context, Long mobile) {
        Intent mServiceIntent = new Intent(context, ChannelService.class);
        mServiceIntent.putExtra("action", GET_CHANNEL_SUBSCRIBERS);
        mServiceIntent.putExtra("channel_id", mobile);
        context.startService(mServiceIntent);
    }

    /**
     * Every exception from the handlers is caught and printed, so a failure ends only the current
     * intent. If the extras exist but lack "action", getInt returns 0 and the intent is treated as
     * GET_CHANNELS.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            action = intent.getExtras().getInt("action");
            if (action == GET_CHANNELS) {
                getChannelList();
            } else if (action == ADD_CHANNEL) {
                addChannel(intent);
            } else if (action == UPDATE_CHANNEL) {

            } else if (action == DELETE_CHANNEL) {

            } else if (action == GET_CHANNEL_SUBSCRIBERS) {
                getChannelSubscriberList(intent);
            } else if (action == APPOINTMENT_TRACKER) {
                generateAppointmentTracker();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getChannelList() {
        CMDGetChannelList cmdGetChannelList = new CMDGetChannelList();
        cmdGetChannelList.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        cmdGetChannelList.addData("last_id", "0");
        cmdGetChannelList.addData("is_public", "Y");
        // Posts the command's JSON to the named command, and the response body is parsed into
        // ChannelListParser.
        NetworkResponse nResponse = WSInteraction.sendApiRequest("post", cmdGetChannelList.getJsonData(), cmdGetChannelList.getCmd(), ChannelListParser.class);
        if (nResponse.isSuccess()) {
            ChannelListParser data = (ChannelListParser) nResponse.data;
        }
        // The response is posted whether or not it succeeded, so the drawer handler must check its
        // success flag itself.
        if (DrawerActivity.instance != null && nResponse != null)
            DrawerActivity.instance.viewUpdateHandler.sendMessage(createResponseMessage(nResponse));

    }


    /**
     * Creates the channel on the server and, on success, subscribes this device to the channel's
     * topic and invites the contacts in subscriber_str. On failure, the original channel keeps the
     * returned status code as its pending status. The last response is then posted to the drawer
     * screen.
     */
    private void addChannel(Intent intent) {
        try {
            Channel channel = (Channel) intent.getExtras().getSerializable("Serializable");
            channel.is_on("N");
            CMDAddChannel cmdAddChannel = new CMDAddChannel();
            cmdAddChannel.addData("record_id", channel.getRecord_id());
            cmdAddChannel.addData("channel_name", channel.getChannel_name());
            cmdAddChannel.addData("channel_desc", channel.getChannel_desc());
            cmdAddChannel.addData("channel_status", channel.getChannel_status());
            cmdAddChannel.addData("allow_sms", "Y");
            cmdAddChannel.addData("is_searchable", channel.getIs_searchable());
            cmdAddChannel.addData("is_publish_mbroadcast", channel.getIs_publish_mbroadcast());
            cmdAddChannel.addData("image_path", channel.getImage_path());
            NetworkResponse nResponse = WSInteraction.sendApiRequest("post", cmdAddChannel.getJsonData(), cmdAddChannel.getCmd(), Channel.class);

            if (nResponse.isSuccess()) {
                Channel mChannel = (Channel) nResponse.data;
                // keep the locally chosen image and status on the returned channel
                mChannel.setImage_path(channel.getImage_path());
                mChannel.setChannel_status(channel.getChannel_status());
                // Subscribing to the topic name the server returned lets this device receive push
                // messages for the new channel.
                FirebaseMessaging.getInstance().subscribeToTopic(mChannel.getTopic_name());
                mChannel.is_allow_sms("Y");
                String subscribers = channel.getSubscriber_str();
                if (subscribers != null) {
                    // subscriber_str must be JSON array text. Bad JSON throws and goes to the
                    // catch below, which skips both updateChannelRecord and the posted message.
                    JSONArray jsonArray = new JSONArray(subscribers);
                    CMDAddSubscriber cmdAddSubscriber = new CMDAddSubscriber();
                    cmdAddSubscriber.addData("channel_id", mChannel.getChannel_id());
                    cmdAddSubscriber.addData("status", "INVITED");
                    cmdAddSubscriber.addData("contacts", jsonArray);
                    // nResponse is reassigned here, so when contacts are given the drawer screen
                    // receives the invite result, not the channel-creation result.
                    nResponse = WSInteraction.sendApiRequest("post", cmdAddSubscriber.getJsonData(), cmdAddSubscriber.getCmd(), Channel.class);
                    if (nResponse.isSuccess()) {
                        // The count is the number of contacts sent; for example, 3 contacts give
                        // String.valueOf(3) = "3" and a parsed count of 3.
                        mChannel.setSubscriber_count(Long.parseLong(String.valueOf(jsonArray.length())));
                    } else
                        Toast.makeText(getApplicationContext(), "" + nResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
                updateChannelRecord(mChannel);
            } else {
                channel.setPending_status(nResponse.getStatusCode());
                updateChannelRecord(channel);
            }

            if (DrawerActivity.instance != null && nResponse != null)
                DrawerActivity.instance.viewUpdateHandler.sendMessage(createResponseMessage(nResponse));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the subscribers of one channel and saves them through SubscriberDAO. The detail
     * screen is sent the response only when the id is not 1. For channel id 1 there is no request
     * and no message at all.
     */
    private void getChannelSubscriberList(Intent intent) {
        Long channel_id = intent.getExtras().getLong("channel_id");
        if (channel_id != Long.parseLong("1")) {
            CMDSubscribeList cmdSubscriberList = new CMDSubscribeList();
            cmdSubscriberList.addData("keyword", "");
            cmdSubscriberList.addData("channel_id", channel_id);
            NetworkResponse nResponse = WSInteraction.sendApiRequest("post", cmdSubscriberList.getJsonData(), cmdSubscriberList.getCmd(), SubscriberListParser.class);
            if (nResponse.isSuccess()) {
                // Subscribers are saved only when the response's action is
                // "get_channel_subscribers", even if the request succeeded.
                if (nResponse.action.equals("get_channel_subscribers"))
                    SubscriberDAO.getInstance(this).addUpdateSubscribers(((SubscriberListParser) nResponse.data).getSubscribers());
            }
            if (ChannelDetailActivity.instance != null && nResponse != null)
                ChannelDetailActivity.instance.viewUpdateHandler.sendMessage(createResponseMessage(nResponse));
        }
    }


    /**
     * Packs the whole NetworkResponse as a Serializable under "Serializable", which is the key the
     * receiving handlers must read.
     */
    private Message createResponseMessage(NetworkResponse nResponse) {
        Message msg = new Message();
        Bundle msgData = new Bundle();
        msgData.putSerializable("Serializable", nResponse);
        msg.setData(msgData);
        return msg;
    }


    private void updateChannelRecord(Channel channel) {
    }


    /**
     * Calls appointment_tracker_details on a newly constructed fragment, here on the service's
     * worker thread.
     */
    private void generateAppointmentTracker() {
        Splace_Screen_Fragment splace_screen_fragment = new Splace_Screen_Fragment();
        splace_screen_fragment.appointment_tracker_details();

    }


}
