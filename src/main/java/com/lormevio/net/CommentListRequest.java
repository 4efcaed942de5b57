/*
 * Requests a comment list and decodes its JSON reply into handler messages. createEntity adds only
 * the non-empty optional fields set by whichever constructor was used, plus bannerVersion.
 * parseStream reads the whole body as text and sends message 2 with the server's msg unless code
 * is "005". Otherwise it sends two messages in order: 99 with a map of header, count and status
 * fields, then 100 or 101 with the parsed comment lists. The get helpers turn a missing or
 * unconvertible key into null, so the parse methods test for null instead of catching exceptions;
 * the catch is reached when the body itself is not a JSON object.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.CommentBlock;
import com.lormevio.data.CommentItem;
import com.lormevio.utils.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 评论列表请求
 */
public class CommentListRequest extends BaseRequest {

    private String itemId;
    private String bdStage;
    private String sort;
    private String cmtId;
    private String opType;
    private String bannerVersion;

    /**
     * Set once a reply carries hot true and never cleared here; its value is copied onto the
     * user's own comment block.
     */
    private boolean hot = false;

    /**
     * Item-based form: bdStage and sort stay null, so createEntity leaves them out.
     */
    public CommentListRequest(Context context, Handler handler, String reqCode, String itemId, String cmtId, String opType, String bannerVersion) {
        super(context, handler, reqCode);
        this.itemId = itemId;
        this.cmtId = cmtId;
        this.opType = opType;
        this.bannerVersion = bannerVersion;
    }

    /**
     * Stage-based form: itemId stays null and is left out of the request.
     */
    public CommentListRequest(Context context, Handler handler, String reqCode, String bdStage, String sort, String cmtId, String opType, String bannerVersion) {
        super(context, handler, reqCode);
        this.bdStage = bdStage;
        this.sort = sort;
        this.cmtId = cmtId;
        this.opType = opType;
        this.bannerVersion = bannerVersion;
    }

    @Override
    protected HttpEntity createEntity() throws UnsupportedEncodingException {
        ArrayList<NameValuePair> params = getParams();
        // Each optional field is added only when non-null and non-empty, e.g. a null sort sends no
        // sort pair at all.
        if (!TextUtils.isEmpty(this.itemId)) {
            params.add(new BasicNameValuePair("itemid", itemId));
        }
        if (!TextUtils.isEmpty(this.bdStage)) {
            params.add(new BasicNameValuePair("bdStage", bdStage));
        }
        if (!TextUtils.isEmpty(this.sort)) {
            params.add(new BasicNameValuePair("sort", sort));
        }

        if (!TextUtils.isEmpty(this.cmtId)) {
            params.add(new BasicNameValuePair("cmtId", cmtId));
        }

        if (!TextUtils.isEmpty(this.opType)) {
            params.add(new BasicNameValuePair("opType", opType));
        }

        // bannerVersion is added unconditionally, even when null or empty.
        params.add(new BasicNameValuePair("bannerVersion", bannerVersion));

        return new UrlEncodedFormEntity(params, "utf-8");
    }

