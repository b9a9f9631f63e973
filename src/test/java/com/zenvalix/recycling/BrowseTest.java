/*
 * Robolectric tests that drive the app's screens end to end. The home tabs open details and
 * category lists, and the detail screen previews, favourites and sets a call show. The permission
 * screen gates setting, and the favourites and set-show lists reopen or apply their rows. Helpers
 * build activities, lay out RecyclerView items, read the text of the showing dialog, and read or
 * seed ShowModel rows in the database. Time-dependent steps advance the main looper explicitly,
 * and the network test serves responses from a local HTTP server and polls in real time.
 */
package com.zenvalix.recycling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.sun.net.httpserver.HttpServer;
import com.zenvalix.recycling.activity.CallshowActivity;
import com.zenvalix.recycling.activity.CollectActivity;
import com.zenvalix.recycling.activity.JurisDictionActivity;
import com.zenvalix.recycling.activity.MyCallshowActivty;
import com.zenvalix.recycling.activity.ShowActivty;
import com.zenvalix.recycling.data.ShowModel;
import com.zenvalix.recycling.fragment.CategoryFragment;
import com.zenvalix.recycling.fragment.MusicFragment;
import com.zenvalix.recycling.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/**
 * Under Robolectric, activities and the main looper are simulated in the JVM, so each step that
 * posts work needs idle() or idleFor() before its effect can be asserted.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * An asset cover used as the detail picture; settingWithPermissionsStoresTheCallShow expects
     * it back as the stored call show.
     */
    private static final String COVER1 = "file:///android_asset/covers/cover1.png";

    private static void idle() {
        // Runs every task already due on the main looper, so posted clicks, dialogs and adapter
        // updates take effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The item view at position, laid out if the screen has not done it yet. */
    private static View item(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        idle();
        // The list may not have been laid out yet, so when no holder exists it is measured and
        // laid out at a fixed 1080 by 4000 pixels, which makes the adapter bind the items that
        // fit.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
        }
        // Still throws if the position lies beyond what fits in that height.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // Only visible TextViews add their text, each followed by '|', but the children of every
        // ViewGroup are visited whatever its own visibility.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Empty when no dialog was shown or the latest one is dismissed, which the tests use to
        // assert that nothing is on screen.
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
    }

    private static String alertMessage() {
        // Message of the latest AlertDialog, which shows the result of setting or favouriting.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The home screen after agreeing to the privacy prompt, showing its tab at page. */
    private static Fragment homeTab(int page, Class<? extends Fragment> tabClass) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Agrees to the privacy dialog shown at start; the home fragment is then the first one in
        // the activity's fragment manager.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        idle();
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        ((ViewPager) home.getView().findViewById(R.id.viewPager)).setCurrentItem(page);
        idle();
        for (Fragment tab : home.getChildFragmentManager().getFragments()) {
            if (tabClass.isInstance(tab)) {
                return tab;
            }
        }
        throw new AssertionError("no tab " + tabClass);
    }

    private static Intent callshowIntent(String cover, String count, String name, int id) {
        // Carries the extras the detail screen reads: cover_url, favourite_count, name and
        // source_id.
        return new Intent(RuntimeEnvironment.getApplication(), CallshowActivity.class)
                .putExtra("cover_url", cover).putExtra("favourite_count", count)
                .putExtra("name", name).putExtra("source_id", id);
    }

    private static List<ShowModel> rows() {
        // Every ShowModel row, used to check what favouriting and setting store.
        return SQLite.select().from(ShowModel.class).queryList();
    }

    @Test
    public void recommendTabItemOpensItsDetailWithNameCountAndPicture() {
        Fragment tab = homeTab(0, MusicFragment.class);
        View first = item(tab.getView(), R.id.music_list, 0);
        assertEquals("星空少女", ((TextView) first.findViewById(R.id.name)).getText().toString());
        first.findViewById(R.id.image_bg).performClick();
        // The tap only records the started intent, so the detail screen is then built from it by
        // hand.
        Intent opened = shadowOf((Activity) tab.getActivity()).getNextStartedActivity();
        assertEquals(CallshowActivity.class.getName(), opened.getComponent().getClassName());

        CallshowActivity detail = Robolectric.buildActivity(CallshowActivity.class, opened).setup().get();
        // The picture loads asynchronously, so the looper is advanced in 50 ms steps, at most 20
        // times (one second), until the image view has a drawable.
        for (int i = 0; i < 20 && ((ImageView) detail.findViewById(R.id.callshow_bg)).getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("星空少女", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertEquals("1268", ((TextView) detail.findViewById(R.id.num)).getText().toString());
        assertNotNull(((ImageView) detail.findViewById(R.id.callshow_bg)).getDrawable());
    }

    @Test
    public void categoryTileOpensItsListTitledWithTheCategory() {
        Fragment tab = homeTab(3, CategoryFragment.class);
        // The fifth tile, at position 4, is expected to open the list titled 影视 with three items.
        item(tab.getView(), R.id.recylerview, 4).findViewById(R.id.fenlei_bg).performClick();
        Intent opened = shadowOf((Activity) tab.getActivity()).getNextStartedActivity();

        ShowActivty list = Robolectric.buildActivity(ShowActivty.class, opened).setup().get();
        assertEquals("影视", ((TextView) list.findViewById(R.id.top_text_title)).getText().toString());
        RecyclerView grid = list.findViewById(R.id.show_recylerview);
        assertEquals(3, grid.getAdapter().getItemCount());
        View second = item(list.getWindow().getDecorView(), R.id.show_recylerview, 1);
        assertEquals("电影海报", ((TextView) second.findViewById(R.id.name)).getText().toString());
        second.findViewById(R.id.image_bg).performClick();
        // The second item's tap passes its id to the next screen as source_id.
        assertEquals(502, shadowOf(list).getNextStartedActivity().getIntExtra("source_id", 0));
    }

    @Test
    public void previewShowsTheCallOverlay() {
        CallshowActivity detail = Robolectric.buildActivity(CallshowActivity.class,
                callshowIntent(COVER1, "1268", "星空少女", 101)).setup().get();
        // Before the preview the overlay is hidden; after it, the preview button and the name
        // disappear behind it.
        assertEquals(View.GONE, detail.findViewById(R.id.callshow_set_bg).getVisibility());
        detail.findViewById(R.id.callshow_preview).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.callshow_set_bg).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.callshow_preview_bg).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.callshow_name).getVisibility());
    }

    @Test
    public void permissionGateDecidesWhereSettingGoes() {
        // Without any permission the rows offer 去开启 and 设置 leads to the permissions screen.
        CallshowActivity detail = Robolectric.buildActivity(CallshowActivity.class,
                callshowIntent(COVER1, "1268", "星空少女", 101)).setup().get();
        detail.findViewById(R.id.callshow_set).performClick();
        Intent gate = shadowOf(detail).getNextStartedActivity();
        assertEquals(JurisDictionActivity.class.getName(), gate.getComponent().getClassName());
        JurisDictionActivity screen = Robolectric.buildActivity(JurisDictionActivity.class, gate).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.call_open1).getVisibility());
        screen.findViewById(R.id.call_open1).performClick();
        // Tapping the first row asks the system for CALL_PHONE; the stored flag stays false until
        // a grant arrives.
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(SharedPreferencesUtil.getOpen1(screen));
        // A denied or interrupted request leaves the row open and the flag unset.
        screen.onRequestPermissionsResult(JurisDictionActivity.REQUEST_CODE_PHONE_PERMISSION,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        screen.onRequestPermissionsResult(JurisDictionActivity.REQUEST_CODE_PHONE_PERMISSION, new String[0], new int[0]);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.call_open1).getVisibility());
        assertFalse(SharedPreferencesUtil.getOpen1(screen));

        // Once the phone permission is granted the screen ticks it, but 设置 still needs the other two.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // A fresh screen is built after the grant, so the granted state is read during its setup.
        screen = Robolectric.buildActivity(JurisDictionActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.call_open1).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.call_image1).getVisibility());
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // drops the permission request started above
        }
        detail.findViewById(R.id.callshow_set).performClick();
        assertEquals(JurisDictionActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // With notification access and the overlay too, all rows tick and 设置 goes ahead. The system
        // page stores the listener that the manifest declares.
        List<ResolveInfo> listeners = app.getPackageManager().queryIntentServices(
                new Intent("android.service.notification.NotificationListenerService").setPackage(app.getPackageName()), 0);
        // Exactly one service in the manifest handles the notification listener action, and it
        // must demand the bind permission the system requires of listeners.
        assertEquals(1, listeners.size());
        ServiceInfo listener = listeners.get(0).serviceInfo;
        assertEquals(Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE, listener.permission);
        // The value is the component name flattened to package/class form.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(listener.packageName, listener.name).flattenToString());
        // Makes Settings.canDrawOverlays report the overlay permission as granted.
        ShadowSettings.setCanDrawOverlays(true);
        screen = Robolectric.buildActivity(JurisDictionActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.call_image2).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.call_image3).getVisibility());
        detail.findViewById(R.id.callshow_set).performClick();
        idle();
        // No activity is started now; the set button goes straight to the 设置中... progress dialog.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertTrue(latestDialogText().contains("设置中..."));
    }

    @Test
    public void settingWithPermissionsStoresTheCallShow() {
        // With all three stored flags set, the set button proceeds to setting without opening the
        // permission screen.
        grantAll();
        CallshowActivity detail = Robolectric.buildActivity(CallshowActivity.class,
                callshowIntent(COVER1, "1268", "星空少女", 101)).setup().get();
        detail.findViewById(R.id.callshow_set).performClick();
        idle();
        assertTrue(latestDialogText().contains("设置中..."));
        // Setting completes after the progress dialog, and two seconds of looper time reach the
        // success alert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("设置成功！", alertMessage());
        // The chosen cover is saved as the call show, and the single row, for source_id 101, is
        // marked selected.
        assertEquals(COVER1, SharedPreferencesUtil.getCallshow(detail));
        List<ShowModel> rows = rows();
        assertEquals(1, rows.size());
        assertEquals(101, rows.get(0).getSource_id());
        assertEquals(1, rows.get(0).getSelect());
    }

    private static void grantAll() {
        // Marks each of the three permission rows as granted in SharedPreferences.
        SharedPreferencesUtil.setOpen1(RuntimeEnvironment.getApplication(), true);
        SharedPreferencesUtil.setOpen2(RuntimeEnvironment.getApplication(), true);
        SharedPreferencesUtil.setOpen3(RuntimeEnvironment.getApplication(), true);
    }

    @Test
    public void leavingWhileSettingShowsNoDialogAfterwards() {
        grantAll();
        ActivityController<CallshowActivity> detail = Robolectric.buildActivity(CallshowActivity.class,
                callshowIntent(COVER1, "1268", "星空少女", 101)).setup();
        detail.get().findViewById(R.id.callshow_set).performClick();
        idle();
        // Destroying the screen while the progress dialog is up must leave no dialog showing once
        // the pending delay runs out.
        detail.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("", latestDialogText());

        // Seeds one selected row so the set-show list has an item to tap.
        save("雪山日出", 301, 0, 1);
        ActivityController<MyCallshowActivty> mine = Robolectric.buildActivity(MyCallshowActivty.class).setup();
        item(mine.get().getWindow().getDecorView(), R.id.my_recylerview, 0).findViewById(R.id.image_bg).performClick();
        idle();
        assertTrue(latestDialogText().contains("设置中..."));
        // The same check for the set-show list: leaving in the middle of setting leaves no dialog.
        mine.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("", latestDialogText());
    }

    @Test
    public void favouritingTwiceKeepsOneRow() {
        CallshowActivity detail = Robolectric.buildActivity(CallshowActivity.class,
                callshowIntent(COVER1, "1268", "星空少女", 101)).setup().get();
        detail.findViewById(R.id.callshow_collect).performClick();
        idle();
        assertEquals("收藏成功！", alertMessage());
        // A second favourite of the same source_id reports it as already saved and adds no row.
        detail.findViewById(R.id.callshow_collect).performClick();
        idle();
        assertEquals("该来电秀已经收藏！", alertMessage());
        List<ShowModel> rows = rows();
        assertEquals(1, rows.size());
        assertEquals(1, rows.get(0).getCollect());
        assertEquals("星空少女", rows.get(0).getName());
    }

    private static void save(String name, int id, int collect, int select) {
        ShowModel model = new ShowModel();
        model.setName(name);
        // The cover is picked from the id as cover(id % 6 + 1): 101 gives cover6, 201 gives cover4
        // and 301 gives cover2.
        model.setCover_url("file:///android_asset/covers/cover" + (id % 6 + 1) + ".png");
        model.setFavourite_count("7");
        model.setSource_id(id);
        model.setCollect(collect);
        model.setSelect(select);
        // Writes the row to the database that rows() and the list screens read.
        model.save();
    }

    @Test
    public void favouritesListReopensTheirDetail() {
        save("星空少女", 101, 1, 0);
        save("橘猫午睡", 201, 0, 1);
        save("雪山日出", 301, 1, 0);
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView grid = collect.findViewById(R.id.collect_recylerview);
        // Only rows with collect 1 are listed, so ids 101 and 301 give two items, and position 1
        // is 301.
        assertEquals(2, grid.getAdapter().getItemCount());
        item(collect.getWindow().getDecorView(), R.id.collect_recylerview, 1).findViewById(R.id.image_bg).performClick();
        Intent opened = shadowOf(collect).getNextStartedActivity();
        assertEquals(CallshowActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("雪山日出", opened.getStringExtra("name"));
        assertEquals(301, opened.getIntExtra("source_id", 0));
    }

    @Test
    public void setShowsListMakesTheTappedOneTheCallShow() {
        save("星空少女", 101, 0, 1);
        save("橘猫午睡", 201, 1, 0);
        save("雪山日出", 301, 0, 1);
        MyCallshowActivty mine = Robolectric.buildActivity(MyCallshowActivty.class).setup().get();
        RecyclerView grid = mine.findViewById(R.id.my_recylerview);
        // Only rows with select 1 appear; tapping position 1, id 301, makes cover2 the call show
        // before the success alert.
        assertEquals(2, grid.getAdapter().getItemCount());
        item(mine.getWindow().getDecorView(), R.id.my_recylerview, 1).findViewById(R.id.image_bg).performClick();
        idle();
        assertTrue(latestDialogText().contains("设置中..."));
        assertEquals("file:///android_asset/covers/cover2.png", SharedPreferencesUtil.getCallshow(mine));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("设置成功！", alertMessage());
    }

    @Test
    public void badDataReportsFailureAndKeepsWhatParsed() throws Exception {
        // One complete item of the list data; the second response reuses it with the name field
        // cut out.
        String good = "{\"category\":1,\"cover_url\":\"" + COVER1 + "\",\"description\":\"d\","
                + "\"favourite_count\":\"1\",\"name\":\"好\",\"preview_url\":\"p\",\"source_id\":9001,"
                + "\"source_url\":\"s\",\"type\":2}";
        // A one-element array lets the handler, which runs on the server's thread, see the body
        // the test changes later.
        final String[] body = {"not json"};
        // Port 0 binds a free port on the loopback address; the actual port is read from
        // getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body[0].getBytes(StandardCharsets.UTF_8);
            // Sends the exact byte length of the UTF-8 text, so the client reads the whole body.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            ShowActivty list = Robolectric.buildActivity(ShowActivty.class,
                    new Intent().putExtra("title", "动漫").putExtra("type", 2)).setup().get();
            RecyclerView grid = list.findViewById(R.id.show_recylerview);
            // Three items are shown before any fetch.
            assertEquals(3, grid.getAdapter().getItemCount());
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

            // A document that is not JSON keeps the list as it was.
            list.getData(url, 2);
            waitForDialog("获取数据失败！");
            assertEquals(3, grid.getAdapter().getItemCount());
            // Dismissed so the next waitForDialog waits for a new failure dialog instead of
            // finding this one.
            ShadowDialog.getLatestDialog().dismiss();

            // An item without "name" stops parsing there: the items before it stay.
            body[0] = "{\"data\":[" + good + "," + good.replace("\"name\":\"好\",", "") + "," + good + "]}";
            list.getData(url, 2);
            waitForDialog("获取数据失败！");
            // Three items arrive, yet the count drops to 1: the one parsed item replaces the three
            // shown before, and the third item is never reached.
            assertEquals(1, grid.getAdapter().getItemCount());
        } finally {
            // Stops the server without waiting, even when an assertion failed.
            server.stop(0);
        }
    }

    private static void waitForDialog(String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The response arrives on another thread, so this waits in real time, up to ten seconds,
        // idling the main looper between sleeps so the posted dialog gets shown.
        while (!latestDialogText().contains(text)) {
            assertTrue("no dialog " + text, System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }
}
