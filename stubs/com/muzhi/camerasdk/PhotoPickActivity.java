// Stand-in for CameraSDK (com.muzhi.camerasdk): the photo picker. Lists the device's pictures
// (MediaStore images, newest first); the user picks one (single mode) or up to max_image and taps
// 完成. The result extras are "flag" as handed in and "extra_camerasdk_parameter" with the
// chosen paths in its image list. No camera, filter or crop screens.
package com.muzhi.camerasdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.zenvalix.recycling.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoPickActivity extends Activity {
    public static final String EXTRA_PARAMETER = "extra_camerasdk_parameter";
    private static final int REQUEST_READ = 1;

    private CameraSdkParameterInfo mParameterInfo;
    private final List<String> mPaths = new ArrayList<>();
    private final ArrayList<String> mSelected = new ArrayList<>();
    private PhotoAdapter mAdapter;
    private TextView mDone;
    private TextView mEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pick);
        mParameterInfo = (CameraSdkParameterInfo) getIntent().getSerializableExtra(EXTRA_PARAMETER);
        if (mParameterInfo == null) {
            mParameterInfo = new CameraSdkParameterInfo();
        }
        ((TextView) findViewById(R.id.top_text_title)).setText(R.string.photo_pick_title);
        findViewById(R.id.top_text_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDone = findViewById(R.id.top_text_right);
        if (!mParameterInfo.isSingle_mode()) {
            mDone.setVisibility(View.VISIBLE);
            mDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mSelected.isEmpty()) {
                        done();
                    }
                }
            });
            updateDone();
        }
        mEmpty = findViewById(R.id.photo_pick_empty);
        GridView grid = findViewById(R.id.photo_pick_grid);
        mAdapter = new PhotoAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(mPaths.get(position));
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_READ) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            Toast.makeText(this, R.string.photo_pick_denied, Toast.LENGTH_SHORT).show();
            mEmpty.setVisibility(View.VISIBLE);
        }
    }

    /** Reads the paths of the images in MediaStore, newest first, keeping those whose file exists. */
    private void loadImages() {
        mPaths.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(column);
                    if (path != null && new File(path).isFile()) {
                        mPaths.add(path);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        mEmpty.setVisibility(mPaths.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    private void pick(String path) {
        if (mParameterInfo.isSingle_mode()) {
            mSelected.clear();
            mSelected.add(path);
            done();
            return;
        }
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() < mParameterInfo.getMax_image()) {
            mSelected.add(path);
        } else {
            Toast.makeText(this, getString(R.string.photo_pick_max, mParameterInfo.getMax_image()),
                    Toast.LENGTH_SHORT).show();
        }
        updateDone();
        mAdapter.notifyDataSetChanged();
    }

    private void updateDone() {
        mDone.setText(getString(R.string.photo_pick_done, mSelected.size(), mParameterInfo.getMax_image()));
    }

    private void done() {
        mParameterInfo.setImage_list(new ArrayList<>(mSelected));
        Bundle extras = new Bundle();
        extras.putInt("flag", getIntent().getIntExtra("flag", 0));
        extras.putSerializable(EXTRA_PARAMETER, mParameterInfo);
        Intent data = new Intent();
        data.putExtras(extras);
        setResult(RESULT_OK, data);
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public String getItem(int position) {
            return mPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(PhotoPickActivity.this)
                        .inflate(R.layout.item_photo_pick, parent, false);
            }
            String path = mPaths.get(position);
            Glide.with(PhotoPickActivity.this).load(new File(path))
                    .into((ImageView) convertView.findViewById(R.id.photo_pick_image));
            convertView.findViewById(R.id.photo_pick_check)
                    .setVisibility(mSelected.contains(path) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
