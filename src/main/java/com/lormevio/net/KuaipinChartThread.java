/*
 * Fetches a ranking list with GET and parses each "row" element of the XML reply into a
 * KuaipinChartItem. Each item holds the cnickid and imoney attributes. Its rank is the row's
 * position in the document, counting from 1, rather than a value sent by the server. The finished
 * list is posted to the handler with what 176.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.KuaipinChartItem;
import com.lormevio.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class KuaipinChartThread extends ApiRequest {
	public KuaipinChartThread(Context context, Handler handler, String url) {
		super(context, handler, url);
		setMethod("GET");//使用get请求方式
	}

	@Override
	protected void parseStream(InputStream is) throws XmlPullParserException, IOException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();//获取解析类的实例
		XmlPullParser parser = factory.newPullParser();	//创建解析对象
		parser.setInput(is, "UTF-8");//设置输入流
		
		int type = parser.getEventType();//当前事件类型
		String typeName = null; //当前节点名称
		// The rank comes from document order: the first row gets "1" and the third gets "3",
		// because the counter moves only when a row is added.
		int count=1;
		List<KuaipinChartItem> results = new ArrayList<KuaipinChartItem>();
		while (XmlPullParser.END_DOCUMENT != type) {//判断类型是否为文档结束类型
			typeName = parser.getName();//当前节点的名称
			// This logs every parser event, including the null names of text and document events.
			Logger.debug("GetkuaipinChartRunnable", "typeName=" + typeName);
			if (type == XmlPullParser.START_TAG) {//判断是否到了开始标签处
				if ("row".equals(typeName)) {//<row>
					KuaipinChartItem bean = new KuaipinChartItem();//实例化一个KuaipinChartItem对象
					bean.setRank(String.valueOf(count));
					count++;
					String cnickname = parser.getAttributeValue(null, "cnickid");//获取cnickid属性的值				
					bean.setNickId(cnickname);
					String imoney = parser.getAttributeValue(null, "imoney");//获取imoney属性的值				
					bean.setMoney(imoney);
					// A row without cnickid or imoney is still added, with those fields left null.
					results.add(bean);
				}
			}
			type = parser.next();
		}
		Logger.debug("GetkuaipinChartRunnable", "info complete");
		
		Message message = Message.obtain();//创建Message对象
		message.obj = results;//设置Message对象的目标属性
		message.what = 176;//设置Message对象的标识属性
		// The message is sent even when no rows were found, so the receiver gets an empty list.
		getHandler().sendMessage(message);
	}
}
