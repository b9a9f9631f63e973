/*
 * Shows a two-column grid of items read from the bundled data5.json asset, and opens
 * CallshowActivity for a tapped item. onCreateView loads and parses the JSON into showBeans, which
 * is cleared and refilled in place. parseData then posts SUCCESS or FAILED to mHandler, which
 * dismisses the prompt dialog on its looper and either refreshes the adapter or shows a warning.
 * getData can feed parseData from a URL instead, while request posts text and only prints the
 * reply. Taps go through enterCallshowActivity, which for some items first shows a dialog that can
 * open the app's market listing.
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
import com.zenvalix.recycling.activity.CallshowActivity;
import com.zenvalix.recycling.adpter.FragmentAdpter2;
import com.zenvalix.recycling.beans.ShowBean;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment2 extends Fragment {
    /**
     * Bundle key under which newInstance stores its argument and onCreate reads it back.
     */
    private static final String ARG_SHOW_TEXT = "text";
    private ArrayList<ShowBean> showBeans = new ArrayList<>();
    private RecyclerView recyclerView;
    private String mContentText;
    private FragmentAdpter2 adapter;
    /**
     * Message codes for mHandler: SUCCESS refreshes the grid, FAILED shows a warning, and START
     * shows a loading prompt.
     */
    private static final int SUCCESS = 10010;
    private static final int FAILED = 10011;
    private static final int START = 10012;
    private int i = 0;
    /**
     * Scratch fields. parseData rewrites them for each JSON item and enterCallshowActivity
     * rewrites them for the tapped item, so they hold only the last values written.
     */
    private int category;
    private String cover_url;
    private String hs_description;
    private String favourite_count;
    private String name;
    private String preview_url;
    private int source_id;
    private String source_url;
    private int type;
    private static final long cacheSize = 1024 * 1024 * 20; // 20 Mib  缓存文件最大限制大小20M
    /**
     * Both statics are set once, when the class is first loaded, so getCachepath runs before any
     * Fragment2 exists.
     */
    private static String cachedirectory = FileUtil.getCachepath(); // 设置缓存文件夹
    private static Cache cache = new Cache(new File(cachedirectory), cacheSize); // 创建缓存对象
    private PromptDialog promptDialog;
    /**
     * Stores param1 in the arguments Bundle so the framework keeps it if it recreates the
     * fragment; onCreate copies it into mContentText.
     */
    public static Fragment2 newInstance(String param1) {
        Fragment2 fragment = new Fragment2();
        Bundle args = new Bundle();
        args.putString(ARG_SHOW_TEXT, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs a public no-argument constructor to recreate fragments, which is why
     * values travel through the arguments Bundle instead.
     */
    public Fragment2() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mContentText = getArguments().getString(ARG_SHOW_TEXT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // parseData only queues SUCCESS or FAILED on mHandler, and the main looper handles it after
        // this method returns. By then initView has set adapter and promptDialog, so the handler
        // never meets them null.
        View view = inflater.inflate(R.layout.fragment2, container, false);
        initData();
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recylerview);
        // parseData clears and refills this same list object rather than replacing it, and the
        // SUCCESS branch then calls notifyDataSetChanged.
        adapter = new FragmentAdpter2(this, showBeans);
        // Two columns, vertical, not reversed.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        promptDialog = new PromptDialog(getActivity());
    }

    private void initData() {
        // Reads the asset on the main thread. A malformed result makes parseData post FAILED.
        parseData(FileUtil.getJson("data5.json", getActivity()));
    }

    /**
     * Sends content as a POST body labelled text/x-markdown and returns at once, while OkHttp runs
     * the call on its own thread. onFailure does nothing, and a response of any status is only
     * printed to stdout.
     */
    public void request(String url, String content, final int flag) {
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_MARKDOWN, content);
        Request request = new Request.Builder().url(url).post(body).build();
        // A fresh client is built for every call.
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body into memory as one string, on OkHttp's callback thread.
                String response_url = response.body().string();
                System.out.println("onResponse========" + response_url);
            }
        });
    }

    /**
     * call.execute() blocks the calling thread, so this must run off the main thread. Android
     * rejects network calls on the main thread. A non-2xx response skips parseData, and no message
     * is posted. A network or I/O failure posts FAILED.
     */
    public void getData(final String url, final int i) {
        try {
            OkHttpClient mOkHttpClient = new OkHttpClient();
            final Request request = new Request.Builder()
                    .url(url)
                    .build();
            final Call call = mOkHttpClient.newCall(request);
            Response response = call.execute();
            if (response.isSuccessful()) {
                // parseData runs on this calling thread; only its SUCCESS or FAILED message
                // crosses over to mHandler's looper.
                parseData(response.body().string());
            } else {
                // Closing releases the connection, since the body is not read on this path.
                response.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(FAILED);
        }
    }

    /**
     * Any missing key or wrong-typed value throws JSONException part way through, after showBeans
     * was already cleared. For example, with three items where the second lacks "name", showBeans
     * ends with one bean, FAILED is posted and the grid is not refreshed.
     */
    private void parseData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray array = jsonObject.getJSONArray("data");
            // Cleared first so that a reload replaces the items rather than appending to them.
            showBeans.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                // category, source_id and type are read with getInt; the other fields are kept as
                // strings, favourite_count included.
                category = obj.getInt("category");
                cover_url = obj.getString("cover_url");
                hs_description = obj.getString("description");
                favourite_count = obj.getString("favourite_count");
                name = obj.getString("name");
                preview_url = obj.getString("preview_url");
                source_id = obj.getInt("source_id");
                source_url = obj.getString("source_url");
                type = obj.getInt("type");
                ShowBean bean = new ShowBean();
                bean.setCategory(category);
                bean.setCover_url(cover_url);
                bean.setHs_description(hs_description);
                bean.setFavourite_count(favourite_count);
                bean.setName(name);
                bean.setPreview_url(preview_url);
                bean.setSource_id(source_id);
                bean.setSource_url(source_url);
                bean.setType(type);
                showBeans.add(bean);
            }
            // Posted only after every item in the array has been parsed.
            mHandler.sendEmptyMessage(SUCCESS);
        } catch (JSONException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(FAILED);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * handleMessage runs there whichever thread sent the message.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    promptDialog.dismiss();
                    adapter.notifyDataSetChanged();
                    break;
                case FAILED:
                    promptDialog.dismiss();
                    showAlertDialog("确定", "获取数据失败！");
                    break;
                // START only shows the loading prompt; SUCCESS and FAILED are the cases that
                // dismiss it.
                case START:
                    promptDialog.showLoading("加载中...");
                    break;
            }
        }
    };

    private void showAlertDialog(String btnText1, String text) {
        // Forwards to Util.showWarningDialog with a fixed 1, an empty string and a null listener.
        Util.showWarningDialog(getActivity(), 1, "",
                btnText1, text, null);
    }

    /**
     * Items at positions 0 and 1 always open directly. A later item shows the Share.MSG1 to MSG4
     * dialog only if Share.PING is non-null, Share.OPEN is non-zero and the lock is not yet set.
     * Example: position 3 with PING set, OPEN 1 and lock false gives the dialog. The positive
     * choice opens the market listing and sets the lock, so later taps go straight through. The
     * negative choice opens CallshowActivity without setting it, so the next tap asks again.
     */
    public void enterCallshowActivity(final int position) {
        if (position > 1 && Share.PING != null && Share.OPEN != 0) {
            if (!SharedPreferencesUtil.getLock(getActivity())) {
                Util.showDialog(getActivity(), 2, Share.MSG1,
                        Share.MSG2, Share.MSG3, Share.MSG4,
                        new CancelListener() {
                            @Override
                            public void onPositiveEvent() {
                                System.out.println("ping---------->2");
                                pushApp(getActivity());
                                SharedPreferencesUtil.setLock(getActivity(), true);
                            }

                            @Override
                            public void onNegativeEvent() {
                                System.out.println("ping---------->1");
                                // position is looked up in showBeans when the button is pressed,
                                // using the list as it is at that moment.
                                cover_url = showBeans.get(position).getCover_url();
                                favourite_count = showBeans.get(position).getFavourite_count();
                                name = showBeans.get(position).getName();
                                source_id = showBeans.get(position).getSource_id();
                                Intent intent = new Intent(getActivity(), CallshowActivity.class);
                                intent.putExtra("cover_url", cover_url);
                                intent.putExtra("favourite_count", favourite_count);
                                intent.putExtra("name", name);
                                intent.putExtra("source_id", source_id);
                                startActivity(intent);
                            }
                        });
                // Returns so that the direct launch below does not also run while the dialog is
                // up.
                return;
            }
        }
        // Uses the same four extra keys as the negative branch, so CallshowActivity receives the
        // same values either way.
        cover_url = showBeans.get(position).getCover_url();
        favourite_count = showBeans.get(position).getFavourite_count();
        name = showBeans.get(position).getName();
        source_id = showBeans.get(position).getSource_id();
        Intent intent = new Intent(getActivity(), CallshowActivity.class);
        intent.putExtra("cover_url", cover_url);
        intent.putExtra("favourite_count", favourite_count);
        intent.putExtra("name", name);
        intent.putExtra("source_id", source_id);
        startActivity(intent);
    }

    /**
     * Static, so it can be called without a Fragment2 instance. It asks PropertiesUtils for the
     * market name tied to Share.MARKET, then opens the detail page for Share.PACKAGENAME in that
     * market.
     */
    public static void pushApp(Activity activity) {
        String marketName = PropertiesUtils.getMarketName(activity, Share.MARKET);
        MarketUtils.launchAppDetail(activity, Share.PACKAGENAME, marketName);
    }
}
