/*
 * Loads a list of show entries from a bundled JSON file chosen by the launching intent, turns each
 * element into a ShowBean and shows them in a two-column grid. Picking an entry by position opens
 * CallshowActivity. onCreate runs initData, which reads the file and fills showBeans, before
 * initView, which hands that same list to ShowAdapter, so the grid starts already populated. Parse
 * results go to mHandler as SUCCESS or FAILED messages, and getData can fetch JSON over HTTP and
 * feed it to the same parser. The per-item fields are scratch values that each parsed element and
 * enterCallshowActivity overwrite.
 */
package com.zenvalix.recycling.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvalix.recycling.R;
import com.zenvalix.recycling.adpter.ShowAdapter;
import com.zenvalix.recycling.beans.ShowBean;
import com.zenvalix.recycling.util.FileUtil;
import com.zenvalix.recycling.util.ScreenUtil;
import com.zenvalix.recycling.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowActivty extends Activity {

    /**
     * Message codes for mHandler; only FAILED and START change the UI, while SUCCESS is handled as
     * a no-op.
     */
    private static final int SUCCESS = 10010;
    private static final int FAILED = 10011;
    private static final int START = 10012;
    private RecyclerView recyclerView;
    private ShowAdapter adapter;
    /**
     * Shared with ShowAdapter by reference, so parseData's clear-and-refill changes what the grid
     * holds.
     */
    private ArrayList<ShowBean> showBeans = new ArrayList<>();
    private TextView tv_title;
    private LinearLayout back;
    private int category;
    private String cover_url;
    private String hs_description;
    private String favourite_count;
    private String name;
    private String preview_url;
    private int source_id;
    private String source_url;
    private int type;
    private String jsondata;
    private int mytype;
    private String title;
    private PromptDialog promptDialog;

    /**
     * Created on the main thread when the activity is constructed, so messages are handled on the
     * main looper after the sending code returns; a FAILED sent from initData is therefore
     * processed after initView has created promptDialog.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case SUCCESS:
                    break;
                case FAILED:
                    promptDialog.dismiss();
                    showAlertDialog("确定","获取数据失败！");
                    break;
                case START:
                    promptDialog.showLoading("加载中...");
                    break;
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.setStatusBar(this);
        setContentView(R.layout.activity_show);
        initData();
        initView();
    }

    private void initData() {
        title = getIntent().getStringExtra("title");
        // The type defaults to 2, so a missing extra loads data1.json; values outside 2 to 9 match
        // no case and leave jsondata null when it reaches parseData.
        mytype = getIntent().getIntExtra("type",2);
        switch (mytype){
            case 2:
                //数据data1
                jsondata = FileUtil.getJson("data1.json",this);
                break;
            case 3:
                //数据data2
                jsondata = FileUtil.getJson("data2.json",this);
                break;
            case 4:
                //数据data3
                jsondata = FileUtil.getJson("data3.json",this);
                break;
            case 5:
                //数据data4
                jsondata = FileUtil.getJson("data4.json",this);
                break;
            case 6:
                //数据data5
                jsondata = FileUtil.getJson("data5.json",this);
                break;
            case 7:
                //数据data6
                jsondata = FileUtil.getJson("data6.json",this);
                break;
            case 8:
                //数据data7
                jsondata = FileUtil.getJson("data7.json",this);
                break;
            case 9:
                //数据data8
                jsondata = FileUtil.getJson("data8.json",this);
                break;
        }
        // Parsing runs synchronously on the main thread before any view is looked up; only the
        // handler message is deferred.
        parseData(jsondata);
    }

    private void initView() {
        back = findViewById(R.id.top_text_left);
        tv_title = findViewById(R.id.top_text_title);
        tv_title.setText(title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowActivty.this.finish();
            }
        });
        recyclerView = findViewById(R.id.show_recylerview);
        // The adapter receives the list initData has already filled, so no change notification is
        // needed for the first display.
        adapter = new ShowAdapter(ShowActivty.this,showBeans);
        // Two spans, vertical, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ShowActivty.this,2,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        promptDialog = new PromptDialog(this);
    }

    //设置cache

    private static String cachedirectory = FileUtil.getCachepath();
    /**
     * 1024 * 1024 * 20 = 20,971,520 bytes, a 20 MiB limit for the OkHttp cache.
     */
    private final static long cacheSize = 1024 * 1024 * 20;
    /**
     * Static, so the directory is read and the Cache is built once when the class loads, and every
     * instance shares it.
     */
    private static Cache cache = new Cache(new File(cachedirectory), cacheSize);

    public void getData(String url, final int type){
        // A new client with a 30-second read timeout is built on every call, and the request is
        // sent asynchronously.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = okHttpClient.newCall(request);
        //异步请求入队
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override//表示得到服务器有效回应
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and consumes it, so it can be read
                // only once.
                String string = response.body().string();
                //非UI线程，不能更新UI
                parseData(string);

            }
        });

    }

    //解析数据
    private void parseData(String string) {
        JSONArray jsonArray = null;
        try {
            // Expects a top-level object whose "data" key holds an array; any other shape throws
            // JSONException and ends in FAILED.
            jsonArray = new JSONObject(string).getJSONArray("data");
            // Cleared only after the "data" array is found, so a document without it leaves the
            // previous list untouched.
            showBeans.clear();
            // Every element must have all nine keys with the right types; a missing key throws
            // mid-loop and leaves the beans parsed so far in the list. For example, a "data" array
            // of three complete objects yields three beans in the same order and then SUCCESS.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // These fields are overwritten for each element, so after the loop they hold the
                // last element's values.
                category = jsonObject.getInt("category");
                cover_url = jsonObject.getString("cover_url");
                hs_description = jsonObject.getString("description");
                favourite_count = jsonObject.getString("favourite_count");
                name = jsonObject.getString("name");
                preview_url = jsonObject.getString("preview_url");
                source_id = jsonObject.getInt("source_id");
                source_url = jsonObject.getString("source_url");
                type = jsonObject.getInt("type");
                ShowBean showBean = new ShowBean();
                showBean.setCategory(category);
                showBean.setCover_url(cover_url);
                showBean.setHs_description(hs_description);
                showBean.setFavourite_count(favourite_count);
                showBean.setName(name);
                showBean.setPreview_url(preview_url);
                showBean.setSource_id(source_id);
                showBean.setSource_url(source_url);
                showBean.setType(type);
                showBeans.add(showBean);
            }
            // Reached only if every element parsed.
            mHandler.sendEmptyMessage(SUCCESS);
        } catch (JSONException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(FAILED);
        }
    }

    private void showAlertDialog(String button,String content){
        Util.showWarningDialog(
                this,
                1,
                "",
                button,
                content,
                null);
    }

    /**
     * i is a position in showBeans, and an index outside the list throws
     * IndexOutOfBoundsException. Only cover_url, favourite_count, name and source_id are passed
     * on, under extra keys of the same names.
     */
    public void enterCallshowActivity(int i){
        cover_url = showBeans.get(i).getCover_url();
        favourite_count = showBeans.get(i).getFavourite_count();
        name = showBeans.get(i).getName();
        source_id = showBeans.get(i).getSource_id();
        Intent intent = new Intent(ShowActivty.this, CallshowActivity.class);
        intent.putExtra("cover_url",cover_url);
        intent.putExtra("favourite_count",favourite_count);
        intent.putExtra("name",name);
        intent.putExtra("source_id",source_id);
        startActivity(intent);
    }
}
