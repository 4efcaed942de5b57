package com.lormevio.data;

import com.lormevio.lottery.R;

import java.util.HashMap;

/**
 * Maps the app's codes to what it shows and opens: a game id (gid) to the game's name, logo and
 * betting screen; a play key to the play code that ends each bet entry (":play:way"); a gid with
 * a play code to the play's name and type; a pass way ("3串4") to the single passes it holds.
 */
public class ActivityNameMapper {

	/** gid: name, betting screen (simple class name), logo. */
	private static final HashMap<String, Object[]> GAMES = new HashMap<String, Object[]>();
	/** play key: play code. */
	private static final HashMap<String, String> PLAY_CODES = new HashMap<String, String>();
	/** gid + play code (or gid alone): play name, play type. */
	private static final HashMap<String, String[]> PLAYS = new HashMap<String, String[]>();
	/** pass way "M串N": the sizes of the single passes ("k串1") it is made of. */
	private static final HashMap<String, int[]> GUOGUAN = new HashMap<String, int[]>();

	private static final String[] SPORTS = { "70", "71", "73", "74", "80", "81", "84", "85", "10000" };
	/** Fixed-odds games, sold per match day rather than per period. */
	private static final String[] NO_PERIOD = { "70", "71", "73", "74", "10000" };

	static {
		game("10000", "一场制胜", "LotteryYCZSActivity", R.drawable.lottery_yichangzhisheng);
		game("84", "胜负过关", "LotteryShengfuGuoguanActivity", R.drawable.lottery_shengfuguoguan);
		game("70", "竞彩足球", "LotteryFootballActivity", R.drawable.lottery_football);
		game("85", "北京单场", "LotteryBeiDanActivity", R.drawable.lottery_beidan);
		game("71", "竞彩篮球", "BasketBallActivity", R.drawable.lottery_basketball);
		game("80", "胜负彩", "LotteryZCActivity", R.drawable.lottery_sf);
		game("81", "任选九", "LotteryZCActivity", R.drawable.lottery_rj);
		game("73", "竞彩足球单关", "LotteryFootballActivity", R.drawable.lottery_football_danguan);
		game("74", "竞彩篮球单关", "BasketBallActivity", R.drawable.lottery_basketball_danguan);
		game("01", "双色球", "DoubleChromosphereActivity", R.drawable.lottery_shuangseqiu);
		game("50", "大乐透", "BigLotteryActivity", R.drawable.lottery_daletou);
		game("03", "福彩3D", "ThreeDActivity", R.drawable.lottery_fucai3d);
		game("53", "排列三", "ThreeDActivity", R.drawable.lottery_pailie3);
		game("52", "排列五", "Arrange5Activity", R.drawable.lottery_pailie5);
		game("07", "七乐彩", "QiLeCaiLotteryActivity", R.drawable.lottery_qile);
		game("51", "七星彩", "SevenStarActivity", R.drawable.lottery_qixing);
		game("58", "快乐扑克3", "HappyPoker3Activity", R.drawable.lottery_pk3);
		game("54", "赣11选5", "ElevenFiveActivity", R.drawable.lottery_115);
		game("57", "沪11选5", "ElevenFiveActivity", R.drawable.lottery_hu115);
		game("55", "粤11选5", "ElevenFiveActivity", R.drawable.lottery_gd115);
		game("59", "鄂11选5", "ElevenFiveActivity", R.drawable.lottery_hb115);
		game("56", "鲁11选5", "ElevenFiveActivity", R.drawable.lottery_11yun);
		game("08", "蒙快3", "KuaiThreeActivity", R.drawable.lottery_kuai3);
		game("10", "赣快3", "KuaiThreeActivity", R.drawable.lottery_kuai3);
		game("06", "皖快3", "KuaiThreeActivity", R.drawable.lottery_kuai3);
		game("09", "苏快3", "KuaiThreeActivity", R.drawable.lottery_kuai3);
		game("04", "时时彩", "ConstantlyActivity", R.drawable.lottery_shishicai);
		game("20", "新时时彩", "ConstantlyActivity", R.drawable.lottery_shishicai);

		// Double colour ball: plain single, plain multiple, banker and legs.
		play("dcputong", ":1:1", "01", "[普通]", "common");
		play("dcfushi", ":1:2", "01", "[普通]", "common");
		play("dcdantuo", ":1:3", "01", "[胆拖]", "dantuo");
		// Big lottery: plain, plain with the additional stake, banker and legs with and without it.
		play("blputong", ":1:1", "50", "[普通]", "common");
		play("blputongzhuijia", ":2:1", "50", "[普通追加]", "common");
		play("bldantuo", ":1:3", "50", "[胆拖]", "dantuo");
		play("bldantuozhuijia", ":2:3", "50", "[胆拖追加]", "dantuo");
		// 3D and arrange three.
		for (String gid : new String[] { "03", "53" }) {
			play("zhixuan", ":1:1", gid, "[直选]", "zhixuan");
			play("zusan", ":2:1", gid, "[组三]", "zusan");
			play("zuliu", ":3:1", gid, "[组六]", "zuliu");
		}
		// Arrange five, seven star and seven happy take the play name from the gid alone.
		plays("52", ":1:1", "[直选]", "zhixuan");
		plays("51", ":1:1", "[普通]", "common");
		plays("07", ":1:1", "[普通]", "common");
		// 11 choose 5.
		for (String gid : new String[] { "54", "55", "56", "57", "59" }) {
			play("qian1", ":1:1", gid, "[前一直选]", "qian1");
			for (int n = 2; n <= 8; n++) {
				play("renxuan" + n, ":" + n + ":1", gid, "[任选" + n + "]", "renxuan" + n);
				play("renxuan" + n + "dantuo", ":" + n + ":5", gid, "[任选" + n + "胆拖]", "renxuan" + n + "dantuo");
			}
			play("qian2", ":9:1", gid, "[前二直选]", "qian2");
			play("qian3", ":10:1", gid, "[前三直选]", "qian3");
			play("qian2zuxuan", ":11:1", gid, "[前二组选]", "qian2zuxuan");
			play("qian3zuxuan", ":12:1", gid, "[前三组选]", "qian3zuxuan");
			play("qian2zuxuandantuo", ":11:5", gid, "[前二组选胆拖]", "qian2zuxuandantuo");
			play("qian3zuxuandantuo", ":12:5", gid, "[前三组选胆拖]", "qian3zuxuandantuo");
		}
		// Quick three.
		for (String gid : new String[] { "06", "08", "09", "10" }) {
			play("hezhi", ":1:1", gid, "[和值]", "hezhi");
			play("santonghaotongxuan", ":2:1", gid, "[三同号通选]", "santonghaotongxuan");
			play("santonghaodanxuan", ":3:1", gid, "[三同号单选]", "santonghaodanxuan");
			play("sanbutonghao", ":4:1", gid, "[三不同号]", "sanbutonghao");
			play("sanbutonghaodantuo", ":4:5", gid, "[三不同号胆拖]", "sanbutonghaodantuo");
			play("sanlianhaotongxuan", ":5:1", gid, "[三连号通选]", "sanlianhaotongxuan");
			play("ertonghaofuxuan", ":6:1", gid, "[二同号复选]", "ertonghaofuxuan");
			play("ertonghaodanxuan", ":7:1", gid, "[二同号单选]", "ertonghaodanxuan");
			play("erbutonghao", ":8:1", gid, "[二不同号]", "erbutonghao");
			play("erbutonghaodantuo", ":8:5", gid, "[二不同号胆拖]", "erbutonghaodantuo");
		}
		// Constantly lottery (04) and its new form (20).
		play("star1zhixuan", ":1:1", "04", "[一星直选]", "star1zhixuan");
		play("star2zhixuan", ":2:1", "04", "[二星直选]", "star2zhixuan");
		play("star3zhixuandan", ":3:1", "04", "[三星直选单式]", "star3zhixuandan");
		play("star3zhixuanduo", ":3:2", "04", "[三星直选复式]", "star3zhixuanduo");
		play("daxiaodanshuang", ":5:1", "04", "[大小单双]", "daxiaodanshuang");
		for (int n = 1; n <= 3; n++) {
			play("newstar" + n + "zhixuandan", ":" + n + ":1", "20", "[" + n + "星直选单式]", "newstar" + n + "zhixuandan");
			play("newstar" + n + "zhixuanduo", ":" + n + ":2", "20", "[" + n + "星直选复式]", "newstar" + n + "zhixuanduo");
		}
		play("newdaxiaodanshuang", ":5:1", "20", "[大小单双]", "newdaxiaodanshuang");
		// Happy poker three: the types are the betting screen's play types.
		for (int n = 1; n <= 6; n++) {
			play("renxuan" + n, ":" + n + ":1", "58", "[任选" + n + "]", "renxuan" + n);
		}
		play("tonghua", ":7:1", "58", "[同花]", "tonghua");
		play("tonghuashun", ":8:1", "58", "[同花顺]", "tonghuashun");
		play("shunzi", ":9:1", "58", "[顺子]", "shunzi");
		play("baozi", ":10:1", "58", "[豹子]", "baozi");
		play("duizi", ":11:1", "58", "[对子]", "duizi");

		guoguan("3串3", 2);
		guoguan("3串4", 2, 3);
		guoguan("4串4", 3);
		guoguan("4串5", 3, 4);
		guoguan("4串6", 2);
		guoguan("4串11", 2, 3, 4);
		guoguan("5串5", 4);
		guoguan("5串6", 4, 5);
		guoguan("5串10", 2);
		guoguan("5串16", 3, 4, 5);
		guoguan("5串20", 2, 3);
		guoguan("5串26", 2, 3, 4, 5);
		guoguan("6串6", 5);
		guoguan("6串7", 5, 6);
		guoguan("6串15", 2);
		guoguan("6串20", 3);
		guoguan("6串22", 4, 5, 6);
		guoguan("6串35", 2, 3);
		guoguan("6串42", 3, 4, 5, 6);
		guoguan("6串50", 2, 3, 4);
		guoguan("6串57", 2, 3, 4, 5, 6);
		guoguan("7串7", 6);
		guoguan("7串8", 6, 7);
		guoguan("7串21", 5);
		guoguan("7串35", 4);
		guoguan("7串120", 2, 3, 4, 5, 6, 7);
		guoguan("8串8", 7);
		guoguan("8串9", 7, 8);
		guoguan("8串28", 6);
		guoguan("8串56", 5);
		guoguan("8串70", 4);
		guoguan("8串247", 2, 3, 4, 5, 6, 7, 8);
	}

