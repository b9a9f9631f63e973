/*
 * Robolectric tests of the app's first run: MainActivity shows a privacy prompt on start, refusing
 * it finishes the activity, and agreeing leads to the main screen. After agreeing, the test walks
 * the three bottom tabs in turn, checking the home pager and its tab strip, the introduce
 * fragment, and the mine page whose entries each start their own activity.
 */
package com.zenvalix.recycling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvalix.recycling.activity.AboutActivity;
import com.zenvalix.recycling.activity.CollectActivity;
import com.zenvalix.recycling.activity.FeedbackActivity;
import com.zenvalix.recycling.activity.MyCallshowActivty;
import com.zenvalix.recycling.fragment.HomeFragment;
import com.zenvalix.recycling.fragment.IntroduceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Every test starts here, so each one first checks that the privacy prompt is up.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    @Test
    public void disagreeingClosesTheApp() {
        MainActivity activity = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no).performClick();
        // Refusing the prompt finishes MainActivity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreeingShowsTheTabsAndEachOpensItsScreen() {
        MainActivity activity = start();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.tv_yes).performClick();
        // Idling runs the work the agree click posts, which dismisses the prompt.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertFalse(activity.isFinishing());

        // The home fragment is the first one added to the fragment manager.
        Fragment home = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(home instanceof HomeFragment && home.isVisible());
        ViewPager pager = home.getView().findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("动态", pager.getAdapter().getPageTitle(2));
        // The tab views sit inside the indicator's first child, one per page in order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.getView().findViewById(R.id.indicator)).getChildAt(0);
        assertEquals("分类", ((TextView) tabs.getChildAt(3)).getText().toString());
        // Tapping tab 3 moves the pager to page 3.
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());

        activity.findViewById(R.id.tab_introduce).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Switching tabs adds the introduce fragment second and hides home rather than removing
        // it.
        Fragment introduce = activity.getSupportFragmentManager().getFragments().get(1);
        assertTrue(introduce instanceof IntroduceFragment && introduce.isVisible());
        assertFalse(home.isVisible());

        activity.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mine_page).getVisibility());
        // Entries and expected screens are paired by index.
        int[] entries = {R.id.mine_callshow, R.id.mine_collect, R.id.mine_feedback, R.id.mine_about};
        Class<?>[] screens = {MyCallshowActivty.class, CollectActivity.class, FeedbackActivity.class, AboutActivity.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass checks only the
            // activity started by that click.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
