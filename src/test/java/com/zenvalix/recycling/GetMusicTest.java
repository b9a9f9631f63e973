/*
 * Tests GetMusicActivity against two real videos, 2 s and 5 s with a 440 Hz tone, made by ffmpeg
 * and served by a media-store provider the test registers. The test exports without a selection,
 * checks the list rows, picks the 5 s clip and exports again. It then polls toasts until the one
 * carrying the saved mp3 path appears and probes that file with ffprobe. The ffmpeg and ffprobe
 * binaries under /usr/bin must exist on the machine running the tests.
 */
package com.zenvalix.recycling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvalix.recycling.activity.GetMusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** GetMusicActivity: videos from the media store, pick one, 导出 writes its sound as an mp3. */
@RunWith(RobolectricTestRunner.class)
public class GetMusicTest {

    /** The media store's video table: the rows of {@link #rows}, for the query getVideoData makes. */
    public static class VideoStore extends ContentProvider {
        /**
         * Static because Robolectric instantiates the provider itself; the test fills it before
         * registering the provider.
         */
        static MatrixCursor rows;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the video table is answered; every other URI gets null.
            return MediaStore.Video.Media.EXTERNAL_CONTENT_URI.equals(uri) ? rows : null;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void extractsTheSoundOfThePickedVideo() throws Exception {
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        VideoStore.rows = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.ARTIST, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE});
        // Durations are in seconds here and go into the DURATION column as milliseconds, for
        // example 5 becomes 5000.
        for (int seconds : new int[]{2, 5}) {
            File video = new File(movies, "clip" + seconds + ".mp4");
            RingtoneTest.run("/usr/bin/ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=" + seconds,
                    "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-c:v", "libx264", "-pix_fmt", "yuv420p",
                    "-c:a", "aac", "-shortest", video.getPath());
            VideoStore.rows.addRow(new Object[]{video.getPath(), seconds * 1000, "<unknown>", video.getName(), video.length()});
        }
        // Registered under MediaStore.AUTHORITY so resolver queries for media-store URIs reach
        // this provider.
        Robolectric.buildContentProvider(VideoStore.class).create(MediaStore.AUTHORITY);

        GetMusicActivity activity = Robolectric.buildActivity(GetMusicActivity.class).setup().get();
        TextView export = activity.findViewById(R.id.top_text_right);
        export.performClick();
        // Exporting before any selection only shows this toast.
        assertEquals("请选择一个视频！", ShadowToast.getTextOfLatestToast());

        RecyclerView list = activity.findViewById(R.id.getmusic_list);
        // A RecyclerView has no child views until it is measured and laid out; 480 by 800 holds
        // both rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        assertEquals("clip5.mp4", ((TextView) list.getChildAt(1).findViewById(R.id.video_tv_name)).getText().toString());
        // 5000 ms shows as 00:05.
        assertEquals("00:05", ((TextView) list.getChildAt(1).findViewById(R.id.video_tv_detail)).getText().toString());
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Lays out again so the rebound rows show the new selection.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Equal constant states mean the same drawable resource, so the picked row shows the
        // selected check and the other the default one.
        assertSame(activity.getDrawable(R.drawable.photo_check_selected).getConstantState(),
                ((ImageView) list.getChildAt(1).findViewById(R.id.video_image)).getDrawable().getConstantState());
        assertSame(activity.getDrawable(R.drawable.photo_check_default).getConstantState(),
                ((ImageView) list.getChildAt(0).findViewById(R.id.video_image)).getDrawable().getConstantState());

        export.performClick();
        String prefix = "mp3保存的路径为";
        // The export finishes off the main thread, so the test polls for up to 60 s, idling the
        // main looper so the toast is posted.
        long end = System.currentTimeMillis() + 60000;
        String toast = null;
        while (System.currentTimeMillis() < end && (toast == null || !toast.startsWith(prefix))) {
            shadowOf(Looper.getMainLooper()).idle();
            toast = ShadowToast.getTextOfLatestToast();
            Thread.sleep(50);
        }
        assertNotNull(toast);
        assertTrue(toast, toast.startsWith(prefix));
        // The file path is whatever follows the prefix in the toast.
        File mp3 = new File(toast.substring(prefix.length()));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Music"), mp3.getParentFile());
        // With nw=1:nk=1 ffprobe prints bare values one per line: stream codec, then format name,
        // then duration.
        String[] probe = RingtoneTest.run("/usr/bin/ffprobe", "-v", "error", "-select_streams", "a:0", "-show_entries",
                "stream=codec_name:format=format_name,duration", "-of", "default=nw=1:nk=1", mp3.getPath()).split("\n");
        assertEquals("mp3", probe[0]);
        assertEquals("mp3", probe[1]);
        // Only the 5 s clip gives about 5 s, within 0.2 s, so the picked video was the one
        // converted.
        assertEquals(5.0, Double.parseDouble(probe[2]), 0.2);
    }
}
