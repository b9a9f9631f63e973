/*
 * Trims one audio track passed in the intent as a MusicInfo under "start", previews it through the
 * shared AudioPlayer instance and exports the chosen range. onCreate fills in the title and total
 * length, then posts the activity itself so run() can hand the measured cut-layout width to
 * CutMusicView. Pressing play resets the trim range to the whole track, starts playback and,
 * through initInfo, attaches listeners. The seek-bar listener writes the handle positions back
 * into musicInfo, and the player listener moves the indicator as playback advances. Next calls the
 * inherited startTask, and executeTask cuts the stored range; pausing or destroying the screen
 * stops playback.
 */
package com.zenvalix.recycling.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansosdk.videoeditor.AudioEditor;
import com.zenvalix.recycling.R;
import com.zenvalix.recycling.util.AudioPlayer;
import com.zenvalix.recycling.util.MusicInfo;
import com.zenvalix.recycling.util.ScreenUtil;
import com.zenvalix.recycling.util.TimeFormatUtil;
import com.zenvalix.recycling.view.CutMusicView;
import com.zenvalix.recycling.view.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CutActivity extends BaseEditActivity implements Runnable, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, View.OnClickListener {
    private static final String TAG = "CutActivity";
    private static final String PATH = Environment.getExternalStorageDirectory().getPath();
    private static final int MSG_BEGIN = 11;
    private static final int MSG_FINISH = 12;
    private String[] commandLine;
    private ImageView image_back;
    private MusicInfo musicInfo;
    boolean isServiceRun = true;
    CutMusicView selectMusicCutView;
    TextView selectMusicName;
    TextView selectMusicTime;
    /**
     * True while nothing is playing; the play button reads it to decide between starting and
     * stopping, and StopPlay sets it back to true.
     */
    private Boolean stopped=true;
    private int fragment1=1;
    private int fragment2=2;
    RelativeLayout selectMusicCutLayout;
    ImageView playFragment;
    private AlertDialog.Builder listDialog;
    private TextView tv_next;
    private List<String> pathlist = new ArrayList<>();
    private Boolean canCut=false;
    private String suffix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenUtil.fullScreen(this);


        setContentView(R.layout.activity_cut);

        initView();

        // Null when the extra is absent; the null checks below then skip the text and trim
        // updates.
        musicInfo = (MusicInfo) getIntent().getSerializableExtra("start");

        // Defers run() to a later UI-thread message, after the layout has normally been measured;
        // getWidth called directly here would still return 0.
        selectMusicCutLayout.post(this);

        if(null != musicInfo) {
            selectMusicName.setText(musicInfo.getTitle());
            selectMusicTime.setText("00:00/" + TimeFormatUtil.formatUsToString2(musicInfo.getDuration()));
        }
    }

    private void initView() {
        selectMusicName = findViewById(R.id.select_music_name);
        playFragment= findViewById(R.id.play_fragment);
        selectMusicTime = findViewById(R.id.select_music_time);
        selectMusicCutView = findViewById(R.id.select_music_cut_view);
        selectMusicCutLayout = findViewById(R.id.select_music_cut_layout);
        image_back =  findViewById(R.id.back);
        image_back.setOnClickListener(this);
        tv_next = findViewById(R.id.next);
        tv_next.setOnClickListener(this);
        playFragment.setOnClickListener(this);
    }

    /**
     * Runs on every play press that starts playback, so both listeners are set again each time.
     */
    private void initInfo() {
        selectMusicCutView.setOnSeekBarChangedListener(new CutMusicView.OnSeekBarChanged() {
            @Override
            public void onLeftValueChange(long leftValue) {
                if(null != musicInfo) {
                    // While the left handle moves, its live position is shown against the stored
                    // end point rather than the track length.
                    selectMusicTime.setText(TimeFormatUtil.formatUsToString2(leftValue) + "/" + TimeFormatUtil.formatUsToString2(musicInfo.getTrimOut()));
                }
            }

            @Override
            public void onRightValueChange(final long rightValue) {
                if(null != musicInfo ) {
                    // The text update is posted to the UI thread, so it is applied there whichever
                    // thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            selectMusicTime.setText(TimeFormatUtil.formatUsToString2(musicInfo.getTrimIn()) + "/" + TimeFormatUtil.formatUsToString2(rightValue));
                        }
                    });
                }
            }

            @Override
            public void onCenterTouched(long centerValue, long duration) {

            }

            @Override
            public void onUpTouched(boolean isLeft, long leftValue, long rightValue) {

                // Releasing either handle stores both positions as the trim range, which
                // executeTask later cuts.
                if(null != musicInfo) {
                    musicInfo.setTrimIn(leftValue);
                    musicInfo.setTrimOut(rightValue);
                }

                // Only releasing the left handle seeks playback and moves the indicator; releasing
                // the right handle just stores the range.
                if(isLeft) {
                    if(null != musicInfo  && musicInfo.isPlay()) {
                        //播放设置进度
                        AudioPlayer.getInstance(CutActivity.this).seekPosition(leftValue);
                    }

                    selectMusicCutView.setIndicator(leftValue);
                }
            }
        });


        AudioPlayer.getInstance(CutActivity.this).setPlayListener(new AudioPlayer.OnPlayListener() {
            @Override
            public void onGetCurrentPos(final int currPos) {
                try {
                    selectMusicCutView.setIndicator(currPos);
                    // The try block swallows any exception here, including one from a null
                    // musicInfo, so a bad position update only prints a stack trace.
                    selectMusicTime.setText(TimeFormatUtil.formatUsToString2(currPos) + "/" + TimeFormatUtil.formatUsToString2(musicInfo.getTrimOut()));
                }catch (Exception e){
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

    /**
     * Marks the track as prepared and playing, resets the trim range to the full track and starts
     * the shared player. The cut view is reconfigured 100 ms later on the UI thread.
     */
    private void playMusic(final MusicInfo musicInfo, int flag) {
        if(null == musicInfo) {
            return;
        }

        musicInfo.setPrepare(true);
        musicInfo.setPlay(true);

        selectMusicCutLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectMusicName.setText(musicInfo.getTitle());
                selectMusicTime.setText("00:00" + "/" + TimeFormatUtil.formatUsToString2(musicInfo.getDuration()));
                selectMusicCutView.setCanTouchCenterMove(false);
                selectMusicCutView.setMaxDuration(musicInfo.getDuration());
                // 1 * 1000 * 1000 = 1,000,000 microseconds, so the handles cannot be dragged
                // closer than one second apart.
                selectMusicCutView.setMinDuration(1 * 1000 * 1000);
                selectMusicCutView.setInPoint(0);
                selectMusicCutView.setOutPoint(musicInfo.getDuration());
                selectMusicCutView.reLayout();


            }
        },100);

        // Every new start discards any earlier trim, so the range is back to 0 through the full
        // duration until a handle is released again.
        musicInfo.setTrimIn(0);
        musicInfo.setTrimOut(musicInfo.getDuration());
        AudioPlayer.getInstance(CutActivity.this).setCurrentMusic(musicInfo,true);
        AudioPlayer.getInstance(CutActivity.this).startPlay();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                // canCut becomes true on the first press of the play button with a track to play
                // and is never reset, so export needs one play first.
                if (this.canCut) {
                    startTask();
                }else {
                    Toast.makeText(this,"请先剪切音乐",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.back:
                    this.finish();
                break;
            case R.id.play_fragment:
                this.canCut=null != musicInfo;
                // Each press toggles between starting playback (plus listener setup) and stopping.
                if (stopped){
                    playFragment.setImageResource(R.drawable.audio_stop);
                    playMusic(musicInfo,fragment1);
                    initInfo();
                    stopped=false;
                }else {
                    playFragment.setImageResource(R.drawable.audio_play);
                    StopPlay();
                    stopped=true;
                }
                break;
        }
    }

    private void setDialog() {
        final String[] items = { "mp3","wav"};
        listDialog = new AlertDialog.Builder(this);
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                suffix=items[which];
                if (!TextUtils.isEmpty(suffix)) {
                    long inpoint = musicInfo.getTrimIn() / 1000000;
                    long outpoint = musicInfo.getTrimOut() / 1000000;
                    String inputpath = musicInfo.getFilePath();
                    AudioEditor editor = new AudioEditor();

                }else {
                    Toast.makeText(CutActivity.this,"请选择导出格式",Toast.LENGTH_SHORT).show();
                }
            }
        });
         listDialog.show();
    }

    @Override
    protected void executeTask() {
        // Trim points are microseconds truncated to whole seconds. For example, trimIn 2,500,000
        // gives 2 and trimOut 10,900,000 gives 10.
        int inpoint = (int) (musicInfo.getTrimIn() / 1000000);
        int outpoint = (int) (musicInfo.getTrimOut() / 1000000);
        String inputpath = musicInfo.getFilePath();
        String destPath;
        AudioEditor editor = new AudioEditor();
        // The third argument is a length, not an end point: with 2 and 10 it cuts 8 seconds
        // starting at second 2. The returned path is kept so a cancelled result can be deleted.
        destPath = editor.executeCutAudio(inputpath, inpoint, outpoint - inpoint);
        // A cancel that arrives during the cut deletes the output file. Clearing the flag here
        // keeps it from cancelling the next task.
        if (isTaskCanceled) {
            File audioFile = new File(destPath);
            if (audioFile.exists()) {
                audioFile.delete();
            }
            isTaskCanceled = false;
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Toast and finish must run on the UI thread, while executeTask itself may run
                // elsewhere.
                ToastUtil.show(getString(R.string.handle_over_tip, "Music"));
                CutActivity.this.finish();
            }
        });

    }

    @Override
    public void run() {
        selectMusicCutView.setCutLayoutWidth(selectMusicCutLayout.getWidth());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isServiceRun = false;
        StopPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops audio and resets the button, so returning requires a fresh play
        // press.
        StopPlay();
    }

    /**
     * Resets the icon and the stopped flag together with the player, keeping the button state in
     * step with playback on every stop path.
     */
    private void StopPlay(){
        playFragment.setImageResource(R.drawable.audio_play);
        stopped=true;
        AudioPlayer.getInstance(this).stopPlay();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

    }
}
