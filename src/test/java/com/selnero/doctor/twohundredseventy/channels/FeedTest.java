/*
 * Robolectric tests that drive the channel feed screen end to end against the backend fake
 * inherited from AppTest. Each test seeds posts into the backend's cms_pages table with post and
 * signs in. It then opens the feed by tapping the matching tile on the DrawerActivity home grid
 * and waits for the asynchronous load before checking rows, dialogs, started intents and backend
 * tables. Row lookups go through layout and row, which measure the list at a fixed 480 by 800 and
 * lay it out so that view holders exist for findViewHolderForAdapterPosition. The @Before method
 * empties the feed tables and removes tip.jpg from both the object store and the local download
 * folder.
 */
package com.selnero.doctor.twohundredseventy.channels;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.SelneroChannelActivity;
import com.selnero.doctor.twohundredseventy.activities.ZoomActivity;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.datamodels.ChatModel;
import com.selnero.doctor.twohundredseventy.datamodels.DasboardGridModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The channel feed (SelneroChannelActivity): posts written by the practice's staff, read by its users. */
public class FeedTest extends AppTest {

    /**
     * The feed's own tables. Tests assert exact sizes of the likes, views and shares tables, so
     * rows left over from an earlier test would break those counts.
     */
    private static final String[] FEED_TABLES = {"cms_pages", "cms_likes", "cms_views", "cms_shares"};

    @Before
    public void emptyFeed() {
        for (String table : FEED_TABLES) {
            // Runs before every test, so each one starts from an empty channel.
            backend.state().table(table).clear();
        }
        // Removing the stored object and the local copy makes the download tests start with the
        // file absent. That is what puts the download button on screen and what makes sharing
        // refuse with a toast.
        backend.objects().remove("/selnero/tip.jpg");
        new File(folder(), "tip.jpg").delete();
    }

