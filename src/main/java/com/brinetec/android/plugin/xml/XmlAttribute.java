package com.brinetec.android.plugin.xml;

/**
 * One attribute of an element read by XmlParser.
 */
public class XmlAttribute
{
	private String name;
	private String value;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}
