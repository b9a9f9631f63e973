/*
 * Lists the device's videos and extracts the audio of one selected video to the app's music
 * folder. The scan result backs a VideoAdapter, and OnItemClick keeps exactly one entry flagged as
 * selected and remembers it. Export refuses to start without a selection, then runs executeTask on
 * a new thread guarded by isExecuteTask. When extraction returns, the output path is stored in
 * destPath and a message to the main-thread Handler displays it.
 */
package com.zenvalix.recycling.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansosdk.videoeditor.VideoEditor;
import com.zenvalix.recycling.R;
import com.zenvalix.recycling.adpter.VideoAdapter;
import com.zenvalix.recycling.data.Constants;
import com.zenvalix.recycling.data.ScanMusicUtils;
import com.zenvalix.recycling.util.MusicInfo;
import com.zenvalix.recycling.util.ScreenUtil;
import com.zenvalix.recycling.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GetMusicActivity extends BaseEditActivity implements View.OnClickListener {
    private LinearLayout back;
    private RecyclerView recyclerView;
    private List<MusicInfo> list=new ArrayList<>();
    private VideoAdapter adapter;
    private MusicInfo mSelMusicInfo = null;
    private TextView tv_title;
    private TextView tv_right;
    protected boolean isTaskCanceled = false;
    protected boolean isExecuteTask = false;
    private String destPath;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenUtil.fullScreen(this);


        setContentView(R.layout.activity_getmusic);
        initView();
    }


    private void initView(){
        back=findViewById(R.id.top_text_left);
        tv_title=findViewById(R.id.top_text_title);
        tv_title.setText("提取音频");
        tv_right=findViewById(R.id.top_text_right);
        tv_right.setText("导出");
        tv_right.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        recyclerView=findViewById(R.id.getmusic_list);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        getVideo();
    }
    private void getVideo(){
        // The adapter is given this same list object, so the selection flags OnItemClick writes
        // into its items are what the adapter shows after notifyDataSetChanged.
        list= ScanMusicUtils.getVideoData(this);
        adapter=new VideoAdapter(this,list);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_text_left:
                this.finish();
                break;
            case R.id.top_text_right:
                getMusic();
                break;
        }

    }
    private void getMusic(){
        if (mSelMusicInfo == null) {
            ToastUtil.showShort("请选择一个视频！");
            return ;
        }
        startTask();



    }
    /**
     * Single selection: with three items and position 1, the flags become 0, 1, 0 and item 1
     * becomes the export source. A position outside the list clears every flag but leaves the
     * earlier mSelMusicInfo in place.
     */
    public  void OnItemClick(int position){
        for (int i=0;i<list.size();i++){
            if (i==position){
                list.get(i).setM_select(1);
                mSelMusicInfo=list.get(position);
            }else {
                list.get(i).setM_select(0);
            }

        }
        adapter.notifyDataSetChanged();


    }
    @Override
    protected void startTask() {
        // Set on the UI thread before the worker starts, so a second tap on export sees true at
        // once and is ignored.
        if(isExecuteTask){
            return ;
        }
        showHandlingDialog();
        isExecuteTask = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                isExecuteTask = true;
                executeTask();
                // Cleared after executeTask returns, allowing a new export only once the previous
                // one has finished.
                isExecuteTask = false;
                hideHandlingDialog();
            }
        }).start();
    }

    @Override
    protected void executeTask() {
        VideoEditor editor = new VideoEditor();
        mSelMusicInfo.getFilePath();
        // Output goes to the app's music folder; the extracted file's path comes back from the
        // editor and is kept in destPath for the Handler.
        String folder = Constants.getMusicpath();
        destPath = editor.executeGetMp3FromVideo(mSelMusicInfo.getFilePath(),folder,0,0);
        System.out.println("destPath========="+destPath);
        // Hands the result to the main thread, where the toast can be shown.
        mHandler.sendEmptyMessage(0);
    }
    /**
     * Created during activity construction without an explicit Looper, so handleMessage runs on
     * the main thread whatever thread sends the message.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Any message shows the latest destPath, which executeTask sets before sending.
            ToastUtil.show("mp3保存的路径为"+destPath);

        }
    };
}
