/*
 * Robolectric tests that drive the child timeline screen against a fake backend. The helpers put
 * children and timeline rows into backend.state(). openTimeline reaches the screen from the
 * signed-in home, and each test then reads views and counts timeline_actions rows to see what the
 * screen sent. Most tests seed their rows before opening the screen; one inserts a row after the
 * list has loaded, to model a change the open screen has not seen. tap and pressBack send real
 * touch and key events, then idle the main looper so posted work has run before the next
 * assertion.
 */
package com.selnero.doctor.twohundredseventy.child;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.TimelineActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The child timeline: personal list by month, the child strip, the public list, likes, shares, collages, back. */
public class TimelineTest extends ChildTestSupport {

    /** An entry on a child's timeline, as the practice posted it. */
    private static JsonObject entry(JsonObject child, String date, String message, String image) {
        // The child is linked through its "id" read as a string. The tests later pass the returned
        // row to actions and to find, which read an "id" key that this method never sets itself.
        JsonObject row = new JsonObject();
        row.addProperty("child_id", child.get("id").getAsString());
        row.addProperty("date", date);
        row.addProperty("message", message);
        // Every entry made here has the same status, so tests differ only in date, message and
        // image.
        row.addProperty("update_status", "MILESTONE");
        row.addProperty("image", image);
        backend.state().insert("timeline", row);
        return row;
    }

    /** A child of another family, with one entry so it shows on the public timeline. */
    private static JsonObject otherChild(String name, String gender) {
        // The user_id is built from the name, so it never belongs to the signed-in parent and the
        // child counts as another family's.
        JsonObject child = new JsonObject();
        child.addProperty("user_id", "family-of-" + name);
        child.addProperty("name", name);
        child.addProperty("dob", "2023-02-01");
        child.addProperty("gender", gender);
        child.addProperty("image", "");
        backend.state().insert("children", child);
        // The entry is dated today and has no image. Its message, for example "Zara smiled", is
        // the text the opened pager is later checked for.
        entry(child, java.time.LocalDate.now().toString(), name + " smiled", "");
        return child;
    }