    @Test
    public void postsOfTheChannelArePagedAndFilteredBySubcategory() throws Exception {
        // Even numbers go to Diet (12 posts: 2, 4 … 24) and odd numbers to Exercise (13 posts).
        // The 25 posts exceed one page of 20, so a second page must be fetched.
        for (int i = 1; i <= 25; i++) {
            post("SELNERO_CHANNEL", i % 2 == 0 ? "Diet" : "Exercise", "Tip " + i, "TEXT", "", "");
        }
        // A HEALTH_TIP post must not count towards the channel, so the totals below stay at 20 and
        // 25.
        post("HEALTH_TIP", "Diet", "Not in the channel", "TEXT", "", "");
        SelneroChannelActivity feed = openFeed(signIn("Asha", "9876520001"));
        RecyclerView posts = posts(feed);
        // The first page holds 20 posts, newest first, so the last inserted post, Tip 25, is on
        // top.
        waitFor(() -> count(posts) == 20);
        assertEquals("Tip 25", title(feed, 0));
        RecyclerView chips = (RecyclerView) feed.findViewById(R.id.recyclerview1);
        assertEquals(View.VISIBLE, feed.findViewById(R.id.llsubcategory).getVisibility());
        // One chip per subcategory found among the posts: Diet and Exercise.
        assertEquals(2, chips.getAdapter().getItemCount());

        layout(chips);
        // Chip 1 filters to the 12 Diet posts, whose newest is Tip 24.
        chips.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.name2).performClick();
        waitFor(() -> count(posts) == 12);
        assertEquals("Tip 24", title(feed, 0));
        layout(chips);
        // card_status marks the selected chip.
        assertEquals(View.VISIBLE, chips.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_status).getVisibility());

        // Show all drops the filter and reloads the first unfiltered page of 20.
        feed.findViewById(R.id.showall).performClick();
        waitFor(() -> count(posts) == 20);
        layout(posts);
        // Scrolls in 60 px steps, idling the main looper after each, for at most 200 steps, until
        // the next page arrives. 20 + 5 = 25 rows, and the oldest post, Tip 1, ends up last at
        // position 24.
        for (int i = 0; i < 200 && count(posts) < 25; i++) {
            posts.scrollBy(0, 60);
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(() -> count(posts) == 25);
        assertEquals("Tip 1", title(feed, 24));
    }

    @Test
    public void aPageThatArrivesBeforeTheNextFrameCanBeScrolledIntoAtOnce() throws Exception {
        for (int i = 1; i <= 25; i++) {
            post("SELNERO_CHANNEL", "Diet", "Tip " + i, "TEXT", "", "");
        }
        SelneroChannelActivity feed = openFeed(signIn("Nisha", "9876520015"));
        RecyclerView posts = posts(feed);
        waitFor(() -> count(posts) == 20);
        // frames wait for their vsync, as on a device: the drag below comes before the layout pass
        // that the arriving page asks for
        ShadowChoreographer.setPaused(true);
        // The drag to the bottom is what asks for the next page.
        posts.scrollBy(0, 100000);
        // The five new rows are in the adapter, but with frames paused no layout pass has run for
        // them yet.
        waitFor(() -> count(posts) == 25);
        // A second drag must reach the new rows at once, so the last attached child is the oldest
        // post.
        posts.scrollBy(0, 100000);
        assertEquals("Tip 1", text(posts.getChildAt(posts.getChildCount() - 1), R.id.title));
    }

    @Test
    public void eachCategoryShowsOnlyItsPostsOrSaysItHasNone() throws Exception {
        post("HEALTH_TIP", "Diet", "Only a health tip", "TEXT", "", "");
        DrawerActivity home = signIn("Bela", "9876520002");
        SelneroChannelActivity feed = openFeed(home);
        // With no channel posts the empty message shows and the list is hidden. count returns -1
        // for a hidden list, so no wait on a row count could pass here.
        TextView nodata = (TextView) feed.findViewById(R.id.nodata);
        waitFor(() -> nodata.getVisibility() == View.VISIBLE);
        assertEquals("No Channel List ", nodata.getText().toString());
        assertEquals(View.GONE, posts(feed).getVisibility());

        // The same home is reused to open a different tile. The health tip category lists the one
        // HEALTH_TIP post that the channel ignored.
        SelneroChannelActivity tips = openFeed(home, R.string.health_tip_title);
        waitFor(() -> count(posts(tips)) == 1);
        assertEquals("Only a health tip", title(tips, 0));

        // A category with no posts gets its own empty text, built the same way with a trailing
        // space.
        SelneroChannelActivity emergency = openFeed(home, R.string.emergency_title);
        TextView none = (TextView) emergency.findViewById(R.id.nodata);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("No Emergency List ", none.getText().toString());
    }

    @Test
    public void aPushReloadsTheOpenFeedAndMarksChannelNotificationsRead() throws Exception {
        post("SELNERO_CHANNEL", "Diet", "First", "TEXT", "", "");
        DrawerActivity home = signIn("Chitra", "9876520003");
        ChatDao notifications = ChatDao.getInstance(home);
        // One unread SELNERO_CHANNEL notification is stored in the local ChatDao before the feed
        // opens.
        notifications.addNotification(channelNotification());
        assertEquals(1, notifications.getUnreadModuleTypeCount("SELNERO_CHANNEL"));
        SelneroChannelActivity feed = openFeed(home);
        RecyclerView posts = posts(feed);
        waitFor(() -> count(posts) == 1);
        // Opening the feed marks the channel's notifications read.
        assertEquals(0, notifications.getUnreadModuleTypeCount("SELNERO_CHANNEL"));

        post("SELNERO_CHANNEL", "Diet", "Second", "TEXT", "", "");
        notifications.addNotification(channelNotification());
        // A local broadcast with action "selnero_channel" must reload the open feed: the new post
        // comes on top, and the notification added just before is marked read as well.
        LocalBroadcastManager.getInstance(feed).sendBroadcast(new Intent("selnero_channel").putExtra("message", "new post"));
        waitFor(() -> count(posts) == 2);
        assertEquals("Second", title(feed, 0));
        assertEquals(0, notifications.getUnreadModuleTypeCount("SELNERO_CHANNEL"));
    }

    @Test
    public void sayingThanksShowsAtOnceAndIsKeptForTheUser() throws Exception {
        int id = post("SELNERO_CHANNEL", "Diet", "Drink water", "TEXT", "", "");
        SelneroChannelActivity feed = openFeed(signIn("Deepa", "9876520004"));
        waitFor(() -> count(posts(feed)) == 1);
        View row = row(feed, 0);
        // The label flips to Thank You on the tap itself, before the server has stored the like.
        assertEquals("Say Thanks", text(row, R.id.liketext));
        row.findViewById(R.id.likeicon).performClick();
        assertEquals("Thank You", text(row, R.id.liketext));
        assertEquals(View.VISIBLE, row.findViewById(R.id.thnkimg).getVisibility());
        waitFor(() -> backend.state().table("cms_likes").size() == 1);
        JsonObject like = backend.state().find("cms_likes", "page_id", String.valueOf(id));
        // Only the suffix is compared, because the stored mobile may carry a country prefix.
        assertTrue(like.get("mobile").getAsString().endsWith("9876520004"));

        // A fresh DrawerActivity is built without signing in again, so the session carries over.
        // The Thank You label must come from the stored like, not from the old screen's state.
        SelneroChannelActivity again = openFeed(Robolectric.buildActivity(DrawerActivity.class).setup().get());
        waitFor(() -> count(posts(again)) == 1);
        assertEquals("Thank You", text(row(again, 0), R.id.liketext));
    }

    @Test
    public void readingMoreCountsAView() throws Exception {
        int id = post("SELNERO_CHANNEL", "Diet", "Sleep well", "TEXT", "", "");
        SelneroChannelActivity feed = openFeed(signIn("Esha", "9876520005"));
        waitFor(() -> count(posts(feed)) == 1);
        View row = row(feed, 0);
        // Expanding with moreshow shows the less control and raises the shown view count by one
        // locally. The cms_views row is written afterwards.
        assertEquals("0 views", text(row, R.id.viewtotal));
        row.findViewById(R.id.moreshow).performClick();
        assertEquals("1 views", text(row, R.id.viewtotal));
        assertEquals(View.VISIBLE, row.findViewById(R.id.less).getVisibility());
        waitFor(() -> backend.state().table("cms_views").size() == 1);
        assertEquals(id, backend.state().find("cms_views", "page_id", String.valueOf(id)).get("page_id").getAsInt());
    }

    @Test
    public void aPostIsSharedThroughAChosenAppButNotFacebook() throws Exception {
        int id = post("SELNERO_CHANNEL", "Diet", "Walk daily", "TEXT", "", "");
        SelneroChannelActivity feed = openFeed(signIn("Farah", "9876520006"));
        // Three send targets are registered, but the chooser lists only two because the first
        // package is left out. Item 1 is the third package registered.
        shareApps(feed, "com.facebook.katana", "com.whatsapp", "com.google.android.gm");
        waitFor(() -> count(posts(feed)) == 1);
        row(feed, 0).findViewById(R.id.sharelayout).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, chooser.getListView().getAdapter().getCount());
        assertEquals("com.google.android.gm", chooser.getListView().getAdapter().getItem(1));
        shadowOf(chooser).clickOnItem(1);
        Intent sent = shadowOf(feed).getNextStartedActivity();
        assertEquals("com.google.android.gm", sent.getComponent().getPackageName());
        // The shared text starts with the post title.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Walk daily"));
        waitFor(() -> backend.state().table("cms_shares").size() == 1);
        assertEquals(id, backend.state().find("cms_shares", "page_id", String.valueOf(id)).get("page_id").getAsInt());
        // The list is laid out again so the row rebinds and shows the share count of 1.
        layout(posts(feed));
        assertEquals("1", text(row(feed, 0), R.id.sharecount));
    }

    @Test
    public void aSingleShareAppOpensDirectlyWithoutCounting() throws Exception {
        post("SELNERO_CHANNEL", "Diet", "Stretch", "TEXT", "", "");
        SelneroChannelActivity feed = openFeed(signIn("Gita", "9876520007"));
        // After the first package is left out only one target remains, so its activity starts
        // directly and no chooser is shown.
        shareApps(feed, "com.facebook.katana", "com.whatsapp");
        waitFor(() -> count(posts(feed)) == 1);
        row(feed, 0).findViewById(R.id.sharelayout).performClick();
        Intent sent = shadowOf(feed).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getComponent().getPackageName());
        waitFor(() -> true);
        // The direct path records no share, unlike the chooser path in the previous test, so the
        // table and the row count both stay at 0.
        assertEquals(0, backend.state().table("cms_shares").size());
        assertEquals("0", text(row(feed, 0), R.id.sharecount));
    }

    @Test
    public void mediaIsDownloadedFromS3BeforeItCanBeShared() throws Exception {
        // An IMAGE post whose image_name is tip.jpg. The object store holds the file under
        // /selnero/tip.jpg, but the local folder does not have it yet.
        post("SELNERO_CHANNEL", "Diet", "Plate", "IMAGE", "https://uploads.example/tip.jpg", "tip.jpg");
        byte[] picture = "a picture of a plate".getBytes(StandardCharsets.UTF_8);
        backend.objects().put("/selnero/tip.jpg", picture);
        SelneroChannelActivity feed = openFeed(signIn("Hema", "9876520008"));
        shareApps(feed, "com.whatsapp", "com.google.android.gm");
        waitFor(() -> count(posts(feed)) == 1);
        View row = row(feed, 0);
        row.findViewById(R.id.sharelayout).performClick();
        // Sharing media that is not yet local shows a toast and opens no chooser.
        assertEquals("Please download file!!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        assertEquals(View.VISIBLE, row.findViewById(R.id.download).getVisibility());
        // The download tap shows a progress dialog carrying the percentdd view.
        row.findViewById(R.id.download).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing() && progress.findViewById(R.id.percentdd) != null);
        // runTransfer drives the transfer queued by the tap.
        runTransfer();
        File file = new File(folder(), "tip.jpg");
        waitFor(() -> !progress.isShowing());
        // The saved file must hold the same bytes as the stored object.
        assertTrue(java.util.Arrays.equals(picture, Files.readAllBytes(file.toPath())));
        layout(posts(feed));
        // Once the file is present the row is rebound without the download button.
        assertEquals(View.GONE, row(feed, 0).findViewById(R.id.download).getVisibility());

        row(feed, 0).findViewById(R.id.sharelayout).performClick();
        // Now sharing opens the chooser. The intent sends the file as image/jpeg through a content
        // Uri rather than a file Uri.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent sent = shadowOf(feed).getNextStartedActivity();
        assertEquals("image/jpeg", sent.getType());
        assertEquals("content", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void aDownloadedVideoIsSharedAsAVideo() throws Exception {
        post("SELNERO_CHANNEL", "Diet", "Squats", "VIDEO", "https://uploads.example/squats.mp4", "squats.mp4");
        // Writing the clip straight into the download folder skips the download, so sharing works
        // at once.
        folder().mkdirs();
        Files.write(new File(folder(), "squats.mp4").toPath(), "a clip of squats".getBytes(StandardCharsets.UTF_8));
        SelneroChannelActivity feed = openFeed(signIn("Oormila", "9876520016"));
        // Two packages, neither of them the excluded one, so the chooser appears.
        shareApps(feed, "com.example.chat", "com.example.mail");
        waitFor(() -> count(posts(feed)) == 1);
        row(feed, 0).findViewById(R.id.sharelayout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent sent = shadowOf(feed).getNextStartedActivity();
        assertEquals("video/*", sent.getType());
        assertEquals("content", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void aMissingFileEndsTheDownloadWithAnError() throws Exception {
        // No object is stored for tip.jpg, so the transfer fails. The progress dialog closes, an
        // error toast shows and no partial file is left behind.
        post("SELNERO_CHANNEL", "Diet", "Gone", "IMAGE", "https://uploads.example/tip.jpg", "tip.jpg");
        SelneroChannelActivity feed = openFeed(signIn("Indu", "9876520009"));
        waitFor(() -> count(posts(feed)) == 1);
        row(feed, 0).findViewById(R.id.download).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        runTransfer();
        waitFor(() -> !progress.isShowing());
        assertEquals("Error while file Downloading!", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(folder(), "tip.jpg").exists());
    }

    @Test
    public void thePracticeSeesWhoViewedAPost() throws Exception {
        int id = post("SELNERO_CHANNEL", "Diet", "Eat greens", "TEXT", "", "");
        // A patient user row and a cms_views row tie the post to that user's mobile. The visitor
        // list resolves each mobile to its username.
        JsonObject patient = new JsonObject();
        patient.addProperty("mobile", "+919876520010");
        patient.addProperty("username", "Jaya");
        patient.addProperty("role_id", 1);
        patient.addProperty("isVerified", 1);
        patient.addProperty("is_support_user", "NO");
        patient.addProperty("active_login", "ACTIVE");
        backend.state().insert("users", patient, "user_id");
        JsonObject view = new JsonObject();
        view.addProperty("page_id", id);
        view.addProperty("mobile", "+919876520010");
        backend.state().insert("cms_views", view);

        // Numbers in the config's admin_mobiles, stored with the +91 prefix, make that sign-in
        // count as practice staff.
        backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+919876520011"));
        SelneroChannelActivity feed = openFeed(signIn("Dr. Kapoor", "9876520011"));
        waitFor(() -> count(posts(feed)) == 1);
        assertEquals("1 views", text(row(feed, 0), R.id.viewtotal));
        row(feed, 0).findViewById(R.id.viewcount).performClick();
        // The visitors dialog opens after an asynchronous fetch, so the wait lasts until its list
        // view exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.recsharedwith) != null);
        Dialog visitors = ShadowDialog.getLatestDialog();
        assertEquals("Visitors List", ((TextView) visitors.findViewById(R.id.header)).getText().toString());
        RecyclerView list = visitors.findViewById(R.id.recsharedwith);
        layout(list);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Jaya", text(first, R.id.name));
        assertEquals("+919876520010", text(first, R.id.number));
    }

    @Test
    public void aPatientCannotListVisitors() throws Exception {
        post("SELNERO_CHANNEL", "Diet", "Eat fruit", "TEXT", "", "");
        SelneroChannelActivity feed = openFeed(signIn("Kavya", "9876520014"));
        waitFor(() -> count(posts(feed)) == 1);
        row(feed, 0).findViewById(R.id.moreshow).performClick();
        waitFor(() -> backend.state().table("cms_views").size() == 1);
        // Captured after the view is stored, so any dialog opened by the next tap would replace it
        // as the latest.
        Dialog before = ShadowDialog.getLatestDialog();
        row(feed, 0).findViewById(R.id.viewcount).performClick();
        waitFor(() -> true);
        // For a patient, tapping the view count opens nothing new.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPostNobodyViewedHasNoVisitors() throws Exception {
        post("SELNERO_CHANNEL", "Diet", "Unread", "TEXT", "", "");
        backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+919876520012"));
        SelneroChannelActivity feed = openFeed(signIn("Dr. Lal", "9876520012"));
        waitFor(() -> count(posts(feed)) == 1);
        row(feed, 0).findViewById(R.id.viewcount).performClick();
        // Staff tapping a post with no views gets a toast instead of the dialog.
        waitFor(() -> "No one has viewed this post yet".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void imagesOpenZoomedOtherMediaOpensOutsideAndVideosPlayInline() throws Exception {
        // Posted as video, PDF, then image. Newest first puts the image at row 0, the PDF at row 1
        // and the video at row 2.
        post("SELNERO_CHANNEL", "Diet", "Clip", "VIDEO", "https://uploads.example/clip.mp4", "clip.mp4");
        post("SELNERO_CHANNEL", "Diet", "Leaflet", "PDF", "https://uploads.example/leaflet.pdf", "leaflet.pdf");
        post("SELNERO_CHANNEL", "Diet", "Photo", "IMAGE", "https://uploads.example/photo.jpg", "photo.jpg");
        SelneroChannelActivity feed = openFeed(signIn("Mala", "9876520013"));
        waitFor(() -> count(posts(feed)) == 3);

        row(feed, 0).findViewById(R.id.imgProfile).performClick();
        Intent zoom = shadowOf(feed).getNextStartedActivity();
        assertEquals(ZoomActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals("IMAGE", zoom.getStringExtra("TYPE"));
        assertEquals("https://uploads.example/photo.jpg", zoom.getStringExtra("IMAGE"));
        // Pos carries the row's adapter position.
        assertEquals(0, zoom.getIntExtra("Pos", -1));

        row(feed, 1).findViewById(R.id.imgProfile).performClick();
        Intent view = shadowOf(feed).getNextStartedActivity();
        // Media other than images and videos opens in an outside app through ACTION_VIEW with the
        // file URL as data.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://uploads.example/leaflet.pdf", view.getDataString());

        View video = row(feed, 2);
        // Video rows hide the image view and play in their own VideoView.
        assertEquals(View.GONE, video.findViewById(R.id.imgProfile).getVisibility());
        // Registers a duration of 3725000 ms for the URL. That is 3725 s = 1 h 2 min 5 s, shown
        // below as 01:02:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://uploads.example/clip.mp4"), new ShadowMediaPlayer.MediaInfo(3725000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("https://uploads.example/clip.mp4");
        player.prepare();
        VideoView videoView = video.findViewById(R.id.videoview);
        // The row's onPrepared listener is called directly with a player prepared against that
        // media info.
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
        assertEquals("01:02:05", text(video, R.id.totalduration));
        assertTrue(videoView.isPlaying());
        // Playback starts on prepare and the controls stay hidden.
        assertEquals(View.GONE, video.findViewById(R.id.medialayout).getVisibility());

        // Tapping the video shows the controls. Pause stops playback and brings back the play
        // button, mute swaps in the speaker icon, and play resumes.
        video.findViewById(R.id.videolayout).performClick();
        assertEquals(View.VISIBLE, video.findViewById(R.id.medialayout).getVisibility());
        video.findViewById(R.id.pause).performClick();
        assertFalse(videoView.isPlaying());
        assertEquals(View.VISIBLE, video.findViewById(R.id.play).getVisibility());
        video.findViewById(R.id.mute).performClick();
        assertEquals(View.VISIBLE, video.findViewById(R.id.speaker).getVisibility());
        video.findViewById(R.id.play).performClick();
        assertTrue(videoView.isPlaying());
    }

    // --- helpers

    /** A post as the practice's staff write it. */
    private static int post(String category, String subcategory, String title, String mediaType, String image, String imageName) {
        // The description repeats the title, so the shared text starts with the title as the
        // sharing tests check. The returned id is the key the backend assigned, which other tables
        // reference as page_id.
        JsonObject post = new JsonObject();
        post.addProperty("category", category);
        post.addProperty("sub_category_name", subcategory);
        post.addProperty("title", title);
        post.addProperty("description", title + " every day.");
        post.addProperty("media_type", mediaType);
        post.addProperty("image", image);
        post.addProperty("image_name", imageName);
        return backend.state().insert("cms_pages", post);
    }

    private static SelneroChannelActivity openFeed(DrawerActivity home) throws Exception {
        // Defaults to the channel tile.
        return openFeed(home, R.string.selnero_channel_title);
    }

    /** Taps the category's entry on the home and opens the screen it starts. */
    private static SelneroChannelActivity openFeed(DrawerActivity home, int title) throws Exception {
        // Clicks every grid item whose label matches. If none matches, nothing is started,
        // getNextStartedActivity returns null and the next line fails.
        GridView grid = (GridView) home.findViewById(R.id.dashboard_grid);
        String label = home.getString(title);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (label.equals(((DasboardGridModel) grid.getAdapter().getItem(i)).getText())) {
                grid.performItemClick(null, i, i);
            }
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SelneroChannelActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built from the captured intent so it receives the extras the tile set.
        ActivityController<SelneroChannelActivity> controller = Robolectric.buildActivity(SelneroChannelActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Only the module type matters to getUnreadModuleTypeCount.
     */
    private static ChatModel channelNotification() {
        ChatModel model = new ChatModel();
        model.setModule_type("SELNERO_CHANNEL");
        model.setModule_title("New post");
        return model;
    }

    /**
     * Each package resolves ACTION_SEND for text/plain on the feed's package manager. The tests
     * index chooser items in the order registered here.
     */
    private static void shareApps(SelneroChannelActivity feed, String... packages) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        for (String name : packages) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = name;
            info.activityInfo.name = name + ".ShareActivity";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = name;
            shadowOf(feed.getPackageManager()).addResolveInfoForIntent(send, info);
        }
    }

    private static File folder() {
        // The download folder sits under external storage at mBroadcast/ followed by the app_name
        // string.
        return new File(Environment.getExternalStorageDirectory(), "mBroadcast/" + RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    private static RecyclerView posts(SelneroChannelActivity feed) {
        return (RecyclerView) feed.findViewById(R.id.recycler_dashboard_pages_circle);
    }

    private static int count(RecyclerView list) {
        // Returns -1 when there is no adapter or the list is not visible, so a wait for a count
        // cannot pass on a hidden or unbound list.
        return list.getAdapter() == null || list.getVisibility() != View.VISIBLE ? -1 : list.getAdapter().getItemCount();
    }

    private static void layout(RecyclerView list) {
        // Measures exactly at 480 by 800 and lays out so the visible rows get bound view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** The post at position, scrolled into view. */
    private static View row(SelneroChannelActivity feed, int position) {
        RecyclerView list = posts(feed);
        // scrollToPosition only takes effect on the next layout pass, so the list is laid out
        // before and after it.
        layout(list);
        list.scrollToPosition(position);
        layout(list);
        // Null, and so a NullPointerException, if the position is past the end of the adapter.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(SelneroChannelActivity feed, int position) {
        return text(row(feed, position), R.id.title);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
