/*
 * End-to-end Robolectric tests of the join, cut and convert flows, run on real mp3 tones that
 * ffmpeg generates and ffprobe checks. Each test first calls track, which writes an mp3 into the
 * ringtones directory, adds a row to the AudioStore provider that the app's media scan reads, and
 * registers the file's length with ShadowMediaPlayer. MediaSelectActivity is then opened with a
 * flag that picks the mode, rows are tapped, and the started activity is built from the captured
 * intent. Background work is awaited with waitFor, which idles the main looper until a toast, icon
 * or state shows up. Results are read from the external Music directory.
 */
package com.zenvalix.recycling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvalix.recycling.activity.CutActivity;
import com.zenvalix.recycling.activity.DetailsActivity;
import com.zenvalix.recycling.activity.MediaSelectActivity;
import com.zenvalix.recycling.fragment.LocalMusicFragment;
import com.zenvalix.recycling.util.MusicInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Join, cut and convert through MediaSelectActivity, DetailsActivity and CutActivity on real mp3 files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RingtoneTest {
    /** The media store's audio table, as ScanMusicUtils.getMusicData queries it. */
    public static class AudioStore extends ContentProvider {
        /**
         * Rows served by query, each in the column order built there. The list is static and
         * shared, so emptyStore clears it before every test.
         */
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // These columns must keep the same order as the arrays added in track, because
            // MatrixCursor maps values by position.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE,
                    MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DISPLAY_NAME});
            for (Object[] row : ROWS) {
                c.addRow(row);
            }
            // The cursor is built for any URI, but only the external audio content URI gets it;
            // any other URI gets null.
            return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.equals(uri) ? c : null;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A real mp3 of a tone, listed by the media store and known to the player. */
    private static void track(String name, int seconds) throws Exception {
        // The ringtones directory may not exist yet under Robolectric's external storage, so it is
        // created before ffmpeg writes into it.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
        dir.mkdirs();
        File mp3 = new File(dir, name + ".mp3");
        // ffmpeg's lavfi sine source makes a 440 Hz tone lasting the given number of seconds,
        // encoded as mp3; run fails the test if ffmpeg exits non-zero.
        run("/usr/bin/ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-c:a", "libmp3lame", mp3.getPath());
        // The provider is registered under the media store authority only when the list is empty,
        // which is the first track of a test because emptyStore clears it.
        if (AudioStore.ROWS.isEmpty()) {
            Robolectric.buildContentProvider(AudioStore.class).create(MediaStore.AUTHORITY);
        }
        // Duration is in milliseconds, for example 6 seconds gives 6000, which the select screen
        // shows as 00:06.
        AudioStore.ROWS.add(new Object[]{mp3.getPath(), mp3.length(), seconds * 1000, "<unknown>", mp3.getName()});
        playable(mp3, seconds * 1000);
    }

    private static void playable(File file, int ms) {
        // The shadow player only opens a data source registered here; MediaInfo gets the length in
        // ms and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    /**
     * Output directory where the join, cut and convert results are looked for.
     */
    private static File music() {
        return new File(Environment.getExternalStorageDirectory(), "Music");
    }

    @Before
    public void emptyStore() {
        AudioStore.ROWS.clear();
    }

    private static MediaSelectActivity select(int flag) {
        // The tests use flag 0 for join (goes on to DetailsActivity), 1 for cut (CutActivity) and
        // 2 for convert (format dialog).
        return Robolectric.buildActivity(MediaSelectActivity.class, new Intent().putExtra("flag", flag)).setup().get();
    }

    private static View row(MediaSelectActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.f5_list);
        // An unattached RecyclerView binds no view holders until measured and laid out, so
        // findViewHolderForAdapterPosition would return null without this.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean selected(MediaSelectActivity activity, int position) {
        ImageView check = row(activity, position).findViewById(R.id.local_image);
        // Drawables loaded from the same resource share one ConstantState, so equal states mean
        // the row shows the selected check icon.
        return activity.getDrawable(R.drawable.photo_check_selected).getConstantState()
                == check.getDrawable().getConstantState();
    }

    private static void drag(View view, float fromX, float toX) {
        // A drag at mid-height: down at fromX, one move to toX 50 ms later, and up at toX after
        // another 50 ms.
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 60 s of wall time, idling the main looper on each pass so results posted
        // from background threads get delivered, then sleeps 20 ms.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void idleFor(long ms) {
        // Advances the looper's clock by ms and runs the tasks due in that time, with no real
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** ffprobe's format name and length in seconds. */
    private static String[] probe(File file) throws Exception {
        // Each field is printed bare on its own line; callers read index 0 as the format name and
        // index 1 as the duration in seconds.
        return run("/usr/bin/ffprobe", "-v", "error", "-show_entries", "format=format_name,duration",
                "-of", "default=nw=1:nk=1", file.getPath()).split("\n");
    }

    private static int redPixels(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int red = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Counts only pixels of exactly this opaque color; the join test expects there to
                // be none before play and more of them as playback advances.
                red += bitmap.getPixel(x, y) == 0xFFE53935 ? 1 : 0;
            }
        }
        return red;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void joinsTwoTrimmedTracksAndPlaysTheResult() throws Exception {
        track("a", 6);
        track("b", 4);
        MediaSelectActivity select = select(0);
        // Row 0 is track a, whose 6000 ms shows as 00:06.
        assertEquals("时长 00:06", text(row(select, 0), R.id.local_tv_detail));
        row(select, 0).performClick();
        row(select, 1).performClick();
        // Moves on with both picks; the started intent is captured and used to build
        // DetailsActivity.
        select.findViewById(R.id.top_text_right).performClick();
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        View screen = details.getWindow().getDecorView();
        // The first fragment's label reads position zero of its 6 s length.
        assertEquals("00:00/00:06", text(screen, R.id.select_music_time1));

        // Keep the first 3.5 s of a (whole seconds: 3) and all of b.
        details.findViewById(R.id.play_fragment1).performClick();
        // Runs the tasks posted by the fragment play click before the cut view is dragged.
        idleFor(200);
        View cut = details.findViewById(R.id.select_music_cut_view1);
        // Drags the right handle from the last pixel to 3.5/6 of the width, which cuts a to 3.5 s,
        // shown as 00:03.
        drag(cut, cut.getWidth() - 1, cut.getWidth() * 3.5f / 6);
        assertEquals("00:00/00:03", text(screen, R.id.select_music_time1));
        details.findViewById(R.id.start_concat).performClick();
        waitFor(() -> "拼接成功，请点击播放按钮进行播放".equals(ShadowToast.getTextOfLatestToast()));
        // The joined file is the only one in Music whose name is exactly 14 digits plus .mp3.
        File[] joined = music().listFiles((dir, name) -> name.matches("\\d{14}\\.mp3"));
        assertEquals(1, joined.length);
        String[] format = probe(joined[0]);
        assertEquals("mp3", format[0]);
        // 3 s kept from a plus 4 s of b gives 7 s, within 0.2 s.
        assertEquals(7.0, Double.parseDouble(format[1]), 0.2);

        // The joined file is registered with its probed length, about 7000 ms, so the shadow
        // player can open it.
        playable(joined[0], (int) (Double.parseDouble(format[1]) * 1000));
        View wave = details.findViewById(R.id.waveView);
        // Nothing has played yet, so the wave has no pixels of the counted color.
        assertEquals(0, redPixels(wave));
        ImageView play = details.findViewById(R.id.play);
        play.performClick();
        // Play has started once the button shows the stop icon.
        waitFor(() -> details.getDrawable(R.drawable.stop_icon).getConstantState() == play.getDrawable().getConstantState());
        idleFor(2000);
        int playedAt2s = redPixels(wave);
        // After 2 s of looper time the label may read 1 or 2 seconds, depending on when the clock
        // started.
        assertTrue(text(screen, R.id.time1), text(screen, R.id.time1).matches("00:0[12]/00:07"));
        idleFor(2000);
        assertTrue(playedAt2s > 0);
        assertTrue(redPixels(wave) > playedAt2s);

        // A fragment's play while a long join's wave is still being built: the join never starts.
        playable(joined[0], 10 * 3600 * 1000);
        details.findViewById(R.id.play_fragment1).performClick();
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        details.findViewById(R.id.play_fragment1).performClick();
        // Play is disabled while the wave is built; waiting for it to be enabled again means that
        // build has finished.
        waitFor(play::isEnabled);
        idleFor(1000);
        // The button still shows the play icon, so the join did not start after the fragment was
        // played.
        assertEquals(details.getDrawable(R.drawable.play_icon).getConstantState(), play.getDrawable().getConstantState());

        // A join that fails leaves nothing to play, and play says so.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), "a.mp3").delete();
        details.findViewById(R.id.start_concat).performClick();
        waitFor(() -> "拼接失败".equals(ShadowToast.getTextOfLatestToast()));
        play.performClick();
        assertTrue(play.isEnabled());
        // Play stays enabled and only shows the hint toast, since no joined file exists.
        assertEquals(details.getString(R.string.concat_play_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cutsTheKeptPartAfterPlay() throws Exception {
        // Opened without a track, play has nothing to play, so 下一步 still asks for a cut.
        CutActivity none = Robolectric.buildActivity(CutActivity.class, new Intent()).setup().get();
        // With no track, clicking play on this activity has nothing to play, and next still
        // refuses.
        none.findViewById(R.id.play_fragment).performClick();
        none.findViewById(R.id.next).performClick();
        assertEquals("请先剪切音乐", ShadowToast.getTextOfLatestToast());

        track("c", 6);
        MediaSelectActivity select = select(1);
        // Flag 1 takes a single pick straight to CutActivity.
        row(select, 0).performClick();
        select.findViewById(R.id.top_text_right).performClick();
        CutActivity cut = Robolectric.buildActivity(CutActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        // Before any drag, next asks for a cut first.
        cut.findViewById(R.id.next).performClick();
        assertEquals("请先剪切音乐", ShadowToast.getTextOfLatestToast());

        // Drop the first 2.5 s (whole seconds: 2): 4 s remain.
        cut.findViewById(R.id.play_fragment).performClick();
        idleFor(200);
        View bar = cut.findViewById(R.id.select_music_cut_view);
        // Drags the left handle from x = 1 to 2.5/6 of the width, dropping the first 2 s of the 6
        // s track.
        drag(bar, 1, bar.getWidth() * 2.5f / 6);
        cut.findViewById(R.id.next).performClick();
        // Next finishes the activity once the cut file has been written.
        waitFor(cut::isFinishing);
        String[] format = probe(new File(music(), "c.mp3"));
        assertEquals("mp3", format[0]);
        // 6 s minus the 2 s dropped leaves 4 s, within 0.2 s.
        assertEquals(4.0, Double.parseDouble(format[1]), 0.2);
    }

    @Test
    public void convertsToTheChosenFormat() throws Exception {
        track("d", 5);
        MediaSelectActivity select = select(2);
        row(select, 0).performClick();
        select.findViewById(R.id.top_text_right).performClick();
        AlertDialog formats = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the format list is AAC.
        shadowOf(formats).clickOnItem(1); // AAC
        formats.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The done toast is the handle_over_tip string with the Music directory name filled in.
        String done = select.getString(R.string.handle_over_tip, "Music");
        waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        String[] format = probe(new File(music(), "d.aac"));
        assertEquals("aac", format[0]);
        assertEquals(5.0, Double.parseDouble(format[1]), 0.5);

        // 下一步 again, the dialog left as it shows: what it shows checked is what is made
        ShadowToast.reset();
        // The toast history was cleared just above, so the wait below can only match the toast
        // from this second conversion.
        select.findViewById(R.id.top_text_right).performClick();
        formats = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = formats.getListView();
        // The dialog opens with the previous choice, AAC, already checked.
        assertEquals("AAC", items.getAdapter().getItem(items.getCheckedItemPosition()));
        formats.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        // d.aac already exists, so the second conversion writes d_1.aac beside it.
        assertEquals("aac", probe(new File(music(), "d_1.aac"))[0]);
    }

    @Test
    public void joinTakesExactlyTwoTracksInPickOrder() throws Exception {
        track("e", 2);
        track("f", 2);
        track("g", 2);
        MediaSelectActivity select = select(0);
        // A single pick in join mode is refused with a toast when moving on.
        row(select, 2).performClick();
        select.findViewById(R.id.top_text_right).performClick();
        assertEquals("必须选择2首音乐进行拼接！", ShadowToast.getTextOfLatestToast());

        row(select, 0).performClick();
        row(select, 1).performClick();
        // Once two rows are picked, a third pick opens a refusal dialog and is not selected.
        Dialog refused = ShadowDialog.getLatestDialog();
        assertNotNull(refused);
        assertTrue(refused.isShowing());
        assertTrue(hasText(refused.getWindow().getDecorView(), "最多只能选择2首音乐进行剪辑！"));
        // The refusal dialog hides its submit button and leaves only the cancel button,
        // relabelled.
        assertEquals(View.GONE, refused.findViewById(R.id.dialog_submit).getVisibility());
        assertEquals("确定", text(refused.getWindow().getDecorView(), R.id.dialog_cancel));
        assertTrue(selected(select, 2) && selected(select, 0));
        assertTrue(!selected(select, 1));

        select.findViewById(R.id.top_text_right).performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        // Extras follow pick order: g was picked first, then e.
        assertEquals("g.mp3", ((MusicInfo) next.getSerializableExtra("musicInfo1")).getTitle());
        assertEquals("e.mp3", ((MusicInfo) next.getSerializableExtra("musicInfo2")).getTitle());

        // The same scan as a LocalMusicFragment page of the join screen lists the tracks too.
        LocalMusicFragment page = LocalMusicFragment.newInstance(0);
        select.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        idleFor(100);
        RecyclerView tracks = page.getView().findViewById(R.id.f5_list);
        assertNotNull(tracks.getAdapter());
        assertEquals(3, tracks.getAdapter().getItemCount());
    }

    /**
     * Depth-first search for a TextView whose text is exactly the given string.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String run(String... cmd) throws Exception {
        // stderr is merged into stdout, and the output is read to the end before waitFor so the
        // process cannot block on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = in.readLine()) != null; ) {
                out.append(line).append('\n');
            }
        }
        // A non-zero exit fails the test, with the tool's output as the message.
        assertEquals(out.toString(), 0, p.waitFor());
        return out.toString().trim();
    }
}
