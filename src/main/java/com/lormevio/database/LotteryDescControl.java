/*
 * Builds the lottery list for a buy center. A built-in table of game ids with default blurbs is
 * merged with rows from the lottery_desc SQLite table, with off-sale ids, and with how often the
 * user picked each game in the last seven days of recorded picks. Two group ids, 10002 and 10001,
 * stand for the 11选5 and 快3 families; their member ids are kept in separate maps and fetched
 * through queryDescs, and a group row is dropped when no member is visible. saveDescs replaces the
 * whole table through a DbTask and then broadcasts a refresh. openLottery starts the screen for a
 * chosen item and records the pick in user_preference, which feeds the next ranking.
 */
package com.lormevio.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lormevio.data.LotteryDesc;
import com.lormevio.lottery.ConstantlyActivity;
import com.lormevio.lottery.ElevenFiveActivity;
import com.lormevio.lottery.LotteryZCActivity;
import com.lormevio.lottery.TouzhuActivity;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtils;
import com.lormevio.utils.Logger;
import com.wccp.hzdlt.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Single shared instance over BaseDbControl; dbHelper, appContext and runTask used below come from
 * that base class.
 */
public final class LotteryDescControl extends BaseDbControl {

    /**
     * Built-in gids with a default blurb each, shared by every list built here. Its insertion
     * order is the order items are built in getAllDescs and loadDescsFromDb before sorting. A
     * blurb here is used only when the database row gives no desc. Both group ids and all member
     * ids appear here; the filters in loadDescsFromDb decide which of them survive.
     */
    private static LinkedHashMap<String, String> descMap = new LinkedHashMap<String, String>();
    static {
        descMap.put("70", "2串1收益好");
        descMap.put("01", "");
        descMap.put("50", "");
        descMap.put("85", "2元可中500万");
        descMap.put("71", "猜胜负，玩大小");
        descMap.put("54", "");
        descMap.put("10002", "10分钟就开奖");
        descMap.put("81", "14场猜9赢大奖");
        descMap.put("80", "猜胜平负赢500万");
        descMap.put("84", "体育项目混着买");
        descMap.put("56", "10分钟就开奖");
        descMap.put("57", "10分钟就开奖");
        descMap.put("55", "10分钟就开奖");
        descMap.put("59", "10分钟就开奖");
        descMap.put("04", "买到凌晨2点");
        descMap.put("10001", "骰子游戏好玩易赚");
        descMap.put("10", "骰子游戏好玩易赚");
        descMap.put("06", "骰子游戏好玩易赚");
        descMap.put("09", "骰子游戏好玩易赚");
        descMap.put("08", "骰子游戏好玩易赚");
        descMap.put("03", "简单3位赢千元");
        descMap.put("53", "简单3位赢千元");
        descMap.put("52", "2元赢10万");
        descMap.put("07", "30选7赢百万");
        descMap.put("51", "2元赢500万");
        descMap.put("73", "猜中一场就中奖");
        descMap.put("74", "中奖易，返奖高");
    }

    /**
     * Member gids of group 10002. queryDescs walks this map, so its keys decide which members can
     * ever be returned. The keys must stay in step with isElevenFiveGid and the array in
     * getElevenFiveDescs. All values are empty, so a member's blurb comes only from its database
     * row.
     */
    private static LinkedHashMap<String, String> elevenFiveDescs = new LinkedHashMap<String, String>();
    static {
        elevenFiveDescs.put("54", ""); // 赣11选5
        elevenFiveDescs.put("56", ""); // 鲁11选5
        elevenFiveDescs.put("57", ""); // 沪11选5
        elevenFiveDescs.put("55", ""); // 粤11选5
        elevenFiveDescs.put("59", ""); // 鄂11选5
    }

    /**
     * Member gids of group 10001, with the same role as elevenFiveDescs; the keys must stay in
     * step with isKuai3Gid and the array in getKuai3Descs.
     */
    private static LinkedHashMap<String, String> kuai3Descs = new LinkedHashMap<String, String>();
    static {
        kuai3Descs.put("10", ""); // 赣快三
        kuai3Descs.put("06", ""); // 皖快三
        kuai3Descs.put("09", ""); // 苏快三
        kuai3Descs.put("08", ""); // 蒙快三
    }

