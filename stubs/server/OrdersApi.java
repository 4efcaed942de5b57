/*
 * Part of the back-end stand-in (see Server): orders. Placing and paying bets (number games with
 * 胆拖/追加 and chases, 竞彩, 北单, 胜负过关, 单关, bonus optimisation, group buys), joining a
 * group buy, following a god order, paying a saved order; the bet records, order detail (also
 * 方案详情 and 出票明细), odds changes, chase periods and hiding a record. Every payment is taken
 * from the account's balance, which starts at 0 and which nothing raises, so a bet that costs
 * money is refused with code 2 (the app's "余额不足", after which it offers recharge) and is not
 * kept. Other users' group-buy plans and god orders come from data/orders-plans.xml; the group-buy
 * hall, its sponsor search and a plan's detail (handed on by FeedsApi.drawDetail, as is the detail
 * of an own order) are read from them.
 */
package server;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class OrdersApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Other users' group-buy plans (kind hemai) and god orders (kind god), by id. */
    private static final Map<String, State.Order> PLANS = new LinkedHashMap<>();

    private static final Set<String> NUMBER = Set.of("01", "50", "03", "53", "52", "07", "51", "58",
            "54", "55", "56", "57", "59", "06", "08", "09", "10", "04", "20");
    private static final Set<String> SPORTS = Set.of("70", "72", "73", "90", "91", "92", "93", "71", "74",
            "94", "95", "96", "97", "80", "81", "84", "85", "86", "87", "88", "89", "10000");
    /** The record menu's group gids: 900 football, 940 basketball, 850 北单. */
    private static final Map<String, Set<String>> GROUPS = Map.of(
            "900", Set.of("70", "72", "73", "90", "91", "92", "93", "10000"),
            "940", Set.of("71", "74", "94", "95", "96", "97"),
            "850", Set.of("85", "86", "87", "88", "89"));
    /** Draw days of the games drawn on some days of the week (sale closes at 20:00). */

    static void register() {
        loadPlans();
        resolveIssues(State.allOrders());
        Server.on("/user/prepare4Pay.go", OrdersApi::prepare);
        Server.on("/trade/hmzhremind.go", OrdersApi::remind);
        for (String path : List.of("/trade/pcast.go", "/trade/zcast.go", "/trade/jcast.go",
                "/trade/jczq/project_dgp.go", "/trade/jclq/project_dgp.go")) {
            Server.on(path, OrdersApi::bet);
        }
        Server.on("/trade/ppay.go", OrdersApi::paySaved);
        Server.on("/trade/pjoin.go", OrdersApi::join);
        Server.on("/trade/fgpcast.go", OrdersApi::follow);
        Server.on("/user/querytouzhu.go", OrdersApi::records);
        Server.on("/trade/qview.go", OrdersApi::view);
        Server.on("/user/querycastdetail.go", OrdersApi::tickets);
        Server.on("/trade/queryZview.go", OrdersApi::view);
        Server.on("/trade/spchangecheck.go", OrdersApi::oddsChanges);
        Server.on("/trade/hidebuyrecord.go", OrdersApi::hide);
        Server.on("/trade/newpinfo.go", OrdersApi::chasePeriods);
        Server.on("/trade/sharedproj.go", OrdersApi::sharedProject);
        Server.on("/trade/tohmcenter.go", OrdersApi::hall);
        Server.on("/trade/qhmuser.go", OrdersApi::sponsors);
    }

    // ---- the pay screen (DingDanActivity) on open and before paying

    /** Balance, the current period of a number game, bindings and red packets (none are kept). */
    private static Server.Reply prepare(Server.Req req) {
        State.Account user = req.user();
        if (user == null) {
            return Xml.notLoggedIn();
        }
        String gid = req.param("trade_gameid");
        if (!NUMBER.contains(gid) && !SPORTS.contains(gid)) {
            return Xml.answer("1", "彩种不存在");
        }
        int paid = 0;
        for (State.Order order : State.orders(user.name)) {
            paid += "1".equals(order.get("pay")) ? 1 : 0;
        }
        Xml xml = Xml.ok().row("usermoney", "usermoney", user.balance.toPlainString());
        if (NUMBER.contains(gid)) {
            xml.row("szc", "pid", issue(gid, 0));
        }
        return xml.row("buycount", "mobbind", user.mobile.isEmpty() ? "0" : "1",
                "idcardbind", user.get("idcard").isEmpty() ? "0" : "1",
                "bankcardbind", user.get("bankcard").isEmpty() ? "0" : "1",
                "buycount", String.valueOf(paid)).reply();
    }

    /** The activity reminder that 竞彩 confirm asks for: no activity holds the game back. */
    private static Server.Reply remind(Server.Req req) {
        return SPORTS.contains(req.param("gid")) ? Xml.ok().reply() : Xml.answer("1", "彩种不存在");
    }

    // ---- placing a bet (BetTask): what 9 reads {code, result@projid or zhuihao@id, desc, row@pid}

    private static Server.Reply bet(Server.Req req) {
        State.Account user = req.user();
        if (user == null) {
            return Xml.notLoggedIn();
        }
        String gid = req.param("gid");
        String codes = req.param("codes");
        String pid = req.param("pid");
        boolean number = NUMBER.contains(gid);
        if (!number && !SPORTS.contains(gid)) {
            return Xml.answer("4", "彩种不存在");
        }
        if (codes.isEmpty()) {
            return Xml.answer("4", "投注号码为空");
        }
        int[] multiples = ints(req.param("muli"));
        int money = toInt(req.param("money"));
        if (multiples == null || money <= 0) {
            return Xml.answer("4", "倍数或金额有误");
        }
        boolean chase = req.path.endsWith("/zcast.go");
        int periods = chase ? toInt(req.param("qnum")) : 1;
        if (periods < 1 || periods > 100 || (multiples.length > 1 && multiples.length != periods)) {
            return Xml.answer("4", "追号期数有误");
        }
        int totalMultiple = 0;
        for (int m : multiples) {
            totalMultiple += multiples.length > 1 ? m : m * periods;
        }
        if (number) {
            String current = issue(gid, 0);
            if (!pid.equals(current)) {
                return Xml.resp(chase ? "111" : "110", "第" + pid + "期已截止，当前为第" + current + "期")
                        .row("row", "pid", current).reply();
            }
            boolean add = "1".equals(req.param("zhuijia")) || ("50".equals(gid) && codes.contains(":2:"));
            int bets = bets(gid, codes);
            if (bets == 0) {
                return Xml.answer("4", "投注号码有误");
            }
            if (bets > 0 && money != bets * (add ? 3 : 2) * totalMultiple) {
                return Xml.answer("4", "投注金额有误：" + bets + "注应为" + bets * (add ? 3 : 2) * totalMultiple + "元");
            }
        } else if (!codes.contains("|") || money % 2 != 0) {
            return Xml.answer("4", "投注内容有误");
        }
        boolean hemai = "1".equals(req.param("type"));
        int due = money;
        if (hemai) {
            int share = toInt(req.param("bnum"));
            int keep = Math.max(0, toInt(req.param("pnum")));
            int rate = toInt(req.param("wrate"));
            if (chase || toInt(req.param("tnum")) != money || share < 1 || share + keep > money || rate < 0 || rate > 10) {
                return Xml.answer("4", "合买认购、保底或提成有误");
            }
            due = share + keep;
        }
        if (!req.param("cupacketid").isEmpty()) {
            return Xml.answer("4", "红包不存在或已使用");
        }
        boolean save = "1".equals(req.param("upay"));
        if (save && (chase || hemai)) {
            return Xml.answer("4", "追号和合买方案不能保存");
        }
        if (!save && !charge(user, due)) {
            return Xml.answer("2", "余额不足");
        }
        State.Order order = State.addOrder(user.name);
        for (String field : List.of("gid", "pid", "codes", "muli", "money", "zflag", "newcodes", "matchids",
                "is2x1", "tzrange", "name", "desc", "tnum", "bnum", "pnum", "oflag", "wrate", "zhuijia")) {
            if (!req.param(field).isEmpty()) {
                order.f.put(field, req.param(field));
            }
        }
        order.f.put("ty", hemai ? "1" : "0");
        order.f.put("pay", save ? "-1" : "1");
        order.f.put("status", "0");
        order.f.put("buydate", LocalDateTime.now().format(TIME));
        if (hemai) {
            order.f.put("sold", String.valueOf(toInt(req.param("bnum"))));
            order.f.put("paid", String.valueOf(due));
        }
        if (chase) {
            order.f.put("hid", "ZH" + order.id);
            order.f.put("qnum", String.valueOf(periods));
            for (int i = 0; i < periods; i++) {
                int m = multiples.length > 1 ? multiples[i] : multiples[0];
                order.items.add(new LinkedHashMap<>(Map.of("kind", "period", "pid", issue(gid, i), "codes", codes,
                        "muli", String.valueOf(m), "money", String.valueOf(money * m / totalMultiple), "state", "0")));
            }
            return Xml.resp("0", "追号成功").row("zhuihao", "id", hid(order)).row("result", "projid", hid(order)).reply();
        }
        return Xml.resp("0", save ? "保存成功" : "投注成功").row("result", "projid", hid(order)).reply();
    }

    /** Pays a saved order (what 201 on code 0, else 202 with desc). */
    private static Server.Reply paySaved(Server.Req req) {
        State.Account user = req.user();
        if (user == null) {
            return Xml.notLoggedIn();
        }
        State.Order order = own(user, req.param("hid"));
        if (order == null || !order.get("gid").equals(req.param("gid"))) {
            return Xml.answer("1", "方案不存在");
        }
        if (!"-1".equals(order.get("pay"))) {
            return Xml.answer("1", "方案已支付");
        }
        if (!req.param("cupacketid").isEmpty()) {
            return Xml.answer("4", "红包不存在或已使用");
        }
        if (!charge(user, toInt(order.get("money")))) {
            return Xml.answer("2", "余额不足");
        }
        order.f.put("pay", "1");
        order.f.put("buydate", LocalDateTime.now().format(TIME));
        return Xml.resp("0", "支付成功").reply();
    }

    /** Joins a group buy with bnum yuan (what 40 on code 0, else 41 with desc). */
    private static Server.Reply join(Server.Req req) {
        State.Account user = req.user();
        if (user == null) {
            return Xml.notLoggedIn();
        }
        State.Order plan = plan(req.param("hid"), "hemai");
        if (plan == null || !plan.get("gid").equals(req.param("gid"))) {
            return Xml.answer("1", "合买方案不存在");
        }
        int share = toInt(req.param("bnum"));
        int left = toInt(plan.get("tnum")) - toInt(plan.get("sold"));
        if (closed(plan) || left <= 0) {
            return Xml.answer("1", "方案已截止或已满员");
        }
        if (share < 1 || share > left) {
            return Xml.answer("1", "认购金额须在1到" + left + "元之间");
        }
        if (!req.param("cupacketid").isEmpty()) {
            return Xml.answer("4", "红包不存在或已使用");
        }
        if (!charge(user, share)) {
            return Xml.answer("2", "余额不足");
        }
        synchronized (plan) {
            plan.f.put("sold", String.valueOf(toInt(plan.get("sold")) + share));
        }
        State.Order order = State.addOrder(user.name);
        copyPlan(plan, order);
        order.f.put("ty", "2");
        order.f.put("money", String.valueOf(share));
        return Xml.resp("0", "认购成功").row("row", "hid", hid(plan)).reply();
    }

    /** Follows a god order: money = the plan's minimum × muli, wrate within its range (174 / 175). */
    private static Server.Reply follow(Server.Req req) {
        State.Account user = req.user();
        if (user == null) {
            return Xml.notLoggedIn();
        }
        State.Order plan = plan(req.param("hid"), "god");
        if (plan == null || !plan.get("gid").equals(req.param("gid"))) {
            return Xml.answer("1", "神单不存在");
        }
        if (plan.user.equals(user.name)) {
            return Xml.answer("1", "不能跟买自己的方案");
        }
        if (closed(plan)) {
            return Xml.answer("1", "方案已截止，不能跟买");
        }
        int multiple = toInt(req.param("muli"));
        int money = toInt(req.param("money"));
        int rate = toInt(req.param("wrate"));
        if (multiple < 1 || money != multiple * toInt(plan.get("minMoney"))) {
            return Xml.answer("1", "跟买金额有误，每倍" + plan.get("minMoney") + "元");
        }
        if (rate < toInt(plan.get("minRatio")) || rate > toInt(plan.get("maxRatio"))) {
            return Xml.answer("1", "打赏比例须在" + plan.get("minRatio") + "%到" + plan.get("maxRatio") + "%之间");
        }
        if (!req.param("cupacketid").isEmpty()) {
            return Xml.answer("4", "红包不存在或已使用");
        }
        if (!charge(user, money)) {
            return Xml.answer("2", "余额不足，请先充值");
        }
        synchronized (plan) {
            plan.f.put("followNum", String.valueOf(toInt(plan.get("followNum")) + 1));
        }
        State.Order order = State.addOrder(user.name);
        copyPlan(plan, order);
        order.f.put("ty", "4");
        order.f.put("muli", String.valueOf(multiple));
        order.f.put("money", String.valueOf(money));
        order.f.put("wrate", String.valueOf(rate));
        return Xml.resp("0", "跟买成功").row("row", "hid", order.id, "gid", plan.get("gid")).reply();
    }

    // ---- records, detail, odds changes, chase periods, hiding

    /**
     * 投注记录 (LotteryRecordActivity's tabs): flag 1 orders, of which rid=2 the 待开奖 tab (paid, not
     * yet settled), tid=1 the 已开奖 tab (settled) and aid=0 the 中奖 tab (won); flag 2 chases.
     * A row opens its order (qview.go by projid; the buy id deletes it) or its chase (zhid).
     */
    private static Server.Reply records(Server.Req req) {
        State.Account user = req.user();
        if (user == null) {
            return Xml.notLoggedIn();
        }
        boolean chases = "2".equals(req.param("flag"));
        String gid = req.param("gid");
        List<State.Order> list = new ArrayList<>();
        for (State.Order order : State.orders(user.name)) {
            boolean isChase = !order.get("qnum").isEmpty();
            if ("1".equals(order.get("hidden")) || isChase != chases
                    || (!gid.isEmpty() && !gid.equals(order.get("gid")) && !GROUPS.getOrDefault(gid, Set.of()).contains(order.get("gid")))
                    || ("2".equals(req.param("rid")) && !("1".equals(order.get("pay")) && !"2".equals(order.get("status"))))
                    || ("1".equals(req.param("tid")) && !"2".equals(order.get("status")))
                    || ("0".equals(req.param("aid")) && money(order.get("award")).signum() <= 0)) {
                continue;
            }
            list.add(order);
        }
        list.sort(Comparator.comparing((State.Order o) -> o.get("buydate")).reversed());
        int size = Math.max(1, toInt(req.param("ps")) <= 0 ? 10 : toInt(req.param("ps")));
        int page = Math.max(1, toInt(req.param("pn")));
        Xml xml = Xml.ok().row("rows", "tr", String.valueOf(list.size()),
                "tp", String.valueOf(Math.max(1, (list.size() + size - 1) / size)), "pn", String.valueOf(page));
        for (State.Order order : list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size))) {
            if (chases) {
                int done = 0;
                int cast = 0;
                BigDecimal bonus = BigDecimal.ZERO;
                for (Map<String, String> item : periods(order)) {
                    if ("1".equals(item.get("state"))) {
                        done++;
                        cast += toInt(item.get("money"));
                        bonus = bonus.add(money(item.get("award")));
                    }
                }
                xml.row("row", "gid", order.get("gid"), "zhid", hid(order), "pnums", order.get("qnum"),
                        "finish", String.valueOf(done), "tmoney", order.get("money"), "adddate", order.get("buydate"),
                        "success", String.valueOf(done), "failure", "0", "bonus", bonus.toPlainString(),
                        "casts", String.valueOf(cast), "reason", chaseState(order), "zhflag", chaseState(order),
                        "zhtype", "0", "detailid", hid(order));
            } else {
                // a group-buy share opens its plan (HM..., the group-buy detail), as in the account flow
                String projid = "2".equals(order.get("ty")) ? order.get("plan") : hid(order);
                xml.row("row", "gid", order.get("gid"), "pid", order.get("pid"), "projid", projid,
                        "money", order.get("money"), "buydate", order.get("buydate"), "cancel", "0",
                        "award", order.get("award").isEmpty() ? "0" : order.get("award"),
                        "return", order.get("award").isEmpty() ? "0" : order.get("award"),
                        "amoney", order.get("tnum").isEmpty() ? order.get("money") : order.get("tnum"),
                        "rmoney", order.get("money"), "buyid", order.id, "istate", order.get("pay"),
                        "ty", order.get("ty"), "icast", "1".equals(order.get("pay")) ? "1" : "0",
                        "state", order.get("status"), "status", order.get("status"),
                        "shareGod", "4".equals(order.get("ty")) ? "1" : "0", "iend", "2".equals(order.get("status")) ? "1" : "0");
            }
        }
        return xml.reply();
    }

    /**
     * The orders' part of the account flow (queryrecord.go flag 13, answered by MoneyApi): each paid
     * order an expense (itype 1; ibiztype 100 自购, 101 认购, 102 追号) and each win an income
     * (itype 0; 201 自购中奖, 202 跟单中奖, 204 追号中奖, 256 跟买中奖), with the gid and the hid that
     * its row opens: a group-buy share its plan's id (HM..., the group-buy detail and pjoin.go), a
     * chase its ZH id (the row is not tapped), else the order's id (the order detail, qview.go).
     */
    static List<Map<String, String>> flow(State.Account user) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (State.Order order : State.orders(user.name)) {
            if (!"1".equals(order.get("pay"))) {
                continue;
            }
            String ty = order.get("ty");
            boolean chase = !order.get("qnum").isEmpty();
            String hid = "2".equals(ty) ? order.get("plan") : hid(order);
            rows.add(flowRow(order, hid, order.get("buydate"), "1".equals(ty) ? order.get("paid") : order.get("money"), "1",
                    chase ? "102" : Set.of("1", "2").contains(ty) ? "101" : "100"));
            String award = order.get("aftertax").isEmpty() ? order.get("award") : order.get("aftertax");
            if (!chase && money(award).signum() > 0) {
                rows.add(flowRow(order, hid, order.get("kjtime").isEmpty() ? order.get("buydate") : order.get("kjtime"),
                        award, "0", "2".equals(ty) ? "202" : "4".equals(ty) ? "256" : "201"));
            }
            for (Map<String, String> item : periods(order)) {
                if (money(item.get("award")).signum() > 0) {
                    rows.add(flowRow(order, hid, item.getOrDefault("castdate", order.get("buydate")), item.get("award"), "0", "204"));
                }
            }
        }
        return rows;
    }

    private static Map<String, String> flowRow(State.Order order, String hid, String date, String amount, String in, String type) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("cadddate", date);
        row.put("imoney", money(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
        row.put("itype", in);
        row.put("ibiztype", type);
        row.put("gid", order.get("gid"));
        row.put("hid", hid);
        return row;
    }

    /**
     * One order (own, or a plan the account joined or follows): header, bets or matches, progress;
     * sameFlag 1 on the viewer's own order lets it delete the record.
     */
    private static Server.Reply view(Server.Req req) {
        State.Account user = req.user();
        if (user == null) {
            return Xml.notLoggedIn();
        }
        String hid = req.param("hid");
        State.Order order = mine(user, hid);
        if (order == null || !order.get("gid").equals(req.param("gid"))) {
            return Xml.answer("1", "方案不存在");
        }
        boolean saved = "-1".equals(order.get("pay"));
        boolean settled = "2".equals(order.get("status"));
        boolean sports = SPORTS.contains(order.get("gid"));
        State.Order plan = PLANS.get(order.get("plan"));
        Xml xml = Xml.ok().row("rows", "payFlag", saved ? "1" : "0", "savedFlag", saved ? "-1" : settled ? "3" : "0",
                "orderStatus", order.get("status"), "totalPrice", order.get("money"), "multiple", order.get("muli"),
                "playType", "1".equals(order.get("is2x1")) ? "8" : "1",
                "issue", sports ? way(order.get("codes")) : order.get("pid"), "period", order.get("pid"),
                "touzhuFlag", "true", "bonusAmount", order.get("award"), "taxedBonus", order.get("aftertax"),
                "startTime", order.get("buydate"), "bonusOptFlag", order.get("newcodes").isEmpty() ? "0" : "1",
                "amountDetail", saved ? "未支付" : "余额支付" + order.get("money") + "元",
                "shareStatus", "4".equals(order.get("ty")) ? "2" : "0",
                "sameFlag", hid.equals(order.id) || hid.equals(order.get("hid")) ? "1" : null,
                "sponsorName", plan == null ? null : plan.get("nickid"),
                "rewardRatio", "4".equals(order.get("ty")) ? order.get("wrate") : null);
        matchRows(xml, order, sports);
        String node = saved ? "0" : settled ? "3" : "1";
        return xml.row("jindu", "node", node, "percent", settled ? "100" : saved ? "0" : "50",
                "paint", state(order),
                "kjtime", order.get("kjtime")).reply();
    }

    /** 出票明细 (OrderDetailRequest, tid the order's hid): a paid order's ticket, its codes, money, bonus and state. */
    private static Server.Reply tickets(Server.Req req) {
        State.Account user = req.user();
        if (user == null) {
            return Xml.notLoggedIn();
        }
        State.Order order = mine(user, req.param("tid"));
        if (order == null || !order.get("gid").equals(req.param("gid"))) {
            return Xml.answer("1", "方案不存在");
        }
        Xml xml = Xml.ok();
        if ("1".equals(order.get("pay"))) {
            xml.row("row", "codes", order.get("codes"), "money", order.get("money"),
                    "bonus", money(order.get("award")).toPlainString(), "istate", "出票成功");
        }
        return xml.reply();
    }

    /** The odds changes of an order's matches since it was made (the check before paying it). */
    private static Server.Reply oddsChanges(Server.Req req) {
        State.Account user = req.user();
        if (user == null) {
            return Xml.notLoggedIn();
        }
        State.Order order = own(user, req.param("hid"));
        if (order == null || !order.get("gid").equals(req.param("gid"))) {
            return Xml.answer("1", "方案不存在");
        }
        Xml xml = Xml.ok();
        synchronized (order.items) {
            for (Map<String, String> item : order.items) {
                if ("sp".equals(item.get("kind"))) {
                    xml.open("row", "itemid", item.get("itemid"), "name", item.get("name"), "hn", item.get("hn"), "gn", item.get("gn"))
                            .row("item", "wanfa", item.get("wanfa"), "betcode", item.get("betcode"), "trend", item.get("trend"))
                            .close("row");
                }
            }
        }
        return xml.reply();
    }

    /** Hides a finished record (bid = the buy id of the records list). */
    private static Server.Reply hide(Server.Req req) {
        State.Account user = req.user();
        if (user == null) {
            return Xml.notLoggedIn();
        }
        State.Order order = State.order(req.param("bid"));
        if (order == null || !order.user.equals(user.name) || !order.get("gid").equals(req.param("gid"))
                || "1".equals(order.get("hidden"))) {
            return Xml.answer("1", "记录不存在");
        }
        if ("1".equals(order.get("pay")) && !"2".equals(order.get("status"))) {
            return Xml.answer("1", "方案未结束，不能删除");
        }
        order.f.put("hidden", "1");
        return Xml.answer("0", "删除成功");
    }

    /** A chase plan's periods: flag 44 done, 45 pending; titlerow reason is its state. */
    private static Server.Reply chasePeriods(Server.Req req) {
        State.Account user = req.user();
        if (user == null) {
            return Xml.notLoggedIn();
        }
        State.Order order = own(user, req.param("tid"));
        String flag = req.param("flag");
        if (order == null || order.get("qnum").isEmpty() || !order.get("gid").equals(req.param("gid"))) {
            return Xml.answer("1", "追号方案不存在");
        }
        if (!flag.equals("44") && !flag.equals("45")) {
            return Xml.answer("1", "参数错误");
        }
        List<Map<String, String>> list = new ArrayList<>();
        int done = 0;
        for (Map<String, String> item : periods(order)) {
            done += "1".equals(item.get("state")) ? 1 : 0;
            if ("1".equals(item.get("state")) == flag.equals("44")) {
                list.add(item);
            }
        }
        int size = Math.max(1, toInt(req.param("ps")) <= 0 ? 10 : toInt(req.param("ps")));
        int page = Math.max(1, toInt(req.param("pn")));
        int pages = Math.max(1, (list.size() + size - 1) / size);
        Xml xml = Xml.ok().row("rows", "tp", String.valueOf(pages), "tr", String.valueOf(list.size()),
                "ps", String.valueOf(size), "pn", String.valueOf(page), "yzqc", String.valueOf(done),
                "total", order.get("qnum"), "isnext", page < pages ? "1" : "0");
        xml.row("titlerow", "czhid", hid(order), "ccodes", order.get("codes"), "cadddate", order.get("buydate"),
                "icmoney", order.get("money"), "cwintitleinfo", chaseWin(order), "reason", chaseState(order));
        for (Map<String, String> item : list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size))) {
            boolean isDone = "1".equals(item.get("state"));
            BigDecimal award = money(item.get("award"));
            xml.row("row", "czhid", hid(order) + "-" + item.get("pid"), "ccodes", item.get("codes"),
                    "cperiodid", item.get("pid"), "ccastdate", isDone ? item.get("castdate") : "",
                    "cadddate", order.get("buydate"), "icmoney", item.get("money"), "awardcode", item.getOrDefault("awardcode", ""),
                    "cwininfo", !isDone ? "待追" : award.signum() > 0 ? "中奖" + award.toPlainString() + "元" : "未中奖",
                    "itax", "0", "istate", isDone ? "1" : "0", "ijiesuan", isDone ? "1" : "0", "isreturn", "0",
                    "izhflag", order.get("zflag"), "zhtype", "0", "seltype", "0", "source", "0");
        }
        return xml.reply();
    }

    /** A god order's page (no login needed): sponsor, followers, ratio range, matches when visible. */
    private static Server.Reply sharedProject(Server.Req req) {
        State.Order plan = plan(req.param("hid"), "god");
        if (plan == null || !plan.get("gid").equals(req.param("gid"))) {
            return Xml.answer("1", "神单不存在");
        }
        boolean visible = "true".equals(plan.get("visible")) || closed(plan);
        Xml xml = Xml.ok().row("rows", "nickid", plan.get("nickid"), "hideNickid", plan.get("hideNickid"),
                "endtime", plan.get("endtime"), "expectRoi", plan.get("expectRoi"), "followNum", plan.get("followNum"),
                "followReward", plan.get("followReward"), "gg", way(plan.get("codes")), "maxRatio", plan.get("maxRatio"),
                "minMoney", plan.get("minMoney"), "minRatio", plan.get("minRatio"), "roi", plan.get("roi"),
                "multiple", plan.get("muli"), "extendtype", plan.get("extendtype"), "visible", String.valueOf(visible),
                "progress", closed(plan) ? "1" : "0", "mulity", "true");
        if (visible) {
            matchRows(xml, plan, true);
        }
        return xml.row("jindu", "node", closed(plan) ? "2" : "1", "percent", closed(plan) ? "50" : "10",
                "paint", closed(plan) ? "已截止，等待开奖" : "跟买中", "kjtime", plan.get("kjtime")).reply();
    }

    // ---- group buys: the hall, sponsors by name, a plan's detail (FeedsApi.drawDetail hands on a hid)

    /**
     * The hall (HemaiCenterRequest): dz@allc the money of the open plans, row@gid,hmcount,cycount
     * each game's open plans and their members, user@… the sponsors, most money first.
     */
    private static Server.Reply hall(Server.Req req) {
        Map<String, int[]> games = new LinkedHashMap<>();
        int money = 0;
        for (State.Order plan : hemaiPlans()) {
            if (!closed(plan) && toInt(plan.get("sold")) < toInt(plan.get("tnum"))) {
                int[] game = games.computeIfAbsent(plan.get("gid"), gid -> new int[2]);
                game[0]++;
                game[1] += members(plan);
                money += toInt(plan.get("money"));
            }
        }
        Xml xml = Xml.ok().row("dz", "allc", String.valueOf(money));
        games.forEach((gid, game) -> xml.row("row", "gid", gid, "hmcount", String.valueOf(game[0]),
                "cycount", String.valueOf(game[1])));
        for (Map<String, String> user : sponsorRows(null, "")) {
            user.put("cnickid", user.remove("nickid"));
            xml.row("user", user);
        }
        return xml.reply();
    }

    /** Sponsors (HemaiSearchUserRequest): those whose name holds find, with plans in the gids; ps a page. */
    private static Server.Reply sponsors(Server.Req req) {
        String find = req.param("find").trim();
        if (find.isEmpty()) {
            return Xml.answer("1", "请输入用户名");
        }
        List<Map<String, String>> rows = sponsorRows(Set.copyOf(List.of(req.param("gid").split("\\s*,\\s*"))), find);
        int ps = Math.max(1, toInt(req.param("ps")));
        int pages = Math.max(1, (rows.size() + ps - 1) / ps);
        int pn = Math.min(Math.max(1, toInt(req.param("pn"))), pages);
        Xml xml = Xml.ok().open("rows", "tp", String.valueOf(pages), "pn", String.valueOf(pn),
                "total", String.valueOf(rows.size()));
        rows.subList((pn - 1) * ps, Math.min(rows.size(), pn * ps)).forEach(row -> xml.row("row", row));
        return xml.close("rows").reply();
    }

    /**
     * A group-buy plan (OrderDetailTask): row@… with progress, shares left and members; the viewer's shares as myjoin.
     * Any other hid is the viewer's own order (方案详情).
     */
    static Server.Reply planDetail(Server.Req req) {
        State.Order plan = plan(req.param("hid"), "hemai");
        if (plan == null) {
            return orderDetail(req);
        }
        int tnum = toInt(plan.get("tnum"));
        int sold = toInt(plan.get("sold"));
        Xml xml = Xml.ok().row("row", "pid", plan.get("pid"), "etime", plan.get("endtime"), "ccodes", plan.get("codes"),
                "cdesc", plan.get("desc"), "cnickid", sponsor(plan), "rnickid", plan.user,
                "aunum", String.valueOf(members(plan)), "jindu", String.valueOf(tnum > 0 ? sold * 100 / tnum : 0),
                "tmoney", plan.get("money"), "lnum", String.valueOf(tnum - sold), "mulity", plan.get("muli"));
        State.Account user = req.user();
        if (user != null) {
            if (plan.user.equals(user.name)) {
                xml.row("myjoin", "nickid", user.name, "bmoney", plan.get("bnum"), "buydate", plan.get("buydate"));
            }
            for (State.Order order : State.orders(user.name)) {
                if (hid(plan).equals(order.get("plan"))) {
                    xml.row("myjoin", "nickid", user.name, "bmoney", order.get("money"), "buydate", order.get("buydate"));
                }
            }
        }
        return xml.reply();
    }

    /**
     * An own order (方案详情, OrderDetailTask): row@… its period, codes, multiple, money, state and, once
     * settled, what it won (after tax) and its period's draw; qcode@acode the period.
     */
    private static Server.Reply orderDetail(Server.Req req) {
        State.Account user = req.user();
        if (user == null) {
            return Xml.notLoggedIn();
        }
        State.Order order = own(user, req.param("hid"));
        if (order == null || !order.get("gid").equals(req.param("gid"))) {
            return Xml.answer("1", "方案不存在");
        }
        boolean settled = "2".equals(order.get("status"));
        String won = order.get("aftertax").isEmpty() ? order.get("award") : order.get("aftertax");
        FeedsApi.Game game = FeedsApi.game(order.get("gid"));
        LocalDate day = game == null ? null : game.dayOf(order.get("pid"));
        String draw = settled && day != null && !day.isAfter(game.lastDrawn())
                ? "开奖号码：" + FeedsApi.draw(game, order.get("pid")).code : null;
        return Xml.ok().row("row", "pid", order.get("pid"), "ccodes", order.get("codes"), "mulity", order.get("muli"),
                "tmoney", order.get("money"), "istate", state(order), "owins", settled ? money(won).toPlainString() : null,
                "wininfostr", draw).row("qcode", "acode", order.get("pid")).reply();
    }

    /** The data file's group-buy plans and the accounts' own paid 发起合买 orders. */
    private static List<State.Order> hemaiPlans() {
        List<State.Order> plans = new ArrayList<>();
        for (State.Order plan : PLANS.values()) {
            if ("hemai".equals(plan.get("kind"))) {
                plans.add(plan);
            }
        }
        for (State.Order order : State.allOrders()) {
            if ("1".equals(order.get("ty")) && "1".equals(order.get("pay"))) {
                plans.add(order);
            }
        }
        return plans;
    }

    private static String sponsor(State.Order plan) {
        return plan.get("nickid").isEmpty() ? plan.user : plan.get("nickid");
    }

    /** The sponsor and each account that took a share. */
    private static int members(State.Order plan) {
        int members = 1;
        for (State.Order order : State.allOrders()) {
            members += hid(plan).equals(order.get("plan")) ? 1 : 0;
        }
        return members;
    }

    /**
     * One row a sponsor of plans in gids (null: all) whose name holds find, most money first:
     * nickid, rnickid, gid (the first plan's), aunum members, allc money, twmoney won, wintimes.
     */
    private static List<Map<String, String>> sponsorRows(Set<String> gids, String find) {
        Map<String, Map<String, String>> users = new LinkedHashMap<>();
        for (State.Order plan : hemaiPlans()) {
            String name = sponsor(plan);
            if ((gids != null && !gids.contains(plan.get("gid"))) || !name.toLowerCase().contains(find.toLowerCase())) {
                continue;
            }
            Map<String, String> user = users.computeIfAbsent(name, k -> new LinkedHashMap<>());
            if (user.isEmpty()) {
                user.put("nickid", name);
                user.put("rnickid", plan.user);
                user.put("gid", plan.get("gid"));
            }
            BigDecimal won = money(plan.get("award"));
            user.merge("aunum", String.valueOf(members(plan)), OrdersApi::sum);
            user.merge("allc", plan.get("money"), OrdersApi::sum);
            user.merge("twmoney", won.toPlainString(), OrdersApi::sum);
            user.merge("wintimes", String.valueOf(won.signum()), OrdersApi::sum);
        }
        List<Map<String, String>> rows = new ArrayList<>(users.values());
        rows.sort(Comparator.comparing((Map<String, String> row) -> money(row.get("allc"))).reversed());
        return rows;
    }

    private static String sum(String a, String b) {
        return money(a).add(money(b)).toPlainString();
    }

    // ---- helpers

    /** Takes money from the balance; false (nothing taken) when it is short. */
    private static boolean charge(State.Account user, int due) {
        synchronized (user) {
            BigDecimal amount = BigDecimal.valueOf(due);
            if (due <= 0 || user.balance.compareTo(amount) < 0) {
                return false;
            }
            user.balance = user.balance.subtract(amount);
            return true;
        }
    }

    /** The id the app knows an order by: its hid field (chases: ZH...) or its id. */
    private static String hid(State.Order order) {
        return order.get("hid").isEmpty() ? order.id : order.get("hid");
    }

    private static State.Order own(State.Account user, String hid) {
        for (State.Order order : State.orders(user.name)) {
            if (hid.equals(order.id) || hid.equals(order.get("hid"))) {
                return order;
            }
        }
        return null;
    }

    /** An own order, or the account's share or follow of the plan hid. */
    private static State.Order mine(State.Account user, String hid) {
        State.Order order = own(user, hid);
        if (order == null) {
            for (State.Order mine : State.orders(user.name)) {
                if (hid.equals(mine.get("plan"))) {
                    order = mine;
                }
            }
        }
        return order;
    }

    /** An order's state in words: 未支付, 已出票，等待开奖, then 已派奖 or 未中奖. */
    private static String state(State.Order order) {
        if ("-1".equals(order.get("pay"))) {
            return "未支付";
        }
        if (!"2".equals(order.get("status"))) {
            return "已出票，等待开奖";
        }
        return money(order.get("award")).signum() > 0 ? "已派奖" : "未中奖";
    }

    /** A plan of the data file, or (group buys) an account's own 发起合买 order. */
    private static State.Order plan(String hid, String kind) {
        State.Order plan = PLANS.get(hid);
        if (plan != null) {
            return kind.equals(plan.get("kind")) ? plan : null;
        }
        State.Order order = State.order(hid);
        return "hemai".equals(kind) && order != null && "1".equals(order.get("ty")) && "1".equals(order.get("pay")) ? order : null;
    }

    private static boolean closed(State.Order plan) {
        String end = plan.get("endtime");
        return !end.isEmpty() && LocalDateTime.parse(end, TIME).isBefore(LocalDateTime.now());
    }

    private static void copyPlan(State.Order plan, State.Order order) {
        for (String field : List.of("gid", "pid", "codes", "muli", "tnum", "kjtime")) {
            order.f.put(field, plan.get(field));
        }
        order.f.put("plan", hid(plan));
        order.f.put("pay", "1");
        order.f.put("status", "0");
        order.f.put("buydate", LocalDateTime.now().format(TIME));
        synchronized (plan.items) {
            for (Map<String, String> item : plan.items) {
                if ("match".equals(item.get("kind"))) {
                    order.items.add(new LinkedHashMap<>(item));
                }
            }
        }
    }

    /** Bet rows of the detail: the matches (kept, or read from the codes), or a number game's bets. */
    private static void matchRows(Xml xml, State.Order order, boolean sports) {
        List<Map<String, String>> matches = new ArrayList<>();
        synchronized (order.items) {
            for (Map<String, String> item : order.items) {
                if ("match".equals(item.get("kind"))) {
                    matches.add(item);
                }
            }
        }
        String[] parts = order.get("codes").split("\\|");
        if (sports && matches.isEmpty() && parts.length >= 2) {
            for (String leg : parts[1].split(",")) {
                String[] pick = leg.split("[=>]", 2);
                matches.add(Map.of("id", pick[0], "name", pick[0], "hn", "", "gn", "",
                        "ccodes", parts[0] + "|" + (pick.length > 1 ? pick[1] : "")));
            }
        }
        if (!sports) {
            String[] bets = order.get("codes").split(";");
            for (int i = 0; i < bets.length; i++) {
                matches.add(Map.of("id", String.valueOf(i + 1), "name", "第" + (i + 1) + "注", "hn", "", "gn", "", "ccodes", bets[i]));
            }
        }
        for (Map<String, String> match : matches) {
            Map<String, String> row = new LinkedHashMap<>(match);
            row.remove("kind");
            // a basketball match of the live data that has started and has no final score: its
            // current score (jsbf), guest:host as the detail writes basketball scores
            Element live = sports && !row.containsKey("hs") ? FeedsApi.basket(row.get("id"), "itemid") : null;
            String[] state = live == null ? null : FeedsApi.basketState(live);
            if (state != null && !state[0].equals("0")) {
                row.put("jsbf", state[2] + ":" + state[1]);
            }
            xml.row("row", row);
        }
    }

    /** The pass way of 竞彩 codes, e.g. "SPF|1=3,2=0|2*1" gives "2串1". */
    private static String way(String codes) {
        String[] parts = codes.split("\\|");
        return parts.length >= 3 ? parts[parts.length - 1].replace('*', '串') : "";
    }

    private static List<Map<String, String>> periods(State.Order order) {
        List<Map<String, String>> list = new ArrayList<>();
        synchronized (order.items) {
            for (Map<String, String> item : order.items) {
                if ("period".equals(item.get("kind"))) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /** 0 running, 1 done, 2 stopped by a win (zflag), 3 stopped by the user. */
    private static String chaseState(State.Order order) {
        if (!order.get("zhflag").isEmpty()) {
            return order.get("zhflag");
        }
        boolean won = false;
        boolean pending = false;
        for (Map<String, String> item : periods(order)) {
            won |= money(item.get("award")).signum() > 0;
            pending |= !"1".equals(item.get("state"));
        }
        return won && "1".equals(order.get("zflag")) ? "2" : pending ? "0" : "1";
    }

    private static String chaseWin(State.Order order) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, String> item : periods(order)) {
            total = total.add(money(item.get("award")));
        }
        return total.signum() > 0 ? "累计中奖" + total.toPlainString() + "元" : "暂未中奖";
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    private static BigDecimal money(String text) {
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException | NullPointerException e) {
            return BigDecimal.ZERO;
        }
    }

    /** "3" or "1,2,4" (advanced chase: one multiple a period); null when any is not 1..99999. */
    private static int[] ints(String text) {
        String[] parts = text.split(",");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = toInt(parts[i]);
            if (values[i] < 1 || values[i] > 99999) {
                return null;
            }
        }
        return values;
    }

    // ---- bets of a number-game code, e.g. "01,02,03,04,05,06,07|08:1:2" (7 red, 1 blue: 7 bets)

    /** Zones per game: how many to pick and the number range; positional games pick 1 digit a place. */
    private static final Map<String, int[][]> ZONES = Map.of(
            "01", new int[][] {{6, 1, 33}, {1, 1, 16}},
            "50", new int[][] {{5, 1, 35}, {2, 1, 12}},
            "07", new int[][] {{7, 1, 30}},
            "52", new int[][] {{1, 0, 9}, {1, 0, 9}, {1, 0, 9}, {1, 0, 9}, {1, 0, 9}},
            "51", new int[][] {{1, 0, 9}, {1, 0, 9}, {1, 0, 9}, {1, 0, 9}, {1, 0, 9}, {1, 0, 9}, {1, 0, 9}});

    /** The number of bets, 0 when a code is wrong, -1 for a game whose plays are not counted here. */
    static int bets(String gid, String codes) {
        int[][] zones = ZONES.get(gid);
        if (zones == null) {
            return -1;
        }
        int total = 0;
        for (String bet : codes.split(";")) {
            String[] parts = bet.replaceAll(":\\d+:\\d+$", "").split("\\|");
            if (parts.length != zones.length) {
                return 0;
            }
            int count = 1;
            for (int i = 0; i < zones.length; i++) {
                count *= zone(parts[i], zones[i][0], zones[i][1], zones[i][2]);
            }
            if (count == 0) {
                return 0;
            }
            total += count;
        }
        return total;
    }

    /** Ways to pick k from "a,b,c" or "dan$tuo" (bankers + legs); 0 when wrong or out of range. */
    private static int zone(String text, int k, int low, int high) {
        String[] halves = text.split("\\$", -1);
        if (halves.length > 2) {
            return 0;
        }
        List<Integer> seen = new ArrayList<>();
        int[] sizes = new int[halves.length];
        for (int h = 0; h < halves.length; h++) {
            for (String token : halves[h].split(",")) {
                int n = toInt(token);
                if (token.isEmpty() || n < low || n > high || seen.contains(n)) {
                    return 0;
                }
                seen.add(n);
                sizes[h]++;
            }
        }
        if (halves.length == 1) {
            return choose(sizes[0], k);
        }
        return sizes[0] >= 1 && sizes[0] < k ? choose(sizes[1], k - sizes[0]) : 0;
    }

    private static int choose(int n, int k) {
        if (k < 0 || k > n) {
            return 0;
        }
        long c = 1;
        for (int i = 1; i <= k; i++) {
            c = c * (n - k + i) / i;
        }
        return (int) c;
    }

    // ---- periods (issues)

    /**
     * The period of a number game, {@code offset} draws from the one on sale now: the games of the
     * feeds' draw calendar take its periods (FeedsApi.game), the quick games
     * draw every 10 minutes from 09:00 to 22:00 (yyyyMMddNN); after the last draw the next day's
     * first is on sale.
     */
    static String issue(String gid, int offset) {
        LocalDateTime now = LocalDateTime.now();
        FeedsApi.Game game = FeedsApi.game(gid);
        if (game != null) {
            // the draw calendar of the feeds, so a bet's period is the one the betting screen shows
            LocalDate day = game.onSale();
            for (int i = 0; i != offset; i += Integer.signum(offset)) {
                day = offset > 0 ? game.next(day) : game.previous(day);
            }
            return game.issue(day);
        }
        int slot = Math.min(78, Math.max(0, (now.getHour() * 60 + now.getMinute() - 9 * 60) / 10)) + 1 + offset;
        LocalDate day = now.toLocalDate();
        day = day.plusDays(Math.floorDiv(slot - 1, 78));
        slot = Math.floorMod(slot - 1, 78) + 1;
        return day.format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%02d", slot);
    }

    private static final Pattern ISSUE = Pattern.compile("\\{issue([+-]\\d+)?\\}");

    /** Data files write a period as {issue-N}: N draws before the one on sale now. */
    private static void resolveIssues(List<State.Order> orders) {
        for (State.Order order : orders) {
            resolve(order.get("gid"), order.f);
            synchronized (order.items) {
                order.items.forEach(item -> resolve(order.get("gid"), item));
            }
        }
    }

    private static void resolve(String gid, Map<String, String> fields) {
        fields.replaceAll((k, v) -> {
            Matcher m = ISSUE.matcher(v);
            return m.matches() ? issue(gid, m.group(1) == null ? 0 : Integer.parseInt(m.group(1))) : v;
        });
    }

    /** data/orders-plans.xml: {@code <plan id user kind="hemai|god" ...><item kind="match" .../></plan>}. */
    private static void loadPlans() {
        Document doc = State.data("orders-plans.xml");
        NodeList plans = doc.getElementsByTagName("plan");
        for (int i = 0; i < plans.getLength(); i++) {
            Element element = (Element) plans.item(i);
            Map<String, String> fields = State.attributes(element);
            State.Order plan = new State.Order(fields.remove("id"), fields.remove("user"));
            plan.f.putAll(fields);
            NodeList items = element.getElementsByTagName("item");
            for (int j = 0; j < items.getLength(); j++) {
                plan.items.add(State.attributes((Element) items.item(j)));
            }
            PLANS.put(plan.id, plan);
        }
        resolveIssues(new ArrayList<>(PLANS.values()));
    }
}
