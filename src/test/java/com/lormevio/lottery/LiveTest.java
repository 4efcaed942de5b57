package com.lormevio.lottery;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Backend.resetSingletons(AppConfig.class);
        app = RuntimeEnvironment.getApplication();
        backend = new Backend().pointAppAt(app);
        Launcher.pointLiveDataAt(app, backend.url());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** C1: a basketball match's header, its live score updates, and following it. */
    @Test
    public void basketballMatchShowsScoreAndFollows() throws Exception {
        AppConfig.getInstance(app).saveAtlCredentials("token", "app1");
        backend.reply("/zlk/basketScore.go", "<Resp code=\"0\" desc=\"\"><row zid=\"9\" hn=\"洛杉矶湖人队\" gn=\"凯尔特人\""
                + " hsc=\"50\" gsc=\"48\" status=\"13\" follow=\"false\" live=\"0\" mtime=\"2026-01-05 08:00:00\"/></Resp>");
        backend.reply("/lqjsbf/change/change.xml", "<rows><row id=\"I9\" hs=\"52\" gs=\"48\" state=\"14\" stype=\"0\" mt=\"05:12\"/></rows>");
        ActivityController<PlayByPlayBBActivity> controller = Robolectric.buildActivity(PlayByPlayBBActivity.class,
                PlayByPlayBBActivity.getStartIntent(app, "I9", "Q1", "S1", "M9")).setup();
        PlayByPlayBBActivity activity = controller.get();
        TextView host = (TextView) activity.findViewById(R.id.host_name);
        TextView score = (TextView) activity.findViewById(R.id.match_data);
        assertTrue(Backend.runUntil(() -> "洛杉矶湖人".equals(host.getText().toString())
                && "48 - 52".equals(score.getText().toString())));
        assertEquals("凯尔特人", ((TextView) activity.findViewById(R.id.guest_name)).getText().toString());
        Backend.Request asked = backend.last("/zlk/basketScore.go");
        assertEquals("I9", asked.form.get("id"));
        assertEquals("Q1", asked.form.get("qc"));

        View star = activity.findViewById(R.id.guanzhu);
        assertEquals(View.VISIBLE, star.getVisibility());
        star.performClick();
        assertTrue(Backend.runUntil(() -> backend.last("/zlk/matchFollow.go") != null));
        Backend.Request follow = backend.last("/zlk/matchFollow.go");
        assertEquals("M9", follow.form.get("id"));
        assertEquals("1", follow.form.get("ftype"));
        controller.pause().stop().destroy();
    }

    /** 比分直播 of a 竞彩足球 order: its matches from footMatch.go; a row opens the match's live page, its star follows it. */
    @Test
    public void orderScoresListMatchesThatOpenAndFollow() throws Exception {
        AppConfig.getInstance(app).saveAtlCredentials("token", "app1");
        backend.reply("/zlk/footMatch.go", "<Resp code=\"0\" desc=\"\" nt=\"2026-01-05 21:20:00\">"
                + "<row zid=\"555\" name=\"001\" st=\"英超\" hn=\"曼城\" gn=\"阿森纳\" hsc=\"2\" gsc=\"1\" mtime=\"2026-01-05 19:30:00\""
                + " status=\"4\" follow=\"0\" rid=\"123\" sid=\"9001\" mid=\"555\"/>"
                + "<row zid=\"556\" name=\"002\" st=\"英超\" hn=\"切尔西\" gn=\"热刺\" hsc=\"\" gsc=\"\""
                + " mtime=\"2026-01-06 03:00:00\" status=\"\" follow=\"0\" sid=\"9002\" mid=\"556\"/></Resp>");
        Intent intent = new Intent(app, ScoreRecordActivity.class).putExtra("SOURCE_FROM_RECORD", true)
                .putExtra("SOURCE_FROM_RECORD_PIDS", "555,556").putExtra("SOURCE_GID", "70");
        ScoreRecordActivity activity = Robolectric.buildActivity(ScoreRecordActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.score_record_list);
        assertTrue(Backend.runUntil(() -> list.getAdapter().getCount() == 2));
        assertEquals("pids=555,556", backend.last("/zlk/footMatch.go").query);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(ResultsTest.texts(row).contains("曼城\n"));
        assertTrue(ResultsTest.texts(row).contains("2 - 1"));
        // a match whose status is still empty is listed too
        assertTrue(ResultsTest.texts(list.getAdapter().getView(1, null, list)).contains("切尔西\n"));

        row.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayByPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("555", next.getStringExtra("KEY_MATCH_ID"));
        assertEquals("123", next.getStringExtra("KEY_RID"));
        assertEquals("9001", next.getStringExtra("KEY_SID"));

        row.findViewById(R.id.focusarea).performClick();
        assertTrue(Backend.runUntil(() -> backend.last("/zlk/matchFollow.go") != null));
        assertEquals("555", backend.last("/zlk/matchFollow.go").form.get("id"));
        assertEquals("1", backend.last("/zlk/matchFollow.go").form.get("ftype"));
    }

    /** 比分直播 of a 竞彩篮球 order: its matches from basketMatch.go; a row opens the basketball live page. */
    @Test
    public void basketballOrderScoresOpenBasketballLivePage() throws Exception {
        backend.reply("/zlk/basketMatch.go", "<Resp code=\"0\" desc=\"\"><row zid=\"I9\" st=\"NBA\" hn=\"湖人\" gn=\"勇士\""
                + " hsc=\"\" gsc=\"\" mtime=\"2026-01-06 09:00:00\" status=\"0\" qc=\"Q1\" mid=\"M9\"/></Resp>");
        Intent intent = new Intent(app, ScoreRecordActivity.class).putExtra("SOURCE_FROM_RECORD", true)
                .putExtra("SOURCE_FROM_RECORD_PIDS", "I9").putExtra("SOURCE_GID", "71");
        ScoreRecordActivity activity = Robolectric.buildActivity(ScoreRecordActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.score_record_list);
        assertTrue(Backend.runUntil(() -> list.getAdapter().getCount() == 1));
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(ResultsTest.texts(row).contains("09:00"));
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayByPlayBBActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("I9", next.getStringExtra("PARAM_ITEM_ID"));
        assertEquals("Q1", next.getStringExtra("PARAM_QIHAO_ID"));
        assertEquals("M9", next.getStringExtra("PARAM_MID"));
    }

    /** 欧赔 rows show a company, its opening and latest odds and return rate; 欧赔 and 亚盘 name each company's id, so a
     * company row opens that company's changes of its own odds (type 0 / 1). */
    @Test
    public void europeanAndAsianOddsOpenTheCompanysChanges() throws Exception {
        backend.reply("/qtjsbf/jc/oudata/555.xml", "<Resp code=\"0\" desc=\"\"><row cn=\"威廉希尔\" cid=\"7\" time=\"01-05 10:00\""
                + " sh=\"1.80\" sd=\"3.60\" sa=\"4.10\" h=\"1.72\" d=\"3.80\" a=\"4.33\" rr=\"92.98%\"/></Resp>");
        backend.reply("/qtjsbf/jc/yadata/555.xml", "<Resp code=\"0\" desc=\"\"><row cn=\"澳门\" cid=\"3\" time=\"01-05 09:30\""
                + " h=\"0.92\" d=\"-0.75\" a=\"0.96\"/></Resp>");
        Intent intent = new Intent(app, PlayByPlayActivity.class).putExtra("KEY_MATCH_ID", "555").putExtra("KEY_RID", "123")
                .putExtra("qihao", "Q1").putExtra("KEY_GID", "70").putExtra("KEY_SID", "9001");
        PlayByPlayActivity activity = Robolectric.buildActivity(PlayByPlayActivity.class, intent).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.orders_pager);
        String[] expected = { "did=555&cid=7&pid=Q1&type=0&gid=70", "did=555&cid=3&pid=Q1&type=1&gid=70" };
        for (int page = 3; page <= 4; page++) {
            View odds = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
            ListView list = (ListView) odds.findViewById(R.id.oddsList_peilv);
            assertTrue(Backend.runUntil(() -> list.getAdapter().getCount() == 1));
            View row = list.getAdapter().getView(0, null, list);
            if (page == 3) {
                assertEquals("威廉希尔|1.80\n3.60\n4.10|1.72\n3.80\n4.33|92.98%", String.join("|", ((TextView) row.findViewById(R.id.tv_odds_name)).getText(),
                        ((TextView) row.findViewById(R.id.tv_odds_1)).getText(), ((TextView) row.findViewById(R.id.tv_odds_2)).getText(),
                        ((TextView) row.findViewById(R.id.tv_odds_3)).getText()));
            }
            row.performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(SpChangeActivity.class.getName(), next.getComponent().getClassName());
            Robolectric.buildActivity(SpChangeActivity.class, next).setup();
            String query = expected[page - 3];
            assertTrue(Backend.runUntil(() -> backend.last("/trade/sptrend.go") != null
                    && query.equals(backend.last("/trade/sptrend.go").query)));
        }
    }

    /** A finished match reads 已完赛 on 赛况 also when the header's reply comes before the page's view. */
    @Test
    public void finishedStatusHoldsWhenTheHeaderComesFirst() throws Exception {
        backend.reply("/qtjsbf/jc/onerounddata/555.xml", "<rows><row hn=\"曼城\" gn=\"阿森纳\" hs=\"2\" gs=\"1\" state=\"4\""
                + " mt=\"2026-01-05 20:00:00\"/></rows>");
        backend.reply("/zlk/jsbf/jc/oneroundeventdata/555.xml", "<rows><row pn=\"哈兰德\" time=\"23\" eventType=\"0\" teamType=\"0\"/></rows>");
        Intent intent = new Intent(app, PlayByPlayActivity.class).putExtra("KEY_MATCH_ID", "555").putExtra("KEY_GID", "70");
        ActivityController<PlayByPlayActivity> controller = Robolectric.buildActivity(PlayByPlayActivity.class, intent).create();
        // the header's reply is in (not yet handled) before the pager lays its pages out
        for (int i = 0; i < 500 && backend.last("/onerounddata/555.xml") == null; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        PlayByPlayActivity activity = controller.start().resume().visible().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.orders_pager);
        View page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        android.widget.LinearLayout events = (android.widget.LinearLayout) page.findViewById(R.id.actions_info);
        assertTrue(Backend.runUntil(() -> events.getChildCount() > 0));
        assertEquals("已完赛  2 - 1\n开赛: 2026-01-05 20:00:00", ((TextView) activity.findViewById(R.id.orders_info)).getText().toString());
        assertEquals("已完赛", ((TextView) events.getChildAt(0).findViewById(R.id.time)).getText().toString());
        controller.pause().stop().destroy();
    }

    /** C6: the text live of a football match: its header minute and score, and the events. */
    @Test
    public void textLiveShowsHeaderAndEvents() throws Exception {
        backend.reply("/zlk/jsbf/livematch/20260105/123.json", "{\"team1Name\":\"主队\",\"team2Name\":\"客队\",\"score\":\"1-0\","
                + "\"statusCode\":\"1\",\"phrases\":[{\"Time\":\"12'\",\"type\":\"1\",\"Text\":\"主队进球\"},"
                + "{\"Time\":\"30'\",\"type\":\"2\",\"Text\":\"客队黄牌\"},{\"Time\":\"31'\",\"type\":\"2\",\"Text\":\"\"}]}");
        backend.reply("/qtjsbf/jc/onerounddata/555.xml", "<rows><row hn=\"主队\" gn=\"客队\" hs=\"1\" gs=\"0\" state=\"1\""
                + " mt=\"2026-01-05 20:00:00\" rst=\"2026-01-05 20:00:00\" nt=\"2026-01-05 20:32:00\"/></rows>");
        Intent intent = new Intent(app, LiveBroadcastActivity.class).putExtra("date", "20260105").putExtra("id", "123")
                .putExtra("gid", "70").putExtra("itemid", "555");
        ActivityController<LiveBroadcastActivity> controller = Robolectric.buildActivity(LiveBroadcastActivity.class, intent).setup();
        LiveBroadcastActivity activity = controller.get();
        ListView events = (ListView) activity.findViewById(R.id.list);
        TextView minute = (TextView) activity.findViewById(R.id.time);
        assertTrue(Backend.runUntil(() -> events.getAdapter().getCount() == 2 && "32'".equals(minute.getText().toString())));
        assertEquals("1-0", ((TextView) activity.findViewById(R.id.score)).getText().toString());
        assertEquals("主队", ((TextView) activity.findViewById(R.id.hostteam)).getText().toString());
        assertTrue(ResultsTest.texts(events.getAdapter().getView(1, null, events)).contains("客队黄牌"));
        controller.pause().stop().destroy();
    }

    /** C8: a team's fixtures, asked for by the team id. */
    @Test
    public void teamFixturesListMatches() throws Exception {
        backend.reply("/trade/queryteam.go", "<rows><row mname=\"英超\" mt=\"2026-01-03\" hn=\"甲队\" gn=\"乙队\" hs=\"2\" gs=\"2\" htid=\"T7\" gtid=\"T8\"/>"
                + "<row mname=\"英超\" mt=\"2026-01-10\" hn=\"丙队\" gn=\"甲队\" hs=\"0\" gs=\"1\" htid=\"T9\" gtid=\"T7\"/></rows>");
        FightActivity activity = Robolectric.buildActivity(FightActivity.class,
                new Intent(app, FightActivity.class).putExtra(FightActivity.MATCH_TID, "T7")).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list01);
        assertTrue(Backend.runUntil(() -> list.getAdapter().getCount() == 2));
        assertTrue(backend.last("/trade/queryteam.go").query.startsWith("tid=T7"));
        assertTrue(ResultsTest.texts(list.getAdapter().getView(0, null, list)).contains("甲队 VS 乙队\n2:2"));
        activity.findViewById(R.id.quxiao).performClick();
        assertTrue(activity.isFinishing());
    }

    /** C5: one company's odds changes; picking another company loads its own. */
    @Test
    public void oddsChangesFollowThePickedCompany() throws Exception {
        backend.reply("/trade/sptrend.go", "<Resp code=\"0\" desc=\"\"><row cn=\"威廉\" time=\"01-05 10:00\" h=\"1.80\" d=\"3.20\" a=\"4.50\"/>"
                + "<row cn=\"威廉\" time=\"01-05 12:00\" h=\"1.75\" d=\"3.30\" a=\"4.70\"/></Resp>");
        PlayByPlayActivity.mGid = "70";
        Intent intent = new Intent(app, SpChangeActivity.class).putExtra(SpChangeActivity.SP_TYPE, 1)
                .putExtra(SpChangeActivity.CURRENT_QI, "Q1").putExtra(SpChangeActivity.COMPANY_NAME, "威廉")
                .putExtra(SpChangeActivity.COMPANY_LIST, "澳门,威廉").putExtra(SpChangeActivity.COMPANYID_LIST, "3,7")
                .putExtra(SpChangeActivity.ITEM_ID, "I5");
        SpChangeActivity activity = Robolectric.buildActivity(SpChangeActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.sp_list);
        assertTrue(Backend.runUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2));
        assertEquals("did=I5&cid=7&pid=Q1&type=1&gid=70", backend.last("/trade/sptrend.go").query);
        assertTrue(ResultsTest.texts(list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list)).contains("1.75"));

        ListView companies = (ListView) activity.findViewById(R.id.company_list);
        companies.getAdapter().getView(0, null, companies).performClick();
        assertTrue(Backend.runUntil(() -> backend.last("/trade/sptrend.go").query.contains("cid=3&")));
    }

    /** D1: the forecasts list of every lottery, refreshed by the refresh broadcast. */
    @Test
    public void forecastsLoadAndRefreshOnBroadcast() throws Exception {
        backend.reply("/trade/forecast.go", "<Resp code=\"0\" desc=\"\"><row ntitle=\"周一001 主胜\" description=\"看好主队\""
                + " ndate=\"01-05\" zan=\"3\" gid=\"70\" arcurl=\"/f/1.html\"/><pagelist totalpage=\"2\" pageno=\"1\" totalsize=\"12\"/></Resp>");
        ForecastActivity activity = Robolectric.buildActivity(ForecastActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.hotmsg_list);
        assertTrue(Backend.runUntil(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1));
        assertTrue(ResultsTest.texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list)).contains("周一001 主胜"));
        Backend.Request asked = backend.last("/trade/forecast.go");
        assertEquals("1", asked.form.get("pn"));
        assertEquals(null, asked.form.get("gid"));

        backend.reply("/trade/forecast.go", "<Resp code=\"-1\" desc=\"\"/>");
        int before = backend.requests().size();
        app.sendBroadcast(new Intent(FragmentForecast.REFRESH_ACTION));
        assertTrue(Backend.runUntil(() -> "暂无预测数据".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertTrue(backend.requests().size() > before);
    }

    /** C2: the basketball odds tab lists companies; a company row opens its odds history. */
    @Test
    public void basketballOddsOpenOneCompanysHistory() throws Exception {
        backend.reply("/mobile/ya/I9.xml", "<rows><row pid=\"11\" pName=\"威廉希尔\" o3=\"1.90\" o1=\"-5.5\" o0=\"1.92\""
                + " n3=\"1.85\" n1=\"-6.5\" n0=\"1.95\" ntime=\"01-05 09:00\"/></rows>");
        backend.reply("/mobile/detail/yz/I9_11.xml", "<rows><row pid=\"11\" pName=\"威廉希尔\" o3=\"1.90\" o1=\"-5.5\" o0=\"1.92\""
                + " n3=\"1.88\" n1=\"-6.0\" n0=\"1.93\" ntime=\"01-05 08:00\"/><row pid=\"11\" pName=\"威廉希尔\""
                + " n3=\"1.85\" n1=\"-6.5\" n0=\"1.95\" ntime=\"01-05 09:00\"/></rows>");
        ActivityController<PlayByPlayBBActivity> controller = Robolectric.buildActivity(PlayByPlayBBActivity.class,
                PlayByPlayBBActivity.getStartIntent(app, "I9", "Q1", "S1", "M9")).setup();
        PlayByPlayBBActivity activity = controller.get();
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(3);
        ListView odds = (ListView) activity.findViewById(R.id.odd_list);
        assertTrue(Backend.runUntil(() -> odds.getAdapter().getCount() - odds.getFooterViewsCount() == 1));
        View row = odds.getAdapter().getView(0, null, odds);
        assertTrue(ResultsTest.texts(row).contains("威廉希尔"));
        row.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        controller.pause().stop().destroy();
        assertEquals(PbpBBOddsDetailActivity.class.getName(), next.getComponent().getClassName());

        PbpBBOddsDetailActivity detail = Robolectric.buildActivity(PbpBBOddsDetailActivity.class, next).setup().get();
        ListView history = (ListView) detail.findViewById(R.id.sp_list);
        assertTrue(Backend.runUntil(() -> history.getCount() - history.getHeaderViewsCount() - history.getFooterViewsCount() == 2));
        assertEquals("威廉希尔", ((TextView) detail.findViewById(R.id.company_name)).getText().toString());
    }

    /** C3: 统计 lists a player whose last column (下半场) has no value, that cell empty. */
    @Test
    public void basketballBoxScoreShowsAPlayerWithAnEmptyLastColumn() throws Exception {
        backend.reply("/mobile/score/count/I9.xml", "<Resp code=\"0\" desc=\"\"><row c00=\"球员\" c01=\"时间\" c02=\"得分\""
                + " c03=\"篮板\" c04=\"助攻\" c05=\"投篮\" c06=\"三分\" c07=\"罚球\" c08=\"抢断\" c09=\"失误\" c10=\"盖帽\" c11=\"犯规\""
                + " c12=\"上半场\" c13=\"下半场\"/><row c00=\"詹姆斯\" c01=\"14\" c02=\"12\" c03=\"4\" c04=\"5\" c05=\"5-9\""
                + " c06=\"1-3\" c07=\"1-2\" c08=\"1\" c09=\"2\" c10=\"0\" c11=\"1\" c12=\"12\" c13=\"\"/></Resp>");
        ActivityController<PlayByPlayBBActivity> controller = Robolectric.buildActivity(PlayByPlayBBActivity.class,
                PlayByPlayBBActivity.getStartIntent(app, "I9", "Q1", "S1", "M9")).setup();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) controller.get().findViewById(R.id.viewpager);
        View page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        ListView list = (ListView) ((android.view.ViewGroup) page.findViewById(R.id.orders_pbp_container)).getChildAt(0);
        assertTrue(Backend.runUntil(() -> list.getAdapter().getCount() == 2));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("詹姆斯|12|", String.join("|", ((TextView) row.findViewById(R.id.weizhi)).getText(),
                ((TextView) row.findViewById(R.id.qianban)).getText(), ((TextView) row.findViewById(R.id.houban)).getText()));
        controller.pause().stop().destroy();
    }
}