    private static LotteryDescControl instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards. The
     * application context is kept rather than the caller's, so the instance does not hold on to an
     * activity. The helper opens LormeVio.db at schema version 29, and a single-thread executor is
     * handed to the base class.
     */
    public static LotteryDescControl getInstance(Context context) {
        if (instance == null) {
            ExecutorService executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
            context = context.getApplicationContext();
            SQLiteOpenHelper helper = DbHelper.create(context, "LormeVio.db", 29, null);
            instance = new LotteryDescControl(context, executor, helper);
        }
        return instance;
    }

    private LotteryDescControl(Context context, Executor executor, SQLiteOpenHelper helper) {
        super(context, executor, helper);
    }

    /**
     * Builds a list purely from the built-in table without touching the database, so items carry
     * their blurb and display fields but no sort, top, show or off-sale data. The two group ids
     * are skipped while member ids are kept. For example, 54 and 10 both appear here, though
     * loadDescsFromDb hides them when they have no row.
     */
    public ArrayList<LotteryDesc> getAllDescs() {
        ArrayList<LotteryDesc> datas = new ArrayList<LotteryDesc>(descMap.size());
        Iterator<Map.Entry<String, String>> iterator = descMap.entrySet().iterator();
        while(iterator.hasNext()) {
            LotteryDesc item = new LotteryDesc();
            Map.Entry<String, String> entry = iterator.next();
            String gid = entry.getKey();
            if ("10002".equals(gid) || "10001".equals(gid)) {
                continue;
            }
            item.setGid(entry.getKey());
            item.setDesc(entry.getValue());
            applyItemDisplay(item);
            datas.add(item);
        }
        return datas;
    }

    /**
     * Returns the main display list. It reads every lottery_desc row into a local map keyed by
     * gid, then scores recent user picks, then walks the built-in table in order. Each gid is
     * merged with its row, its score and its off-sale flag, then filtered, and the result is
     * sorted.
     */
    public ArrayList<LotteryDesc> loadDescsFromDb(Context context) {
        long time = System.currentTimeMillis();
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + LotteryDescTable.TABLE_NAME, null);
        // This local map shadows the static descMap field. Below, descMap means these database
        // rows and this.descMap means the built-in table.
        HashMap<String, LotteryDesc> descMap = new HashMap<String, LotteryDesc>(cursor == null ? 0 : cursor.getCount());
        while (cursor.moveToNext()) {
            LotteryDesc item = new LotteryDesc();
            final String gid = cursor.getString(cursor.getColumnIndex(LotteryDescTable.gid.name()));
            item.setGid(gid);

            String desc = cursor.getString(cursor.getColumnIndex(LotteryDescTable.desc.name()));
            // An empty desc is left unset so the built-in blurb can fill it in later.
            if (!TextUtils.isEmpty(desc)) {
                item.setDesc(desc);
            }
            item.setTitle(cursor.getString(cursor.getColumnIndex(LotteryDescTable.title.name())));
            item.setSort(cursor.getInt(cursor.getColumnIndex(LotteryDescTable.sort.name())));
            item.setTop(cursor.getInt(cursor.getColumnIndex(LotteryDescTable.top.name())));

            item.setExtraAward(cursor.getInt(cursor.getColumnIndex(LotteryDescTable.extraaward.name())));
            item.setIsShow(cursor.getString(cursor.getColumnIndex(LotteryDescTable.isshow.name())));

            String idisplay = cursor.getString(cursor.getColumnIndex(LotteryDescTable.idisplay.name()));
            // A row without idisplay counts as "0". For a member gid of either group this means
            // hidden from this main list but still eligible inside its group list.
            idisplay = TextUtils.isEmpty(idisplay) ? "0" : idisplay;
            item.setIdisplay(idisplay);

            descMap.put(gid, item);
        }
        cursor.close();

        // 最近7天内的选择次数越多，排序分越高
        cursor = db.rawQuery("select gid from " + UserPreferenceTable.TABLE_NAME + " " +
                "where ctime >= (select date(max(ctime), '-7 day') from " + UserPreferenceTable.TABLE_NAME + ")" +
                "group by gid " +
                "order by count(gid) desc, ctime desc",
                null);

        // Turns the ranked gids into scores: the first row gets the row count and each later row
        // one less. With three rows ordered 70, 01, 54 the scores are 3, 2 and 1, and gids not
        // picked in the window get 0 below. The window is the seven days before the newest ctime
        // in the table, not before now. Rows are ranked by pick count, and ties are ordered by
        // ctime descending.
        HashMap<String, Integer> preference = new HashMap<String, Integer>(cursor == null ? 0 : cursor.getCount());
        if (cursor != null) {
            int count = cursor.getCount();
            while (cursor.moveToNext()) {
                preference.put(cursor.getString(0), count--);
            }
            cursor.close();
        }

