package com.selnero.doctor.twohundredseventy.channels;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.ChannelDetailActivity;
import com.selnero.doctor.twohundredseventy.activities.CreateChannelActivity;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.services.ChannelService;
import com.selnero.doctor.twohundredseventy.utilities.Util;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the channel tests share: the home's entries, the phone book, and a new channel's detail. */
abstract class ChannelScreens extends AppTest {

    /** The phone book: name and number rows, filtered by the name LIKE argument. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Each row is a {name, number} pair. The list is static so a test can fill it before the
         * app queries the provider, and it is shared across tests.
         */
        static final List<String[]> CONTACTS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns use the phone kind's display-name and number keys, so code reading those
            // columns by name finds them.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            // The selection string is ignored and only args[0] is read, with % stripped and
            // lower-cased, so the LIKE becomes a case-insensitive substring test. For example,
            // args {"%Ra%"} gives "ra", which matches both "Ravi" and "Kiran". With null args
            // every row matches.
            String filter = args == null ? "" : args[0].replace("%", "").toLowerCase();
            for (String[] contact : CONTACTS) {
                if (contact[0].toLowerCase().contains(filter)) {
                    cursor.addRow(contact);
                }
            }
            return cursor;
        }

        /**
         * The provider only serves reads; type, insert, delete and update report null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void phoneBookAndClicks() throws Exception {
        // CONTACTS is static, so without this clear the rows from an earlier test would still be
        // returned.
        PhoneBook.CONTACTS.clear();
        // Registering under ContactsContract.AUTHORITY makes contacts queries from the app resolve
        // to PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        resetClickGuard();
    }

    /** Taps in these tests come quicker than the app's one-second repeat guard allows. */
    static void resetClickGuard() throws Exception {
        // lastClickTime is a private static field, which is why the target passed to set is null.
        // Zero makes the next tap look long after the last one.
        Field last = Util.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
    }

    static DrawerActivity signInAsPractice(String name, String mobile) throws Exception {
        // The mobile is added to the backend config's admin_mobiles with a +91 prefix before
        // signing in, so the sign-in finds it there.
        backend.state().config.getAsJsonArray("admin_mobiles").add(new JsonPrimitive("+91" + mobile));
        return signIn(name, mobile);
    }

    /** Taps the home's entry with this title and returns the screen it starts. */
    static Intent tapHomeEntry(DrawerActivity home, String title) throws Exception {
        final GridView grid = (GridView) home.findViewById(R.id.dashboard_grid);
        // The grid's adapter is set asynchronously, so reading its count before this wait could
        // throw on a null adapter.
        waitFor(() -> grid.getAdapter() != null);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each item view is built fresh, with no view to reuse, only to read its title. It is
            // then handed to performItemClick with position i and id i, as a real tap would.
            View item = grid.getAdapter().getView(i, null, grid);
            if (title.equals(((TextView) item.findViewById(R.id.grid_text)).getText().toString())) {
                grid.performItemClick(item, i, i);
                // This consumes the started intent. It is null if the tap started nothing.
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("no home entry " + title);
    }

    /** The last ChannelService run by runStartedChannelService. */
    static ChannelService ranService;

    /** Waits until that service has handled its request and stopped. */
    static void waitForChannelService() throws Exception {
        // This depends on runStartedChannelService having set ranService first. isStoppedBySelf
        // turns true once the service calls stopSelf.
        waitFor(() -> shadowOf(ranService).isStoppedBySelf());
    }

    /** Runs the ChannelService request that the app has just started, as the system would. */
    static Intent runStartedChannelService() {
        Intent intent;
        do {
            // Started services are drained in order. Any that is not ChannelService is consumed
            // and skipped, and the assertion fails once the queue runs empty.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("no ChannelService started", intent);
        } while (!ChannelService.class.getName().equals(intent.getComponent().getClassName()));
        // The service is built with the app's own intent, then created and started with flags 0
        // and start id 1, as the system would.
        ranService = Robolectric.buildService(ChannelService.class, intent).create().startCommand(0, 1).get();
        return intent;
    }

    /** Creates a channel from the home's entry with no subscribers, and opens the detail the home then shows. */
    static ChannelDetailActivity createChannel(DrawerActivity home, String name) throws Exception {
        CreateChannelActivity create = Robolectric.buildActivity(CreateChannelActivity.class,
                tapHomeEntry(home, "Create Channel")).setup().get();
        type(create.getWindow().getDecorView(), R.id.channel_name, name);
        create.findViewById(R.id.txtNext).performClick();
        // The done button only exists once the next step has shown, so clicking before this wait
        // would hit a null view.
        waitFor(() -> create.findViewById(R.id.txtASDone) != null);
        create.findViewById(R.id.txtASDone).performClick();
        // The done tap only queues the ChannelService request. Running it here is what lets the
        // detail screen be started from home afterwards.
        runStartedChannelService();
        return openCreatedChannel(home);
    }

    static ChannelDetailActivity openCreatedChannel(DrawerActivity home) throws Exception {
        // This peeks without consuming the intent. If another activity is queued ahead of the
        // detail, this wait never succeeds.
        waitFor(() -> {
            Intent next = shadowOf(home).peekNextStartedActivity();
            return next != null && ChannelDetailActivity.class.getName().equals(next.getComponent().getClassName());
        });
        final ChannelDetailActivity detail = Robolectric.buildActivity(ChannelDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The detail counts as loaded once the subscriber count text is non-empty.
        waitFor(() -> ((TextView) detail.findViewById(R.id.txtSubsCount)).getText().length() > 0);
        return detail;
    }

    static JsonObject channelNamed(String name) {
        return backend.state().find("channels", "channel_name", name);
    }

    static List<JsonObject> subscribersOf(JsonObject channel) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : backend.state().table("subscribers").values()) {
            // The IDs are compared as strings, so a number and a string holding the same digits
            // still match.
            if (row.get("channel_id").getAsString().equals(channel.get("channel_id").getAsString())) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The subscriber rows the detail's list shows (its header and footer left out). */
    static List<View> subscriberRows(ChannelDetailActivity detail) {
        ListView list = (ListView) detail.findViewById(R.id.subscriberListView);
        List<View> rows = new ArrayList<>();
        // Header and footer rows are skipped. For example, 1 header, 3 subscribers and 1 footer
        // give a count of 5, so i runs from 1 to 3.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
