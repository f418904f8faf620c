/*
 * Background service that requests a channel's messages after a given last id and takes the reply
 * through the WSEventListener callback. getMessageList builds a CMDGetChannelMessages command from
 * the stored mobile number and the channel details. It hands the command to WSInteraction with
 * this service as listener. onWSResultEvent later sends successful message-list and add-message
 * replies to setMessageListData and logs failures.
 */
package com.selnero.doctor.twohundredseventy.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.datamodels.MessageListParser;
import com.selnero.doctor.twohundredseventy.network.NetworkResponse;
import com.selnero.doctor.twohundredseventy.network.WSEventListener;
import com.selnero.doctor.twohundredseventy.network.WSInteraction;
import com.selnero.doctor.twohundredseventy.network.cmds.CMDGetChannelMessages;
import com.selnero.doctor.twohundredseventy.network.cmds.Cmd;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;

public class SyncService extends IntentService implements WSEventListener {

    private String channel_name;
    private long channel_id;

    /**
     * IntentService uses the name passed here to name its worker thread.
     */
    public SyncService() {
        super(SyncService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }

    /**
     * No request is sent when no mobile number is stored. The last id is sent as a string, so 42
     * becomes "42", while channel id and is_admin keep the types they are given.
     */
    private void getMessageList(long lstid,Long channelId,String channel_name){

        String mobileNo = AppPreferences.getInstance(this).getMobileNo();
        if(mobileNo != null){
            Cmd cmd = new CMDGetChannelMessages();
            cmd.addData("channel_id",channelId);
            cmd.addData("channel_name",channel_name);
            cmd.addData("last_id", "" + lstid);
            cmd.addData("app_key", "MBROADCAST");
            cmd.addData("mobile", mobileNo);
            cmd.addData("is_admin", 0);

            WSInteraction.getInstance("post", cmd.getJsonData(),
                    cmd.getCmd(), MessageListParser.class, this).execute();
        }
    }

    /**
     * Runs when WSInteraction finishes. The action string tells which command the reply belongs
     * to, and any other successful action is ignored.
     */
    @Override
    public void onWSResultEvent(NetworkResponse nResponse) {
        if (nResponse.isSuccess()) {
            if (nResponse.action.equals("add_message_revised")) {
                setMessageListData(nResponse);
            }
            else if(nResponse.action.equals("get_channel_messages_list")){
                setMessageListData(nResponse);
            }
        }
        else {
            Log.v(getString(R.string.app_name)+"SyncService",nResponse.getMessage());
        }
    }

    private void setMessageListData(NetworkResponse nResponse) {
    }

    /**
     * Packs the whole response into a Message bundle under the key "Serializable", so a receiver
     * reads it back with getSerializable on that key.
     */
    private Message createResponseMessage(NetworkResponse nResponse) {
        Message msg = new Message();
        Bundle msgData = new Bundle();
        msgData.putSerializable("Serializable",nResponse);
        msg.setData(msgData);
        return msg;
    }
}
