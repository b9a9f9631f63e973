/*
 * Lets the user type feedback and simulates submission. The right header button checks that the
 * text field is not empty, then a Handler on the main thread shows a loading dialog at once and,
 * two seconds later, dismisses it and shows a confirmation toast.
 */
package com.zenvalix.recycling.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.zenvalix.recycling.R;
import com.zenvalix.recycling.util.ScreenUtil;

import me.leefeng.promptlibrary.PromptDialog;

public class FeedbackActivity extends Activity implements View.OnClickListener {
    private TextView tv_right;
    private TextView tv_title;
    private String content;
    private PromptDialog promptDialog;
    private LinearLayout back;
    /**
     * Private message codes for mHandler; START opens the loading dialog and SUCCESS closes it.
     */
    private static final int START=10010;
    private static final int SUCCESS=10011;
    private EditText editText;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenUtil.setStatusBar(this);


        setContentView(R.layout.activity_feedback);
        back = findViewById(R.id.top_text_left);
        tv_right=findViewById(R.id.top_text_right);
        tv_right.setText("提交");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setTextColor(getResources().getColor(R.color.font_red));
        tv_right.setOnClickListener(this);
        tv_title=findViewById(R.id.top_text_title);
        tv_title.setText("意见反馈");
        back.setOnClickListener(this);
        editText = findViewById(R.id.feedback_content);
        promptDialog=new PromptDialog(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_text_left:
                this.finish();
                break;
            case R.id.top_text_right:
                submit();
                break;
        }

    }
    private void  submit(){
        content=editText.getText().toString();
        // Only an empty field is rejected; text made of spaces alone passes the check.
        if(content==null||content.isEmpty()){
            Toast.makeText(this,"请填写您的意见或者建议",Toast.LENGTH_SHORT).show();
        }else {
            // START shows the loader now and SUCCESS closes it after 2 s. Each extra tap queues
            // another pair of messages.
            mHandler.sendEmptyMessage(START);
            mHandler.sendEmptyMessageDelayed(SUCCESS,2000);
        }

    }

    /**
     * Created without an explicit Looper during activity construction, so it is bound to the main
     * thread's looper, and handleMessage can touch the dialog and show toasts directly.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case START:
                    promptDialog.showLoading("发送中...");
                    break;
                case SUCCESS:
                    promptDialog.dismiss();
                    Toast.makeText(FeedbackActivity.this,"您的意见已发送",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