    @Override
    protected void parseStream(InputStream inputStream) throws XmlPullParserException, IOException {
        String jsonString = null;
        try {
            // The whole body is read into one string first, since JSONObject parses complete text
            // rather than a stream.
            jsonString = Utility.readStreamAsString(inputStream);
            JSONObject jsonObj = new JSONObject(jsonString);
            String code = getStringValue(jsonObj, "code");
            // code：005为成功，否则为失败 提示语：msg
            if (!"005".equals(code)) {
                // On failure only message 2 with the server text is sent and parsing stops; no 99,
                // 100 or 101 message follows.
                String msg = getStringValue(jsonObj, "msg");
                Message message = getHandler().obtainMessage();
                message.what = 2;
                message.obj = msg;
                message.sendToTarget();
                return;
            }

            // Boolean.TRUE.equals also covers a missing key, for which getBooleanValue returns
            // null.
            if (Boolean.TRUE.equals(getBooleanValue(jsonObj, "hot"))) {
                hot = true;
            }

            // 判断是否有下一页
            Boolean hasPage = getBooleanValue(jsonObj, "hasPage");

            // The username value goes into msgMap under username and is read again for the user's
            // own block.
            String hitRate = getStringValue(jsonObj, "username");
            // 场次id：rid
            String mId = getStringValue(jsonObj, "rid");

            // 胜：shengCount
            String shengCount = getStringValue(jsonObj, "win");
            // 平： pingCount
            String pingCount = getStringValue(jsonObj, "tie");
            // 负：fuCount
            String fuCount = getStringValue(jsonObj, "lose");
            // 最后投注选项:option
            String lastOption = getStringValue(jsonObj, "lastoption");

            // 竞猜是否关闭
            String closed = getStringValue(jsonObj, "close");

            // 登录信息：userid
            String userid = getStringValue(jsonObj, "userid");

            // 赛事是否被删除标识：liveflag
            String liveflag = getStringValue(jsonObj, "liveflag");

            // 最后评论id：lastcmtid
            String lastCmtId = getStringValue(jsonObj, "lastcmtid");
            // Null when bindflag is missing or not numeric, and passed on as null in the map.
            Integer bindflag = getIntValue(jsonObj, "bindflag");
            JSONObject bannerObj = getJsonObject(jsonObj, "banner");
            String bannerVersion = null;
            Map<String, String> banner = null;
            // Without a banner object, both banner entries in msgMap are null.
            if (bannerObj != null) {
                bannerVersion = getStringValue(bannerObj, "ver");
                banner = parseBanner(getJsonArray(bannerObj, "list"));
            }
            Map<String, Object> msgMap = new HashMap<String, Object>();
            // The header map is sent before the list map, so a handler processing messages in
            // order sees 99 first.
            msgMap.put("type", opType);
            msgMap.put("haspage", hasPage);

            msgMap.put("username", hitRate);

            msgMap.put("rid", mId);
            msgMap.put("shengcount", shengCount);
            msgMap.put("pingcount", pingCount);
            msgMap.put("fucount", fuCount);

            msgMap.put("option", lastOption);

            msgMap.put("closed", closed);
            msgMap.put("userid", userid);
            msgMap.put("liveflag", liveflag);
            msgMap.put("banner", banner);
            msgMap.put("bannerversion", bannerVersion);
            msgMap.put("lastcmtid", lastCmtId);
            msgMap.put("bindflag", bindflag);
            Message message = getHandler().obtainMessage();
            message.what = 99;
            message.obj = msgMap;
            message.sendToTarget();

            Map<String, Object> map = new HashMap<String, Object>();
            // 评论列表
            map.put("key_data", parseComments(getJsonArray(jsonObj, "data")));

            // Hot blocks and the user's own block are parsed only for opType 1.
            if ("1".equals(opType)) {
                // 热点竞猜列表：hotData
                map.put("key_hot_data", parseCommentBlocks(getJsonArray(jsonObj, "hotData"), true));
                // 我的竞猜:userData
                JSONArray userDataJson = getJsonArray(jsonObj, "userData");
                // The user's own comments are wrapped in a single CommentBlock whose points and
                // name come from the top-level object, not from userData entries; key_user_data is
                // absent when userData is missing or empty.
                if (userDataJson != null && userDataJson.length() > 0) {
                    CommentBlock commentBlock = new CommentBlock();
                    String pointbig = getStringValue(jsonObj, "pointbig");
                    String pointsmall = getStringValue(jsonObj, "pointsmall");
                    String pointempty = getStringValue(jsonObj, "pointempty");
                    String cmtUser = getStringValue(jsonObj, "username");
                    commentBlock.setPointBig(pointbig);
                    commentBlock.setPointSmall(pointsmall);
                    commentBlock.setPointEmpty(pointempty);
                    commentBlock.setUserName(cmtUser);
                    commentBlock.setComments(parseComments(userDataJson));
                    // This block takes the hot field, while the hotData blocks get true from the
                    // parseCommentBlocks argument.
                    commentBlock.setHot(hot);
                    List<CommentBlock> list = new ArrayList<CommentBlock>();
                    list.add(commentBlock);
                    map.put("key_user_data", list);
                }
            }

            message = getHandler().obtainMessage();
            // For an opType other than 1 or 2, what keeps the value obtainMessage gives, which is
            // 0.
            if ("1".equals(opType)) {
                message.what = 100;
            } else if ("2".equals(opType)) {
                message.what = 101;
            }

            message.obj = map;
            message.sendToTarget();

        } catch (JSONException jsone) {
            // Only a JSONException is caught here; message 2 then carries an empty string in place
            // of a server text.
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = "";
            getHandler().sendMessage(msg);
        }
    }

