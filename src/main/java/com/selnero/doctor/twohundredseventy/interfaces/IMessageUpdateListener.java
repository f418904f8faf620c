/*
 * Callback contract that hands one updated ChannelMessage to whoever implements it.
 */
package com.selnero.doctor.twohundredseventy.interfaces;

import com.selnero.doctor.twohundredseventy.datamodels.ChannelMessage;

public interface IMessageUpdateListener {

    public void onMessageUpdated(ChannelMessage updatedMsg);
}