    /**
     * Counts the timeline_actions rows whose timeline_id and action_type both match, comparing ids
     * as strings. It returns 0 when none match, which lets a test tell one recorded like, view or
     * share from none or two.
     */
    private static int actions(JsonObject entry, String type) {
        int count = 0;
        for (JsonObject action : backend.state().table("timeline_actions").values()) {
            if (action.get("timeline_id").getAsString().equals(entry.get("id").getAsString())
                    && action.get("action_type").getAsString().equals(type)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The role preference must be stored by sign-in before the drawer entry is opened. The method
     * returns once any of the three panels is visible: the own months list, the no-children panel,
     * or the public list.
     */
    private static TimelineActivity openTimeline(DrawerActivity home) throws Exception {
        waitFor(() -> myPrefs().getString("appointment_user_role", null) != null);
        final TimelineActivity screen = openEntry(home, "Child timeline");
        waitFor(() -> screen.findViewById(R.id.time_line_recycler).getVisibility() == View.VISIBLE
                || screen.findViewById(R.id.child_not_added).getVisibility() == View.VISIBLE
                || screen.findViewById(R.id.public_time_line_recycler).getVisibility() == View.VISIBLE);
        return screen;
    }

    /**
     * The row index is a position among the laid-out month rows. Both the outer and the inner list
     * are laid out before the inner days list is returned.
     */
    private static RecyclerView days(RecyclerView months, int row) {
        return laidOut((RecyclerView) laidOut(months).getChildAt(row).findViewById(R.id.timeline_days_recycler));
    }

    /** A finger tap at the middle of target, sent through list as the screen would. */
    private static void tap(View list, View target) {
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Converts the target's window position into the list's own coordinates and aims at its
        // centre. For example, a target at window x 120 and width 40, inside a list at window x
        // 100, gives x = 20 + 20 = 40.
        float x = at[0] - origin[0] + target.getWidth() / 2f;
        float y = at[1] - origin[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up event comes 50 ms after the down at the same point, so the pair reads as a short
        // tap rather than a drag.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        // Idles the main looper so click handlers posted by the touch have run before the caller
        // asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the public toggle and waits until the public list has an adapter and is visible.
     */
    private static RecyclerView openPublic(final TimelineActivity screen) throws Exception {
        screen.findViewById(R.id.public_).performClick();
        final RecyclerView cards = (RecyclerView) screen.findViewById(R.id.public_time_line_recycler);
        waitFor(() -> cards.getAdapter() != null && cards.getVisibility() == View.VISIBLE);
        return laidOut(cards);
    }

    /**
     * Only laid-out children are searched, so a card scrolled off-screen is not found. A name with
     * no card fails the test with an AssertionError that names it.
     */
    private static View card(RecyclerView cards, String name) {
        laidOut(cards);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (name.equals(text(cards.getChildAt(i), R.id.child_name))) {
                return cards.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + name);
    }

    /**
     * Three entries fall in two months, so two month rows are expected, newest first.
     */
    @Test
    public void theTimelineShowsTheChildsEntriesByMonth() throws Exception {
        DrawerActivity home = signIn("Kavita", "9876520001");
        JsonObject aarav = addChild("+919876520001", "Aarav", "2023-01-10", "MALE");
        entry(aarav, "2024-02-01", "Started solids", "");
        entry(aarav, "2024-03-05", "First steps", "");
        entry(aarav, "2024-03-20", "First word", "");
        TimelineActivity screen = openTimeline(home);
        RecyclerView months = laidOut((RecyclerView) screen.findViewById(R.id.time_line_recycler));
        assertEquals(2, months.getAdapter().getItemCount());
        assertEquals("MAR 2024", text(months.getChildAt(0), R.id.month_name));
        // Born in January 2023 and shown for March 2024, the child is 14 months old, which reads
        // as 1 year and 2 months.
        assertEquals("1 Year 2 Months", text(months.getChildAt(0), R.id.child_age_label));
        RecyclerView march = days(months, 0);
        assertEquals(2, march.getAdapter().getItemCount());
        // Within a month the later day comes first: the 20th before the 5th.
        assertEquals("First word", text(march.getChildAt(0), R.id.time_message_text));
        assertEquals("First steps", text(march.getChildAt(1), R.id.time_message_text));
        assertEquals("FEB 2024", text(months.getChildAt(1), R.id.month_name));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.collage_click).getVisibility());
        // Viewing the timeline leaves all three of the child's rows in the backend.
        assertEquals(3, backend.state().table("timeline").values().stream()
                .filter(row -> row.get("child_id").getAsString().equals(aarav.get("id").getAsString())).count());
    }

    @Test
    public void aParentWithoutChildrenSeesTheChildrenNotAddedPanel() throws Exception {
        DrawerActivity home = signIn("Meera", "9876520002");
        TimelineActivity screen = openTimeline(home);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.child_not_added).getVisibility());
        // The message is read from the whole window, not from the panel view.
        assertEquals("No children added yet", text(screen.getWindow().getDecorView(), R.id.internet_connection));
        assertEquals(View.GONE, screen.findViewById(R.id.time_line_recycler).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.collage_click).getVisibility());
    }

