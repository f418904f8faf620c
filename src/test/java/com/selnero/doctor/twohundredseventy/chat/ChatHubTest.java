/*
 * Drives the chat hub under Robolectric against the fake backend. Each test seeds users with
 * addUser, signs in as a patient, or as an admin number through signInAsPractice, and opens the
 * hub from the home grid. It then inspects the hub's tabs and lists. Helpers read list rows by
 * building adapter views directly, count the backend users the hub should list, and drain the
 * started-activity queue so a click's intent is the next one read. withOnlyPractice rewrites
 * role_id on the other stored users for the length of one body and restores it in a finally block.
 */
package com.selnero.doctor.twohundredseventy.chat;

import android.app.Dialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.AppGlobals;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.ChatUserListActivity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.FirebaseChat;
import com.selnero.doctor.twohundredseventy.activities.PatientList;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.ChatModel;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.MainActivity;
import com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util.Util;
import com.selnero.doctor.twohundredseventy.payments.PhoneContacts;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;

import java.util.concurrent.Callable;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat hub (FirebaseChat), its tabs, and starting a chat from them. */
public class ChatHubTest extends ChatTest {

    /**
     * Taps the home chat entry, checks that it targets FirebaseChat, then builds that activity
     * through setup(), which runs the create, start and resume steps, so the first tab's fragment
     * has started its load.
     */
    private FirebaseChat openHub(DrawerActivity home) throws Exception {
        Intent intent = tapHomeEntry(home, home.getString(R.string.chat));
        assertEquals(FirebaseChat.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FirebaseChat.class, intent).setup().get();
    }

    /**
     * Can return null before the tab's fragment has inflated its view, which is why the waits
     * below check for null before reading the adapter.
     */
    private static ListView list(FirebaseChat hub, int id) {
        return (ListView) hub.findViewById(id);
    }

    /** The row whose view id shows this text, or null. */
    private static View row(ListView list, int id, String text) {
        // Each row is built with a null convertView, so this works on lists that were never
        // measured or laid out, and it returns the first match.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(id)).getText().toString().equals(text)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Counts users with role_id 5 and isVerified 1, leaving out the signed-in number. For example,
     * Dr Rao plus any such users left in the backend, minus none for "+919811100002".
     */
    private static int practiceUsersBesides(String mobile) {
        int n = 0;
        for (JsonObject user : backend.state().table("users").values()) {
            if (user.get("role_id").getAsInt() == 5 && user.get("isVerified").getAsInt() == 1 && !user.get("mobile").getAsString().equals(mobile)) {
                n++;
            }
        }
        return n;
    }

    private static void clearStarted(android.app.Activity activity) {
        // Robolectric queues every started intent; popping them until null leaves the queue empty,
        // so the next getNextStartedActivity call returns only what the following click starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what opening the screen started
        }
    }

    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aPatientOpensTheHubFromHomeAndSeesWhomToChatWith() throws Exception {
        // signIn takes the bare ten digits, while stored and expected numbers carry the "+91"
        // prefix, as the assertions below show.
        addUser("+919811100001", "Dr Rao", 5, true);
        DrawerActivity home = signIn("Asha", "9811100002");
        final FirebaseChat hub = openHub(home);
        TabLayout tabs = (TabLayout) hub.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Chat", tabs.getTabAt(0).getText().toString());
        assertEquals("Members", tabs.getTabAt(1).getText().toString());
        // A signed-in patient sees only the Chat and Members tabs and no floating add button; the
        // practice tests below expect four tabs and a visible fab.
        assertEquals(View.GONE, hub.findViewById(R.id.fab).getVisibility());
        // The first tab (FragmentMembers) loads get_chat_user_list on its first resume.
        waitFor(() -> list(hub, R.id.lvCollaborator) != null && list(hub, R.id.lvCollaborator).getAdapter() != null);
        ListView users = list(hub, R.id.lvCollaborator);
        // The expected count comes from the backend table, not a fixed number, so users added by
        // other tests in the run do not break the check.
        assertEquals(practiceUsersBesides("+919811100002"), users.getAdapter().getCount());
        View rao = row(users, R.id.service_name, "Dr Rao");
        // The designation field of a user row shows the mobile number, not a job title.
        assertEquals("+919811100001", ((TextView) rao.findViewById(R.id.designation)).getText().toString());
    }

