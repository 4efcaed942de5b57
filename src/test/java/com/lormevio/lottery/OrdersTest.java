package com.lormevio.lottery;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormevio.lottery.user.activity.LotteryRecordActivity;
import com.lormevio.testing.Backend;
import com.lormevio.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    private static final String ORDER = "<Resp code=\"0\" desc=\"\">"
            + "<rows payFlag=\"0\" savedFlag=\"3\" orderStatus=\"2\" totalPrice=\"20\" multiple=\"10\""
            + " playType=\"1\" issue=\"2串1\" touzhuFlag=\"true\"/>"
            + "<row id=\"m1\" name=\"周一001\" hn=\"主一\" gn=\"客一\" ccodes=\"SPF|3\" hs=\"2\" gs=\"1\"/>"
            + "<row id=\"m2\" name=\"周一002\" hn=\"主二\" gn=\"客二\" ccodes=\"SPF|0\" hs=\"0\" gs=\"0\"/>"
            + "</Resp>";

    /** 我的彩票's one row: the order J0001, bought as B77. */
    private static final String RECORDS = "<Resp code=\"0\" desc=\"\"><rows tr=\"1\" tp=\"1\" pn=\"1\"/>"
            + "<row gid=\"70\" projid=\"J0001\" buyid=\"B77\" money=\"20\" istate=\"1\"/></Resp>";

    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Backend.resetSingletons(AppConfig.class);
        app = RuntimeEnvironment.getApplication();
        backend = new Backend().pointAppAt(app).reply("/trade/qview.go", ORDER).reply("/user/querytouzhu.go", RECORDS);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** 我的 → 我的彩票 → the order's row, which shows {@code rowShows} → its detail. */
    private DingDanFBDetailActivity openOrder(String rowShows) throws Exception {
        final DingDanFBDetailActivity activity = Robolectric.buildActivity(DingDanFBDetailActivity.class,
                openRecord(rowShows)).setup().get();
        assertTrue(Backend.runUntil(() -> "20元(10倍) ".equals(
                ((TextView) activity.findViewById(R.id.dingdan_detail_totaljine)).getText().toString())));
        return activity;
    }

    /** 我的 → 我的彩票 → the row, which shows {@code rowShows}: the screen it starts. */
    private Intent openRecord(String rowShows) throws Exception {
        AppConfig.getInstance(app).saveAtlCredentials("token", "app1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("LOGIN_SUCCESS", 2)).setup().get();
        main.findViewById(R.id.usercenter_mylottery_rl).performClick();
        Activity records = Robolectric.buildActivity(LotteryRecordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) records.findViewById(R.id.lottery_record_list);
        assertTrue(Backend.runUntil(() -> list.getAdapter().getCount() == 1));
        assertTrue(ResultsTest.texts(list.getAdapter().getView(0, null, list)).contains(rowShows));
        list.performItemClick(null, 0, 0);
        return shadowOf(records).getNextStartedActivity();
    }

    /** A number-game row opens 方案详情, which shows what the order detail reads of the order. */
    @Test
    public void numberOrderDetailShowsNumbersMultipleMoneyStateAndPrize() throws Exception {
        backend.reply("/user/querytouzhu.go", RECORDS.replace("gid=\"70\"", "gid=\"01\""))
                .reply("/trade/detail.go", "<Resp code=\"0\" desc=\"\"><row pid=\"2026080\" ccodes=\"01,02,03,04,05,06|07:1:1\""
                        + " mulity=\"3\" tmoney=\"6\" istate=\"已派奖\" owins=\"15\" wininfostr=\"开奖号码：01,09,13,20,25,31|07\"/>"
                        + "<qcode acode=\"2026080\"/></Resp>");
        Intent intent = openRecord("自购");
        assertEquals(DingdanDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(DingdanDetailActivity.class, intent).setup().get();
        TextView content = (TextView) detail.findViewById(R.id.orders_content);
        assertTrue(Backend.runUntil(() -> content.getText().toString().contains("开奖号码")));
        assertEquals("彩种：双色球\n方案编号：J0001\n期次：2026080\n投注号码：\n[普通] 01 02 03 04 05 06 | 07\n倍数：3倍"
                + "\n方案金额：6元\n状态：已派奖\n中奖金额：15元\n开奖号码：01,09,13,20,25,31|07", content.getText().toString());
        Backend.Request sent = backend.last("/trade/detail.go");
        assertEquals("01/J0001", sent.form.get("gid") + "/" + sent.form.get("hid"));
    }

    /** B1 + B6 + B3: the order loads from the order view; its footer opens its matches' scores; it can be bought again. */
    @Test
    public void orderDetailShowsOrderAndOpensScoresOfItsMatches() throws Exception {
        DingDanFBDetailActivity activity = openOrder("自购");
        Backend.Request sent = backend.last("/trade/qview.go");
        assertEquals("70", sent.form.get("gid"));
        assertEquals("J0001", sent.form.get("hid"));
        assertEquals("编号：J0001", ((TextView) activity.findViewById(R.id.dingdan_detail_bianhao)).getText().toString());

        View scores = activity.findViewById(R.id.dingdan_detail_mingxi);
        assertNotNull(scores);
        scores.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScoreRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("m1,m2", next.getStringExtra("SOURCE_FROM_RECORD_PIDS"));
        assertEquals("70", next.getStringExtra("SOURCE_GID"));
        assertEquals("过关方式:2串1;倍数:10倍",
                ((TextView) activity.findViewById(R.id.dingdan_detail_guoguan)).getText().toString());

        // B3: 继续购买 opens the order's lottery
        activity.findViewById(R.id.dingdan_continue).performClick();
        assertEquals(LotteryFootballActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** B2 (+ C16): a saved, payable order, opened from its 我的彩票 row, is paid after the odds-change check finds no change. */
    @Test
    public void savedOrderPaysAfterOddsCheck() throws Exception {
        backend.reply("/trade/qview.go", ORDER.replace("payFlag=\"0\" savedFlag=\"3\"", "payFlag=\"1\" savedFlag=\"-1\""));
        backend.reply("/trade/spchangecheck.go", "<Resp code=\"0\" desc=\"\"/>");
        backend.reply("/user/querytouzhu.go", RECORDS.replace("istate=\"1\"", "istate=\"-1\""));
        DingDanFBDetailActivity activity = openOrder("自购 未支付");
        TextView pay = (TextView) activity.findViewById(R.id.dingdan_share);
        assertEquals("立即支付", pay.getText().toString());
        pay.performClick();
        assertTrue(Backend.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Backend.Request check = backend.last("/trade/spchangecheck.go");
        assertEquals("J0001", check.form.get("hid"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DingDanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("J0001", next.getStringExtra(DingDanActivity.LOTTERY_HID));
        assertEquals(20, next.getIntExtra("touzhu_total_price", 0));
        assertEquals(25, next.getIntExtra("key_dingdan_source", 0));
    }

    /** B1 progress + B5: a settled order shows its bonus before and after tax, and its ticket detail lists its tickets. */
    @Test
    public void settledOrderShowsTaxedBonusAndTicketDetail() throws Exception {
        backend.reply("/trade/qview.go", ORDER.replace("payFlag=", "bonusAmount=\"1000\" taxedBonus=\"800\" payFlag=")
                .replace("</Resp>", "<jindu node=\"3\" percent=\"100\" paint=\"已派奖\" kjtime=\"\"/></Resp>"));
        DingDanFBDetailActivity activity = openOrder("自购");
        TextView bonus = (TextView) activity.findViewById(R.id.dingdan_detail_jiangjin);
        assertTrue(Backend.runUntil(() -> "1000元(税后奖金800元)".equals(bonus.getText().toString())));
        pickMenu(activity, "出票明细");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChupiaoMingxiActivity.class.getName(), next.getComponent().getClassName());
        backend.reply("/querycastdetail.go", "<Resp code=\"0\" desc=\"\"><row codes=\"SPF|m1=3|1*1\" money=\"10\""
                + " bonus=\"18.5\" istate=\"出票成功\"/><row codes=\"SPF|m2=0|1*1\" money=\"10\" bonus=\"0\" istate=\"出票成功\"/></Resp>");
        Activity tickets = Robolectric.buildActivity(ChupiaoMingxiActivity.class, next).setup().get();
        TextView content = (TextView) tickets.findViewById(R.id.orders_content);
        assertTrue(Backend.runUntil(() -> content.getText().toString().contains("m2")));
        assertEquals("彩种：竞彩足球\n方案编号：J0001\n\nSPF|m1=3|1*1\n金额：10元  奖金：18.5元  出票成功"
                + "\n\nSPF|m2=0|1*1\n金额：10元  奖金：0元  出票成功", content.getText().toString());
        Backend.Request sent = backend.last("/querycastdetail.go");
        assertEquals("70/J0001", sent.form.get("gid") + "/" + sent.form.get("tid"));
    }

    /** B4: a refused delete shows 删除失败 and keeps the screen; a granted one closes it and 我的彩票 lists again. */
    @Test
    public void deleteRecordFailsThenSucceeds() throws Exception {
        DingDanFBDetailActivity activity = openOrder("自购");
        backend.reply("/trade/hidebuyrecord.go", "<Resp code=\"1\" desc=\"记录不存在\"/>");
        confirmDelete(activity);
        assertTrue(Backend.runUntil(() -> shown(ShadowDialog.getLatestDialog()).contains("删除失败")));
        assertTrue(shown(ShadowDialog.getLatestDialog()).contains("记录不存在"));
        assertFalse(activity.isFinishing());
        Backend.Request sent = backend.last("/trade/hidebuyrecord.go");
        assertEquals("B77", sent.form.get("bid"));
        assertEquals("70", sent.form.get("gid"));

        backend.reply("/trade/hidebuyrecord.go", "<Resp code=\"0\" desc=\"删除成功\"/>");
        int listed = requests("/user/querytouzhu.go");
        confirmDelete(activity);
        assertTrue(Backend.runUntil(activity::isFinishing));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.runUntil(() -> requests("/user/querytouzhu.go") > listed));
    }

    /** B8 (+ J18): a god order's follow bar prices the chosen multiple and, once logged in, pays the follow. */
    @Test
    public void godOrderFollowBarPricesAndStartsPayment() throws Exception {
        backend.reply("/trade/sharedproj.go", "<Resp code=\"0\" desc=\"\"><rows nickid=\"zhang\" hideNickid=\"z***\""
                + " progress=\"0\" mulity=\"true\" minMoney=\"2\" expectRoi=\"150%\" minRatio=\"2\" maxRatio=\"9\""
                + " followNum=\"4\" visible=\"false\" extendtype=\"1\" endtime=\"2026-01-05 12:00:00\"/></Resp>");
        Intent intent = new Intent(app, ShendanDetailActivity.class).putExtra("key_detail_gid", "70")
                .putExtra("key_detail_hid", "HM9").putExtra("FLAG_HIDE_NICK_NAME", "z***");
        ShendanDetailActivity activity = Robolectric.buildActivity(ShendanDetailActivity.class, intent).setup().get();
        TextView followers = (TextView) activity.findViewById(R.id.shendan_user_count);
        assertTrue(Backend.runUntil(() -> "(4)".equals(followers.getText().toString())));
        assertEquals("HM9", backend.last("/trade/sharedproj.go").form.get("hid"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shendan_touzhu).getVisibility());

        ((TextView) activity.findViewById(R.id.shendan_beishu)).setText("3");
        assertEquals("共3倍6元\n预计奖金9.00元",
                ((TextView) activity.findViewById(R.id.shendan_touzhu_jine)).getText().toString());
        View follow = activity.findViewById(R.id.shendan_touzhu_genmai);
        follow.performClick();
        assertEquals(com.lormevio.lottery.user.activity.NewLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AppConfig.getInstance(app).saveAtlCredentials("token", "app1");
        AppConfig.getInstance(app).setChargeControl(true);
        backend.reply("/prepare4Pay.go", "<Resp code=\"0\"><usermoney usermoney=\"500\"/>"
                + "<buycount mobbind=\"1\" idcardbind=\"1\" bankcardbind=\"1\" buycount=\"3\"/></Resp>")
                .reply("/ckversion.go", "<Resp code=\"0\" desc=\"\"/>")
                .reply("/fgpcast.go", "<Resp code=\"0\" desc=\"\"><row hid=\"N1\" gid=\"70\"/></Resp>");
        follow.performClick();
        Activity pay = Robolectric.buildActivity(DingDanActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().get();
        TextView balance = (TextView) pay.findViewById(R.id.dingdan_user_yue);
        assertTrue(Backend.runUntil(() -> balance.getText().toString().contains("500")));
        pay.findViewById(R.id.dingdan_confirm).performClick();
        assertTrue(Backend.runUntil(() -> shadowOf(pay).peekNextStartedActivity() != null));
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(PurchaseSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("genmai", false));
        Backend.Request sent = backend.last("/fgpcast.go");
        String shownRate = ((TextView) activity.findViewById(R.id.shendan_dashang)).getText().toString();
        assertEquals("HM9/6/3/" + shownRate, sent.form.get("hid") + "/" + sent.form.get("money") + "/"
                + sent.form.get("muli") + "/" + sent.form.get("wrate") + "%");
    }

    /** B9: a chase plan lists its done (flag 44) and pending (flag 45) periods, and its state; a done period its result. */
    @Test
    public void chasePlanListsDoneAndPendingPeriods() throws Exception {
        backend.reply("/trade/newpinfo.go", "<Resp code=\"0\" desc=\"\"><rows tp=\"1\" tr=\"2\" ps=\"10\" pn=\"1\" isnext=\"0\"/>"
                + "<titlerow reason=\"1\"/><row czhid=\"1\" cperiodid=\"2026001\" icmoney=\"2\" istate=\"1\" cwininfo=\"中奖5元\""
                + " ccodes=\"03,07,12,19,25,31|09:1:1\"/>"
                + "<row czhid=\"2\" cperiodid=\"2026002\" icmoney=\"2\" istate=\"1\"/></Resp>");
        Intent intent = new Intent(app, NewZhuiHaoItemDetailActivity.class).putExtra("key_gid", "01")
                .putExtra("key_hid", "ZH42").putExtra("key_state", "?").putExtra("key_total_money", "4")
                .putExtra("key_total_qi", "2");
        NewZhuiHaoItemDetailActivity activity = Robolectric.buildActivity(NewZhuiHaoItemDetailActivity.class, intent)
                .setup().get();
        java.util.List<android.support.v4.app.Fragment> pages = activity.getSupportFragmentManager().getFragments();
        assertTrue(Backend.runUntil(() -> rows(pages.get(0)) == 2 && rows(pages.get(1)) == 2));
        java.util.Set<String> flags = new java.util.HashSet<>();
        for (Backend.Request r : backend.requests()) {
            assertEquals("ZH42", r.form.get("tid"));
            flags.add(r.form.get("flag"));
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("44", "45")), flags);
        assertTrue(((TextView) activity.findViewById(R.id.orders_info)).getText().toString().contains("状态：已完成"));
        // a done period shows its own result and its bets as 方案详情 does, a pending one 待追
        assertEquals("中奖5元", text(pages.get(0), R.id.tv_adapter_value));
        assertEquals("[普通] 03 07 12 19 25 31 | 09", text(pages.get(0), R.id.tv_adapter_subtitle));
        assertEquals("待追", text(pages.get(1), R.id.tv_adapter_value));
    }

    private static String text(android.support.v4.app.Fragment page, int id) {
        ListView list = (ListView) page.getView().findViewById(R.id.xlistview);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int rows(android.support.v4.app.Fragment page) {
        ListView list = page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.xlistview);
        return list == null || list.getAdapter() == null ? -1
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private int requests(String path) {
        return (int) backend.requests().stream().filter(r -> r.path.endsWith(path)).count();
    }

    /** Picks 删除记录 from the header menu and confirms it. */
    private void confirmDelete(Activity activity) {
        pickMenu(activity, "删除记录");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
    }

    private void pickMenu(Activity activity, String item) {
        activity.findViewById(R.id.header_option).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(items.getAdapter().getItem(i))) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    private static String shown(android.app.Dialog dialog) {
        return ResultsTest.texts(dialog.getWindow().getDecorView());
    }
}
