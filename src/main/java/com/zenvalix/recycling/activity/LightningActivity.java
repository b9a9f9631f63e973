/*
 * Lets the user start and stop LightningService with a single button whose label switches between
 * the two actions.
 */
package com.zenvalix.recycling.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalix.recycling.R;
import com.zenvalix.recycling.service.LightningService;
import com.zenvalix.recycling.util.ScreenUtil;

public class LightningActivity extends Activity {
    private LinearLayout back;
    private TextView tv_title;
    private TextView lightning_open;
    /**
     * True means the next tap starts the service. It is set to true every time the screen is
     * created, whatever state the service is in.
     */
    private boolean flag=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setStatusBar(this);
        setContentView(R.layout.activity_lightning);
        back = findViewById(R.id.top_text_left);
        tv_title = findViewById(R.id.top_text_title);
        tv_title.setText("闪电秀");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lightning_open=findViewById(R.id.lightning_open);

        // The same intent is reused for start and stop, so stopService targets the service that
        // startService launched.
        final Intent intent = new Intent(this, LightningService.class);
        lightning_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flag){
                    startService(intent);
                    flag=false;
                    lightning_open.setText("关闭");
                }else{
                    stopService(intent);
                    lightning_open.setText("开启");
                    flag=true;
                }
            }
        });
    }
}