	private static void game(String gid, String name, String activity, int logo) {
		GAMES.put(gid, new Object[] { name, activity, logo });
	}

	private static void play(String key, String code, String gid, String name, String type) {
		PLAY_CODES.put(key, code);
		PLAYS.put(gid + code, new String[] { name, type });
	}

	/** A game whose record shows one play name for all its codes. */
	private static void plays(String gid, String code, String name, String type) {
		PLAYS.put(gid, new String[] { name, type });
		PLAYS.put(gid + code, new String[] { name, type });
	}

	private static void guoguan(String way, int... sizes) {
		GUOGUAN.put(way, sizes);
	}

	private static Object game(String gid, int field) {
		Object[] game = gid == null ? null : GAMES.get(gid);
		return game == null ? null : game[field];
	}

	public static String getLotteryName(String gid) {
		return (String) game(gid, 0);
	}

	public static String getNameByGid(String gid) {
		return getLotteryName(gid);
	}

	public static String getGameName(String gid) {
		return getLotteryName(gid);
	}

	/** The simple class name of the game's betting screen (in com.lormevio.lottery). */
	public static String getLotteryActivityName(String gid) {
		return (String) game(gid, 1);
	}

	/**
	 * The simple class name of a common page that Utility.gotoPageById opens by id (50-53 it opens
	 * itself): 16 is the score page, which it hands the record-source extras.
	 */
	public static String getCommonActivityName(String pageId) {
		return "16".equals(pageId) ? "ScoreRecordActivity" : null;
	}

