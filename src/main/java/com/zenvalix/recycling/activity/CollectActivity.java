/*
 * Lists the user's favourite call-screen designs in a three-column grid and opens one of them in
 * CallshowActivity. initData loads every ShowModel row and keeps only those whose collect flag is
 * 1, and initView builds CollectAdapter with this activity and that list. enterCallshowActivity
 * takes a position in the list and passes that row's name, count, cover address and id as the
 * extras CallshowActivity reads.
 */
package com.zenvalix.recycling.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.zenvalix.recycling.R;
import com.zenvalix.recycling.adpter.CollectAdapter;
import com.zenvalix.recycling.data.ShowModel;
import com.zenvalix.recycling.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class CollectActivity extends Activity {
    private LinearLayout back;
    private TextView tv_title;
    private CollectAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Filled once in onCreate; the adapter is built on this list, and enterCallshowActivity reads
     * positions from it.
     */
    private ArrayList<ShowModel> showBeans = new ArrayList<>();
    private String cover_url;//图片网络地址
    private String favourite_count;//收藏数
    private String name;//图片名称
    private int source_id;//图片id
    private int type;//图片类型

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.fullScreen(this);
        setContentView(R.layout.activity_collect);

        // initData goes first so the list already holds the favourites when the adapter is
        // created.
        initData();
        initView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.collect_recylerview);
        adapter = new CollectAdapter(CollectActivity.this, showBeans);
        // Three spans, vertical, and the layout is not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(CollectActivity.this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        back = findViewById(R.id.top_text_left);
        tv_title = findViewById(R.id.top_text_title);
        tv_title.setText("我的收藏");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        List<ShowModel> collectBeens = SQLite.select()
                .from(ShowModel.class).queryList();
        if (null != collectBeens && collectBeens.size() > 0) {
            for (int i = 0; i < collectBeens.size(); i++) {
                // Rows with any other collect value are skipped, so the grid can hold fewer items
                // than the table has rows.
                if (collectBeens.get(i).getCollect() == 1) {
                    showBeans.add(collectBeens.get(i));
                }
            }
        }

    }
    /**
     * The position must fall within showBeans; ArrayList.get throws for an index outside the list.
     */
    public void enterCallshowActivity(int position) {
            cover_url = showBeans.get(position).getCover_url();
            favourite_count = showBeans.get(position).getFavourite_count();
            name = showBeans.get(position).getName();
            source_id = showBeans.get(position).getSource_id();
        Intent intent = new Intent(CollectActivity.this, CallshowActivity.class);
        intent.putExtra("cover_url", cover_url);
        intent.putExtra("favourite_count", favourite_count);
        intent.putExtra("name", name);
        // These extra keys match the ones CallshowActivity reads in its initData, so renaming a
        // key on only one side would break the hand-over.
        intent.putExtra("source_id", source_id);
        startActivity(intent);
    }
}