    /**
     * 获取字符串数据
     */
    private String getStringValue(JSONObject obj, String name) {
        // Returns null instead of throwing when name is absent or its value cannot be converted;
        // each helper below follows the same pattern.
        String realValue = null;
        try {
            realValue = obj.getString(name);
        } catch (JSONException e) {
        }
        return realValue;
    }

    /**
     * 获取long数据
     */
    private Long getLongValue(JSONObject obj, String name) {
        // org.json's getLong also converts numeric strings, so "42" yields 42L.
        Long realValue = null;
        try {
            realValue = obj.getLong(name);
        } catch (JSONException e) {
        }
        return realValue;
    }

    /**
     * 获取int数据
     */
    private Integer getIntValue(JSONObject obj, String name) {
        Integer realValue = null;
        try {
            realValue = obj.getInt(name);
        } catch (JSONException e) {
        }
        return realValue;
    }

    /**
     * 获取boolean数据
     */
    private Boolean getBooleanValue(JSONObject obj, String name) {
        Boolean realValue = null;
        try {
            realValue = obj.getBoolean(name);
        } catch (JSONException e) {
        }
        return realValue;
    }

    /**
     * 获取JSONArry
     */
    private JSONArray getJsonArray(JSONObject obj, String name) {
        JSONArray realValue = null;
        try {
            realValue = obj.getJSONArray(name);
        } catch (JSONException e) {
        }
        return realValue;
    }

    /**
     * 获取JSONObject
     */
    private JSONObject getJsonObjectAt(JSONArray array, int index) {
        JSONObject obj = null;
        try {
            obj = array.getJSONObject(index);
        } catch (JSONException e) {
        }
        return obj;
    }

    /**
     * 获取JSONObject
     */
    private JSONObject getJsonObject(JSONObject obj, String index) {
        JSONObject tempObj = null;
        try {
            tempObj = obj.getJSONObject(index);
        } catch (JSONException e) {
        }
        return tempObj;
    }

    /**
     * 解析评论
     */
    private List<CommentItem> parseComments(JSONArray array) {

        // Returns null, not an empty list, for a missing or empty array; entries that are not
        // objects are skipped, so the result can be shorter than the array.
        if (array == null || array.length() == 0) {
            return null;
        }
        List<CommentItem> dataObjects = null;
        int length = array.length();
        dataObjects = new ArrayList<CommentItem>();
        JSONObject dataJsonObject = null;
        for (int i = 0; i < length; i++) {
            dataJsonObject = getJsonObjectAt(array, i);
            if (dataJsonObject == null) {
                continue;
            }
            dataObjects.add(parseComment(dataJsonObject));
        }
        return dataObjects;
    }

