package com.zenvalix.recycling;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.zenvalix.recycling.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptDialog;
import shanyao.tabpagerindictor.TabPageIndicator;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerScratchTest {
    @Test
    public void tabs() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment f = HomeFragment.newInstance("");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        TabPageIndicator ind = f.getView().findViewById(R.id.indicator);
        ViewPager vp = f.getView().findViewById(R.id.viewPager);
        LinearLayout tabs = (LinearLayout) ind.getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        for (int i = 3; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, vp.getCurrentItem());
            System.out.println("TAB " + ((TextView) tabs.getChildAt(i)).getText() + " color " + Integer.toHexString(((TextView) tabs.getChildAt(i)).getCurrentTextColor()) + " other " + Integer.toHexString(((TextView) tabs.getChildAt((i + 1) % 4)).getCurrentTextColor()));
        }
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup root = (ViewGroup) host.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("/tmp/picker_home.png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }

    @Test
    public void prompts() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        PromptDialog p = new PromptDialog(a);
        p.showLoading("设置中...");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        p.dismiss();
        assertFalse(d.isShowing());
        final int[] hit = {0};
        p.showWarnAlert("warn", new PromptButton("OK", btn -> hit[0] = 1), new PromptButton("No", btn -> hit[0] = 2));
        Dialog w = ShadowDialog.getLatestDialog();
        assertTrue(w.isShowing());
        LinearLayout box = (LinearLayout) ((ViewGroup) w.findViewById(android.R.id.content)).getChildAt(0);
        ((Button) ((LinearLayout) box.getChildAt(1)).getChildAt(1)).performClick();
        assertEquals(2, hit[0]);
        assertFalse(w.isShowing());
    }
}
