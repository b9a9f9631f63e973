/*
 * Shows a set of shortcut tiles and a two-column grid of items parsed from "data1.json", which
 * FileUtil.getJson reads. onCreateView parses the JSON into showBeans and posts SUCCESS or FAILED
 * to mHandler, then builds the views. The handler later refreshes the MusicAdapter grid or shows
 * an error dialog. Most tiles start another screen directly. The lightning tile first checks the
 * overlay permission, asks for it through system settings under request code 0 and checks again in
 * onActivityResult. enterCallshowActivity opens the detail screen for a grid position, and from
 * position 2 on it passes through the same dialog and lock gate used elsewhere.
 */
package com.zenvalix.recycling.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvalix.recycling.R;
import com.zenvalix.recycling.activity.CallImageActivity;
import com.zenvalix.recycling.activity.CallshowActivity;
import com.zenvalix.recycling.activity.FlashActivity;
import com.zenvalix.recycling.activity.GetMusicActivity;
import com.zenvalix.recycling.activity.LightningActivity;
import com.zenvalix.recycling.activity.MediaSelectActivity;
import com.zenvalix.recycling.adpter.MusicAdapter;
import com.zenvalix.recycling.beans.ShowBean;
import com.zenvalix.recycling.share.Share;
import com.zenvalix.recycling.util.CancelListener;
import com.zenvalix.recycling.util.FileUtil;
import com.zenvalix.recycling.util.MarketUtils;
import com.zenvalix.recycling.util.PropertiesUtils;
import com.zenvalix.recycling.util.SharedPreferencesUtil;
import com.zenvalix.recycling.util.Util;

