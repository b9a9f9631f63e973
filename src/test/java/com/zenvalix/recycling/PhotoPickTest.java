/*
 * Tests two things: the whole path from picking a photo to its use as the call show, and
 * ImageGridAdapter's add-button rules. The first test makes a red 64 by 64 JPEG with ffmpeg and
 * lists it in a media-store provider of its own. It then accepts MainActivity's dialog, opens the
 * picker from IntroduceFragment and picks the photo, after which the fragment forwards the result
 * to ResultActivity. Setting the photo there saves its path; CallShowTest's helpers start the
 * service the app asked for and ring, and the window must show red. The second test needs no
 * Android screens, only the adapter and a max size of 3.
 */
package com.zenvalix.recycling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.muzhi.camerasdk.PhotoPickActivity;
import com.zenvalix.recycling.activity.ResultActivity;
import com.zenvalix.recycling.adpter.ImageGridAdapter;
import com.zenvalix.recycling.data.ImageInfo;
import com.zenvalix.recycling.fragment.IntroduceFragment;
import com.zenvalix.recycling.util.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Native graphics mode makes image views draw real pixels, which the colour checks read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickTest {
    /**
     * Files here are deleted after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The device's media store: keeps inserted rows, answers queries with the asked columns. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Inserted rows are kept in memory for as long as the provider instance lives.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The new row's id is its 1-based count, so the first insert returns the table URI
            // ending in /1.
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Selection and sort are ignored; each row gets exactly the asked columns, and a
            // column the row lacks comes back null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }
    }

    @Test
    public void pickedPhotoBecomesTheCallShow() throws Exception {
        File photo = new File(tmp.getRoot(), "beach.jpg");
        // inheritIO sends ffmpeg's errors to the test output; the exit code must be 0.
        Process ffmpeg = new ProcessBuilder("/usr/bin/ffmpeg", "-loglevel", "error", "-f", "lavfi",
                "-i", "color=c=red:s=64x64", "-frames:v", "1", photo.getPath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        // Creates the provider and registers it under MediaStore.AUTHORITY, so the picker's
        // queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, photo.getPath());
        // DATE_ADDED is in seconds, so milliseconds are divided by 1000.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The picker reads the photo from storage, so the read permission is granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // start, agree, open the 美图 tab and tap its second tile
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.tab_introduce).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast fails unless the second fragment is IntroduceFragment.
        IntroduceFragment fragment = (IntroduceFragment) host.getSupportFragmentManager().getFragments().get(1);
        assertTrue(fragment.isVisible());
        fragment.getView().findViewById(R.id.image_4).performClick();
        Intent pickIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(PhotoPickActivity.class.getName(), pickIntent.getComponent().getClassName());

        // the picker lists the media store's picture; tap it
        PhotoPickActivity picker = Robolectric.buildActivity(PhotoPickActivity.class, pickIntent).setup().get();
        GridView grid = picker.findViewById(R.id.photo_pick_grid);
        assertEquals(1, grid.getAdapter().getCount());
        // Creates the grid's child views without a layout pass, so the first tile can be clicked.
        shadowOf(grid).populateItems();
        // performItemClick returns true only when an item click listener handled it.
        assertTrue(grid.performItemClick(grid.getChildAt(0), 0, 0));
        assertTrue(picker.isFinishing());
        ShadowActivity pickerShadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, pickerShadow.getResultCode());

        // back in IntroduceFragment.onActivityResult: on to ResultActivity with the picker's extras
        shadowOf(host).receiveResult(pickIntent, pickerShadow.getResultCode(), pickerShadow.getResultIntent());
        Intent resultIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), resultIntent.getComponent().getClassName());
        // flag must be 2, not the default 0.
        assertEquals(2, resultIntent.getIntExtra("flag", 0));

        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, resultIntent).setup().get();
        ImageView shown = result.findViewById(R.id.result_image);
        // The picture loads off the main thread, so the test waits up to 10 s, idling the main
        // looper.
        for (long end = System.currentTimeMillis() + 10000; shown.getDrawable() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("the picked picture is shown", shown.getDrawable());

        result.findViewById(R.id.result_set).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The call show setting now holds the picked file's path.
        assertEquals(photo.getPath(), SharedPreferencesUtil.getCallshow(result));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The dialog's text is found by searching the whole window tree.
        assertTrue(hasText(confirm.getWindow().getDecorView(), "设置成功！"));

        // the next call rings on the service that the app started at 同意, and shows that photo
        CallShowTest.startedCallService();
        int centre = CallShowTest.centreColour(CallShowTest.ring("10086").findViewById(R.id.callshow_bg1));
        // JPEG is lossy, so red is checked by ranges rather than exactly; the hex value is shown
        // if it fails.
        assertTrue(Integer.toHexString(centre), Color.red(centre) > 200 && Color.green(centre) < 60 && Color.blue(centre) < 60);
    }

    /**
     * Depth-first search of the tree for a TextView whose text equals text; contentEquals compares
     * the characters even when the text is styled.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void imageGridKeepsAddButtonLastAndAtMostMaxSize() {
        ImageGridAdapter adapter = new ImageGridAdapter(RuntimeEnvironment.getApplication(), 3);
        // An empty adapter shows only the add button.
        assertEquals(1, adapter.getCount());
        assertTrue(adapter.getItem(0).isAddButton());

        adapter.addItem(image("a"));
        adapter.addItem(image("b"));
        assertEquals(Arrays.asList("a", "b"), adapter.getSourceList());
        // Two pictures plus the add button make 3 items, the add button last.
        assertEquals(3, adapter.getCount());
        assertTrue(adapter.getItem(2).isAddButton());

        // full: the third picture takes the add button's place
        adapter.addItem(image("c"));
        assertEquals(Arrays.asList("a", "b", "c"), adapter.getSourceList());
        // Three pictures fill the grid, so the count stays 3 with no add button.
        assertEquals(3, adapter.getCount());

        // a deletion brings the add button back, last
        adapter.deleteItem(0);
        assertEquals(Arrays.asList("b", "c"), adapter.getSourceList());
        // Back to two pictures plus the add button.
        assertEquals(3, adapter.getCount());
        assertTrue(adapter.getItem(2).isAddButton());

        // with the add button still there, deleting adds no second one
        adapter.deleteItem(0);
        assertEquals(Arrays.asList("c"), adapter.getSourceList());
        assertEquals(2, adapter.getCount());
        // One picture plus the single add button make 2 items.
        assertTrue(adapter.getItem(1).isAddButton());
        assertFalse(adapter.getItem(0).isAddButton());
    }

    private static ImageInfo image(String path) {
        // Only the source path is set; the remaining fields keep their defaults.
        ImageInfo info = new ImageInfo();
        info.setSource_image(path);
        return info;
    }
}
