/*
 * Builds the main screen as a TabHost with five tabs, each hosting its own activity through an
 * Intent. onCreate sets the tab layout, then calls addTab once per module in display order. addTab
 * turns each pair of icons into a state-dependent drawable, so a tab indicator swaps its icon when
 * selected.
 */
package com.talvirio.android.southtravel;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.widget.TabHost;

import com.talvirio.android.southtravel.gaosulukuang.ActivityGaoSuLuKuang;
import com.talvirio.android.southtravel.nanfangzixun.ActivitySouthMessage;
import com.talvirio.android.southtravel.usercenter.ActivityUserCenterLogin;
import com.talvirio.android.southtravel.weizhangchaxun.ActivityViolateQuery1;
import com.talvirio.android.southtravel.wodezhoubian.activity.ActivityGuangZhouLuKuang;

/**
 * 功能模块：主界面，每个模块一个标签
 */
public class ActivityMainTab extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any addTab call, since getTabHost reads the TabHost from the content view.
        setContentView(R.layout.main_tab);
        addTab("高速路况", R.drawable.icon_gaosulukuang_noselect, R.drawable.icon_gaosulukuang_select, ActivityGaoSuLuKuang.class);
        addTab("南方资讯", R.drawable.icon_nanfangzixun_noselect, R.drawable.icon_nanfangzixun_select, ActivitySouthMessage.class);
        addTab("违章查询", R.drawable.icon_weizhangchaxun_noselect, R.drawable.icon_weizhangchaxun_select, ActivityViolateQuery1.class);
        addTab("我的周边", R.drawable.icon_wodezhoubian_noselect, R.drawable.icon_wodezhoubian_select, ActivityGuangZhouLuKuang.class);
        addTab("用户中心", R.drawable.iv_usercenter, R.drawable.iv_usercenter_select, ActivityUserCenterLogin.class);
    }

    private void addTab(String label, int icon, int iconSelect, Class<?> activity) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(iconSelect));
        // The empty state set matches every state, and StateListDrawable uses the first match, so
        // it must come after the selected state or the selected icon would never show.
        drawable.addState(new int[0], getResources().getDrawable(icon));
        TabHost tabHost = getTabHost();
        tabHost.addTab(tabHost.newTabSpec(label).setIndicator(label, drawable).setContent(new Intent(this, activity)));
    }
}
