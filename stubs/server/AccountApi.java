/*
 * Part of the back-end stand-in (see Server): the app's start-up (start info, charge control, site
 * config, service hotline, the reports it uploads), the home list's lotteries and banners (their
 * pools are FeedsApi's index_desc.xml), notices, and the account (log in, register by user name or
 * mobile with an SMS code, forgotten password, 我的, password, ID card, logout, feedback).
 * Start-up and home data come from data/account-home.xml, accounts from data/accounts.xml.
 * Third-party logins (Alipay, WeChat) are refused.
 */
package server;

import org.w3c.dom.Document;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import server.Server.Reply;
import server.Server.Req;

final class AccountApi {
    /** The app sends md5(password + this) as its password (LoginRunnable, BindIdCardRequest). */
    private static final String SALT = "PASSWORD_SALT_PLACEHOLDER";
    /** The app's secret (Utility.getAppSecret): its MD5 is the AES key of the domains it is sent. */
    private static final String APP_SECRET = "YOUR_APP_SECRET";
    private static final String HOME = "account-home.xml";
    /** The app's own checks: user name, password, mobile, real name, ID card number. */
    private static final Pattern NAME = Pattern.compile("[\\u4e00-\\u9fa5A-Za-z0-9_]{4,16}");
    private static final Pattern PASSWORD = Pattern.compile("(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}");
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static final Pattern REAL_NAME = Pattern.compile("[\\u4e00-\\u9fa5·]{2,20}");
    private static final Pattern ID_CARD = Pattern.compile("\\d{15}|\\d{17}[\\dX]");
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Mobiles whose SMS code was checked (/user/verifySms.go), waiting for their registration. */
    private static final Set<String> VERIFIED = ConcurrentHashMap.newKeySet();
    /** The image code last shown to each client address (/img.jo). */
    private static final Map<String, String> IMAGE_CODES = new ConcurrentHashMap<>();

    static void register() {
        // A: start-up, and what the app reports
        Server.on("/trade/start.go", AccountApi::startInfo);
        Server.on("/trade/checkActivityBanStatus.go", AccountApi::chargeControl);
        Server.on("/caipiao/android-site.xml", AccountApi::siteConfig);
        Server.on("/user/get_service_hotline.go", AccountApi::hotline);
        Server.on("/user/product_opertion_info.go", AccountApi::loginInfo);
        Server.on("/trade/getyourgrade.go", AccountApi::grade);
        Server.on("/trade/ckversion.go", AccountApi::upgrade);
        Server.on("/mobilelog/uploadserver.jsp", AccountApi::activation);
        Server.on("/user/calculate_net_error.go", req -> report("network errors", req, "errorMsg"));
        Server.on("/user/calculate_breakdown_error.go", req -> report("crash report", req, "errorMsg"));
        Server.on("/cityjson", AccountApi::ipAndCity);
        // B: home images (drawn here) and small pages; C12: notices
        Server.onPrefix("/img/account/", AccountApi::picture);
        for (Map<String, String> page : State.rows(State.data(HOME), "page")) {
            Server.on(page.get("path"), req -> page(page.get("title"), page.get("text")));
        }
        Server.on("/gonggao/list_1_1.xml", AccountApi::notices);
        Server.onPrefix("/gonggao/", AccountApi::notice);
        // C: account
        Server.on("/user/mlogin.go", AccountApi::login);
        Server.on("/user/checkUserNick.go", AccountApi::checkName);
        Server.on("/user/random_name.go", AccountApi::randomName);
        Server.on("/img.jo", AccountApi::imageCode);
        Server.on("/user/sendSms.go", AccountApi::sendSms);
        Server.on("/user/verifySms.go", AccountApi::verifySms);
        Server.on("/user/mobregister.go", AccountApi::registerByMobile);
        Server.on("/user/forgetPwdNew.go", AccountApi::forgotPassword);
        Server.on("/user/setNewPwd.go", AccountApi::setPassword);
        Server.on("/user/modify.go", AccountApi::modify);
        Server.on("/user/mlotteryNew.go", AccountApi::summary);
        Server.on("/user/myDiscount.go", req -> req.user() == null ? Xml.notLoggedIn()
                : Xml.ok().row("row", "vmoney", or(req.user().get("vmoney"), "0")).reply());
        Server.on("/user/queryUserDefaultPwd.go", req -> req.user() == null ? Xml.notLoggedIn()
                : Xml.ok().row("pwdflag", "value", req.user().password.isEmpty() ? "0" : "1").reply());
        Server.on("/user/loginout.go", AccountApi::logout);
        Server.on("/user/feedback.go", AccountApi::feedback);
        // Third-party logins are sign-in services the stand-in does not have.
        Server.on("/user/appzfbauthinfo.go", req -> Xml.answer("1", "支付宝登录暂未开通，请使用用户名登录"));
        Server.on("/user/zfbgetcaiyiaccount.go", req -> Xml.answer("3", "支付宝授权未通过"));
        Server.on("/wechat/loginnew.go", req -> Xml.answer("3", "微信登录暂未开通，请使用用户名登录"));
    }

