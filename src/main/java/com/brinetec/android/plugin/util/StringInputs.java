package com.brinetec.android.plugin.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

public class StringInputs
{
	/**
	 * The string's UTF-8 bytes as a stream, matching the "utf-8" that XmlParser hands the parser.
	 */
	public static InputStream toStream(String text)
	{
		return new ByteArrayInputStream(text.getBytes(Charset.forName("UTF-8")));
	}
}
