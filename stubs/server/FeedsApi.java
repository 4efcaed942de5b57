/*
 * Part of the back-end stand-in (see Server): what the app reads that belongs to no account.
 * Issues, sale deadlines, pools, draw results with their history and prize tiers (computed from
 * today's date and a seed of game and issue, so every reply about one issue agrees), each game's
 * bet limits, the match lists on sale, sports results by day, live scores and their data pages,
 * match follows, chat lines and predictions (kept per account), forecasts and news. Data files:
 * data/feeds-*.xml.
 */
package server;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.text.DecimalFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;

final class FeedsApi {
    /** Live matches kick off "ago" minutes before this moment. */
    private static final LocalDateTime STARTED = LocalDateTime.now();
    /** How many past draws the draw history of a game holds. */
    private static final int HISTORY = 50;
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter YMDHM = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter YMDHMS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter MDHM = DateTimeFormatter.ofPattern("MM-dd HH:mm");
    private static final DateTimeFormatter YYMMDD = DateTimeFormatter.ofPattern("yyMMdd");
    private static final String[] BANNED = {"微信", "QQ", "加群", "代购"};

    static void register() {
        // betting: issues, pools, limits, match lists, rules pages
        Server.on("/trade/get_qs_bs_diffent.go", FeedsApi::limits);
        Server.on("/data/app/index_desc.xml", req -> indexDesc());
        Server.on("/data/app/lottery_results2.xml", req -> latestDraws());
        Server.on("/data/app/jczq/new_jczq_hh.xml", req -> matchList("fb"));
        Server.on("/data/app/jclq/full_jclq_hh.xml", req -> matchList("bb"));
        Server.on("/data/app/bd/new_bd.xml", req -> matchList("bd"));
        Server.on("/data/app/bd/sfgg.xml", req -> sfgg());
        Server.on("/trade/queryZucai.go", FeedsApi::zucai);
        Server.onPrefix("/mbhtml/lotteryrules/", FeedsApi::rule);
        // results: draw history and detail, sports results by day
        Server.on("/trade/list.go", FeedsApi::list);
        Server.on("/trade/detail.go", FeedsApi::drawDetail);
        Server.onPrefix("/data/app/zst/", FeedsApi::trend);
        // live: basketball
        Server.on("/zlk/basketScore.go", FeedsApi::basketScore);
        Server.on("/lqjsbf/change/change.xml", req -> basketChanges());
        Server.on("/lqzlk/mobile.do", FeedsApi::liveSources);
        Server.onPrefix("/lqzlk/data/mobile/", FeedsApi::basketData);
        Server.on("/zlk/matchFollow.go", FeedsApi::follow);
        // live: football
        Server.onPrefix("/qtjsbf/", FeedsApi::footballData);
        Server.onPrefix("/zlk/jsbf/", FeedsApi::footballData);
        Server.on("/trade/sptrend.go", FeedsApi::spTrend);
        Server.on("/trade/queryteam.go", FeedsApi::team);
        Server.on("/trade/tribeinfo.go", FeedsApi::tribe);
        Server.on("/trade/chatfilter.go", FeedsApi::chat);
        Server.on("/trade/reply.go", FeedsApi::predict);
        // live: the matches of an order (比分直播)
        Server.on("/zlk/footMatch.go", req -> orderMatches(req, "fb"));
        Server.on("/zlk/basketMatch.go", req -> orderMatches(req, "bb"));
        // forecasts and news
        Server.on("/trade/forecast.go", req -> news(req, "forecast"));
        Server.on("/trade/worldcupnews.go", req -> news(req, "worldcup"));
        Server.onPrefix("/news/", FeedsApi::article);
    }

    // ---------------------------------------------------------------- number games and issues

    /**
     * A number game as data/feeds-lotteries.xml has it (81 shares 80's issues and draws). A quick
     * game (a {@code <quick>} row) draws {@code per} times a day, every {@code every} minutes after
     * {@code first}; its issues are yyyyMMddNN.
     */
    static final class Game {
        final Map<String, String> a;
        final String gid;
        final Map<String, String> base;

        Game(Map<String, String> a, Map<String, String> base) {
            this.a = a;
            this.gid = a.get("gid");
            this.base = base == null ? a : base;
        }

        String get(String name) {
            String value = a.get(name);
            return value != null ? value : base.getOrDefault(name, "");
        }

        /** The game whose issues and draws this one uses. */
        String drawGid() {
            return base.get("gid");
        }

        boolean drawDay(LocalDate day) {
            String days = base.get("days");
            return "daily".equals(days) || ("," + days + ",").contains("," + day.getDayOfWeek().getValue() + ",");
        }

        LocalTime close() {
            return LocalTime.parse(base.get("close"));
        }

        LocalTime draw() {
            return LocalTime.parse(base.get("draw"));
        }

        /** The issue drawn on {@code day}: its year and its number among the year's draw days. */
        String issue(LocalDate day) {
            int n = 0;
            for (LocalDate d = day.withDayOfYear(1); !d.isAfter(day); d = d.plusDays(1)) {
                if (drawDay(d)) {
                    n++;
                }
            }
            String year = String.valueOf(day.getYear());
            return ("yy".equals(base.get("pid")) ? year.substring(2) : year) + String.format("%03d", n);
        }

        /** The day of an issue, or null when the text names none. */
        LocalDate dayOf(String pid) {
            if (base.containsKey("every")) {
                // a quick game's yyyyMMddNN, NN from 1 to per
                if (pid == null || !pid.matches("\\d{10}") || quickNumber(pid) < 1
                        || quickNumber(pid) > Integer.parseInt(base.get("per"))) {
                    return null;
                }
                try {
                    return LocalDate.parse(pid.substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE);
                } catch (DateTimeParseException e) {
                    return null;
                }
            }
            boolean yy = "yy".equals(base.get("pid"));
            if (pid == null || !pid.matches("\\d+") || pid.length() != (yy ? 5 : 7)) {
                return null;
            }
            int year = Integer.parseInt(pid.substring(0, yy ? 2 : 4)) + (yy ? 2000 : 0);
            int n = Integer.parseInt(pid.substring(yy ? 2 : 4));
            for (LocalDate d = LocalDate.of(year, 1, 1); d.getYear() == year; d = d.plusDays(1)) {
                if (drawDay(d) && --n == 0) {
                    return d;
                }
            }
            return null;
        }

        LocalDate next(LocalDate day) {
            LocalDate d = day.plusDays(1);
            while (!drawDay(d)) {
                d = d.plusDays(1);
            }
            return d;
        }

        LocalDate previous(LocalDate day) {
            LocalDate d = day.minusDays(1);
            while (!drawDay(d)) {
                d = d.minusDays(1);
            }
            return d;
        }

        /** The day of the issue on sale: today until its sale closes, else the next draw day. */
        LocalDate onSale() {
            LocalDate today = LocalDate.now();
            return drawDay(today) && LocalTime.now().isBefore(close()) ? today : next(today);
        }

        /** The day of the last issue drawn. */
        LocalDate lastDrawn() {
            LocalDate today = LocalDate.now();
            return drawDay(today) && !LocalTime.now().isBefore(draw()) ? today : previous(today);
        }

        /** The last {@code count} issues drawn, newest first: issue and draw time. */
        List<String[]> drawn(int count) {
            List<String[]> out = new ArrayList<>();
            if (!base.containsKey("every")) {
                for (LocalDate day = lastDrawn(); out.size() < count; day = previous(day)) {
                    out.add(new String[] {issue(day), day.format(YMD)});
                }
                return out;
            }
            int per = Integer.parseInt(base.get("per"));
            LocalDate day = LocalDate.now();
            int n = per;
            while (n > 0 && drawAt(day, n).isAfter(LocalDateTime.now())) {
                n--;
            }
            while (out.size() < count) {
                if (n == 0) {
                    day = day.minusDays(1);
                    n = per;
                }
                out.add(new String[] {day.format(YMD).replace("-", "") + String.format("%02d", n), drawAt(day, n).format(YMDHM)});
                n--;
            }
            return out;
        }

