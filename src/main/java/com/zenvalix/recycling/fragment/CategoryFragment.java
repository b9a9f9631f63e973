/*
 * Builds a two-column grid of eight category tiles from mipmap ids. A tap turns the tile position
 * into a title and a type, which are handed to ShowActivty as extras. When Share.PING is set and
 * Share.OPEN is not zero, taps on later tiles first show a dialog, until a lock flag is stored.
 * Accepting the dialog opens a store page through pushApp and stores the lock, and declining goes
 * on to ShowActivty. mHandler drives a loading prompt and a grid refresh by message code, and
 * request posts text and prints the reply.
 */
package com.zenvalix.recycling.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvalix.recycling.R;
import com.zenvalix.recycling.activity.ShowActivty;
import com.zenvalix.recycling.adpter.CategoryAdapter;
import com.zenvalix.recycling.share.Share;
import com.zenvalix.recycling.util.CancelListener;
import com.zenvalix.recycling.util.FileUtil;
import com.zenvalix.recycling.util.MarketUtils;
import com.zenvalix.recycling.util.PropertiesUtils;
import com.zenvalix.recycling.util.SharedPreferencesUtil;
import com.zenvalix.recycling.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Fixed eight-tile category grid built from local images. No data comes from the network here.
 */
public class CategoryFragment extends Fragment {
    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    private static final String ARG_SHOW_TEXT = "text";
    /**
     * One list instance for the fragment's whole life. The adapter holds this same reference.
     */
    private ArrayList<Integer> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private String mContentText;
    private CategoryAdapter adapter;
    /**
     * Message codes that mHandler switches on. Any other what value falls through the switch and
     * does nothing.
     */
    private static final int SUCCESS = 10010;
    private static final int FAILED = 10011;
    private static final int START = 10012;
    private int i = 0;
    private int category;
    private String cover_url;
    private String hs_description;
    private String favourite_count;
    private String name;
    private String preview_url;
    private int source_id;
    private String source_url;
    private int type;
    private int mytype;
    private String title;
    /**
     * 1024 * 1024 * 20 = 20,971,520 bytes.
     */
    private static final long cacheSize = 1024 * 1024 * 20; // 20 Mib  缓存文件最大限制大小20M
    private static String cachedirectory = FileUtil.getCachepath(); // 设置缓存文件夹
    /**
     * Static, so the path is taken from FileUtil once, when the class is first loaded, and every
     * instance shares this single Cache object.
     */
    private static Cache cache = new Cache(new File(cachedirectory), cacheSize); // 创建缓存对象
    private PromptDialog promptDialog;
    /**
     * The text goes into the arguments Bundle rather than a field, so it is still there when the
     * framework re-creates the fragment.
     */
    public static CategoryFragment newInstance(String param1) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SHOW_TEXT, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework calls this public no-argument constructor when it restores the fragment, so
     * any setup must go through arguments.
     */
    public CategoryFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without newInstance has no arguments, and mContentText then stays null.
        if (getArguments() != null) {
            mContentText = getArguments().getString(ARG_SHOW_TEXT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment3, container, false);
        // initData runs before initView, so the adapter is created over a list that already holds
        // its eight ids.
        initData();
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recylerview);
        // The adapter keeps this list instance, so initData refills it in place.
        adapter = new CategoryAdapter(this, list);
        // Two columns, vertical, not reversed.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // mHandler's SUCCESS, FAILED and START cases use promptDialog, so those messages must
        // arrive after onCreateView.
        promptDialog = new PromptDialog(getActivity());
    }

    /**
     * clear() matters because the list is a field that outlives the view. Without it, a second
     * onCreateView would append eight more tiles. The order must match the switch in
     * enterShowActivity.
     */
    private void initData() {
        list.clear();
        list.add(R.mipmap.dongman_bg);
        list.add(R.mipmap.dongwu_bg);
        list.add(R.mipmap.ziran_bg);
        list.add(R.mipmap.renwu_bg);
        list.add(R.mipmap.yingshi_bg);
        list.add(R.mipmap.sheji_bg);
        list.add(R.mipmap.youxi_bg);
        list.add(R.mipmap.qinglv_bg);
    }

    /**
     * Same fire-and-forget POST as in Fragment2. The body is only printed, on an OkHttp worker
     * thread.
     */
    public void request(String url, String content, final int flag) {
        // The content is sent as UTF-8 text with a text/x-markdown media type.
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_MARKDOWN, content);
        Request request = new Request.Builder().url(url).post(body).build();
        // A new client is built for each call. enqueue returns at once, and the callbacks run on
        // OkHttp's own threads.
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it.
                String response_url = response.body().string();
                System.out.println("onResponse========" + response_url);
            }
        });
    }

    /**
     * A Handler made with the no-argument constructor uses the looper of the thread that creates
     * it, here the main thread that builds the fragment. That is why its cases can touch the
     * dialog and the adapter.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    promptDialog.dismiss();
                    // Dismisses the loader, then redraws every tile from the current list
                    // contents.
                    adapter.notifyDataSetChanged();
                    break;
                case FAILED:
                    promptDialog.dismiss();
                    showAlertDialog("确定", "获取数据失败！");
                    break;
                case START:
                    promptDialog.showLoading("加载中...");
                    break;
            }
        }
    };

    private void showAlertDialog(String btnText1, String text) {
        // No listener is passed, so closing the dialog triggers nothing further.
        Util.showWarningDialog(getActivity(), 1, "",
                btnText1, text, null);
    }

    /**
     * Maps tile index to a title and type, with type = position + 2. For example, position 0 gives
     * type 2, and position 7 gives type 9. An index outside 0..7 keeps the previous title and
     * mytype, which start as null and 0.
     */
    public void enterShowActivity(final int position) {
        switch (position) {
            case 0:
                title = "动漫";
                mytype = 2;
                break;
            case 1:
                title = "动物";
                mytype = 3;
                break;
            case 2:
                title = "自然";
                mytype = 4;
                break;
            case 3:
                title = "人物";
                mytype = 5;
                break;
            case 4:
                title = "影视";
                mytype = 6;
                break;
            case 5:
                title = "设计";
                mytype = 7;
                break;
            case 6:
                title = "游戏";
                mytype = 8;
                break;
            case 7:
                title = "情侣";
                mytype = 9;
                break;
        }
        // Same gate as Fragment2. Positions 0 and 1 are never prompted, and later tiles are
        // prompted until the lock is set.
        if (position > 1 && Share.PING != null && Share.OPEN != 0) {
            // Read on every tap. Once the lock is true, the dialog does not appear again, and
            // every tile opens ShowActivty directly.
            if (!SharedPreferencesUtil.getLock(getActivity())) {
                Util.showDialog(getActivity(), 2, Share.MSG1,
                        Share.MSG2, Share.MSG3, Share.MSG4,
                        new CancelListener() {
                            @Override
                            public void onPositiveEvent() {
                                // Accepting opens the store and sets the lock. The category screen
                                // is not opened.
                                System.out.println("ping---------->2");
                                pushApp(getActivity());
                                SharedPreferencesUtil.setLock(getActivity(), true);
                            }

                            @Override
                            public void onNegativeEvent() {
                                System.out.println("ping---------->1");
                                // title and mytype are fields, so this reads whatever they hold
                                // when the button is pressed, which is the values set by the tap
                                // that opened the dialog.
                                Intent intent = new Intent(getActivity(), ShowActivty.class);
                                intent.putExtra("title", title);
                                intent.putExtra("type", mytype);
                                startActivity(intent);
                            }
                        });
                // Returns so that ShowActivty starts only from the negative button.
                return;
            }
        }
        // Uses the extra keys title and type, the same pair built in onNegativeEvent, so a change
        // to either key must be made in both places.
        Intent intent = new Intent(getActivity(), ShowActivty.class);
        intent.putExtra("title", title);
        intent.putExtra("type", mytype);
        startActivity(intent);
    }

    public static void pushApp(Activity activity) {
        // Resolves a market name from Share.MARKET through PropertiesUtils, then asks MarketUtils
        // to open the detail page of Share.PACKAGENAME in that market.
        String marketName = PropertiesUtils.getMarketName(activity, Share.MARKET);
        MarketUtils.launchAppDetail(activity, Share.PACKAGENAME, marketName);
    }
}
