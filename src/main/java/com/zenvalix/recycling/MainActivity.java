/*
 * Builds the main screen in two stages around a consent dialog. The seven click listeners are
 * wired at once, but the two tab fragments are created only in onYes. Until then showTab ignores
 * taps. On acceptance, onYes loads shared data, starts CallService and adds both fragments to
 * main_container. Switching tabs after that only hides and shows the fragments that already exist.
 * The mine page is a plain view whose visibility is toggled instead of a third fragment. Declining
 * finishes the activity, and the two dialog links open ShowDocActivity with a title.
 */
package com.zenvalix.recycling;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenvalix.recycling.activity.AboutActivity;
import com.zenvalix.recycling.activity.CollectActivity;
import com.zenvalix.recycling.activity.FeedbackActivity;
import com.zenvalix.recycling.activity.MyCallshowActivty;
import com.zenvalix.recycling.activity.ShowDocActivity;
import com.zenvalix.recycling.fragment.HomeFragment;
import com.zenvalix.recycling.fragment.IntroduceFragment;
import com.zenvalix.recycling.service.CallService;
import com.zenvalix.recycling.share.Share;
import com.zenvalix.recycling.util.PermissionsDialog;

/**
 * 启动页：隐私提示同意后，底部三个标签切换首页、美图和我的。
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both stay null until onYes runs. showTab checks homeFragment alone to tell whether they
     * exist.
     */
    private Fragment homeFragment, introduceFragment;
    /**
     * A view inside activity_main rather than a fragment, so it is shown and hidden by visibility,
     * not by a transaction.
     */
    private View minePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        minePage = findViewById(R.id.mine_page);
        // All seven views share this activity as their listener, and onClick tells them apart by
        // id. An id added here needs a matching case there, or its click does nothing.
        int[] ids = {R.id.tab_home, R.id.tab_introduce, R.id.tab_mine, R.id.mine_callshow, R.id.mine_collect, R.id.mine_feedback, R.id.mine_about};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // Anything that needs the user's consent runs in onYes.
        new PermissionsDialog(this, new PermissionsDialog.Callback() {
            @Override
            public void onYinsi() {
                showDoc("隐私政策");
            }

            @Override
            public void onXieyi() {
                showDoc("用户协议");
            }

            @Override
            public void onYes() {
                Share.getData(MainActivity.this);
                // 启动来电服务
                startService(new Intent(MainActivity.this, CallService.class));
                homeFragment = HomeFragment.newInstance("");
                introduceFragment = IntroduceFragment.newInstance("");
                // Each fragment is added once and afterwards only hidden or shown, so it keeps its
                // state across tab switches. Home starts visible because only introduceFragment is
                // hidden here.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.main_container, homeFragment)
                        .add(R.id.main_container, introduceFragment)
                        .hide(introduceFragment)
                        .commit();
            }

            @Override
            public void onNo() {
                finish();
            }
        }).show();
    }

    private void showDoc(String title) {
        startActivity(new Intent(this, ShowDocActivity.class).putExtra(ShowDocActivity.SHOWDOC, title));
    }

    /**
     * 切换标签；shown 为 null 时显示“我的”页。
     */
    private void showTab(Fragment shown) {
        // Guards the hide calls below while the fragments do not exist yet, before consent.
        if (homeFragment == null) {
            return;
        }
        // Both fragments are hidden first, so afterwards at most one is visible. For example,
        // tab_mine passes null, and neither fragment is shown again.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .hide(homeFragment).hide(introduceFragment);
        if (shown != null) {
            transaction.show(shown);
        }
        transaction.commit();
        // The mine page and the fragments exclude each other. showTab(homeFragment) sets it to
        // GONE, and showTab(null) sets it to VISIBLE.
        minePage.setVisibility(shown == null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home:
                showTab(homeFragment);
                break;
            case R.id.tab_introduce:
                showTab(introduceFragment);
                break;
            case R.id.tab_mine:
                showTab(null);
                break;
            case R.id.mine_callshow:
                startActivity(new Intent(this, MyCallshowActivty.class));
                break;
            case R.id.mine_collect:
                startActivity(new Intent(this, CollectActivity.class));
                break;
            case R.id.mine_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.mine_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }
}
