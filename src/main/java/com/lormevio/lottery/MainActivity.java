package com.lormevio.lottery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.interfaces.BottomTabOnclickListener;
import com.lormevio.lottery.theme.config.TabConfig;
import com.lormevio.receiver.LoginReceiver;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;

import java.util.List;

/**
 * 主界面：底部Tab切换的三个页面（TabConfig给出），位于任务栈底部。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, LoginReceiver.OnLoginCallBack {

    private static final String TAG = "MainActivity";
    /** Tab index of "我的" / "设置". */
    private static final int TAB_USER = 2;
    /** Tab index of the draw results. */
    private static final int TAB_RESULT = 1;

    private List<Fragment> mFragments;
    private LinearLayout mTabBar;
    private int mCurrentTab = -1;
    private boolean mTabShown = false;
    private LoginReceiver mLoginReceiver;

    private BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean connected = Utility.isNetworkAvailable(getApplicationContext());
            // The sticky broadcast delivered at registration repeats the known state; only a
            // change is passed on to the tabs.
            if (connected != WeiCai.isNetworkConnected) {
                WeiCai.isNetworkConnected = connected;
                Logger.debug(TAG, "网络变化：" + connected);
                for (Fragment fragment : mFragments) {
                    if (fragment instanceof BottomTabOnclickListener && fragment.isAdded()) {
                        ((BottomTabOnclickListener) fragment).onNetChange(connected);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AppConfig config = AppConfig.getInstance(getApplicationContext());
        TabConfig tabConfig = TabConfig.create(config.getReadModeUrl(), !config.isReadModeOn());
        tabConfig.loadTabs();
        mFragments = tabConfig.getFragments();
        if (savedInstanceState != null) {
            FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < mFragments.size(); i++) {
                Fragment old = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
                if (old != null) {
                    restored.remove(old);
                }
            }
            restored.commit();
        }
        initTabs(tabConfig.getTabTitles(), tabConfig.getTabIcons(), tabConfig.getTabTextColor());

        mLoginReceiver = new LoginReceiver(this);
        registerReceiver(mLoginReceiver, new IntentFilter(LoginReceiver.ACTION_LOGIN_SUCCESS));
        registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        switchTab(0);
        dealIntent(getIntent());
    }

    private void initTabs(List<String> titles, List<Integer> icons, int textColor) {
        mTabBar = (LinearLayout) findViewById(R.id.main_tab_bar);
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < titles.size(); i++) {
            View tab = inflater.inflate(R.layout.item_main_tab, mTabBar, false);
            ((ImageView) tab.findViewById(R.id.main_tab_icon)).setImageResource(icons.get(i));
            TextView title = (TextView) tab.findViewById(R.id.main_tab_title);
            title.setText(titles.get(i));
            title.setTextColor(getResources().getColorStateList(textColor));
            tab.setTag(i);
            tab.setOnClickListener(this);
            mTabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        dealIntent(intent);
    }

    /**
     * The extras of the screens that open this one: a deep link from IntroActivity, a login
     * (LOGIN_SUCCESS 2 opens "我的"), a push for the draw results, the kami page.
     */
    private void dealIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getIntExtra("LOGIN_SUCCESS", 0) == 2) {
            switchTab(TAB_USER);
        }
        if (intent.getBooleanExtra("pushtoresult", false)) {
            switchTab(TAB_RESULT);
        }
        String pageid = intent.getStringExtra("pageid");
        if (!TextUtils.isEmpty(pageid)) {
            String extend = intent.getStringExtra("extend");
            Utility.gotoPageById(this, "pagetype=Lottery&pageid=" + pageid + "&pagetab=0&pageextend="
                    + (extend == null ? "" : extend), null);
            // Handled once; a recreated screen does not open the page again.
            intent.removeExtra("pageid");
        }
        if (intent.getBooleanExtra("CPS_SHOW_KAMI", false)) {
            Intent kami = new Intent(this, RedActivity.class);
            kami.putExtra("CPS_SHOW_KAMI", true);
            startActivity(kami);
            intent.removeExtra("CPS_SHOW_KAMI");
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            switchTab((Integer) tag);
        }
    }

    /**
     * Shows tab index and hides the one left; the tab left hears onTabClick(false), the tab shown
     * onTabClick(true) once its view exists.
     */
    private void switchTab(int index) {
        if (index < 0 || index >= mFragments.size() || index == mCurrentTab) {
            return;
        }
        Fragment left = mCurrentTab >= 0 ? mFragments.get(mCurrentTab) : null;
        Fragment shown = mFragments.get(index);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (left != null) {
            ft.hide(left);
        }
        if (shown.isAdded()) {
            ft.show(shown);
        } else {
            ft.add(R.id.main_content, shown, String.valueOf(index));
        }
        ft.commitAllowingStateLoss();
        for (int i = 0; i < mTabBar.getChildCount(); i++) {
            mTabBar.getChildAt(i).setSelected(i == index);
        }
        mCurrentTab = index;

        if (left instanceof BottomTabOnclickListener) {
            ((BottomTabOnclickListener) left).onTabClick(false);
        }
        // Before the first onResume the fragment has no view yet; onResume tells it then.
        if (mTabShown) {
            getSupportFragmentManager().executePendingTransactions();
            if (shown instanceof BottomTabOnclickListener) {
                ((BottomTabOnclickListener) shown).onTabClick(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mTabShown) {
            mTabShown = true;
            getSupportFragmentManager().executePendingTransactions();
            Fragment shown = mFragments.get(mCurrentTab);
            if (shown instanceof BottomTabOnclickListener) {
                ((BottomTabOnclickListener) shown).onTabClick(true);
            }
        }
    }

    @Override
    public void onLoginSuccess() {
        for (Fragment fragment : mFragments) {
            if (fragment instanceof LoginReceiver.OnLoginCallBack && fragment.isAdded()) {
                ((LoginReceiver.OnLoginCallBack) fragment).onLoginSuccess();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The root screen: leaving it leaves the app.
        exit();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mLoginReceiver);
        unregisterReceiver(mNetReceiver);
        super.onDestroy();
    }
}
