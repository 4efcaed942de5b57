package com.lormevio.lottery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.database.DbHelper;
import com.lormevio.database.LotteryQiShuBeiShuControl;
import com.lormevio.testing.Backend;
import com.lormevio.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sports betting jobs: pick matches on a buy page, confirm, pay. */
@RunWith(RobolectricTestRunner.class)
public class SportsBettingTest {

    private static final String FB_ROW = "<row itemid=\"%s\" name=\"周一00%s\" mname=\"英超\" hn=\"主%s\""
            + " gn=\"客%s\" et=\"2030-01-01 20:00\" close=\"-1\" isale=\"1,1,1,1,1\""
            + " spf=\"1.50,3.20,5.00\" rqspf=\"2.60,3.10,2.40\"/>";

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        Backend.resetSingletons(AppConfig.class, DbHelper.class, LotteryQiShuBeiShuControl.class);
        backend = new Backend().pointAppAt(RuntimeEnvironment.getApplication());
        FbBuycenterFragment.mSelectedMatches.clear();
        FbBuycenterFragment.mSeletcedMatchIds.clear();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String rows(String format, String... ids) {
        StringBuilder xml = new StringBuilder("<Resp code=\"0\"><rows>");
        for (String id : ids) {
            xml.append(String.format(format, id, id, id, id));
        }
        return xml.append("</rows></Resp>").toString();
    }

