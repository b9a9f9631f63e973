/*
 * Shows one call-screen design passed in through intent extras and lets the user preview it, add
 * it to favourites or make it the active call screen. onCreate starts CallService, reads the
 * extras, then binds the views, and the click listener sends each button to its action. Favourites
 * and the active choice are both stored as ShowModel rows, told apart by their collect and select
 * flags, and each action first scans all rows for the same source_id. Setting needs three flags
 * from SharedPreferencesUtil and then runs through Handler messages 3 and 4, sent two seconds
 * apart.
 */
package com.zenvalix.recycling.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zenvalix.recycling.R;
import com.zenvalix.recycling.data.ShowModel;
import com.zenvalix.recycling.service.CallService;
import com.zenvalix.recycling.util.DialogUtil;
import com.zenvalix.recycling.util.ScreenUtil;
import com.zenvalix.recycling.util.SharedPreferencesUtil;

import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * 来电秀
 */
public class CallshowActivity extends Activity implements View.OnClickListener {
    private LinearLayout layout_callshow, back, layout_left, layout_right, collect;
    private ImageView im_bg;
    private TextView tv_name, tv_num, tv_preview, tv_setCallshow, tv_right;
    private String cover_url;//图片网络地址
    private String favourite_count;//收藏数
    private String name;//图片名称
    private int source_id;//图片id
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.fullScreen(this);
        setContentView(R.layout.activity_callshow);
        // 启动来电服务
        Intent intent = new Intent(this, CallService.class);
        startService(intent);

        // initData must run first, because initView copies the name, count and cover address it
        // reads into the views.
        initData();
        initView();
    }

    private void initView() {
        layout_callshow = findViewById(R.id.callshow_set_bg);
        back = findViewById(R.id.callshow_back);
        tv_preview = findViewById(R.id.callshow_preview);
        tv_setCallshow = findViewById(R.id.callshow_set);
        layout_left = findViewById(R.id.callshow_name);
        layout_right = findViewById(R.id.callshow_preview_bg);
        back.setOnClickListener(this);
        tv_setCallshow.setOnClickListener(this);
        tv_preview.setOnClickListener(this);
        tv_name = findViewById(R.id.name);
        tv_num = findViewById(R.id.num);
        tv_num.setText(favourite_count);
        tv_name.setText(name);
        im_bg = findViewById(R.id.callshow_bg);
        Glide.with(this).load(cover_url).into(im_bg);
        collect = findViewById(R.id.callshow_collect);
        collect.setOnClickListener(this);
        System.out.println("idd=======" + source_id + "  test");
        promptDialog = new PromptDialog(CallshowActivity.this);
    }

    private void initData() {
        cover_url = getIntent().getStringExtra("cover_url");
        favourite_count = getIntent().getStringExtra("favourite_count");
        name = getIntent().getStringExtra("name");
        // A missing id reads as 0, which then matches any saved rows that have id 0.
        source_id = getIntent().getIntExtra("source_id", 0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.callshow_back:
                finish();
                break;
            case R.id.callshow_preview:
                preView();
                break;
            case R.id.callshow_set:
                setCallshow();
                break;
            case R.id.callshow_collect:
                collect();
                break;
        }
    }

    /**
     * Cached copies of the three switches, read again from preferences on each tap of the set
     * button.
     */
    private boolean isOpen1 = false, isOpen2 = false, isOpen3 = false;

    private void setCallshow() {
        isOpen1 = SharedPreferencesUtil.getOpen1(this);
        isOpen2 = SharedPreferencesUtil.getOpen2(this);
        isOpen3 = SharedPreferencesUtil.getOpen3(this);
        // With all three on, message 3 shows the loading prompt now and message 4 finishes the
        // setting two seconds later; if any one is off, the permission screen opens and nothing is
        // saved.
        if (isOpen1 && isOpen2 && isOpen3) {
            mHandler.sendEmptyMessage(3);
            mHandler.sendEmptyMessageDelayed(4, 2000);
        } else {
            startActivity(new Intent(this, JurisDictionActivity.class));
        }
    }

    /**
     * Preview only changes visibility: the name and preview panels are hidden and the call-screen
     * layer is shown, and nothing here brings them back.
     */
    public void preView() {
        layout_right.setVisibility(View.GONE);
        layout_left.setVisibility(View.GONE);
        layout_callshow.setVisibility(View.VISIBLE);
    }

    public void collect() {
        List<ShowModel> collectBeens = SQLite.select()
                .from(ShowModel.class).queryList();
        // A row counts as already collected only when its source_id matches and its collect flag
        // is 1, so a row for this id whose collect flag is not 1 does not block a new favourite
        // row.
        if (collectBeens != null && collectBeens.size() > 0) {
            for (int i = 0; i < collectBeens.size(); i++) {
                System.out.println("idd=======" + collectBeens.get(i).getSource_id());
                if (collectBeens.get(i).getSource_id() == source_id && collectBeens.get(i).getCollect() == 1) {
                    mHandler.sendEmptyMessage(1);
                    return;
                }
            }
        }
        // Each new favourite is a new row with collect set to 1, so one design can have a
        // favourite row and a separate selected row.
        ShowModel showModel = new ShowModel();
        showModel.setName(name);
        showModel.setCover_url(cover_url);
        showModel.setFavourite_count(favourite_count);
        showModel.setSource_id(source_id);
        showModel.setCollect(1);
        showModel.save();
        mHandler.sendEmptyMessage(2);
    }

    /**
     * Runs from message 4, after the success dialog is already up. It records this design as
     * selected unless a selected row with the same source_id exists; in that case message 5 shows
     * a second dialog and nothing is saved.
     */
    public void select() {
        List<ShowModel> collectBeens = SQLite.select()
                .from(ShowModel.class).queryList();
        if (collectBeens != null && collectBeens.size() > 0) {
            for (int i = 0; i < collectBeens.size(); i++) {
                System.out.println("idd=======" + collectBeens.get(i).getSource_id());
                if (collectBeens.get(i).getSource_id() == source_id && collectBeens.get(i).getSelect() == 1) {
                    mHandler.sendEmptyMessage(5);
                    return;
                }
            }
        }
        ShowModel showModel = new ShowModel();
        showModel.setName(name);
        showModel.setCover_url(cover_url);
        showModel.setFavourite_count(favourite_count);
        showModel.setSource_id(source_id);
        showModel.setSelect(1);
        showModel.save();
        // The cover address goes to preferences as well as to the database; selected rows saved
        // earlier for other ids are left unchanged.
        SharedPreferencesUtil.setCallshow(this, cover_url);
    }

    /**
     * A setting still pending when the screen goes is dropped with its loading prompt, so no
     * dialog is shown on the dead window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every queued message of this handler, whatever its code.
        mHandler.removeCallbacksAndMessages(null);
        promptDialog.dismiss();
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes: 1 already collected, 2 collected, 3 show loading, 4 end loading and save the
            // choice, 5 already set.
            switch (msg.what) {
                case 1:
                    DialogUtil.showAlertDialog(CallshowActivity.this, "该来电秀已经收藏！");
                    break;
                case 2:
                    DialogUtil.showAlertDialog(CallshowActivity.this, "收藏成功！");
                    break;
                case 3:
                    promptDialog.showLoading("设置中...");
                    break;
                case 4:
                    promptDialog.dismiss();
                    DialogUtil.showAlertDialog(CallshowActivity.this, "设置成功！");
                    select();
                    break;
                case 5:
                    DialogUtil.showAlertDialog(CallshowActivity.this, "该来电秀已经设置！");
                    break;
            }
        }
    };
}