        // At most one item is returned per built-in gid, so the built-in table's size bounds the
        // list.
        ArrayList<LotteryDesc> datas = new ArrayList<LotteryDesc>(this.descMap.size());
        ArrayList<String> offsaleGids = LotteryOffsaleControl.getInstance(appContext).loadOffsaleGids();
        // size counts the database rows read above. When it is 0, every filter that checks it lets
        // items through, so an empty table still yields the built-in list.
        int size = descMap.size();
        Iterator<Map.Entry<String, String>> iterator = this.descMap.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String gid = entry.getKey();
            LotteryDesc item = null;
            // A member gid of either group is listed on its own only when its row has an idisplay
            // other than "0"; otherwise it is reached only through its group row.
            if (descMap.containsKey(gid)) {
                if ((isElevenFiveGid(gid) || isKuai3Gid(gid)) && "0".equals(descMap.get(gid).getIdisplay())) {
                    continue;
                }
                item = descMap.get(gid);
                item.setFromDb(true);
                if (TextUtils.isEmpty(item.getDesc())) {
                    item.setDesc(entry.getValue());
                }
            } else {
                // Member gids that have no database row never appear on their own.
                if (isElevenFiveGid(gid) || isKuai3Gid(gid)) {
                    continue;
                }
                // Items without a row default to isShow "1" and idisplay "0", so they pass the
                // final filter only while the table is empty.
                item = new LotteryDesc();
                item.setGid(gid);
                item.setDesc(entry.getValue());
                item.setFromDb(false);
                item.setIsShow("1");
                item.setIdisplay("0");
            }
            // Attaches the recent-pick score, for example 3 for the most picked gid in the window.
            if (preference.containsKey(gid)) {
                Integer score = preference.get(gid);
                item.setPreference(score);
            } else {
                item.setPreference(0);
            }

            applyItemDisplay(item);

