package com.lormevio.lottery;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.data.LotteryRecord;
import com.lormevio.database.BannerControl;
import com.lormevio.database.DbHelper;
import com.lormevio.database.LotteryDescControl;
import com.lormevio.database.LotteryOffsaleControl;
import com.lormevio.database.LotteryQiShuBeiShuControl;
import com.lormevio.database.LotteryRecordControl;
import com.lormevio.testing.Backend;
import com.lormevio.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1 + A3: the splash hands on to the main screen, or to betting for a pick from another app. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static final String CHARGE = "/trade/checkActivityBanStatus.go";

    private Application app;
    private Backend backend;
    private ActivityController<IntroActivity> intro;

    @Before
    public void setUp() throws Exception {
        Backend.resetSingletons(AppConfig.class, DbHelper.class, BannerControl.class,
                LotteryRecordControl.class, LotteryQiShuBeiShuControl.class, LotteryDescControl.class,
                LotteryOffsaleControl.class);
        app = RuntimeEnvironment.getApplication();
        // As DebugActivity points the app at a server: no domain list from the net.
        app.getSharedPreferences("Userinfo", 0).edit()
                .putString(IntroActivity.NOT_CHANGE_DOMAIN, IntroActivity.NOT_CHANGE_DOMAIN).commit();
        backend = new Backend().pointAppAt(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The app's own screen stack is static: screens left open by earlier tests would count
        // as "opened before the splash".
        Field stack = BaseActivity.class.getDeclaredField("mActivityStack");
        stack.setAccessible(true);
        ((List<?>) stack.get(null)).clear();
    }

    @After
    public void tearDown() {
        if (intro != null) {
            intro.destroy();
        }
        backend.stop();
    }

    private void returningDevice() {
        app.getSharedPreferences("Userinfo", 0).edit().putBoolean("has_jump_main", true)
                .putBoolean("first_in37", false).commit();
    }

    private Intent start(Intent intent) {
        intro = Robolectric.buildActivity(IntroActivity.class, intent).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent after(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void returningDeviceOpensMainAfterTheSplashWithoutWaitingForChargeControl() throws Exception {
        returningDevice();
        assertNull(start(new Intent(app, IntroActivity.class)));
        assertNull(after(2000));
        Intent main = after(1000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(intro.get().isFinishing());
    }

    @Test
    public void firstRunWaitsForTheChargeControlReplyThenOpensMain() throws Exception {
        // No reply (404, what=2): the request-error dialog, and the splash stays.
        assertNull(start(new Intent(app, IntroActivity.class)));
        assertTrue(Backend.runUntil(() -> ShadowDialog.getLatestDialog() != null));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("网络不给力，请稍后再试"));
        assertNull(after(5000));
        assertFalse(app.getSharedPreferences("Userinfo", 0).getBoolean("has_jump_main", false));

        backend.reply(CHARGE, "<Resp code=\"0\" desc=\"\"><adBanActivity switch=\"0\"/>"
                + "<readMode switch=\"0\" url=\"\"/></Resp>");
        intro.destroy();
        assertNull(start(new Intent(app, IntroActivity.class)));
        assertTrue(Backend.runUntil(() -> backend.last(CHARGE) != null
                && AppConfig.getInstance(app).isChargeControlOn()));
        // The reply's message reaches the splash a moment after the setting is stored.
        final Intent[] main = new Intent[1];
        assertTrue(Backend.runUntil(() -> (main[0] = after(500)) != null));
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        assertTrue(app.getSharedPreferences("Userinfo", 0).getBoolean("has_jump_main", false));
    }

    @Test
    public void numberPickFromAnotherAppIsSavedAndOpensBetting() throws Exception {
        returningDevice();
        Intent pick = new Intent(app, IntroActivity.class).putExtra(IntroActivity.LORMEVIO_GID, "06")
                .putExtra(IntroActivity.LORMEVIO_GID_PLAY, "hezhi").putExtra(IntroActivity.LORMEVIO_CONTENT, "1,2,3");
        Intent next = start(pick);
        assertEquals(TouzhuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("06", next.getStringExtra("key_type"));
        assertEquals("hezhi", next.getStringExtra("key_play_type"));
        assertTrue(next.getBooleanExtra("from_home_page", false));

        List<LotteryRecord> records = LotteryRecordControl.getInstance(app).getRecords("06");
        assertEquals(1, records.size());
        assertEquals("1 2 3", records.get(0).getNumbers());
        assertEquals(3, records.get(0).getNumberCount());
        assertEquals("和值", records.get(0).getPlayName());
        assertFalse(intro.get().getIntent().hasExtra(IntroActivity.LORMEVIO_CONTENT));
    }

    /** A1 read mode + B1: type MP opens the theme home, whose grid opens rule pages and trends; no type opens the read-mode page. */
    @Test
    public void readModeOpensTheThemeHomeOrTheReadModePage() throws Exception {
        backend.reply(CHARGE, "<Resp code=\"0\" desc=\"\"><readMode switch=\"1\" url=\"MP\"/></Resp>");
        start(new Intent(app, IntroActivity.class));
        assertTrue(Backend.runUntil(() -> AppConfig.getInstance(app).isReadModeOn()));
        Intent next = after(3000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = home.get();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tab_bar);
        assertEquals("设置", ((TextView) tabs.getChildAt(2).findViewById(R.id.main_tab_title)).getText().toString());
        GridView grid = (GridView) main.findViewById(R.id.home_grid);
        grid.performItemClick(null, 0, 0);
        Intent rule = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), rule.getComponent().getClassName());
        assertTrue(rule.getStringExtra("key_dingdan_chongzhi_wap_url").contains("/lotteryrules/ssq.html?from=android"));
        grid.performItemClick(null, 1, 1);
        Intent trend = shadowOf(app).getNextStartedActivity();
        assertEquals(LottoTrendActivity.class.getName(), trend.getComponent().getClassName());
        assertEquals("01", trend.getStringExtra("TREND_LOTTERY_PID"));
        home.destroy();

        backend.reply(CHARGE, "<Resp code=\"0\" desc=\"\"><readMode switch=\"1\" url=\"\"/></Resp>");
        intro.destroy();
        app.getSharedPreferences("Userinfo", 0).edit().putBoolean("has_jump_main", false).commit();
        assertNull(start(new Intent(app, IntroActivity.class)));
        assertTrue(Backend.runUntil(() -> AppConfig.getInstance(app).getReadModeUrl().isEmpty()));
        Intent page = after(3000);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/readMode/readmode.html", page.getStringExtra("key_dingdan_chongzhi_wap_url"));
        assertTrue(page.getBooleanExtra("is_read_mode", false));
    }

    /** A4: a linked splash image opens its link; a start offline offers the system settings. */
    @Test
    public void splashAdOpensItsLinkAndOfflineStartOffersSettings() throws Exception {
        returningDevice();
        app.getSharedPreferences("AppStartInfo", 0).edit().putString("image_link", "http://127.0.0.1/ad").commit();
        start(new Intent(app, IntroActivity.class));
        intro.get().findViewById(R.id.intro_img).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/ad", web.getStringExtra("key_dingdan_chongzhi_wap_url"));
        assertTrue(intro.get().isFinishing());
        assertNull(after(3000)); // and the splash's jump does not open MainActivity over it
        intro.destroy();

        app.getSharedPreferences("Userinfo", 0).edit().putBoolean("has_jump_main", false).commit();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(start(new Intent(app, IntroActivity.class)));
        View settings = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了");
        settings.performClick();
        assertEquals("android.settings.SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        assertNull(after(5000));
    }

    /** B4 + D: offline the home tab shows the empty view; back online it loads the list and its pools. */
    @Test
    public void homeLoadsTheLotteryListWhenTheNetworkComesBack() throws Exception {
        // The start info lists 双色球 with its info line; the index gives its pool.
        backend.reply("/trade/start.go", "<Resp code=\"0\" desc=\"\"><lot gid=\"01\" index=\"1\" ishow=\"0\" idisplay=\"1\"/></Resp>")
                .reply("/data/app/index_desc.xml", "<Resp code=\"0\" desc=\"\"><row gid=\"01\" pools=\"8亿\"/></Resp>");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class))
                .setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptyview).getVisibility());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(cm).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ListView list = (ListView) main.findViewById(R.id.buycenter_list);
        assertTrue(Backend.runUntil(() -> rows(list).contains("奖池 : 8亿")));
        assertEquals(View.GONE, main.findViewById(R.id.emptyview).getVisibility());
        // The refresh has ended: the list's pull-to-refresh header (row 0) takes no room.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        assertEquals(0, list.getChildAt(0).getHeight());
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

    private static String rows(ListView list) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            all.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return all.toString();
    }

    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        } else if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
