/*
 * Shows and toggles one persisted on/off flash setting. The stored value is read through
 * SharedPreferencesUtil at start, and every tap inverts it, saves it and relabels the button.
 */
package com.zenvalix.recycling.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalix.recycling.R;
import com.zenvalix.recycling.util.ScreenUtil;
import com.zenvalix.recycling.util.SharedPreferencesUtil;

public class FlashActivity extends Activity {
    private LinearLayout back;
    private TextView tv_title;
    private TextView flashOpen;
    private Boolean isFlash;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenUtil.setStatusBar(this);


        setContentView(R.layout.activity_flash);
        flashOpen=findViewById(R.id.flash_open);
        back=findViewById(R.id.top_text_left);
        tv_title=findViewById(R.id.top_text_title);
        tv_title.setText("来电闪光");
        isFlash= SharedPreferencesUtil.getflash(this);
        // The button shows the action a tap will perform, not the current state: when the setting
        // is on, it offers to turn it off.
        if(isFlash){
            flashOpen.setText("关闭");
        }else {
            flashOpen.setText("打开");
        }
        flashOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFlash=!isFlash;
                // The new value is saved before the label changes, so the stored setting and the
                // label stay in step after each tap.
                SharedPreferencesUtil.setflash(FlashActivity.this,isFlash);
                if (isFlash){
                    flashOpen.setText("关闭");
                }else {
                    flashOpen.setText("打开");
                }

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlashActivity.this.finish();
            }
        });

    }

}
