/*
 * Lists audio found on the device by ScanMusicUtils and tracks taps in one of two modes set by the
 * static mflag. Mode 0 toggles items into the static mp3list, capped at two, while mode 1 marks
 * only the tapped item. The scan is deferred through mHandler, and getMusic builds the adapter, so
 * OnItemClick needs getMusic to have run first. The host must be a MediaSelectActivity, since
 * getMusic casts to it.
 */
package com.zenvalix.recycling.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvalix.recycling.R;
import com.zenvalix.recycling.activity.MediaSelectActivity;
import com.zenvalix.recycling.adpter.MusicSelectAdapter;
import com.zenvalix.recycling.data.ScanMusicUtils;
import com.zenvalix.recycling.util.CancelListener;
import com.zenvalix.recycling.util.MusicInfo;
import com.zenvalix.recycling.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地音乐列表
 */
public class LocalMusicFragment extends Fragment {
    private static final String ARG_SHOW_TEXT = "text";
    private RecyclerView recyclerView;
    private MusicSelectAdapter adapter;
    private String mContentText;
    /**
     * Static, so it is shared by all instances: the last newInstance call decides the mode for
     * every one, and it is 0 in a fresh process.
     */
    private static int mflag;
    private List<MusicInfo> list = new ArrayList<>();
    /**
     * Static and public, so selections outlive any single fragment instance and are visible to
     * other classes.
     */
    public static ArrayList<MusicInfo> mp3list = new ArrayList<>();

    /**
     * The arguments Bundle is empty, so onCreate finds no text and mContentText stays null; flag
     * goes into the static mflag, not the Bundle.
     */
    public static LocalMusicFragment newInstance(int flag) {
        LocalMusicFragment fragment = new LocalMusicFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        mflag = flag;
        return fragment;
    }

    public LocalMusicFragment() {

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
        View view = inflater.inflate(R.layout.fragment5, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.f5_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // Posted instead of called directly, so the scan runs later on the main looper, after the
        // view has been returned.
        mHandler.sendEmptyMessage(1);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    getMusic();
                    break;
            }
        }
    };

    public void getMusic() {
        // Replaces list with the scan result, and a new adapter is built on it each time this
        // runs.
        list = ScanMusicUtils.getMusicData(getActivity());
        System.out.println("list==========" + list.size());
        adapter = new MusicSelectAdapter((MediaSelectActivity) getActivity(), list);
        recyclerView.setAdapter(adapter);
    }

    public void OnItemClick(int position) {
        if (mflag == 0) {
            // Toggles first, then enforces the cap. Example: with two items already picked, a
            // third tap sets it to 1 and adds it, making the size 3. The mark and the entry are
            // then undone, the alert is shown, and the method returns without a refresh because
            // nothing visible changed.
            if (list.get(position).getM_select() == 0) {
                list.get(position).setM_select(1);
                mp3list.add(list.get(position));
            } else {
                list.get(position).setM_select(0);
                mp3list.remove(list.get(position));
            }
            if (mp3list.size() > 2) {
                list.get(position).setM_select(0);
                mp3list.remove(list.get(position));
                Util.showAlterDialog(getActivity(), "提示", "最多只能选择2首音乐进行剪辑！", "", "确定", new CancelListener() {
                    @Override
                    public void onPositiveEvent() {

                    }

                    @Override
                    public void onNegativeEvent() {

                    }
                });
                return;
            }
            adapter.notifyDataSetChanged();
        } else if (mflag == 1) {
            // Single choice: the tapped row gets 1 and every other row 0, while mp3list is left
            // alone; any mflag other than 0 or 1 makes a tap do nothing.
            for (int i = 0; i < list.size(); i++) {
                if (i == position) {
                    list.get(i).setM_select(1);
                } else {
                    list.get(i).setM_select(0);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the static list itself, so callers see, and can change, the live selection.
     */
    public ArrayList<MusicInfo> getMp3list() {
        return mp3list;
    }
}
