/*
 * Robolectric tests of the about, feedback, privacy-document and web page screens, and of the
 * rating prompt driven by settings fetched over HTTP. For the prompt, serve writes one entry to a
 * temporary file and starts SettingsServer on it, fetchSettings calls Share.getData and joins its
 * worker threads, and the parsed values land in Share's static fields. CategoryFragment reads
 * those fields when its third tile is tapped, either showing the prompt or opening the category
 * screen. forgetSettings stops the server and clears those fields around every test, so values
 * fetched in one test cannot affect another.
 */
package com.zenvalix.recycling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.zenvalix.recycling.activity.AboutActivity;
import com.zenvalix.recycling.activity.FeedbackActivity;
import com.zenvalix.recycling.activity.ShowActivty;
import com.zenvalix.recycling.activity.ShowDocActivity;
import com.zenvalix.recycling.fragment.CategoryFragment;
import com.zenvalix.recycling.share.Share;
import com.zenvalix.recycling.util.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import settingsserver.SettingsServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    /**
     * The Robolectric application, used as the context for Share.getData and for building intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Running both before and after makes every test start with no server and empty Share fields,
     * and frees the port for the next serve.
     */
    @Before
    @After
    public void forgetSettings() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        // PING null and OPEN 0 are the state of never having fetched; the tests below assert
        // exactly these values.
        Share.PING = null;
        Share.OPEN = 0;
        Share.MSG1 = Share.MSG2 = Share.MSG3 = Share.MSG4 = Share.PACKAGENAME = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aboutShowsTheManifestVersion() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version label reads the manifest's version name, 1.0 here.
        assertEquals("当前版本 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }

    @Test
    public void feedbackAsksForTextThenSendsIt() {
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Submitting with empty text only shows a hint toast.
        feedback.findViewById(R.id.top_text_right).performClick();
        assertEquals("请填写您的意见或者建议", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("希望多些动漫来电秀");
        feedback.findViewById(R.id.top_text_right).performClick();
        // Idling runs the posted work that shows the loading dialog.
        idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertTrue(hasText(loading.getWindow().getDecorView(), "发送中..."));
        // Two seconds of looper time let the delayed step dismiss the dialog and show the sent
        // toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(loading.isShowing());
        assertEquals("您的意见已发送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyLinksOpenTheTwoDocuments() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity shows its privacy dialog on start; its text holds the two document links as
        // ClickableSpans.
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        String[] titles = {"隐私政策", "用户协议"};
        String[] pages = {"currencyPrivacyPolicy1.html?appName=来电秀秀铃声", "userAgreement1.html?appName=来电秀秀铃声"};
        // getSpans returns the spans in text order, so index 0 is the privacy policy and index 1
        // the user agreement.
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            links[i].onClick(content);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from that click.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(ShowDocActivity.class.getName(), intent.getComponent().getClassName());
            Activity doc = Robolectric.buildActivity(ShowDocActivity.class, intent).setup().get();
            assertEquals(titles[i], ((TextView) doc.findViewById(R.id.top_text_title)).getText().toString());
            String url = shadowOf((WebView) doc.findViewById(R.id.webview)).getLastLoadedUrl();
            // Only the prefix is checked, so further query parameters added after appName still
            // pass.
            assertTrue(url, url.startsWith("https://policy.example/cut-video/app/generalPolicy/" + pages[i]));
        }
    }

    @Test
    public void xuanchuanLoadsTheUrlUnderItsTitle() {
        Intent intent = new Intent(app, XuanchuanActivity.class)
                .putExtra("url", "https://example.org/fenlei.html").putExtra("index", 2);
        Activity page = Robolectric.buildActivity(XuanchuanActivity.class, intent).setup().get();
        // Index 2 chooses this title; the url extra is loaded unchanged.
        assertEquals("垃圾分类方法", ((TextView) page.findViewById(R.id.tv)).getText().toString());
        assertEquals("https://example.org/fenlei.html", shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
    }

    /** The settings server answers with one PING entry for the given market. */
    private void serve(int market, int open) throws Exception {
        // The PING value is JSON whose single data item has the market id, the open flag, the four
        // prompt texts and the package to rate.
        String ping = "{\"data\":[{\"id\":" + market + ",\"open\":" + open + ",\"msg1\":\"温馨提示\","
                + "\"msg2\":\"以后再说\",\"msg3\":\"给我们评个分吧\",\"msg4\":\"去评分\",\"msg5\":\"\",\"url\":\"\","
                + "\"pakegename\":\"com.example.rated\"}]}";
        // Wrapped as the server's setting record, keyed by Share.SCOREIP followed by PING.
        String entry = new JSONObject().put("id", 1).put("app_func_key", Share.SCOREIP + "PING")
                .put("app_func_val", ping).put("app_id", 1).toString();
        File data = folder.newFile();
        // The data file holds one line: the key Share.SCOREIP, a tab, then the JSON record.
        Files.write(data.toPath(), (Share.SCOREIP + "\t" + entry + "\n").getBytes(StandardCharsets.UTF_8));
        // Listens on the default port, so any earlier server must be stopped first.
        server = SettingsServer.start(SettingsServer.DEFAULT_PORT, data.toPath());
    }

    /** Share.getData as the app calls it, waiting for its thread. */
    private void fetchSettings() throws InterruptedException {
        // getData returns right away and does its fetch on its own thread.
        Share.getData(app);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Share's threads are instances of its nested or anonymous Thread subclasses, whose
            // names start with Share's class name; each is joined for at most 15 s.
            if (thread.getClass().getName().startsWith(Share.class.getName())) {
                thread.join(15000);
            }
        }
    }

    private FragmentActivity showCategories() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CategoryFragment.newInstance("")).commitNow();
        idle();
        return activity;
    }

    /** Taps the third tile; returns the dialog it opened, or null. */
    private Dialog tapThirdTile(FragmentActivity activity) {
        // Recorded so a dialog left over from an earlier tap is not mistaken for a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        RecyclerView grid = activity.findViewById(R.id.recylerview);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.fenlei_bg).performClick();
        idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        // Returns a dialog only if it is new and showing; otherwise null, meaning the tile opened
        // no prompt.
        return latest != before && latest != null && latest.isShowing() ? latest : null;
    }

    private static void assertOpensCategory(FragmentActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowActivty.class.getName(), next.getComponent().getClassName());
        // The third tile's category title.
        assertEquals("自然", next.getStringExtra("title"));
    }

    @Test
    public void serverPromptLeadsToTheStoreOnce() throws Exception {
        // Market id 8 with open = 1 is the case where the prompt appears.
        serve(8, 1);
        fetchSettings();
        FragmentActivity activity = showCategories();

        Dialog prompt = tapThirdTile(activity);
        assertNotNull(prompt);
        assertTrue(hasText(prompt.getWindow().getDecorView(), "给我们评个分吧"));
        assertEquals("以后再说", ((TextView) prompt.findViewById(R.id.dialog_cancel)).getText().toString());
        // Declining still opens the category, and does not stop the prompt from coming back on the
        // next tap.
        prompt.findViewById(R.id.dialog_cancel).performClick();
        assertOpensCategory(activity);

        prompt = tapThirdTile(activity);
        assertEquals("去评分", ((TextView) prompt.findViewById(R.id.dialog_submit)).getText().toString());
        // Accepting opens the store page for the package from the settings instead of the
        // category.
        prompt.findViewById(R.id.dialog_submit).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.rated"), store.getData());
        assertEquals("com.lenovo.leos.appstore", store.getPackage());
        // Only the store intent was started, no category screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Accepting sets the lock in shared preferences, which stops any later prompt.
        assertTrue(SharedPreferencesUtil.getLock(activity));

        // With the lock set, the tap goes straight to the category.
        assertNull(tapThirdTile(activity));
        assertOpensCategory(activity);
    }

    @Test
    public void noPromptWithTheServerDownTheEntryClosedOrForAnotherMarket() throws Exception {
        // No server is running yet, so the fetch fails and PING stays null.
        FragmentActivity activity = showCategories();
        fetchSettings();
        assertNull(Share.PING);
        assertNull(tapThirdTile(activity));
        assertOpensCategory(activity);

        // The entry is fetched but closed, so no prompt appears.
        serve(8, 0);
        fetchSettings();
        assertNotNull(Share.PING);
        assertNull(tapThirdTile(activity));
        assertOpensCategory(activity);

        // Stops the previous server to free the port and clears the fields fetched in the step
        // before.
        forgetSettings();
        serve(7, 1);
        fetchSettings();
        assertNotNull(Share.PING);
        // An entry for market 7 is stored in PING but not applied: OPEN stays 0 and the texts stay
        // null.
        assertEquals(0, Share.OPEN);
        assertNull(Share.MSG2);
        assertNull(tapThirdTile(activity));
        assertOpensCategory(activity);
    }

    @Test
    public void anEntryWithoutAKeyEndsTheParsing() {
        // The second entry has no app_func_val, so parsing stops there; the first is kept and the
        // complete third is dropped, giving one.
        assertEquals(1, Share.parseInfos("{\"data\":["
                + "{\"id\":1,\"app_func_key\":\"k1\",\"app_func_val\":\"v1\",\"app_id\":1},"
                + "{\"id\":2,\"app_func_key\":\"k2\",\"app_id\":1},"
                + "{\"id\":3,\"app_func_key\":\"k3\",\"app_func_val\":\"v3\",\"app_id\":1}]}").size());
    }

    /**
     * Depth-first search for a TextView showing exactly the wanted text.
     */
    private static boolean hasText(android.view.View view, String wanted) {
        if (view instanceof TextView && wanted.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), wanted)) {
                    return true;
                }
            }
        }
        return false;
    }
}