    // ---- A: start-up

    /** The home list's lotteries and off-sale ones, banners, the start image and the activity line. */
    private static Reply startInfo(Req req) {
        Document home = State.data(HOME);
        Xml xml = Xml.ok();
        for (Map<String, String> off : State.rows(home, "off")) {
            xml.row("row", "gid", off.get("gid"), "isale", "0");
        }
        xml.open("lots", "ver", State.rows(home, "lots").get(0).get("ver"));
        for (Map<String, String> lot : State.rows(home, "lot")) {
            xml.row("lot", lot);
        }
        xml.close("lots");
        List<Map<String, String>> banners = State.rows(home, "ban");
        for (int i = 0; i < banners.size(); i++) {
            Map<String, String> ban = banners.get(i);
            xml.row("ban", "link", ban.get("link"), "title", ban.get("title"), "evid", ban.get("evid"),
                    "src", "/img/account/banner" + i + ".png");
        }
        // The start image, when newer than the one the app has (pversion).
        Map<String, String> splash = State.rows(home, "splash").get(0);
        if (Integer.parseInt(splash.get("version")) > toInt(req.param("pversion"), 22)) {
            xml.row("image", "version", splash.get("version"), "path",
                    req.base + "/img/account/start" + splash.get("version") + ".png", "link", req.base + splash.get("link"));
        }
        for (Map<String, String> activity : State.rows(home, "activity")) {
            xml.row("activity", activity);
        }
        // No "app" row: there is no newer version.
        return xml.row("homepagedialog", "popup", "0").reply();
    }

    private static Reply chargeControl(Req req) {
        Map<String, String> control = State.rows(State.data(HOME), "control").get(0);
        return Xml.ok().row("adBanActivity", "switch", control.get("charge"))
                .row("readMode", "switch", control.get("readmode"), "url", control.get("readmodeurl")).reply();
    }

