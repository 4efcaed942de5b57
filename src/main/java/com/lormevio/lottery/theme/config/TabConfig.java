/*
 * Holds the tab bar setup for one screen: parallel lists of titles, icon drawables and fragments,
 * plus a text color selector. Callers get an instance from create, must call loadTabs before
 * reading the getters, and then read index i of each list as one tab. isMain selects the main-app
 * tabs whatever the type is. Otherwise type picks one of three themed sets, or a fallback that
 * matches MP. Each loadTabs call builds fresh fragment instances.
 */
package com.lormevio.lottery.theme.config;

import android.support.v4.app.Fragment;

import com.lormevio.lottery.FragmentBuyCenter;
import com.lormevio.lottery.FragmentFinder;
import com.lormevio.lottery.R;
import com.lormevio.lottery.theme.fragment.ThemeHomeFragment;
import com.lormevio.lottery.theme.fragment.ThemeSettingFragment;
import com.lormevio.lottery.theme.fragment.ThemeWebViewFragment;
import com.lormevio.lottery.user.fragment.UserCenterFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * fragment的切换配置类
 */

public class TabConfig {

    private String type;
    private boolean isMain;
    private List<Integer> tabIcons;
    /**
     * Null until loadTabs runs. It is set from Arrays.asList, so it is fixed-size and adding to it
     * throws UnsupportedOperationException.
     */
    private List<String> tabTitles;
    private List<Fragment> fragments;
    /**
     * A color resource id, 0 until loadTabs runs.
     */
    private int tabTextColor;

    /**
     * 获得实例
     */
    public static TabConfig create(String type, boolean isMain) {
        return new TabConfig(type, isMain);
    }

    private List<Integer> tabIds;

    private TabConfig(String type, boolean isMain) {
        this.type = type;
        this.isMain = isMain;
        tabIds = new ArrayList<>(4);
        // A capacity of 4 leaves room for the three entries each loadTabs branch adds.
        fragments = new ArrayList<>(4);
        tabIcons = new ArrayList<>(4);
    }

    public int getTabTextColor() {
        return tabTextColor;
    }

    public List<String> getTabTitles() {
        return tabTitles;
    }

    public List<Integer> getTabIcons() {
        return tabIcons;
    }

    public List<Integer> getTabIds() {
        return tabIds;
    }

    /**
     * Returns the live internal list, which the next loadTabs call clears and refills.
     */
    public List<Fragment> getFragments() {
        return fragments;
    }

    /**
     * 装载tab
     */
    public void loadTabs() {
        // Clearing first makes repeated calls replace the tabs; without it, a second call would
        // leave six fragments and six icons.
        if (!tabIds.isEmpty()) {
            tabIds.clear();
        }
        if (!fragments.isEmpty()) {
            fragments.clear();
        }
        if (!tabIcons.isEmpty()) {
            tabIcons.clear();
        }

        // isMain is checked before type, so create("JC", true) still yields the main tabs.
        if (isMain) {

            tabTitles = Arrays.asList("首页", "开奖结果", "我的");
            tabTextColor = R.color.tab_main_text_selector;
            fragments.add(FragmentBuyCenter.newInstance());
            fragments.add(FragmentFinder.newInstance());
            fragments.add(UserCenterFragment.newInstance());

            tabIcons.add(R.drawable.tab_home_selector);
            tabIcons.add(R.drawable.tab_finder_selector);
            tabIcons.add(R.drawable.tab_user_selector);

        } else {

            // Case-sensitive match, unlike LotteryTypeChecker: "mp" or null fall through to the
            // final else, which repeats the MP setup.
            if ("MP".equals(type)) {

                tabTitles = Arrays.asList("首页", "开奖结果", "设置");
                tabTextColor = R.color.tab_main_text_selector_manpin;
                fragments.add(ThemeHomeFragment.newInstance());
                fragments.add(FragmentFinder.newInstance());
                fragments.add(ThemeSettingFragment.newInstance());

                tabIcons.add(R.drawable.tab_home_selector_manpin);
                tabIcons.add(R.drawable.tab_result_selector_manpin);
                tabIcons.add(R.drawable.tab_setting_selector_manpin);

            } else if ("KP".equals(type)) {

                tabTitles = Arrays.asList("首页", "开奖", "设置");
                tabTextColor = R.color.tab_main_text_selector_kuaipin;
                fragments.add(ThemeHomeFragment.newInstance());
                fragments.add(FragmentFinder.newInstance());
                fragments.add(ThemeSettingFragment.newInstance());

                tabIcons.add(R.drawable.tab_home_selector_kuaipin);
                tabIcons.add(R.drawable.tab_result_selector_kuaipin);
                tabIcons.add(R.drawable.tab_setting_selector_kuaipin);

            } else if ("JC".equals(type)) {

                tabTitles = Arrays.asList("首页", "比分", "设置");
                tabTextColor = R.color.tab_main_text_selector_jigncai;
                fragments.add(ThemeHomeFragment.newInstance());
                // The middle tab here is a web page fragment titled with the same label as the
                // tab, not FragmentFinder.
                fragments.add(ThemeWebViewFragment.newInstance("比分", "http://live.m.500.com/home/zq/jczq/cur?render=local"));
                fragments.add(ThemeSettingFragment.newInstance());

                tabIcons.add(R.drawable.tab_home_selector_jingcai);
                tabIcons.add(R.drawable.tab_result_selector_jingcai);
                tabIcons.add(R.drawable.tab_setting_selector_jingcai);

            } else {
                tabTitles = Arrays.asList("首页", "开奖结果", "设置");
                tabTextColor = R.color.tab_main_text_selector_manpin;
                fragments.add(ThemeHomeFragment.newInstance());
                fragments.add(FragmentFinder.newInstance());
                fragments.add(ThemeSettingFragment.newInstance());

                tabIcons.add(R.drawable.tab_home_selector_manpin);
                tabIcons.add(R.drawable.tab_result_selector_manpin);
                tabIcons.add(R.drawable.tab_setting_selector_manpin);

            }
        }
    }
}