	/** The game's logo; 0 for an unknown gid. */
	public static int getLogoResId(String gid) {
		Object logo = game(gid, 2);
		return logo == null ? 0 : (Integer) logo;
	}

	public static String getPlayCode(String key) {
		return PLAY_CODES.get(key);
	}

	/** The play name for a gid followed by its play code; null when there is none. */
	public static String getPlayName(String gidAndCode) {
		String[] play = PLAYS.get(gidAndCode);
		return play == null ? null : play[0];
	}

	public static String getPlayType(String gidAndCode) {
		String[] play = PLAYS.get(gidAndCode);
		return play == null ? null : play[1];
	}

	public static boolean isSportsGame(String gid) {
		return contains(SPORTS, gid);
	}

	/** Fixed-odds sports games have no periods. */
	public static boolean isNoPeriodType(String gid) {
		return contains(NO_PERIOD, gid);
	}

	/** Fixed-odds (jingcai) games, whose orders are shared as plans. */
	public static boolean isSpecialLottery(String gid) {
		return contains(NO_PERIOD, gid);
	}

	/** Whether an order of the game can be opened in detail: every game the app knows. */
	public static boolean isDetailSupported(String gid) {
		return GAMES.containsKey(gid);
	}

	/** 1 when the game's tickets can be listed (sports games), else 0. */
	public static int getSupportFlag(String gid) {
		return isSportsGame(gid) ? 1 : 0;
	}

	/** What a multiple pass way holds, e.g. "3串4" gives "包含3个2串1、1个3串1"; null for another way. */
	public static String mapGuoguan(String way) {
		int[] sizes = GUOGUAN.get(way);
		if (sizes == null) {
			return null;
		}
		int matches = Integer.parseInt(way.substring(0, way.indexOf('串')));
		StringBuilder text = new StringBuilder("包含");
		for (int i = 0; i < sizes.length; i++) {
			if (i > 0) {
				text.append('、');
			}
			text.append(combinations(matches, sizes[i])).append('个').append(sizes[i]).append("串1");
		}
		return text.toString();
	}

	private static int combinations(int n, int k) {
		long c = 1;
		for (int i = 1; i <= k; i++) {
			c = c * (n - k + i) / i;
		}
		return (int) c;
	}

	private static boolean contains(String[] gids, String gid) {
		for (String g : gids) {
			if (g.equals(gid)) {
				return true;
			}
		}
		return false;
	}
}
