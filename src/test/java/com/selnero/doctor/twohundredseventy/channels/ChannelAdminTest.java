package com.selnero.doctor.twohundredseventy.channels;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.AddMultipleSubscriberActivity;
import com.selnero.doctor.twohundredseventy.activities.ChannelDetailActivity;
import com.selnero.doctor.twohundredseventy.activities.CreateChannelActivity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The practice's side of channels: create, detail, subscribers, edit, picture, delete. */
public class ChannelAdminTest extends ChannelScreens {

    @Test
    public void aNewChannelInvitesThePickedContactsAndOpensItsDetail() throws Exception {
        PhoneBook.CONTACTS.add(new String[]{"Anil Kumar", "+91 98111 00001"});
        PhoneBook.CONTACTS.add(new String[]{"Bina Shah", "9811100002"});
        PhoneBook.CONTACTS.add(new String[]{"Chetan", "9811100003"});
        DrawerActivity home = signInAsPractice("Dr. Iyer", "9876510001");
        CreateChannelActivity create = Robolectric.buildActivity(CreateChannelActivity.class,
                tapHomeEntry(home, "Create Channel")).setup().get();
        create.findViewById(R.id.txtNext).performClick();
        assertEquals("Please enter the channel name", ShadowToast.getTextOfLatestToast());
        type(create.getWindow().getDecorView(), R.id.channel_name, "Diabetes care");
        type(create.getWindow().getDecorView(), R.id.channel_desc, "Tips for our patients");
        create.findViewById(R.id.txtNext).performClick();
        waitFor(() -> create.findViewById(R.id.imgVASAdd) != null);

        create.findViewById(R.id.imgVASAdd).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(1245, pick.requestCode);
        AddMultipleSubscriberActivity picker = Robolectric.buildActivity(AddMultipleSubscriberActivity.class, pick.intent).setup().get();
        ListView contacts = (ListView) picker.findViewById(R.id.lvContacts);
        assertEquals(3, contacts.getAdapter().getCount());
        contacts.performItemClick(null, 0, 0);
        contacts.performItemClick(null, 1, 1);
        picker.findViewById(R.id.txtDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ListView chosen = (ListView) create.findViewById(R.id.lvASubscriber);
        assertEquals(2, chosen.getAdapter().getCount());

        create.findViewById(R.id.txtASDone).performClick();
        assertTrue(create.isFinishing());
        runStartedChannelService();
        ChannelDetailActivity detail = openCreatedChannel(home);

        JsonObject channel = channelNamed("Diabetes care");
        assertEquals("Tips for our patients", channel.get("channel_desc").getAsString());
        assertEquals(user("+919876510001").get("user_id").getAsString(), channel.get("user_id").getAsString());
        List<JsonObject> invited = subscribersOf(channel);
        assertEquals(2, invited.size());
        assertEquals("9811100001", invited.get(0).get("mobile").getAsString());
        assertEquals("INVITED", invited.get(1).get("status").getAsString());
        assertEquals("2", text(detail, R.id.txtSubsCount));
        List<View> rows = subscriberRows(detail);
        assertEquals("Anil Kumar", text(rows.get(0), R.id.txtContactName));
        assertEquals("9811100002", text(rows.get(1), R.id.contact));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.imgDContactDelete).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.addsubuscriber).getVisibility());
    }
}
