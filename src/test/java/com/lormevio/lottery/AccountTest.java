package com.lormevio.lottery;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lormevio.database.DbHelper;
import com.lormevio.database.UserNameRecordControl;
import com.lormevio.lottery.user.activity.AboutUsActivity;
import com.lormevio.lottery.user.activity.DebugActivity;
import com.lormevio.lottery.user.activity.IdentityCardBindingActivity;
import com.lormevio.lottery.user.activity.LotteryRecordActivity;
import com.lormevio.lottery.user.activity.NewLoginActivity;
import com.lormevio.lottery.user.activity.PasswordSetActivity;
import com.lormevio.lottery.user.activity.SystemSettingActivity;
import com.lormevio.lottery.user.fragment.UserCenterFragment;
import com.lormevio.testing.Backend;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs (C): log in, register, reset a password, 我的, records, log out, bind an ID card. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final String LOGIN = "/user/mlogin.go";
    private static final String USER_INFO = "/user/mlotteryNew.go";

    private Application app;
    private AppConfig config;
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        Backend.resetSingletons(AppConfig.class, DbHelper.class, UserNameRecordControl.class);
        app = RuntimeEnvironment.getApplication();
        backend = new Backend().pointAppAt(app);
        config = AppConfig.getInstance(app);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** C1: a refused password keeps the screen; the right one stores the token and closes it with RESULT_OK. */
    @Test
    public void logInWithNameAndPassword() throws Exception {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class,
                new Intent(app, NewLoginActivity.class)).setup().get();
        // No saved name: the intro panel first, its 登录 shows the form.
        login.findViewById(R.id.new_login_login).performClick();
        ((EditText) login.findViewById(R.id.login_name_edt)).setText("zhang3");
        ((EditText) login.findViewById(R.id.login_pwd_edt)).setText("abc12345");

        backend.reply(LOGIN, "<Resp code=\"1011\" desc=\"密码错误，还可尝试4次\"/>");
        login.findViewById(R.id.new_login_submit).performClick();
        assertTrue(Backend.runUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(app.getString(R.string.login_failed_pwderror), ShadowToast.getTextOfLatestToast());
        Map<String, String> form = backend.last(LOGIN).form;
        assertEquals("zhang3", form.get("uid"));
        // the password goes as the MD5 of itself and the app's salt
        assertEquals("743adb062dabeb6686d8c99d1eaa3a99", form.get("pwd"));
        assertEquals("", config.getAtlToken());
        assertFalse(login.isFinishing());

        backend.reply(LOGIN, "<Resp code=\"0\" desc=\"\" accesstoken=\"tok9\" appid=\"app9\"/>");
        login.findViewById(R.id.new_login_submit).performClick();
        assertTrue(Backend.runUntil(() -> texts(ShadowDialog.getLatestDialog()).contains("登录成功")));
        assertEquals("tok9", config.getAtlToken());
        assertEquals("app9", config.getAtlAppId());
        assertEquals("zhang3", config.getUserName());
        // The password is kept in the form the server got.
        assertEquals(backend.last(LOGIN).form.get("pwd"), config.getUserPwd());

        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(Backend.runUntil(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    /** C17: another app asks for the account; logged out, the login screen comes first, then the token goes back. */
    @Test
    public void anotherAppGetsTheTokenAfterALogin() throws Exception {
        Activity authorise = Robolectric.buildActivity(ThirdPartLoginActivity.class,
                new Intent(app, ThirdPartLoginActivity.class).putExtra("appname", "Demo")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(authorise).getNextStartedActivityForResult().intent;
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(27, login.getIntExtra("login_source", 0));

        config.saveAtlCredentials("tok9", "app9");
        shadowOf(authorise).receiveResult(login, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(authorise.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(authorise).getResultCode());
        assertEquals("tok9", shadowOf(authorise).getResultIntent().getStringExtra("token"));
        assertEquals("app9", shadowOf(authorise).getResultIntent().getStringExtra("appid"));
    }

    /** D + C10: after a login MainActivity opens on 我的, which loads and shows the account summary. */
    @Test
    public void mainOpensMyAccountWithItsSummary() throws Exception {
        config.saveAtlCredentials("tok9", "app9");
        backend.reply(USER_INFO, "<Resp code=\"0\" desc=\"\"><user uid=\"zhang3\" usermoney=\"1234.5\""
                + " redpacketmoney=\"8\" isdl=\"0\"/></Resp>");
        MainActivity main = openMyAccount();
        assertTrue(((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(2).isSelected());
        TextView name = (TextView) main.findViewById(R.id.usercenter_header_username);
        assertTrue(Backend.runUntil(() -> "zhang3".equals(name.getText().toString())));
        // every form request carries the session and the app's fixed fields
        Map<String, String> form = backend.last(USER_INFO).form;
        assertEquals("tok9/app9/1/1", form.get("accesstoken") + "/" + form.get("appid") + "/" + form.get("logintype")
                + "/" + form.get("mtype"));
        assertEquals(config.getSourceKey(), form.get("source"));
        assertEquals(config.getOsVersion(), form.get("osversion"));
        assertTrue(form.containsKey("appversion") && form.containsKey("rversion") && form.containsKey("imei"));
        assertEquals("1,234.50", ((TextView) main.findViewById(R.id.usercenter_money)).getText().toString());
    }

    /**
     * C10: 9008 keeps the session 我的 loads with; 9001-9007 and 9009, or desc 用户未登录 with any
     * code, end it: the token and app id go. The screen shows nothing: it drops its 登录已失效 toast
     * once the token is gone.
     */
    @Test
    public void myAccountDropsASessionTheServerEnded() throws Exception {
        config.saveAtlCredentials("tok9", "app9");
        backend.reply(USER_INFO, "<Resp code=\"9008\" desc=\"busy\"/>");
        MainActivity main = openMyAccount();
        assertTrue(Backend.runUntil(() -> backend.last(USER_INFO) != null));
        backend.reply(USER_INFO, "<Resp code=\"0\" desc=\"\"><user uid=\"zhang3\"/></Resp>");
        // Showing 我的 again loads it again once the last load is done; it shows only with a session.
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tab_bar);
        TextView name = (TextView) main.findViewById(R.id.usercenter_header_username);
        assertTrue(Backend.runUntil(() -> "zhang3".contentEquals(name.getText()) || !reload(tabs)));
        assertEquals("tok9", config.getAtlToken());

        backend.reply(USER_INFO, "<Resp code=\"9003\" desc=\"账号在别处登录\"/>");
        openMyAccount();
        assertTrue(Backend.runUntil(() -> config.getAtlToken().isEmpty()));
        assertEquals("", config.getAtlAppId());

        config.saveAtlCredentials("tok9", "app9");
        // not code 1: on 1 我的 ends the session itself
        backend.reply(USER_INFO, "<Resp code=\"2\" desc=\"用户未登录\"/>");
        openMyAccount();
        assertTrue(Backend.runUntil(() -> config.getAtlToken().isEmpty()));
    }

    /** C7, C8, C5: register by phone: the SMS code, its check, a password, a user name, then the session is stored. */
    @Test
    public void registerByPhoneAsksForTheCodeThenChecksIt() throws Exception {
        backend.reply("/user/sendSms.go", "<Resp code=\"0\" desc=\"验证码已发送\"/>")
                .reply("/user/verifySms.go", "<Resp code=\"0\" desc=\"\"/>");
        NewRegisterActivity register = Robolectric.buildActivity(NewRegisterActivity.class,
                new Intent(app, NewRegisterActivity.class)).setup().get();
        EditText mobile = (EditText) register.findViewById(R.id.new_register_mobile);
        mobile.setText("1380013800");
        register.findViewById(R.id.new_register_phone_submit).performClick();
        assertEquals(app.getString(R.string.user_mobile_illegal), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().isEmpty());

        mobile.setText("13800138000");
        register.findViewById(R.id.new_register_phone_submit).performClick();
        assertTrue(Backend.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals("13800138000", backend.last("/user/sendSms.go").form.get("mobileNo"));
        assertEquals("0", backend.last("/user/sendSms.go").form.get("mode"));
        Intent check = shadowOf(app).getNextStartedActivity();
        assertEquals(RegisterMobileCheckSmsActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("register", check.getStringExtra("flag"));

        Activity sms = Robolectric.buildActivity(RegisterMobileCheckSmsActivity.class, check).setup().get();
        ((EditText) sms.findViewById(R.id.check_sms_code)).setText("4321");
        sms.findViewById(R.id.check_sms_submit).performClick();
        assertTrue(Backend.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Map<String, String> form = backend.last("/user/verifySms.go").form;
        assertEquals("13800138000", form.get("mobileNo"));
        assertEquals("4321", form.get("yzm"));
        Intent setPwd = shadowOf(app).getNextStartedActivity();
        assertEquals(RegisterSetPwdActivity.class.getName(), setPwd.getComponent().getClassName());
        assertEquals("13800138000", setPwd.getStringExtra("mobile"));

        // C8 + C5 (source 3): a password, then a user name; the registration stores the session.
        Activity pwd = Robolectric.buildActivity(RegisterSetPwdActivity.class, setPwd).setup().get();
        ((EditText) pwd.findViewById(R.id.et_mima)).setText("abc12345");
        pwd.findViewById(R.id.confirm).performClick();
        Intent setName = shadowOf(app).getNextStartedActivity();
        assertEquals(3, setName.getIntExtra("source", 0));
        backend.reply("/user/mobregister.go", "<Resp code=\"0\" desc=\"\" accesstoken=\"tok7\" appid=\"app7\"/>");
        Activity name = Robolectric.buildActivity(QuickLoginSetNameActivity.class, setName).setup().get();
        ((EditText) name.findViewById(R.id.et_setname)).setText("lucky88");
        name.findViewById(R.id.confirm).performClick();
        assertTrue(Backend.runUntil(() -> "tok7".equals(config.getAtlToken())));
        form = backend.last("/user/mobregister.go").form;
        assertEquals("lucky88", form.get("uid"));
        assertEquals("abc12345", form.get("pwd"));
        assertEquals("13800138000", form.get("mobileNo"));
        assertTrue(Backend.runUntil(() -> texts(ShadowDialog.getLatestDialog()).contains(app.getString(R.string.register_success))));
    }

    /** C9: name and phone are checked, then the SMS code and a valid new password reset it. */
    @Test
    public void forgotPasswordSetsANewOneWithTheSmsCode() throws Exception {
        config.setUserPwd("oldhash");
        backend.reply("/user/forgetPwdNew.go", "<Resp code=\"0\" desc=\"\"/>")
                .reply("/user/setNewPwd.go", "<Resp code=\"0\" desc=\"\"/>");
        Activity forget = Robolectric.buildActivity(NewForgetPwdActivity.class,
                new Intent(app, NewForgetPwdActivity.class)).setup().get();
        ((EditText) forget.findViewById(R.id.et_username)).setText("zhang3");
        ((EditText) forget.findViewById(R.id.et_mobnumber)).setText("13800138000");
        forget.findViewById(R.id.confirm).performClick();
        assertTrue(Backend.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals("zhang3", backend.last("/user/forgetPwdNew.go").form.get("uid"));
        Intent check = shadowOf(app).getNextStartedActivity();
        assertEquals("forget", check.getStringExtra("flag"));

        Activity sms = Robolectric.buildActivity(RegisterMobileCheckSmsActivity.class, check).setup().get();
        ((EditText) sms.findViewById(R.id.check_sms_code)).setText("4321");
        EditText pwd = (EditText) sms.findViewById(R.id.check_sms_pwd);
        pwd.setText("abc");
        sms.findViewById(R.id.check_sms_submit).performClick();
        assertEquals(app.getString(R.string.user_pwd_illegal), ShadowToast.getTextOfLatestToast());
        assertNull(backend.last("/user/setNewPwd.go"));

        pwd.setText("abc12345");
        sms.findViewById(R.id.check_sms_submit).performClick();
        assertTrue(Backend.runUntil(() -> texts(ShadowDialog.getLatestDialog()).contains("密码设置成功")));
        Map<String, String> form = backend.last("/user/setNewPwd.go").form;
        assertEquals("zhang3", form.get("uid"));
        assertEquals("13800138000", form.get("mobileNo"));
        assertEquals("4321", form.get("yzm"));
        assertEquals("abc12345", form.get("newValue"));
        assertNull(config.getUserPwd());
    }

    /**
     * C14: with no password set, logout asks for one first; else 退出 asks the server, then clears
     * the token; the login screen keeps the name, once, without its password.
     */
    @Test
    public void logoutClearsTheToken() throws Exception {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class,
                new Intent(app, NewLoginActivity.class)).setup().get();
        login.findViewById(R.id.new_login_login).performClick();
        ((EditText) login.findViewById(R.id.login_name_edt)).setText("zhang3");
        ((EditText) login.findViewById(R.id.login_pwd_edt)).setText("abc12345");
        backend.reply(LOGIN, "<Resp code=\"0\" desc=\"\" accesstoken=\"tok9\" appid=\"app9\"/>")
                .reply("/user/queryUserDefaultPwd.go", "<Resp code=\"0\" desc=\"\"><pwdflag value=\"0\"/></Resp>")
                .reply("/user/loginout.go", "<Resp code=\"0\" desc=\"\"/>");
        login.findViewById(R.id.new_login_submit).performClick();
        assertTrue(Backend.runUntil(() -> "tok9".equals(config.getAtlToken())));
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class,
                new Intent(app, SystemSettingActivity.class)).setup().get();
        Utility.setPasswordNotSet(app, true);
        settings.findViewById(R.id.setting_logout).performClick();
        assertTrue(Backend.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent setPwd = shadowOf(app).getNextStartedActivity();
        assertEquals(PasswordSetActivity.class.getName(), setPwd.getComponent().getClassName());
        assertEquals("logout", setPwd.getStringExtra("source"));
        assertNull(backend.last("/user/loginout.go"));

        Utility.setPasswordNotSet(app, false);
        settings.findViewById(R.id.setting_logout).performClick();
        clickText((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView(), "退出");

        assertTrue(Backend.runUntil(settings::isFinishing));
        assertEquals("tok9", backend.last("/user/loginout.go").form.get("accesstoken"));
        assertEquals("", config.getAtlToken());
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), again.getComponent().getClassName());
        login = Robolectric.buildActivity(NewLoginActivity.class, again).setup().get();
        EditText name = (EditText) login.findViewById(R.id.login_name_edt);
        assertEquals("zhang3", name.getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.login_pwd_edt)).getText().toString());
        name.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ListView names = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(1, names.getAdapter().getCount());
    }

    /**
     * C15, from the recharge screen (bind type 11) before "我的" ever loaded: a bad name or number is
     * refused before any request; a good one is sent after the password, then the recharge goes on.
     */
    @Test
    public void bindIdCardChecksTheNumberFirst() throws Exception {
        UserCenterFragment.userCenterInfo = null;
        backend.reply("/user/modify.go", "<Resp code=\"0\" desc=\"\"/>");
        IdentityCardBindingActivity bind = Robolectric.buildActivity(IdentityCardBindingActivity.class,
                new Intent(app, IdentityCardBindingActivity.class).putExtra(IdentityCardBindingActivity.BIND_TYPE,
                        IdentityCardBindingActivity.BINDTYPE_LIANLIAN)).setup().get();
        EditText name = (EditText) bind.findViewById(R.id.full_name_edt);
        EditText number = (EditText) bind.findViewById(R.id.identity_card_edt);
        View submit = bind.findViewById(R.id.bind_idcard_submit);

        name.setText("Zhang San");
        number.setText("11010519491231002x");
        submit.performClick();
        assertEquals(app.getString(R.string.full_name_input_hint2), ShadowToast.getTextOfLatestToast());
        name.setText("张三");
        number.setText("1101051949");
        submit.performClick();
        assertEquals("身份证号码不合法，请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(backend.requests().isEmpty());

        number.setText("11010519491231002x");
        submit.performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.tikuan_check_password)).setText("abc12345");
        password.findViewById(R.id.tikuan_check_submit).performClick();
        assertTrue(Backend.runUntil(() -> texts(ShadowDialog.getLatestDialog()).contains("绑定成功")));
        Map<String, String> form = backend.last("/user/modify.go").form;
        assertEquals("张三", form.get("realName"));
        assertEquals("11010519491231002X", form.get("idCardNo"));
        assertEquals("1", form.get("flag"));

        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(Backend.runUntil(bind::isFinishing));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.lormevio.actin.GOTOLIANLIANACTION".equals(i.getAction())));
    }

    /** C16: the 全部 page lists the bets; picking 双色球 in the menu asks again for that gid only. */
    @Test
    public void betRecordsListThenFilterByLottery() throws Exception {
        String bets = "/user/querytouzhu.go";
        backend.reply(bets, "<Resp code=\"0\" desc=\"\"><rows tr=\"1\" tp=\"1\" pn=\"1\"/>"
                + "<row gid=\"01\" pid=\"2026001\" money=\"4\" award=\"100\" buydate=\"2026-01-05\"/></Resp>");
        Activity records = Robolectric.buildActivity(LotteryRecordActivity.class,
                new Intent(app, LotteryRecordActivity.class).putExtra("type", 0)).setup().get();
        assertTrue(Backend.runUntil(() -> backend.last(bets) != null));
        Map<String, String> form = backend.last(bets).form;
        assertEquals("1", form.get("flag"));
        assertEquals("1", form.get("pn"));
        assertFalse(form.containsKey("gid") || form.containsKey("rid"));
        ListView list = (ListView) records.findViewById(R.id.lottery_record_list);
        assertTrue(Backend.runUntil(() -> list.getAdapter().getCount() == 1
                && texts(list.getAdapter().getView(0, null, list)).contains("中奖100元")));

        records.findViewById(R.id.commen_header_label).performClick();
        GridView grid = (GridView) shadowOf(app).getLatestPopupWindow().getContentView();
        grid.performItemClick(null, 1, 1);
        assertTrue(Backend.runUntil(() -> "01".equals(backend.last(bets).form.get("gid"))));
    }

    /** C12: the notices list shows the server's titles; a tap opens the notice page under the domain. */
    @Test
    public void noticesListOpensANotice() throws Exception {
        backend.reply("/gonggao/list_1_1.xml", "<Resp code=\"0\" desc=\"\"><row ntitle=\"双色球停售公告\""
                + " ndate=\"1767600000\" arcurl=\"/gonggao/7.html\"/></Resp>");
        Activity news = Robolectric.buildActivity(NewsMsgActivity.class, new Intent(app, NewsMsgActivity.class))
                .setup().get();
        ListView list = (ListView) news.findViewById(R.id.news_list);
        assertTrue(Backend.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("双色球停售公告"));
        list.performItemClick(null, 0, 0);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(backend.url() + "/gonggao/7.html", page.getStringExtra("key_dingdan_chongzhi_wap_url"));
    }

    /** C13: five quick taps on the logo open the debug screen, which points the app at another server. */
    @Test
    public void hiddenDebugModeSwitchesTheServer() throws Exception {
        config.saveAtlCredentials("tok9", "app9");
        Activity about = Robolectric.buildActivity(AboutUsActivity.class, new Intent(app, AboutUsActivity.class))
                .setup().get();
        for (int i = 0; i < 5; i++) {
            about.findViewById(R.id.aboutus_app_logo).performClick();
        }
        Intent debugIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), debugIntent.getComponent().getClassName());

        Activity debug = Robolectric.buildActivity(DebugActivity.class, debugIntent).setup().get();
        ((RadioGroup) debug.findViewById(R.id.debug_rg_switch_domain)).check(R.id.debug_rb_input);
        ((EditText) debug.findViewById(R.id.debug_edt_domain)).setText("127.0.0.1");
        ((EditText) debug.findViewById(R.id.debug_edt_port)).setText("8099");
        debug.findViewById(R.id.debug_btn_switch_domain).performClick();
        assertEquals("http://127.0.0.1:8099", config.resolveDomain());
        clickText((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("", config.getAtlToken());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    private MainActivity openMyAccount() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("LOGIN_SUCCESS", 2)).setup().get();
    }

    /** Leaves 我的 for the first tab and comes back. */
    private static boolean reload(ViewGroup tabs) {
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(2).performClick();
        return true;
    }

    private static void clickText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                child.performClick();
            } else if (child instanceof ViewGroup) {
                clickText((ViewGroup) child, text);
            }
        }
    }

    private static String texts(Dialog dialog) {
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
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
