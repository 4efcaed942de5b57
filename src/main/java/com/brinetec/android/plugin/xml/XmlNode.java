package com.brinetec.android.plugin.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One element of the tree XmlParser builds. The lists keep every child and attribute in document
 * order; the maps, which XmlParser fills beside them, keep the last one of each name.
 */
public class XmlNode
{
	private String name;
	private String text;
	private XmlNode parent;
	private List<XmlNode> children = new ArrayList<XmlNode>();
	private Map<String, XmlNode> childMap = new HashMap<String, XmlNode>();
	private List<XmlAttribute> attributes = new ArrayList<XmlAttribute>();
	private Map<String, XmlAttribute> attributeMap = new HashMap<String, XmlAttribute>();

	/**
	 * The last child with this name, or null.
	 */
	public XmlNode findChild(String name)
	{
		return childMap.get(name);
	}

	/**
	 * The attribute with this name, or null.
	 */
	public XmlAttribute findAttribute(String name)
	{
		return attributeMap.get(name);
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public XmlNode getParent()
	{
		return parent;
	}

	public void setParent(XmlNode parent)
	{
		this.parent = parent;
	}

	public List<XmlNode> getChildren()
	{
		return children;
	}

	public Map<String, XmlNode> getChildMap()
	{
		return childMap;
	}

	public List<XmlAttribute> getAttributes()
	{
		return attributes;
	}

	public Map<String, XmlAttribute> getAttributeMap()
	{
		return attributeMap;
	}
}
