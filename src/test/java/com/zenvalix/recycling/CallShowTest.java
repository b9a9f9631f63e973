/*
 * Robolectric tests that drive the call show from its setting screens to the window it puts over
 * other apps on a ringing call, then check that window's content, buttons, video player, torch
 * blinking and the lightning overlay. ring fakes a ringing call and looks the window up through
 * the shadow window manager, and centreColour reads pixels from image views, so assertions see
 * real drawn colours. ring, overlay, centreColour and startedCallService are static so that
 * PhotoPickTest can reuse them. Every test that rings starts CallService first, either directly or
 * from the start request the app recorded. The static telecomOps list is shared with the
 * TelecomManager shadow and is emptied in setUp.
 */
package com.zenvalix.recycling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvalix.recycling.activity.CallImageActivity;
import com.zenvalix.recycling.activity.CallshowActivity;
import com.zenvalix.recycling.activity.FlashActivity;
import com.zenvalix.recycling.activity.LightningActivity;
import com.zenvalix.recycling.activity.ShowCallActivity;
import com.zenvalix.recycling.fragment.MusicFragment;
import com.zenvalix.recycling.service.CallService;
import com.zenvalix.recycling.service.LightningService;
import com.zenvalix.recycling.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The call show on a ringing call, its buttons, the flash and the lightning overlay. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallShowTest {
    /**
     * Static because Robolectric, not the test, creates the shadow instances, so a static list is
     * where both sides can meet; setUp clears it so each test sees only its own calls.
     */
    private static final List<String> telecomOps = new ArrayList<>();

    /** The host's TelecomManager, noting what the app asks of it. */
    @Implements(TelecomManager.class)
    public static class RecordingTelecomManager extends ShadowTelecomManager {
        @Implementation
        protected void acceptRingingCall() {
            telecomOps.add("accept");
        }

        @Implementation
        @Override
        public boolean endCall() {
            // Returns true so the caller sees the hang-up as done.
            telecomOps.add("end");
            return true;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        // The application object is fresh for each test, so it is fetched in setUp rather than
        // kept in a static field.
        app = RuntimeEnvironment.getApplication();
        telecomOps.clear();
    }

    /** Starts CallService the way CallshowActivity does. */
    private void startCallService() {
        // Robolectric does not run services on startService, so the test builds one itself:
        // create, then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(CallService.class, new Intent(app, CallService.class)).create().startCommand(0, 1);
    }

    /** Creates and starts the CallService whose start the app asked for. */
    static ServiceController<CallService> startedCallService() {
        // Takes the oldest start request the app recorded, so the service is built from the app's
        // own intent with its extras rather than from a new one.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Fails the test if that oldest request was for some other service.
        assertEquals(CallService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(CallService.class, started).create().startCommand(0, 1);
    }

    /**
     * Fakes an incoming call from number and returns the window over other apps that holds
     * show_number, or null when there is none.
     */
    static View ring(String number) {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the state that code reading TelephonyManager will see before the broadcast arrives.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        // Broadcasts the state change as the system does on ringing, so receivers registered in
        // the app run.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        // Delivers the broadcast and runs the work it posts, so the window exists before overlay
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return overlay(R.id.show_number);
    }

    private void hangUp() {
        // Only changes the call state; no broadcast is sent, unlike ring, so the window has to
        // close on the state change seen through TelephonyManager.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view over other apps that holds id, or null. */
    private static View overlay(int id) {
        // The shadow lists every view added through WindowManager.addView, which is how windows
        // over other apps appear in these tests.
        ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            // Returns the first window whose tree holds id.
            if (v.findViewById(id) != null) return v;
        }
        return null;
    }

    /** The colour in the middle of what the image view shows, once Glide has set it. */
    static int centreColour(ImageView view) throws InterruptedException {
        // Polls at most 100 times with 50 ms sleeps, about 5 s, idling the main looper each time
        // so an image loaded off the main thread can be set.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Drawable d = view.getDrawable();
        // Fails here if no image arrived within that time.
        assertNotNull(d);
        // Drawing into a fixed 32 by 32 bitmap and sampling its centre, point 16,16, gives the
        // same point whatever the image's own size; the class's native graphics mode makes the
        // pixels real.
        Bitmap b = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 32, 32);
        d.draw(new Canvas(b));
        return b.getPixel(16, 16);
    }

    @Test
    public void setCallShowAppearsOnRingingCallAndIdleClosesIt() throws Exception {
        // A solid 40 by 40 picture saved as lossless PNG, so the centre of the shown image must be
        // exactly that colour.
        File picture = new File(app.getCacheDir(), "show.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x33, 0x66, 0xAA));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SharedPreferencesUtil.setOpen1(app, true);
        SharedPreferencesUtil.setOpen2(app, true);
        SharedPreferencesUtil.setOpen3(app, true);
        // cover_url carries a local file path here, not a web address.
        CallshowActivity show = Robolectric.buildActivity(CallshowActivity.class, new Intent()
                .putExtra("cover_url", picture.getPath()).putExtra("name", "蓝").putExtra("source_id", 7)).setup().get();
        show.findViewById(R.id.callshow_set).performClick();
        // Moves the main looper's clock on by 3 s so work that the click posted with a delay of up
        // to that long runs before the start request is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ServiceController<CallService> service = startedCallService();
        // The service must be in the foreground with notification id 100.
        assertEquals(100, shadowOf(service.get()).getLastForegroundNotificationId());

        View window = ring("13800138000");
        assertNotNull(window);
        assertEquals("13800138000", ((TextView) window.findViewById(R.id.show_number)).getText().toString());
        // A picture show keeps the video player hidden.
        assertEquals(View.GONE, window.findViewById(R.id.videoview).getVisibility());
        assertEquals(Color.rgb(0x33, 0x66, 0xAA), centreColour(window.findViewById(R.id.callshow_bg1)));
        // The default button images; their centre colours identify the button style in use.
        assertEquals(0xFF2E7D32, centreColour(window.findViewById(R.id.iv_jieshou)));
        assertEquals(0xFFC62828, centreColour(window.findViewById(R.id.iv_jujue)));

        hangUp();
        assertNull(overlay(R.id.show_number));
        // A second call after the hang-up must open a new window.
        assertNotNull("the next call shows again", ring("13900139000"));
    }

    @Test
    public void videoCallShowPlaysInTheWindow() {
        // A video path as the show switches the window to the video player; ShadowVideoView only
        // records the path, so no file is needed.
        SharedPreferencesUtil.setCallshow(app, "/sdcard/show/clip.mp4");
        startCallService();
        View window = ring("10086");
        assertEquals(View.GONE, window.findViewById(R.id.callshow_bg1).getVisibility());
        ViewGroup player = window.findViewById(R.id.videoview);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The videoview container holds the VideoView as its first child.
        ShadowVideoView video = shadowOf((android.widget.VideoView) player.getChildAt(0));
        assertEquals("/sdcard/show/clip.mp4", video.getVideoPath());
        // START means start() was called on the player.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        window.findViewById(R.id.show_reject).performClick();
        assertEquals("rejecting frees the player", ShadowVideoView.STOP, video.getCurrentVideoState());
        // The second call builds a new window, so its player is looked up afresh before checking
        // it plays.
        video = shadowOf((android.widget.VideoView) ((ViewGroup) ring("10086").findViewById(R.id.videoview)).getChildAt(0));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        hangUp();
        assertEquals("the call's end frees the player", ShadowVideoView.STOP, video.getCurrentVideoState());
    }

    /** Waits, idling the main looper, until the blinking has given count torch changes. */
    private static void waitForTorch(List<String> torch, int count) throws InterruptedException {
        // Gives up after about 5 s without failing; the caller's assertion then reports the
        // shortfall. Idling delivers torch callbacks, which are posted on the main looper.
        for (int i = 0; i < 100 && torch.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    @Config(shadows = RecordingTelecomManager.class)
    public void acceptAndRejectAnswerAndEndTheCall() {
        startCallService();
        ring("10010").findViewById(R.id.show_accept).performClick();
        assertNull(overlay(R.id.show_number));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowCallActivity.class.getName(), intent.getComponent().getClassName());
        // An activity started from outside an Activity context, such as a service or a window over
        // other apps, needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // ShowCallActivity finishes itself as soon as it is set up.
        assertTrue(Robolectric.buildActivity(ShowCallActivity.class, intent).setup().get().isFinishing());

        ring("10010").findViewById(R.id.show_reject).performClick();
        assertNull(overlay(R.id.show_number));
        // This ShowCallActivity is set up too, so anything it asks of TelecomManager is recorded
        // before the final check.
        Robolectric.buildActivity(ShowCallActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Order matters: accept from the first call, then end from the second.
        assertEquals(List.of("accept", "end"), telecomOps);
    }

    @Test
    public void flashSettingBlinksTheBackTorchThreeTimes() throws InterruptedException {
        CameraManager cameras = app.getSystemService(CameraManager.class);
        // Both a back and a front camera have a flash, so the expected events also show that only
        // the back one blinks.
        for (int facing : new int[] {CameraCharacteristics.LENS_FACING_BACK, CameraCharacteristics.LENS_FACING_FRONT}) {
            CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
            ShadowCameraCharacteristics sc = Shadow.extract(c);
            sc.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
            sc.set(CameraCharacteristics.LENS_FACING, facing);
            shadowOf(cameras).addCamera(facing == CameraCharacteristics.LENS_FACING_BACK ? "back" : "front", c);
        }
        List<String> torch = Collections.synchronizedList(new ArrayList<>());
        cameras.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                // Each event is stored as the camera id plus on or off, for example back on.
                torch.add(cameraId + (enabled ? " on" : " off"));
            }
        }, new Handler(Looper.getMainLooper()));
        startCallService();

        ring("10000");
        // Real time passes here, so a blink run started by the ring would already have ended.
        Thread.sleep(2000); // the blinking (1.8 s) is over
        assertTrue("flash off by default", torch.stream().noneMatch(s -> s.endsWith(" on")));
        hangUp();
        // The FlashActivity toggle turns the flash setting on; its label then reads 关闭.
        TextView toggle = Robolectric.buildActivity(FlashActivity.class).setup().get().findViewById(R.id.flash_open);
        toggle.performClick();
        assertEquals("关闭", toggle.getText().toString());
        // Drops the off events seen so far, so only the next call's blinking is compared.
        torch.clear();
        long ringing = System.currentTimeMillis();
        ring("10000");
        // ring must return before the 1.8 s blinking could end, so the window is not held up by
        // it.
        assertTrue("the window shows without waiting for the blinking", System.currentTimeMillis() - ringing < 1800);
        waitForTorch(torch, 6);
        // Three blinks of the back torch are exactly six events, alternating on and off.
        assertEquals(List.of("back on", "back off", "back on", "back off", "back on", "back off"), torch);
    }

    @Test
    public void anotherButtonStyleShowsOnTheNextCall() throws Exception {
        CallImageActivity list = Robolectric.buildActivity(CallImageActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_content);
        // Child indexes match adapter positions while the list is unscrolled; this picks the third
        // style.
        rows.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chosen row's useimg shows the in-use colour and the first row's does not.
        assertEquals(0xFF43A047, centreColour(rows.getChildAt(2).findViewById(R.id.useimg)));
        assertNotEquals(0xFF43A047, centreColour(rows.getChildAt(0).findViewById(R.id.useimg)));

        startCallService();
        View window = ring("10001");
        // The next call's accept and reject buttons use the chosen style's images.
        assertEquals(0xFF00897B, centreColour(window.findViewById(R.id.iv_jieshou)));
        assertEquals(0xFF6A1B9A, centreColour(window.findViewById(R.id.iv_jujue)));
    }

    @Test
    public void lightningTileAsksForOverlayPermissionThenTogglesTheOverlay() {
        // Without the overlay permission the tile must first send the user to the system settings
        // screen.
        ShadowSettings.setCanDrawOverlays(false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MusicFragment fragment = MusicFragment.newInstance("铃声");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.getView().findViewById(R.id.ligtning).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // Result code 0 is RESULT_CANCELED; the grant is seen only through canDrawOverlays,
        // switched on just before.
        shadowOf(host).receiveResult(ask.intent, 0, null);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(LightningActivity.class.getName(), open.getComponent().getClassName());
        TextView button = Robolectric.buildActivity(LightningActivity.class, open).setup().get().findViewById(R.id.lightning_open);
        button.performClick();
        // The service is built from the app's start request and only created; the overlay is
        // checked right after, without onStartCommand.
        ServiceController<LightningService> service = Robolectric.buildService(LightningService.class, shadowOf(app).getNextStartedService()).create();
        assertNotNull(overlay(R.id.lightning_top));
        assertEquals("关闭", button.getText().toString());

        button.performClick();
        // stopService is only recorded by Robolectric, so the test checks the request and then
        // destroys the service itself.
        assertEquals(LightningService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        // Destroying the service removes its overlay, and the button label goes back to 开启.
        assertNull(overlay(R.id.lightning_top));
        assertEquals("开启", button.getText().toString());
    }
}
