package com.zenvalix.recycling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dueeeke.videoplayer.player.VideoView;
import com.zenvalix.recycling.activity.JurisDictionActivity;
import com.zenvalix.recycling.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {
    /**
     * Address of the first list item; the tests expect it as what that row plays and, once set, as
     * the saved call-show address.
     */
    private static final String FIRST_URL = "https://callshow-video.example/sources/v01.mp4";

    /**
     * Set by openTab; the second test ends by pausing, stopping and destroying the activity
     * through it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Starts the app, agrees, and taps the 动态 tab of the home tab strip. */
    private RecyclerView openTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // After setup the latest dialog is the one shown at startup; clicking its tv_yes is the
        // agreement step, and the idle lets what it posts run before the tabs are read.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        idle(100);
        // The indicator's first child holds the tab views, so child 2 is the third tab; reordering
        // the tabs in the layout breaks this index.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        idle(100);
        return activity.findViewById(R.id.dynamic_list);
    }

    /**
     * Advances the main looper's clock by ms and runs every task due within that time, so delays
     * in the app are stepped through rather than waited out.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Flings to the end of the list and waits for the page the fragment posts 500 ms later. */
    private static void scrollToFooter(RecyclerView list) {
        // 100000 pixels is far past any content height, so the fling reaches the footer; the 700
        // ms covers the fragment's delay plus the scroll.
        list.smoothScrollBy(0, 100000);
        idle(700);
    }

    private static String text(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so the row
        // is scrolled into place and given 50 ms to bind; without this the lookup below throws a
        // NullPointerException.
        list.scrollToPosition(position);
        idle(50);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static boolean shows(View view, String text) {
        // Depth-first search: true as soon as a TextView at any depth shows exactly text; a view
        // that is neither TextView nor ViewGroup ends its branch with false.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String playing(VideoView video) {
        return shadowOf((android.widget.VideoView) video.getChildAt(0)).getVideoPath();
    }

    @Test
    public void tabListsTheVideosAndPagesToTheEnd() {
        RecyclerView list = openTab();
        assertEquals(6, list.getAdapter().getItemCount()); // first page of five, then the footer
        assertEquals("星空", text(list, 0, R.id.name));
        assertEquals(FIRST_URL, playing(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_list)));
        assertEquals("正在加载更多...", text(list, 5, R.id.tips));

        scrollToFooter(list);
        // The second page brings three more rows: eight videos plus the footer make 9, with the
        // footer at position 8.
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("雪山", text(list, 7, R.id.name));

        scrollToFooter(list);
        // A third fling finds no further page, so the count stays 9 and only the footer's text
        // changes; a further 600 ms later the footer is hidden.
        assertEquals(9, list.getAdapter().getItemCount());
        TextView tips = list.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.tips);
        assertEquals("没有更多数据了", tips.getText().toString());
        idle(600);
        assertEquals(View.GONE, tips.getVisibility());
    }

    @Test
    public void settingAVideoMakesTheNextRingingCallPlayIt() {
        RecyclerView list = openTab();
        // Row 0's setting view is clicked in every step below, so each outcome depends only on the
        // three preference flags set between the clicks.
        View setting = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_setting);

        setting.performClick(); // the permissions are not set yet
        // getNextStartedActivity also removes the intent it returns, so the next check sees only
        // the intent from the second click.
        assertEquals(JurisDictionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        SharedPreferencesUtil.setOpen1(activity, true);
        setting.performClick(); // only the first of the three is set
        assertEquals(JurisDictionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        SharedPreferencesUtil.setOpen2(activity, true);
        SharedPreferencesUtil.setOpen3(activity, true);
        // With all three flags set, the click shows a loading dialog instead of the permission
        // screen; the saved address changes only after the 2000 ms are idled through, and then the
        // loading dialog closes and a success alert appears.
        setting.performClick();
        idle(100);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing() && shows(loading.getWindow().getDecorView(), "设置中..."));
        assertNotEquals(FIRST_URL, SharedPreferencesUtil.getCallshow(activity));
        idle(2000);
        assertFalse(loading.isShowing());
        assertEquals("设置成功！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(FIRST_URL, SharedPreferencesUtil.getCallshow(activity));

        CallShowTest.startedCallService(); // started by the app at 同意
        View window = CallShowTest.ring("10086");
        VideoView video = window.findViewById(R.id.videoview);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(FIRST_URL, playing(video));
        // While the video plays, the call window's background image is both hidden and cleared.
        assertEquals(View.GONE, window.findViewById(R.id.callshow_bg1).getVisibility());
        assertNull(((ImageView) window.findViewById(R.id.callshow_bg1)).getDrawable());

        // No assertion follows; the test passes only if the delayed setting work, run by the 2000
        // ms idle after the activity is destroyed, does not throw.
        setting.performClick(); // then leaves the app within the two seconds the setting takes
        controller.pause().stop().destroy();
        idle(2000);
    }
}