        /** Whether the issue of {@code day} has been drawn: a quick game's at its own draw time. */
        boolean isDrawn(LocalDate day, String pid) {
            if (base.containsKey("every")) {
                return !drawAt(day, quickNumber(pid)).isAfter(LocalDateTime.now());
            }
            return !day.isAfter(lastDrawn());
        }

        private static int quickNumber(String pid) {
            return Integer.parseInt(pid.substring(8));
        }

        /** A quick game's draw time of its issue n on day. */
        LocalDateTime drawAt(LocalDate day, int n) {
            return day.atTime(LocalTime.parse(base.get("first"))).plusMinutes((long) n * Integer.parseInt(base.get("every")));
        }
    }

    static List<Game> games() {
        return games("lottery");
    }

    /** The games of the draw calendar and the quick games. */
    static List<Game> allGames() {
        List<Game> all = games();
        all.addAll(games("quick"));
        return all;
    }

    private static List<Game> games(String tag) {
        List<Map<String, String>> rows = State.rows(State.data("feeds-lotteries.xml"), tag);
        List<Game> games = new ArrayList<>();
        for (Map<String, String> row : rows) {
            Map<String, String> base = null;
            if (row.containsKey("same")) {
                for (Map<String, String> other : rows) {
                    if (other.get("gid").equals(row.get("same"))) {
                        base = other;
                    }
                }
            }
            games.add(new Game(row, base));
        }
        return games;
    }

    static Game game(String gid) {
        for (Game game : games()) {
            if (game.gid.equals(gid)) {
                return game;
            }
        }
        return null;
    }

    /** One draw: numbers, trial number, pool, sales and prize tiers, all from its seed. */
    static final class Draw {
        String code;
        String trycode = "";
        String pool;
        String sale;
        final List<String> prizes = new ArrayList<>();
        final List<String> counts = new ArrayList<>();
        /** 胜负彩: the 14 matches' scores, host then guest. */
        final List<int[]> scores = new ArrayList<>();
    }

    static Random seed(String gid, String pid) {
        return new Random(((gid + ":" + pid).hashCode() * 1000003L) ^ 0x5DEECE66DL);
    }

    static Draw draw(Game game, String pid) {
        Random r = seed(game.drawGid(), pid);
        Draw draw = new Draw();
        String spec = game.get("spec");
        StringBuilder code = new StringBuilder();
        if (spec.startsWith("d")) {
            int n = Integer.parseInt(spec.substring(1));
            for (int i = 0; i < n; i++) {
                code.append(i > 0 ? "," : "").append(r.nextInt(10));
            }
            if ("1".equals(game.get("trycode"))) {
                draw.trycode = r.nextInt(10) + "," + r.nextInt(10) + "," + r.nextInt(10);
            }
        } else if (spec.startsWith("k")) {
            // 快3: dice, in order
            int[] dice = new int[Integer.parseInt(spec.substring(1))];
            for (int i = 0; i < dice.length; i++) {
                dice[i] = 1 + r.nextInt(6);
            }
            Arrays.sort(dice);
            for (int i = 0; i < dice.length; i++) {
                code.append(i > 0 ? "," : "").append(dice[i]);
            }
        } else if (spec.startsWith("p")) {
            // 快乐扑克3: different cards, each its suit 01-04 and its rank 01-13, by rank
            TreeSet<Integer> cards = new TreeSet<>();
            while (cards.size() < Integer.parseInt(spec.substring(1))) {
                cards.add(r.nextInt(13) * 4 + r.nextInt(4));
            }
            for (int card : cards) {
                code.append(code.length() > 0 ? "," : "").append(String.format("%02d%02d", card % 4 + 1, card / 4 + 1));
            }
        } else if (spec.startsWith("z")) {
            for (int i = 0; i < 14; i++) {
                int h = r.nextInt(4);
                int g = r.nextInt(3);
                draw.scores.add(new int[] {h, g});
                code.append(i > 0 ? "," : "").append(h > g ? "3" : h == g ? "1" : "0");
            }
        } else {
            TreeSet<Integer> used = new TreeSet<>();
            String lastRange = null;
            for (String area : spec.split("\\|")) {
                String[] p = area.split("[/-]");
                int count = Integer.parseInt(p[0]);
                int from = Integer.parseInt(p[1]);
                int to = Integer.parseInt(p[2]);
                String range = p[1] + "-" + p[2];
                if (!range.equals(lastRange)) {
                    used.clear();
                }
                TreeSet<Integer> picked = new TreeSet<>();
                while (picked.size() < count) {
                    int n = from + r.nextInt(to - from + 1);
                    if (!used.contains(n)) {
                        picked.add(n);
                        used.add(n);
                    }
                }
                code.append(code.length() > 0 ? "|" : "");
                int i = 0;
                for (int n : picked) {
                    code.append(i++ > 0 ? "," : "").append(String.format("%02d", n));
                }
                lastRange = range;
            }
        }
        draw.code = code.toString();
        // the money has a seed of its own game, so 81 has its own pool and tiers on 80's draw
        Random m = seed(game.gid, pid);
        String pool = game.get("pool");
        draw.pool = pool.isEmpty() ? "" : String.valueOf(Long.parseLong(pool) + m.nextInt(200000000));
        draw.sale = String.valueOf(Long.parseLong(game.get("sale")) + m.nextInt(20000000));
        String[] fixed = game.get("fixed").split(",");
        String[] counts = game.get("counts").split(",");
        String[] floats = game.get("float").split(",");
        int f = 0;
        for (int i = 0; i < fixed.length; i++) {
            String[] c = counts[i].split("-");
            int low = Integer.parseInt(c[0]);
            int high = Integer.parseInt(c[1]);
            draw.counts.add(String.valueOf(low + (high > low ? m.nextInt(high - low + 1) : 0)));
            long prize = Long.parseLong(fixed[i]);
            if (prize == 0) {
                String[] range = f < floats.length && !floats[f].isEmpty() ? floats[f].split("-") : new String[] {"0", "0"};
                f++;
                long lo = Long.parseLong(range[0]);
                long hi = Long.parseLong(range[1]);
                prize = hi > lo ? lo + (long) (m.nextDouble() * (hi - lo)) : lo;
            }
            draw.prizes.add(String.valueOf(prize));
        }
        return draw;
    }

    // ---------------------------------------------------------------- trend charts

