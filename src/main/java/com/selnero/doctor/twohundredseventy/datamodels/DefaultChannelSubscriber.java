package com.selnero.doctor.twohundredseventy.datamodels;

/**
 * One number of a channel's default subscriber list: the same fields as a chat user row.
 */
public class DefaultChannelSubscriber extends ChatUserListModel {
}