    /** The domains, sent encrypted the way the app decrypts them (StringEncryptor): this server is both. */
    private static Reply siteConfig(Req req) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
                MessageDigest.getInstance("MD5").digest(APP_SECRET.getBytes(StandardCharsets.UTF_8)), "AES"));
        String site = Base64.getEncoder().encodeToString(cipher.doFinal(req.base.getBytes(StandardCharsets.UTF_8)));
        return Xml.ok().row("site", "nomal_site", site, "data_site", site).row("links", "sites", req.base).reply();
    }

    private static Reply hotline(Req req) {
        Map<String, String> kefu = State.rows(State.data(HOME), "kefu").get(0);
        return Xml.ok().row("row", "desc", kefu.get("desc"), "phoneNo", kefu.get("phoneNo"),
                "url", req.base + kefu.get("page")).reply();
    }

    private static Reply loginInfo(Req req) {
        print("login info", req, "clientName", "phoneModel", "phoneSys", "netWork", "comeFrom", "cityid", "newValue");
        return req.param("clientName").isEmpty() || req.param("comeFrom").isEmpty()
                ? Xml.answer("1", "参数不完整") : Xml.answer("0", "上传成功");
    }

    private static Reply grade(Req req) {
        State.Account user = req.user();
        return user == null ? Xml.notLoggedIn() : Xml.ok().row("row", "grade", or(user.get("grade"), "0")).reply();
    }

    /** No newer version than the one the app runs (aversion). */
    private static Reply upgrade(Req req) {
        return toInt(req.param("aversion"), -1) < 0 ? Xml.answer("1", "版本号错误") : Xml.answer("0", "当前已是最新版本");
    }

    /** ActivationReporter posts a zip of its log files; the reply header "code: success" tells it they arrived. */
    private static Reply activation(Req req) throws Exception {
        int files = 0;
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(req.body), StandardCharsets.UTF_8)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; files++) {
                String text = new String(Server.readAll(zip), StandardCharsets.UTF_8);
                System.out.println("[activation/log] " + entry.getName() + ":\n" + text.trim());
            }
        }
        System.out.println("[activation/log] " + req.body.length + " bytes, " + files + " file(s) from " + req.remoteAddress);
        return Reply.text(200, "text/plain", "").header("code", files > 0 ? "success" : "empty");
    }

    private static Reply report(String kind, Req req, String... fields) {
        print(kind, req, fields);
        return req.param(fields[0]).isEmpty() ? Xml.answer("1", "内容为空") : Xml.answer("0", "");
    }

    /** Where Utility.getIpAndCity asks (lottery.ipinfo): the caller's address, as cityjson gives it. */
    private static Reply ipAndCity(Req req) {
        String ip = req.remoteAddress;
        boolean local = ip.startsWith("127.") || ip.startsWith("10.") || ip.startsWith("192.168.") || ip.equals("0:0:0:0:0:0:0:1");
        return Reply.text(200, "text/html; charset=utf-8", "var returnCitySN = {\"cip\": \"" + ip + "\", \"cid\": \""
                + (local ? "00" : "CN") + "\", \"cname\": \"" + (local ? "本机网络" : "未知城市") + "\"};");
    }

    // ---- B: home, C12: notices

    /** C12: the notices, newest first (ndate in seconds), each a page of its own. */
    private static Reply notices(Req req) {
        Xml xml = Xml.ok();
        for (Map<String, String> notice : State.rows(State.data(HOME), "notice")) {
            long seconds = java.time.LocalDate.parse(notice.get("date")).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
            xml.row("row", "ntitle", notice.get("ntitle"), "ndate", String.valueOf(seconds), "arcurl", "/gonggao/" + notice.get("id") + ".html");
        }
        return xml.reply();
    }

    private static Reply notice(Req req) {
        for (Map<String, String> notice : State.rows(State.data(HOME), "notice")) {
            if (req.path.equals("/gonggao/" + notice.get("id") + ".html")) {
                return page(notice.get("ntitle"), notice.get("date") + "  " + notice.get("text"));
            }
        }
        return Reply.notFound();
    }

    /** Banner and start images (drawn here), e.g. banner0.png, start23.png. */
    private static Reply picture(Req req) throws Exception {
        Matcher m = Pattern.compile("/img/account/(banner|start)(\\d+)\\.png").matcher(req.path);
        if (!m.matches()) {
            return Reply.notFound();
        }
        Document home = State.data(HOME);
        if (m.group(1).equals("banner")) {
            List<Map<String, String>> banners = State.rows(home, "ban");
            int i = Integer.parseInt(m.group(2));
            return i < banners.size() ? png(banners.get(i).get("label"), banners.get(i).get("color"), 720, 240) : Reply.notFound();
        }
        Map<String, String> splash = State.rows(home, "splash").get(0);
        return m.group(2).equals(splash.get("version")) ? png(splash.get("label"), splash.get("color"), 720, 1280) : Reply.notFound();
    }

    private static Reply page(String title, String text) {
        return Reply.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + Xml.escape(title) + "</title></head><body><h3>" + Xml.escape(title) + "</h3><p>" + Xml.escape(text) + "</p></body></html>");
    }

    private static Reply png(String label, String color, int width, int height) throws Exception {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.min(width, height) / 4));
        g.drawString(label, (width - g.getFontMetrics().stringWidth(label)) / 2, height / 2 + g.getFontMetrics().getAscent() / 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Reply.bytes("image/png", out.toByteArray());
    }

    // ---- C: account

    private static Reply login(Req req) {
        String uid = req.param("uid").trim();
        State.Account account = State.account(uid);
        if (account == null && MOBILE.matcher(uid).matches()) {
            account = State.byMobile(uid);
        }
        if (account == null) {
            return Xml.answer("1010", "用户名不存在");
        } else if (!passwordMatches(account, req.param("pwd"))) {
            return Xml.answer("1011", "密码错误");
        }
        return session(account, "登录成功");
    }

    /** A new token for the account, in the reply that the app stores (accesstoken, appid). */
    private static Reply session(State.Account account, String desc) {
        return Xml.resp("0", desc, "accesstoken", State.login(account),
                "appid", "app" + Integer.toHexString(account.name.hashCode())).reply();
    }

    /** What the app sends as a password: md5(password + salt), or the password itself. */
    private static boolean passwordMatches(State.Account account, String sent) {
        return !account.password.isEmpty() && (sent.equals(account.password) || sent.equals(md5(account.password + SALT)));
    }

    private static String nameError(String name) {
        if (!NAME.matcher(name).matches()) {
            return "用户名须为4-16位汉字、字母、数字或下划线";
        }
        return State.account(name) != null ? "该用户名已被注册，请换一个" : null;
    }

    private static Reply checkName(Req req) {
        String error = nameError(req.param("nickid").trim());
        return error != null ? Xml.answer("1", error) : Xml.answer("0", "用户名可以使用");
    }

    private static Reply randomName(Req req) {
        String name;
        do {
            name = "cp" + String.format("%06d", RANDOM.nextInt(1000000));
        } while (State.account(name) != null);
        return Xml.ok().row("row", "nickid", name).reply();
    }

    /** The image code asked for once a device has sent too many SMS: a new code for this client. */
    private static Reply imageCode(Req req) throws Exception {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        IMAGE_CODES.put(req.remoteAddress, code.toString());
        System.out.println("image code for " + req.remoteAddress + ": " + code);
        return png(code.toString(), "#3a6ea5", 160, 60).header("Set-Cookie",
                "JSESSIONID=" + Long.toHexString(RANDOM.nextLong()) + "; Path=/");
    }

    /** An SMS code for registering a mobile (mode 1: with the image code shown to this client). */
    private static Reply sendSms(Req req) {
        String mobile = req.param("mobileNo");
        if (!MOBILE.matcher(mobile).matches()) {
            return Xml.answer("1", "手机号码格式不正确");
        } else if ("1".equals(req.param("mode"))) {
            String code = IMAGE_CODES.remove(req.remoteAddress);
            if (code == null || !code.equalsIgnoreCase(req.param("yzm").trim())) {
                return Xml.answer("9996", "图形验证码错误，请重新加载");
            }
        }
        if (State.byMobile(mobile) != null) {
            return Xml.answer("1", "该手机号已注册，请直接登录或找回密码");
        }
        State.sendSms(mobile);
        return Xml.answer("0", "验证码已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(7));
    }

    private static Reply verifySms(Req req) {
        String mobile = req.param("mobileNo");
        if (!State.checkSms(mobile, req.param("yzm").trim())) {
            return Xml.answer("1", "验证码错误，请重新输入");
        }
        VERIFIED.add(mobile);
        return Xml.answer("0", "验证成功");
    }

    /** Registration with a user name, password and a mobile whose SMS code was checked. */
    private static Reply registerByMobile(Req req) {
        String name = req.param("uid").trim();
        String password = req.param("pwd");
        String mobile = req.param("mobileNo");
        String error = nameError(name);
        if (error == null && !PASSWORD.matcher(password).matches()) {
            error = "密码须为6-20位字母和数字的组合";
        } else if (error == null && !VERIFIED.contains(mobile)) {
            error = "请先验证手机号";
        } else if (error == null && State.byMobile(mobile) != null) {
            error = "该手机号已注册，请直接登录或找回密码";
        }
        State.Account account = error == null ? State.addAccount(name, password, mobile) : null;
        if (account == null) {
            return Xml.answer("1", error != null ? error : "该用户名已被注册，请换一个");
        }
        VERIFIED.remove(mobile);
        account.f.put("point", "0");
        account.f.put("grade", "0");
        System.out.println("registered " + name + " with mobile " + mobile);
        return session(account, "注册成功");
    }

    /** A forgotten password: the name and its bound mobile, then an SMS code to that mobile. */
    private static Reply forgotPassword(Req req) {
        State.Account account = State.account(req.param("uid").trim());
        String mobile = req.param("mobileNo");
        if (account == null) {
            return Xml.answer("1", "用户名不存在");
        } else if (account.mobile.isEmpty() || !account.mobile.equals(mobile)) {
            return Xml.answer("1", "手机号与该账户绑定的手机号不一致");
        }
        State.sendSms(mobile);
        return Xml.answer("0", "验证码已发送");
    }

    /** With an SMS code (yzm): the forgotten-password reset; else the logged-in user's new password (flag 2). */
    private static Reply setPassword(Req req) {
        if (req.param("yzm").isEmpty()) {
            return req.user() == null ? Xml.notLoggedIn() : changePassword(req.user(), req);
        }
        State.Account account = State.account(req.param("uid").trim());
        String password = req.param("newValue");
        if (account == null) {
            return Xml.answer("1", "用户名不存在");
        } else if (!account.mobile.equals(req.param("mobileNo"))) {
            return Xml.answer("1", "手机号与该账户绑定的手机号不一致");
        } else if (!State.checkSms(account.mobile, req.param("yzm").trim())) {
            return Xml.answer("1", "验证码错误，请重新输入");
        } else if (!PASSWORD.matcher(password).matches()) {
            return Xml.answer("1", "密码须为6-20位字母和数字的组合");
        }
        account.password = password;
        return Xml.answer("0", "密码设置成功");
    }

    /** The old password (upwd) must match when the account has one. */
    private static Reply changePassword(State.Account account, Req req) {
        String password = req.param("newValue");
        if (!account.password.isEmpty() && !passwordMatches(account, req.param("upwd"))) {
            return Xml.answer("1", "原密码错误");
        } else if (!PASSWORD.matcher(password).matches()) {
            return Xml.answer("1", "密码须为6-20位字母和数字的组合");
        }
        account.password = password;
        return Xml.answer("0", "密码修改成功");
    }

    /** flag 1: bind the ID card (realName, idCardNo), checked with the password; flag 2: a new password. */
    private static Reply modify(Req req) {
        State.Account account = req.user();
        if (account == null) {
            return Xml.notLoggedIn();
        } else if ("2".equals(req.param("flag"))) {
            return changePassword(account, req);
        } else if (!"1".equals(req.param("flag"))) {
            return Xml.answer("1", "不支持的修改类型");
        }
        String name = req.param("realName").trim();
        String number = req.param("idCardNo").trim().toUpperCase();
        if (!passwordMatches(account, req.param("upwd"))) {
            return Xml.answer("1", "密码错误");
        } else if (!account.get("idcard").isEmpty()) {
            return Xml.answer("1", "该账户已绑定身份证");
        } else if (!REAL_NAME.matcher(name).matches()) {
            return Xml.answer("1", "请输入正确的真实姓名");
        } else if (!validIdCard(number)) {
            return Xml.answer("1", "身份证号码不合法，请输入正确的身份证号");
        }
        account.f.put("realname", name);
        account.f.put("idcard", number);
        System.out.println("ID card of " + account.name + ": " + name + " " + number);
        return Xml.answer("0", "绑定成功");
    }

    /** 15 digits, or 17 digits and the check character of the weighted sum. */
    private static boolean validIdCard(String number) {
        if (!ID_CARD.matcher(number).matches()) {
            return false;
        } else if (number.length() == 15) {
            return true;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == number.charAt(17);
    }

    /** 我的: name, balance, red packets, discounts, grade, ID card, mobile and bank card of the account. */
    private static Reply summary(Req req) {
        State.Account a = req.user();
        if (a == null) {
            return Xml.notLoggedIn();
        }
        BigDecimal balance = a.balance;
        return Xml.ok().row("user", "uid", a.name, "userphoto", "", "usermoney", balance.stripTrailingZeros().toPlainString(),
                "redpacketmoney", or(a.get("redpacket"), "0"), "isdl", or(a.get("isdl"), "0"),
                "mydiscount", or(a.get("vmoney"), "0"), "whitelistgrade", or(a.get("grade"), "0"),
                "idcard", a.get("idcard"), "realname", a.get("realname"), "mobile", a.mobile,
                "mobbind", a.mobile.isEmpty() ? "0" : "1", "bankcard", a.get("bankcard"), "authSwitch", "0",
                "point", or(a.get("point"), "0")).reply();
    }

    private static Reply logout(Req req) {
        if (req.user() == null) {
            return Xml.notLoggedIn();
        }
        State.logout(req.param("accesstoken"));
        return Xml.answer("0", "已退出登录");
    }

    /** Feedback (multipart: feedContent, mobileNo and device fields, up to 3 images) is kept. */
    private static Reply feedback(Req req) {
        Map<String, String> form = multipart(req.body);
        String content = form.getOrDefault("feedContent", "").trim();
        if (content.isEmpty()) {
            return Xml.answer("1", "请输入您的意见或建议");
        }
        State.Account user = State.byToken(form.getOrDefault("accesstoken", ""));
        Map<String, String> row = new LinkedHashMap<>();
        row.put("user", user == null ? "" : user.name);
        row.put("time", java.time.LocalDateTime.now().withNano(0).toString());
        for (String field : new String[] {"feedContent", "mobileNo", "clientName", "phoneModel", "phoneSys", "netWork", "img0", "img1", "bankCardPosiUrl"}) {
            if (form.containsKey(field)) {
                row.put(field, form.get(field));
            }
        }
        State.keep("feedback", row);
        System.out.println("[feedback] " + row);
        return Xml.answer("0", "感谢您的反馈，我们会尽快处理");
    }

    /** The fields of a multipart/form-data body; a file field gives its name and size. */
    private static Map<String, String> multipart(byte[] body) {
        Map<String, String> fields = new LinkedHashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int end = text.indexOf("\r\n");
        if (!text.startsWith("--") || end < 0) {
            return fields;
        }
        String boundary = text.substring(0, end);
        for (String part : text.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find()) {
                continue;
            }
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, split));
            fields.put(name.group(1), file.find() ? file.group(1) + " (" + value.length() + " bytes)"
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    // ---- helpers

    private static void print(String kind, Req req, String... fields) {
        StringBuilder line = new StringBuilder("[" + kind + "] from " + req.remoteAddress);
        String user = req.user() == null ? "" : req.user().name;
        if (!user.isEmpty()) {
            line.append(", user ").append(user);
        }
        for (String field : fields) {
            line.append("\n  ").append(field).append(": ").append(req.param(field));
        }
        System.out.println(line);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int toInt(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String or(String value, String otherwise) {
        return value == null || value.isEmpty() ? otherwise : value;
    }
}
