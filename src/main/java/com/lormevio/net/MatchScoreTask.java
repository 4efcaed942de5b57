/*
 * Fetches a live match score by GET and parses a JSON reply into LiveBroadcastData. It overrides
 * parseStream, so the response is read as text and handled with org.json. Success sends what 100
 * with the data; empty team or score fields, or any JSON error, send an empty what 101.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.LiveBroadcastData;
import com.lormevio.utils.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获取比赛比分
 */
public class MatchScoreTask extends ApiRequest {
	public MatchScoreTask(Context context, Handler handler, String requestUrl) {
		super(context, handler, requestUrl);
		setMethod("GET");
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		// No request body is sent; the constructor has set the method to GET.
		return null;
	}

	@Override
	protected void parseStream(InputStream is) throws XmlPullParserException,
			IOException {
		String format = Utility.readStreamAsString(is);
		JSONTokener jsonParser = new JSONTokener(format);
		try {
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			// getString throws JSONException when a key is absent, which the catch turns into what
			// 101; statusCode is required this way but is not checked for emptiness.
			String team1Name = jsonObject.getString("team1Name");
			String team2Name = jsonObject.getString("team2Name");
			String score = jsonObject.getString("score");
			String statusCode = jsonObject.getString("statusCode");
			if (TextUtils.isEmpty(team1Name) || TextUtils.isEmpty(team2Name)
					|| TextUtils.isEmpty(score)) {
				getHandler().sendEmptyMessage(101);
				return;
			}
			LiveBroadcastData data = new LiveBroadcastData();
			data.setTeam1Name(team1Name);
			data.setTeam2Name(team2Name);
			data.setScore(score);
			data.setStatusCode(statusCode);

			// phrases is optional; without it the data carries no phrase list.
			JSONArray jsonArray = jsonObject.optJSONArray("phrases");
			if (jsonArray != null) {
				List<LiveBroadcastData.LiveEvent> eventList = new ArrayList<LiveBroadcastData.LiveEvent>();
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject temObject = jsonArray.getJSONObject(i);
					String text = temObject.getString("Text");
					// Entries with empty Text are skipped; for the others, a missing Time or type
					// throws and fails the whole result.
					if (!TextUtils.isEmpty(text)) { 
						// 时间
						String time = temObject.getString("Time");
						String type = temObject.getString("type");

						LiveBroadcastData.LiveEvent liveEvent = new LiveBroadcastData.LiveEvent(
								time, type, text);
						eventList.add(liveEvent);
					}
				}
				data.setPhrases(eventList);
			}

			Message message = Message.obtain();
			message.what = 100;
			message.obj = data;
			getHandler().sendMessage(message);

		} catch (JSONException e) {
			getHandler().sendEmptyMessage(101);
		}
	}
}