    /**
     * /data/app/zst/{gid}/{kind}{count}.xml: the game's last count draws (at most HISTORY), oldest
     * first, a row each, then dis (how many of them drew each number), avg (its average miss), mmv
     * (its longest miss) and mlv (its longest run), each a comma list over the numbers in order.
     * 双色球/大乐透 (two areas): red, blue. 3D (d3): ball, jo, dx, xt; by place bai/shi/ge
     * (zhixuan_), by digit miss (zuxuan_), or by sum 0-27 miss and its last digit tail (hezhi_).
     * 11选5: balls, oe, bs; by number among the first two, three or all (ZX_TWO, ZX_THREE, ZX_ALL)
     * or by place one/two/three (ZHIXUAN_). 快3: codes, sum, space, form; by die balls, or by sum
     * 3-18 num (HZZS_).
     */
    static Server.Reply trend(Server.Req req) {
        String[] parts = req.path.substring("/data/app/zst/".length()).replace(".xml", "").split("/");
        Game game = allGames().stream().filter(g -> g.gid.equals(parts[0])).findFirst().orElse(null);
        String file = parts.length > 1 ? parts[1] : "";
        String kind = file.replaceAll("\\d+$", "");
        String spec = game == null ? "" : game.get("spec");
        String[] areas = spec.split("\\|");
        boolean quick = game != null && game.base.containsKey("every");
        if (!spec.equals("d3") && !spec.startsWith("k") && !(quick ? areas.length == 1 : areas.length == 2)) {
            return Xml.answer("1", "暂无该彩种走势");
        }
        List<String[]> drawn = game.drawn(Math.min(HISTORY, number(file.substring(kind.length()), 30)));
        Collections.reverse(drawn);
        Xml xml = new Xml("rows", "gid", game.gid);
        Map<String, List<boolean[]>> hits = new LinkedHashMap<>();
        for (String[] issue : drawn) {
            String code = draw(game, issue[0]).code;
            int[] n = Arrays.stream(code.split("[,|]")).mapToInt(Integer::parseInt).toArray();
            int sum = Arrays.stream(n).sum();
            int odd = (int) Arrays.stream(n).filter(x -> x % 2 == 1).count();
            if (spec.equals("d3")) {
                int big = (int) Arrays.stream(n).filter(x -> x >= 5).count();
                int kinds = (int) Arrays.stream(n).distinct().count();
                xml.row("row", "pid", issue[0], "ball", code, "jo", odd + ":" + (3 - odd), "dx", big + ":" + (3 - big),
                        "xt", kinds == 3 ? "组六" : kinds == 2 ? "组三" : "豹子");
                if (kind.equals("zhixuan_")) {
                    hit(hits, "bai", 10, 0, n[0]);
                    hit(hits, "shi", 10, 0, n[1]);
                    hit(hits, "ge", 10, 0, n[2]);
                } else if (kind.equals("hezhi_")) {
                    hit(hits, "miss", 28, 0, sum);
                    hit(hits, "tail", 10, 0, sum % 10);
                } else {
                    hit(hits, "miss", 10, 0, n);
                }
            } else if (spec.startsWith("k")) {
                int kinds = (int) Arrays.stream(n).distinct().count();
                xml.row("row", "pid", issue[0], "codes", code, "sum", String.valueOf(sum),
                        "space", String.valueOf(n[n.length - 1] - n[0]), "form", kinds == 1 ? "三同号" : kinds == 2 ? "二同号"
                                : n[2] - n[0] == 2 ? "三连号" : "三不同");
                if (kind.equals("HZZS_")) {
                    hit(hits, "num", 16, 3, sum);
                } else {
                    hit(hits, "balls", 6, 1, n);
                }
            } else if (quick) {
                int big = (int) Arrays.stream(n).filter(x -> x >= 6).count();
                xml.row("row", "pid", issue[0], "balls", code, "oe", odd + ":" + (n.length - odd),
                        "bs", big + ":" + (n.length - big));
                if (kind.equals("ZHIXUAN_")) {
                    hit(hits, "one", 11, 1, n[0]);
                    hit(hits, "two", 11, 1, n[1]);
                    hit(hits, "three", 11, 1, n[2]);
                } else {
                    hit(hits, "balls", 11, 1, Arrays.copyOf(n, kind.equals("ZX_TWO") ? 2 : kind.equals("ZX_THREE") ? 3 : n.length));
                }
            } else {
                String[] codes = code.split("\\|");
                xml.row("row", "pid", issue[0], "red", codes[0], "blue", codes[1]);
                int reds = Integer.parseInt(areas[0].split("[/-]")[0]);
                hit(hits, "red", Integer.parseInt(areas[0].split("[/-]")[2]), 1, Arrays.copyOf(n, reds));
                hit(hits, "blue", Integer.parseInt(areas[1].split("[/-]")[2]), 1, Arrays.copyOfRange(n, reds, n.length));
            }
        }
        String[] names = {"dis", "avg", "mmv", "mlv"};
        for (int s = 0; s < names.length; s++) {
            Map<String, String> row = new LinkedHashMap<>();
            for (Map.Entry<String, List<boolean[]>> e : hits.entrySet()) {
                List<String> values = new ArrayList<>();
                for (int v = 0; v < e.getValue().get(0).length; v++) {
                    int drew = 0;
                    int missRun = 0;
                    int hitRun = 0;
                    int[] longest = new int[2];
                    for (boolean[] draw : e.getValue()) {
                        drew += draw[v] ? 1 : 0;
                        missRun = draw[v] ? 0 : missRun + 1;
                        hitRun = draw[v] ? hitRun + 1 : 0;
                        longest[0] = Math.max(longest[0], missRun);
                        longest[1] = Math.max(longest[1], hitRun);
                    }
                    int[] stat = {drew, (e.getValue().size() - drew) / (drew + 1), longest[0], longest[1]};
                    values.add(String.valueOf(stat[s]));
                }
                row.put(e.getKey(), String.join(",", values));
            }
            xml.row(names[s], row);
        }
        return xml.reply();
    }

    /** Adds to hits[name] one draw's hits: which of size numbers, from first on, it drew. */
    private static void hit(Map<String, List<boolean[]>> hits, String name, int size, int first, int... drawn) {
        boolean[] hit = new boolean[size];
        for (int n : drawn) {
            hit[n - first] = true;
        }
        hits.computeIfAbsent(name, k -> new ArrayList<>()).add(hit);
    }

    // ---------------------------------------------------------------- bet limits

