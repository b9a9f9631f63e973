/*
 * Starts the app the way the launcher would under Robolectric, prints what the privacy prompt and
 * the main screen show, and saves a screenshot. The launcher activity comes from the package
 * manager's launch intent, not from a fixed class, so it follows the manifest.
 */
package com.zenvalix.recycling;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * README's start example: starts the manifest's launcher activity under Robolectric as Android
 * would, agrees to the privacy prompt, prints the texts on the screen and writes
 * target/screenshot.png. Run it with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric builds the package manager from the app's manifest, so the launch intent
        // names its launcher activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        System.out.println("== " + launcher.getSimpleName() + ": prompt");
        printTexts(prompt.getWindow().getDecorView());
        // Agreeing dismisses the privacy prompt so the main screen can be used.
        prompt.findViewById(R.id.tv_yes).performClick();
        for (int i = 0; i < 40; i++) { // Glide loads the pictures in the background
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // About 2 s of looper idling above gives the background image loads time to post their
        // results before the screen is read.
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + launcher.getSimpleName() + ": main screen");
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size, which setup gave it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which is the project root under Maven.
        File out = new File("target/screenshot.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Hidden subtrees are skipped, so only what is on screen gets printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty labels are left out; the rest print depth-first in layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