    /** Lets only this number keep the practice role while body runs. */
    private static void withOnlyPractice(String mobile, Callable<Void> body) throws Exception {
        // Each other user's role is saved in a temporary saved_role property before role_id is set
        // to 1. With an empty mobile, no user matches, so every user is changed.
        for (JsonObject user : backend.state().table("users").values()) {
            if (!user.get("mobile").getAsString().equals(mobile)) {
                user.addProperty("saved_role", user.get("role_id").getAsInt());
                user.addProperty("role_id", 1);
            }
        }
        // The restore runs in finally so a failing body cannot leave altered roles for the tests
        // that follow.
        try {
            body.call();
        } finally {
            for (JsonObject user : backend.state().table("users").values()) {
                if (user.has("saved_role")) {
                    // JsonObject.remove returns the removed element, so one call both restores
                    // role_id and drops saved_role.
                    user.addProperty("role_id", user.remove("saved_role").getAsInt());
                }
            }
        }
    }

    @Test
    public void theMembersTabShowsStaffWithUnreadCountAndTypingAndOpensTheChat() throws Exception {
        addUser("+919811100011", "Dr Iyer", 5, true);
        withOnlyPractice("+919811100011", () -> {
            membersTab();
            return null;
        });
    }

    private void membersTab() throws Exception {
        DrawerActivity home = signIn("Bela", "9811100012");
        // The same reference string is used for the stored notifications and the Firebase typing
        // node, so the hub can tie both to Dr Iyer's row.
        String ref = Util.create_firebase_reference("+919811100012", "+919811100011", 260);
        ChatModel unread = new ChatModel();
        unread.setModule_type("CHAT");
        unread.setChat_reference(ref);
        ChatDao.getInstance(home).addNotification(unread);
        // Adding the same notification twice is what makes the row's unread badge read "2".
        ChatDao.getInstance(home).addNotification(unread);

        final FirebaseChat hub = openHub(home);
        ((TabLayout) hub.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // This tab is a laid-out list, so the wait also needs child views before getChildAt can be
        // used.
        waitFor(() -> list(hub, R.id.lvcontactlist) != null && list(hub, R.id.lvcontactlist).getAdapter() != null
                && list(hub, R.id.lvcontactlist).getChildCount() > 0);
        final ListView staff = list(hub, R.id.lvcontactlist);
        int position = -1;
        // The loop keeps the last child that shows Dr Iyer, and its index is reused below because
        // the row must be found again after it changes.
        for (int i = 0; i < staff.getChildCount(); i++) {
            if (((TextView) staff.getChildAt(i).findViewById(R.id.service_name)).getText().toString().equals("Dr Iyer")) {
                position = i;
            }
        }
        final int at = position;
        View row = staff.getChildAt(at);
        assertEquals("Dr Iyer", ((TextView) row.findViewById(R.id.service_name)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.unreadcount)).getText().toString());
        assertEquals("Live chat", ((TextView) row.findViewById(R.id.chattitle)).getText().toString());

        // The other side types: the row shows it live.
        FirebaseDatabase.getInstance().getReference(ref).child("+919811100011").child("status").setValue("typing...");
        // The row is looked up again by index on each poll, since the adapter may rebind a fresh
        // view when the status arrives.
        waitFor(() -> "typing...".equals(((TextView) staff.getChildAt(at).findViewById(R.id.typing)).getText().toString()));

        clearStarted(hub);
        // Opening the chat must pass the other side as To, the signed-in number as From, and a
        // preset "hi" message, and it clears the two stored unread notifications.
        row.findViewById(R.id.rlItem).performClick();
        Intent chat = shadowOf(hub).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("+919811100011", chat.getStringExtra("To"));
        assertEquals("+919811100012", chat.getStringExtra("From"));
        assertEquals("Other", chat.getStringExtra("Type"));
        assertEquals("hi", chat.getStringExtra("message"));
        assertEquals("Dr Iyer", chat.getStringExtra("to_username"));
        assertEquals(0, ChatDao.getInstance(hub).getUnReadCount(ref));
    }

