/*
 * Shows, in a three-column grid, the call-show entries stored through DBFlow whose select value is
 * 1. setCallshow saves the chosen entry's cover URL through SharedPreferencesUtil. It then drives
 * a handler sequence: a loading prompt first, and two seconds later the prompt is closed and a
 * success dialog is shown.
 */
package com.zenvalix.recycling.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zenvalix.recycling.R;
import com.zenvalix.recycling.adpter.MyshowAdapter;
import com.zenvalix.recycling.data.ShowModel;
import com.zenvalix.recycling.util.DialogUtil;
import com.zenvalix.recycling.util.ScreenUtil;
import com.zenvalix.recycling.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

public class MyCallshowActivty extends Activity {
    private LinearLayout back;
    private TextView tv_title;
    private LinearLayout right;
    private ImageView right_icon;
    private String name;
    private int type;
    private String favourite_count;
    private String cover_url;
    private int source_id;

    private PromptDialog promptDialog;

    /**
     * Filled in initData before initView builds the adapter on this same list, so the grid shows
     * the entries from the first layout.
     */
    private ArrayList<ShowModel> showBeans=new ArrayList<>();

    private RecyclerView recyclerView;
    private MyshowAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setStatusBar(this);
        setContentView(R.layout.activity_mycallshow);
        initData();
        initView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.my_recylerview);
        adapter = new MyshowAdapter(this, showBeans);
        // Three columns, scrolling vertically, not reversed.
        GridLayoutManager layoutManager=new GridLayoutManager(this, 3,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        back = findViewById(R.id.top_image_left);
        tv_title = findViewById(R.id.top_image_title);
        tv_title.setText("我的来电秀");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        right = findViewById(R.id.top_image_right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        right_icon = findViewById(R.id.top_image_right_icon);
        right_icon.setImageResource(R.mipmap.edit);


        promptDialog=new PromptDialog(this);

    }

    /**
     * Keeps only rows whose select value is 1, in query order. A null or empty result leaves the
     * grid empty.
     */
    private void initData() {
        List<ShowModel> models=SQLite.select().from(ShowModel.class).queryList();
        if (models!=null&&models.size()>0){
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i).getSelect()==1){
                    showBeans.add(models.get(i));
                }
            }
        }
    }

    /**
     * The setting is saved at once; the two-second delay only governs how long the loading prompt
     * is shown. Both UI steps go through mHandler. The position must index showBeans, or get
     * throws.
     */
    public void setCallshow(int position) {
mHandler.sendEmptyMessage(1);
        SharedPreferencesUtil.setCallshow(this,showBeans.get(position).getCover_url());
        mHandler.sendEmptyMessageDelayed(2,2000);

    }

    /**
     * The pending close of the prompt goes with the screen, so no dialog is shown on the dead
     * window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        promptDialog.dismiss();
    }

    /**
     * Message 1 opens the loading prompt. Message 2 closes it and shows the success dialog.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    promptDialog.showLoading("设置中...");
                    break;
                case 2:
                    promptDialog.dismiss();
                    DialogUtil.showAlertDialog(MyCallshowActivty.this,"设置成功！");
                    break;
            }
        }
    };
}
