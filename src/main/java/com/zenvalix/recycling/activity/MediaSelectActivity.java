/*
 * Lists the device's scanned music and lets the user pick tracks for one of three jobs, chosen by
 * the "flag" extra: joining two tracks, cutting one, or converting one. OnItemClick keeps each
 * item's select mark and arrayList, the ordered picks, in step. nextStep checks the pick count for
 * the mode and either opens the next screen or, for conversion, asks for a format. The conversion
 * runs through AudioEditor on a worker thread, with a blocking progress dialog, and a main-thread
 * handler reports the end.
 */
package com.zenvalix.recycling.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lansosdk.videoeditor.AudioEditor;
import com.zenvalix.recycling.R;
import com.zenvalix.recycling.adpter.MusicSelectAdapter;
import com.zenvalix.recycling.data.ScanMusicUtils;
import com.zenvalix.recycling.util.CancelListener;
import com.zenvalix.recycling.util.MusicInfo;
import com.zenvalix.recycling.util.ScreenUtil;
import com.zenvalix.recycling.util.Util;
import com.zenvalix.recycling.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import shanyao.tabpagerindictor.TabPageIndicator;

public class MediaSelectActivity extends FragmentActivity implements View.OnClickListener {
    private LinearLayout back;
    private TextView tv_title,tv_right;
    private RecyclerView recyclerView;
    /**
     * Mode read from the intent: 0 joins tracks, 1 cuts a track, and any other value converts one.
     * A missing extra gives 0.
     */
    private int flag = 0;
    private MusicSelectAdapter adapter;
    /**
     * Picks in the order they were made. In join mode, index 0 and index 1 become musicInfo1 and
     * musicInfo2.
     */
    public ArrayList<MusicInfo> arrayList = new ArrayList<>();
    /**
     * The scanned tracks, handed to the adapter as the same list. Select marks set here show after
     * notifyDataSetChanged.
     */
    private List<MusicInfo> list = new ArrayList<>();

    public  static ArrayList<MusicInfo> mp3list = new ArrayList<MusicInfo>();

    private AlertDialog.Builder  builder;
    /**
     * Index of the last format picked. It preselects that item the next time the dialog opens, and
     * the worker thread reads it in executeTask.
     */
    private int choice=0;

    private  static int mflag;

    public static int start_token;

