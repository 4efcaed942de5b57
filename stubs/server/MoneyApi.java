/*
 * Part of the back-end stand-in (see Server): money. Recharge (the channels, a channel's limits and
 * fee, the online-banking banks, the recharge order and the stand-in pay pages it points to), the
 * Alipay transfer account and its 补单, withdrawal (the card, the checks, the draw, its progress),
 * the account records (账户明细, 充值明细, 提款明细) and the server of the Brinetec card plug-in.
 * Billing is not rebuilt: every order stays 未支付, every channel and the plug-in answer unpaid,
 * and nothing here ever raises a balance. A withdrawal within the balance is kept in progress and
 * its amount taken from the balance.
 *
 * Kept (State.keep): "recharge" (applyid, user, money, rectype, channel, cadddate, state),
 * "withdrawal" (user and the attributes of a queryrecord.go row: cashid, money, cashdate,
 * success, state, memo, cpredicttime), "alipaySupplement", "pluginPay", "rechargeError".
 * Account fields (State.Account.f): draw card (drawCard, drawBank, drawBankCode, drawCity,
 * drawBranch, drawPhone, drawHolder; bankcard, the masked number, is what 我的 and the pay screen read
 * as "a card is bound"), Alipay (alipayAccount, alipayRealname, alipayNickid); it reads realname
 * and idcard, the ID binding of the account area.
 */
