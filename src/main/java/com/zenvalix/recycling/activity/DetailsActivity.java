/*
 * Lets the user play and trim two audio fragments passed in the launching intent, join the trimmed
 * parts into one file, and play the joined file against a scrolling wave view. Each fragment
 * button stops other playback, resets that fragment's trim to its full length and hands it to the
 * shared AudioPlayer singleton. The CutMusicView listeners installed by initInfo then write the
 * dragged trim points back into the fragment's MusicInfo. The concat button calls the base class
 * startTask, and the overridden executeTask cuts each fragment, concatenates them into
 * outputCatFile and reports the result through myHandler. The play button drives a separate
 * MediaPlayer, mMediaPlayer, whose start, pause, resume and stop keep the wave view and the time
 * label in step.
 */
package com.zenvalix.recycling.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansosdk.videoeditor.AudioEditor;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.zenvalix.recycling.R;
import com.zenvalix.recycling.data.Constants;
import com.zenvalix.recycling.util.AudioPlayer;
import com.zenvalix.recycling.util.MusicInfo;
import com.zenvalix.recycling.util.ScreenUtil;
import com.zenvalix.recycling.util.TimeFormatUtil;
import com.zenvalix.recycling.view.CutMusicView;
import com.zenvalix.recycling.view.MainConst;
import com.zenvalix.recycling.view.RateWaveView;
import com.zenvalix.recycling.view.TestValue;
import com.zenvalix.recycling.view.ToastUtil;

import java.io.IOException;
import java.text.DecimalFormat;

/**
 * The activity is posted to both cut layouts so run() can read their widths after layout. It also
 * serves as the listener for the player built by getMediaPlayer and as the click listener for the
 * back, next, concat and play views.
 */
public class DetailsActivity extends BaseEditActivity implements Runnable, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, View.OnClickListener {

    private static final String TAG = DetailsActivity.class.getSimpleName();
    RateWaveView waveView;
    private MediaPlayer mediaPlayer;
    TextView selectMusicName1;
    TextView selectMusicTime1;
    TextView selectMusicName2;
    TextView selectMusicTime2;
    CutMusicView selectMusicCutView1;
    private LinearLayout layout_start;
    private ImageView image_back;
    private ImageView image_play;
    private TextView tv_next;
    CutMusicView selectMusicCutView2;
    TextView timeTv;
    TextView time2;
    RelativeLayout selectMusicCutLayout1;
    ImageView selectMusicUseImg1;
    ImageView playFragment1;
    ImageView playFragment2;
    ImageView selectMusicUseImg2;
    ImageView mIvPlay;


