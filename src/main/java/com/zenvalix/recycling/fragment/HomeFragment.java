/*
 * Builds the home screen: it inflates a layout that holds a tab indicator and a ViewPager, fills
 * the pager with four child fragments and styles the tabs. onCreateView calls initView. initView
 * builds the page list, wraps it in MyFragmentPagerAdapter over the child fragment manager,
 * attaches that adapter to the pager, links the indicator to the pager and then applies the tab
 * style. Page titles come from the home_titles string array and use the same positions as the
 * pages. The optional text argument is read into mContentText in onCreate.
 */
package com.zenvalix.recycling.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvalix.recycling.MyApplication;
import com.zenvalix.recycling.R;
import com.zenvalix.recycling.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import shanyao.tabpagerindictor.TabPageIndicator;

public class HomeFragment extends Fragment implements View.OnClickListener{

    private TabPageIndicator indicator;
    private ViewPager viewPager;

    private List<Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;

    /**
     * Bundle key shared by newInstance, which writes the text argument, and onCreate, which reads
     * it back, including after the framework re-creates the fragment.
     */
    private static final String ARG_SHOW_TEXT = "text";
    private String mContentText;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Passes the text through setArguments rather than a constructor, so the value is still there
     * when the framework re-creates the fragment with its no-argument constructor.
     */
    public static HomeFragment newInstance(String text) {
        HomeFragment f = new HomeFragment();
        Bundle b = new Bundle();
        b.putString(ARG_SHOW_TEXT, text);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was made without newInstance, and mContentText
        // then stays null.
        if (getArguments() != null) {
            mContentText = getArguments().getString(ARG_SHOW_TEXT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);
        return view;
    }

    /**
     * 初始化控件
     * @param rootView
     */
    private void initView(View rootView) {
        indicator = rootView.findViewById(R.id.indicator);
        viewPager = rootView.findViewById(R.id.viewPager);

        //生成Fragment集合
        mFragments = new ArrayList<>(4);
        // The order of the list sets the order of the tabs: position 0 is MusicFragment, 1 is
        // Fragment2, 2 is DynamicFragment and 3 is CategoryFragment. getPageTitle reads
        // home_titles at those same indexes, so the array needs at least four entries.
        mFragments.add(MusicFragment.newInstance(""));
        mFragments.add(Fragment2.newInstance(""));
        mFragments.add(DynamicFragment.newInstance("", ""));
        mFragments.add(CategoryFragment.newInstance(""));

        // The child fragment manager nests the pages under this fragment, so they are saved,
        // restored and destroyed with it rather than with the activity.
        mAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), mFragments);

        //ViewPager关联Adapter
        viewPager.setAdapter(mAdapter);

        //设置viewPager和indicator联动
        indicator.setViewPager(viewPager);

        // Styling is applied after setViewPager, once the indicator is linked to the pager that
        // already has its adapter.
        setTabPagerIndicator();
    }

    /**
     * 设置Indicator样式
     */
    private void setTabPagerIndicator() {
        //指示器模式
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        //指示器颜色
        indicator.setIndicatorColor(Color.parseColor("#850EE2"));
        //指示器高度
        indicator.setIndicatorHeight(5);
        //选中的文字颜色
        indicator.setTextColorSelected(Color.parseColor("#850EE2"));
        //未选中的文字颜色
        indicator.setTextColor(Color.parseColor("#6C737E"));
        //文字大小
        indicator.setTextSize(CommonUtils.sp2px(MyApplication.getContext(), 16.0F));
        //底部线颜色
        indicator.setUnderlineColor(Color.parseColor("#161723"));
    }


    /**
     * Serves pages straight from the list it is given, and a null list gives a count of zero and
     * an empty pager. FragmentPagerAdapter keeps each fragment it has added in the manager, so
     * getItem is only called for a position the first time that page is created.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mList;

        String[] titles;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            mList = list;
            titles = CommonUtils.getStringArray(R.array.home_titles);
        }

        @Override
        public Fragment getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // position runs from 0 to getCount()-1, so titles must hold at least as many entries
            // as mList.
            return titles[position];
        }
    }

    /**
     * Alternative adapter whose page count is the length of the titles array, with each page built
     * on demand by FragmentFactory.createForNoExpand for its position.
     */
    class BasePagerAdapter extends FragmentPagerAdapter {
        String[] titles;

        public BasePagerAdapter(FragmentManager fm){
            super(fm);
            titles = CommonUtils.getStringArray(R.array.home_titles);
        }

        @Override
        public Fragment getItem(int position) {
            return FragmentFactory.createForNoExpand(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
