/*
 * Shows the about screen: the status bar is set through ScreenUtil, the version name comes from
 * AppUtil, and a back button closes the screen.
 */
package com.zenvalix.recycling.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenvalix.recycling.R;
import com.zenvalix.recycling.util.AppUtil;
import com.zenvalix.recycling.util.ScreenUtil;

/**
 * 关于界面
 */
public class AboutActivity extends Activity {
    private TextView tv_title, tv_version;
    private LinearLayout back;
    private String version;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setStatusBar(this);
        setContentView(R.layout.activity_about);
        back = findViewById(R.id.top_text_left);
        tv_title = findViewById(R.id.top_text_title);
        tv_title.setText("关于我们");
        tv_version = findViewById(R.id.about_version);

        version = AppUtil.getAppVersionName(this);
        // String concatenation turns a null version name into the text "null" rather than failing.
        tv_version.setText("当前版本 " + version);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes this activity, returning to the screen that started it.
                finish();
            }
        });
    }
}
