package com.selnero.doctor.twohundredseventy;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.google.gson.JsonObject;
import com.selnero.doctor.twohundredseventy.activities.DrawerActivity;
import com.selnero.doctor.twohundredseventy.activities.SignUpActivity;
import com.selnero.doctor.twohundredseventy.datamodels.DasboardGridModel;
import com.selnero.doctor.twohundredseventy.utilities.AppPreferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the backend stand-in runs for the whole run, and every test starts as a
 * fresh process would, with the user's permissions granted as on the device's prompts.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

    protected static BackendServer backend;

    /** Each test class gets a backend of its own, with no state left by another class. */
    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend != null) {
            backend.stop();
        }
        backend = new BackendServer().start();
    }

    /** The database singletons, which would otherwise keep the previous test's database open. */
    private static final String[] SINGLETONS = {"DatabaseMgr", "ChannelDAO", "SubscriberDAO", "ChatDao",
            "ChatMessageDao", "NotificationChatDao", "OfflineMessages"};

    @Before
    public void freshProcess() throws Exception {
        Field instance = AppPreferences.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // opened at once on this test's application: a task left running by the previous test
        // would otherwise open it first, on that test's signed-in preferences
        AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        for (String name : SINGLETONS) {
            for (Field field : Class.forName("com.selnero.doctor.twohundredseventy.database." + name).getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType().getSimpleName().equals(name)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // the snackbar queue and the local broadcasts too: a snackbar the previous test left showing
        // would hold back the next, and its screens would still hear the broadcasts
        for (Field field : new Field[]{Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("sSnackbarManager"),
                LocalBroadcastManager.class.getDeclaredField("mInstance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        // and the file provider's roots, which would otherwise stay on the previous test's storage folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        AppGlobals.resources = null;
        AppGlobals.add_user_log = true;
        AppGlobals.isUpdateDialogOpen = false;
        AppGlobals.isMaintenanceDialogOpen = false;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
    }

    /** Runs the main looper, letting background requests finish, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out waiting");
    }

    /** Taps the home entry with this title and starts the screen it asks for. */
    protected static <T extends Activity> T openEntry(DrawerActivity home, String title) throws Exception {
        waitFor(() -> home.findViewById(R.id.dashboard_grid) != null);
        GridView grid = (GridView) home.findViewById(R.id.dashboard_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DasboardGridModel) grid.getAdapter().getItem(i)).getText().equals(title)) {
                grid.performItemClick(null, i, i);
                return startNext(home);
            }
        }
        throw new AssertionError("no home entry " + title);
    }

    /** Builds and shows the screen that from started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    /** Launches the app from its launcher and waits for the sign-up form behind the splash. */
    protected static SignUpActivity openSignUpForm() throws Exception {
        final SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.btn_next) != null);
        return activity;
    }

    /** Hands the S3 transfer that the app started to the transfer service, as Android would. */
    protected static void runTransfer() {
        Intent transfer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!TransferService.class.getName().equals(transfer.getComponent().getClassName())) {
            transfer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(TransferService.class, transfer).create().startCommand(0, 1);
    }

    /** Fills in the sign-up form and sends it; returns when the server has issued the code. */
    protected static void signUp(final SignUpActivity activity, String name, String mobile) throws Exception {
        type(activity.getWindow().getDecorView(), R.id.edtname, name);
        type(activity.getWindow().getDecorView(), R.id.et_mobile_number, mobile);
        activity.findViewById(R.id.btn_next).performClick();
        waitFor(() -> activity.findViewById(R.id.btn_submit) != null && user("+91" + mobile) != null);
    }

    /** Signs up and enters the code the server sent, as the user would; returns the home. */
    protected static DrawerActivity signIn(String name, String mobile) throws Exception {
        final SignUpActivity activity = openSignUpForm();
        signUp(activity, name, mobile);
        type(activity.getWindow().getDecorView(), R.id.et_verificationCode, user("+91" + mobile).get("otp").getAsString());
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> activity.isFinishing());
        // the home the app started is the one built here: later starts are the test's to read
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return Robolectric.buildActivity(DrawerActivity.class).setup().get();
    }

    protected static SharedPreferences myPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    protected static JsonObject user(String mobile) {
        return backend.state().find("users", "mobile", mobile);
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Taps the item of this id in the popup menu that is showing, as a finger would; returns the menu's list. */
    @SuppressWarnings("unchecked")
    protected static ListView choose(int itemId) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(global);
        for (int r = roots.size() - 1; r >= 0; r--) {
            ListView menu = menuList(roots.get(r));
            for (int i = 0; menu != null && i < menu.getAdapter().getCount(); i++) {
                if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
                    menu.performItemClick(null, i, i);
                    return menu;
                }
            }
        }
        throw new AssertionError("menu item not showing");
    }

    private static ListView menuList(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null && ((ListView) view).getAdapter().getCount() > 0
                && ((ListView) view).getAdapter().getItem(0) instanceof MenuItem) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = menuList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
