package com.lormevio.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.data.LotteryRecord;
import com.lormevio.database.DbHelper;
import com.lormevio.database.LotteryDescControl;
import com.lormevio.database.LotteryQiShuBeiShuControl;
import com.lormevio.database.LotteryRecordControl;
import com.lormevio.database.LotteryResultControl;
import com.lormevio.lottery.user.activity.NewLoginActivity;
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

import java.util.List;
import java.util.Map;

/**
 * Number-game betting: pick balls on a game's screen, the bet list, and paying an own bet.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberBettingTest {

	private static final String OK = "<Resp code=\"0\" desc=\"成功\"><result projid=\"P1\"/></Resp>";

	private Application app;
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		Backend.resetSingletons(AppConfig.class, DbHelper.class, LotteryRecordControl.class,
				LotteryResultControl.class, LotteryQiShuBeiShuControl.class, LotteryDescControl.class);
		app = RuntimeEnvironment.getApplication();
		backend = new Backend().pointAppAt(app);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** Opens a game's screen on its buy page (FLAG_NEEDTOUZHU, as the bet list and deep links ask). */
	private <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("FLAG_NEEDTOUZHU", true))
				.setup().get();
	}

	/** Taps the balls of the area-th ball area (numbers as shown). */
	private static void pick(Activity activity, int area, int... numbers) {
		ViewGroup areas = (ViewGroup) activity.findViewById(R.id.number_buy_balls);
		ViewGroup grid = (ViewGroup) areas.getChildAt(area * 2 + 1);
		for (int n : numbers) {
			for (int i = 0; i < grid.getChildCount(); i++) {
				TextView ball = (TextView) grid.getChildAt(i);
				if (Integer.parseInt(ball.getText().toString()) == n) {
					ball.performClick();
				}
			}
		}
	}

	private static String count(Activity activity) {
		return ((TextView) activity.findViewById(R.id.number_buy_count)).getText().toString();
	}

	/** Taps 选好了 and returns the screen it opens. */
	private static Intent confirm(Activity activity) {
		activity.findViewById(R.id.number_buy_confirm).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The game list's cell titled {@code title}. */
	private static View cell(MoreLotteryActivity list, String title) {
		ListView rows = (ListView) list.findViewById(R.id.morelottery_list);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			for (int[] ids : new int[][] { { R.id.title_first, R.id.first }, { R.id.title_second, R.id.second } }) {
				TextView name = (TextView) row.findViewById(ids[0]);
				if (name != null && title.equals(name.getText().toString())) {
					return row.findViewById(ids[1]);
				}
			}
		}
		throw new AssertionError("no cell " + title);
	}

	@Test
	public void gameListOpensTheGameOrItsSavedBets() {
		MoreLotteryActivity list = Robolectric.buildActivity(MoreLotteryActivity.class).setup().get();
		cell(list, "双色球").performClick();
		assertNull("sales paused", shadowOf(app).getNextStartedActivity());
		assertTrue(ResultsTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("暂停销售"));

		AppConfig.getInstance(app).setChargeControl(true);
		cell(list, "双色球").performClick();
		Intent game = shadowOf(app).getNextStartedActivity();
		assertEquals(DoubleChromosphereActivity.class.getName(), game.getComponent().getClassName());

		// a pick confirmed on the game's screen is saved; the list then opens the saved bets
		Activity screen = Robolectric.buildActivity(DoubleChromosphereActivity.class, game).setup().get();
		pick(screen, 0, 1, 2, 3, 4, 5, 6);
		pick(screen, 1, 7);
		assertNotNull(confirm(screen));
		cell(list, "双色球").performClick();
		Intent bets = shadowOf(app).getNextStartedActivity();
		assertEquals(TouzhuActivity.class.getName(), bets.getComponent().getClassName());
		assertEquals("01", bets.getStringExtra("key_type"));
	}

	@Test
	public void doubleColourBallPickGoesThroughTheBetListToPaymentOrLogin() throws Exception {
		DoubleChromosphereActivity screen = open(DoubleChromosphereActivity.class);
		pick(screen, 0, 1, 5, 9, 12, 20, 28, 33);
		pick(screen, 1, 16);
		assertEquals("共7注 14元", count(screen));

		TouzhuActivity list = Robolectric.buildActivity(TouzhuActivity.class, confirm(screen)).setup().get();
		LotteryRecord record = (LotteryRecord) ((ListView) list.findViewById(R.id.touzhu_list)).getAdapter().getItem(0);
		assertEquals("01 05 09 12 20 28 33|16", record.getFirstCodes() + "|" + record.getThirdCodes());
		((TextView) list.findViewById(R.id.touzhu_beishu)).setText("2");
		((TextView) list.findViewById(R.id.touzhu_qishu)).setText("3");
		assertEquals("共7注 2倍 3期 84元", ((TextView) list.findViewById(R.id.touzhu_total)).getText().toString());

		list.findViewById(R.id.touzhu_confirm).performClick();
		Intent login = shadowOf(list).getNextStartedActivity();
		assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(20, login.getIntExtra("login_source", 0));

		// a 3-period chase that stops on a win
		pay(list, "/trade/zcast.go", OK);
		Map<String, String> order = backend.last("/trade/zcast.go").form;
		assertEquals("01,05,09,12,20,28,33|16:1:2 2 84", order.get("codes") + " " + order.get("muli") + " " + order.get("money"));
		assertEquals("3", order.get("qnum"));
		assertEquals("1", order.get("zflag"));
	}

	@Test
	public void tooFewRedBallsAreRefused() {
		DoubleChromosphereActivity screen = open(DoubleChromosphereActivity.class);
		pick(screen, 0, 1, 2, 3, 4, 5);
		pick(screen, 1, 1);
		assertEquals("共0注 0元", count(screen));
		assertNull(confirm(screen));
		assertTrue(ShadowToast.showedToast("请至少选择6个红球"));
		assertFalse(LotteryRecordControl.getInstance(app).hasRecords("01"));
	}

	/** Chooses the play in the title menu (0 普通, 1 胆拖). */
	private void play(Activity screen, int position) {
		screen.findViewById(R.id.commen_header_label).performClick();
		((AdapterView<?>) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, position, position);
	}

	@Test
	public void bigLotteryBankerAndLegsPickCanBeEditedFromTheBetList() throws Exception {
		BigLotteryActivity screen = open(BigLotteryActivity.class);
		play(screen, 1);
		pick(screen, 0, 1, 2);
		pick(screen, 1, 3, 4, 5, 6, 7);
		pick(screen, 2, 1);
		pick(screen, 3, 2, 3, 4);
		// C(5, 3) front legs x C(3, 1) back legs
		assertEquals("共30注 60元", count(screen));
		TouzhuActivity list = Robolectric.buildActivity(TouzhuActivity.class, confirm(screen)).setup().get();

		ListView rows = (ListView) list.findViewById(R.id.touzhu_list);
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		BigLotteryActivity edit = Robolectric.buildActivity(BigLotteryActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		play(edit, 0);
		play(edit, 1);
		assertEquals("共30注 60元", count(edit));
		pick(edit, 1, 8);
		assertNotNull(confirm(edit));
		List<LotteryRecord> saved = LotteryRecordControl.getInstance(app).getRecords("50");
		assertEquals(1, saved.size());
		LotteryRecord record = saved.get(0);
		assertEquals("bldantuo 60 01 02|03 04 05 06 07 08|01|02 03 04", record.getPlayType() + " " + record.getBetCount()
				+ " " + record.getFirstCodes() + "|" + record.getSecondCodes() + "|" + record.getThirdCodes() + "|"
				+ record.getFourthCodes());
		((CheckBox) list.findViewById(R.id.touzhu_zhuijia)).setChecked(true); // 追加: 3元 a bet
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("30注 90元", ((TextView) row.findViewById(R.id.touzhu_item_total)).getText().toString());
		assertEquals("共30注 1倍 1期 90元", ((TextView) list.findViewById(R.id.touzhu_total)).getText().toString());
		pay(list, "/trade/pcast.go", OK);
		Map<String, String> order = backend.last("/trade/pcast.go").form;
		assertEquals("01,02$03,04,05,06,07,08|01$02,03,04:2:3 90", order.get("codes") + " " + order.get("money"));
	}

	@Test
	public void sevenHappyCountsAllThirtyNumbers() {
		QiLeCaiLotteryActivity screen = open(QiLeCaiLotteryActivity.class);
		for (int n = 1; n <= 30; n++) {
			pick(screen, 0, n);
		}
		// C(30, 7)
		assertEquals("共2035800注 4071600元", count(screen));
	}

	@Test
	public void arrangeFiveCountsTheProductOfThePlaces() {
		Arrange5Activity screen = open(Arrange5Activity.class);
		pick(screen, 0, 1, 2);
		pick(screen, 1, 3);
		pick(screen, 2, 4);
		pick(screen, 3, 5);
		pick(screen, 4, 6, 7, 8);
		assertEquals("共6注 12元", count(screen));

		assertNotNull(confirm(screen));
		LotteryRecord record = LotteryRecordControl.getInstance(app).getRecords("52").get(0);
		assertEquals("1 2|3|4|5|6 7 8 (6)", record.getFirstCodes() + " (" + record.getBetCount() + ")");
	}

	@Test
	public void happyPoker3PickGoesThroughTheBetListToPayment() throws Exception {
		// a 对子 10 bet as 继续购买 reads it from an order
		LotteryRecord again = Utility.parseLotteryRecords("10:11:1", "58").get(0);
		again.setBetCount(1);
		LotteryRecordControl.getInstance(app).addRecord(again);
		backend.reply("lottery_results2.xml", "<rows salegame=\"58\"><row gid=\"58\" pid=\"2026001\" code=\"0101,0212,0413\"/></rows>");
		Intent game = new Intent(app, HappyPoker3Activity.class).putExtra("key_type", "58").putExtra("key_play_type", "renxuan2");
		HappyPoker3Activity screen = Robolectric.buildActivity(HappyPoker3Activity.class, game).setup().get();
		// the last draw as cards
		assertTrue(Backend.runUntil(() -> ResultsTest.texts(screen.getWindow().getDecorView()).contains("第2026001期开奖：\n♠A\n♥Q\n♦K\n")));
		ViewGroup cards = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.number_buy_balls)).getChildAt(1);
		for (int card : new int[] { 0, 4, 12 }) { // A 5 K
			cards.getChildAt(card).performClick();
		}
		assertEquals("共3注 6元", count(screen));
		TouzhuActivity list = Robolectric.buildActivity(TouzhuActivity.class, confirm(screen)).setup().get();
		String rows = ResultsTest.texts(list.getWindow().getDecorView());
		assertTrue(rows, rows.contains("\n1010\n") && rows.contains("\nA 5 K\n"));
		rows = ResultsTest.texts(pay(list, "/trade/pcast.go", OK).getWindow().getDecorView());
		assertTrue(rows, rows.contains("\n1010\n") && rows.contains("\nA 5 K\n"));
		Map<String, String> order = backend.last("/trade/pcast.go").form;
		assertEquals("58 10:11:1;01,05,13:2:1 8", order.get("gid") + " " + order.get("codes") + " " + order.get("money"));
	}

	private void logIn() {
		app.getSharedPreferences("Userinfo", 0).edit().putString("ATL_TOKEN", "token")
				.putString("ATL_APPID", "appid").commit();
	}

	/** Logged in, pays the bet list's bets on the pay screen; the back end answers path with reply. */
	private DingDanActivity pay(TouzhuActivity list, String path, String reply) throws Exception {
		logIn();
		AppConfig.getInstance(app).setChargeControl(true);
		backend.reply("/user/prepare4Pay.go", "<Resp code=\"0\" desc=\"\"><usermoney usermoney=\"100\"/>"
				+ "<szc pid=\"2026147\"/><buycount mobbind=\"1\" idcardbind=\"1\" bankcardbind=\"1\" buycount=\"1\"/></Resp>")
				.reply("/trade/ckversion.go", "<Resp code=\"0\" desc=\"\"/>")
				.reply(path, reply);
		list.findViewById(R.id.touzhu_confirm).performClick();
		final DingDanActivity pay = Robolectric.buildActivity(DingDanActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertTrue(Backend.runUntil(() -> "100.0".equals(
				((TextView) pay.findViewById(R.id.dingdan_user_yue)).getText().toString())));
		pay.findViewById(R.id.dingdan_confirm).performClick();
		assertTrue(Backend.runUntil(() -> backend.last(path) != null));
		return pay;
	}

	/** Picks 七乐彩 numbers and pays them from the bet list. */
	private DingDanActivity payForSevenHappyPick(String orderReply) throws Exception {
		QiLeCaiLotteryActivity screen = open(QiLeCaiLotteryActivity.class);
		pick(screen, 0, 1, 2, 3, 4, 5, 6, 7);
		return pay(Robolectric.buildActivity(TouzhuActivity.class, confirm(screen)).setup().get(), "/trade/pcast.go",
				orderReply);
	}

	@Test
	public void payingAnOwnBetSendsTheOrderAndShowsSuccess() throws Exception {
		DingDanActivity pay = payForSevenHappyPick(OK);
		assertTrue(Backend.runUntil(() -> shadowOf(pay).peekNextStartedActivity() != null));

		Backend.Request order = backend.last("/trade/pcast.go");
		assertEquals("07", order.form.get("gid"));
		assertEquals("2026147", order.form.get("pid"));
		assertEquals("01,02,03,04,05,06,07:1:1", order.form.get("codes"));
		assertEquals("2", order.form.get("money"));
		Intent success = shadowOf(pay).getNextStartedActivity();
		assertEquals(PurchaseSuccessActivity.class.getName(), success.getComponent().getClassName());
		assertEquals("P1", success.getStringExtra("key_detail_hid"));
		assertFalse(LotteryRecordControl.getInstance(app).hasRecords("07"));
	}

	@Test
	public void refusedPaymentKeepsThePicks() throws Exception {
		DingDanActivity pay = payForSevenHappyPick("<Resp code=\"2\" desc=\"余额不足\"/>");

		assertTrue(Backend.runUntil(() -> ShadowToast.showedToast("余额不足")));
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertTrue(LotteryRecordControl.getInstance(app).hasRecords("07"));
	}
}