    @Test
    public void searchFiltersTheCurrentTabAndAnEmptyFieldClosesIt() throws Exception {
        addUser("+919811100021", "Dr Sen", 5, true);
        addUser("+919811100022", "Dr Pal", 5, true);
        DrawerActivity home = signIn("Chitra", "9811100023");
        final FirebaseChat hub = openHub(home);
        waitFor(() -> list(hub, R.id.lvCollaborator).getAdapter() != null);
        assertTrue(list(hub, R.id.lvCollaborator).getAdapter().getCount() >= 2);
        final EditText field = (EditText) hub.findViewById(R.id.edtsearch);

        // The search button toggles: the first click shows the field, a click with text filters
        // the current tab and empties the field, and a click with an empty field hides it and
        // restores the full list.
        hub.findViewById(R.id.search_doctor).performClick();
        waitFor(() -> field.getVisibility() == View.VISIBLE);
        // "Dr Sen" matches by name only, and "8111000" would match every number.
        field.setText("sen");
        hub.findViewById(R.id.search_doctor).performClick();
        // Only Dr Sen's name contains "sen", so one row remains.
        assertEquals(1, list(hub, R.id.lvCollaborator).getAdapter().getCount());
        assertEquals("", field.getText().toString());

        hub.findViewById(R.id.search_doctor).performClick();
        waitFor(() -> field.getVisibility() == View.GONE && list(hub, R.id.lvCollaborator).getAdapter().getCount() >= 2);
    }

    @Test
    public void thePracticeInvitesAPatientWithoutChatAndTheSmsIsSent() throws Exception {
        // Gopal is stored unverified, so the practice's patient list offers an invitation rather
        // than a chat.
        addUser("+919811100031", "Gopal", 1, false);
        DrawerActivity home = signInAsPractice("Dr Kapoor", "9811100032");
        final FirebaseChat hub = openHub(home);
        TabLayout tabs = (TabLayout) hub.findViewById(R.id.tab_layout);
        // A practice sign-in gets four tabs, and index 2 is the patient list backed by a
        // RecyclerView.
        assertEquals(4, tabs.getTabCount());
        tabs.getTabAt(2).select();
        final RecyclerView patients = (RecyclerView) hub.findViewById(R.id.chatList);
        waitFor(() -> patients.getAdapter() != null && patients.getChildCount() > 0);
        // The patients tab searches on the server.
        final EditText field = (EditText) hub.findViewById(R.id.edtsearch);
        hub.findViewById(R.id.search_doctor).performClick();
        waitFor(() -> field.getVisibility() == View.VISIBLE);
        field.setText("9811100031");
        hub.findViewById(R.id.search_doctor).performClick();
        // The server-side search by Gopal's number narrows the list to one item and one laid-out
        // row.
        waitFor(() -> patients.getAdapter().getItemCount() == 1 && patients.getChildCount() == 1);
        View gopal = null;
        for (int i = 0; i < patients.getChildCount(); i++) {
            View row = patients.getChildAt(i);
            if (((TextView) row.findViewById(R.id.number)).getText().toString().equals("+919811100031")) {
                gopal = row;
            }
        }
        // Unverified patients show the title "Invite" and a visible sms button.
        assertEquals("Invite", ((TextView) gopal.findViewById(R.id.chattitle)).getText().toString());
        assertEquals(View.VISIBLE, gopal.findViewById(R.id.sms).getVisibility());

        clearStarted(hub);
        gopal.findViewById(R.id.sms).performClick();
        // The confirmation dialog names the patient; confirming both opens the chat with Gopal and
        // makes the backend record an SMS link from the practice's number.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.msg)).getText().toString().contains("Gopal"));
        confirm.findViewById(R.id.yes).performClick();
        Intent chat = shadowOf(hub).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("+919811100031", chat.getStringExtra("To"));
        waitFor(() -> backend.state().find("chat_link_sms", "to_mobile", "+919811100031") != null);
        assertEquals("+919811100032", backend.state().find("chat_link_sms", "to_mobile", "+919811100031").get("from_mobile").getAsString());
    }