    private ViewPager viewPager;
    private TabPageIndicator indicator;
    private FragmentPagerAdapter mAdapter;
    private List<Fragment> mFragments;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.fullScreen(this);
        setContentView(R.layout.activity_mediaselect);
        initView();
    }

    private void initView() {
        flag = getIntent().getIntExtra("flag", 0);
        back = findViewById(R.id.top_text_left);
        back.setOnClickListener(this);
        tv_title = findViewById(R.id.top_text_title);
        if (flag == 0) {
            tv_title.setText("音乐拼接");
        } else if (flag == 1) {
            tv_title.setText("音乐剪辑");
        } else {
            tv_title.setText("格式转换");
        }

        tv_right = findViewById(R.id.top_text_right);
        tv_right.setText("下一步");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);

        recyclerView = findViewById(R.id.f5_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // Replaced by the scan result before the adapter is built, so the adapter holds the
        // scanned list.
        list = ScanMusicUtils.getMusicData(this);
        System.out.println("list==========" + list.size());
        adapter = new MusicSelectAdapter(this, list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_text_left:
                finish();
                break;
            case R.id.top_text_right:
                nextStep();
                break;

        }

    }

    private void nextStep() {
        if (flag == 0) {
            // Joining needs exactly two picks. In cut mode, only the first pick is sent.
            if (arrayList.size() != 2) {
                ToastUtil.showShort("必须选择2首音乐进行拼接！");
            } else {
                Intent intent = new Intent(this, DetailsActivity.class);
                intent.putExtra("musicInfo1", arrayList.get(0));
                intent.putExtra("musicInfo2", arrayList.get(1));
                intent.putExtra("flag", flag);
                startActivity(intent);
            }
        } else if (flag == 1) {
            if (arrayList.size() == 0) {
                ToastUtil.showShort("必须选择1首音乐进行剪辑！");
            } else {
                Intent intent = new Intent(this, CutActivity.class);
                intent.putExtra("start", arrayList.get(0));
                startActivity(intent);
            }
        } else {
            // Conversion needs exactly one pick. Zero picks and more than one pick each get their
            // own message.
            if (arrayList.size()<=0){
                ToastUtil.showShort("请选择要剪辑的音频");
            }else if (arrayList.size()>1){
                ToastUtil.showShort("最多选择一段音频进行转换");
            }else{
                showSingleSelect();
            }
        }
    }

    private void showSingleSelect() {

        // The position in this array is the choice index that executeTask maps to a converter: 0
        // MP3, 1 AAC, 2 M4A, 3 WAV. Reordering it changes which conversion runs.
        String[] items = {  "MP3", "AAC", "M4A","WAV"}; // 条目选项
         // Tapping an item only records it. The positive button then starts the conversion with
         // whatever choice holds at that moment.
         builder = new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher) // 设置头像
                .setTitle("单选列表") // 设置标题
                .setSingleChoiceItems(items, choice, new DialogInterface.OnClickListener() { // 设置单选条目
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        choice = i;// 记录选择哪个item
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startTask();
                    }
                });
        builder.create().show();
    }

    /**
     * In join mode, a tap toggles the item in or out of arrayList. If adding makes three picks,
     * the new item is taken straight back out and a dialog is shown. For example, with A and B
     * picked, tapping C adds C and removes it again, leaving A and B. In the other modes each tap
     * clears every mark and selects only the tapped item, so arrayList ends with exactly one
     * entry; tapping that item again keeps it selected.
     */
    public void OnItemClick(int position) {
        if (flag == 0) {
            if (list.get(position).getM_select() == 0) {
                list.get(position).setM_select(1);
                arrayList.add(list.get(position));
            } else {
                list.get(position).setM_select(0);
                arrayList.remove(list.get(position));
            }

            if (arrayList.size() > 2) {
                list.get(position).setM_select(0);
                arrayList.remove(list.get(position));
                Util.showAlterDialog(this, "提示", "最多只能选择2首音乐进行剪辑！", "", "确定", new CancelListener() {
                    @Override
                    public void onPositiveEvent() {

                    }

                    @Override
                    public void onNegativeEvent() {

                    }
                });
            } else {
                adapter.notifyDataSetChanged();
            }
        } else
            if (flag==1){
            arrayList.clear();
            for (int i = 0; i < list.size(); i++) {
                if (i==position){
                    list.get(i).setM_select(1);
                    arrayList.add(list.get(i));

                }else{
                    list.get(i).setM_select(0);
                }
            }
            adapter.notifyDataSetChanged();
        }else{
            arrayList.clear();
            for (int i = 0; i < list.size(); i++) {
                if (i==position){
                    list.get(i).setM_select(1);
                    arrayList.add(list.get(i));

                }else{
                    list.get(i).setM_select(0);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Built lazily and set back to null on hide, so each task shows a newly built dialog.
     */
    protected ProgressDialog mHandlingDialog;

    protected void showHandlingDialog() {
        if (mHandlingDialog == null) {
            mHandlingDialog = new ProgressDialog(this);
            mHandlingDialog.setCanceledOnTouchOutside(false);
            mHandlingDialog.setCancelable(false);
            mHandlingDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            isTaskCanceled = true;
                        }
                    });
            mHandlingDialog.setTitle(R.string.handling_tip);
        }
        mHandlingDialog.show();
    }
    protected void hideHandlingDialog() {
        if(mHandlingDialog != null) {
            mHandlingDialog.dismiss();
            mHandlingDialog = null;
        }
    }


    protected boolean isTaskCanceled = false;
    protected boolean isExecuteTask = false;

    /**
     * isExecuteTask is set on the UI thread before the worker starts. A second tap on the positive
     * button while a task runs therefore returns at once.
     */
    protected void startTask() {
        if (isExecuteTask) {
            return;
        }
        showHandlingDialog();
        isExecuteTask = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                isExecuteTask = true;
                executeTask();
                // The flag and the dialog are handed back on the UI thread, which reads them.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isExecuteTask = false;
                        hideHandlingDialog();
                    }
                });
            }
        }).start();
    }


    /**
     * Runs on the worker thread. The output name is the source file name without its extension:
     * "/sdcard/Music/song.m4a" becomes "song". Because the test is idx > 0, a name with no dot, or
     * one like ".tmp", keeps its full text.
     */
    public void executeTask() {
        System.out.println("choice=======" + choice);
        String srcPath = arrayList.get(0).getFilePath();
        String destFileName = srcPath.substring(srcPath.lastIndexOf("/") + 1);
        int idx = destFileName.lastIndexOf(".");
        if (idx > 0) {
            destFileName = destFileName.substring(0, idx);
        }

        String destPath = null;


        AudioEditor audioEditor = new AudioEditor();
        if (choice == 0) {
            destPath = audioEditor.executeConvertM4aToMp3(srcPath, destFileName, 0);
        } else if (choice == 1) {
            // The AAC branch needs the length in seconds. MediaPlayer gives milliseconds, and
            // integer division truncates, so 185400 ms becomes 185. If loading fails, destPath
            // stays null and the player is still released in finally.
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(srcPath);
                player.prepare();
                destPath = audioEditor.executeConvertMp3ToAAC(
                        srcPath, destFileName, 0.0f, player.getDuration() / 1000);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                player.release();
            }
        } else if (choice == 2) {
            destPath = audioEditor.executeConvertMp3ToM4a(srcPath, destFileName, 0);
        } else if (choice==3){
            destPath = audioEditor.executeConvertToWav(srcPath, destFileName, 0);
        }
        System.out.println("destPath=======" + destPath);
        // Sent after every branch, whether or not a path came back. The toast must be shown on the
        // main thread, so it goes through mHandler.
        mHandler.sendEmptyMessage(0);


    }


    /**
     * The no-argument Handler binds to the looper of the thread that creates it. That is the main
     * thread here, because fields are initialized when the activity is constructed.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    ToastUtil.show(getString(R.string.handle_over_tip, "Music"));
                    break;
            }
        }
    };

}
