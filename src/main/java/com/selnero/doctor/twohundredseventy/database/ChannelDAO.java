/*
 * Reads and writes rows of the SQLite channel table through the shared DatabaseMgr. One instance
 * is created on the first getInstance call and then reused. Update and delete methods find the row
 * by channel_id and report success only when exactly one row changed. The list and single-channel
 * queries turn each row into a Channel with getChannelObj, walking the cursor from its first row
 * and closing it before returning. getContentValueObj does the reverse mapping, from a Channel to
 * column values.
 */
package com.selnero.doctor.twohundredseventy.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selnero.doctor.twohundredseventy.datamodels.Channel;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import java.util.ArrayList;

public class ChannelDAO {

    private DatabaseMgr databaseMgr;
    /**
     * Lazily created singleton. It keeps the DatabaseMgr obtained from the context passed on the
     * first call.
     */
    private static ChannelDAO instance = null;

    //==================== define columns ===================================
    public static final String TABLE_NAME 		= "channel";
    /**
     * Column names for the channel table, used as projection entries, where-clause names and
     * ContentValues keys. IS_ON maps to the is_push column.
     */
    public static final String RECORD_ID 		= "record_id";
    public static final String CHANNEL_ID 		= "channel_id";
    public static final String USER_ID 			= "user_id";
    public static final String CHANNEL_NAME 	= "channel_name";
    public static final String CHANNEL_IMAGE    = "channel_image";
    public static final String channel_status   = "channel_status";
    public static final String CHANNEL_DESC 	= "channel_desc";
    public static final String ADDED_ON 		= "added_on";
    public static final String IS_MUTE 		    = "is_mute";
    public static final String IS_ON 		    = "is_push";
    public static final String ALLOW_SMS 	    = "allow_sms";
    public static final String SUBSCRIBER_ID	= "subscriber_id";
    public static final String SUBSCRIBER_STR	= "subscriber_str";
    public static final String UNREAD_COUNT		= "unread_count";
    public static final String SUBSCRIBERS_COUNT= "subscribers_count";
    public static final String PENDING_STATUS 	= "pending_status";
    public static final String IMAGE_PATH 		= "image_path";
    public static final String MODIFIED 		= "modified";
    public static final String IS_SEARCHABLE 	= "is_searchable";
    public static final String IS_PUBLISH_MBROADCAST = "is_publish_mbroadcast";
    public static final String IS_SUBSCRIBE 	= "is_subscribe";
    public static final String IS_FAVOURITE 	= "is_favourite";
    public static final String TOPIC_NAME 	= "topic_name";


    public static final String ITEM_POSTION 	= "item_postion";




    /**
     * Projection used by the list queries and getChannel. It holds the 23 columns that
     * getChannelObj reads, so any column read there must be listed here too.
     */
    public static final String[] field = {RECORD_ID,CHANNEL_ID,USER_ID,CHANNEL_NAME,CHANNEL_IMAGE,
                                          CHANNEL_DESC,channel_status,ALLOW_SMS,ADDED_ON,IS_MUTE,IS_ON,UNREAD_COUNT,
                                          SUBSCRIBER_STR,SUBSCRIBER_ID,IMAGE_PATH,SUBSCRIBERS_COUNT,PENDING_STATUS,
                                          MODIFIED,IS_SEARCHABLE,IS_PUBLISH_MBROADCAST,IS_SUBSCRIBE,IS_FAVOURITE,TOPIC_NAME
                                       };

    private ChannelDAO(Context ctx)
    {
        databaseMgr = DatabaseMgr.getInstance(ctx);
    }

    /**
     * Every later call returns the first instance, whatever context it passes.
     */
    public static ChannelDAO getInstance(Context context)
    {
        if (instance == null) {
            instance = new ChannelDAO(context);
        }
        return instance;
    }

    /**
     * Sets the image link. Returns true only when exactly one row with this channel_id changed, so
     * a missing channel gives false.
     */
    public boolean updateChannelImage(Long channel_id,String link)
    {
        ContentValues values = new ContentValues();
        values.put(CHANNEL_IMAGE, link);
        int ret = databaseMgr.updateTable(TABLE_NAME, values, CHANNEL_ID + "='" + channel_id + "'", null);
        return (ret == 1);
    }