    @Test
    public void aTypedNumberIsCheckedThenChatStartsAndTheLinkIsSent() throws Exception {
        DrawerActivity home = signInAsPractice("Dr Bose", "9811100041");
        final FirebaseChat hub = openHub(home);
        // Only the practice sees the add button that leads to the number dialog.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.fab).getVisibility());
        clearStarted(hub);
        hub.findViewById(R.id.add_memo).performClick();
        // a list's progress dialog may come up after it, so the number dialog is looked for by its field
        waitFor(() -> numberDialog() != null);
        Dialog dialog = numberDialog();
        EditText number = (EditText) dialog.findViewById(R.id.et_contact);

        // Nine digits are rejected as invalid, and the signed-in number is rejected as the user's
        // own, and neither starts an activity.
        number.setText("981110004");
        dialog.findViewById(R.id.addchat).performClick();
        assertEquals("Please Enter Valid Mobile Number", ShadowToast.getTextOfLatestToast());
        number.setText("9811100041");
        dialog.findViewById(R.id.addchat).performClick();
        assertEquals("Entered number can not be same with login number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(hub).getNextStartedActivity());

        number.setText("9811100042");
        dialog.findViewById(R.id.addchat).performClick();
        Intent chat = shadowOf(hub).getNextStartedActivity();
        // A valid ten-digit number starts a chat with the "+91" prefix added, an empty Token, and
        // the number itself as the display name, because no stored user has that number.
        assertEquals("+919811100042", chat.getStringExtra("To"));
        assertEquals("", chat.getStringExtra("Token"));
        assertEquals("+919811100042", chat.getStringExtra("to_username"));
        waitFor(() -> backend.state().find("chat_link_sms", "to_mobile", "+919811100042") != null);
    }

    @Test
    public void thePatientListPagesThroughPatientsAndCountsThem() throws Exception {
        for (int i = 0; i < 25; i++) {
            // With %04d, index 7 gives "+919822200007", so the 25 numbers are distinct and
            // zero-padded.
            addUser(String.format("+91982220%04d", i), "Patient " + i, 1, true);
        }
        DrawerActivity home = signInAsPractice("Dr Nair", "9811100051");
        Intent intent = tapHomeEntry(home, home.getString(R.string.patintlist));
        final PatientList screen = Robolectric.buildActivity(PatientList.class, intent).setup().get();
        final RecyclerView patients = (RecyclerView) screen.findViewById(R.id.chatList);
        // The first page holds exactly 20 patients.
        waitFor(() -> patients.getAdapter() != null && patients.getAdapter().getItemCount() == 20);
        // Non-digits are stripped from the count label, so a label ending in 27 parses as 27. Only
        // a lower bound is asserted because the backend may hold other patients too.
        int total = Integer.parseInt(screen.count.getText().toString().replaceAll("[^0-9]", ""));
        assertTrue(screen.count.getText().toString(), total >= 25);

        // Scrolling to the 10th row loads the next page and appends it.
        waitFor(() -> {
            // Each poll scrolls 25 pixels further until the next page has been appended.
            patients.scrollBy(0, 25);
            return patients.getAdapter().getItemCount() > 20;
        });
        // Two pages of 20 at most. For example, a total of 27 gives 27 items, and a total of 50
        // would give 40.
        assertEquals(Math.min(total, 40), patients.getAdapter().getItemCount());
        assertEquals(0, AppGlobals.Patient_list_tab);
    }

    @Test
    public void theOwnNumberOnTheContactsTabOpensTheChatUsersScreen() throws Exception {
        addUser("+919811100061", "Dr Das", 5, true);
        // The only phone contact is the signed-in practice's own number, written with a space and
        // a dash, which the contacts tab must still match.
        PhoneContacts.fill("Me", "+91 98111-00062");
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        FirebaseChat hub = openHub(signInAsPractice("Farah", "9811100062"));
        ((TabLayout) hub.findViewById(R.id.tab_layout)).getTabAt(3).select();
        // FragmentPagerAdapter tags its fragments "android:switcher:" plus the pager id plus the
        // position, so this reaches the fourth tab's own list rather than the Members list with
        // the same id.
        ListView contacts = (ListView) hub.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":3")
                .getView().findViewById(R.id.lvcontactlist);
        waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 1);
        clearStarted(hub);
        contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.rlItem).performClick();
        final ChatUserListActivity screen = startNext(hub);
        final ListView users = (ListView) screen.findViewById(R.id.lvCollaborator);
        waitFor(() -> users.getVisibility() == View.VISIBLE && users.getAdapter() != null);
        assertTrue(row(users, R.id.service_name, "Dr Das") != null);
        // The back button closes the chat-users screen.
        screen.findViewById(R.id.imgBtnAMSBack).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedUserListShowsTheEmptyText() throws Exception {
        // Nobody of the practice uses the app yet: the server answers status 0.
        withOnlyPractice("", () -> {
            DrawerActivity home = signIn("Gita", "9811100071");
            final FirebaseChat hub = openHub(home);
            // The list is hidden and the empty text is shown instead.
            waitFor(() -> hub.findViewById(R.id.txtNoCollaborator).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, list(hub, R.id.lvCollaborator).getVisibility());
            return null;
        });
    }

    /**
     * Matches a showing dialog by its et_contact field instead of taking the latest dialog, which
     * may be a progress dialog opened later.
     */
    private static Dialog numberDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.et_contact) != null) {
                return dialog;
            }
        }
        return null;
    }
}