package server;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class MoneyApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** The attributes of a channel row that go to the app; the others are the stand-in's. */
    private static final List<String> PUBLIC = List.of("rectype", "name", "desc", "andriodbankid", "isweb",
            "andriodherf", "link", "issdk", "runway", "openinapp");
    private static final String UNPAID = "未支付";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Section name → its channel rows, in the page's order. */
    private static final Map<String, List<Map<String, String>>> GROUPS = new LinkedHashMap<>();
    private static List<Map<String, String>> banks = List.of();
    private static String tip = "";
    private static Map<String, String> rules = Map.of();
    /** Plug-in session id → recharge applyid. */
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();

    static void register() {
        load();
        Server.on("/user/get_recharge_list.go", MoneyApi::rechargeList);
        Server.on("/user/charge_config.go", MoneyApi::chargeConfig);
        Server.on("/user/get_bankcode_list.go", req -> {
            Xml xml = Xml.ok();
            banks.forEach(b -> xml.row("bank", "name", b.get("name"), "bankCode", b.get("bankCode")));
            return xml.reply();
        });
        Server.on("/user/addmoney.go", MoneyApi::addMoney);
        Server.on("/user/recode_recharge_error_info.go", req -> {
            State.keep("rechargeError", row("applyid", req.param("applyid"), "code", req.param("code"),
                    "msg", req.param("msg")));
            System.out.println("recharge error report: order " + req.param("applyid") + " code "
                    + req.param("code") + " " + req.param("msg"));
            return Xml.answer("0", "");
        });
        Server.on("/user/show_alipay_account_info.go", MoneyApi::alipayInfo);
        Server.on("/user/bing_update_alipay_account.go", MoneyApi::alipayBind);
        Server.on("/user/newQueryIdBankBinding.go", MoneyApi::drawCard);
        Server.on("/user/checkApplyEligible.go", MoneyApi::changeCardEligible);
        Server.on("/user/checkDrawMoneyValidity.go", req -> withdraw(req, false));
        Server.on("/user/newdrawmoney.go", req -> withdraw(req, true));
        Server.on("/user/queryrecord.go", MoneyApi::records);
        Server.on("/pay/order", MoneyApi::orderPage);
        Server.on("/pay/go", MoneyApi::channelPage);
        Server.on("/ppi/plugin/itf.do", MoneyApi::plugin);
        Server.on("/ppi/plugin/pay", MoneyApi::pluginPage);
    }

    private static void load() {
        Document channels = State.data("money-channels.xml");
        NodeList groups = channels.getElementsByTagName("bank");
        for (int i = 0; i < groups.getLength(); i++) {
            Element group = (Element) groups.item(i);
            List<Map<String, String>> rows = new ArrayList<>();
            NodeList items = group.getElementsByTagName("row");
            for (int j = 0; j < items.getLength(); j++) {
                rows.add(State.attributes((Element) items.item(j)));
            }
            GROUPS.put(group.getAttribute("name"), rows);
        }
        banks = State.rows(channels, "netbank");
        tip = State.rows(channels, "alert").stream().map(a -> a.get("desc")).findFirst().orElse("");

        Document withdraw = State.data("money-withdraw.xml");
        rules = State.rows(withdraw, "rules").get(0);
        for (Map<String, String> card : State.rows(withdraw, "card")) {
            State.Account account = State.account(card.get("user"));
            if (account == null) {
                System.out.println("money-withdraw.xml: no account " + card.get("user") + " for its card");
                continue;
            }
            account.f.put("drawCard", card.get("card"));
            account.f.put("drawBank", card.get("name"));
            account.f.put("drawBankCode", card.getOrDefault("bcode", ""));
            account.f.put("drawCity", card.getOrDefault("city", ""));
            account.f.put("drawBranch", card.getOrDefault("subbankname", ""));
            account.f.put("drawPhone", card.getOrDefault("mobile", ""));
            account.f.put("drawHolder", card.getOrDefault("rname", ""));
            account.f.put("bankcard", mask(card.get("card"), 4, 4));
        }
        for (Map<String, String> alipay : State.rows(withdraw, "alipay")) {
            State.Account account = State.account(alipay.remove("user"));
            if (account != null) {
                account.f.putAll(alipay);
            }
        }
        for (Map<String, String> draw : State.rows(withdraw, "withdrawal")) {
            draw.putIfAbsent("cpredicttime", LocalDateTime.parse(draw.get("cashdate"), TIME)
                    .plusHours(Long.parseLong(rules.get("hours"))).format(MINUTE));
            State.keep("withdrawal", draw);
        }
    }

    // ---- recharge

    private static Server.Reply rechargeList(Server.Req req) {
        State.Account user = req.user();
        if (user == null) {
            return Xml.notLoggedIn();
        }
        Xml xml = Xml.ok();
        xml.row("userinfo", "realname", realName(user), "idcard", mask(idCard(user), 4, 4));
        GROUPS.forEach((name, rows) -> {
            xml.open("bank", "name", name);
            for (Map<String, String> channel : rows) {
                Map<String, String> shown = new LinkedHashMap<>(channel);
                shown.keySet().retainAll(PUBLIC);
                xml.row("row", shown);
            }
            xml.close("bank");
        });
        return xml.row("alert", "desc", tip).reply();
    }

    private static Server.Reply chargeConfig(Server.Req req) {
        State.Account user = req.user();
        if (user == null) {
            return Xml.notLoggedIn();
        }
        Map<String, String> channel = channel("rectype", req.param("rectype"));
        if (channel == null) {
            return Xml.answer("1", "该充值方式暂不可用，请选择其他方式");
        }
        BigDecimal min = new BigDecimal(channel.get("min"));
        BigDecimal max = new BigDecimal(channel.get("max"));
        BigDecimal amount = money(req.param("addmoney"));
        BigDecimal real = amount == null || amount.compareTo(min) < 0 ? min : amount.min(max);
        BigDecimal rate = new BigDecimal(channel.getOrDefault("rate", "0"));
        BigDecimal fee = real.multiply(rate).setScale(2, RoundingMode.HALF_UP);
        String desc = rate.signum() > 0 ? "本次充值" + yuan(real) + "元，收取"
                + rate.movePointRight(2).stripTrailingZeros().toPlainString() + "%手续费，实际到账"
                + yuan(real.subtract(fee)) + "元" : "";
        return Xml.ok().row("row", "realname", realName(user), "idcard", mask(idCard(user), 4, 4),
                "min", channel.get("min"), "max", channel.get("max"), "realmoney", yuan(real),
                "rate", channel.getOrDefault("rate", "0"), "desc", desc).reply();
    }

    /** The recharge order ({@code addmoney, bankid[, bankCode]}) or an Alipay 补单 ({@code tradeno}). */
    private static Server.Reply addMoney(Server.Req req) {
        State.Account user = req.user();
        if (user == null) {
            return Xml.notLoggedIn();
        }
        if (req.form.containsKey("tradeno") || req.query.containsKey("tradeno")) {
            return alipaySupplement(req, user);
        }
        Map<String, String> channel = channel("andriodbankid", req.param("bankid"));
        if (channel == null) {
            return Xml.answer("1", "没有找到充值网关");
        }
        BigDecimal amount = money(req.param("addmoney"));
        if (amount == null || amount.scale() > 2 || amount.compareTo(new BigDecimal(channel.get("min"))) < 0
                || amount.compareTo(new BigDecimal(channel.get("max"))) > 0) {
            return Xml.answer("1", channel.get("name") + " 每次最低充值" + channel.get("min") + "元，每次最高充值"
                    + channel.get("max") + "元");
        }
        if (realName(user).isEmpty() || idCard(user).isEmpty()) {
            return Xml.answer("1", "请先绑定身份信息再充值");
        }
        String pay = channel.get("pay");
        String bank = "";
        if ("bank".equals(pay)) {
            Map<String, String> found = banks.stream().filter(b -> b.get("bankCode").equals(req.param("bankCode")))
                    .findFirst().orElse(null);
            if (found == null) {
                return Xml.answer("1", "没有找到银行编码");
            }
            bank = found.get("name");
        }
        if ("transfer".equals(pay) && user.get("alipayAccount").isEmpty()) {
            return Xml.answer("1", "请先关联您的支付宝账户");
        }
        String applyid = "CZ" + State.newId();
        LocalDateTime at = LocalDateTime.now();
        String now = at.format(TIME);
        String money = yuan(amount);
        State.keep("recharge", row("applyid", applyid, "user", user.name, "money", money,
                "rectype", channel.get("rectype"), "channel", channel.get("name") + (bank.isEmpty() ? "" : " " + bank),
                "cadddate", now, "state", UNPAID));
        System.out.println("recharge order " + applyid + ": " + user.name + " " + money + " 元 by "
                + channel.get("name") + " " + bank + " (" + UNPAID + "; nothing is ever paid)");

        String page = req.base + "/pay/order?applyid=" + applyid;
        String payParam;
        switch (pay) {
            case "plugin":
                payParam = encode("{\"Version\":\"2.1.10\",\"MerchantId\":\"" + channel.get("andriodbankid")
                        + "\",\"MerchOrderId\":\"" + applyid + "\",\"OrderId\":\"" + applyid + "\",\"Amount\":\""
                        + money + "\",\"TradeTime\":\"" + now.replaceAll("\\D", "") + "\"}");
                break;
            case "h5":
            case "transfer":
                // The app loads these itself (h5 hidden, transfer in its page); they hand over to the channel's app.
                payParam = req.base + "/pay/go?applyid=" + applyid;
                payParam = "h5".equals(pay) ? encode(payParam) : payParam;
                break;
            case "web":
                payParam = encode(page);
                break;
            default: // bank (opened as it comes) and qr (the QR content, drawn as it comes)
                payParam = page;
        }
        // datetime in milliseconds, as the WeChat QR screen reads the order's time (Long.parseLong)
        return Xml.ok().row("row", "applyid", applyid, "amount", money, "datetime",
                String.valueOf(at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()), "payParam", payParam).reply();
    }

    /** The stand-in's pay page of an order: shows it 未支付; paying on it answers unpaid. */
    private static Server.Reply orderPage(Server.Req req) {
        Map<String, String> order = recharge(req.param("applyid"));
        if (order == null) {
            return html(404, "充值订单", "<p>没有这个充值订单。</p>");
        }
        String result = "";
        if ("pay".equals(req.param("action"))) {
            System.out.println("pay page of " + order.get("applyid") + ": payment tried, answered " + UNPAID);
            result = "<p class=r>支付未完成：本服务不受理付款，订单仍为" + UNPAID + "，余额不变。</p>";
        }
        return html(200, "充值订单", "<p>订单号：" + esc(order.get("applyid")) + "</p><p>充值方式："
                + esc(order.get("channel")) + "</p><p>金额：" + esc(order.get("money")) + " 元</p><p>状态："
                + UNPAID + "</p>" + result + "<form method=post><input type=hidden name=applyid value=\""
                + esc(order.get("applyid")) + "\"><input type=hidden name=action value=pay>"
                + "<button>确认支付</button></form>");
    }

    /** The page of an h5 or transfer order: it hands over to the channel's payment app. */
    private static Server.Reply channelPage(Server.Req req) {
        Map<String, String> order = recharge(req.param("applyid"));
        Map<String, String> channel = order == null ? null : channel("rectype", order.get("rectype"));
        if (channel == null || channel.get("scheme") == null) {
            return html(404, "充值", "<p>没有这个充值订单。</p>");
        }
        String scheme = channel.get("scheme");
        String target = scheme.endsWith("=") ? scheme + encode(req.base + "/pay/order?applyid=" + order.get("applyid"))
                : scheme;
        String text = "transfer".equals(channel.get("pay"))
                ? "<p>请用支付宝向 " + esc(channel.get("payeeName")) + "（" + esc(channel.get("payee")) + "）转账 "
                + esc(order.get("money")) + " 元，备注填写您的用户名。</p>"
                : "<p>正在打开" + esc(channel.get("name")) + "，支付 " + esc(order.get("money")) + " 元。</p>";
        return html(200, "充值", text + "<p>订单号：" + esc(order.get("applyid")) + "，状态：" + UNPAID
                + "</p><p><a id=go href=\"" + esc(target) + "\">打开</a></p>"
                + "<script>location.href=document.getElementById('go').href;</script>");
    }

    // ---- the Alipay transfer account and its 补单

    private static Server.Reply alipayInfo(Server.Req req) {
        State.Account user = req.user();
        if (user == null) {
            return Xml.notLoggedIn();
        }
        Map<String, String> channel = GROUPS.values().stream().flatMap(List::stream)
                .filter(c -> "transfer".equals(c.get("pay"))).findFirst().orElse(Map.of());
        String account = user.get("alipayAccount");
        String bound = account.isEmpty() ? "0" : "1";
        return Xml.ok().row("baseinfo", "desc", "请用已关联的支付宝账户向" + channel.getOrDefault("payeeName", "平台")
                        + "转账，转账后几分钟内到账；如未到账请补单。")
                .row("userinfo", "alipayAccount", maskAccount(account), "alipayAccountFlag", bound,
                        "accountBinging", account.isEmpty() ? "" : user.name, "accountBingingFlag", bound,
                        "alipayRealname", user.get("alipayRealname"), "alipayNickid", user.get("alipayNickid"),
                        "modifyFlag", "1").reply();
    }

    private static Server.Reply alipayBind(Server.Req req) {
        State.Account user = req.user();
        if (user == null) {
            return Xml.notLoggedIn();
        }
        String account = req.param("alipayAccount").replace(" ", "");
        String name = req.param("alipayRealname").trim();
        String nick = req.param("alipayNickid").trim();
        if (account.isEmpty()) {
            return Xml.answer("1", "支付宝账户(邮箱或手机号)不能为空");
        }
        if (!account.matches("1\\d{10}") && !account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Xml.answer("1", "支付宝账户应为邮箱或手机号");
        }
        if (name.isEmpty() && nick.isEmpty()) {
            return Xml.answer("1", "姓名和昵称不能同时为空");
        }
        if (realName(user).isEmpty()) {
            return Xml.answer("2", "请先绑定身份信息");
        }
        if (!name.isEmpty() && !name.equals(realName(user))) {
            return Xml.answer("2", "支付宝账户姓名须与您的实名认证姓名一致");
        }
        String old = user.get("alipayAccount");
        if ("1".equals(req.param("action")) && !old.isEmpty() && !old.equals(account)) {
            return Xml.answer("3", "您已关联支付宝账户" + maskAccount(old) + "，如需更换请修改");
        }
        user.f.put("alipayAccount", account);
        user.f.put("alipayRealname", name);
        user.f.put("alipayNickid", nick);
        System.out.println("alipay account of " + user.name + ": " + account + " (" + name + "/" + nick + ")");
        return Xml.answer("0", "支付宝账户关联成功");
    }

    /** A finished transfer reported (补单): kept and printed; it credits nothing. */
    private static Server.Reply alipaySupplement(Server.Req req, State.Account user) {
        String account = req.param("alipayAccount").replace(" ", "");
        String tradeno = req.param("tradeno").trim();
        BigDecimal amount = money(req.param("money"));
        if (account.isEmpty() || tradeno.isEmpty() || amount == null) {
            return Xml.answer("1", "请填写支付宝账户、订单号和转账金额");
        }
        if (user.get("alipayAccount").isEmpty() || !user.get("alipayAccount").equals(account)) {
            return Xml.answer("110", "转账账户与您关联的支付宝账户不一致，请修改关联账户后再补单");
        }
        for (Map<String, String> claim : State.kept("alipaySupplement")) {
            if (tradeno.equals(claim.get("tradeno"))) {
                return Xml.answer("1", "该订单号已提交过补单，请勿重复提交");
            }
        }
        State.keep("alipaySupplement", row("user", user.name, "alipayAccount", account, "tradeno", tradeno,
                "money", amount.toPlainString(), "date", LocalDateTime.now().format(TIME), "state", UNPAID));
        System.out.println("alipay 补单 of " + user.name + ": order " + tradeno + ", " + amount
                + " 元 from " + account + " (kept; nothing credited)");
        return Xml.answer("100", "补单已提交（订单号" + tradeno + "），需客服核实转账后才能到账，暂未到账");
    }

    // ---- withdrawal

    private static Server.Reply drawCard(Server.Req req) {
        State.Account user = req.user();
        if (user == null) {
            return Xml.notLoggedIn();
        }
        if (user.get("drawCard").isEmpty()) {
            return Xml.answer("1", "您还未绑定提款银行卡");
        }
        int left = Math.max(0, Integer.parseInt(rules.get("free")) - drawsThisMonth(user));
        return Xml.resp("0", rules.get("desc")).row("row", "rname", holder(user),
                "card", mask(user.get("drawCard"), 4, 4), "name", user.get("drawBank"),
                "bcode", user.get("drawBankCode"), "city", user.get("drawCity"),
                "subbankname", user.get("drawBranch"), "mobile", user.get("drawPhone"),
                "dmoney", yuan(user.balance),
                "takingMoneyNums", String.valueOf(left)).reply();
    }

    /** Whether the card may be changed: not with a withdrawal in progress. */
    private static Server.Reply changeCardEligible(Server.Req req) {
        State.Account user = req.user();
        if (user == null) {
            return Xml.notLoggedIn();
        }
        if (user.get("drawCard").isEmpty()) {
            return Xml.answer("1", "您还未绑定提款银行卡");
        }
        for (Map<String, String> draw : withdrawals(user)) {
            if ("0".equals(draw.get("success"))) {
                return Xml.answer("2", "提款" + draw.get("cashid") + "正在处理中，处理完成后才能修改银行卡");
            }
        }
        return Xml.answer("0", "");
    }

    /** The check ({@code make} false: 0 go on, 101 a fee applies) or the withdrawal itself. */
    private static synchronized Server.Reply withdraw(Server.Req req, boolean make) {
        State.Account user = req.user();
        if (user == null) {
            return Xml.notLoggedIn();
        }
        BigDecimal amount = money(req.param("money"));
        BigDecimal min = new BigDecimal(rules.get("min"));
        if (user.get("drawCard").isEmpty()) {
            return Xml.answer("1", "您还未绑定提款银行卡");
        }
        if (amount == null || amount.scale() > 2) {
            return Xml.answer("1", "请输入正确的提款金额");
        }
        if (amount.compareTo(min) < 0) {
            return Xml.answer("1", "每次最少提款" + rules.get("min") + "元");
        }
        if (amount.compareTo(user.balance) > 0) {
            return Xml.answer("1", "提款金额超过可提现余额" + yuan(user.balance) + "元");
        }
        if (drawsThisMonth(user) >= Integer.parseInt(rules.get("free"))) {
            return Xml.answer("1", "本月提款次数已用完");
        }
        if (!passwordOk(user, req.param("upwd"))) {
            return Xml.answer("1", "账户登录密码错误");
        }
        BigDecimal fee = amount.compareTo(new BigDecimal(rules.get("feeBelow"))) < 0
                ? new BigDecimal(rules.get("fee")) : BigDecimal.ZERO;
        BigDecimal arrive = amount.subtract(fee).setScale(2);
        if (!make) {
            return fee.signum() == 0 ? Xml.answer("0", "")
                    : Xml.resp("101", "").row("row", "accmoney", arrive.toPlainString(),
                            "deductmoney", fee.setScale(2).toPlainString(), "rate", "",
                            "tkdesc", rules.get("desc")).reply();
        }
        user.balance = user.balance.subtract(amount);
        LocalDateTime now = LocalDateTime.now();
        String card = user.get("drawCard");
        Map<String, String> draw = row("user", user.name, "cashid", "TK" + State.newId(),
                "money", amount.setScale(2).toPlainString(), "cashdate", now.format(TIME), "success", "0",
                "state", "处理中", "memo", "提款至" + user.get("drawBank") + "(尾号" + card.substring(card.length() - 4)
                        + ")，手续费" + fee.setScale(2) + "元，到账" + arrive + "元",
                "cpredicttime", now.plusHours(Long.parseLong(rules.get("hours"))).format(MINUTE));
        State.keep("withdrawal", draw);
        System.out.println("withdrawal " + draw.get("cashid") + ": " + user.name + " " + draw.get("money")
                + " 元 (fee " + fee + "), balance now " + user.balance);
        Map<String, String> shown = new LinkedHashMap<>(draw);
        shown.remove("user");
        return Xml.ok().row("row", shown).reply();
    }

    // ---- the account records (AccountDetailActivity)

    /**
     * 查询流水, 10 rows a page (pn, ps; rows@tr,tp,pn). flag 13 账户明细 (我的): the flow, the orders'
     * part from OrdersApi.flow and each withdrawal an expense (ibiztype 104 提现, not tapped); 14
     * 充值明细 (the recharge page): recharges that arrived; 15 提款明细 (the withdrawal page): the
     * withdrawals with what the progress screen (TikuanJingduActivity) reads: cashid, money,
     * cashdate, success (0 submitted), cpredicttime, cconfdate once it arrived. A recharge row can only
     * show "+amount" and its order number, as if it arrived, so the recharges here, all 未支付, are
     * in neither list. No caller opens the list with another flag.
     */
    private static Server.Reply records(Server.Req req) {
        State.Account user = req.user();
        if (user == null) {
            return Xml.notLoggedIn();
        }
        List<Map<String, String>> rows = new ArrayList<>();
        switch (req.param("flag")) {
            case "13":
                rows.addAll(OrdersApi.flow(user));
                for (Map<String, String> charge : arrived(user)) {
                    rows.add(row("cadddate", charge.get("cadddate"), "imoney", charge.get("money"), "itype", "0",
                            "ibiztype", "200", "gid", "", "hid", ""));
                }
                for (Map<String, String> draw : withdrawals(user)) {
                    rows.add(row("cadddate", draw.get("cashdate"), "imoney", draw.get("money"), "itype", "1",
                            "ibiztype", "104", "gid", "", "hid", "", "memo", draw.get("memo")));
                }
                break;
            case "14":
                for (Map<String, String> charge : arrived(user)) {
                    rows.add(row("cadddate", charge.get("cadddate"), "applyid", charge.get("applyid"),
                            "money", charge.get("money"), "state", charge.get("state")));
                }
                break;
            case "15":
                for (Map<String, String> draw : withdrawals(user)) {
                    Map<String, String> shown = new LinkedHashMap<>(draw);
                    shown.remove("user");
                    shown.put("cadddate", draw.get("cashdate"));
                    rows.add(shown);
                }
                break;
            default:
                return Xml.answer("1", "查询类型有误");
        }
        rows.sort((a, b) -> b.get("cadddate").compareTo(a.get("cadddate")));
        int size = Math.max(1, parseOr(req.param("ps"), 10));
        int pages = Math.max(1, (rows.size() + size - 1) / size);
        int page = Math.max(1, parseOr(req.param("pn"), 1));
        Xml xml = Xml.ok().row("rows", "tr", String.valueOf(rows.size()), "tp", String.valueOf(pages),
                "pn", String.valueOf(page));
        rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))
                .forEach(r -> xml.row("row", r));
        return xml.reply();
    }

    /** The account's recharges that arrived: none, as every one stays 未支付. */
    private static List<Map<String, String>> arrived(State.Account user) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> charge : State.kept("recharge")) {
            if (user.name.equals(charge.get("user")) && !UNPAID.equals(charge.get("state"))) {
                list.add(charge);
            }
        }
        return list;
    }

    private static int parseOr(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static List<Map<String, String>> withdrawals(State.Account user) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> draw : State.kept("withdrawal")) {
            if (user.name.equals(draw.get("user"))) {
                list.add(draw);
            }
        }
        return list;
    }

    private static int drawsThisMonth(State.Account user) {
        String month = LocalDateTime.now().format(TIME).substring(0, 7);
        return (int) withdrawals(user).stream().filter(d -> d.get("cashdate").startsWith(month)).count();
    }

    // ---- the Brinetec card plug-in's server (BrinetecConfig: the system property brinetec.server)

    /**
     * Its interface. The order (OrderInfo) comes 3DES-encrypted under a session key that is
     * RSA-encrypted with the real server's public key (CommDesKey), so it can't be read here; the
     * order is found by MerchOrderId, which comes in clear. The replies are plain XML the plug-in
     * checks nothing of.
     */
    private static Server.Reply plugin(Server.Req req) {
        String trade = req.param("tradeId");
        System.out.println("plug-in " + trade + " " + req.param("MerchOrderId"));
        switch (trade) {
            case "pluginInitDispatcher": {
                Map<String, String> order = recharge(req.param("MerchOrderId"));
                Map<String, String> channel = order == null ? null : channel("rectype", order.get("rectype"));
                if (channel == null || !"plugin".equals(channel.get("pay"))) {
                    return pluginReply("201", "订单不存在或已失效", null);
                }
                if (req.param("OrderInfo").isEmpty() || req.param("CommDesKey").isEmpty()) {
                    return pluginReply("202", "交易信息不完整", null);
                }
                String session = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
                SESSIONS.put(session, order.get("applyid"));
                return pluginReply("100", "", req.base + "/ppi/plugin/pay?sid=" + session)
                        .header("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
            }
            case "payOrder": {
                // Sent by the stand-in's pay page: card tail and type only, never the card itself.
                String applyid = SESSIONS.get(req.param("sid"));
                if (applyid == null) {
                    return pluginReply("203", "会话已失效", null);
                }
                State.keep("pluginPay", row("applyid", applyid, "cardTail", req.param("CardTail"),
                        "cardType", req.param("CardType"), "date", LocalDateTime.now().format(TIME), "state", UNPAID));
                return pluginReply("301", "未支付：本服务不受理银行卡扣款，订单" + applyid + "仍为" + UNPAID, null);
            }
            case "exitSession":
                return pluginReply("100", "", null);
            default:
                return pluginReply("999", "不支持的交易", null);
        }
    }

    private static Server.Reply pluginReply(String code, String message, String payUrl) {
        Xml xml = new Xml("Resp").open("RetCode").text(code).close("RetCode").open("RetMsg").text(message).close("RetMsg");
        if (payUrl != null) {
            xml.open("PayUrl").text(payUrl).close("PayUrl").row("Config", "SoundTime", "10", "GetLBS", "0");
        }
        return xml.reply();
    }

    /** The plug-in's pay page: its keyboards through window.BrinetecPlugin, then payEnd with the result. */
    private static Server.Reply pluginPage(Server.Req req) {
        String sid = req.param("sid");
        Map<String, String> order = recharge(SESSIONS.get(sid));
        if (order == null) {
            return html(404, "银联卡支付", "<p>会话已失效。</p>");
        }
        return html(200, "银联卡支付", "<p>订单号：" + esc(order.get("applyid")) + "</p><p>金额：" + esc(order.get("money"))
                + " 元</p><p><label><input type=radio name=t value=debit checked onclick=\"credit(false)\">储蓄卡</label>"
                + " <label><input type=radio name=t value=credit onclick=\"credit(true)\">信用卡</label></p>"
                + "<p><button onclick=\"BrinetecPlugin.inputCardNumber('请输入银行卡号',12,19,null,false,true,'onCard')\">"
                + "银行卡号</button> <span id=card></span></p>"
                + "<p id=cc style=display:none><button onclick=\"BrinetecPlugin.inputCardInfo(3,4,'onCvn')\">"
                + "有效期和CVN</button> <span id=cvn></span></p>"
                + "<p><button onclick=\"BrinetecPlugin.inputPassword(6,6,'onPin')\">支付密码</button> <span id=pin></span></p>"
                + "<p><button onclick=\"pay()\">确认支付</button> <button onclick=\"end('0002','用户取消支付')\">取消</button></p>"
                + "<p id=msg class=r></p><script>"
                + "var s={card:'',cvn:'',pin:'',credit:false,code:null,desc:''};"
                + "function credit(c){s.credit=c;document.getElementById('cc').style.display=c?'block':'none';}"
                + "function onCard(v){s.card=v.replace(/ /g,'');document.getElementById('card').innerText='尾号'+s.card.slice(-4);}"
                + "function onCvn(y,m,c){s.cvn=c;document.getElementById('cvn').innerText=m+'/'+y;}"
                + "function onPin(p){s.pin=p;document.getElementById('pin').innerText='已输入';}"
                + "function say(t){document.getElementById('msg').innerText=t;}"
                + "function end(c,d){BrinetecPlugin.payEnd(JSON.stringify({respCode:c,respDesc:d}));}"
                + "function pay(){if(s.code){end(s.code,s.desc);return;}if(!s.card){say('请输入银行卡号');return;}"
                + "if(s.credit&&!s.cvn){say('请输入有效期和CVN');return;}if(!s.pin){say('请输入支付密码');return;}"
                + "var x=new XMLHttpRequest();x.open('POST','/ppi/plugin/itf.do');"
                + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                + "x.onload=function(){var t=x.responseText,c=/<RetCode>([^<]*)/.exec(t),m=/<RetMsg>([^<]*)/.exec(t);"
                + "s.code=c?c[1]:'9999';s.desc=m?m[1]:'';say(s.desc+'（点“确认支付”返回）');};"
                + "x.onerror=function(){say('网络连接失败，请稍后再试');};"
                + "x.send('tradeId=payOrder&sid=" + esc(sid) + "&CardTail='+s.card.slice(-4)+'&CardType='+(s.credit?'credit':'debit'));}"
                + "</script>");
    }

    // ---- helpers

    private static Map<String, String> channel(String key, String value) {
        for (List<Map<String, String>> rows : GROUPS.values()) {
            for (Map<String, String> channel : rows) {
                if (!value.isEmpty() && value.equals(channel.get(key))) {
                    return channel;
                }
            }
        }
        return null;
    }

    private static Map<String, String> recharge(String applyid) {
        for (Map<String, String> order : State.kept("recharge")) {
            if (order.get("applyid").equals(applyid)) {
                return order;
            }
        }
        return null;
    }

    /** The account's real name and ID card number, as its ID binding keeps them. */
    private static String realName(State.Account user) {
        return user.get("realname");
    }

    private static String idCard(State.Account user) {
        return user.get("idcard");
    }

    private static String holder(State.Account user) {
        return realName(user).isEmpty() ? user.get("drawHolder") : realName(user);
    }

    private static boolean passwordOk(State.Account user, String upwd) {
        String password = user.password == null ? "" : user.password;
        return !upwd.isEmpty() && (upwd.equalsIgnoreCase(password)
                || upwd.equalsIgnoreCase(AccountApi.md5(password + "PASSWORD_SALT_PLACEHOLDER")));
    }


    /** A positive amount of yuan, or null. */
    private static BigDecimal money(String text) {
        try {
            BigDecimal value = new BigDecimal(text.trim());
            return value.signum() > 0 ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String yuan(BigDecimal value) {
        return value.setScale(2, RoundingMode.DOWN).toPlainString();
    }

    private static String mask(String text, int head, int tail) {
        if (text.length() <= head + tail) {
            return text;
        }
        return text.substring(0, head) + "*".repeat(text.length() - head - tail) + text.substring(text.length() - tail);
    }

    private static String maskAccount(String account) {
        int at = account.indexOf('@');
        return at > 0 ? account.charAt(0) + "***" + account.substring(at) : mask(account, 3, 4);
    }

    private static Map<String, String> row(String... pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static String esc(String text) {
        return Xml.escape(text == null ? "" : text);
    }

    private static Server.Reply html(int status, String title, String body) {
        return Server.Reply.text(status, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=utf-8>"
                + "<meta name=viewport content=\"width=device-width\"><title>" + title + "</title>"
                + "<style>body{font:16px sans-serif;margin:16px}.r{color:#c00}</style></head><body><h3>" + title
                + "</h3>" + body + "</body></html>");
    }
}
