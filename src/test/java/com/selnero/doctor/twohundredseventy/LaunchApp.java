/*
 * Runs the app under Robolectric from its launcher entry, optionally signs up, then prints the
 * visible texts and draws the window into a PNG. It resolves the launcher activity through the
 * package manager and starts it. Sign-up only happens when both system properties are set and that
 * first screen is the sign-up screen. The main looper is idled after launch and again before
 * drawing, so work posted by the screens has settled before anything is read.
 */
package com.selnero.doctor.twohundredseventy;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.twohundredseventy.activities.SignUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the backend stand-in and the app from its launcher, signs up
 * when -Dsignup.name and -Dsignup.mobile are given, then prints the screen's texts and saves it
 * as target/screenshots/launch.png. Its name keeps it out of the plain test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp extends AppTest {

    @Test
    public void launch() throws Exception {
        // Builds the same MAIN/LAUNCHER intent a home screen uses, limited to this app's package,
        // so whichever activity the manifest marks as launcher is started rather than a fixed
        // class.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; get(0) throws if the manifest declares no launcher activity for
        // the package.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        // setup() takes the activity through create, start, resume and visible, so its view tree
        // exists before the texts are read.
        Activity screen = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        String name = System.getProperty("signup.name");
        String mobile = System.getProperty("signup.mobile");
        // When either property is missing, or the launcher screen is not SignUpActivity, the
        // launcher screen itself is printed and saved.
        if (name != null && mobile != null && screen instanceof SignUpActivity) {
            screen = signIn(name, mobile);
            // The FirstImage key appearing in the preferences is the condition the sign-up is
            // waited on.
            waitFor(() -> myPrefs().contains("FirstImage"));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
        View decor = screen.getWindow().getDecorView();
        // createBitmap throws if the width or height is zero, so the decor view must already have
        // been laid out by the setup and idling above.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/launch.png");
        // mkdirs creates target/screenshots when it is missing; its result is not checked, so a
        // failure shows up as the FileOutputStream error.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Saved " + file.getAbsolutePath());
    }

    /**
     * Depth-first walk that prints each shown TextView's text, indented by two spaces, and skips
     * empty ones. isShown is false when the view or any ancestor is not visible, so a hidden
     * subtree is cut off at its root. Buttons and edit fields are TextViews too, so their texts
     * print as well.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
