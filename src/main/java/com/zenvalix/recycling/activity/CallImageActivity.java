/*
 * Lists the call-button images the user can choose from and stores the pick. The list is built by
 * ChooseImages from the id that SharedPreferencesUtil currently returns, and a tap saves the
 * tapped item's id and rebuilds the list from that stored value.
 */
package com.zenvalix.recycling.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvalix.recycling.R;
import com.zenvalix.recycling.adpter.CallImageAdapter;
import com.zenvalix.recycling.beans.CallImage;
import com.zenvalix.recycling.util.ChooseImages;
import com.zenvalix.recycling.util.ScreenUtil;
import com.zenvalix.recycling.util.SharedPreferencesUtil;

public class CallImageActivity extends Activity {
    private RecyclerView recyclerView;
    private CallImageAdapter adapter;
    private LinearLayout back;
    private TextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setStatusBar(this);
        setContentView(R.layout.activity_call_image);
        back=findViewById(R.id.top_text_left);
        tv_title=findViewById(R.id.top_text_title);
        tv_title.setText("个性来电按钮");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.rv_content);
        adapter = new CallImageAdapter(R.layout.btn_list);
        // The stored id is passed in each time the list is built, so every build depends on the
        // saved choice.
        adapter.setListDatas(ChooseImages.getImagesList(SharedPreferencesUtil.getimg(this)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new CallImageAdapter.IOnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object) {
                CallImage bean = (CallImage) object;
                // The id is written first so that the rebuild on the next line reads the new
                // value, not the old one.
                SharedPreferencesUtil.setimg(CallImageActivity.this, bean.getId());
                adapter.setListDatas(ChooseImages.getImagesList(SharedPreferencesUtil.getimg(CallImageActivity.this)));
                // notifyDataSetChanged redraws every row from the list just set, not only the
                // tapped one.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