    @Test
    public void pickingAnotherChildFromTheStripShowsItsTimeline() throws Exception {
        DrawerActivity home = signIn("Pooja", "9876520003");
        JsonObject riya = addChild("+919876520003", "Riya", "2022-06-01", "FEMALE");
        JsonObject kabir = addChild("+919876520003", "Kabir", "2023-09-01", "MALE");
        entry(riya, "2024-01-15", "Riya's first drawing", "");
        entry(kabir, "2024-04-02", "Kabir sat up", "");
        final TimelineActivity screen = openTimeline(home);
        final RecyclerView strip = (RecyclerView) screen.findViewById(R.id.child_recycler);
        waitFor(() -> strip.getAdapter() != null);
        // The strip opens from child_layout_click; its child_list_layout must be visible before
        // its items are laid out.
        screen.findViewById(R.id.child_layout_click).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.child_list_layout).getVisibility());
        laidOut(strip);
        assertEquals(2, strip.getAdapter().getItemCount());
        // Kabir was added second and sits at position 1 of the strip.
        assertEquals("Kabir", text(strip.getChildAt(1), R.id.child_name));
        // Kabir's strip item is picked with a touch through the list, not with performClick.
        tap(strip, strip.getChildAt(1));
        final RecyclerView months = (RecyclerView) screen.findViewById(R.id.time_line_recycler);
        // The wait ends when the months list shows Kabir's April, not Riya's January.
        waitFor(() -> months.getVisibility() == View.VISIBLE && "APR 2024".equals(text(laidOut(months).getChildAt(0), R.id.month_name)));
        assertEquals("Kabir sat up", text(days(months, 0).getChildAt(0), R.id.time_message_text));
        assertEquals(1, months.getAdapter().getItemCount());
    }

    @Test
    public void thePublicTimelinePagesThroughEveryChild() throws Exception {
        DrawerActivity home = signIn("Anita", "9876520004");
        // Eleven children from other families, each with one entry dated today.
        for (String name : new String[]{"Pa", "Pb", "Pc", "Pd", "Pe", "Pf", "Pg", "Ph", "Pi", "Pj", "Pk"}) {
            otherChild(name, "FEMALE");
        }
        JsonObject own = addChild("+919876520004", "Ishaan", java.time.LocalDate.now().minusMonths(20).toString(), "MALE");
        entry(own, java.time.LocalDate.now().toString(), "Ishaan crawled", "");
        // Counts every child in the backend that has at least one timeline row; this is the size
        // the public list must reach.
        int children = 0;
        for (JsonObject child : backend.state().table("children").values()) {
            if (backend.state().find("timeline", "child_id", child.get("id").getAsString()) != null) {
                children++;
            }
        }
        final int expected = children;
        TimelineActivity screen = openTimeline(home);
        final RecyclerView cards = openPublic(screen);
        // Right after opening, the public list holds 5 cards: the first page.
        assertEquals(5, cards.getAdapter().getItemCount());
        // Waits until later pages have brought the list up to every child counted above.
        waitFor(() -> laidOut(cards).getAdapter().getItemCount() == expected);
        // Five more rounds of layout and 200 ms of idle show that no page beyond the last adds
        // cards.
        for (int i = 0; i < 5; i++) {
            laidOut(cards);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        assertEquals(expected, cards.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, cards.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.server_not_response).getVisibility());
        View ishaan = card(cards, "Ishaan");
        // A boy born 20 months ago gets this label on his card.
        assertEquals("Toddler Baby Boy", text(ishaan, R.id.child_time));
    }

    @Test
    public void likingAndOpeningAPublicCardCountsOnTheServer() throws Exception {
        DrawerActivity home = signIn("Nisha", "9876520005");
        addChild("+919876520005", "Vihaan", "2023-04-01", "MALE");
        JsonObject zara = otherChild("Zara", "FEMALE");
        JsonObject zaraEntry = backend.state().find("timeline", "child_id", zara.get("id").getAsString());
        TimelineActivity screen = openTimeline(home);
        final RecyclerView cards = openPublic(screen);
        // The like is clicked on the card found by name, since card positions are not fixed.
        card(cards, "Zara").findViewById(R.id.like_layout).performClick();
        waitFor(() -> "1".equals(text(card(cards, "Zara"), R.id.like_count)));
        assertEquals(1, actions(zaraEntry, "LIKE"));
        // Removes everything up to " Baby ", so only the gender word is compared, whatever the age
        // part of the label is.
        assertEquals("Girl", text(card(cards, "Zara"), R.id.child_time).replaceAll(".* Baby ", ""));
        // Opening another family's card must record exactly one VIEW action; the wait ends only
        // when that row exists.
        card(cards, "Zara").findViewById(R.id.public_open).performClick();
        final RecyclerView months = (RecyclerView) screen.findViewById(R.id.time_line_recycler);
        waitFor(() -> months.getVisibility() == View.VISIBLE && months.getAdapter() != null && actions(zaraEntry, "VIEW") == 1);
        laidOut(months);
        ViewPager pager = (ViewPager) months.getChildAt(0).findViewById(R.id.days_pager_list);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // For another family's child, the strip opener and the collage button are hidden, and
        // entries show in a pager inside the month row.
        assertEquals(View.GONE, screen.findViewById(R.id.child_layout_click).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.collage_click).getVisibility());
        assertEquals("Zara smiled", text(pager.getChildAt(0), R.id.time_message_text));
        // The like made on the card is carried into the opened entry's page.
        assertEquals("1", text(pager.getChildAt(0), R.id.like_count));
    }

    @Test
    public void aSecondLikeOfTheSameCardIsRefusedByTheServer() throws Exception {
        DrawerActivity home = signIn("Rupa", "9876520006");
        addChild("+919876520006", "Advik", "2023-04-01", "MALE");
        JsonObject myra = otherChild("Myra", "FEMALE");
        JsonObject myraEntry = backend.state().find("timeline", "child_id", myra.get("id").getAsString());
        JsonObject user = user("+919876520006");
        // A LIKE row for the same user and entry, with the same fields the screen sends;
        // timeline_media_id also holds the entry id.
        JsonObject earlier = new JsonObject();
        earlier.addProperty("timeline_id", myraEntry.get("id").getAsString());
        earlier.addProperty("timeline_media_id", myraEntry.get("id").getAsString());
        earlier.addProperty("user_id", user.get("user_id").getAsString());
        earlier.addProperty("action_type", "LIKE");
        earlier.addProperty("action_screen", "public");
        TimelineActivity screen = openTimeline(home);
        final RecyclerView cards = openPublic(screen);
        // Liked meanwhile from another device of the same user: the card still says NO.
        backend.state().insert("timeline_actions", earlier);
        card(cards, "Myra").findViewById(R.id.like_layout).performClick();
        waitFor(() -> "You have already liked this".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The card keeps 0 because it never saw the inserted like, and the count of 1 is only the
        // inserted row.
        assertEquals("0", text(card(cards, "Myra"), R.id.like_count));
        assertEquals(1, actions(myraEntry, "LIKE"));
    }

    @Test
    public void likingAndSharingAnEntryCountsOnTheServer() throws Exception {
        DrawerActivity home = signIn("Sarita", "9876520007");
        JsonObject anya = addChild("+919876520007", "Anya", "2023-05-01", "FEMALE");
        JsonObject party = entry(anya, "2024-05-01", "First birthday", "");
        final TimelineActivity screen = openTimeline(home);
        final RecyclerView months = laidOut((RecyclerView) screen.findViewById(R.id.time_line_recycler));
        days(months, 0).getChildAt(0).findViewById(R.id.like_layout).performClick();
        waitFor(() -> "1".equals(text(days(months, 0).getChildAt(0), R.id.like_count)));
        assertEquals(1, actions(party, "LIKE"));
        // A like made from the own timeline is stored with action_screen "days".
        assertEquals("days", backend.state().find("timeline_actions", "timeline_id", party.get("id").getAsString()).get("action_screen").getAsString());

        // Registers the PhoneGallery test provider under the MediaStore authority, so the share
        // step has somewhere to store its picture.
        Robolectric.setupContentProvider(PhoneGallery.class, MediaStore.AUTHORITY);
        View row = days(months, 0).getChildAt(0);
        tap(months, row.findViewById(R.id.share_layout));
        // The first picture stored in PhoneGallery has non-zero length.
        assertTrue(PhoneGallery.PICTURES.values().iterator().next().length() > 0);
        // The share opens a chooser for result; the test needs it to hand a result back.
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(chooser);
        // The user backs out of the chooser after sharing: it answers RESULT_CANCELED.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        // The share is counted once, and the row shows 1 even though the chooser answered
        // RESULT_CANCELED.
        waitFor(() -> actions(party, "SHARE") == 1 && "1".equals(text(days(months, 0).getChildAt(0), R.id.share_count)));
    }

    @Test
    public void aLikedPageInAnotherFamilysTimelineKeepsItsCount() throws Exception {
        DrawerActivity home = signIn("Lata", "9876520008");
        addChild("+919876520008", "Reyansh", "2023-04-01", "MALE");
        JsonObject tara = otherChild("Tara", "FEMALE");
        JsonObject taraEntry = backend.state().find("timeline", "child_id", tara.get("id").getAsString());
        TimelineActivity screen = openTimeline(home);
        final RecyclerView cards = openPublic(screen);
        card(cards, "Tara").findViewById(R.id.public_open).performClick();
        final RecyclerView months = (RecyclerView) screen.findViewById(R.id.time_line_recycler);
        waitFor(() -> months.getVisibility() == View.VISIBLE && months.getAdapter() != null);
        // The opened entry's page is read from the pager in the first month row.
        final ViewPager pager = (ViewPager) laidOut(months).getChildAt(0).findViewById(R.id.days_pager_list);
        pager.getChildAt(0).findViewById(R.id.like_layout).performClick();
        waitFor(() -> actions(taraEntry, "LIKE") == 1 && "1".equals(text(pager.getChildAt(0), R.id.like_count)));
        // The rebuilt page keeps the like, so another tap sends nothing.
        pager.getChildAt(0).findViewById(R.id.like_layout).performClick();
        // Gives a second request 500 ms in which it could reach the backend before the count is
        // checked again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(1, actions(taraEntry, "LIKE"));
        assertEquals("1", text(pager.getChildAt(0), R.id.like_count));
    }

    @Test
    public void aCollageOfFourPhotosOpensInItsFrame() throws Exception {
        DrawerActivity home = signIn("Deepa", "9876520009");
        JsonObject arjun = addChild("+919876520009", "Arjun", "2023-01-01", "MALE");
        for (int i = 1; i <= 5; i++) {
            // Five entries, one per month from January to May 2024, each with an image. The "0"
            // prefix yields a valid month only while i stays below 10.
            entry(arjun, "2024-0" + i + "-10", "Month " + i, "https://uploads.example/arjun" + i + ".png");
        }
        TimelineActivity screen = openTimeline(home);
        screen.findViewById(R.id.collage_click).performClick();
        // The first dialog offers the frame layouts; picking one is expected to open a second
        // dialog.
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.frame_two).performClick();
        // The wait ends when a new dialog replaces the options dialog as the latest.
        waitFor(() -> ShadowDialog.getLatestDialog() != options);
        Dialog collage = ShadowDialog.getLatestDialog();
        // Only the chosen frame is shown, and it has a fourth image slot.
        assertEquals(View.VISIBLE, collage.findViewById(R.id.frame_two).getVisibility());
        assertEquals(View.GONE, collage.findViewById(R.id.frame_one).getVisibility());
        assertNotNull(collage.findViewById(R.id.frame_two_image4));
        assertTrue(collage.isShowing());
    }

    @Test
    public void aCollageNeedsEnoughPhotos() throws Exception {
        DrawerActivity home = signIn("Geeta", "9876520010");
        JsonObject dev = addChild("+919876520010", "Dev", "2023-01-01", "MALE");
        // Only one of the two entries has an image, which is below the three the collage asks for.
        entry(dev, "2024-01-10", "Photo one", "https://uploads.example/dev1.png");
        entry(dev, "2024-02-10", "No photo", "");
        TimelineActivity screen = openTimeline(home);
        screen.findViewById(R.id.collage_click).performClick();
        final Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.frame_one).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().toString().startsWith("Add at least 3 photos"));
        // No collage dialog opens: the options dialog is still the latest.
        assertTrue(ShadowDialog.getLatestDialog() == options);
    }

    /**
     * Back unwinds one level at a time: first from the public list to the own timeline, then it
     * closes the screen.
     */
    @Test
    public void backReturnsFromThePublicListAndThenClosesTheScreen() throws Exception {
        DrawerActivity home = signIn("Hema", "9876520011");
        JsonObject om = addChild("+919876520011", "Om", "2023-02-01", "MALE");
        entry(om, "2024-03-01", "Om walked", "");
        final TimelineActivity screen = openTimeline(home);
        openPublic(screen);
        pressBack(screen);
        waitFor(() -> screen.findViewById(R.id.time_line_recycler).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.public_time_line_recycler).getVisibility());
        assertFalse(screen.isFinishing());
        pressBack(screen);
        assertTrue(screen.isFinishing());
    }

    /**
     * Three levels deep: own timeline, public list, then another family's timeline. Back returns
     * through the public list to the own timeline.
     */
    @Test
    public void backFromAnotherFamilysCardReturnsToTheOwnTimeline() throws Exception {
        DrawerActivity home = signIn("Usha", "9876520012");
        entry(addChild("+919876520012", "Neel", "2023-02-01", "MALE"), "2024-03-01", "Neel hopped", "");
        otherChild("Ira", "FEMALE");
        final TimelineActivity screen = openTimeline(home);
        card(openPublic(screen), "Ira").findViewById(R.id.public_open).performClick();
        final RecyclerView months = (RecyclerView) screen.findViewById(R.id.time_line_recycler);
        waitFor(() -> months.getVisibility() == View.VISIBLE);
        pressBack(screen);
        waitFor(() -> screen.findViewById(R.id.public_time_line_recycler).getVisibility() == View.VISIBLE);
        pressBack(screen);
        waitFor(() -> months.getVisibility() == View.VISIBLE);
        // The months list shows Neel's own entry again, not the other child's.
        assertEquals("Neel hopped", text(days(months, 0).getChildAt(0), R.id.time_message_text));
    }

    /**
     * A down then an up event, as the hardware key sends them. Idling afterwards lets the screen's
     * back handling run before the caller checks.
     */
    private static void pressBack(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