    /** Opens a buy page and waits for its list to hold rows. */
    private static ListView openList(Activity activity) throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.sports_buy_list);
        assertTrue(Backend.runUntil(() -> list.getAdapter().getCount() > 0));
        return list;
    }

    /** Taps a match and ticks the options at the given positions of its dialog. */
    private static void pick(ListView list, int match, int... options) {
        list.performItemClick(null, match, match);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        for (int option : options) {
            dialog.getListView().performItemClick(null, option, option);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * J6 + J10 + J11: two 混投 matches, confirm with the server's multiple limits, 2串1 with its
     * price, payment, 奖金优化.
     */
    @Test
    public void footballTwoMatchesGoToConfirmAndPayment() throws Exception {
        backend.reply("/new_jczq_hh.xml", rows(FB_ROW, "001", "002"))
                .reply("/hmzhremind.go", "<Resp code=\"0\" desc=\"\"/>")
                .reply("/trade/get_qs_bs_diffent.go", "<Resp code=\"0\" desc=\"\"><BS><JCZQ ver=\"5\">"
                        + "<item type=\"ht\" min=\"1\" max=\"50\" default=\"10\"/></JCZQ></BS></Resp>");
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).saveAtlCredentials("t", "a");
        // As the splash does on a first start: every game's limits at version 0.
        LotteryQiShuBeiShuControl limits = LotteryQiShuBeiShuControl.getInstance(RuntimeEnvironment.getApplication());
        limits.addDefaultData();
        assertTrue(Backend.runUntil(limits::hasDefaultData));
        Activity buy = Robolectric.buildActivity(LotteryFootballActivity.class,
                new Intent().putExtra("key_type", "70")).setup().get();
        // The buy page asks for the changed limits 300 ms after it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(Backend.runUntil(limits::isBeiShuEnabled));
        ListView list = openList(buy);
        pick(list, 0, 0, 1); // 胜, 平
        buy.findViewById(R.id.sports_buy_confirm).performClick();
        assertEquals("请至少选择2场比赛", ShadowToast.getTextOfLatestToast());
        pick(list, 1, 2);    // 负
        assertEquals("已选2场比赛", text(buy, R.id.sports_buy_count));
        buy.findViewById(R.id.sports_buy_confirm).performClick();
        Intent next = shadowOf(buy).getNextStartedActivity();
        assertEquals(TouzhuBallActivity.class.getName(), next.getComponent().getClassName());

        final Activity confirm = Robolectric.buildActivity(TouzhuBallActivity.class, next).setup().get();
        // both matches show: the list takes the screen's free height
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ListView) confirm.findViewById(R.id.match_list)).getLastVisiblePosition() >= 1);
        assertEquals("2串1", text(confirm, R.id.touzhu_edit_qi));
        assertTrue(Backend.runUntil(() -> text(confirm, R.id.touzhu_total_zhu).equals("共2注")));
        // 2 bets at the server's default multiple 10
        assertEquals("合计 40 元", text(confirm, R.id.touzhu_total_price));

        confirm.findViewById(R.id.touzhu_confirm).performClick();
        assertTrue(Backend.runUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null));
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(DingDanActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("HH|001>SPF=3/1,002>SPF=0|2*1", pay.getStringExtra("jingcai_touzhu_info"));
        assertEquals(40, pay.getIntExtra("touzhu_total_price", 0));
        assertEquals("70", backend.last("/hmzhremind.go").form.get("gid"));

        // J11: 奖金优化 takes the single N串1 way, the multiple and bets x multiple
        confirm.findViewById(R.id.touzhu_jiangjinyouhua_btn).performClick();
        Intent optimize = shadowOf(confirm).getNextStartedActivity();
        assertEquals(BonusOptimizeActivity.class.getName(), optimize.getComponent().getClassName());
        assertEquals(2, optimize.getIntExtra(TouzhuBallActivity.KEY_CHUANG, 0));
        assertEquals(20, optimize.getIntExtra(TouzhuBallActivity.KEY_ZHUSHU, 0));

        ((TextView) confirm.findViewById(R.id.touzhu_edit_bei)).setText("51");
        assertEquals("最大投注50倍", ShadowToast.getTextOfLatestToast());
        assertEquals("50", text(confirm, R.id.touzhu_edit_bei));
    }

    /** J7: three basketball matches in 混投, one play each, as 3串4: its hint, bets, ticket code and price. */
    @Test
    public void basketballMixedGoesToConfirm() throws Exception {
        backend.reply("/full_jclq_hh.xml", rows("<row itemid=\"%s\" name=\"周二%s\" hn=\"主%s\" gn=\"客%s\""
                + " isale=\"0,0,0,0\" sf=\"1.80,1.90\" dxf=\"1.70,2.00\"/>", "301", "302", "303"))
                .reply("/hmzhremind.go", "<Resp code=\"0\" desc=\"\"/>");
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).saveAtlCredentials("t", "a");
        Activity buy = Robolectric.buildActivity(BasketBallActivity.class,
                new Intent().putExtra("key_type", "71")).setup().get();
        ListView list = openList(buy);
        pick(list, 0, 0); // 主胜
        pick(list, 1, 3); // 小分
        pick(list, 2, 1); // 主负
        buy.findViewById(R.id.sports_buy_confirm).performClick();
        Intent next = shadowOf(buy).getNextStartedActivity();
        assertEquals(TouzhuBallActivity.LOTTERY_TYPE_BASKETBALL, next.getStringExtra(TouzhuBallActivity.LOTTERY_TYPE));
        final Activity confirm = Robolectric.buildActivity(TouzhuBallActivity.class, next).setup().get();
        confirm.findViewById(R.id.touzhu_edit_qi).performClick();
        ExpandableListView ways = (ExpandableListView) confirm.findViewById(R.id.guoguanList);
        ways.expandGroup(1);
        int way = ways.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1));
        ways.performItemClick(null, way, 1);
        assertEquals("3串4", text(confirm, R.id.touzhu_edit_qi));
        assertEquals("包含3个2串1、1个3串1", text(confirm, R.id.multiguoguan));
        assertTrue(Backend.runUntil(() -> text(confirm, R.id.touzhu_total_zhu).equals("共4注")));
        confirm.findViewById(R.id.beishu1).performClick(); // 5倍
        assertEquals("合计 40 元", text(confirm, R.id.touzhu_total_price));
        confirm.findViewById(R.id.touzhu_confirm).performClick();
        assertTrue(Backend.runUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null));
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals("HH|301>SF=3,302>DXF=0,303>SF=0|3*4", pay.getStringExtra("jingcai_touzhu_info"));
        assertEquals(40, pay.getIntExtra("touzhu_total_price", 0));
    }

    /** J6 单关 + J14: one match, a stake per outcome of two plays, even stakes only, then payment. */
    @Test
    public void footballDanguanWithStakes() throws Exception {
        backend.reply("/new_jczq_hh.xml", rows(FB_ROW, "001"));
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).saveAtlCredentials("t", "a");
        Activity buy = Robolectric.buildActivity(LotteryFootballActivity.class,
                new Intent().putExtra("key_type", "73")).setup().get();
        pick(openList(buy), 0, 0, 3); // 胜, 让胜
        buy.findViewById(R.id.sports_buy_confirm).performClick();
        Intent next = shadowOf(buy).getNextStartedActivity();
        assertEquals(FbDanguanTouzhuActivity.class.getName(), next.getComponent().getClassName());

        Activity ticket = Robolectric.buildActivity(FbDanguanTouzhuActivity.class, next).setup().get();
        // 10 yuan an outcome by default; the award range is stake times odds
        assertEquals("共20元  理论奖金：15.00~26.00元", text(ticket, R.id.fb_danguan_total));
        ((TextView) ticket.findViewById(R.id.fb_danguan_all_stake)).setText("3");
        ticket.findViewById(R.id.fb_danguan_all_set).performClick();
        assertEquals("投注金额必须为偶数", ShadowToast.getTextOfLatestToast());
        ((TextView) ticket.findViewById(R.id.fb_danguan_all_stake)).setText("4");
        ticket.findViewById(R.id.fb_danguan_all_set).performClick();
        assertEquals("共8元  理论奖金：6.00~10.40元", text(ticket, R.id.fb_danguan_total));
        ticket.findViewById(R.id.fb_danguan_confirm).performClick();
        Intent pay = shadowOf(ticket).getNextStartedActivity();
        assertEquals(DingDanActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("HH|001>SPF=3|1*1_2;HH|001>RQSPF=3|1*1_2", pay.getStringExtra("touzhucode"));
        assertEquals("73", pay.getStringExtra("key_type"));
        assertEquals(8, pay.getIntExtra("touzhu_total_price", 0));
    }

    /** J8: 北单 picks counted on the page, then paid as one N串1 ticket. */
    @Test
    public void beidanCountsAndPays() throws Exception {
        backend.reply("/new_bd.xml", rows("<row itemid=\"%s\" name=\"%s\" hn=\"主%s\" gn=\"客%s\" pid=\"26001\""
                + " rqspf=\"1.50,3.20,5.00\"/>", "1", "2"));
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).saveAtlCredentials("t", "a");
        Activity buy = Robolectric.buildActivity(LotteryBeiDanActivity.class).setup().get();
        ListView list = openList(buy);
        pick(list, 0, 0, 1);
        pick(list, 1, 2);
        assertEquals("已选2场 共2注 4元", text(buy, R.id.sports_buy_count));
        buy.findViewById(R.id.sports_buy_confirm).performClick();
        Intent pay = shadowOf(buy).getNextStartedActivity();
        assertEquals(DingDanActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("85", pay.getStringExtra("key_type"));
        assertEquals("SPF|1=3/1,2=0|2*1", pay.getStringExtra("jingcai_touzhu_info"));
        assertEquals(4, pay.getIntExtra("touzhu_total_price", 0));
    }

    /** J9: 胜负过关 needs 3 matches; the page counts the bets. */
    @Test
    public void shengfuGuoguanNeedsThreeMatches() throws Exception {
        backend.reply("/sfgg.xml", "<Resp code=\"0\" pid=\"26002\"><rows>"
                + "<row itemid=\"1\" hn=\"A\" gn=\"B\" sp3=\"1.6\" sp0=\"2.2\"/>"
                + "<row itemid=\"2\" hn=\"C\" gn=\"D\" sp3=\"1.7\" sp0=\"2.1\"/>"
                + "<row itemid=\"3\" hn=\"E\" gn=\"F\" sp3=\"1.8\" sp0=\"2.0\"/></rows></Resp>");
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).saveAtlCredentials("t", "a");
        Activity buy = Robolectric.buildActivity(LotteryShengfuGuoguanActivity.class).setup().get();
        ListView list = openList(buy);
        pick(list, 0, 0, 1);
        pick(list, 1, 0);
        buy.findViewById(R.id.sports_buy_confirm).performClick();
        assertEquals("请至少选择3场比赛", ShadowToast.getTextOfLatestToast());
        pick(list, 2, 1);
        assertEquals("已选3场 共2注 4元", text(buy, R.id.sports_buy_count));
        buy.findViewById(R.id.sports_buy_confirm).performClick();
        Intent pay = shadowOf(buy).getNextStartedActivity();
        assertEquals("84", pay.getStringExtra("key_type"));
        assertEquals("26002", pay.getStringExtra("key_current_pid"));
        assertEquals("SF|1=3/0,2=3,3=0|3*1", pay.getStringExtra("jingcai_touzhu_info"));
    }

    /**
     * Opens payment with the extras its starter passes, waits for the balance and binding info,
     * confirms (upgrade check type 0) and waits for the order request and the success screen.
     */
    private Activity payThrough(Intent extras, String path, String reply) throws Exception {
        AppConfig config = AppConfig.getInstance(RuntimeEnvironment.getApplication());
        config.saveAtlCredentials("t", "a");
        config.setChargeControl(true);
        backend.reply("/prepare4Pay.go", "<Resp code=\"0\"><usermoney usermoney=\"500\"/>"
                + "<buycount mobbind=\"1\" idcardbind=\"1\" bankcardbind=\"1\" buycount=\"3\"/></Resp>")
                .reply("/ckversion.go", "<Resp code=\"0\" desc=\"\"/>")
                .reply(path, reply);
        final Activity pay = Robolectric.buildActivity(DingDanActivity.class, extras).setup().get();
        assertTrue(Backend.runUntil(() -> text(pay, R.id.dingdan_user_yue).contains("500")));
        pay.findViewById(R.id.dingdan_confirm).performClick();
        assertTrue(Backend.runUntil(() -> shadowOf(pay).peekNextStartedActivity() != null));
        assertEquals(PurchaseSuccessActivity.class.getName(),
                shadowOf(pay).peekNextStartedActivity().getComponent().getClassName());
        return pay;
    }

    /**
     * J16: join a group buy from 我的 → 账户明细: a 认购 record opens its detail, an amount starts
     * 合买认购 (source 23), the subscription is sent and the success page opens.
     */
    @Test
    public void joinGroupBuy() throws Exception {
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).saveAtlCredentials("t", "a");
        backend.reply("/user/queryrecord.go", "<Resp code=\"0\" desc=\"\"><rows tr=\"1\" tp=\"1\" pn=\"1\"/>"
                + "<row gid=\"01\" hid=\"HM1\" ibiztype=\"101\" imoney=\"10\" itype=\"1\""
                + " cadddate=\"2026-01-05 10:00:00\"/></Resp>")
                .reply("/detail.go", "<Resp code=\"0\" desc=\"\"><row cnickid=\"c\" jindu=\"60\" lnum=\"40\"/></Resp>");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class).putExtra("LOGIN_SUCCESS", 2)).setup().get();
        main.findViewById(R.id.usercenter_money_rl).performClick();
        Activity records = Robolectric.buildActivity(AccountDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) records.findViewById(R.id.account_detail_list);
        assertTrue(Backend.runUntil(() -> list.getAdapter().getCount() == 1));
        list.getAdapter().getView(0, null, list).performClick();
        Activity detail = Robolectric.buildActivity(HemaiDetailActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        assertTrue(Backend.runUntil(() -> text(detail, R.id.games_plain_content).contains("进度：60%")));
        detail.findViewById(R.id.hemai_detail_rengou).performClick();
        assertEquals("请输入认购金额", ShadowToast.getTextOfLatestToast());
        ((TextView) detail.findViewById(R.id.hemai_detail_rengou_money)).setText("10");
        detail.findViewById(R.id.hemai_detail_rengou).performClick();
        Activity pay = payThrough(shadowOf(detail).getNextStartedActivity(), "/pjoin.go",
                "<Resp code=\"0\" desc=\"ok\"/>");
        assertEquals("双色球-合买认购", text(pay, R.id.dingdan_type_name));
        assertEquals("HM1", shadowOf(pay).getNextStartedActivity().getStringExtra("key_detail_hid"));
        Backend.Request join = backend.last("/pjoin.go");
        assertEquals("01/HM1/10", join.form.get("gid") + "/" + join.form.get("hid") + "/" + join.form.get("bnum"));
        boolean refreshed = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            refreshed |= "com.lormevio.lottery.refreshhemailist".equals(sent.getAction());
        }
        assertTrue(refreshed);
    }
}