    /**
     * Returns the channel's record_id, or null when no row matches or the query throws. The
     * finally block closes the cursor in every case.
     */
    public Long getChannelRecordId(Long channel_id)
    {
        Cursor c = null;
        try
        {
            c = databaseMgr.queryTable(TABLE_NAME, new String[] {RECORD_ID},CHANNEL_ID + "='" + channel_id + "'", null, null, null, null);
            c.moveToFirst();
            if(c.getCount() > 0)
            {
                return c.getLong(c.getColumnIndex(RECORD_ID));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        } finally {
           if(c != null){
               c.close();
           }
        }
        return null;
    }

    /**
     * Same lookup as getChannelRecordId, for subscriber_id. Returns null when the channel is
     * absent.
     */
    public Long getSubscriberId(Long channel_id)
    {
        Cursor c = null;
        try
        {
            c = databaseMgr.queryTable(TABLE_NAME, new String[] {SUBSCRIBER_ID},CHANNEL_ID + "='" + channel_id + "'", null, null, null, null);
            c.moveToFirst();
            if(c.getCount() > 0)
            {
                return c.getLong(c.getColumnIndex(SUBSCRIBER_ID));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        } finally {
            if(c != null){
                c.close();
            }
        }
        return null;
    }

    /**
     * Removes the channel row. Returns true only when exactly one row was deleted.
     */
    public boolean deleteChannel(Long id)
    {
        int ret = databaseMgr.deleteTableRow(TABLE_NAME, CHANNEL_ID + "='" + id + "'", null);
        return (ret == 1);
    }

    public void delete_table()
    {
        databaseMgr.clearDbTable(ChannelDAO.TABLE_NAME);
    }

    /**
     * Passes the id as a bound argument. Returns true only when exactly one row matches, so zero
     * rows and duplicate rows both give false.
     */
    public boolean containsChannel(String id){
        Cursor c = databaseMgr.queryTable(ChannelDAO.TABLE_NAME, new String[] {ChannelDAO.CHANNEL_ID},
                ChannelDAO.CHANNEL_ID + "=?", new String[] {String.valueOf(id)},
                null, null, null );
        boolean returnVal = (c.getCount() == 1);
        c.close();
        return returnVal;
    }

    /**
     * Stores the status string in is_mute as given. The one-row rule decides the result.
     */
    public boolean updateMuteStatus(Long channelId, String status)
    {
        ContentValues values = new ContentValues();
        values.put(IS_MUTE, status);
        int ret = databaseMgr.updateTable(TABLE_NAME, values, CHANNEL_ID + "='" + channelId + "'", null);
        return (ret == 1);
    }

    /**
     * Writes to the is_push column, the one behind IS_ON, under the same one-row rule.
     */
    public boolean updateOnOffStatus(Long channelId, String status)
    {
        ContentValues values = new ContentValues();
        values.put(IS_ON, status);
        int ret = databaseMgr.updateTable(TABLE_NAME, values, CHANNEL_ID + "='" + channelId + "'", null);
        return (ret == 1);
    }

    public boolean updateFavouriteStatus(Long channelId, String status)
    {
        ContentValues values = new ContentValues();
        values.put(IS_FAVOURITE, status);
        int ret = databaseMgr.updateTable(TABLE_NAME, values, CHANNEL_ID + "='" + channelId + "'", null);
        return (ret == 1);
    }


    /**
     * Stores the new subscriber count. Returns true when exactly one row changed.
     */
    public boolean updateSubscrinberCount(Long channelId, int count)
    {
        ContentValues values = new ContentValues();
        values.put(SUBSCRIBERS_COUNT, count);
        int ret = databaseMgr.updateTable(TABLE_NAME, values, CHANNEL_ID + "='" + channelId + "'", null);
        return (ret == 1);
    }


    /**
     * Passes the date through Util.timeInModifiedFormat before storing it. The list queries sort
     * on this column, so the stored form sets their order.
     */
    public boolean updateModified(Long channelId, String date)
    {
        ContentValues values = new ContentValues();
        values.put(MODIFIED, Util.timeInModifiedFormat(date));
        int ret = databaseMgr.updateTable(TABLE_NAME, values, CHANNEL_ID + "='" + channelId + "'", null);
        return (ret == 1);
    }

    /**
     * Lists every channel, most recently modified first, with its count of unread messages. The
     * subquery counts messages with is_read=0 per channel_id. The LEFT JOIN keeps channels that
     * have no such messages, and for them unreadcount is NULL. The count then replaces the
     * unread_count value that getChannelObj read: a channel with 3 unread rows in message gets
     * unread_count 3.
     */
    public ArrayList<Channel> getChannels() {
        String sql = "SELECT channel.* , message.unreadcount FROM channel "+
                "LEFT JOIN "+
                "(SELECT  channel_id,count(message.msg_id) AS unreadcount  FROM message WHERE is_read=0 group by channel_id) "+
                "AS message "+
                "ON message.channel_id = channel.channel_id "+
                "order by channel.modified DESC";
        Cursor c = databaseMgr.rawQuery(sql, null);
        int rowCount = c.getCount();
        c.moveToFirst();
        ArrayList<Channel> res = new ArrayList<Channel>();
        // moveToFirst and then one moveToNext per row visits each row once. An empty result gives
        // an empty list.
        for (int i=0; i<rowCount; i++) {
            Channel channel = getChannelObj(c);
            channel.setUnread_count(c.getLong(c.getColumnIndex("unreadcount")));
            res.add(channel);
            c.moveToNext();
        }
        c.close();
        return res;
    }

    /**
     * Channels whose status contains PRIVATE or DEFAULT anywhere in its text, because LIKE with %
     * on both sides matches substrings. Newest modified first.
     */
    public ArrayList<Channel> getPrivateChannels()
    {
        Cursor c = null;
        c = databaseMgr.queryTable(TABLE_NAME,field,channel_status + " LIKE '%PRIVATE%'  OR "+channel_status + " LIKE '%DEFAULT%' ", null, null, null, MODIFIED+" DESC");
        int rowCount = c.getCount();
        c.moveToFirst();
        ArrayList<Channel> res = new ArrayList<Channel>();
        for (int i=0; i<rowCount; i++) {
            Channel channel = getChannelObj(c);
            res.add(channel);
            c.moveToNext();
        }
        c.close();
        return res;
    }

    /**
     * Channels whose status contains PUBLIC or whose is_searchable contains Y. The parentheses
     * around the OR make is_subscribe=0 apply to both cases. Newest modified first.
     */
    public ArrayList<Channel> getPublicChannels()
    {
        Cursor c = null;
        c = databaseMgr.queryTable(TABLE_NAME,field,"("+channel_status + " LIKE '%PUBLIC%'  OR "+IS_SEARCHABLE+" LIKE '%Y%' ) AND is_subscribe=0", null, null, null,MODIFIED+" DESC");
        int rowCount = c.getCount();
        c.moveToFirst();
        ArrayList<Channel> res = new ArrayList<Channel>();
        for (int i=0; i<rowCount; i++) {
            Channel channel = getChannelObj(c);
            res.add(channel);
            c.moveToNext();
        }
        c.close();
        return res;
    }

    /**
     * Channels whose subscriber_id is 0, newest modified first.
     */
    public ArrayList<Channel> getMyChannels()
    {
        Cursor c = databaseMgr.queryTable(TABLE_NAME,field,SUBSCRIBER_ID+"=0",null,null,null,MODIFIED+" DESC");
        int rowCount = c.getCount();
        c.moveToFirst();
        ArrayList<Channel> res = new ArrayList<Channel>();
        for (int i=0; i<rowCount; i++) {
            Channel channel = getChannelObj(c);
            res.add(channel);
            c.moveToNext();
        }
        c.close();
        return res;
    }

    /**
     * Rows with is_subscribe=1. The empty order-by string leaves the row order to the database.
     */
    public ArrayList<Channel> getMySubscriber()
    {
        Cursor c = databaseMgr.queryTable(TABLE_NAME,field,IS_SUBSCRIBE+"=1",null,null,null,"");
        int rowCount = c.getCount();
        c.moveToFirst();
        ArrayList<Channel> res = new ArrayList<Channel>();
        for (int i=0; i<rowCount; i++) {
            Channel channel = getChannelObj(c);
            res.add(channel);
            c.moveToNext();
        }
        c.close();
        return res;
    }

    /**
     * Channels whose status contains DEFAULT, sorted by modified in ascending order, unlike the
     * other lists.
     */
    public ArrayList<Channel> getMyDeafaultChannel()
    {
        Cursor c = databaseMgr.queryTable(TABLE_NAME,field,channel_status+" LIKE '%DEFAULT%' ",null,null,null,MODIFIED);
        int rowCount = c.getCount();
        c.moveToFirst();
        ArrayList<Channel> res = new ArrayList<Channel>();
        for (int i=0; i<rowCount; i++) {
            Channel channel = getChannelObj(c);
            res.add(channel);
            c.moveToNext();
        }
        c.close();
        return res;
    }

    /**
     * Returns the channel with this id, or null when none matches. If several rows match, the
     * first one is used.
     */
    public Channel getChannel(Long channel_id)
    {
        Cursor c = databaseMgr.queryTable(TABLE_NAME, field,CHANNEL_ID + "='" + channel_id + "'", null, null, null, null);
        int rowCount = c.getCount();
        Channel channel = null;
        c.moveToFirst();
        if (rowCount > 0)
        {
            channel = getChannelObj(c);
        }
        c.close();
        return channel;
    }

    //===================== Create ContentValues from channel object to insert in database =============
    private ContentValues getContentValueObj(Channel channel)
    {
        // Returns null for a null channel. Otherwise each of the 23 columns in field gets the
        // matching value from the channel, keyed by column name.
        ContentValues values = null;
        if(channel != null)
        {
            values = new ContentValues();
            values.put(RECORD_ID,channel.getRecord_id());
            values.put(USER_ID,channel.getUser_id());
            values.put(ADDED_ON,channel.getAdded_on());
            values.put(ALLOW_SMS,channel.is_allow_sms());
            values.put(CHANNEL_DESC,channel.getChannel_desc());
            values.put(CHANNEL_ID,channel.getChannel_id());
            values.put(CHANNEL_IMAGE,channel.getChannel_image());
            values.put(CHANNEL_NAME,channel.getChannel_name());
            values.put(IS_MUTE,channel.is_mute());
            values.put(IS_ON,channel.is_on());
            values.put(channel_status,channel.getChannel_status());
            values.put(SUBSCRIBER_ID,channel.getSubscriber_id());
            values.put(SUBSCRIBER_STR,channel.getSubscriber_str());
            values.put(UNREAD_COUNT,channel.getUnread_count());
            values.put(SUBSCRIBERS_COUNT,channel.getSubscriber_count());
            values.put(PENDING_STATUS,channel.getPending_status());
            values.put(IMAGE_PATH,channel.getImage_path());
            values.put(MODIFIED,channel.getModified());
            values.put(IS_SEARCHABLE,channel.getIs_searchable());
            values.put(IS_PUBLISH_MBROADCAST,channel.getIs_publish_mbroadcast());
            values.put(IS_SUBSCRIBE,channel.getIs_subscribe());
            values.put(IS_FAVOURITE,channel.getIs_favourite());
            values.put(TOPIC_NAME,channel.getTopic_name());
        }

        return values;
    }

    //======================== Create channel object from Cursor after get result from database ============
    private Channel getChannelObj(Cursor c)
    {
        // Reads the cursor's current row, so the caller must position the cursor first. The cursor
        // must also carry every column in field, because each getColumnIndex result is used
        // directly.
        Channel channel = new Channel();
        channel.setRecord_id(c.getLong(c.getColumnIndex(RECORD_ID)));
        channel.setChannel_id(c.getInt(c.getColumnIndex(CHANNEL_ID)));
        channel.setChannel_desc(c.getString(c.getColumnIndex(CHANNEL_DESC)));
        channel.setChannel_image(c.getString(c.getColumnIndex(CHANNEL_IMAGE)));
        channel.setChannel_name(c.getString(c.getColumnIndex(CHANNEL_NAME)));
        channel.setAdded_on(c.getString(c.getColumnIndex(ADDED_ON)));
        channel.is_allow_sms(c.getString(c.getColumnIndex(ALLOW_SMS)));
        channel.is_mute(c.getString(c.getColumnIndex(IS_MUTE)));
        channel.is_on(c.getString(c.getColumnIndex(IS_ON)));
        channel.setChannel_status(c.getString(c.getColumnIndex(channel_status)));
        channel.setImage_path(c.getString(c.getColumnIndex(IMAGE_PATH)));
        channel.setSubscriber_id(c.getLong(c.getColumnIndex(SUBSCRIBER_ID)));
        channel.setSubscriber_str(c.getString(c.getColumnIndex(SUBSCRIBER_STR)));
        channel.setUser_id(c.getInt(c.getColumnIndex(USER_ID)));
        channel.setUnread_count(c.getLong(c.getColumnIndex(UNREAD_COUNT)));
        channel.setSubscriber_count(c.getLong(c.getColumnIndex(SUBSCRIBERS_COUNT)));
        channel.setPending_status(c.getInt(c.getColumnIndex(PENDING_STATUS)));
        channel.setModified(c.getString(c.getColumnIndex(MODIFIED)));
        channel.setIs_searchable(c.getString(c.getColumnIndex(IS_SEARCHABLE)));
        channel.setIs_publish_mbroadcast(c.getString(c.getColumnIndex(IS_PUBLISH_MBROADCAST)));
        channel.setIs_subscribe(c.getInt(c.getColumnIndex(IS_SUBSCRIBE)));
        channel.setIs_favourite(c.getString(c.getColumnIndex(IS_FAVOURITE)));
        channel.setTopic_name(c.getString(c.getColumnIndex(TOPIC_NAME)));
        return channel;
    }

}