    /**
     * bsver / qsver "KEY-ver[,KEY-ver]": the limits of each named game whose version is newer than
     * the one the app holds, under BS (multiples) and QS (periods).
     */
    static Server.Reply limits(Server.Req req) {
        String bs = req.param("bsver");
        String qs = req.param("qsver");
        if (bs.isEmpty() && qs.isEmpty()) {
            return Xml.answer("1", "参数错误");
        }
        Document doc = State.data("feeds-lotteries.xml");
        StringBuilder body = new StringBuilder();
        for (String[] kind : new String[][] {{"BS", bs}, {"QS", qs}}) {
            Map<String, Integer> held = versions(kind[1]);
            NodeList sections = doc.getElementsByTagName(kind[0]);
            StringBuilder games = new StringBuilder();
            for (int i = 0; i < sections.getLength(); i++) {
                for (Node n = sections.item(i).getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element) {
                        Element game = (Element) n;
                        Integer version = held.get(game.getTagName());
                        if (version != null && Integer.parseInt(game.getAttribute("ver")) > version) {
                            games.append(serialize(game));
                        }
                    }
                }
            }
            if (games.length() > 0) {
                body.append('<').append(kind[0]).append('>').append(games).append("</").append(kind[0]).append('>');
            }
        }
        return Server.Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><Resp code=\"0\" desc=\"\">" + body + "</Resp>");
    }

    private static Map<String, Integer> versions(String text) {
        Map<String, Integer> map = new LinkedHashMap<>();
        for (String part : text.split(",")) {
            int dash = part.lastIndexOf('-');
            if (dash > 0) {
                try {
                    map.put(part.substring(0, dash).trim(), Integer.parseInt(part.substring(dash + 1).trim()));
                } catch (NumberFormatException e) {
                    map.put(part.substring(0, dash).trim(), 0);
                }
            }
        }
        return map;
    }

    // ---------------------------------------------------------------- buy centre, latest draws

    /** The buy centre's line per game: next draw day, pool, buyers, winners of the last draw. */
    static Server.Reply indexDesc() {
        Xml xml = new Xml("rows", "wc", "0");
        DecimalFormat money = new DecimalFormat("#,###");
        for (Game game : allGames()) {
            LocalDate sale = game.onSale();
            String pid = game.issue(sale);
            Draw last = draw(game, game.drawn(1).get(0)[0]);
            long wins = 0;
            for (String c : last.counts) {
                wins += Long.parseLong(c);
            }
            Random r = seed(game.gid, pid);
            xml.row("row", "gid", game.gid,
                    "day", sale.equals(LocalDate.now()) ? "今天开奖" : WEEK[sale.getDayOfWeek().getValue() - 1] + "开奖",
                    "pools", last.pool.isEmpty() ? "" : money.format(Long.parseLong(last.pool)),
                    "cycount", String.valueOf(5000 + r.nextInt(90000) + ordersOf(game.gid)),
                    "jj", "0",
                    "trycode", "1".equals(game.get("trycode")) ? draw(game, pid).trycode : "",
                    "wins", String.valueOf(wins));
        }
        for (Map<String, String> sport : State.rows(State.data("feeds-lotteries.xml"), "sport")) {
            xml.row("row", "gid", sport.get("gid"), "day", "每日销售", "pools", "", "cycount",
                    String.valueOf(2000 + seed(sport.get("gid"), LocalDate.now().toString()).nextInt(30000) + ordersOf(sport.get("gid"))),
                    "jj", "0", "trycode", "", "wins", "");
        }
        return xml.reply();
    }

    /** How many orders of the game the stand-in holds (its buyers count goes up with them). */
    private static long ordersOf(String gid) {
        return State.allOrders().stream().filter(o -> gid.equals(o.get("gid"))).count();
    }

    /** The latest draw of every number game (the app adds 81 beside 80), and the last sports day. */
    static Server.Reply latestDraws() {
        Document doc = State.data("feeds-lotteries.xml");
        Xml xml = new Xml("rows", "salegame", State.rows(doc, "salegame").get(0).get("gids"));
        for (Game game : allGames()) {
            if (!game.gid.equals(game.drawGid())) {
                continue;
            }
            String[] last = game.drawn(1).get(0);
            Draw draw = draw(game, last[0]);
            xml.row("row", "gid", game.gid, "pid", last[0], "gname", game.get("name"), "code", draw.code,
                    "awardtime", last[1], "trycode", draw.trycode);
        }
        for (Map<String, String> sport : State.rows(doc, "sport")) {
            List<Map<String, String>> rows = sportResults(sport.get("gid"), null);
            if (!rows.isEmpty()) {
                Map<String, String> first = rows.get(0);
                xml.row("row", "gid", sport.get("gid"), "pid", first.get("did").replace("-", "").substring(2),
                        "gname", sport.get("name"), "code", first.get("mn") + " " + first.get("ms") + ":" + first.get("ss")
                                + " " + first.get("sn"), "awardtime", first.get("did"), "trycode", "");
            }
        }
        return xml.reply();
    }

    // ---------------------------------------------------------------- draw history and detail

    /** /trade/list.go: a number game's draw history by page, or a sports game's results by day. */
    static Server.Reply list(Server.Req req) {
        String gid = req.param("gid");
        if (gid.equals("70") || gid.equals("71") || gid.equals("85") || gid.equals("84")) {
            return sportsResults(gid, req.param("did"));
        }
        Game game = allGames().stream().filter(g -> g.gid.equals(gid)).findFirst().orElse(null);
        if (game == null) {
            return Xml.answer("1", "彩种不存在");
        }
        int ps = number(req.param("ps"), 20);
        int pn = number(req.param("pn"), 1);
        int pages = (HISTORY + ps - 1) / ps;
        Xml xml = new Xml("rows", "pn", String.valueOf(pn), "tp", String.valueOf(pages), "tr", String.valueOf(HISTORY),
                "ps", String.valueOf(ps));
        List<String[]> drawn = game.drawn(Math.min(HISTORY, pn * ps));
        for (int i = (pn - 1) * ps; i < drawn.size(); i++) {
            Draw draw = draw(game, drawn.get(i)[0]);
            xml.row("row", "pid", drawn.get(i)[0], "atime", drawn.get(i)[1], "acode", draw.code, "trycode", draw.trycode);
        }
        return xml.reply();
    }

    private static int number(String text, int otherwise) {
        try {
            int n = Integer.parseInt(text.trim());
            return n > 0 ? n : otherwise;
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** /trade/detail.go: pool, sales and prize tiers of a drawn issue; 胜负彩 also its 14 matches. */
    static Server.Reply drawDetail(Server.Req req) {
        if (!req.param("hid").isEmpty()) {
            // a group-buy plan (合买详情, OrderDetailTask) rather than a draw
            return OrdersApi.planDetail(req);
        }
        String gid = req.param("gid");
        Game game = allGames().stream().filter(g -> g.gid.equals(gid)).findFirst().orElse(null);
        if (game == null) {
            return Xml.answer("1", "彩种不存在");
        }
        String pid = req.param("pid");
        LocalDate day = game.dayOf(pid);
        if (day == null) {
            return Xml.answer("1", "期次不存在");
        }
        if (!game.isDrawn(day, pid)) {
            return Xml.answer("1", "该期尚未开奖");
        }
        Draw draw = draw(game, pid);
        Xml xml = new Xml("rows", "gpool", draw.pool, "gsale", draw.sale, "ginfo", String.join(",", draw.prizes),
                "ninfo", String.join(",", draw.counts));
        if (!draw.scores.isEmpty()) {
            List<Map<String, String>> teams = State.rows(State.data("feeds-matches.xml"), "zc");
            String[] results = draw.code.split(",");
            for (int i = 0; i < draw.scores.size(); i++) {
                Map<String, String> t = teams.get(i % teams.size());
                xml.row("row", "hn", t.get("hn"), "vn", t.get("gn"), "hs", String.valueOf(draw.scores.get(i)[0]),
                        "vs", String.valueOf(draw.scores.get(i)[1]), "result", results[i]);
            }
        }
        return xml.reply();
    }

    // ---------------------------------------------------------------- sports results by day

    /** The results rows of a sports game on day did (yyMMdd), or on its latest day; each with "did". */
    static List<Map<String, String>> sportResults(String gid, String did) {
        List<Map<String, String>> all = new ArrayList<>();
        Integer latest = null;
        for (Map<String, String> row : State.rows(State.data("feeds-results.xml"), "r")) {
            if (row.get("gid").equals(gid)) {
                all.add(row);
                int day = Integer.parseInt(row.get("day"));
                latest = latest == null ? day : Math.max(latest, day);
            }
        }
        LocalDate day;
        if (did != null && !did.isEmpty()) {
            try {
                day = LocalDate.parse(did, YYMMDD);
            } catch (Exception e) {
                return Collections.emptyList();
            }
        } else if (latest != null) {
            day = LocalDate.now().plusDays(latest);
        } else {
            return Collections.emptyList();
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : all) {
            LocalDate d = LocalDate.now().plusDays(Integer.parseInt(row.get("day")));
            if (d.equals(day)) {
                Map<String, String> out = new LinkedHashMap<>(row);
                out.remove("day");
                out.remove("gid");
                String no = out.remove("no");
                out.put("mid", d.format(YYMMDD) + no);
                out.put("tid", no);
                out.put("mname", (gid.equals("70") || gid.equals("71") ? WEEK[d.getDayOfWeek().getValue() - 1] : "") + no
                        + " " + out.get("mname"));
                out.put("mt", d.atTime(LocalTime.parse(out.remove("time"))).format(MDHM));
                out.put("did", d.format(YMD));
                rows.add(out);
            }
        }
        return rows;
    }

    static Server.Reply sportsResults(String gid, String did) {
        List<Map<String, String>> rows = sportResults(gid, did);
        LocalDate day;
        try {
            day = did.isEmpty() ? (rows.isEmpty() ? LocalDate.now().minusDays(1) : LocalDate.parse(rows.get(0).get("did")))
                    : LocalDate.parse(did, YYMMDD);
        } catch (Exception e) {
            return Xml.answer("1", "日期有误");
        }
        Xml xml = new Xml("rows", "did", day.format(YMD));
        for (Map<String, String> row : rows) {
            Map<String, String> out = new LinkedHashMap<>(row);
            out.remove("did");
            xml.row("row", out);
        }
        return xml.reply();
    }

    // ---------------------------------------------------------------- match lists on sale

    /** A match's day, number, item id, times; null when its sale has ended. */
    private static Map<String, String> onSale(Map<String, String> row, boolean weekdayName) {
        LocalDate day = LocalDate.now().plusDays(Integer.parseInt(row.get("day")));
        LocalDateTime kickoff = day.atTime(LocalTime.parse(row.get("time")));
        LocalDateTime end = kickoff.minusMinutes(10);
        if (!end.isAfter(LocalDateTime.now())) {
            return null;
        }
        // a match after midnight belongs to the day before it (its number's weekday)
        LocalDate saleDay = kickoff.getHour() < 11 ? day.minusDays(1) : day;
        Map<String, String> out = new LinkedHashMap<>(row);
        String no = out.remove("no");
        out.remove("day");
        out.remove("time");
        out.put("itemid", weekdayName ? saleDay.format(YYMMDD) + no : no);
        out.put("name", weekdayName ? WEEK[saleDay.getDayOfWeek().getValue() - 1] + no : no);
        out.put("mt", kickoff.format(YMDHM));
        out.put("et", end.format(YMDHM));
        return out;
    }

    /** 竞彩足球 (fb), 竞彩篮球 (bb), 北京单场 (bd): the matches still on sale. */
    static Server.Reply matchList(String tag) {
        Xml xml = Xml.ok().open("rows");
        String pid = tag.equals("bd") ? bdIssue(LocalDate.now()) : null;
        for (Map<String, String> row : State.rows(State.data("feeds-matches.xml"), tag)) {
            Map<String, String> match = onSale(row, !tag.equals("bd"));
            if (match != null) {
                if (pid != null) {
                    match.put("pid", pid);
                }
                xml.row("row", match);
            }
        }
        return xml.close("rows").reply();
    }

    /** 北京单场's period: year, month and the week of the month, e.g. 261203. */
    static String bdIssue(LocalDate day) {
        return day.format(DateTimeFormatter.ofPattern("yyMM")) + String.format("%02d", (day.getDayOfMonth() - 1) / 7 + 1);
    }

    /** 胜负过关: the period on the root, one row a match with sp3 / sp0. */
    static Server.Reply sfgg() {
        LocalDate today = LocalDate.now();
        String pid = String.valueOf(today.getYear()).substring(2) + String.format("%03d", (today.getDayOfYear() - 1) / 7 + 1);
        Xml xml = Xml.resp("0", "", "pid", pid).open("rows", "desc", "胜负过关第" + pid + "期");
        for (Map<String, String> row : State.rows(State.data("feeds-matches.xml"), "sfgg")) {
            Map<String, String> match = onSale(row, false);
            if (match != null) {
                match.put("bt", match.get("mname").matches("NBA|CBA") ? "篮球" : match.get("mname").equals("网球") ? "网球" : "足球");
                match.put("isale", "1");
                xml.row("row", match);
            }
        }
        return xml.close("rows").reply();
    }

    /** 胜负彩/任选九: the period on sale (or the asked one of those on sale) and its 14 matches. */
    static Server.Reply zucai(Server.Req req) {
        Game game = game("80");
        LocalDate sale = game.onSale();
        List<LocalDate> days = List.of(sale, game.next(sale), game.next(game.next(sale)));
        LocalDate day = sale;
        String asked = req.param("pid");
        if (!asked.isEmpty()) {
            day = null;
            for (LocalDate d : days) {
                if (game.issue(d).equals(asked)) {
                    day = d;
                }
            }
            if (day == null) {
                return Xml.answer("1", "期次" + asked + "不在销售中");
            }
        }
        String pid = game.issue(day);
        LocalDateTime end = day.atTime(game.close());
        Xml xml = Xml.ok().open("rows", "pid", pid, "et", end.format(YMDHMS), "fet", end.minusHours(1).format(YMDHMS), "sale", "1");
        StringBuilder pids = new StringBuilder();
        for (LocalDate d : days) {
            pids.append(pids.length() > 0 ? "," : "").append(game.issue(d));
        }
        xml.row("rowp", "pids", pids.toString());
        List<Map<String, String>> teams = State.rows(State.data("feeds-matches.xml"), "zc");
        for (int i = 0; i < teams.size(); i++) {
            Map<String, String> t = teams.get(i);
            LocalDateTime kickoff = day.plusDays(1).atTime(19, 30).plusMinutes(30L * (i / 3));
            xml.row("row", "xid", pid + String.format("%02d", Integer.parseInt(t.get("no"))), "sid", t.get("no"), "hn", t.get("hn"), "gn", t.get("gn"),
                    "mname", t.get("mname"), "mtime", kickoff.format(MDHM), "oh", t.get("oh"), "od", t.get("od"), "oa", t.get("oa"));
        }
        return xml.close("rows").reply();
    }

    /** The rules page of a game (page 2 of the betting screens). */
    static Server.Reply rule(Server.Req req) {
        String name = req.path.substring("/mbhtml/lotteryrules/".length()).replace(".html", "");
        for (Element rule : elements(State.data("feeds-lotteries.xml"), "rule")) {
            if (rule.getAttribute("name").equals(name)) {
                return page(rule.getAttribute("title"), rule.getTextContent());
            }
        }
        return Server.Reply.notFound();
    }

    static Server.Reply page(String title, String text) {
        return Server.Reply.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + Xml.escape(title) + "</title></head><body><h3>" + Xml.escape(title) + "</h3><p>" + Xml.escape(text)
                + "</p></body></html>");
    }

    // ---------------------------------------------------------------- live: basketball

    /** The kick-off of a live match: "ago" minutes before the stand-in started, or its day and time. */
    static LocalDateTime kickoff(Element match) {
        if (match.hasAttribute("ago")) {
            return STARTED.minusMinutes(Long.parseLong(match.getAttribute("ago"))).withSecond(0).withNano(0);
        }
        return LocalDate.now().plusDays(Long.parseLong(match.getAttribute("day"))).atTime(LocalTime.parse(match.getAttribute("time")));
    }

    static long minutesSince(LocalDateTime time) {
        return Duration.between(time, LocalDateTime.now()).toMinutes();
    }

    static Element basket(String id, String attribute) {
        for (Element bb : elements(State.data("feeds-live.xml"), "bb")) {
            if (!id.isEmpty() && bb.getAttribute(attribute).equals(id)) {
                return bb;
            }
        }
        return null;
    }

    /**
     * Basketball by the clock: 4 quarters of 15 minutes (breaks included, half time in the 2nd):
     * status 0 before, 13-16 in quarters 1-4, 100 after; scores at the match's rates.
     */
    static String[] basketState(Element bb) {
        long e = minutesSince(kickoff(bb));
        if (e < 0) {
            return new String[] {"0", "", "", ""};
        }
        long played = Math.min(e, 60);
        String status = e >= 60 ? "100" : String.valueOf(13 + e / 15);
        double gameMinutes = played * 48.0 / 60;
        String hs = String.valueOf(Math.round(Double.parseDouble(bb.getAttribute("hrate")) * gameMinutes));
        String gs = String.valueOf(Math.round(Double.parseDouble(bb.getAttribute("grate")) * gameMinutes));
        String clock = e >= 60 ? "00:00" : String.format("%02d:00", 12 - (e % 15) * 12 / 15);
        return new String[] {status, hs, gs, clock};
    }

    /** id (the item id), qc: the header of one match, with whether the account follows it. */
    static Server.Reply basketScore(Server.Req req) {
        Element bb = basket(req.param("id"), "itemid");
        if (bb == null) {
            return Xml.answer("1", "比赛不存在");
        }
        String[] state = basketState(bb);
        State.Account user = req.user();
        return Xml.ok().row("row", "zid", bb.getAttribute("itemid"), "st", bb.getAttribute("mname"),
                "hn", bb.getAttribute("hn"), "gn", bb.getAttribute("gn"), "hsc", state[1], "gsc", state[2],
                "mtime", kickoff(bb).format(YMDHMS), "status", state[0],
                "follow", user == null ? "" : String.valueOf(follows(user, bb.getAttribute("mid"))),
                "live", String.valueOf(bb.getElementsByTagName("source").getLength()),
                "hlogo", bb.getAttribute("hlogo"), "glogo", bb.getAttribute("glogo")).reply();
    }

    /** The score changes of the basketball matches under way or over. */
    static Server.Reply basketChanges() {
        Xml xml = new Xml("rows");
        for (Element bb : elements(State.data("feeds-live.xml"), "bb")) {
            String[] state = basketState(bb);
            if (!state[0].equals("0")) {
                xml.row("row", "id", bb.getAttribute("itemid"), "hs", state[1], "gs", state[2], "state", state[0],
                        "stype", "0", "mt", state[3]);
            }
        }
        return xml.reply();
    }

    /** flag=1, id: the live video sources of a basketball match. */
    static Server.Reply liveSources(Server.Req req) {
        Element bb = basket(req.param("id"), "itemid");
        if (bb == null) {
            return Xml.answer("1", "暂无直播源");
        }
        Xml xml = Xml.ok();
        for (Element source : children(bb, "source")) {
            xml.row("row", "name", source.getAttribute("name"), "url", source.getAttribute("url"));
        }
        return xml.reply();
    }

    /**
     * /lqzlk/data/mobile/: zj/ID.xml (standings, head to head, recent and next matches),
     * score/pk/ID.xml (team and player comparison), score/count/ID.xml (box score; empty before
     * the match), ya|dx|ou/ID.xml (odds by company), detail/yz|dx|ou/ID_CID.xml (one company's history).
     */
    static Server.Reply basketData(Server.Req req) {
        String[] parts = req.path.substring("/lqzlk/data/mobile/".length()).replace(".xml", "").split("/");
        String file = parts[parts.length - 1];
        String id = file.contains("_") ? file.substring(0, file.indexOf('_')) : file;
        Element bb = basket(id, "itemid");
        if (bb == null) {
            return Server.Reply.notFound();
        }
        String kind = String.join("/", java.util.Arrays.copyOf(parts, parts.length - 1));
        switch (kind) {
            case "zj": {
                Element zj = child(bb, "zj");
                if (zj == null) {
                    return Server.Reply.notFound();
                }
                return Server.Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><Resp code=\"0\" desc=\"\" hid=\""
                        + zj.getAttribute("hid") + "\" gid=\"" + zj.getAttribute("gid") + "\">" + inner(zj) + "</Resp>");
            }
            case "score/pk":
            case "score/count": {
                // A section the match lacks (no box score before it starts) answers an empty list.
                Element section = child(bb, kind.equals("score/pk") ? "pk" : "count");
                return Server.Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><Resp code=\"0\" desc=\"\">"
                        + (section == null ? "" : inner(section)) + "</Resp>");
            }
            case "ya":
            case "dx":
            case "ou":
            case "detail/yz":
            case "detail/dx":
            case "detail/ou": {
                String type = kind.replace("detail/", "").replace("yz", "ya");
                String cid = file.contains("_") ? file.substring(file.indexOf('_') + 1) : null;
                Xml xml = new Xml("rows");
                for (Element odds : children(bb, "odds")) {
                    if (!odds.getAttribute("kind").equals(type)) {
                        continue;
                    }
                    for (Element co : children(odds, "co")) {
                        List<Element> history = children(co, "h");
                        if (cid == null && !history.isEmpty()) {
                            xml.row("row", oddsRow(co, history.get(history.size() - 1)));
                        } else if (co.getAttribute("pid").equals(cid)) {
                            for (Element h : history) {
                                xml.row("row", oddsRow(co, h));
                            }
                        }
                    }
                }
                return xml.reply();
            }
            default:
                return Server.Reply.notFound();
        }
    }

    private static Map<String, String> oddsRow(Element co, Element now) {
        Map<String, String> row = State.attributes(co);
        row.putAll(State.attributes(now));
        return row;
    }

    /** id (the match), ftype 1 follow / 0 unfollow: kept per account; the score header shows it. */
    static Server.Reply follow(Server.Req req) {
        State.Account user = req.user();
        if (user == null) {
            return Xml.notLoggedIn();
        }
        String id = req.param("id");
        String ftype = req.param("ftype");
        if (!ftype.equals("0") && !ftype.equals("1")) {
            return Xml.answer("1", "参数错误");
        }
        boolean known = basket(id, "mid") != null || football(id, "itemid") != null;
        if (!known) {
            return Xml.answer("1", "比赛不存在");
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("user", user.name);
        row.put("id", id);
        row.put("qc", req.param("qc"));
        row.put("sort", req.param("sort"));
        row.put("gameid", req.param("gameid"));
        row.put("ftype", ftype);
        row.put("time", LocalDateTime.now().format(YMDHMS));
        State.keep("matchFollow", row);
        return Xml.answer("0", ftype.equals("1") ? "关注成功" : "已取消关注");
    }

    /** Whether the account follows the match: its last follow or unfollow of it. */
    public static boolean follows(State.Account user, String id) {
        boolean on = false;
        for (Map<String, String> row : State.kept("matchFollow")) {
            if (row.get("user").equals(user.name) && row.get("id").equals(id)) {
                on = row.get("ftype").equals("1");
            }
        }
        return on;
    }

    // ---------------------------------------------------------------- live: football

    static Element football(String id, String attribute) {
        for (Element fb : elements(State.data("feeds-live.xml"), "fb")) {
            if (!id.isEmpty() && fb.getAttribute(attribute).equals(id)) {
                return fb;
            }
        }
        return null;
    }

    /** The match minute now (negative before kick-off) and the status code of MatchStatus. */
    static int[] footballClock(Element fb) {
        long e = minutesSince(kickoff(fb));
        if (e < 0) {
            return new int[] {(int) e, 0};
        }
        if (e < 45) {
            return new int[] {(int) e, 1};
        }
        if (e < 60) {
            return new int[] {45, 2};
        }
        if (e < 110) {
            return new int[] {(int) e - 15, 3};
        }
        return new int[] {95, 4};
    }

    /** The events up to the current minute. */
    static List<Element> eventsSoFar(Element fb) {
        int minute = footballClock(fb)[0];
        List<Element> events = new ArrayList<>();
        for (Element event : children(fb, "event")) {
            if (Integer.parseInt(event.getAttribute("minute")) <= minute) {
                events.add(event);
            }
        }
        return events;
    }

    static int[] footballScore(Element fb) {
        int[] score = new int[2];
        for (Element event : eventsSoFar(fb)) {
            if (event.getAttribute("type").equals("0")) {
                score[event.getAttribute("side").equals("0") ? 0 : 1]++;
            }
        }
        return score;
    }

    /**
     * /qtjsbf/jc|bd/onerounddata|oudata|yadata|newodds/ID.xml and /zlk/jsbf/jc|bd/
     * oneroundeventdata|roundPlayerdata/ID.xml, /zlk/jsbf/livematch/DATE/RID.json.
     */
    static Server.Reply footballData(Server.Req req) {
        String[] parts = req.path.split("/");
        if (parts.length < 5) {
            return Server.Reply.notFound();
        }
        String file = parts[parts.length - 1];
        if (req.path.startsWith("/zlk/jsbf/livematch/") && file.endsWith(".json")) {
            return textLive(parts[parts.length - 2], file.replace(".json", ""));
        }
        String kind = parts[parts.length - 2];
        String id = file.replace(".xml", "");
        Element fb = football(id, kind.equals("newodds") ? "rid" : "itemid");
        if (fb == null && kind.equals("newodds")) {
            fb = football(id, "itemid");
        }
        if (fb == null) {
            return Server.Reply.notFound();
        }
        int[] clock = footballClock(fb);
        int[] score = footballScore(fb);
        LocalDateTime kickoff = kickoff(fb);
        switch (kind) {
            case "onerounddata":
                return new Xml("rows").row("row", "hn", fb.getAttribute("hn"), "gn", fb.getAttribute("gn"),
                        "hs", clock[1] == 0 ? "" : String.valueOf(score[0]), "gs", clock[1] == 0 ? "" : String.valueOf(score[1]),
                        "state", String.valueOf(clock[1]), "mt", kickoff.format(YMDHMS),
                        "rst", clock[1] >= 3 ? kickoff.plusMinutes(60).format(YMDHMS) : clock[1] >= 1 ? kickoff.format(YMDHMS) : "",
                        "nt", LocalDateTime.now().format(YMDHMS)).reply();
            case "oneroundeventdata": {
                Xml xml = new Xml("rows");
                for (Element event : eventsSoFar(fb)) {
                    xml.row("row", "pn", event.getAttribute("text"), "time", event.getAttribute("minute") + "'",
                            "eventType", event.getAttribute("type"), "teamType", event.getAttribute("side"));
                }
                return xml.reply();
            }
            case "roundPlayerdata":
                return new Xml("rows", "textLive", fb.getAttribute("textLive"), "rid", fb.getAttribute("rid"),
                        "timekey", kickoff.toLocalDate().format(DateTimeFormatter.BASIC_ISO_DATE))
                        .row("row", "SFPlayerA", fb.getAttribute("SFPlayerA"), "SFPlayerB", fb.getAttribute("SFPlayerB"),
                                "TBPlayerA", fb.getAttribute("TBPlayerA"), "TBPlayerB", fb.getAttribute("TBPlayerB"),
                                "weakPlayerA", fb.getAttribute("weakPlayerA"), "weakPlayerB", fb.getAttribute("weakPlayerB"),
                                "tvlive", fb.getAttribute("tvlive")).reply();
            case "oudata":
            case "newodds":
            case "yadata":
                return oddsPage(fb, kind.equals("yadata"));
            default:
                return Server.Reply.notFound();
        }
    }

    /**
     * The odds page of a match: a row per company (its ou or ya element) with the first and the last of its trend
     * history, as opening (s...) and latest values: the odds h d a (亚盘: host water, handicap, guest water), the
     * probabilities p... (in %) that the odds give, the Kelly indexes k... (the odds times the companies' mean
     * probability at the same moment) and rr, the return rate of the latest odds. 亚盘 has no pd, kd.
     */
    static Server.Reply oddsPage(Element fb, boolean asian) {
        String type = asian ? "1" : "0";
        String[] sides = asian ? new String[] {"h", "a"} : new String[] {"h", "d", "a"};
        List<Element> companies = new ArrayList<>();
        List<Element[]> moments = new ArrayList<>();
        for (Element odds : children(fb, asian ? "ya" : "ou")) {
            List<Element> history = new ArrayList<>();
            for (Element trend : children(fb, "trend")) {
                if (trend.getAttribute("cid").equals(odds.getAttribute("cid")) && trend.getAttribute("type").equals(type)) {
                    history.add(trend);
                }
            }
            if (!history.isEmpty()) {
                companies.add(odds);
                moments.add(new Element[] {history.get(0), history.get(history.size() - 1)});
            }
        }
        double[][] mean = new double[2][sides.length];
        for (int m = 0; m < 2; m++) {
            for (Element[] moment : moments) {
                double[] odds = decimalOdds(moment[m], sides, asian);
                for (int s = 0; s < sides.length; s++) {
                    mean[m][s] += returnRate(odds) / odds[s] / moments.size();
                }
            }
        }
        Xml xml = Xml.ok();
        for (int c = 0; c < companies.size(); c++) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("cn", companies.get(c).getAttribute("cn"));
            row.put("cid", companies.get(c).getAttribute("cid"));
            row.put("time", moments.get(c)[1].getAttribute("time"));
            for (int m = 0; m < 2; m++) {
                String prefix = m == 0 ? "s" : "";
                Element trend = moments.get(c)[m];
                double[] odds = decimalOdds(trend, sides, asian);
                for (String side : new String[] {"h", "d", "a"}) {
                    row.put(prefix + side, trend.getAttribute(side));
                }
                for (int s = 0; s < sides.length; s++) {
                    row.put(prefix + "p" + sides[s], String.format(Locale.ROOT, "%.1f", returnRate(odds) / odds[s] * 100));
                    row.put(prefix + "k" + sides[s], String.format(Locale.ROOT, "%.2f", odds[s] * mean[m][s]));
                }
            }
            row.put("rr", String.format(Locale.ROOT, "%.2f%%", returnRate(decimalOdds(moments.get(c)[1], sides, asian)) * 100));
            xml.row("row", row);
        }
        return xml.reply();
    }

    /** A trend's decimal odds of the given sides (亚盘 waters plus the stake). */
    private static double[] decimalOdds(Element trend, String[] sides, boolean asian) {
        double[] odds = new double[sides.length];
        for (int s = 0; s < sides.length; s++) {
            odds[s] = Double.parseDouble(trend.getAttribute(sides[s])) + (asian ? 1 : 0);
        }
        return odds;
    }

    /** 1 / (1/o1 + 1/o2 + ...). */
    private static double returnRate(double[] odds) {
        double sum = 0;
        for (double o : odds) {
            sum += 1 / o;
        }
        return 1 / sum;
    }

    /** The text live of a match (JSON): header and the lines up to the current minute. */
    static Server.Reply textLive(String date, String rid) {
        Element fb = football(rid, "rid");
        if (fb == null || !kickoff(fb).toLocalDate().format(DateTimeFormatter.BASIC_ISO_DATE).equals(date)) {
            return Server.Reply.notFound();
        }
        int[] clock = footballClock(fb);
        int[] score = footballScore(fb);
        StringBuilder json = new StringBuilder("{\"team1Name\":").append(json(fb.getAttribute("hn")))
                .append(",\"team2Name\":").append(json(fb.getAttribute("gn")))
                .append(",\"score\":").append(json(clock[1] == 0 ? "" : score[0] + "-" + score[1]))
                .append(",\"statusCode\":").append(json(clock[1] == 4 ? "100" : String.valueOf(clock[1])))
                .append(",\"phrases\":[");
        List<Element> events = eventsSoFar(fb);
        for (int i = events.size() - 1; i >= 0; i--) {
            Element event = events.get(i);
            json.append(i < events.size() - 1 ? "," : "").append("{\"Time\":").append(json(event.getAttribute("minute") + "'"))
                    .append(",\"type\":").append(json(event.getAttribute("type")))
                    .append(",\"Text\":").append(json(event.getAttribute("say"))).append('}');
        }
        json.append("]}");
        return Server.Reply.text(200, "application/json; charset=utf-8", json.toString());
    }

    private static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** did (the match), cid (the company), type (0 European, 1 Asian): that company's odds changes. */
    static Server.Reply spTrend(Server.Req req) {
        Element fb = football(req.param("did"), "itemid");
        if (fb == null) {
            return Xml.answer("1", "比赛不存在");
        }
        String cid = req.param("cid");
        String type = req.param("type").equals("1") ? "1" : "0";
        String company = "";
        for (Element odds : children(fb, type.equals("1") ? "ya" : "ou")) {
            if (odds.getAttribute("cid").equals(cid)) {
                company = odds.getAttribute("cn");
            }
        }
        Xml xml = Xml.ok();
        for (Element trend : children(fb, "trend")) {
            if (trend.getAttribute("cid").equals(cid) && trend.getAttribute("type").equals(type)) {
                xml.row("row", "cn", company, "time", trend.getAttribute("time"), "h", trend.getAttribute("h"),
                        "d", trend.getAttribute("d"), "a", trend.getAttribute("a"));
            }
        }
        return xml.reply();
    }

    /** tid: every fixture the team plays in. */
    static Server.Reply team(Server.Req req) {
        String tid = req.param("tid");
        Xml xml = new Xml("rows");
        for (Map<String, String> row : State.rows(State.data("feeds-live.xml"), "fixture")) {
            if (!tid.isEmpty() && (tid.equals(row.get("htid")) || tid.equals(row.get("gtid")))) {
                xml.row("row", row);
            }
        }
        return xml.reply();
    }

    /** sid: the chat room of a match, open once it has kicked off; the IM login for an account. */
    static Server.Reply tribe(Server.Req req) {
        Element fb = football(req.param("sid"), "sid");
        if (fb == null) {
            return Xml.answer("1", "场次不存在");
        }
        if (footballClock(fb)[1] == 0) {
            return Xml.answer("2", "比赛开始后开放聊天室");
        }
        Xml xml = Xml.ok().row("tribe", "tribeid", fb.getAttribute("sid"),
                "tribename", fb.getAttribute("hn") + "VS" + fb.getAttribute("gn"));
        State.Account user = req.user();
        if (user != null) {
            xml.row("imuser", "uid", user.name, "pwd", Long.toHexString((user.name + fb.getAttribute("sid")).hashCode() & 0xffffffffL));
        }
        return xml.reply();
    }

    /**
     * message: a chat line, kept for the account. Needs a login, an ID card and a mobile bound
     * (codes 2 ID card, 3 mobile, 5 both), 1 to 500 characters and no banned words.
     */
    static Server.Reply chat(Server.Req req) {
        State.Account user = req.user();
        if (user == null) {
            return Xml.notLoggedIn();
        }
        boolean noCard = user.get("idcard").isEmpty();
        boolean noMobile = user.mobile.isEmpty();
        if (noCard || noMobile) {
            return Xml.answer(noCard && noMobile ? "5" : noCard ? "2" : "3", "请先完成绑定");
        }
        String message = req.param("message").trim();
        if (message.isEmpty() || message.length() > 500) {
            return Xml.answer("1", message.isEmpty() ? "内容不能为空" : "内容不能超过500字");
        }
        for (String word : BANNED) {
            if (message.contains(word)) {
                return Xml.answer("4", "内容含有敏感词，请修改后发表");
            }
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("user", user.name);
        row.put("message", message);
        row.put("time", LocalDateTime.now().format(YMDHMS));
        State.keep("chat", row);
        System.out.println("chat line from " + user.name + ": " + message);
        return Xml.answer("0", "发表成功");
    }

    /**
     * rid, content, option (3/1/0), opType: a match prediction and/or comment, kept for the
     * account and listed first among the forecasts.
     */
    static Server.Reply predict(Server.Req req) {
        State.Account user = req.user();
        if (user == null) {
            return Xml.notLoggedIn();
        }
        Element fb = football(req.param("rid"), "rid");
        if (fb == null) {
            return Xml.answer("1", "参数错误");
        }
        String content = req.param("content").trim();
        String option = req.param("option");
        if (!option.matches("[310]")) {
            option = "";
        }
        if (content.isEmpty() && option.isEmpty()) {
            return Xml.answer("1", "请选择赛果或填写评论");
        }
        if (content.length() > 500) {
            return Xml.answer("1", "评论不能超过500字");
        }
        String pick = option.equals("3") ? "主胜" : option.equals("1") ? "平局" : option.equals("0") ? "客胜" : "";
        Map<String, String> row = new LinkedHashMap<>();
        row.put("user", user.name);
        row.put("id", "p" + State.newId());
        row.put("gid", fb.getAttribute("gid"));
        row.put("rid", fb.getAttribute("rid"));
        row.put("option", option);
        row.put("title", user.name + "：" + fb.getAttribute("hn") + "VS" + fb.getAttribute("gn")
                + (pick.isEmpty() ? " 球评" : " 预测" + pick));
        row.put("text", content.isEmpty() ? pick : content);
        row.put("date", LocalDate.now().format(YMD));
        row.put("zan", "0");
        State.keep("predict", row);
        return Xml.answer("0", "发布成功");
    }

    // ---------------------------------------------------------------- live: the matches of an order

    /**
     * pids (item ids joined by commas; 北单's leading period finds nothing): one row a known 竞彩足球
     * (fb) or 竞彩篮球 (bb) match, in the order asked. A live match (its own item id, or the item id
     * of the match on sale with its no) answers by the clock; another match on sale answers not
     * started and cannot be followed. status: 0 not started, 1 first half, 2 half time, 3 second
     * half, 4 over (basketball: quarters 1-2 and 3-4); rst: the running half's start; follow 1/0
     * for an account; qc: the period (a football match's: its day); mid: what matchFollow.go takes;
     * nt: now.
     */
    static Server.Reply orderMatches(Server.Req req, String tag) {
        State.Account user = req.user();
        Xml xml = Xml.resp("0", "", "nt", LocalDateTime.now().format(YMDHMS));
        for (String id : req.param("pids").split(",")) {
            Map<String, String> sale = null;
            String saleNo = null;
            for (Map<String, String> row : State.rows(State.data("feeds-matches.xml"), tag)) {
                Map<String, String> match = onSale(row, true);
                if (match != null && match.get("itemid").equals(id)) {
                    sale = match;
                    saleNo = row.get("no");
                }
            }
            Element live = null;
            for (Element match : elements(State.data("feeds-live.xml"), tag)) {
                if (!id.isEmpty() && match.getAttribute("itemid").equals(id) || saleNo != null && match.getAttribute("no").equals(saleNo)) {
                    live = match;
                }
            }
            if (live == null) {
                if (sale != null) {
                    xml.row("row", "zid", id, "name", sale.get("name"), "st", sale.get("mname"), "hn", sale.get("hn"), "gn", sale.get("gn"),
                            "hsc", "", "gsc", "", "mtime", sale.get("mt") + ":00", "status", "0", "follow", "");
                }
                continue;
            }
            LocalDateTime kickoff = kickoff(live);
            String status;
            String hs;
            String gs;
            LocalDateTime half;
            String mid;
            if (tag.equals("fb")) {
                int[] clock = footballClock(live);
                int[] score = footballScore(live);
                status = String.valueOf(clock[1]);
                hs = String.valueOf(score[0]);
                gs = String.valueOf(score[1]);
                half = clock[1] >= 3 ? kickoff.plusMinutes(60) : kickoff;
                mid = live.getAttribute("itemid");
            } else {
                String[] state = basketState(live);
                int quarter = state[0].equals("100") ? 5 : Integer.parseInt(state[0]) - 12;
                status = quarter < 0 ? "0" : quarter <= 2 ? "1" : quarter <= 4 ? "3" : "4";
                hs = state[1];
                gs = state[2];
                half = quarter >= 3 ? kickoff.plusMinutes(30) : kickoff;
                mid = live.getAttribute("mid");
            }
            boolean started = !status.equals("0");
            xml.row("row", "zid", live.getAttribute("itemid"), "name", live.getAttribute("name"), "st", live.getAttribute("mname"),
                    "hn", live.getAttribute("hn"), "gn", live.getAttribute("gn"), "hsc", started ? hs : "", "gsc", started ? gs : "",
                    "mtime", kickoff.format(YMDHMS), "rst", started ? half.format(YMDHMS) : "", "status", status,
                    "follow", user == null ? "" : follows(user, mid) ? "1" : "0", "hlogo", live.getAttribute("hlogo"),
                    "glogo", live.getAttribute("glogo"), "qc", live.hasAttribute("qc") ? live.getAttribute("qc") : kickoff.format(YYMMDD),
                    "rid", live.getAttribute("rid"),
                    "sid", live.getAttribute("sid"), "mid", mid);
        }
        return xml.reply();
    }

    // ---------------------------------------------------------------- forecasts and news

    /** gid (optional), pn: 10 a page; the predictions posted come first. Code -1: nothing there. */
    static Server.Reply news(Server.Req req, String tag) {
        String gid = req.param("gid");
        List<Map<String, String>> rows = new ArrayList<>();
        if (tag.equals("forecast")) {
            List<Map<String, String>> posted = State.kept("predict");
            for (int i = posted.size() - 1; i >= 0; i--) {
                rows.add(posted.get(i));
            }
        }
        rows.addAll(State.rows(State.data("feeds-news.xml"), tag));
        if (!gid.isEmpty()) {
            rows.removeIf(row -> !gid.equals(row.get("gid")));
        }
        int pn = number(req.param("pn"), 1);
        int pages = (rows.size() + 9) / 10;
        if (rows.isEmpty() || pn > pages) {
            return Xml.answer("-1", "暂无数据");
        }
        Xml xml = Xml.ok();
        for (Map<String, String> row : rows.subList((pn - 1) * 10, Math.min(rows.size(), pn * 10))) {
            xml.row("row", "ntitle", row.get("title"), "description", row.get("text"), "ndate", row.get("date"),
                    "zan", row.get("zan"), "gid", row.getOrDefault("gid", ""), "arcurl", "/news/" + row.get("id") + ".html");
        }
        return xml.row("pagelist", "totalpage", String.valueOf(pages), "pageno", String.valueOf(pn),
                "totalsize", String.valueOf(rows.size())).reply();
    }

    /** /news/ID.html: a forecast, a World Cup story or a posted prediction. */
    static Server.Reply article(Server.Req req) {
        String id = req.path.substring("/news/".length()).replace(".html", "");
        List<Map<String, String>> rows = new ArrayList<>(State.kept("predict"));
        rows.addAll(State.rows(State.data("feeds-news.xml"), "forecast"));
        rows.addAll(State.rows(State.data("feeds-news.xml"), "worldcup"));
        for (Map<String, String> row : rows) {
            if (id.equals(row.get("id"))) {
                return page(row.get("title"), row.get("date") + "  " + row.get("text"));
            }
        }
        return Server.Reply.notFound();
    }

    // ---------------------------------------------------------------- DOM helpers

    static List<Element> elements(Document doc, String tag) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = doc.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            list.add((Element) nodes.item(i));
        }
        return list;
    }

    static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(tag)) {
                list.add((Element) n);
            }
        }
        return list;
    }

    static Element child(Element parent, String tag) {
        List<Element> list = children(parent, tag);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The element as XML text (attributes in name order). */
    static String serialize(Element element) {
        StringBuilder out = new StringBuilder("<").append(element.getTagName());
        State.attributes(element).forEach((k, v) -> out.append(' ').append(k).append("=\"").append(Xml.escape(v)).append('"'));
        String inner = inner(element);
        return inner.isEmpty() ? out.append("/>").toString() : out.append('>').append(inner).append("</")
                .append(element.getTagName()).append('>').toString();
    }

    /** The child elements of the element as XML text. */
    static String inner(Element element) {
        StringBuilder out = new StringBuilder();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                out.append(serialize((Element) n));
            }
        }
        return out.toString();
    }
}
