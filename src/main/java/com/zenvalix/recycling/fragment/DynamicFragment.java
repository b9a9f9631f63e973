/*
 * Reads the bundled video list once per view creation and feeds it to a DynamicAdapter in slices
 * of five. initData must run before initView, because the first slice comes from the list that
 * initData fills. onScrolled keeps lastVisibleItem current. When scrolling settles on the end row,
 * a Runnable posted half a second later asks for the next slice, starting at the adapter's own
 * count of real items. An empty slice is passed to the adapter as null with false.
 */
package com.zenvalix.recycling.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvalix.recycling.R;
import com.zenvalix.recycling.adpter.DynamicAdapter;
import com.zenvalix.recycling.data.Bizhi;
import com.zenvalix.recycling.util.FileUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态: a vertical list of call-show videos from the bundled "video.json" asset, handed to the
 * adapter a page at a time whenever the list is scrolled to its footer.
 */
public class DynamicFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final int PAGE_COUNT = 5; //每页的条数
    private String mParam1;
    private String mParam2;
    private RecyclerView recyclerView;
    private DynamicAdapter adapter;
    private LinearLayoutManager manager;
    private List<Bizhi> list = new ArrayList<>(); //全部视频
    /**
     * Written by onScrolled on every scroll step and read when the scroll goes idle; it stays 0
     * until the first scroll.
     */
    private int lastVisibleItem = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so the
     * delayed page load runs on that thread.
     */
    private Handler mHandler = new Handler();

    public static DynamicFragment newInstance(String param1, String param2) {
        DynamicFragment fragment = new DynamicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public DynamicFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built without newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic, container, false);
        initData();
        initView(view);
        return view;
    }

    private void initData() {
        // onCreateView can run again for the same fragment, and without this clear the entries
        // would be appended a second time.
        list.clear();
        try {
            // An unreadable asset gives "", which the JSONObject constructor rejects with a
            // JSONException, leaving the list empty.
            JSONObject jsonObject = new JSONObject(FileUtil.getJson("video.json", getActivity()));
            JSONArray array = jsonObject.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                list.add(new Bizhi(obj.getString("name"), obj.getString("url")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.dynamic_list);
        List<Bizhi> firstPage = getDatas(0, PAGE_COUNT);
        // The third argument is false only when the asset produced no entries.
        adapter = new DynamicAdapter(firstPage, this, firstPage.size() > 0);
        manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //脚布局可见时加载下一页；提示已隐藏时最后一项可见就再试一次
                    if ((!adapter.isFadeTips() && lastVisibleItem + 1 == adapter.getItemCount())
                            || (adapter.isFadeTips() && lastVisibleItem + 2 == adapter.getItemCount())) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // If getRealLastPosition is 5, this asks for list entries 5
                                // through 9.
                                updateRecyclerView(adapter.getRealLastPosition(),
                                        adapter.getRealLastPosition() + PAGE_COUNT);
                            }
                        }, 500);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Half-open range clipped at the list end: with 12 entries, (10, 15) gives entries 10 and 11,
     * and a start at or past 12 gives an empty list.
     */
    private List<Bizhi> getDatas(int firstIndex, int lastIndex) {
        List<Bizhi> resList = new ArrayList<>();
        for (int i = firstIndex; i < lastIndex && i < list.size(); i++) {
            resList.add(list.get(i));
        }
        return resList;
    }

    private void updateRecyclerView(int fromIndex, int toIndex) {
        List<Bizhi> newDatas = getDatas(fromIndex, toIndex);
        if (newDatas.size() > 0) {
            adapter.updateList(newDatas, true);
        } else {
            adapter.updateList(null, false);
        }
    }
}
