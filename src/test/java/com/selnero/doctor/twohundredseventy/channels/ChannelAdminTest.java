/*
 * Covers the practice's side of channels against backend state: each test signs in as a practice,
 * creates or opens a channel through shared helpers, drives the activities Robolectric builds from
 * the intents they start, and checks both the channels and subscribers tables and the detail
 * screen's rows. Activities that return results are chained by hand: the test builds the started
 * activity from its intent, reads its result code and intent, and delivers them back with
 * receiveResult under the original request. Contacts for the picker come from PhoneBook.CONTACTS,
 * filled before the picker opens.
 */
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

    /**
     * Next with an empty name shows a toast; with name and description it moves to the subscriber
     * step, where two of three contacts are picked. Done finishes the screen, the channel service
     * is run, and the detail shows both invitees, the first stored as ten digits although given as
     * "+91 98111 00001".
     */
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
        // 1245 is the request code for the contact picker, here and on the detail screen's own add
        // flow below.
        assertEquals(1245, pick.requestCode);
        AddMultipleSubscriberActivity picker = Robolectric.buildActivity(AddMultipleSubscriberActivity.class, pick.intent).setup().get();
        ListView contacts = (ListView) picker.findViewById(R.id.lvContacts);
        assertEquals(3, contacts.getAdapter().getCount());
        contacts.performItemClick(null, 0, 0);
        contacts.performItemClick(null, 1, 1);
        picker.findViewById(R.id.txtDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Robolectric does not pass results between separately built activities, so the picker's
        // result intent is handed to the create screen here.
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ListView chosen = (ListView) create.findViewById(R.id.lvASubscriber);
        assertEquals(2, chosen.getAdapter().getCount());

        create.findViewById(R.id.txtASDone).performClick();
        assertTrue(create.isFinishing());
        // Done only finishes the create screen; the backend sees the channel after the started
        // service is run, and only then is the detail screen opened.
        runStartedChannelService();
        ChannelDetailActivity detail = openCreatedChannel(home);

        JsonObject channel = channelNamed("Diabetes care");
        assertEquals("Tips for our patients", channel.get("channel_desc").getAsString());
        assertEquals(user("+919876510001").get("user_id").getAsString(), channel.get("user_id").getAsString());
        List<JsonObject> invited = subscribersOf(channel);
        assertEquals(2, invited.size());
        assertEquals("9811100001", invited.get(0).get("mobile").getAsString());
        assertEquals("INVITED", invited.get(1).get("status").getAsString());
        // The owner case: the count is 2, rows keep name and number, and both the row delete icon
        // and the add button are shown.
        assertEquals("2", text(detail, R.id.txtSubsCount));
        List<View> rows = subscriberRows(detail);
        assertEquals("Anil Kumar", text(rows.get(0), R.id.txtContactName));
        assertEquals("9811100002", text(rows.get(1), R.id.contact));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.imgDContactDelete).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.addsubuscriber).getVisibility());
    }

    /**
     * The popup from the menu item: choosing to type a number reveals the field, submit with it
     * empty shows a toast, and a typed number closes the popup, stores an INVITED row and reloads
     * the count to 1.
     */
    @Test
    public void aTypedNumberIsInvitedAndTheListReloads() throws Exception {
        DrawerActivity home = signInAsPractice("Dr. Menon", "9876510002");
        ChannelDetailActivity detail = createChannel(home, "Heart health");
        assertEquals("0", text(detail, R.id.txtSubsCount));
        shadowOf(detail).clickMenuItem(R.id.grpicn);
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.inputnumber).performClick();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.lleditnumber).getVisibility());
        popup.findViewById(R.id.submit).performClick();
        assertEquals("Please Enter Mobile Number", ShadowToast.getTextOfLatestToast());
        type(popup.getWindow().getDecorView(), R.id.edtName, "9822200001");
        popup.findViewById(R.id.submit).performClick();
        assertTrue(!popup.isShowing());
        waitFor(() -> "1".equals(text(detail, R.id.txtSubsCount)));
        JsonObject row = subscribersOf(channelNamed("Heart health")).get(0);
        assertEquals("9822200001", row.get("mobile").getAsString());
        assertEquals("INVITED", row.get("status").getAsString());
        assertEquals("9822200001", text(subscriberRows(detail).get(0), R.id.contact));
    }

    /**
     * The same number is submitted twice through the add button; each round waits for a count of 1
     * and a dialog, and in the end only one subscriber row exists and the server's duplicate
     * message is shown.
     */
    @Test
    public void aNumberAlreadyInvitedIsRefusedWithTheServersMessage() throws Exception {
        DrawerActivity home = signInAsPractice("Dr. Bose", "9876510003");
        ChannelDetailActivity detail = createChannel(home, "Pregnancy care");
        for (int i = 0; i < 2; i++) {
            detail.findViewById(R.id.addsubuscriber).performClick();
            Dialog popup = ShadowDialog.getLatestDialog();
            popup.findViewById(R.id.inputnumber).performClick();
            type(popup.getWindow().getDecorView(), R.id.edtName, "9822200002");
            popup.findViewById(R.id.submit).performClick();
            waitFor(() -> "1".equals(text(detail, R.id.txtSubsCount)) && ShadowDialog.getLatestDialog() != null);
            resetClickGuard();
        }
        waitFor(() -> "Subscriber already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, subscribersOf(channelNamed("Pregnancy care")).size());
    }

    /**
     * Typing "Esh" in the picker's search leaves one of the two contacts, whose name and number
     * are then stored.
     */
    @Test
    public void contactsPickedFromThePhoneBookAreInvited() throws Exception {
        PhoneBook.CONTACTS.add(new String[]{"Deepa", "9833300001"});
        PhoneBook.CONTACTS.add(new String[]{"Esha", "9833300002"});
        DrawerActivity home = signInAsPractice("Dr. Khan", "9876510004");
        ChannelDetailActivity detail = createChannel(home, "Child nutrition");
        detail.findViewById(R.id.addsubuscriber).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pickcontact).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(1245, pick.requestCode);
        AddMultipleSubscriberActivity picker = Robolectric.buildActivity(AddMultipleSubscriberActivity.class, pick.intent).setup().get();
        type(picker.getWindow().getDecorView(), R.id.edtSearch, "Esh");
        ListView contacts = (ListView) picker.findViewById(R.id.lvContacts);
        assertEquals(1, contacts.getAdapter().getCount());
        contacts.performItemClick(null, 0, 0);
        picker.findViewById(R.id.txtDone).performClick();
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitFor(() -> "1".equals(text(detail, R.id.txtSubsCount)));
        JsonObject row = subscribersOf(channelNamed("Child nutrition")).get(0);
        assertEquals("Esha", row.get("name").getAsString());
        assertEquals("9833300002", row.get("mobile").getAsString());
        assertEquals("Esha", text(subscriberRows(detail).get(0), R.id.txtContactName));
    }

    /**
     * Invites inserted straight into the backend are not on screen until getsubscriberList()
     * reloads; deleting row 0 leaves the second invitee alone.
     */
    @Test
    public void theOwnerRemovesASubscriber() throws Exception {
        DrawerActivity home = signInAsPractice("Dr. Pillai", "9876510005");
        ChannelDetailActivity detail = createChannel(home, "Asthma");
        JsonObject channel = channelNamed("Asthma");
        invite(channel, "9844400001", "Farah");
        invite(channel, "9844400002", "Gopal");
        detail.getsubscriberList();
        waitFor(() -> "2".equals(text(detail, R.id.txtSubsCount)));
        subscriberRows(detail).get(0).findViewById(R.id.imgDContactDelete).performClick();
        waitFor(() -> "1".equals(text(detail, R.id.txtSubsCount)));
        assertEquals(1, subscribersOf(channel).size());
        assertEquals("Gopal", text(subscriberRows(detail).get(0), R.id.txtContactName));
    }

    /**
     * The delete button sits in the adapter's last view, after the subscriber row; confirming
     * removes the channel, starts DrawerActivity with FLAG_ACTIVITY_CLEAR_TOP and toasts the
     * channel's name.
     */
    @Test
    public void deletingTheChannelGoesHome() throws Exception {
        DrawerActivity home = signInAsPractice("Dr. Das", "9876510006");
        ChannelDetailActivity detail = createChannel(home, "Old news");
        invite(channelNamed("Old news"), "9855500001", "Hari");
        ListView list = (ListView) detail.findViewById(R.id.subscriberListView);
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.findViewById(R.id.delete_channel_btn).performClick();
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete Channel", shadowOf(confirm).getTitle().toString());
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> channelNamed("Old news") == null);
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(DrawerActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("Channel Old news deleted", ShadowToast.getTextOfLatestToast());
        // Matches by name that the invitee's subscriber row went away with the channel.
        assertEquals(0, backend.state().table("subscribers").values().stream()
                .filter(r -> r.get("name").getAsString().equals("Hari")).count());
    }

    /**
     * The icon starts a gallery pick with code 1234; the test writes a 200 by 120 PNG to the cache
     * and returns its file URI, which starts a crop with code 1240. The cropped file must be
     * non-empty, the header shows a progress arc until runTransfer() completes the upload, and
     * offline the icon only shows a toast.
     */
    @Test
    public void theOwnerCropsAndStoresANewPictureOnlyWhileOnline() throws Exception {
        DrawerActivity home = signInAsPractice("Dr. Sen", "9876510007");
        ChannelDetailActivity detail = createChannel(home, "Skin care");
        com.selnero.doctor.twohundredseventy.AppGlobals.isOnline = true;
        detail.findViewById(R.id.group_icon).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(1234, gallery.requestCode);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        java.io.File picked = new java.io.File(detail.getCacheDir(), "picked.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(200, 120, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        java.io.FileOutputStream out = new java.io.FileOutputStream(picked);
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(detail).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(1240, crop.requestCode);
        com.edmodo.cropper.CropActivity cropper = Robolectric.buildActivity(com.edmodo.cropper.CropActivity.class, crop.intent).setup().get();
        // The crop screen's confirm button is reached by position: the content view's first child,
        // its second child, and that child's second child.
        android.view.ViewGroup buttons = (android.view.ViewGroup) ((android.view.ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        ((android.view.ViewGroup) buttons.getChildAt(1)).getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent cropped = shadowOf(cropper).getResultIntent();
        assertTrue(new java.io.File(cropped.getData().getPath()).length() > 0);
        shadowOf(detail).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
        ListView list = (ListView) detail.findViewById(R.id.subscriberListView);
        View header = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, header.findViewById(R.id.arcEditprogress).getVisibility());
        runTransfer();
        waitFor(() -> header.findViewById(R.id.arcEditprogress).getVisibility() == View.GONE);
        String image = channelNamed("Skin care").get("channel_image").getAsString();
        // Cutting the URL prefix off channel_image and putting "/selnero/" in front gives the key
        // the upload must have under backend.objects().
        assertTrue(backend.objects().containsKey("/selnero/" + image.substring("https://uploads.example/".length())));

        com.selnero.doctor.twohundredseventy.AppGlobals.isOnline = false;
        detail.findViewById(R.id.group_icon).performClick();
        assertEquals("No internet connection available", ShadowToast.getTextOfLatestToast());
        com.selnero.doctor.twohundredseventy.AppGlobals.isOnline = true;
    }

    /**
     * The edit icon is in the adapter's first view; a name of spaces counts as empty, a real edit
     * renames the stored channel, and back on the detail then returns RESULT_OK with the renamed
     * Channel under "Serializable" and "hi" under "parent".
     */
    @Test
    public void editingTheNameHandsTheChannelBack() throws Exception {
        DrawerActivity home = signInAsPractice("Dr. Roy", "9876510008");
        ChannelDetailActivity detail = createChannel(home, "Eye care");
        ListView list = (ListView) detail.findViewById(R.id.subscriberListView);
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_edit_group).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
        com.selnero.doctor.twohundredseventy.activities.EditChannelActivity editor = Robolectric.buildActivity(
                com.selnero.doctor.twohundredseventy.activities.EditChannelActivity.class, edit.intent).setup().get();
        assertEquals("Eye care", text(editor, R.id.channel_name));
        type(editor.getWindow().getDecorView(), R.id.channel_name, "  ");
        editor.findViewById(R.id.btn_done).performClick();
        assertEquals("Please enter the channel name", ShadowToast.getTextOfLatestToast());
        type(editor.getWindow().getDecorView(), R.id.channel_name, "Eye and vision care");
        type(editor.getWindow().getDecorView(), R.id.channel_desc, "Screening camps");
        editor.findViewById(R.id.btn_done).performClick();
        waitFor(() -> editor.isFinishing());
        JsonObject channel = backend.state().find("channels", "channel_name", "Eye and vision care");
        assertEquals("Screening camps", channel.get("channel_desc").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(detail).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        detail.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        com.selnero.doctor.twohundredseventy.datamodels.Channel back = (com.selnero.doctor.twohundredseventy.datamodels.Channel)
                shadowOf(detail).getResultIntent().getSerializableExtra("Serializable");
        assertEquals("Eye and vision care", back.getChannel_name());
        assertEquals("hi", shadowOf(detail).getResultIntent().getStringExtra("parent"));
    }

    /**
     * 51 invites: the count reads 51 while only 50 rows show until load more adds the last.
     */
    @Test
    public void moreThanFiftySubscribersShowFiftyUntilLoadMore() throws Exception {
        DrawerActivity home = signInAsPractice("Dr. Nair", "9876510009");
        ChannelDetailActivity detail = createChannel(home, "Big list");
        JsonObject channel = channelNamed("Big list");
        for (int i = 0; i < 51; i++) {
            invite(channel, String.valueOf(9866600000L + i), "Member " + i);
        }
        detail.getsubscriberList();
        waitFor(() -> "51".equals(text(detail, R.id.txtSubsCount)));
        assertEquals(50, subscriberRows(detail).size());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.loadmore).getVisibility());
        detail.findViewById(R.id.loadmore).performClick();
        assertEquals(51, subscriberRows(detail).size());
    }

    @Test
    public void rowDeleteFollowsTheServersOwnerFlag() throws Exception {
        DrawerActivity home = signInAsPractice("Dr. Joshi", "9876510010");
        ChannelDetailActivity owner = createChannel(home, "Shared");
        JsonObject channel = channelNamed("Shared");
        invite(channel, "9877700001", "Indu");
        JsonObject row = subscribersOf(channel).get(0);
        // The server answers a caller who does not own the channel with is_owner NO.
        channel.addProperty("user_id", "-1");
        owner.getsubscriberList();
        waitFor(() -> "1".equals(text(owner, R.id.txtSubsCount)));
        assertEquals(View.GONE, subscriberRows(owner).get(0).findViewById(R.id.imgDContactDelete).getVisibility());
        assertEquals("9877700001", row.get("mobile").getAsString());
    }

    /**
     * Inserts an INVITED subscriber row straight into backend state, bypassing the screens, so the
     * detail list shows it only after a reload.
     */
    private static void invite(JsonObject channel, String mobile, String name) {
        JsonObject row = new JsonObject();
        row.addProperty("channel_id", channel.get("channel_id").getAsString());
        row.addProperty("mobile", mobile);
        row.addProperty("name", name);
        row.addProperty("status", "INVITED");
        backend.state().insert("subscribers", row, "subscriber_id");
    }
}
