package com.lormevio.lottery;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.data.LotteryResultItem;
import com.lormevio.database.LotteryResultControl;
import com.lormevio.testing.Backend;
import com.lormevio.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Backend.resetSingletons(AppConfig.class, LotteryResultControl.class);
        app = RuntimeEnvironment.getApplication();
        backend = new Backend().pointAppAt(app);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A2: the draw list refreshes on open; a tapped row opens its lottery on the draw tab. */
    @Test
    public void resultListShowsLatestDrawsAndOpensLottery() throws Exception {
        backend.reply("lottery_results2.xml", "<rows salegame=\"01,50,80\">"
                + "<row gid=\"01\" pid=\"2026001\" gname=\"双色球\" code=\"01,02,03,04,05,06|07\" awardtime=\"2026-01-01\"/>"
                + "<row gid=\"80\" pid=\"26001\" gname=\"胜负彩\" code=\"3,1,0\" awardtime=\"2026-01-02\"/>"
                + "<row gid=\"50\" pid=\"26002\" gname=\"大乐透\" code=\"01,02,03,04,05|06,07\" awardtime=\"2026-01-03\"/>"
                + "</rows>");
        LotteryResultActivity activity = Robolectric.buildActivity(LotteryResultActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lottery_list);
        assertTrue(Backend.runUntil(() -> list.getAdapter().getCount() >= 5));
        // header row, then 01, 80, its 81 copy, 50
        String[] gids = {"01", "80", "81", "50"};
        for (int i = 0; i < gids.length; i++) {
            assertEquals(gids[i], ((LotteryResultItem) list.getAdapter().getItem(i + 1)).getGid());
        }
        assertEquals("01,50,80", app.getSharedPreferences("Userinfo", 0).getString("sale_lottery_gid", null));
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoubleChromosphereActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(LotteryResultActivity.FOCUS_KAIJIANG, false));
    }

    /** A1: the main screen's 开奖结果 tab lists the draws of the lotteries on sale (not 58) and opens one. */
    @Test
    public void finderTabListsDrawsOnSale() throws Exception {
        backend.reply("lottery_results2.xml", "<rows salegame=\"50,58\">"
                + "<row gid=\"01\" pid=\"2026001\" gname=\"双色球\" code=\"1\"/>"
                + "<row gid=\"58\" pid=\"2026101\" gname=\"快乐扑克3\" code=\"2\"/>"
                + "<row gid=\"50\" pid=\"26002\" gname=\"大乐透\" code=\"3\"/></rows>");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();
        assertTrue(Backend.runUntil(() -> {
            ListView list = (ListView) activity.findViewById(R.id.lottery_list);
            return list != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
        }));
        ListView list = (ListView) activity.findViewById(R.id.lottery_list);
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("大乐透"));
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BigLotteryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(LotteryResultActivity.FOCUS_KAIJIANG, false));
    }

    /** A2: the 80 row gets an 81 copy beside it, before it when 80 comes last; an empty sale list keeps the stored one. */
    @Test
    public void lastSfcRowGetsItsRenjiuCopyBeforeIt() throws Exception {
        backend.reply("lottery_results2.xml", "<rows salegame=\"\">"
                + "<row gid=\"01\" pid=\"1\" gname=\"a\" code=\"1\"/><row gid=\"80\" pid=\"26001\" gname=\"b\" code=\"3,1,0\"/></rows>");
        app.getSharedPreferences("Userinfo", 0).edit().putString("sale_lottery_gid", "01,80").commit();
        LotteryResultActivity activity = Robolectric.buildActivity(LotteryResultActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lottery_list);
        assertTrue(Backend.runUntil(() -> list.getAdapter().getCount() >= 4));
        String[] gids = {"01", "81", "80"};
        for (int i = 0; i < gids.length; i++) {
            assertEquals(gids[i], ((LotteryResultItem) list.getAdapter().getItem(i + 1)).getGid());
        }
        assertEquals("26001", ((LotteryResultItem) list.getAdapter().getItem(2)).getPid());
        assertEquals("01,80", app.getSharedPreferences("Userinfo", 0).getString("sale_lottery_gid", null));
    }

    /** A3: a number lottery's draw history, its newest draw opened to pool, sales and prize tiers. */
    @Test
    public void drawHistoryOpensNewestDrawWithPrizeTiers() throws Exception {
        backend.reply("/trade/list.go", "<rows pn=\"1\" tp=\"1\" tr=\"2\" ps=\"20\">"
                + "<row pid=\"2026002\" atime=\"2026-01-04\" acode=\"01,02,03,04,05,06|07\" trycode=\"\"/>"
                + "<row pid=\"2026001\" atime=\"2026-01-02\" acode=\"07,08,09,10,11,12|13\" trycode=\"\"/></rows>");
        backend.reply("/trade/detail.go", "<rows gpool=\"100\" gsale=\"350\" ginfo=\"5000000,200000\" ninfo=\"2,50\"/>");
        Intent intent = new Intent(app, DoubleChromosphereActivity.class).putExtra(LotteryResultActivity.FOCUS_KAIJIANG, true);
        Activity activity = Robolectric.buildActivity(DoubleChromosphereActivity.class, intent).setup().get();
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expand_lv_lottery_result);
        // the newest draw opens by itself and fetches its detail
        assertTrue(Backend.runUntil(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() == 2 && backend.last("/trade/detail.go") != null));
        assertEquals("01", query(backend.last("/trade/list.go"), "gid"));
        final ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertTrue(Backend.runUntil(() -> texts(adapter.getChildView(0, 0, true, null, list)).contains("二等奖")));
        assertEquals("2026002", query(backend.last("/trade/detail.go"), "pid"));
        String child = texts(adapter.getChildView(0, 0, true, null, list));
        assertTrue(child, child.startsWith("350\n100\n") && child.contains("一等奖\n2\n5,000,000\n二等奖\n50\n200,000"));
    }

    /** A quick game's draws only list: 快3's newest draw does not open to prize tiers. */
    @Test
    public void quickGameDrawsListWithoutPrizeTiers() throws Exception {
        backend.reply("/trade/list.go", "<rows pn=\"1\" tp=\"1\" tr=\"1\" ps=\"20\">"
                + "<row pid=\"20260101\" atime=\"2026-01-01\" acode=\"1,2,3\" trycode=\"\"/></rows>");
        Intent intent = new Intent(app, KuaiThreeActivity.class).putExtra("key_type", "06")
                .putExtra(LotteryResultActivity.FOCUS_KAIJIANG, true);
        Activity game = Robolectric.buildActivity(KuaiThreeActivity.class, intent).setup().get();
        final ExpandableListView list = (ExpandableListView) game.findViewById(R.id.expand_lv_lottery_result);
        assertTrue(Backend.runUntil(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() == 1));
        assertEquals(0, list.getExpandableListAdapter().getChildrenCount(0));
    }

    /** 走势图: the 双色球 screen's 走势 button fetches the last 30 issues and lists their numbers, then the statistics. */
    @Test
    public void ssqTrendButtonListsDrawsThenStatistics() throws Exception {
        backend.reply("/data/app/zst/01/30.xml", "<rows><row pid=\"2026150\" red=\"01,02,03,04,05,06\" blue=\"07\"/>"
                + "<dis red=\"1,0\" blue=\"2\"/><mmv red=\"3,5\" blue=\"1\"/></rows>");
        Activity game = Robolectric.buildActivity(DoubleChromosphereActivity.class).setup().get();
        game.findViewById(R.id.commen_header_zoushitu).performClick();
        Activity trend = Robolectric.buildActivity(LottoTrendActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        final TextView content = (TextView) trend.findViewById(R.id.games_plain_content);
        assertTrue(Backend.runUntil(() -> content.getText().length() > 0));
        assertEquals("2026150期  01 02 03 04 05 06  |  07\n\n出现次数\n红球 01:1 02:0\n蓝球 01:2\n"
                + "\n最大遗漏\n红球 01:3 02:5\n蓝球 01:1\n", content.getText().toString());
    }

    /** A3: 开奖结果's 任选九 row opens 足彩 on 任选九's draw history: its one prize tier and the match results. */
    @Test
    public void renjiuRowOpensItsDrawHistoryWithPrizeAndMatches() throws Exception {
        backend.reply("lottery_results2.xml", "<rows salegame=\"80\"><row gid=\"80\" pid=\"26001\" gname=\"胜负彩\" code=\"3,1\"/></rows>")
                .reply("/trade/list.go", "<rows pn=\"1\" tp=\"1\" tr=\"1\" ps=\"20\"><row pid=\"26001\" atime=\"2026-01-02\" acode=\"3,1\"/></rows>")
                .reply("/trade/detail.go", "<rows gpool=\"0\" gsale=\"900\" ginfo=\"5000,20\" ninfo=\"12,40\">"
                        + "<row hn=\"甲\" vn=\"乙\" hs=\"2\" vs=\"0\" result=\"3\"/><row hn=\"丙\" vn=\"丁\" hs=\"1\" vs=\"1\" result=\"1\"/></rows>");
        LotteryResultActivity results = Robolectric.buildActivity(LotteryResultActivity.class).setup().get();
        final ListView rows = (ListView) results.findViewById(R.id.lottery_list);
        assertTrue(Backend.runUntil(() -> rows.getAdapter().getCount() >= 3));
        rows.performItemClick(null, 2, 2);
        Activity game = Robolectric.buildActivity(LotteryZCActivity.class, shadowOf(results).getNextStartedActivity()).setup().get();
        final ExpandableListView list = (ExpandableListView) game.findViewById(R.id.expand_lv_lottery_result);
        assertTrue(Backend.runUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0
                && texts(list.getExpandableListAdapter().getChildView(0, 0, true, null, list)).contains("丙")));
        assertEquals("81", query(backend.last("/trade/list.go"), "gid"));
        String child = texts(list.getExpandableListAdapter().getChildView(0, 0, true, null, list));
        assertTrue(child, child.contains("一等奖\n12\n5,000\n") && !child.contains("二等奖") && child.contains("3\n2:0\n"));
    }

    /** A4: a day's football results; the play menu switches the outcome shown. */
    @Test
    public void footballResultsFollowThePlayMenu() throws Exception {
        backend.reply("/trade/list.go", "<rows did=\"2026-01-05\"><row mid=\"1\" mn=\"主队\" sn=\"客队\" ms=\"2\" ss=\"1\""
                + " hms=\"0\" hss=\"1\" lose=\"-1\" mname=\"周一001\" mt=\"01-05 20:00\"/></rows>");
        Intent intent = new Intent(app, LotteryFootballActivity.class).putExtra(LotteryResultActivity.FOCUS_KAIJIANG, true);
        LotteryFootballActivity activity = Robolectric.buildActivity(LotteryFootballActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_lottery_result_ball);
        assertTrue(Backend.runUntil(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1));
        int row = list.getHeaderViewsCount();
        assertEquals("70", query(backend.last("/trade/list.go"), "gid"));
        assertTrue(texts(list).contains("2026-01-05   周一"));
        assertTrue(texts(list.getAdapter().getView(row, null, list)).contains("主队  2:1  客队"));
        assertTrue(texts(list.getAdapter().getView(row, null, list)).contains("胜\n"));
        playMenu(activity, 1);
        assertTrue(texts(list.getAdapter().getView(row, null, list)).contains("让球平"));
        playMenu(activity, 4);
        assertTrue(texts(list.getAdapter().getView(row, null, list)).contains("负胜"));
    }

    /** A4: the basketball and 北单 result tabs work out each play from the scores: 让分/大小分/胜分差, handicap, 上下单双, 胜负过关. */
    @Test
    public void sportsOutcomesFromScoresAndLines() throws Exception {
        backend.reply("/trade/list.go", "<rows><row mid=\"1\" mn=\"主\" sn=\"客\" ms=\"100\" ss=\"93\" lose=\"-7.5\""
                + " zclose=\"190.5\"/></rows>");
        Activity basketball = openResults(BasketBallActivity.class);
        assertTrue(shownRow(basketball).contains("客  93:100  主"));
        String[] expected = {"主胜", "让分主负", "大分", "主胜6-10"};
        for (int i = 0; i < expected.length; i++) {
            playMenu(basketball, i);
            assertTrue(expected[i], shownRow(basketball).contains(expected[i] + "\n"));
        }
        backend.reply("/trade/list.go", "<rows><row mid=\"1\" mn=\"主\" sn=\"客\" ms=\"2\" ss=\"1\" lose=\"-1\"/></rows>");
        Activity beidan = openResults(LotteryBeiDanActivity.class);
        assertTrue(shownRow(beidan).contains("平\n"));
        playMenu(beidan, 4);
        assertTrue(shownRow(beidan).contains("上单\n"));
        assertTrue(shownRow(openResults(LotteryShengfuGuoguanActivity.class)).contains("负\n"));
    }

    /** Opens a sports lottery on its results tab and waits for the one result row. */
    private Activity openResults(Class<? extends Activity> type) throws Exception {
        Activity activity = Robolectric.buildActivity(type,
                new Intent(app, type).putExtra(LotteryResultActivity.FOCUS_KAIJIANG, true)).setup().get();
        assertTrue(Backend.runUntil(() -> {
            ListView list = (ListView) activity.findViewById(R.id.lv_lottery_result_ball);
            return list != null && list.getAdapter() != null
                    && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
        }));
        return activity;
    }

    private static String shownRow(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.lv_lottery_result_ball);
        return texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
    }

    /** Taps the title and picks a play in the results menu it opens. */
    private void playMenu(Activity activity, int item) {
        activity.findViewById(R.id.commen_header_label).performClick();
        ((GridView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, item, item);
    }

    private static String query(Backend.Request request, String name) {
        for (String pair : request.query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ListView && ((ListView) view).getChildCount() == 0 && ((ListView) view).getAdapter() != null) {
            // a list inside a list row that has not been laid out: its rows as the list would make them
            for (int i = 0; i < ((ListView) view).getAdapter().getCount(); i++) {
                collect(((ListView) view).getAdapter().getView(i, null, (ListView) view), out);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
