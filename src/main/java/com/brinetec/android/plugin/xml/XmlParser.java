/*
 * Builds an XmlNode tree from an XML string with Android's pull parser, then answers simple
 * slash-separated path queries against that tree. parse uses element depth to attach each start
 * tag to its parent, and stores attributes both in a list and in a by-name lookup. It keeps only
 * text that directly follows a start tag. selectValue walks the tree recursively, one path segment
 * per call, and returns null when any step is missing.
 */
package com.brinetec.android.plugin.xml;

import android.util.Xml;

import com.brinetec.android.plugin.util.StringInputs;

import org.xmlpull.v1.XmlPullParser;

public class XmlParser
{
    public static XmlNode parse(String xmlString)
            throws Exception
    {
        XmlNode root = null;

        XmlPullParser xpp = Xml.newPullParser();

        // The string is read as a UTF-8 stream.
        xpp.setInput(StringInputs.toStream(xmlString), "utf-8");
        int eventType = xpp.getEventType();

        // Last tag event seen, start (2) or end (3); text is kept only while the last tag was a
        // start tag.
        int previousYype = 1;
        // Depth of the last non-root element that was placed; previousNode is the node the next
        // element attaches to.
        int previousDepth = 1;
        XmlNode previousNode = null;
        XmlNode currentNode = null;
        // XmlPullParser event codes: 1 is END_DOCUMENT, 2 START_TAG, 3 END_TAG and 4 TEXT.
        while (eventType != 1)
        {
            if (eventType == 2)
            {
                previousYype = eventType;

                XmlNode xmlNode = new XmlNode();
                int currentDepth = xpp.getDepth();
                xmlNode.setName(xpp.getName());

                int attrCount = xpp.getAttributeCount();
                for (int i = 0; i < attrCount; i++)
                {
                    XmlAttribute xmlAttribute = new XmlAttribute();

                    xmlAttribute.setName(xpp.getAttributeName(i));
                    xmlAttribute.setValue(xpp.getAttributeValue(i));

                    xmlNode.getAttributes().add(xmlAttribute);
                    xmlNode.getAttributeMap().put(xmlAttribute.getName(), xmlAttribute);
                }

                // Depth 1 is the document element; it becomes the root and gets no parent.
                if (currentDepth == 1)
                {
                    root = xmlNode;
                }
                else
                {
                    // Example for <a><b/><c><d/></c><e/></a>: b at depth 2 is deeper than 1, so
                    // its parent is a. c stays at depth 2 and reuses a. d goes to depth 3 under c.
                    // e drops from 3 to 2, so the loop climbs from c up to a.
                    if (currentDepth > previousDepth)
                    {
                        previousNode = currentNode;
                    }
                    // climb one parent up for every level that was closed
                    for (int level = previousDepth; (level > currentDepth) && (previousNode.getParent() != null); level--)
                    {
                        previousNode = previousNode.getParent();
                    }
                    xmlNode.setParent(previousNode);
                    previousNode.getChildren().add(xmlNode);
                    previousNode.getChildMap().put(xmlNode.getName(), xmlNode);
                    previousDepth = currentDepth;
                }
                currentNode = xmlNode;
            }
            // Example: in <a> <b>x</b> y</a>, a gets the space before <b>, and " y" is dropped
            // because the last tag was </b>.
            if ((eventType == 4) && (previousYype == 2))
            {
                currentNode.setText(xpp.getText());
            }
            if (eventType == 3)
            {
                previousYype = eventType;
            }
            eventType = xpp.next();
        }
        // Stays null when the input contains no element.
        return root;
    }

    // Resolves a simple path such as "a/b", "a/@attr" or "a/text()" against the node tree
    public static String selectValue(XmlNode root, String xpath)
    {
        String value = null;

        // A leading slash is dropped, so "/a/b" and "a/b" select the same value; the first segment
        // is looked up among root's children, not matched against root itself.
        if (xpath.startsWith("/"))
        {
            xpath = xpath.substring(1);
        }
        if (xpath.contains("/"))
        {
            // Example: "a/b/@id" finds child a and recurses with "b/@id", which finds b; the last
            // call, "@id", reads b's id attribute.
            XmlNode node = root.findChild(xpath.substring(0, xpath.indexOf("/")));
            if (node != null)
            {
                value = selectValue(node, xpath.substring(xpath.indexOf("/") + 1));
            }
        }
        else if (xpath.startsWith("@"))
        {
            XmlAttribute attr = root.findAttribute(xpath.substring(1));
            if (attr != null)
            {
                value = attr.getValue();
            }
        }
        else if (xpath.equals("text()"))
        {
            value = root.getText();
        }
        else
        {
            // A bare name returns that child's text, not the node itself.
            XmlNode node = root.findChild(xpath);
            if (node != null)
            {
                value = node.getText();
            }
        }
        return value;
    }
}
