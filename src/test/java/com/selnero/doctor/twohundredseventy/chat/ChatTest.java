/*
 * Holds the setup shared by the chat test classes, built on AppTest's backend and signIn. Before
 * each test it clears the static singleton fields of the local database classes by reflection, so
 * each test opens them again. Helpers add users to the fake backend, register admin numbers before
 * sign-in, tap a home grid entry and return the intent it starts, and read a Firebase path
 * synchronously by idling the main looper.
 */
package com.selnero.doctor.twohundredseventy.chat;

import android.content.Intent;
import android.widget.GridView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.AppTest;
import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.database.ChatDao;
import com.selnero.doctor.twohundredseventy.database.DatabaseMgr;
import com.selnero.doctor.twohundredseventy.database.OfflineMessages;
import com.selnero.doctor.twohundredseventy.datamodels.DasboardGridModel;

import org.junit.Before;

import java.lang.reflect.Field;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the chat tests: people in the backend, the home entry, the Firebase tree. */
public abstract class ChatTest extends AppTest {

    /**
     * Runs before every test in each subclass. Setting the static fields to null makes each
     * class's getInstance build a new object for the current test's context instead of reusing one
     * from an earlier test.
     */
    @Before
    public void freshDatabase() throws Exception {
        for (Class<?> c : new Class<?>[]{ChatDao.class, OfflineMessages.class, DatabaseMgr.class}) {
            for (String name : new String[]{"instance", "dbObj"}) {
                try {
                    Field f = c.getDeclaredField(name);
                    // Only static fields are cleared; a field with one of these names that is not
                    // static is left alone.
                    if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                } catch (NoSuchFieldException ignored) {
                    // not a singleton field of this class
                }
            }
        }
    }

    /** A person already using the app (verified) or only known by number (not verified). */
    protected static JsonObject addUser(String mobile, String name, int role, boolean verified) {
        JsonObject user = new JsonObject();
        user.addProperty("mobile", mobile);
        user.addProperty("username", name);
        user.addProperty("role_id", role);
        // isVerified is stored as 1 or 0, which is the value practiceUsersBesides compares
        // against.
        user.addProperty("isVerified", verified ? 1 : 0);
        backend.state().insert("users", user, "user_id");
        return user;
    }

    protected static DrawerActivity signInAsPractice(String name, String mobile) throws Exception {
        // The number must be in admin_mobiles before signIn runs, with the same "+91" prefix the
        // app adds.
        backend.state().config.getAsJsonArray("admin_mobiles").add("+91" + mobile);
        return signIn(name, mobile);
    }

    /** Taps the home entry with this title and returns the intent it starts. */
    protected static Intent tapHomeEntry(DrawerActivity home, String title) throws Exception {
        final GridView grid = (GridView) home.findViewById(R.id.dashboard_grid);
        // The grid is filled after the home screen loads, so the test waits until it has entries.
        waitFor(() -> grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DasboardGridModel) grid.getAdapter().getItem(i)).getText().equals(title)) {
                // The click passes a null view, and the started intent is taken from the
                // activity's queue rather than launched.
                grid.performItemClick(null, i, i);
                Intent next = shadowOf(home).getNextStartedActivity();
                assertNotNull(next);
                return next;
            }
        }
        // Reached only when no grid item's text equals the title.
        throw new AssertionError("no home entry " + title);
    }

    /** The value at this path of the Firebase tree (plain maps, lists and values). */
    protected static Object firebaseValue(String path) {
        // A one-element array lets the listener write the result, since an anonymous class can
        // only capture effectively final locals.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Idling the main looper delivers the single-value callback before returning. If
        // onCancelled fires or the path holds no data, the result stays null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return value[0];
    }
}
