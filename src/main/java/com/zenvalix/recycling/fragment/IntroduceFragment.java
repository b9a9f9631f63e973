/*
 * Shows four image tiles, each of which opens a photo picker, and forwards the picked result to
 * ResultActivity. Tapping a tile stores its number, 1 to 4, in flag and calls getOnPicture.
 * getOnPicture either shows a dialog first or goes straight to the picker, passing flag and the
 * camera parameters that initParam set up. The dialog appears only while Share.PING is set,
 * Share.OPEN is non-zero and the stored lock is off. Its positive button opens the market page
 * through pushApp and sets that lock. The picker's reply comes back through onActivityResult under
 * request code 200.
 */
package com.zenvalix.recycling.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.zenvalix.recycling.R;
import com.zenvalix.recycling.activity.ResultActivity;
import com.zenvalix.recycling.share.Share;
import com.zenvalix.recycling.util.CancelListener;
import com.zenvalix.recycling.util.MarketUtils;
import com.zenvalix.recycling.util.PropertiesUtils;
import com.zenvalix.recycling.util.SharedPreferencesUtil;
import com.zenvalix.recycling.util.Util;

public class IntroduceFragment extends Fragment implements View.OnClickListener {
	private static final String ARG_SHOW_TEXT = "text";
	private String mContentText;
	/**
	 * Tile number sent to the picker as the "flag" extra. It starts at 1 and onClick only sets 1
	 * to 4, so the flag>0 test in getOnPicture holds on every path shown.
	 */
	private int flag = 1;
	private ImageView imageView3;
	private ImageView imageView4;
	private ImageView imageView5;
	private ImageView imageView6;
	/*
	 * 三方相机sdk 配置参数
	 */
	private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
	/*
	 * fragment实例
	 */
	public static IntroduceFragment newInstance(String text) {
		IntroduceFragment f = new IntroduceFragment();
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_interduce, container, false);
		// initParam runs before initView, so the picker parameters are in place before any tile
		// can be tapped.
		initParam();
		initView(view);
		return view;
	}
	/*
	 * 初始化界面组件
	 */
	private void initView(View view) {
		imageView3 = view.findViewById(R.id.image_3);
		imageView4 = view.findViewById(R.id.image_4);
		imageView5 = view.findViewById(R.id.image_5);
		imageView6 = view.findViewById(R.id.image_6);
		imageView3.setOnClickListener(this);
		imageView4.setOnClickListener(this);
		imageView5.setOnClickListener(this);
		imageView6.setOnClickListener(this);

	}
	/*
	 * 初始化相机参数
	 */
	public void initParam(){
		// Picker settings are single selection, camera entry hidden, filter step on, crop step off
		// and at most one image. The same object is sent with every launch, so a change here
		// applies to all four tiles.
		mCameraSdkParameterInfo.setSingle_mode(true);
		mCameraSdkParameterInfo.setShow_camera(false);
		mCameraSdkParameterInfo.setFilter_image(true);
		mCameraSdkParameterInfo.setCroper_image(false);
		mCameraSdkParameterInfo.setMax_image(1);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_3:
			flag = 1;
			getOnPicture();
			break;
		case R.id.image_4:
			flag = 2;
			getOnPicture();
			break;
		case R.id.image_5:
			flag = 3;
			getOnPicture();
			break;
		case R.id.image_6:
			flag = 4;
			getOnPicture();
			break;
		}
	}
	/*
	 * 启动选图界面
	 */
	public void getOnPicture() {
		// Example: with Share.PING non-null, Share.OPEN = 1 and no stored lock, the dialog shows.
		// If either share value is unset, or the lock is stored, the else branch opens the picker
		// directly.
		if (flag>0&&Share.PING!=null&&Share.OPEN!=0&&!SharedPreferencesUtil.getLock(getActivity())){
			Util.showDialog(getActivity(),2,Share.MSG1,Share.MSG2,Share.MSG3,Share.MSG4, new CancelListener() {
				@Override
				public void onNegativeEvent() {
					System.out.println("ping---------->1");
					// The negative button still opens the picker, with the same intent the else
					// branch builds.
					Intent cameraPickIntent = new Intent();
					cameraPickIntent.setClassName(getActivity(),
							"com.muzhi.camerasdk.PhotoPickActivity");
					Bundle extras = new Bundle();
					extras.putInt("flag", flag);
					extras.putSerializable("extra_camerasdk_parameter",
							mCameraSdkParameterInfo);
					cameraPickIntent.putExtras(extras);
					startActivityForResult(cameraPickIntent, 200);
				}

				@Override
				public void onPositiveEvent() {
					System.out.println("ping---------->2");
					pushApp(getActivity());
					// Stores the lock that the getLock test above reads, so later taps skip the
					// dialog while it stays set.
					SharedPreferencesUtil.setLock(getActivity(),true);
				}
			});
		}else{
			Intent cameraPickIntent = new Intent();
			cameraPickIntent.setClassName(getActivity(),
					"com.muzhi.camerasdk.PhotoPickActivity");
			Bundle extras = new Bundle();
			extras.putInt("flag", flag);
			extras.putSerializable("extra_camerasdk_parameter",
					mCameraSdkParameterInfo);
			cameraPickIntent.putExtras(extras);
			// Request code 200 ties this launch to the check in onActivityResult.
			startActivityForResult(cameraPickIntent, 200);
		}


	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any reply under code 200 that carries data is forwarded whatever resultCode is, and all
		// of the reply's extras are copied onto the ResultActivity intent. A null data starts
		// nothing.
		if (requestCode == 200) {
			if (data != null) {
				Intent intent = new Intent(getActivity(), ResultActivity.class);
				intent.putExtras(data.getExtras());
				startActivity(intent);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Looks up the market name configured for Share.MARKET and opens the details page for
	 * Share.PACKAGENAME in that market.
	 */
	public static void pushApp(Activity activity){
		String marketName = PropertiesUtils.getMarketName(activity, Share.MARKET);
		MarketUtils.launchAppDetail(activity,Share.PACKAGENAME, marketName);
	}
}
