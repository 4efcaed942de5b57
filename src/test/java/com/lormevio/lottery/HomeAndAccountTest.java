package com.lormevio.lottery;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.database.BannerControl;
import com.lormevio.database.DbHelper;
import com.lormevio.database.LotteryDescControl;
import com.lormevio.database.LotteryOffsaleControl;
import com.lormevio.database.LotteryQiShuBeiShuControl;
import com.lormevio.database.LotteryRecordControl;
import com.lormevio.database.UserNameRecordControl;
import com.lormevio.lottery.drawmoney.activity.DrawMoneyBindingActivity;
import com.lormevio.lottery.user.activity.AboutUsActivity;
import com.lormevio.lottery.user.activity.NewLoginActivity;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.testing.Backend;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.AppStackManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A2, A5 (start), B6 (theme 设置), C6 and C11 (account): the jobs the other start and account tests leave. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndAccountTest {

    private static final String KEFU = "/user/get_service_hotline.go";

    private Application app;
    private AppConfig config;
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        Backend.resetSingletons(AppConfig.class, DbHelper.class, BannerControl.class, LotteryRecordControl.class,
                LotteryQiShuBeiShuControl.class, LotteryDescControl.class, LotteryOffsaleControl.class,
                UserNameRecordControl.class, AppStackManager.class);
        app = RuntimeEnvironment.getApplication();
        // As DebugActivity points the app at a server: no domain list from the net.
        app.getSharedPreferences("Userinfo", 0).edit()
                .putString(IntroActivity.NOT_CHANGE_DOMAIN, IntroActivity.NOT_CHANGE_DOMAIN).commit();
        backend = new Backend().pointAppAt(app);
        config = AppConfig.getInstance(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The screen stack and the count of resumed screens are static: screens of earlier tests count.
        ((List<?>) field("mActivityStack").get(null)).clear();
        field("mLiveActivityNum").setInt(null, 0);
        UserCenterFragment.userCenterInfo = null;
        UserCenterFragment.needRefresh = false; // set by earlier tests' logins and payments
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Field field(String name) throws Exception {
        Field field = BaseActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** A2: a lotterystartapp link's pageid and extend reach MainActivity, which opens that lottery's play. */
    @Test
    public void webLinkOpensTheLotteryItNames() throws Exception {
        app.getSharedPreferences("Userinfo", 0).edit().putBoolean("has_jump_main", true)
                .putBoolean("first_in37", false).commit();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lotterystartapp://open?pageid=01&extend=1DAN"));
        Robolectric.buildActivity(IntroActivity.class, link).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("01", main.getStringExtra("pageid"));
        assertEquals("1DAN", main.getStringExtra("extend"));

        Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(DoubleChromosphereActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("01", page.getStringExtra("key_type"));
        assertEquals("1", page.getStringExtra("PAGEJUMP_LOTTERY_PLAY_POS"));
        assertTrue(page.getBooleanExtra("PAGEJUMP_LOTTERY_PLAY_ISDANGUAN", false));
    }

    /** A3: a banner from the start info, kept by BannerControl, opens the page its link names. */
    @Test
    public void bannerOpensThePageItLinksTo() throws Exception {
        app.getSharedPreferences("Userinfo", 0).edit().putBoolean("has_jump_main", true)
                .putBoolean("first_in37", false).commit();
        backend.reply("/trade/start.go", "<Resp code=\"0\" desc=\"\"><ban title=\"预测\" src=\"/b.png\""
                + " link=\"/app?pagetype=Common&amp;pageid=51&amp;pagetab=0&amp;pageextend=\"/></Resp>");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class))
                .setup().get();
        final ViewPager banners = main.findViewById(R.id.buycenter_banner_pager);
        assertTrue(Backend.runUntil(() -> banners.findViewById(R.id.banner_img) != null));
        assertTrue(Backend.runUntil(() -> {
            banners.findViewById(R.id.banner_img).performClick();
            Intent page = shadowOf(app).getNextStartedActivity();
            return page != null && ForecastActivity.class.getName().equals(page.getComponent().getClassName());
        }));
    }

    /** A5: back from the background the kefu info is fetched again, but not twice within 5 minutes. */
    @Test
    public void returnFromBackgroundRefreshesKefuInfoAtMostEveryFiveMinutes() throws Exception {
        backend.reply(KEFU, "<Resp code=\"0\" desc=\"\"><row desc=\"在线客服\" phoneNo=\"4000000000\""
                + " url=\"http://127.0.0.1/kefu\"/></Resp>");
        SharedPreferences info = app.getSharedPreferences("AppStartInfo", 0);
        ActivityController<AboutUsActivity> about = Robolectric.buildActivity(AboutUsActivity.class,
                new Intent(app, AboutUsActivity.class)).setup();
        about.pause().stop().restart().start().resume();
        // The url is the last of the three values stored.
        assertTrue(Backend.runUntil(() -> info.getString("kefu_url", null) != null));
        assertEquals("4000000000", info.getString("kefu_phone", null));
        assertTrue(config.getKefuUrl().startsWith("http://127.0.0.1/kefu?"));
        assertEquals(1, count(KEFU));

        about.pause().stop().restart().start().resume();
        long end = System.currentTimeMillis() + 500;
        Backend.runUntil(() -> System.currentTimeMillis() > end);
        assertEquals(1, count(KEFU));

        info.edit().putLong("last_update_kefu_msg_time", System.currentTimeMillis() - 6 * 60 * 1000).commit();
        about.pause().stop().restart().start().resume();
        assertTrue(Backend.runUntil(() -> count(KEFU) == 2));
    }

    /** B6: in read mode 设置 offers a stored newer version, whose dialog opens its download; kefu and notices rows open. */
    @Test
    public void themeSettingsOfferTheUpgradeAndOpenKefuAndNotices() throws Exception {
        config.setReadModeOn(true);
        config.setReadModeUrl("MP");
        app.getSharedPreferences("AppStartInfo", 0).edit().putInt("APP_UPGRADE_VERSION", 1000)
                .putString("APP_UPGRADE_URL", "http://127.0.0.1/app.apk").putString("APP_UPGRADE_CONTENT", "修复若干问题")
                .putString("APP_UPGRADE_TYPE", "1").putString("kefu_url", "http://127.0.0.1/kefu").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class))
                .setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(2).performClick();
        assertEquals("发现新版本", ((TextView) main.findViewById(R.id.setting_version_check_hint)).getText().toString());

        main.findViewById(R.id.setting_version_check_rl).performClick();
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(texts(upgrade.getWindow().getDecorView()).contains("修复若干问题"));
        find(upgrade.getWindow().getDecorView(), "立即升级").performClick();
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/app.apk", download.getDataString());

        main.findViewById(R.id.setting_service_rl).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("http://127.0.0.1/kefu?"));
        main.findViewById(R.id.setting_news_rl).performClick();
        assertEquals(NewsMsgActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** C6: name and password are checked here, the server checks the name, then the phone step gets both. */
    @Test
    public void registerWithUserNameChecksThenGoesToPhoneBinding() throws Exception {
        backend.reply("/user/checkUserNick.go", "<Resp code=\"0\" desc=\"\"/>");
        ActivityController<NewRegisterActivity> controller = Robolectric.buildActivity(NewRegisterActivity.class,
                new Intent(app, NewRegisterActivity.class).putExtra(NewRegisterActivity.TYPE_PHONE_REGISTER, 1))
                .setup();
        NewRegisterActivity register = controller.get();
        EditText name = (EditText) register.findViewById(R.id.et_username);
        EditText pwd = (EditText) register.findViewById(R.id.et_mima);
        View submit = register.findViewById(R.id.confirm);
        name.setText("ab1");
        pwd.setText("abc12345");
        submit.performClick();
        assertEquals(app.getString(R.string.user_name_ilegal), ShadowToast.getTextOfLatestToast());
        name.setText("lucky88");
        pwd.setText("abc 12");
        submit.performClick();
        assertEquals(app.getString(R.string.user_pwd_illegal), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().isEmpty());

        pwd.setText("abc12345");
        submit.performClick();
        assertTrue(Backend.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals("lucky88", backend.last("/user/checkUserNick.go").form.get("nickid"));
        Intent bind = shadowOf(app).getNextStartedActivity();
        assertEquals(RegisterBindMobileActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("lucky88", bind.getStringExtra("nickname"));
        assertEquals("abc12345", bind.getStringExtra("pwd"));

        // The screen is left while the name is checked: the late reply starts nothing.
        submit.performClick();
        controller.pause().stop().destroy();
        assertTrue(Backend.runUntil(() -> backend.requests().size() == 2));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** C11: logged out a row opens the login screen; logged in the rows open their screens, recharge only when allowed. */
    @Test
    public void myAccountRowsNeedALogin() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null); // no summary load while logged out
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup();
        MainActivity main = controller.get();
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(2).performClick();
        main.findViewById(R.id.usercenter_money_rl).performClick();
        assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("FromLotteryTab", false));

        // Back from a login: the summary loads (ID card bound, no bank card).
        shadowOf(cm).setActiveNetworkInfo(wifi);
        config.saveAtlCredentials("tok9", "app9");
        backend.reply("/user/mlotteryNew.go", "<Resp code=\"0\" desc=\"\"><user uid=\"zhang3\" usermoney=\"10\""
                + " idcard=\"110105********002X\" realname=\"张三\" bankcard=\"\"/></Resp>");
        UserCenterFragment.needRefresh = true;
        controller.pause().resume();
        assertTrue(Backend.runUntil(() -> UserCenterFragment.userCenterInfo != null));

        main.findViewById(R.id.usercenter_money_rl).performClick();
        assertEquals(AccountDetailActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.usercenter_drawmoney).performClick();
        Intent bindCard = shadowOf(app).getNextStartedActivity();
        assertEquals(DrawMoneyBindingActivity.class.getName(), bindCard.getComponent().getClassName());
        assertEquals("张三", bindCard.getStringExtra("hosterName"));

        config.setChargeControl(false);
        main.findViewById(R.id.usercenter_recharge).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("系统升级中"));
        assertNull(shadowOf(app).getNextStartedActivity());
        config.setChargeControl(true);
        main.findViewById(R.id.usercenter_recharge).performClick();
        Intent recharge = shadowOf(app).getNextStartedActivity();
        assertEquals(DingDanActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals(21, recharge.getIntExtra("key_dingdan_source", 0));
    }

    /** 网络访问失败: offline, pulling 更多彩种 opens the prompt with the start-up config's hotline; 返回 closes it. */
    @Test
    public void offlineRefreshOpensNetworkErrorPromptWithHotline() throws Exception {
        app.getSharedPreferences("AppStartInfo", 0).edit().putString("kefu_phone", "4000000000").commit();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MoreLotteryActivity.class).setup().get().onRefresh();
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(NetWorkErrorPromptActivity.class.getName(), prompt.getComponent().getClassName());
        NetWorkErrorPromptActivity screen = Robolectric.buildActivity(NetWorkErrorPromptActivity.class, prompt).setup().get();
        assertEquals("4000000000", ((TextView) screen.findViewById(R.id.network_no_phone)).getText().toString());
        screen.findViewById(R.id.label_center).performClick();
        assertTrue(screen.isFinishing());
    }

    private int count(String path) {
        return (int) backend.requests().stream().filter(r -> r.path.endsWith(path)).count();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        View found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
