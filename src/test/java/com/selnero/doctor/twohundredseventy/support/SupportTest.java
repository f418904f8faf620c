/*
 * Covers several support screens against backend state seeded by each test. These are the ticket
 * dashboard and its filtered list, ticket deletion and status changes, consent agree and disagree
 * with a drawn signature uploaded through TransferService, poll creation with a channel share,
 * collaborator acceptance, feature pricing and the Facebook page. The seeding helpers build
 * JsonObject rows from key and value pairs and insert them through the static backend. Screens are
 * built directly or through the inherited openEntry and startNext helpers. Tables, config and
 * statics outlive each test, so the ticket tests empty their table first and the last test clears
 * the key it set.
 */
package com.selnero.doctor.twohundredseventy.support;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.ComplaintDashboard;
import com.selnero.doctor.twohundredseventy.activities.ConsentDetailActivity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tickets, consents, polls, collaborators, features and the social page. */
public class SupportTest extends AppTest {

    /**
     * Reads arguments in pairs, so row("a", "1", "b", "2") gives {"a":"1","b":"2"}. An odd count
     * throws ArrayIndexOutOfBoundsException when it reaches the last key.
     */
    private static JsonObject row(String... keyThenValue) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < keyThenValue.length; i += 2) {
            row.addProperty(keyThenValue[i], keyThenValue[i + 1]);
        }
        return row;
    }

    /**
     * There are two overloads because Activity and View each declare their own findViewById.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Lays out a list at 480 by 2000 so that getChildAt returns the row views.
     */
    private static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    /**
     * Returns the id of the inserted ticket. Only type, status, owner and description vary; the
     * creator, date and empty image are fixed.
     */
    private static int ticket(String type, String status, String ownerId, String description) {
        JsonObject t = row("type", type, "status", status, "user_id", ownerId, "created_by", "+91 owner", "description", description,
                "date", "01-05-2017", "image", "");
        return backend.state().insert("tickets", t);
    }

    @Test
    public void theTicketDashboardCountsByTypeAndStatusAndOpensTheFilteredList() throws Exception {
        backend.state().table("tickets").clear();
        ticket("QUESTION", "OPEN", "x", "How do I book?");
        ticket("QUESTION", "SOLVED", "x", "Where is the clinic?");
        ticket("PROBLEM", "IN PROGRESS", "x", "App closes on start");
        DrawerActivity home = signIn("Ravi", "9876501001");
        ComplaintDashboard dashboard = Robolectric.buildActivity(ComplaintDashboard.class).setup().get();
        // The counts arrive asynchronously, so the test waits for the question count to appear
        // before reading the rest. The two QUESTION tickets give "2", the PROBLEM ticket gives "1"
        // for problems, and its IN PROGRESS status gives "1" for progress.
        waitFor(() -> text(dashboard, R.id.quescount).equals("2"));
        assertEquals("1", text(dashboard, R.id.problemcount));
        assertEquals("1", text(dashboard, R.id.progresscount));
        assertEquals("0", text(dashboard, R.id.cancelledcount));

        // The progress tile opens a list holding only the one IN PROGRESS ticket. Its owner "x" is
        // not the signed-in user, so both delete and update status are hidden.
        dashboard.findViewById(R.id.progress).performClick();
        Activity list = startNext(dashboard);
        ListView tickets = (ListView) list.findViewById(R.id.lvTickets);
        waitFor(() -> tickets.getAdapter() != null);
        assertEquals(1, tickets.getAdapter().getCount());
        layout(tickets);
        assertEquals("App closes on start", text(tickets.getChildAt(0), R.id.title));
        assertEquals(View.GONE, tickets.getChildAt(0).findViewById(R.id.delete).getVisibility());
        assertEquals(View.GONE, tickets.getChildAt(0).findViewById(R.id.updatestatus).getVisibility());
    }

    @Test
    public void anOwnerDeletesTheirTicket() throws Exception {
        backend.state().table("tickets").clear();
        signIn("Sita", "9876501002");
        // Uses the signed-in user's own user_id so that the first ticket belongs to them.
        String me = user("+919876501002").get("user_id").getAsString();
        int id = ticket("TASK", "OPEN", me, "Send my report");
        ticket("TASK", "OPEN", "someone", "Call me back");
        Activity list = Robolectric.buildActivity(com.selnero.doctor.twohundredseventy.activities.ComplaintList.class,
                new Intent().putExtra("type", "TASK").putExtra("status", "STATUS")).setup().get();
        ListView tickets = (ListView) list.findViewById(R.id.lvTickets);
        waitFor(() -> tickets.getAdapter() != null && tickets.getAdapter().getCount() == 2);
        layout(tickets);
        // Row 1 belongs to another owner, so it shows no delete button. Row 0 is the signed-in
        // user's ticket.
        assertEquals(View.GONE, tickets.getChildAt(1).findViewById(R.id.delete).getVisibility());
        tickets.getChildAt(0).findViewById(R.id.delete).performClick();
        waitFor(() -> tickets.getAdapter().getCount() == 1);
        assertEquals("Ticket deleted", ShadowToast.getTextOfLatestToast());
        // After the delete, the table returns null for the removed id.
        assertNull(backend.state().table("tickets").get(id));
    }

    @Test
    public void thePracticeChangesATicketsStatusWithAComment() throws Exception {
        backend.state().table("tickets").clear();
        // Adding the mobile to admin_mobiles before sign-in is what this test relies on to show
        // the update status button on a ticket owned by someone else.
        backend.state().config.getAsJsonArray("admin_mobiles").add("+919876501003");
        signIn("Dr. Mehta", "9876501003");
        int id = ticket("INCIDENT", "OPEN", "someone", "Wrong bill");
        Activity list = Robolectric.buildActivity(com.selnero.doctor.twohundredseventy.activities.ComplaintList.class,
                new Intent().putExtra("type", "TYPE").putExtra("status", "OPEN")).setup().get();
        ListView tickets = (ListView) list.findViewById(R.id.lvTickets);
        waitFor(() -> tickets.getAdapter() != null && tickets.getAdapter().getCount() == 1);
        layout(tickets);
        tickets.getChildAt(0).findViewById(R.id.updatestatus).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting with no comment is rejected with a toast, and the dialog stays open.
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("Please Enter Comment", ShadowToast.getTextOfLatestToast());
        ((android.widget.Spinner) dialog.findViewById(R.id.statusspinner)).setSelection(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((TextView) dialog.findViewById(R.id.comment)).setText("Bill corrected");
        dialog.findViewById(R.id.submit).performClick();
        waitFor(() -> !dialog.isShowing());
        JsonObject stored = backend.state().table("tickets").get(id);
        assertEquals("SOLVED", stored.get("status").getAsString());
        assertEquals("Bill corrected", stored.getAsJsonArray("comments").get(0).getAsJsonObject().get("comment").getAsString());
        assertEquals("Ticket status updated", ShadowToast.getTextOfLatestToast());
        // the list opened from the Open tile reloads with that filter, so the solved ticket leaves it
        waitFor(() -> list.findViewById(R.id.txtNoTicket).getVisibility() == View.VISIBLE);
    }

    private static int consent(String mobile) {
        JsonObject c = row("receiver_mobile", mobile, "username", "Asha", "consent_title", "Surgery consent", "consent_message",
                "I agree to the procedure", "action_type", "PENDING", "receiver_view_status", "NOT SEEN", "sent_date", "02-05-2017",
                "sent_time", "10:00 AM", "action_date", "", "action_time", "", "view_date", "", "view_time", "", "signature_image", "");
        // Inserts the consent using "consent_id" as its key name and returns the new id.
        return backend.state().insert("consents", c, "consent_id");
    }

    private static JsonObject consentRow(int id) {
        return backend.state().table("consents").get(id);
    }

    @Test
    public void aPatientSignsAndAgreesToAConsent() throws Exception {
        signIn("Asha", "9876501004");
        int id = consent("+919876501004");
        ConsentDetailActivity screen = Robolectric.buildActivity(ConsentDetailActivity.class, new Intent().putExtra("ID", id)).setup().get();
        // Opening the consent marks it SEEN on the server. The test also waits for the loading
        // dialog to close before touching the screen.
        waitFor(() -> "SEEN".equals(consentRow(id).get("receiver_view_status").getAsString()) && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Surgery consent", text(screen, R.id.title));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llagree).getVisibility());

        ((android.widget.RadioButton) screen.findViewById(R.id.rdagree)).setChecked(true);
        // Agreeing checks its inputs in a fixed order: the read check box first, then the
        // signature, and each failure shows its own toast.
        screen.findViewById(R.id.agree).performClick();
        assertEquals("Please click on check box", ShadowToast.getTextOfLatestToast());
        ((android.widget.CheckBox) screen.findViewById(R.id.checkread)).setChecked(true);
        screen.findViewById(R.id.agree).performClick();
        assertEquals("Please signature", ShadowToast.getTextOfLatestToast());

        // The signature pad is the first child of llsignature. Laying out llmain gives the pad a
        // size, and the down, move and up events draw one stroke from (20,20) to (60,40).
        View pad = ((android.view.ViewGroup) screen.findViewById(R.id.llsignature)).getChildAt(0);
        layout(screen.findViewById(R.id.llmain));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 40, 0));
        screen.findViewById(R.id.agree).performClick();
        // Robolectric records started services without running them, so the intents are searched
        // for TransferService and that service is built and started by hand, with flags 0 and
        // start id 1.
        Intent transfer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // the home also starts the SMS booking service
        while (!TransferService.class.getName().equals(transfer.getComponent().getClassName())) {
            transfer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(TransferService.class, transfer).create().startCommand(0, 1);
        waitFor(() -> "AGREE".equals(consentRow(id).get("action_type").getAsString()));
        String url = consentRow(id).get("signature_image").getAsString();
        // The stored URL must start with the signature host. The uploaded object key is
        // "/selnero/" followed by the rest of that URL after the host.
        assertTrue(url.startsWith("https://signatures.example/image/"));
        assertTrue(backend.objects().containsKey("/selnero/" + url.substring("https://signatures.example/".length())));
        waitFor(screen::isFinishing);
    }

    @Test
    public void aPatientDisagreesWithoutSigningAndAFailedLoadShowsItsMessage() throws Exception {
        signIn("Kavya", "9876501005");
        int id = consent("+919876501005");
        ConsentDetailActivity screen = Robolectric.buildActivity(ConsentDetailActivity.class, new Intent().putExtra("ID", id)).setup().get();
        // the screen keeps one status for all its replies, so it is answered once the "seen" reply is in
        waitFor(() -> "SEEN".equals(consentRow(id).get("receiver_view_status").getAsString()) && !ShadowDialog.getLatestDialog().isShowing());
        ((android.widget.RadioButton) screen.findViewById(R.id.rddisagree)).setChecked(true);
        screen.findViewById(R.id.agree).performClick();
        // Disagreeing needs neither the check box nor a signature, and it finishes the screen with
        // signature_image left as an empty string.
        waitFor(screen::isFinishing);
        assertEquals("DISAGREE", consentRow(id).get("action_type").getAsString());
        assertEquals("", consentRow(id).get("signature_image").getAsString());

        // An id with no consent row shows the "Consent not found" toast.
        Robolectric.buildActivity(ConsentDetailActivity.class, new Intent().putExtra("ID", 999999)).setup().get();
        waitFor(() -> "Consent not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void thePracticeCreatesAPollAndSharesItToAChannel() throws Exception {
        JsonObject channel = row("channel_name", "Diabetes care");
        int channelId = backend.state().insert("channels", channel, "channel_id");
        DrawerActivity home = signIn("Dr. Iyer", "9876501006");
        // openEntry opens a home tile by its label and returns the activity that the tile started.
        Activity polls = openEntry(home, "Create Poll");
        GridView grid = (GridView) polls.findViewById(R.id.grid);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        grid.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.llchoice).getVisibility());
        dialog.findViewById(R.id.submit).performClick();
        // Submitting with an empty question is rejected with a toast before anything is stored.
        assertEquals("Please Enter a Valid Question", ShadowToast.getTextOfLatestToast());

        ((TextView) dialog.findViewById(R.id.edtquestion)).setText("Which day suits the camp?");
        ((TextView) dialog.findViewById(R.id.answer)).setText("Saturday\nSunday");
        ((android.widget.RadioButton) dialog.findViewById(R.id.radiopublic)).setChecked(true);
        ((android.widget.RadioButton) dialog.findViewById(R.id.shareonchannels)).setChecked(true);
        // Idling lets the radio button listeners run before submit reads them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.submit).performClick();
        // The llshare section appears once the poll is created with a channel share. The two
        // options come from the newline-separated answer "Saturday\nSunday".
        waitFor(() -> dialog.findViewById(R.id.llshare).getVisibility() == View.VISIBLE);
        JsonObject poll = backend.state().find("polls", "question_text", "Which day suits the camp?");
        assertEquals("CHANNEL", poll.get("share_on").getAsString());
        assertEquals(2, poll.getAsJsonArray("options").size());

        dialog.findViewById(R.id.share).performClick();
        waitFor(() -> !dialog.isShowing());
        // The share row is found by the poll's id as a string and must point at the seeded
        // channel.
        JsonObject share = backend.state().find("poll_shares", "question_id", poll.get("id").getAsString());
        assertEquals(channelId, share.get("channel_id").getAsInt());
    }

    @Test
    public void aCollaboratorAcceptsAnInvitation() throws Exception {
        DrawerActivity home = signIn("Manoj", "9876501007");
        // The invitation is inserted after sign-in, keyed by "col_id", for the signed-in user's
        // mobile.
        int id = backend.state().insert("collaborators", row("col_mobile", "+919876501007", "col_status", "PENDING",
                "channel_name", "Heart health", "col_role", "ADMIN"), "col_id");
        Activity screen = openEntry(home, "Collaborations");
        ListView list = (ListView) screen.findViewById(R.id.lvUserCollaborator);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        layout(list);
        assertEquals("PENDING", text(list.getChildAt(0), R.id.txtCollaboratorStatus));
        list.getChildAt(0).findViewById(R.id.accept).performClick();
        waitFor(() -> "ACTIVE".equals(backend.state().table("collaborators").get(id).get("col_status").getAsString()));
        // The list reloads after accepting and replaces its row views, so each check runs layout
        // again before reading the first child.
        waitFor(() -> {
            layout(list);
            return list.getChildAt(0) != null && "ACTIVE".equals(text(list.getChildAt(0), R.id.txtCollaboratorStatus));
        });
        // After acceptance the accept button is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.accept).getVisibility());
        assertEquals("You are now a collaborator of Heart health", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickingFeaturesAddsUpTheirPrice() throws Exception {
        DrawerActivity home = signIn("Dr. Khan", "9876501008");
        Activity screen = openEntry(home, "Add Features");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.featureList);
        // The backend supplies exactly three features.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        layout(list);
        list.getChildAt(0).findViewById(R.id.crd).performClick();
        list.getChildAt(1).findViewById(R.id.crd).performClick();
        // Picking the first two features totals 698.00. Unpicking the first leaves 199.00, so the
        // second costs 199.00 and the first 499.00.
        assertEquals("Total: 698.00", text(screen, R.id.txtTotal));
        list.getChildAt(0).findViewById(R.id.crd).performClick();
        assertEquals("Total: 199.00", text(screen, R.id.txtTotal));
        // The details area opens a dialog, and its description is read from the dialog window's
        // decor view.
        list.getChildAt(1).findViewById(R.id.rldetails).performClick();
        assertEquals("SMS reminders before each visit", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.description));
    }

    @Test
    public void theSocialPageLoadsThePracticesLinkFromTheServer() throws Exception {
        backend.state().config.addProperty("facebook_url", "https://facebook.example/clinic");
        // The static drawer_facebook is emptied so that the loaded URL can only come from the
        // server config set above.
        com.selnero.doctor.twohundredseventy.AppGlobals.drawer_facebook = "";
        DrawerActivity home = signIn("Neha", "9876501009");
        Activity screen = openEntry(home, "Facebook");
        android.webkit.WebView web = (android.webkit.WebView) screen.findViewById(R.id.webview);
        waitFor(() -> "https://facebook.example/clinic".equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("FACEBOOK", text(screen, R.id.t1));
        assertEquals(View.GONE, screen.findViewById(R.id.noSocialId).getVisibility());
        // Clears facebook_url so that later tests using the same backend state start without a
        // link.
        backend.state().config.addProperty("facebook_url", "");
    }
}
