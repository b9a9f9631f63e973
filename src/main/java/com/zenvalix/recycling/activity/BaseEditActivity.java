package com.zenvalix.recycling.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvalix.recycling.R;

/**
 * Base screen that runs one background job at a time behind a progress dialog; subclasses put the
 * work in executeTask.
 */
public abstract class BaseEditActivity extends AppCompatActivity {

    protected ProgressDialog mHandlingDialog;
    //任务是否已被取消
    protected boolean isTaskCanceled = false;
    //后台任务是否在进行
    protected boolean isExecuteTask = false;

    //显示处理中对话框（不可取消）
    protected void showHandlingDialog() {
        if (mHandlingDialog == null) {
            mHandlingDialog = new ProgressDialog(this);
            mHandlingDialog.setCanceledOnTouchOutside(false);
            // The user cannot cancel this dialog, so the listener below only fires if code cancels
            // it.
            mHandlingDialog.setCancelable(false);
            mHandlingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    isTaskCanceled = true;
                }
            });
            mHandlingDialog.setTitle(R.string.handling_tip);
        }
        mHandlingDialog.show();
    }

    //隐藏处理中对话框
    protected void hideHandlingDialog() {
        if (null != mHandlingDialog) {
            mHandlingDialog.dismiss();
            // Clearing the field makes the next showHandlingDialog build a new dialog.
            mHandlingDialog = null;
        }
    }

    //开始后台任务
    protected void startTask() {
        // Repeat calls are ignored while a task runs. The flag is set here on the calling thread
        // so a quick second call is rejected before the thread starts.
        if (isExecuteTask) {
            return;
        }

        showHandlingDialog();
        isExecuteTask = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                isExecuteTask = true;
                // executeTask runs on the new thread, not the main thread.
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

    //后台任务，由子类实现
    protected abstract void executeTask();
}
