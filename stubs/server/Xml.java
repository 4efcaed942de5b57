/* Part of the back-end stand-in (see Server): builds the XML replies the app's parsers read. */
package server;

import java.util.Map;

/**
 * An XML reply under one root, most often {@code <Resp code="0" desc="">}. Attributes are given
 * as name, value pairs; a null value leaves the attribute out.
 */
public final class Xml {
    private final StringBuilder text = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    private final String root;

    public Xml(String root, String... attributes) {
        this.root = root;
        text.append('<').append(root).append(attrs(attributes)).append('>');
    }

    /** {@code <Resp code=".." desc="..">} with more attributes. */
    public static Xml resp(String code, String desc, String... attributes) {
        String[] all = new String[attributes.length + 4];
        all[0] = "code";
        all[1] = code;
        all[2] = "desc";
        all[3] = desc;
        System.arraycopy(attributes, 0, all, 4, attributes.length);
        return new Xml("Resp", all);
    }

    public static Xml ok() {
        return resp("0", "");
    }

    /** A reply that is only {@code <Resp code desc/>}. */
    public static Server.Reply answer(String code, String desc) {
        return resp(code, desc).reply();
    }

    /** The reply the app reads as "not logged in" (it clears its token). */
    public static Server.Reply notLoggedIn() {
        return answer("9001", "用户未登录");
    }

    /** An empty element {@code <tag a="1" .../>}. */
    public Xml row(String tag, String... attributes) {
        text.append('<').append(tag).append(attrs(attributes)).append("/>");
        return this;
    }

    /** An empty element with the attributes of a map. */
    public Xml row(String tag, Map<String, String> attributes) {
        text.append('<').append(tag);
        attributes.forEach((k, v) -> appendAttr(k, v));
        text.append("/>");
        return this;
    }

    public Xml open(String tag, String... attributes) {
        text.append('<').append(tag).append(attrs(attributes)).append('>');
        return this;
    }

    public Xml close(String tag) {
        text.append("</").append(tag).append('>');
        return this;
    }

    /** Text content, escaped. */
    public Xml text(String value) {
        text.append(escape(value));
        return this;
    }

    public Server.Reply reply() {
        return Server.Reply.xml(text + "</" + root + ">");
    }

    @Override
    public String toString() {
        return text + "</" + root + ">";
    }

    private String attrs(String[] pairs) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                out.append(' ').append(pairs[i]).append("=\"").append(escape(pairs[i + 1])).append('"');
            }
        }
        return out.toString();
    }

    private void appendAttr(String name, String value) {
        if (value != null) {
            text.append(' ').append(name).append("=\"").append(escape(value)).append('"');
        }
    }

    public static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