            // A group row counts as off sale only when every member returned by its group query is
            // off sale; one member on sale clears the flag. Each group query does its own database
            // read and off-sale load.
            if ("10002".equals(gid)) {
                ArrayList<LotteryDesc> items = getElevenFiveDescs();
                boolean allOffsale = true;
                for (int i = 0; i < items.size(); i++) {
                    LotteryDesc item1 = items.get(i);
                    if (!offsaleGids.contains(item1.getGid())) {
                        allOffsale = false;
                    }
                }
                item.setOffsale(allOffsale);
            } else if ("10001".equals(gid)) {
                ArrayList<LotteryDesc> items = getKuai3Descs();
                boolean allOffsale = true;
                for (int i = 0; i < items.size(); i++) {
                    LotteryDesc item1 = items.get(i);
                    if (!offsaleGids.contains(item1.getGid())) {
                        allOffsale = false;
                    }
                }
                item.setOffsale(allOffsale);
            } else {
                item.setOffsale(offsaleGids.contains(item.getGid()));
            }
            // Drops a group row whose member query returns nothing. This happens, for example,
            // when every member row has idisplay "1", has an isShow other than "0", or is missing
            // from a non-empty table.
            if (("10002".equals(gid) || "10001".equals(gid)) && getDescsForGroup(gid).size() <= 0) {
                continue;
            }
            // Only items whose isShow is "0" are kept, unless the table is empty, in which case
            // every item still left is kept.
            if ("0".equals(item.getIsShow()) || size <= 0) {
                datas.add(item);
            }
        }

        // The final order is LotteryDesc's natural ordering.
        Collections.sort(datas);
        Logger.i("LotteryDescControl", "datas:" + datas.toString());
        Logger.d("LotteryDescControl", "time cost:" + (System.currentTimeMillis() - time));
        return datas;
    }

    /**
     * Returns the member list for a group id. Any other gid, including a member id, gets an empty
     * list, so callers can test size() to tell whether a gid is a group with visible members.
     */
    public ArrayList<LotteryDesc> getDescsForGroup(String gid) {
        ArrayList<LotteryDesc> datas = new ArrayList<LotteryDesc>();
        if ("10002".equals(gid)) {
            datas = getElevenFiveDescs();
        } else if ("10001".equals(gid)) {
            datas = getKuai3Descs();
        }
        return datas;
    }

    /**
     * These ids are bound into the IN clause and must match the keys of elevenFiveDescs. A key
     * missing from this array finds no row and is then handled as absent from the table.
     */
    public ArrayList<LotteryDesc> getElevenFiveDescs() {
        return queryDescs(new String[]{"54", "57", "56", "55", "59"}, "10002");
    }

    public ArrayList<LotteryDesc> getKuai3Descs() {
        return queryDescs(new String[]{"06", "09", "08", "10"}, "10001");
    }

    /**
     * Builds the member list of one group. Rows for the given gids are read with bound parameters,
     * then the group's static map is walked in insertion order, and each member is merged with its
     * row, its display fields and its off-sale flag. A member is kept only when its idisplay is
     * not "1" and its isShow is "0"; both rules are waived when none of the gids has a row. A
     * parentId other than the two group ids yields an empty list.
     */
    private ArrayList<LotteryDesc> queryDescs(String[] gids, String parentId) {
        if (gids == null || gids.length == 0) {
            return new ArrayList<LotteryDesc>();
        }

        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + LotteryDescTable.TABLE_NAME +
                                    " where " + LotteryDescTable.gid + " in (" + buildPlaceholders(gids.length) + ")",
                                    gids);

        HashMap<String, LotteryDesc> descMap = new HashMap<String, LotteryDesc>(cursor == null ? 0 : cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                LotteryDesc item = new LotteryDesc();
                final String gid = cursor.getString(cursor.getColumnIndex(LotteryDescTable.gid.name()));
                item.setGid(gid);

                String desc = cursor.getString(cursor.getColumnIndex(LotteryDescTable.desc.name()));
                if (!TextUtils.isEmpty(desc)) {
                    item.setDesc(desc);
                }
                item.setTitle(cursor.getString(cursor.getColumnIndex(LotteryDescTable.title.name())));
                item.setSort(cursor.getInt(cursor.getColumnIndex(LotteryDescTable.sort.name())));
                item.setTop(cursor.getInt(cursor.getColumnIndex(LotteryDescTable.top.name())));

                item.setExtraAward(cursor.getInt(cursor.getColumnIndex(LotteryDescTable.extraaward.name())));
                item.setIsShow(cursor.getString(cursor.getColumnIndex(LotteryDescTable.isshow.name())));

                String idisplay = cursor.getString(cursor.getColumnIndex(LotteryDescTable.idisplay.name()));
                idisplay = TextUtils.isEmpty(idisplay) ? "0" : idisplay;
                item.setIdisplay(idisplay);

                descMap.put(gid, item);
            }
            cursor.close();
        }

        ArrayList<LotteryDesc> datas = new ArrayList<LotteryDesc>(gids.length);
        ArrayList<String> offsaleGids = LotteryOffsaleControl.getInstance(appContext).loadOffsaleGids();

        LinkedHashMap<String, String> groups;
        // The parent id picks which static map supplies the members and their order; the gids
        // array only limits which rows are read.
        if ("10001".equals(parentId)) {
            groups = kuai3Descs;
        } else if ("10002".equals(parentId)) {
            groups = elevenFiveDescs;
        } else {
            return new ArrayList<LotteryDesc>();
        }

        // size counts only the rows for this group's gids, so one group can fall back to showing
        // all its members while the other group is filtered.
        int size = descMap.size();
        Iterator<Map.Entry<String, String>> iterator = groups.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String gid = entry.getKey();
            String desc = entry.getValue();
            LotteryDesc item;

            if (descMap.containsKey(gid)) {
                item = descMap.get(gid);
                if (TextUtils.isEmpty(item.getDesc())) {
                    item.setDesc(entry.getValue());
                }
                item.setFromDb(true);
            } else {
                item = new LotteryDesc();
                item.setGid(gid);
                item.setDesc(desc);
                item.setFromDb(false);
                item.setIsShow("1");
                item.setIdisplay("0");
            }

            applyItemDisplay(item);
            // Each member gets its own off-sale flag; loadDescsFromDb combines these flags for the
            // group row.
            item.setOffsale(offsaleGids.contains(gid));

            // A row with idisplay "0" and isShow "0" is kept here. A row with idisplay "1" is
            // dropped here, yet it is listed on its own in the main list when its isShow is "0".
            if (size <= 0 || !"1".equals(item.getIdisplay())) {
                if ("0".equals(item.getIsShow()) || size <= 0 ) {
                    datas.add(item);
                }
            }
        }

        Collections.sort(datas);

        return datas;
    }

    /**
     * Builds the "?" list for an IN clause. For example, 3 gives "?,?,?", and the builder is sized
     * up front at 2*3-1 = 5 characters. A count below 1 returns an empty string; queryDescs
     * returns before calling this when there are no gids.
     */
    private String buildPlaceholders(int amount) {
        String placeholders = "";
        if (amount < 1) {
            return placeholders;
        }

        StringBuilder builder = new StringBuilder( (amount * 2 - 1) );
        builder.append("?");
        for (int i = 1; i < amount; i++) {
            builder.append(",?");
        }
        return builder.toString();
    }

    /**
     * Tests membership in group 10002; a null or empty gid gives false. The ids must match
     * elevenFiveDescs and getElevenFiveDescs.
     */
    private boolean isElevenFiveGid (String gid) {
        return !TextUtils.isEmpty(gid) && (
                gid.equals("54") ||
                gid.equals("57") ||
                gid.equals("56") ||
                gid.equals("55") ||
                gid.equals("59")
        );
    }

    /**
     * Tests membership in group 10001; a null or empty gid gives false. The ids must match
     * kuai3Descs and getKuai3Descs.
     */
    private boolean isKuai3Gid (String gid) {
        return !TextUtils.isEmpty(gid) && (
                gid.equals("06") ||
                gid.equals("09") ||
                gid.equals("08") ||
                gid.equals("10")
        );
    }

    /**
     * Replaces the entire lottery_desc table with the given items through a DbTask. The map keys
     * are ignored, and each row's gid comes from the item itself. Null or empty input returns at
     * once and leaves the table as it was.
     */
    public void saveDescs(final HashMap<String, LotteryDesc> descs) {
        if (descs == null || descs.size() == 0) {
            return;
        }

        Logger.d("LotteryDescControl", "saveDescMsgReal");

        runTask(new DbTask() {
            @Override
            protected boolean execute(SQLiteDatabase db) {
                long time = System.currentTimeMillis();
                Logger.d("LotteryDescControl", "保存到数据库：LotteryData = " + descs.toString());
                // Every row is deleted first so that gids missing from the new map do not linger.
                // insertOrThrow raises an SQLException on a failed insert instead of returning -1.
                db.execSQL("delete from " + LotteryDescTable.TABLE_NAME);
                Iterator<Map.Entry<String, LotteryDesc>> iterator = descs.entrySet().iterator();
                boolean hasKuai3Extra = false;
                boolean hasElevenFiveExtra = false;
                while (iterator.hasNext()) {
                    Map.Entry<String, LotteryDesc> entry = iterator.next();
                    LotteryDesc item = entry.getValue();
                    String gid = item.getGid();
                    // Records whether any member of either group has extraaward 1. The group rows
                    // are flagged only after the loop because map order is arbitrary, and a group
                    // row may be inserted after its members.
                    if (isElevenFiveGid(gid)) {
                        if (item.getExtraAward() == 1) {
                            hasElevenFiveExtra = true;
                        }
                    } else if (isKuai3Gid(gid)){
                        if (item.getExtraAward() == 1) {
                            hasKuai3Extra = true;
                        }
                    }

                    ContentValues cv = new ContentValues();
                    cv.put(LotteryDescTable.gid.name(), item.getGid());
                    cv.put(LotteryDescTable.desc.name(), item.getDesc());
                    cv.put(LotteryDescTable.title.name(), item.getTitle());
                    cv.put(LotteryDescTable.sort.name(), item.getSort());
                    cv.put(LotteryDescTable.top.name(), item.getTop());
                    cv.put(LotteryDescTable.extraaward.name(), item.getExtraAward());
                    cv.put(LotteryDescTable.isshow.name(), item.getIsShow());
                    cv.put(LotteryDescTable.idisplay.name(), item.getIdisplay());
                    db.insertOrThrow(LotteryDescTable.TABLE_NAME, null, cv);
                }
                // 子彩种有加奖时，同时标记所属系列
                if (hasKuai3Extra) {
                    // The update matches by gid, so it changes nothing when the map held no row
                    // for 10001; 10002 below works the same way.
                    ContentValues cv = new ContentValues();
                    cv.put(LotteryDescTable.extraaward.name(), 1);
                    db.update(LotteryDescTable.TABLE_NAME, cv, new StringBuilder()
                            .append(LotteryDescTable.gid.name())
                            .append(" =?").toString(), new String[]{"10001"});
                }
                if (hasElevenFiveExtra) {
                    ContentValues cv = new ContentValues();
                    cv.put(LotteryDescTable.extraaward.name(), 1);
                    db.update(LotteryDescTable.TABLE_NAME, cv, new StringBuilder()
                            .append(LotteryDescTable.gid.name())
                            .append(" =?").toString(), new String[]{"10002"});
                }
                Logger.d("LotteryDescControl", "time cost:" + (System.currentTimeMillis() - time) + ", 发送广播 = ACTION_NEED_REFRESH_BUYCENTER_DATA");
                // Sent only after all writes so that a listener reloading through loadDescsFromDb
                // sees the new rows.
                appContext.sendBroadcast(new Intent("ACTION_NEED_REFRESH_BUYCENTER_DATA"));
                return true;
            }
        });
    }

    /**
     * Records one pick of gid in user_preference; an empty gid is ignored. Only the gid column is
     * written, and the column name is taken from LotteryDescTable, whose gid constant has the same
     * text as UserPreferenceTable.gid.
     */
    public void saveUserPreference(final String gid, Context context) {
        if (TextUtils.isEmpty(gid)) {
            return;
        }
        runTask(new DbTask() {
            @Override
            protected boolean execute(SQLiteDatabase db) {
                ContentValues cv = new ContentValues();
                cv.put(LotteryDescTable.gid.name(), gid);
                db.insert(UserPreferenceTable.TABLE_NAME, null, cv);
                return true;
            }
        });
    }

    /**
     * Sets the name, icon resource and activity class name from the gid. Group ids 10002 and 10001
     * get a name and icon but no activity name, and unlisted gids are left unchanged. Gids 10000
     * and 58 are not in the built-in table, so none of the lists built in this class reach those
     * branches.
     */
    private void applyItemDisplay(LotteryDesc item) {
        String gid = item.getGid();

        if ("10000".equals(gid)) {
            item.setName("一场制胜");
            item.setIconRes(R.drawable.lottery_yichangzhisheng);
            item.setActivityName("LotteryYCZSActivity");
        } else if ("84".equals(gid)) {
            item.setName("胜负过关");
            item.setIconRes(R.drawable.lottery_shengfuguoguan);
            item.setActivityName("LotteryShengfuGuoguanActivity");
        } else if ("70".equals(gid)) {
            item.setName("竞彩足球");
            item.setIconRes(R.drawable.lottery_football);
            item.setActivityName("LotteryFootballActivity");
        } else if ("85".equals(gid)) {
            item.setName("北京单场");
            item.setIconRes(R.drawable.lottery_beidan);
            item.setActivityName("LotteryBeiDanActivity");
        } else if ("71".equals(gid)) {
            item.setName("竞彩篮球");
            item.setIconRes(R.drawable.lottery_basketball);
            item.setActivityName("BasketBallActivity");
        } else if ("80".equals(gid)) {
            item.setName("胜负彩");
            item.setIconRes(R.drawable.lottery_sf);
            item.setActivityName("LotteryZCActivity");
        } else if ("81".equals(gid)) {
            item.setName("任选九");
            item.setIconRes(R.drawable.lottery_rj);
            item.setActivityName("LotteryZCActivity");
        } else if ("73".equals(gid)) {
            item.setName("竞彩足球单关");
            item.setIconRes(R.drawable.lottery_football_danguan);
            item.setActivityName("LotteryFootballActivity");
        } else if ("74".equals(gid)) {
            item.setName("竞彩篮球单关");
            item.setIconRes(R.drawable.lottery_basketball_danguan);
            item.setActivityName("BasketBallActivity");
        } else if ("01".equals(gid)) {
            item.setName("双色球");
            item.setIconRes(R.drawable.lottery_shuangseqiu);
            item.setActivityName("DoubleChromosphereActivity");
        } else if ("50".equals(gid)) {
            item.setName("大乐透");
            item.setIconRes(R.drawable.lottery_daletou);
            item.setActivityName("BigLotteryActivity");
        } else if ("03".equals(gid)) {
            item.setName("福彩3D");
            item.setIconRes(R.drawable.lottery_fucai3d);
            item.setActivityName("ThreeDActivity");
        } else if ("53".equals(gid)) {
            item.setName("排列三");
            item.setIconRes(R.drawable.lottery_pailie3);
            item.setActivityName("ThreeDActivity");
        } else if ("52".equals(gid)) {
            item.setName("排列五");
            item.setIconRes(R.drawable.lottery_pailie5);
            item.setActivityName("Arrange5Activity");
        } else if ("07".equals(gid)) {
            item.setName("七乐彩");
            item.setIconRes(R.drawable.lottery_qile);
            item.setActivityName("QiLeCaiLotteryActivity");
        } else if ("51".equals(gid)) {
            item.setName("七星彩");
            item.setIconRes(R.drawable.lottery_qixing);
            item.setActivityName("SevenStarActivity");
        } else if ("58".equals(gid)) {
            item.setName("快乐扑克3");
            item.setIconRes(R.drawable.lottery_pk3);
            item.setActivityName("HappyPoker3Activity");
        } else if ("54".equals(gid)) {
            item.setName("赣11选5");
            item.setIconRes(R.drawable.lottery_115);
            item.setActivityName("ElevenFiveActivity");
        } else if ("57".equals(gid)) {
            item.setName("沪11选5");
            item.setIconRes(R.drawable.lottery_hu115);
            item.setActivityName("ElevenFiveActivity");
        } else if ("55".equals(gid)) {
            item.setName("粤11选5");
            item.setIconRes(R.drawable.lottery_gd115);
            item.setActivityName("ElevenFiveActivity");
        } else if ("59".equals(gid)) {
            item.setName("鄂11选5");
            item.setIconRes(R.drawable.lottery_hb115);
            item.setActivityName("ElevenFiveActivity");
        } else if ("56".equals(gid)) {
            item.setName("鲁11选5");
            item.setIconRes(R.drawable.lottery_11yun);
            item.setActivityName("ElevenFiveActivity");
        } else if ("08".equals(gid)){
            item.setName("蒙快3");
            item.setIconRes(R.drawable.lottery_kuai3);
            item.setActivityName("KuaiThreeActivity");
        }  else if ("10".equals(gid)){
            item.setName("赣快3");
            item.setIconRes(R.drawable.lottery_kuai3);
            item.setActivityName("KuaiThreeActivity");
        } else if ("06".equals(gid)){
            item.setName("皖快3");
            item.setIconRes(R.drawable.lottery_kuai3);
            item.setActivityName("KuaiThreeActivity");
        } else if ("09".equals(gid)){
            item.setName("苏快3");
            item.setIconRes(R.drawable.lottery_kuai3);
            item.setActivityName("KuaiThreeActivity");
        } else if ("04".equals(gid)) {
            item.setName("时时彩");
            item.setIconRes(R.drawable.lottery_shishicai);
            item.setActivityName("ConstantlyActivity");
        } else if ("10002".equals(gid)) {
            item.setName("11选5系列");
            item.setIconRes(R.drawable.lottery_115);
        } else if ("10001".equals(gid)){
            item.setName("快3系列");
            item.setIconRes(R.drawable.lottery_kuai3);
        }
    }

    /**
     * Puts the extras each game screen reads. Most numbered games get key_type set to their gid,
     * plus a play type or a from_home_page flag. Gids 80 and 81 set a static field on
     * LotteryZCActivity instead, and football and basketball gids get nothing here.
     */
    private static void putLaunchExtras(Context context, LotteryDesc data, Intent intent) {
        String gid = data.getGid();
        if ("54".equals(gid)) {
            intent.putExtra("key_type", "54");
            intent.putExtra("key_play_type", ElevenFiveActivity.PlayType.renxuan8.name());
        } else if ("55".equals(gid)) {
            intent.putExtra("key_type", "55");
            intent.putExtra("key_play_type", ElevenFiveActivity.PlayType.renxuan8.name());
        } else if ("59".equals(gid)) {
            intent.putExtra("key_type", "59");
            intent.putExtra("key_play_type", ElevenFiveActivity.PlayType.renxuan8.name());
        } else if ("57".equals(gid)) {
            intent.putExtra("key_type", "57");
            intent.putExtra("key_play_type", ElevenFiveActivity.PlayType.renxuan8.name());
        } else if ("56".equals(gid)) {
            intent.putExtra("key_type", "56");
            intent.putExtra("key_play_type", ElevenFiveActivity.PlayType.renxuan8.name());
        } else if ("08".equals(gid)){
            intent.putExtra("key_type", "08");
            intent.putExtra("from_home_page", true);
        } else if ("06".equals(gid)){
            intent.putExtra("key_type", "06");
            intent.putExtra("from_home_page", true);
        } else if ("10".equals(gid)){
            intent.putExtra("key_type", "10");
            intent.putExtra("from_home_page", true);
        } else if ("04".equals(gid)) {
            intent.putExtra("key_type", "04");
            intent.putExtra("key_play_type", ConstantlyActivity.CSPlayType.star1zhixuan.name());
        } else if ("03".equals(gid)) {
            intent.putExtra("key_play_type", "zhixuan");
            intent.putExtra("key_type", "03");
        } else if ("53".equals(gid)) {
            intent.putExtra("key_play_type", "zhixuan");
            intent.putExtra("key_type", "53");
        } else if ("01".equals(gid)) {
            intent.putExtra("key_type", "01");
            intent.putExtra("from_home_page", true);
        } else if ("50".equals(gid)) {
            intent.putExtra("key_type", "50");
            intent.putExtra("from_home_page", true);
        } else if ("52".equals(gid)) {
            intent.putExtra("key_type", "52");
            intent.putExtra("from_home_page", true);
        } else if ("51".equals(gid)) {
            intent.putExtra("key_type", "51");
            intent.putExtra("from_home_page", true);
        } else if ("07".equals(gid)) {
            intent.putExtra("key_type", "07");
            intent.putExtra("from_home_page", true);
        } else if ("09".equals(gid)){
            intent.putExtra("key_type", "09");
            intent.putExtra("from_home_page", true);
        } else if ("58".equals(gid)) {
            intent.putExtra("key_type", "58");
            intent.putExtra("key_play_type", "renxuan1");
            intent.putExtra("from_home_page", true);
        } else if ("80".equals(gid)) {
            // pot is 0 for 80 and 1 for 81. Because the field is static, the value holds until the
            // next launch sets it again.
            LotteryZCActivity.pot = 0;
        } else if ("81".equals(gid)) {
            LotteryZCActivity.pot = 1;
        }

    }

    /**
     * Opens the chosen game. The stop-sale check runs first, before the null check on data, so
     * while the control is off the dialog shows for any input. After that, the game routes to
     * TouzhuActivity when its key_type has records in LotteryRecordControl, and otherwise to the
     * class named by its activity name.
     */
    public static void openLottery(Context context, LotteryDesc data) {
        // 停销控制
        if (!AppConfig.getInstance(context.getApplicationContext()).isChargeControlOn()) {
            DialogUtils.showDialog(context, "温馨提示", "暂停销售", "确定");
            return;
        }
        if (data == null || TextUtils.isEmpty(data.getGid())) {
            return;
        }

        try {
            Intent intent = new Intent();
            putLaunchExtras(context, data, intent);
            LotteryRecordControl control = LotteryRecordControl.getInstance(context);

            // Games that got no key_type from putLaunchExtras, such as football, basketball, 80
            // and 81, always skip the record check. Football and basketball receive their key_type
            // only in the branch below.
            if (!TextUtils.isEmpty(intent.getStringExtra("key_type"))
                    && control.hasRecords(intent.getStringExtra("key_type"))) {
                intent.setClass(context, TouzhuActivity.class);
            } else {
                // The activity class is found by name under com.lormevio.lottery. A name that
                // resolves to no class lands in the catch below, and nothing is started.
                Class<?> clz = Class.forName(new StringBuilder()
                        .append("com.lormevio.lottery")
                        .append('.')
                        .append(data.getActivityName())
                        .toString());

                // Passes the gid so the shared football screen can tell 70 from 73; the basketball
                // case below does the same for 71 and 74.
                if ("LotteryFootballActivity".equals(data.getActivityName())) {
                    intent.putExtra("key_type", data.getGid());
                }

                if ("BasketBallActivity".equals(data.getActivityName())) {
                    intent.putExtra("key_type", data.getGid());
                }

                intent.setClass(context, clz);
            }
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not an
            // Activity, such as the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // The pick is recorded after the start attempt, including when the class lookup failed, so
        // it counts toward the next ranking.
        getInstance(context).saveUserPreference(data.getGid(), context);
    }

    /**
     * Column names of lottery_desc. Each constant's name() is used as the column text, and
     * TABLE_NAME is the table name.
     */
    public enum LotteryDescTable {
        _id,
        gid,
        desc,
        title,
        tag,
        sort,
        top,
        extraaward,
        isshow,
        idisplay;
        static final String TABLE_NAME = "lottery_desc";
    }

    /**
     * Columns of user_preference. gid is written by saveUserPreference, and ctime sets the
     * seven-day window in loadDescsFromDb.
     */
    public enum UserPreferenceTable {
        _id,
        gid,
        ctime;

        static final String TABLE_NAME = "user_preference";
    }

}
