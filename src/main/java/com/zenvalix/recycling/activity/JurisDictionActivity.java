/*
 * Shows three permission rows (placing calls, notification listener access and the floating
 * window), each with a text button and an image that replaces it once the permission holds. When a
 * row is granted, its button is hidden, its image is shown and a per-row flag is saved through
 * SharedPreferencesUtil. initView checks all three once at creation and installs a request handler
 * only on rows still missing. Results come back through onRequestPermissionsResult for the call
 * permission and through onActivityResult for the window setting. onResume rechecks notification
 * access, because that settings page is opened without a request code.
 */
package com.zenvalix.recycling.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.zenvalix.recycling.R;
import com.zenvalix.recycling.util.NotificationPermissionUtil;
import com.zenvalix.recycling.util.ScreenUtil;
import com.zenvalix.recycling.util.SharedPreferencesUtil;
import com.zenvalix.recycling.window.WindowUtil;

public class JurisDictionActivity extends Activity implements View.OnClickListener {
    /**
     * Request codes that route the returning results. Code 1 and code 2 are used in initView; code
     * 3 is used by requestWriteSettings.
     */
    public static final int REQUEST_CODE_WINDOW_SETTING = 1;
    public static final int REQUEST_CODE_PHONE_PERMISSION =2;
    public static final int REQUEST_CODE_WRITE_SETTINGS = 3;
    public static final int REQUEST_CODE_INIT_NOTIFICATION = 4;
    private LinearLayout back;
    private TextView tv_title;
    private TextView tv_open1,tv_open2,tv_open3;
    private ImageView im_open1,im_open2,im_open3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setStatusBar(this);
        setContentView(R.layout.activity_jurisdiction);
        initData();
        initView();

    }

    private void initData() {
    }
    private void initView() {
        back=findViewById(R.id.top_text_left);
        back.setOnClickListener(this);
        tv_title=findViewById(R.id.top_text_title);
        tv_title.setText("开启权限");
        tv_open1=findViewById(R.id.call_open1);
        tv_open2=findViewById(R.id.call_open2);
        tv_open3=findViewById(R.id.call_open3);
        im_open1=findViewById(R.id.call_image1);
        im_open2=findViewById(R.id.call_image2);
        im_open3=findViewById(R.id.call_image3);
        // The activity's own onClick only handles the back button. The checks below replace these
        // listeners with request handlers on each row that is not yet granted.
        tv_open1.setOnClickListener(this);
        tv_open2.setOnClickListener(this);
        tv_open3.setOnClickListener(this);
        // Checked once here. A grant made later reaches this row only through
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            tv_open1.setOnClickListener(new View.OnClickListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.M)
                public void onClick(View view) {
                    // The runtime request exists from API 23 on, hence the annotation. The answer
                    // arrives in onRequestPermissionsResult under code 2.
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE},REQUEST_CODE_PHONE_PERMISSION);
                }
            });
        }else{
            tv_open1.setVisibility(View.GONE);
            im_open1.setVisibility(View.VISIBLE);
            SharedPreferencesUtil.setOpen1(this,true);

        }

        // Same pattern as the call row, with the test reversed: granted rows are marked done and
        // missing rows get a handler.
        if(isNotificationListenerEnabled()){
            tv_open2.setVisibility(View.GONE);
            im_open2.setVisibility(View.VISIBLE);
            SharedPreferencesUtil.setOpen2(this,true);
        }else{
            tv_open2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing comes back here. onResume rechecks the setting when the user returns
                    // from the page.
                    NotificationPermissionUtil.gotoNotificationAccessSetting(JurisDictionActivity.this);
                }
            });
        }
        if (!WindowUtil.hasFloatingWindowPermission(JurisDictionActivity.this)) {
            tv_open3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The page is opened with code 1. onActivityResult then rechecks the
                    // permission rather than trusting the result.
                    WindowUtil.openWindowPermissionSettingPage(
                            JurisDictionActivity.this, REQUEST_CODE_WINDOW_SETTING);
                }
            });
        }else{
            tv_open3.setVisibility(View.GONE);
            im_open3.setVisibility(View.VISIBLE);
            SharedPreferencesUtil.setOpen3(this,true);
        }
    }

    /**
     * Only the back button is matched. Taps on the three row buttons while they still use this
     * listener fall through the switch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_text_left:
                finish();
                break;
        }
    }
    /**
     * On API 23 and later, the page opens only while writing system settings is not yet allowed;
     * below that it always opens. Its return, under code 3, marks the notification row done in
     * onActivityResult.
     */
    private void requestWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS);
            }
        }else{
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS);
        }
    }
    /**
     * Reads the secure setting "enabled_notification_listeners", a colon-separated list of
     * flattened component names such as "com.a/.Svc:com.b/.Other". It returns true as soon as one
     * entry's package equals this app's package. An empty or null setting, entries that fail to
     * parse, and any thrown exception all lead to false.
     */
    public boolean isNotificationListenerEnabled() {
        try {
            String pkgName=getApplication().getPackageName();
            final String ns= Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
            if (!TextUtils.isEmpty(ns)) {
                final String[] names = ns.split(":");
                for (String name : names) {
                    final ComponentName cn = ComponentName.unflattenFromString(name);
                    if (cn != null) {
                        if (TextUtils.equals(pkgName, cn.getPackageName())) {
                            return true;
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,@NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Two codes are handled. Code 2 checks the first grant result; the window code marks row
        // three as soon as it arrives.
        if(requestCode==REQUEST_CODE_PHONE_PERMISSION){
            // A denied or interrupted request (empty results) leaves the row open.
            if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                tv_open1.setVisibility(View.GONE);
                im_open1.setVisibility(View.VISIBLE);
                SharedPreferencesUtil.setOpen1(this,true);
            }
        }else if(requestCode==REQUEST_CODE_WINDOW_SETTING){
            tv_open3.setVisibility(View.GONE);
            im_open3.setVisibility(View.VISIBLE);
            SharedPreferencesUtil.setOpen3(this,true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 rechecks the floating-window permission. Codes 3 and 4 only switch the
        // notification row's views and save no flag.
        if(requestCode==REQUEST_CODE_WINDOW_SETTING){
            // The settings page returns no verdict, so the permission is checked again.
            if(WindowUtil.hasFloatingWindowPermission(this)){
                tv_open3.setVisibility(View.GONE);
                im_open3.setVisibility(View.VISIBLE);
                SharedPreferencesUtil.setOpen3(this,true);
            }
        }else if(requestCode==REQUEST_CODE_WRITE_SETTINGS){
            tv_open2.setVisibility(View.GONE);
            im_open2.setVisibility(View.VISIBLE);
        }else if (requestCode==REQUEST_CODE_INIT_NOTIFICATION){
            tv_open2.setVisibility(View.GONE);
            im_open2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well, so the first display repeats initView's check. Each return
        // from the notification access page runs it again.
        if(isNotificationListenerEnabled()){
            tv_open2.setVisibility(View.GONE);
            im_open2.setVisibility(View.VISIBLE);
            SharedPreferencesUtil.setOpen2(this,true);
        }
    }
}