    /**
     * 解析竞猜
     */
    private List<CommentBlock> parseCommentBlocks(JSONArray array, boolean isHot) {

        // Same null rule as parseComments; a block is added only if its commentList has entries,
        // so a block without comments is dropped entirely.
        if (array == null || array.length() == 0) {
            return null;
        }
        List<CommentBlock> dataObjects = null;
        int length = array.length();
        dataObjects = new ArrayList<CommentBlock>();
        JSONObject dataJsonObject = null;
        JSONArray commentArray;
        for (int i = 0; i < length; i++) {
            dataJsonObject = getJsonObjectAt(array, i);
            if (dataJsonObject == null) {
                continue;
            }
            CommentBlock commentBlock = new CommentBlock();
            String pointbig = getStringValue(dataJsonObject, "pointbig");
            String pointsmall = getStringValue(dataJsonObject, "pointsmall");
            String pointempty = getStringValue(dataJsonObject, "pointempty");
            String cmtUser = getStringValue(dataJsonObject, "cmtUser");

            // The name is masked by Utility.maskString only when hidden is explicitly true; a
            // missing hidden flag shows the name as is.
            Boolean hidden = getBooleanValue(dataJsonObject, "hidden");
            if (hidden == null || hidden.equals(Boolean.FALSE)) {
                commentBlock.setUserName(cmtUser);
            } else {
                commentBlock.setUserName(Utility.maskString(cmtUser));
            }

            commentBlock.setHot(isHot);
            commentBlock.setPointBig(pointbig);
            commentBlock.setPointSmall(pointsmall);
            commentBlock.setPointEmpty(pointempty);
            commentArray = getJsonArray(dataJsonObject, "commentList");
            if (commentArray == null || commentArray.length() == 0) {
                continue;
            }

            List<CommentItem> comments = new ArrayList<CommentItem>();
            for (int j = 0; j < commentArray.length(); j++) {
                JSONObject commentObj = getJsonObjectAt(commentArray, j);
                if (commentObj != null) {
                    comments.add(parseComment(commentObj));
                }
            }

            commentBlock.setComments(comments);
            dataObjects.add(commentBlock);
        }
        return dataObjects;
    }

    /**
     * 解析单条评论
     */
    private CommentItem parseComment(JSONObject dataJsonObject) {
        // Missing strings are stored as null and missing flags as false; the praise count is left
        // unset when prais is absent.
        String createTime = getStringValue(dataJsonObject, "createTime");// 创建时间
        Boolean hasAddComment = getBooleanValue(dataJsonObject, "append");// 是否已经追评
        Boolean isPraise = getBooleanValue(dataJsonObject, "praised");// 是否已经赞
        String nickId = getStringValue(dataJsonObject, "cmtUserId");
        String comment = getStringValue(dataJsonObject, "comment");// 评论内容
        String option = getStringValue(dataJsonObject, "option");// 选项
        Long cmtId = getLongValue(dataJsonObject, "cmtId");
        Long praiseTimes = getLongValue(dataJsonObject, "prais");
        CommentItem mComment = new CommentItem();
        // getBoolean returns a primitive that autoboxing turns into the shared Boolean.TRUE
        // instance, which is why the == test matches.
        if (isPraise != null && isPraise == Boolean.TRUE) {
            mComment.setPraised(true);
        } else {
            mComment.setPraised(false);
        }
        mComment.setCreateTime(createTime);
        if (hasAddComment != null && hasAddComment == Boolean.TRUE) {
            mComment.setAppended(true);
        } else {
            mComment.setAppended(false);
        }
        mComment.setUserId(nickId);
        mComment.setContent(comment);
        // An option of "-1" is treated like an empty one, e.g. "3" is kept while "-1" becomes
        // null.
        if (!TextUtils.isEmpty(option) && !"-1".equals(option)) {
            mComment.setOption(option);
        } else {
            mComment.setOption(null);
        }

        // The numeric id is stored as decimal text, e.g. 1024L becomes "1024".
        if (cmtId != null) {
            mComment.setCommentId(String.valueOf(cmtId));
        } else {
            mComment.setCommentId(null);
        }
        if (praiseTimes != null)
            mComment.setPraiseCount(String.valueOf(praiseTimes));
        return mComment;
    }

    /**
     * 解析banner信息
     */
    private Map<String, String> parseBanner(JSONArray array) {

        // Only the first array element is used; src, link and title are stored under url, desturl
        // and title, and any missing value becomes null.
        if (array == null || array.length() == 0) {
            return null;
        }
        JSONObject dataJsonObject = getJsonObjectAt(array, 0);
        if (dataJsonObject == null) {
            return null;
        }
        Map<String, String> data = new HashMap<String, String>();
        data.put("url", getStringValue(dataJsonObject, "src"));
        data.put("desturl", getStringValue(dataJsonObject, "link"));
        data.put("title", getStringValue(dataJsonObject, "title"));
        return data;
    }

}
