/*
 * Leaves before any layout is inflated when the picker extra is missing or holds no images, so
 * path is always set once the buttons can be tapped. The set button writes that path through
 * SharedPreferencesUtil and confirms with a dialog. The back text only finishes.
 */
package com.zenvalix.recycling.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.zenvalix.recycling.R;
import com.zenvalix.recycling.util.DialogUtil;
import com.zenvalix.recycling.util.SharedPreferencesUtil;

import java.io.File;
import java.util.List;

/**
 * Shows the picture chosen in the photo picker (the first path in the picker's parameter extra)
 * and makes it the call show when the user taps the set button.
 */
public class ResultActivity extends Activity implements View.OnClickListener {
    /**
     * Only the first picked image is kept, and any further entries in the list are ignored.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraSdkParameterInfo info = (CameraSdkParameterInfo) getIntent()
                .getSerializableExtra("extra_camerasdk_parameter");
        List<String> images = info == null ? null : info.getImage_list();
        // A null parameter, a null list and an empty list all end here. The return keeps
        // setContentView and the listeners from running after finish.
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        path = images.get(0);
        setContentView(R.layout.activity_result);
        ((TextView) findViewById(R.id.top_text_title)).setText(R.string.result_title);
        findViewById(R.id.top_text_left).setOnClickListener(this);
        findViewById(R.id.result_set).setOnClickListener(this);
        Glide.with(this).load(new File(path)).into((ImageView) findViewById(R.id.result_image));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_text_left:
                finish();
                break;
            case R.id.result_set:
                // A second tap stores the same path again over the saved value. The activity stays
                // open behind the dialog.
                SharedPreferencesUtil.setCallshow(this, path);
                DialogUtil.showAlertDialog(this, getString(R.string.result_set_ok));
                break;
        }
    }
}