import java.io.File;
import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Cache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_SHOW_TEXT = "text";

    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes, the size limit given to the OkHttp cache below.
     */
    private static final long cacheSize = 20 * 1024 * 1024;
    private static String cachedirectory = FileUtil.getCachepath();

    /**
     * Static, so it is created once when the class loads, in the directory FileUtil.getCachepath()
     * returns at that moment, and every instance shares it.
     */
    private static Cache cache = new Cache(new File(cachedirectory), cacheSize);

    private ImageView imageView3;
    private ImageView imageView4;
    private ImageView imageView5;
    private ImageView imageView6;

	private LinearLayout tongzhi,callimg,lightning;

    private RecyclerView recyclerView;
    private MusicAdapter adapter;

	private PromptDialog promptDialog;

    /**
     * The adapter is built over this same list object. parseData refills it in place rather than
     * replacing it, and SUCCESS then tells the adapter to redraw.
     */
    private ArrayList<ShowBean> showBeans = new ArrayList<>();

	private int i = 0;

	/**
	 * Message codes for mHandler: SUCCESS refreshes the grid, FAILED shows an alert, START shows
	 * the loading prompt.
	 */
	private static final int SUCCESS = 10010;
	private static final int FAILED = 10011;
	private static final int START = 10012;

    private String mContentText;

	/**
	 * 铃声
	 */
	private String cover_url;
	/**
	 * These are working fields. parseData overwrites them for each JSON entry and
	 * enterCallshowActivity overwrites them on each launch, so after parsing they hold the last
	 * entry's values.
	 */
	private String favourite_count;
	private String hs_description;
	private String name;
	private String preview_url;
	private String source_url;
	private int source_id;
	private int category;
	private int type;

    /**
     * Created without a Looper, so it binds to the looper of the thread that constructs the
     * fragment. Messages sent by parseData are handled on a later turn of that looper, not inside
     * the send call.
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

		        case START:
			        promptDialog.showLoading("加载中...");
			        break;

	        }
        }
    };

    public static MusicFragment newInstance(String text) {
        MusicFragment f = new MusicFragment();
        Bundle b = new Bundle();
        b.putString(ARG_SHOW_TEXT, text);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mContentText = getArguments().getString(ARG_SHOW_TEXT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music, container, false);
	    // initData runs before initView, but it only queues SUCCESS or FAILED. The handler
	    // processes that message after onCreateView has returned, and by then promptDialog and
	    // adapter exist.
	    initData();
	    initView(view);
        return view;
    }

	private void initData() {
		// Parsing runs synchronously on the calling thread, and only its outcome is delivered
		// through mHandler.
		parseData(FileUtil.getJson("data1.json",getActivity()));
	}

        //  解析数据
	    private void parseData(String jsonObject) {
		    try {
			    JSONObject jsonObject1 = new JSONObject(jsonObject);
			    JSONArray data = jsonObject1.getJSONArray("data");
                // Cleared first, so a second parse replaces the entries instead of appending to
                // them.
                showBeans.clear();
			    // Every entry must hold all nine keys, with numeric values where getInt is used,
			    // or a JSONException jumps to the catch and sends FAILED. Entries parsed before
			    // the failure stay in showBeans. The loop index shadows the field i.
			    for (int i=0 ;i<data.length();i++){
				    JSONObject jsonObject2 = data.getJSONObject(i);
                    category = jsonObject2.getInt("category");
                    cover_url = jsonObject2.getString("cover_url");
                    hs_description = jsonObject2.getString("description");
                    favourite_count = jsonObject2.getString("favourite_count");
                    name = jsonObject2.getString("name");
                    preview_url = jsonObject2.getString("preview_url");
                    source_id = jsonObject2.getInt("source_id");
                    source_url = jsonObject2.getString("source_url");
                    type = jsonObject2.getInt("type");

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
				// Sent once after the whole array is read, even when it is empty, in which case
				// the grid just shows no items.
				mHandler.sendEmptyMessage(SUCCESS);
		    } catch (JSONException e) {
			    e.printStackTrace();
				mHandler.sendEmptyMessage(FAILED);
		    }
	    }

	private void showAlertDialog(String bt1,String msg) {
		Util.showWarningDialog(getActivity(),1,"",bt1,msg,null);
	}

	private void initView(View rootView) {
        imageView3 = rootView.findViewById(R.id.music_image_3);
        imageView4 = rootView.findViewById(R.id.music_image_4);
        imageView5 = rootView.findViewById(R.id.music_image_5);
        imageView6 = rootView.findViewById(R.id.music_image_6);

	    tongzhi = rootView.findViewById(R.id.tongzhi);
	    callimg = rootView.findViewById(R.id.call_img);
	    lightning = rootView.findViewById(R.id.ligtning);

        imageView3.setOnClickListener(this);
        imageView4.setOnClickListener(this);
        imageView5.setOnClickListener(this);
        imageView6.setOnClickListener(this);
	    tongzhi.setOnClickListener(this);
	    callimg.setOnClickListener(this);
	    lightning.setOnClickListener(this);

        recyclerView = rootView.findViewById(R.id.music_list);

        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new MusicAdapter(this, showBeans);

        recyclerView.setAdapter(adapter);

	    promptDialog = new PromptDialog(getActivity());
    }

	/**
	 * Marked M because the lightning tile leads to Settings.canDrawOverlays, which needs API 23.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	@Override
    public void onClick(View v) {
        // music_image_3, 5 and 6 open the media picker with flags 0, 1 and 2. tongzhi,
        // music_image_4 and call_img each start one screen, and ligtning goes through the overlay
        // permission check.
        switch (v.getId()) {

            case R.id.music_image_3:
	            System.out.println("xihaipp-------1");
	            startMediaSelectActivity(0);
	            break;

			case R.id.tongzhi:
					startActivity(new Intent(getActivity(), FlashActivity.class));
				break;

            case R.id.music_image_4:
                startGetMusicActivity();
                break;

	        case R.id.call_img:
		        startActivity(new Intent(getActivity(), CallImageActivity.class));
		        break;

            case R.id.music_image_5:
                startMediaSelectActivity(1);
                break;

            case R.id.music_image_6:
                startMediaSelectActivity(2);
                break;
			case R.id.ligtning:
				startFloatingService();
				break;
        }
    }

	/**
	 * Settings.canDrawOverlays reports whether the app may draw over other apps. Without that
	 * permission a toast appears and the system page for this package opens under request code 0,
	 * so onActivityResult can check again.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	public void startFloatingService() {
			//6.0 API 23 动态申请悬浮窗权限
			if (!Settings.canDrawOverlays(getContext())) {
				Toast.makeText(getContext(), "当前无权限，请授权", Toast.LENGTH_SHORT).show();
				startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getContext().getPackageName())), 0);
			} else {
				startActivity(new Intent(getActivity(), LightningActivity.class));
			}
	}
	@RequiresApi(api = Build.VERSION_CODES.M)
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The permission is read again on return, whatever resultCode is, and the lightning screen
		// opens only if it is now granted.
		if (requestCode == 0) {
			if (!Settings.canDrawOverlays(getContext())) {
				Toast.makeText(getContext(), "授权失败", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getContext(), "授权成功", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(getActivity(), LightningActivity.class));
			}
		}
	}
	/*
	   * 跳转详情界面
	   */
	public void enterCallshowActivity(final int position) {
			// Positions 0 and 1 always open directly. From position 2 on, the dialog shows while
			// Share.PING is set, Share.OPEN is non-zero and the lock is off. Example: position 3
			// with Share.OPEN = 1 and no lock shows the dialog, and only its negative button opens
			// the detail screen. position must be a valid index into showBeans.
			if (position>1&&Share.PING!=null&&Share.OPEN!=0&&!SharedPreferencesUtil.getLock(getActivity())){
				Util.showDialog(getActivity(),2,Share.MSG1,Share.MSG2,Share.MSG3,Share.MSG4, new CancelListener() {
					@Override
					public void onNegativeEvent() {
						System.out.println("ping---------->1");
						// The callback reads the entry again from showBeans at the captured
						// position, which is why position is final.
						cover_url = showBeans.get(position).getCover_url();
						favourite_count = showBeans.get(position).getFavourite_count();
						name = showBeans.get(position).getName();
						source_id = showBeans.get(position).getSource_id();

						Intent intent = new Intent(getActivity(),CallshowActivity.class);
						intent.putExtra("cover_url",cover_url);
						intent.putExtra("favourite_count",favourite_count);
						intent.putExtra("name",name);
						intent.putExtra("source_id",source_id);
						startActivity(intent);
					}

					@Override
					public void onPositiveEvent() {
						System.out.println("ping---------->2");
						pushApp(getActivity());
						// Stores the lock that the getLock test above reads, so later taps at
						// positions 2 and up skip the dialog while it stays set.
						SharedPreferencesUtil.setLock(getActivity(),true);
					}
				});
			}else{
				cover_url = showBeans.get(position).getCover_url();
				favourite_count = showBeans.get(position).getFavourite_count();
				name = showBeans.get(position).getName();
				source_id = showBeans.get(position).getSource_id();
				// Sends four of the entry's values: source_id as an int extra and the other three
				// as strings.
				Intent intent = new Intent(getActivity(),CallshowActivity.class);
				intent.putExtra("cover_url",cover_url);
				intent.putExtra("favourite_count",favourite_count);
				intent.putExtra("name",name);
				intent.putExtra("source_id",source_id);
				startActivity(intent);
			}

	}
	/**
	 * Looks up the market name configured for Share.MARKET and opens the details page for
	 * Share.PACKAGENAME in that market.
	 */
	public static void pushApp(Activity activity){
		String marketName = PropertiesUtils.getMarketName(activity, Share.MARKET);
		MarketUtils.launchAppDetail(activity,Share.PACKAGENAME, marketName);
	}
    /**
     * 跳转媒体选择界面
     */
    private void startMediaSelectActivity(int  flag) {
        Intent intent = new Intent(getActivity(), MediaSelectActivity.class);
        // flag tells MediaSelectActivity which tile started it, and onClick passes 0, 1 or 2.
        intent.putExtra("flag",flag);
        startActivity(intent);
    }


private void startGetMusicActivity() {
	// Started without extras or a request code, so no result comes back to this fragment.
	Intent intent = new Intent(getActivity(),GetMusicActivity.class);
	startActivity(intent);
}
}