    RelativeLayout selectMusicCutLayout2;
    /**
     * Read from the intent extras in onCreate, which dereferences both without a null check, so
     * the launching screen has to supply both.
     */
    private MusicInfo musicInfo1;
    private MusicInfo musicInfo2;
    /**
     * Read only by initMp3, where it has to be false for a paused wave to restart the player
     * directly instead of preparing it again.
     */
    private boolean playOrPause=true;
    /**
     * Gates the polling loop in runnable and isPlaying. onDestroy clears it, and the loop clears
     * it itself once playback reaches the shortened duration.
     */
    boolean isServiceRun=true;
    /**
     * True while the fragment's button shows the play icon. Starting one fragment sets the other
     * back to true, so at most one is marked as playing.
     */
    private Boolean fragment1Stopped=true;
    private Boolean fragment2Stopped=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.fullScreen(this);
        setContentView(R.layout.activity_details);
        initUI();
        musicInfo1 = (MusicInfo) getIntent().getSerializableExtra("musicInfo1");
        musicInfo2 = (MusicInfo) getIntent().getSerializableExtra("musicInfo2");
        // Posting the activity queues run() until after the layouts are measured, so getWidth
        // returns the laid-out width instead of 0. Both posts run the same method, so both widths
        // are set twice.
        selectMusicCutLayout1.post(this);
        selectMusicCutLayout2.post(this);
        selectMusicName1.setText(musicInfo1.getTitle());
        selectMusicTime1.setText("00:00/" + TimeFormatUtil.formatUsToString2(musicInfo1.getDuration()));
        selectMusicName2.setText(musicInfo2.getTitle());
        selectMusicTime2.setText("00:00/" + TimeFormatUtil.formatUsToString2(musicInfo2.getDuration()));
        initView();
    }

    private void initUI() {
        selectMusicName1 = findViewById(R.id.select_music_name1);
        selectMusicTime1 = findViewById(R.id.select_music_time1);
        selectMusicCutView1 = findViewById(R.id.select_music_cut_view1);
        selectMusicCutLayout1 = findViewById(R.id.select_music_cut_layout1);
        selectMusicName2 = findViewById(R.id.select_music_name2);
        selectMusicTime2 = findViewById(R.id.select_music_time2);
        selectMusicCutView2 = findViewById(R.id.select_music_cut_view2);
        selectMusicCutLayout2 = findViewById(R.id.select_music_cut_layout2);
        waveView = findViewById(R.id.waveView);
        timeTv = findViewById(R.id.time1);
        time2=findViewById(R.id.time2);
        playFragment1=findViewById(R.id.play_fragment1);
        playFragment2=findViewById(R.id.play_fragment2);
        mIvPlay=findViewById(R.id.play);
        selectMusicUseImg1=findViewById(R.id.select_music_use_img1);
        selectMusicUseImg2=findViewById(R.id.select_music_use_img2);
        layout_start = findViewById(R.id.start_concat);
        // mIvPlay and image_play look up the same id, R.id.play, so they are one view. Its click
        // listener is set through image_play, and its icon is changed through mIvPlay.
        layout_start.setOnClickListener(this);
        image_back = findViewById(R.id.back);
        image_back.setOnClickListener(this);
        tv_next = findViewById(R.id.next);
        tv_next.setOnClickListener(this);
        image_play = findViewById(R.id.play);
        image_play.setOnClickListener(this);
    }

    /**
     * Wave length in milliseconds, taken from MediaPlayer.getDuration minus the margin applied in
     * runnable. It stays 0 until that runnable sets it.
     */
    private int waveDuration;

    private void initView() {
        // waveDuration starts at 0 and is only set by the polling runnable, so the call from
        // onCreate always uses TestValue.WaveData.
        if (waveDuration > 0) {
            //每秒采样5次
            int arraySize = (waveDuration / 1000) * 5;
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < arraySize; i++) {
                // Each sample is a random number formatted to two decimals (0.00 to 1.00), so the
                // drawn shape does not come from the audio itself.
                String s = new DecimalFormat("#0.00").format(Math.random());
                // The last sample is appended without a trailing comma, which gives "a,b,c".
                if (i == (arraySize - 1)) {
                    buffer.append(s);
                    break;
                }
                buffer.append(s);
                buffer.append(",");
            }
            String data = buffer.toString();
            waveView.start(data);
        } else {
            waveView.start(TestValue.WaveData);
        }
        // invalidate is used here because the call from onCreate runs on the UI thread.
        waveView.invalidate();
        // The bar duration is the WaveRate value multiplied by 1000 and truncated to an int.
        waveView.setBarDuration((int) (TestValue.WaveRate * 1000));
    }

    /**
     * Ids for the two fragments. initInfo and playMusic treat any flag other than fragment1 as
     * fragment 2.
     */
    private int fragment1=1,fragment2=2;
    /**
     * The parameters named flag in initInfo and onClick's helpers shadow this field.
     */
    private int flag = 0;
    /**
     * Wires the chosen fragment's trim bar and the AudioPlayer progress listener to that
     * fragment's labels. onClick calls it right after playMusic each time a fragment starts, so
     * the listeners are set up again on every play.
     */
    private void initInfo(int flag) {
        if (flag==fragment1){
            selectMusicCutView1.setOnSeekBarChangedListener(new CutMusicView.OnSeekBarChanged() {
                @Override
                public void onLeftValueChange(long time) {
                    if (musicInfo1 != null) {
                        selectMusicTime1.setText(TimeFormatUtil.formatUsToString2(time) + "/" + TimeFormatUtil.formatUsToString2(musicInfo1.getTrimOut()));
                    }
                }

                @Override
                public void onRightValueChange(final long time) {
                    if (musicInfo1 != null) {
                        // Only the right-handle update goes through runOnUiThread, so that label
                        // is set on the UI thread whichever thread calls it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                selectMusicTime1.setText(TimeFormatUtil.formatUsToString2(musicInfo1.getTrimIn()) + "/" + TimeFormatUtil.formatUsToString2(time));
                            }
                        });
                    }
                }

                @Override
                public void onUpTouched(boolean isMoveCenter, long leftValue, long rightValue) {
                    if (musicInfo1 != null) {
                        musicInfo1.setTrimIn(leftValue);
                        musicInfo1.setTrimOut(rightValue);
                    }
                    if (isMoveCenter) {
                        if (musicInfo1 != null && musicInfo1.isPlay()) {
                            AudioPlayer.getInstance(DetailsActivity.this).seekPosition(leftValue);
                        }
                        selectMusicCutView1.setIndicator(leftValue);
                    }
                }

                @Override
                public void onCenterTouched(long timeLeft, long timeRight) {

                }
            });
            // Points AudioPlayer progress callbacks at fragment 1's indicator and time label.
            AudioPlayer.getInstance(this).setPlayListener(new AudioPlayer.OnPlayListener() {
                @Override
                public void onGetCurrentPos(final int currentPos) {
                    // Any exception raised while updating the views, such as a null musicInfo1, is
                    // printed and dropped, so it never leaves the callback.
                    try {
                        selectMusicCutView1.setIndicator(currentPos);
                        selectMusicTime1.setText(TimeFormatUtil.formatUsToString2(currentPos) + "/" + TimeFormatUtil.formatUsToString2(musicInfo1.getTrimOut()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMusicPlay() {

                }

                @Override
                public void onMusicStop() {
                }
            });
        } else {

            selectMusicCutView2.setOnSeekBarChangedListener(new CutMusicView.OnSeekBarChanged() {
                @Override
                public void onLeftValueChange(long time) {
                    if (musicInfo2 != null) {
                        selectMusicTime2.setText(TimeFormatUtil.formatUsToString2(time) + "/" + TimeFormatUtil.formatUsToString2(musicInfo2.getTrimOut()));
                    }
                }

                @Override
                public void onRightValueChange(final long time) {
                    if (musicInfo1 != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                selectMusicTime2.setText(TimeFormatUtil.formatUsToString2(musicInfo2.getTrimIn()) + "/" + TimeFormatUtil.formatUsToString2(time));
                            }
                        });
                    }
                }

                @Override
                public void onUpTouched(boolean isMoveCenter, long leftValue, long rightValue) {
                    // Fragment 2's release handler mirrors fragment 1's. It stores the trim points
                    // in musicInfo2, which cutMusic reads for the second file.
                    if (musicInfo2 != null) {
                        musicInfo2.setTrimIn(leftValue);
                        musicInfo2.setTrimOut(rightValue);
                    }
                    if (isMoveCenter) {
                        if (musicInfo2 != null && musicInfo2.isPlay()) {
                            AudioPlayer.getInstance(DetailsActivity.this).seekPosition(leftValue);
                        }
                        selectMusicCutView2.setIndicator(leftValue);
                    }
                }

                @Override
                public void onCenterTouched(long timeLeft, long timeRight) {

                }
            });
            // Points AudioPlayer progress callbacks at fragment 2's indicator and time label.
            AudioPlayer.getInstance(this).setPlayListener(new AudioPlayer.OnPlayListener() {
                @Override
                public void onGetCurrentPos(final int currentPos) {
                    try {
                        selectMusicCutView2.setIndicator(currentPos);
                        selectMusicTime2.setText(TimeFormatUtil.formatUsToString2(currentPos) + "/" + TimeFormatUtil.formatUsToString2(musicInfo2.getTrimOut()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMusicPlay() {

                }

                @Override
                public void onMusicStop() {
                }
            });
        }

    }
    /**
     * Builds the player on first use and registers the activity as its buffering, prepared and
     * completion listener. A data source is set only if outputCatFile is non-empty at that moment.
     * If setDataSource fails, the error is printed and the player is returned without a source.
     * onDestroy calls this too, so a player may be created only to be released.
     */
    public MediaPlayer getMediaPlayer() {
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            if (!TextUtils.isEmpty(outputCatFile)) {
                try {
                    mediaPlayer.setDataSource(outputCatFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mediaPlayer;
    }
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    /**
     * Restarts the player directly when the wave is paused and playOrPause is false. Otherwise it
     * prepares the player asynchronously and starts it once prepared.
     */
    private void initMp3() {
        MediaPlayer mediaPlayer = getMediaPlayer();
        if ((waveView.isPaused()) && !playOrPause) {
            mediaPlayer.start();
        } else {
            try {
                mediaPlayer.prepareAsync();
                // This anonymous listener replaces the one installed in getMediaPlayer, so on this
                // path prepare ends in mp.start() rather than the activity's onPrepared and
                // play().
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Reached only while the listener set in getMediaPlayer is still installed.
        play();
    }

    /**
     * Puts the wave at progress 10 and the label at 00:00 over the TestValue.WaveTime string.
     */
    private void play() {
        waveView.progress(10);
        setPlayTime(0, TestValue.WaveTime);
    }

    /**
     * Takes current and max in milliseconds. The current position is reduced to whole seconds
     * here, and max is passed on as a decimal string for setPlayTime to parse.
     */
    private void progress(int current, int max) {
        waveView.progress(current);
        setPlayTime(current / 1000, max + "");
    }

    /**
     * Formats current (seconds) and max (a millisecond string) as minutes:seconds. For current 75
     * and max "125000", 75 becomes 1 minute 15 seconds and 125000 becomes 125 s, that is 2 minutes
     * 5 seconds, giving "01:15/02:05".
     */
    public void setPlayTime(int current, String max) {
        StringBuilder builder = new StringBuilder();
        if (current == 0) {
            builder.append("00:00");
        } else {
            int minute = current / 60;
            current = current % 60;
            builder.append("0");
            builder.append(minute);
            builder.append(":");
            if (current < 10) {
                builder.append("0");
                builder.append(current);
            } else {
                builder.append(current);
            }
        }
        builder.append("/");
        try {
            // A max that does not parse as an int is appended to the label as given after the
            // slash.
            int maxSeconds = Integer.parseInt(max) / 1000;
            int maxMinute = maxSeconds / 60;
            int maxSecond = maxSeconds % 60;
            builder.append("0");
            builder.append(maxMinute);
            builder.append(":");
            if (maxSecond < 10) {
                builder.append("0");
                builder.append(maxSecond);
            } else {
                builder.append(maxSecond);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            builder.append(max);
        }
        // The text is set through runOnUiThread because progress is reached from the polling
        // thread as well as from mHandler.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeTv.setText(builder.toString());
            }
        });

    }

    /**
     * Returns false as soon as isServiceRun is cleared, without asking the player.
     */
    public boolean isPlaying() {
        return isServiceRun && getMediaPlayer().isPlaying();
    }

    /**
     * Polls the getMediaPlayer player every 500 ms until isServiceRun is cleared. Because the loop
     * blocks its thread with sleep, it has to run off the UI thread. The duration is shortened
     * first: 30,000 becomes 28,500 and 10,000 becomes 9,500. Exactly 20,000, 0 and the -1 that
     * getDuration gives for an unknown length stay unchanged.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            int duration = getMediaPlayer().getDuration();
            // 按时长缩短 1500ms 或 500ms
            if (duration > 20000) {
                duration = duration - 1500;
            } else if (duration > 0 && duration < 20000){
                duration = duration - 500;
            }
            waveDuration = duration;
            initView();
            while (isServiceRun) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (isPlaying()) {
                    int current = getMediaPlayer().getCurrentPosition();
                    // Position 0 and an unknown duration of 0 are skipped, so a player that has
                    // not advanced yet never counts as stalled.
                    if (current != 0 && duration != 0) {
                        // While a stall is flagged, the wave stays paused until the stall check
                        // returns false for a moving position, and then continu resumes it.
                        if (isLoadingError) {
                            if (isLoadingError == !isLoadingError(current)) {
                                continu();
                            }
                        } else {
                            // The assignment stores the stall result and tests it in one step. A
                            // fresh stall pauses the wave instead of updating progress.
                            if (isLoadingError = isLoadingError(current)) {
                                pause();
                            } else {
                                // At the shortened duration the wave is paused and the loop ends
                                // after this last progress update.
                                if (current >= duration) {
                                    waveView.pause();
                                    isServiceRun = false;
                                }
                                progress(current, duration);
                            }
                        }
                    }
                }
            }
        }

        private boolean isLoadingError;
        private int progressStopCount;
        private int lastProgress;

        // Counts consecutive polls that return the same position. For 1000, 1000, 1000, 1000, 1000
        // the first call stores 1000, the next three raise progressStopCount to 1, 2 and 3, and
        // the fifth returns true, about 2 s of no movement at 500 ms polls. A new position resets
        // the count. The count stays at 3 while the position does not change, so each further
        // repeat also returns true.
        public boolean isLoadingError(int current) {
            if (current == lastProgress) {
                if (progressStopCount == 3) {
                    return true;
                } else {
                    progressStopCount += 1;
                    return false;
                }
            } else {
                progressStopCount = 0;
            }
            this.lastProgress = current;
            return false;
        }
    };

    /**
     * Resumes only the wave animation. The player is not touched.
     */
    private void continu() {
        waveView.continu();
    }

    /**
     * Pauses only the wave animation. The player is not touched.
     */
    private void pause() {
        waveView.pause();
    }

    /**
     * Runs from the posts in onCreate, after the cut layouts have their measured widths.
     */
    @Override
    public void run() {
        selectMusicCutView1.setCutLayoutWidth(selectMusicCutLayout1.getWidth());
        selectMusicCutView2.setCutLayoutWidth(selectMusicCutLayout2.getWidth());
    }

    private Boolean play_token=true;

    /**
     * Marks the fragment as preparing and playing, resets its trim to the whole track, and starts
     * it in AudioPlayer. A null fragment is ignored.
     */
    private void playMusic(final MusicInfo musicInfo, int flag) {
        if (musicInfo == null) {
            return;
        }
        musicInfo.setPrepare(true);
        musicInfo.setPlay(true);
        if (flag==fragment1) {
            // The cut view is reconfigured 100 ms later on the layout's message queue, after the
            // current click has been handled.
            selectMusicCutLayout1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectMusicName1.setText(musicInfo.getTitle());
                    selectMusicTime1.setText("00:00" + "/" + TimeFormatUtil.formatUsToString2(musicInfo.getDuration()));
                    selectMusicCutView1.setCanTouchCenterMove(false);
                    selectMusicCutView1.setMaxDuration(musicInfo.getDuration());
                    // The minimum window is 1,000,000 in the same units as the durations, which is
                    // one second if they are the microseconds that cutMusic assumes when it
                    // divides by 1,000,000.
                    selectMusicCutView1.setMinDuration(1000000L);
                    selectMusicCutView1.setInPoint(0);
                    selectMusicCutView1.setOutPoint(musicInfo.getDuration());
                    selectMusicCutView1.reLayout();
                }
            }, 100);
        }else {
            selectMusicCutLayout2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectMusicName2.setText(musicInfo.getTitle());
                    selectMusicTime2.setText("00:00" + "/" + TimeFormatUtil.formatUsToString2(musicInfo.getDuration()));
                    selectMusicCutView2.setCanTouchCenterMove(false);
                    selectMusicCutView2.setMaxDuration(musicInfo.getDuration());
                    selectMusicCutView2.setMinDuration(1000000L);
                    selectMusicCutView2.setInPoint(0);
                    selectMusicCutView2.setOutPoint(musicInfo.getDuration());
                    selectMusicCutView2.reLayout();
                }
            }, 100);
        }
        // A full-length trim makes cutMusic reuse the original file unless a handle is dragged
        // afterwards.
        musicInfo.setTrimIn(0);
        musicInfo.setTrimOut(musicInfo.getDuration());

        AudioPlayer.getInstance(this).setCurrentMusic(musicInfo, true);
        AudioPlayer.getInstance(this).startPlay();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_concat:
                startTask();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.next:
                ToastUtil.show("您拼接的音频保存在" + MainConst.MUSIC_FILE_FOLDER + "目录下。");
                finish();
                break;
            case R.id.play:
                handleClickPlay();
                break;
            case R.id.play_fragment1:
                // Each fragment button first stops the joined-file player and AudioPlayer, so only
                // one source plays at a time.
                stopConcatMusic();
                AudioPlayer.getInstance(this).stopPlay();
                if (fragment1Stopped){
                    playFragment1.setImageResource(R.drawable.audio_stop);
                    playFragment2.setImageResource(R.drawable.audio_play);
                    playMusic(musicInfo1,fragment1);
                    initInfo(fragment1);
                    fragment1Stopped=false;
                    fragment2Stopped=true;
                }else {
                    playFragment1.setImageResource(R.drawable.audio_play);
                    playFragment2.setImageResource(R.drawable.audio_play);
                    fragment1Stopped=true;
                }
                break;
            case R.id.play_fragment2:
                stopConcatMusic();
                AudioPlayer.getInstance(this).stopPlay();
                if (fragment2Stopped){
                    playFragment1.setImageResource(R.drawable.audio_play);
                    playFragment2.setImageResource(R.drawable.audio_stop);
                    playMusic(musicInfo2,fragment2);
                    initInfo(fragment2 );
                    fragment2Stopped=false;
                    fragment1Stopped=true;
                }else {
                    playFragment1.setImageResource(R.drawable.audio_play);
                    playFragment2.setImageResource(R.drawable.audio_play);
                    fragment2Stopped=true;
                }
                break;
            case R.id.select_music_use_img1:
                selectMusicUseImg1.setVisibility(View.GONE);
                break;
            case R.id.select_music_use_img2:
                selectMusicUseImg2.setVisibility(View.GONE);
        }
    }

    /**
     * The loop flag is cleared first so the polling thread stops asking a player that is about to
     * be released. Then the getMediaPlayer player, the wave, fragment playback and the joined-file
     * player are shut down in turn.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isServiceRun = false;
        if (getMediaPlayer().isPlaying()) {
            getMediaPlayer().stop();
        }
        getMediaPlayer().release();
        waveView.release();
        StopPlay();
        stopConcatMusic();
    }

    /**
     * resumeConcatMusic returns at once unless onPause paused a playing joined file, so on a first
     * start nothing happens here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumeConcatMusic();
    }

    /**
     * Fragment playback is stopped outright, while the joined file is only paused so onResume can
     * continue it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        StopPlay();
        pauseConcatMusic();
    }

    /**
     * Resets both fragment icons and flags and stops AudioPlayer, the same reset that
     * handleClickPlay performs.
     */
    private void StopPlay() {
        playFragment1.setImageResource(R.drawable.audio_play);
        playFragment2.setImageResource(R.drawable.audio_play);
        fragment1Stopped=fragment2Stopped=true;
        AudioPlayer.getInstance(DetailsActivity.this).stopPlay();
    }

    private AudioEditor mAudioEditor = null;
    /**
     * Path of the last joined file. executeTask sets it, and it is null after a failed join.
     */
    private String outputCatFile;
    /**
     * Created while the activity is constructed on the main thread, so taskUpdateTime runs on the
     * main looper.
     */
    private Handler mHandler = new Handler();
    /**
     * Pushes the joined file's position to the label and the wave once a second. It reschedules
     * itself only while mMediaPlayer exists, and stop and pause remove it. At position 61,000 of
     * 125,000 the label reads "01:01/02:05".
     */
    private Runnable taskUpdateTime = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null) {
                int currentPosition = mMediaPlayer.getCurrentPosition();
                int duration = mMediaPlayer.getDuration();
                progress(currentPosition, duration);
                mHandler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Player for the joined file, separate from the one built by getMediaPlayer. It is null
     * whenever nothing is loaded.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * The path loaded into mMediaPlayer, and the same String object as outputCatFile at the moment
     * playConcatMusic ran. It is cleared on stop.
     */
    private String mPlayFilePath;
    /**
     * Set only when pauseConcatMusic pauses a playing player, and cleared by resumeConcatMusic.
     */
    private boolean isPaused = false;

    private AudioEditor.onAudioEditorProgressListener mAudioEditorListener = new AudioEditor.onAudioEditorProgressListener() {
        @Override
        public void onProgress(AudioEditor audioEditor, int percent) {
            Log.e(TAG, "onProgress : percent = " + percent);
        }
    };
    /**
     * Shows the join result on the looper of the thread that created it, the main thread. What 0
     * means success, 1 means failure, and any other value is ignored.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtil.show("拼接成功，请点击播放按钮进行播放");
                    break;

                case 1:
                    ToastUtil.show("拼接失败");
                    break;
            }
        }

    };

    /**
     * The editor is built once and reused across runs. Each run cuts both fragments, joins the two
     * paths in order, deletes any cut copies, and then reports the result.
     */
    @Override
    protected void executeTask() {
        if (mAudioEditor == null) {
            mAudioEditor = new AudioEditor();
            mAudioEditor.setOnAudioEditorProgressListener(mAudioEditorListener);
        }
        //1.裁剪要拼接的音频
        String path1 = cutMusic(musicInfo1);
        String path2 = cutMusic(musicInfo2);
        //2.拼接两段音频
        String[] fileList = {path1, path2};
        // Each run asks Constants for the output path before joining.
        outputCatFile = Constants.getMusicpath();
        int catRet = mAudioEditor.concatAudio(fileList, outputCatFile);
        // 删除裁剪音频
        if (path1 != null && !path1.equals(musicInfo1.getFilePath())) {
            LanSongFileUtil.deleteFile(path1);
        }
        if (path2 != null && !path2.equals(musicInfo2.getFilePath())) {
            LanSongFileUtil.deleteFile(path2);
        }
        Log.e(TAG, "concat " + (catRet==0 ? "success" : "failure"));
        // A return code of 0 counts as success. Any other value fails the join.
        if (catRet==0) {
            myHandler.sendEmptyMessage(0);
        } else {
            // Nothing was joined, so play has nothing to open.
            outputCatFile = null;
            myHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Cuts one fragment to its trim window in whole seconds. With a duration of 180,000,000,
     * trimIn 30,700,000 and trimOut 90,000,000, the span differs from the duration, and integer
     * division gives in 30 and out 90, so a 60-second piece starting at 30 s is cut.
     */
    private String cutMusic(MusicInfo musicInfo) {
        String path = musicInfo.getFilePath();
        long in = musicInfo.getTrimIn();
        long out = musicInfo.getTrimOut();
        // A fragment whose trim still spans the full duration, as playMusic leaves it, is used as
        // is. executeTask then compares against getFilePath so the original file is never deleted.
        if (out - in == musicInfo.getDuration()) { // 说明没裁剪使用原音频
            return path;
        }
        in = in/1000000;
        out = out/1000000; // 以秒为单位
        String cutMusic = mAudioEditor.executeCutAudio(path, in, out - in);
        // The converted file replaces the cut one, and the intermediate is deleted. If the cut
        // returns null, null is returned and executeTask skips the delete.
        if (cutMusic != null) {
            // The conversion takes the cut file, a null second argument and 0.
            String musicMp3 = mAudioEditor.executeConvertM4aToMp3(cutMusic, null, 0);
            LanSongFileUtil.deleteFile(cutMusic);
            cutMusic = musicMp3;
        }
        return cutMusic;
    }
    /**
     * Pressing play stops fragment playback and resets its icons before the joined file is
     * handled, so the two kinds of playback never overlap.
     */
    private void handleClickPlay() {
        AudioPlayer.getInstance(this).stopPlay();
        playFragment1.setImageResource(R.drawable.audio_play);
        playFragment2.setImageResource(R.drawable.audio_play);
        fragment1Stopped=fragment2Stopped=true;
        // outputCatFile is set only by executeTask, which clears it again when the join fails, so
        // there is nothing to play until a concatenation has succeeded.
        if (TextUtils.isEmpty(outputCatFile)) { // 没有要播放的音频
            ToastUtil.showLong(R.string.concat_play_tip);
            return;
        }
        if (mPlayFilePath == null) { // 尚未播放
            playConcatMusic();
        } else {
            // The comparison is by reference. It is true when outputCatFile has been given a
            // different String object since playback began, and then the new file replaces the old
            // one.
            if (mPlayFilePath != outputCatFile) { // 正在播放以前的音频，播放新的音频
                playConcatMusic();
            } else { // 已经正在播放新的音频
                if (isPaused) {
                    resumeConcatMusic();
                } else {
                    pauseConcatMusic();
                }
            }
        }
    }
    /**
     * The play button is disabled until prepare finishes, so repeated taps cannot start several
     * preparations. Any previous joined-file player is released before the new one is created.
     */
    private void playConcatMusic() {
        mIvPlay.setEnabled(false);
        stopConcatMusic();
        mMediaPlayer = new MediaPlayer();
        try {
            // mPlayFilePath is set to the same object as outputCatFile so that handleClickPlay's
            // reference check recognises the file as already loaded.
            mPlayFilePath = outputCatFile;
            mMediaPlayer.setDataSource(mPlayFilePath);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer player) {
                    // The wave data is built on a separate thread so the random-sample loop stays
                    // off the UI thread. The player is started back on the UI thread through
                    // mIvPlay.post, and only if stopConcatMusic has not released it meanwhile.
                    final int duration = player.getDuration();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            initWaveview(duration);
                            mIvPlay.post(new Runnable() {
                                @Override
                                public void run() {
                                    mIvPlay.setEnabled(true);
                                    if (mMediaPlayer == player) {
                                        mMediaPlayer.start();
                                        mHandler.post(taskUpdateTime);
                                        mIvPlay.setImageResource(R.drawable.stop_icon);
                                    }
                                }
                            });
                        }
                    }).start();
                }
            });

            // On completion the player is released and mPlayFilePath is cleared, so the next press
            // starts the file from the beginning.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    stopConcatMusic();
                }
            });
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A file that can't be opened frees its player and leaves play usable.
            stopConcatMusic();
            mIvPlay.setEnabled(true);
        }
    }

    /**
     * Can be called with nothing loaded. The icon reset, the callback removal and the wave stop
     * happen in every case, and the player fields are cleared only when a player exists.
     */
    private void stopConcatMusic() {
        mIvPlay.setImageResource(R.drawable.play_icon);
        mHandler.removeCallbacks(taskUpdateTime);
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPlayFilePath = null;
        }
        if (waveView != null) {
            waveView.stop();
        }
    }
    /**
     * Acts only on a player that is actually playing, so isPaused is never set for a stopped or
     * missing player.
     */
    private void pauseConcatMusic() {
        mHandler.removeCallbacks(taskUpdateTime);
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mIvPlay.setImageResource(R.drawable.play_icon);
            mMediaPlayer.pause();
            isPaused = true;
            if (waveView != null) {
                waveView.pause();
            }
        }
    }

    /**
     * Resumes only after a pause, and only while the paused player still exists.
     */
    private void resumeConcatMusic() {
        if (!isPaused) {
            return;
        }
        if (mMediaPlayer != null) {
            mIvPlay.setImageResource(R.drawable.stop_icon);
            mHandler.post(taskUpdateTime);
            mMediaPlayer.start();
            isPaused = false;
            if (waveView != null) {
                waveView.continu();
            }
        }
    }

    /**
     * Same sample generation as initView, for a duration of 7,999 ms that is 7 s and 35 samples,
     * but it runs on the worker thread started in playConcatMusic.
     */
    private void initWaveview(int duration) {
        if (duration > 0) {
            //每秒采样5次
            int arraySize = (duration / 1000) * 5;
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < arraySize; i++) {
                String s = new DecimalFormat("#0.00").format(Math.random());
                if (i == (arraySize - 1)) {
                    buffer.append(s);
                    break;
                }
                buffer.append(s);
                buffer.append(",");
            }
            String data = buffer.toString();
            waveView.start(data);
        } else {
            waveView.start(TestValue.WaveData);
        }
        // postInvalidate is used because this method runs off the UI thread, where invalidate
        // cannot be called.
        waveView.postInvalidate();
        waveView.setBarDuration((int) (TestValue.WaveRate * 1000));
    }

}
