/*
 * Tests the practice's chat hub tabs and the groups post list. A phone book, backend users and
 * unread notifications are set up, and rows are located through their adapters. Taps are then
 * checked by the intents the screen started, the backend rows written and the unread counts
 * cleared. Each tap check drains earlier started activities first, so the next started intent is
 * the tap's own.
 */
package com.selnero.doctor.twohundredseventy.channels;

import android.app.Dialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.FirebaseChat;
import com.selnero.doctor.twohundredseventy.activities.MessageActivity;
import com.selnero.doctor.twohundredseventy.chat.ChatTest;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.ChatModel;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util;
import com.selnero.doctor.twohundredseventy.fragments.GroupsTabFragment;
import com.selnero.doctor.twohundredseventy.payments.PhoneContacts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The practice's patient and phone-book tabs of the chat hub, and the post-notification list. */
public class ChatTabsTest extends ChatTest {

    private FirebaseChat openHub(DrawerActivity home) throws Exception {
        // The hub is the home entry whose title is the app's chat string.
        Intent intent = tapHomeEntry(home, home.getString(R.string.chat));
        return Robolectric.buildActivity(FirebaseChat.class, intent).setup().get();
    }

    private static void clearStarted(android.app.Activity activity) {
        // The loop drains every activity that opening the screen started, so the tap under test is
        // the next one read.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what opening the screen started
        }
    }

    /** The contacts tab's list (the members tab has a list with the same id). */
    private static ListView contactList(FirebaseChat hub) {
        // The tag "android:switcher:<pager id>:3" is how a FragmentPagerAdapter tags page 3.
        // Searching inside that fragment avoids the members tab's list, which has the same id.
        return (ListView) hub.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":3")
                .getView().findViewById(R.id.lvcontactlist);
    }

    private static View contactRow(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each row is built fresh and its name must match exactly, so "Kiran" would not find
            // "Kiran K".
            if (((TextView) row.findViewById(R.id.service_name)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void theContactsTabFlagsPhoneBookPeopleWhoUseTheAppAndChatsInvitesOrCalls() throws Exception {
        // Both people are backend users, but the test expects Kiran to get live chat and Leela an
        // invite.
        addUser("+919811200001", "Kiran", 1, true);
        addUser("+919811200002", "Leela", 1, false);
        // The phone book writes numbers its own way; only the last 10 digits match.
        PhoneContacts.fill("Kiran K", "+91 98112-00001", "Leela L", "09811200002");
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        DrawerActivity home = signInAsPractice("Dr Joshi", "9811200003");
        final FirebaseChat hub = openHub(home);
        ((TabLayout) hub.findViewById(R.id.tab_layout)).getTabAt(3).select();
        final ListView contacts = contactList(hub);
        // Both phone-book rows must load before any row is read.
        waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 2);

        View kiran = contactRow(contacts, "Kiran K");
        // "+91 98112-00001" is shown as its last ten digits, 9811200001.
        assertEquals("9811200001", ((TextView) kiran.findViewById(R.id.designation)).getText().toString());
        assertEquals("Live chat", ((TextView) kiran.findViewById(R.id.chattitle)).getText().toString());
        assertEquals(View.GONE, kiran.findViewById(R.id.sms).getVisibility());
        assertEquals(View.VISIBLE, kiran.findViewById(R.id.call).getVisibility());
        // This contacts-tab reference is built from the practice's +91 number and Kiran's
        // ten-digit number. An unread CHAT notification stored under it lets the tap below prove
        // that it is cleared.
        String ref = Util.create_firebase_reference("+919811200003", "9811200001", 260);
        ChatModel unread = new ChatModel();
        unread.setModule_type("CHAT");
        unread.setChat_reference(ref);
        ChatDao.getInstance(hub).addNotification(unread);

        clearStarted(hub);
        kiran.findViewById(R.id.rlItem).performClick();
        Intent chat = shadowOf(hub).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("+919811200001", chat.getStringExtra("To"));
        assertEquals("+919811200003", chat.getStringExtra("From"));
        assertEquals("Kiran K", chat.getStringExtra("to_username"));
        // Opening the chat marks the reference's notifications read, so the unread count drops to
        // 0.
        assertEquals(0, ChatDao.getInstance(hub).getUnReadCount(ref));

        kiran.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialer gets the ten-digit form, with no +91.
        assertEquals("tel:9811200001", dial.getDataString());

        View leela = contactRow(contacts, "Leela L");
        assertEquals("Invite", ((TextView) leela.findViewById(R.id.chattitle)).getText().toString());
        // An invite opens a confirm dialog that names the contact, and yes both starts a screen
        // addressed to the +91 number and records the link.
        leela.findViewById(R.id.sms).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.msg)).getText().toString().contains("Leela L"));
        confirm.findViewById(R.id.yes).performClick();
        assertEquals("+919811200002", shadowOf(hub).getNextStartedActivity().getStringExtra("To"));
        // The chat_link_sms row is written asynchronously, so the test waits before reading
        // from_mobile.
        waitFor(() -> backend.state().find("chat_link_sms", "to_mobile", "+919811200002") != null);
        assertEquals("+919811200003", backend.state().find("chat_link_sms", "to_mobile", "+919811200002").get("from_mobile").getAsString());
    }

    @Test
    public void anEmptyPhoneBookShowsTheEmptyText() throws Exception {
        // With no arguments, fill leaves the phone book empty.
        PhoneContacts.fill();
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        DrawerActivity home = signInAsPractice("Dr Verma", "9811200021");
        final FirebaseChat hub = openHub(home);
        ((TabLayout) hub.findViewById(R.id.tab_layout)).getTabAt(3).select();
        final ListView contacts = contactList(hub);
        // The empty text is looked up from the list's parent, so the one found belongs to the
        // contacts tab.
        final View empty = ((View) contacts.getParent()).findViewById(R.id.txtNoCollaborator);
        waitFor(() -> contacts.getVisibility() == View.GONE && empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void thePatientsTabOpensTheChatOfAPatientUsingTheAppAndCallsThem() throws Exception {
        addUser("+919811200011", "Meera", 1, true);
        DrawerActivity home = signInAsPractice("Dr Khan", "9811200012");
        final FirebaseChat hub = openHub(home);
        ((TabLayout) hub.findViewById(R.id.tab_layout)).getTabAt(2).select();
        final RecyclerView patients = (RecyclerView) hub.findViewById(R.id.chatList);
        waitFor(() -> patients.getAdapter() != null && patients.getChildCount() > 0);
        final EditText field = (EditText) hub.findViewById(R.id.edtsearch);
        // The first tap on search_doctor reveals the field. The second tap, with a number typed,
        // runs the search, which narrows the list to one row.
        hub.findViewById(R.id.search_doctor).performClick();
        waitFor(() -> field.getVisibility() == View.VISIBLE);
        field.setText("9811200011");
        hub.findViewById(R.id.search_doctor).performClick();
        waitFor(() -> patients.getAdapter().getItemCount() == 1 && patients.getChildCount() == 1);
        View meera = patients.getChildAt(0);
        assertEquals("+919811200011", ((TextView) meera.findViewById(R.id.number)).getText().toString());
        assertEquals("Live chat", ((TextView) meera.findViewById(R.id.chattitle)).getText().toString());
        // Unlike the contacts tab, this reference uses both +91 numbers.
        String ref = Util.create_firebase_reference("+919811200011", "+919811200012", 260);
        ChatModel unread = new ChatModel();
        unread.setModule_type("CHAT");
        unread.setChat_reference(ref);
        ChatDao.getInstance(hub).addNotification(unread);

        clearStarted(hub);
        meera.findViewById(R.id.llmain).performClick();
        Intent chat = shadowOf(hub).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("+919811200011", chat.getStringExtra("To"));
        assertEquals("Meera", chat.getStringExtra("to_username"));
        assertEquals(0, ChatDao.getInstance(hub).getUnReadCount(ref));

        meera.findViewById(R.id.call).performClick();
        // The patients tab dials the +91 form as stored.
        assertEquals("tel:+919811200011", shadowOf(hub).getNextStartedActivity().getDataString());
    }

    @Test
    public void theGroupsEntryListsPostNotificationsAndATapOpensThePost() throws Exception {
        DrawerActivity home = signIn("Nisha", "9811200031");
        // As MyFirebaseMessagingService stores a MESSAGE push.
        ChatModel post = new ChatModel();
        post.setModule_type("MESSAGE");
        post.setModule_title("Clinic closed on Friday");
        post.setChannel_id(42);
        // An is_read of "0" keeps the post in the unread post-notification list until it is
        // opened.
        post.setIs_read("0");
        ChatDao.getInstance(home).addNotification(post);
        // The count is set non-zero so the later check proves that opening the groups entry resets
        // it.
        AppGlobals.dashBoardNotificationTabCount = 3;

        NavigationView drawer = (NavigationView) home.findViewById(R.id.nav_view);
        assertEquals("Groups", drawer.getMenu().findItem(R.id.nav_groups).getTitle().toString());
        drawer.getMenu().performIdentifierAction(R.id.nav_groups, 0);
        // Idling the main looper runs the fragment transaction the menu action posted, before the
        // container is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GroupsTabFragment);
        final ListView posts = (ListView) home.findViewById(R.id.lv3);
        waitFor(() -> posts.getAdapter() != null && posts.getChildCount() == 1);
        assertEquals(0, AppGlobals.dashBoardNotificationTabCount);
        View row = posts.getChildAt(0);
        assertEquals("Clinic closed on Friday", ((TextView) row.findViewById(R.id.message)).getText().toString());
        assertEquals("MESSAGE", ((TextView) row.findViewById(R.id.type)).getText().toString());

        clearStarted(home);
        // Opening the post passes channel 42 as ID and "notification" as PARENT, and removes the
        // entry from the post notifications.
        posts.performItemClick(row, 0, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(42, open.getIntExtra("ID", 0));
        assertEquals("notification", open.getStringExtra("PARENT"));
        assertEquals(0, ChatDao.getInstance(home).getPostNotifications().size());
    }
}
