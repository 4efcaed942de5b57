/*
 * Part of the back-end stand-in (see Server): its in-memory state (accounts, tokens, SMS codes,
 * orders and what the app posts to be kept) and the data files it starts from.
 */
package server;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;

public final class State {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static File dataDir;

    /** An account: its name, password, mobile, balance and other fields (f) kept by name. */
    public static final class Account {
        public final String name;
        public volatile String password;
        public volatile String mobile;
        public volatile BigDecimal balance = BigDecimal.ZERO;
        public final Map<String, String> f = new ConcurrentHashMap<>();

        Account(String name, String password, String mobile) {
            this.name = name;
            this.password = password;
            this.mobile = mobile == null ? "" : mobile;
        }

        public String get(String field) {
            return f.getOrDefault(field, "");
        }
    }

    /** An order of one account: its fields (f) kept by name and its items (chase periods, matches). */
    public static final class Order {
        public final String id;
        public final String user;
        public final Map<String, String> f = Collections.synchronizedMap(new LinkedHashMap<>());
        public final List<Map<String, String>> items = Collections.synchronizedList(new ArrayList<>());

        Order(String id, String user) {
            this.id = id;
            this.user = user;
        }

        public String get(String field) {
            String value = f.get(field);
            return value == null ? "" : value;
        }
    }

    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, String> SMS = new ConcurrentHashMap<>();
    private static final List<Order> ORDERS = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, List<Map<String, String>>> KEPT = new ConcurrentHashMap<>();
    private static long nextId = System.currentTimeMillis() / 1000;

    /** Reads data/accounts.xml ({@code <user name password mobile balance .../>}) and data/orders.xml. */
    static void load(String dir) {
        dataDir = new File(dir);
        for (Map<String, String> row : rows(data("accounts.xml"), "user")) {
            Account account = addAccount(row.remove("name"), row.remove("password"), row.remove("mobile"));
            String balance = row.remove("balance");
            account.balance = new BigDecimal(balance == null ? "0" : balance);
            account.f.putAll(row);
        }
        NodeList orders = data("orders.xml").getElementsByTagName("order");
        for (int i = 0; i < orders.getLength(); i++) {
            Element element = (Element) orders.item(i);
            Map<String, String> fields = attributes(element);
            Order order = new Order(fields.remove("id"), fields.remove("user"));
            order.f.putAll(fields);
            NodeList items = element.getElementsByTagName("item");
            for (int j = 0; j < items.getLength(); j++) {
                order.items.add(attributes((Element) items.item(j)));
            }
            ORDERS.add(order);
        }
    }

    // ---- accounts and tokens

    public static Account account(String name) {
        return name == null ? null : ACCOUNTS.get(name);
    }

    public static Account byMobile(String mobile) {
        for (Account account : ACCOUNTS.values()) {
            if (!mobile.isEmpty() && mobile.equals(account.mobile)) {
                return account;
            }
        }
        return null;
    }

    /** A new account, or null when the name is taken. */
    public static synchronized Account addAccount(String name, String password, String mobile) {
        if (name == null || name.isEmpty() || ACCOUNTS.containsKey(name)) {
            return null;
        }
        Account account = new Account(name, password, mobile);
        ACCOUNTS.put(name, account);
        return account;
    }

    /** Issues a new token for the account; it is what the app then sends as accesstoken. */
    public static String login(Account account) {
        String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        TOKENS.put(token, account.name);
        return token;
    }

    public static void logout(String token) {
        if (token != null) {
            TOKENS.remove(token);
        }
    }

    public static Account byToken(String token) {
        return token == null || token.isEmpty() ? null : account(TOKENS.get(token));
    }

    // ---- the SMS gateway

    /** Makes a code for the mobile and prints it on the console, as the SMS would bring it. */
    public static String sendSms(String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SMS.put(mobile, code);
        System.out.println("SMS to " + mobile + ": code " + code);
        return code;
    }

    public static boolean checkSms(String mobile, String code) {
        return !code.isEmpty() && code.equals(SMS.get(mobile));
    }

    // ---- orders

    public static synchronized String newId() {
        return String.valueOf(++nextId);
    }

    public static Order addOrder(String user) {
        Order order = new Order(newId(), user);
        ORDERS.add(order);
        return order;
    }

    public static Order order(String id) {
        synchronized (ORDERS) {
            for (Order order : ORDERS) {
                if (order.id.equals(id)) {
                    return order;
                }
            }
        }
        return null;
    }

    /** The account's orders, newest first. */
    public static List<Order> orders(String user) {
        List<Order> list = new ArrayList<>();
        synchronized (ORDERS) {
            for (Order order : ORDERS) {
                if (order.user.equals(user)) {
                    list.add(0, order);
                }
            }
        }
        return list;
    }

    public static List<Order> allOrders() {
        synchronized (ORDERS) {
            return new ArrayList<>(ORDERS);
        }
    }

    // ---- what the app posts to be kept (predictions, chat lines, feedback, withdrawals ...)

    public static void keep(String kind, Map<String, String> row) {
        KEPT.computeIfAbsent(kind, k -> Collections.synchronizedList(new ArrayList<>())).add(row);
    }

    public static List<Map<String, String>> kept(String kind) {
        List<Map<String, String>> list = KEPT.computeIfAbsent(kind, k -> Collections.synchronizedList(new ArrayList<>()));
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    // ---- data files

    private static final Pattern DAY = Pattern.compile("\\{(d|ymd)([+-]\\d+)?\\}");

    /**
     * A data file of data/, parsed, with its dates set relative to today: {d+N} becomes the
     * date N days from today as yyyy-MM-dd, {ymd+N} as yyyyMMdd ({d} and {ymd} are today).
     */
    public static Document data(String file) {
        try {
            String text = new String(Files.readAllBytes(new File(dataDir, file).toPath()), StandardCharsets.UTF_8);
            Matcher m = DAY.matcher(text);
            StringBuffer out = new StringBuffer();
            while (m.find()) {
                LocalDate day = LocalDate.now().plusDays(m.group(2) == null ? 0 : Integer.parseInt(m.group(2)));
                m.appendReplacement(out, day.format(DateTimeFormatter.ofPattern(
                        m.group(1).equals("d") ? "yyyy-MM-dd" : "yyyyMMdd")));
            }
            m.appendTail(out);
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(out.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("data file " + file + ": " + e, e);
        }
    }

    /** The attributes of every element named {@code tag}, in document order. */
    public static List<Map<String, String>> rows(Document document, String tag) {
        List<Map<String, String>> rows = new ArrayList<>();
        NodeList nodes = document.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            rows.add(attributes((Element) nodes.item(i)));
        }
        return rows;
    }

    public static Map<String, String> attributes(Element element) {
        Map<String, String> map = new LinkedHashMap<>();
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            map.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        }
        return map;
    }
}
