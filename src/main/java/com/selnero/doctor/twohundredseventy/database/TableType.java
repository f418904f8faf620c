package com.selnero.doctor.twohundredseventy.database;

/**
 * The app's SQLite tables, each with the name the DAOs query it by.
 */
public enum TableType {
    ChannelTable("channel"),
    SubscriberTable("subscriber"),
    OFFLINEMESSAGETABLE("offline_message"),
    NOTIFICATIONTable("notification"),
    NotificationChatTable("notificationchat"),
    ChatTable("global_notification"),
    CHATMESSAGETABLE("chat_message");

    private final String tableName;

    TableType(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }
}
