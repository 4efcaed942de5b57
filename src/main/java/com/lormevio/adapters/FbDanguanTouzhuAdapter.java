/*
 * Backs a ListView of single-match bets. Each selected match becomes a header row, followed by one
 * editable row per chosen outcome showing its stake, odds and expected payout. The constructor
 * parses a selection string per match into TouzhuItem lists, stored in mTouzhuItem under the match
 * id, and sorts mMatches by id. getCount, getItemViewType, getView and the listeners all walk
 * mMatches in that order to turn a flat row position into a match and an item. Stake changes come
 * from the text watcher, step buttons, focus listener, SetCurrentFocusEdit and
 * piliangUpdateTouzhu; each updates the item's stake and bonus and reports through the
 * TouzhuBallCallBack. getAllTouzhuMsg, getTouzhuCode and getSelectedIds read the same items back
 * as totals, an order code string and selection strings in the format the parser accepts.
 */
package com.lormevio.adapters;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevio.data.LotteryFootBall;
import com.lormevio.lottery.FbBuycenterFragment;
import com.lormevio.lottery.TouzhuBallActivity;
import com.lormevio.ui.SfcView;
import com.lormevio.utils.Utility;
import com.lormevio.utils.ScoreCodes;
import com.lormevio.utils.Logger;
import com.wccp.hzdlt.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Rows run header, items of the first match, header, items of the second match, and so on. For
 * example, with match A holding two items and match B holding one, rows 0 and 3 are headers and
 * rows 1, 2 and 4 are items.
 */
public class FbDanguanTouzhuAdapter extends AbstractTouzhuAdapter
{

    private static final boolean DEBUG = false;
    private static final String TAG = "FbDanguanTouzhuAdapter";
    private LayoutInflater mInflater;
    /**
     * Matches that have bet items, in the order their rows are laid out. Every entry needs a
     * non-empty list in mTouzhuItem, or getCount throws.
     */
    ArrayList<LotteryFootBall> mMatches = new ArrayList<LotteryFootBall>(0);
    /**
     * Bet items per match id. Each list keeps parse order, and getSelectedIds relies on that order
     * to group items of one play type or score group.
     */
    private HashMap<String, ArrayList<TouzhuItem>> mTouzhuItem = new HashMap<String, ArrayList<TouzhuItem>>();
    /**
     * View type ids returned by getItemViewType. getViewTypeCount reports two, so the ListView
     * recycles header rows and item rows separately.
     */
    private final int mTypeMatch = 0;
    private final int mTypeItem = 1;

    private ListView mListView;
    private FootBallTouzhuAdapter.TouzhuBallCallBack mCallBack;
    /**
     * Flat row position of the item whose stake box was last touched, or -1 for none. getView
     * gives that row focus again on each rebind, and SetCurrentFocusEdit writes into its item.
     */
    public int mLastFocusPosition = -1;
    /**
     * One-shot flag set by setFocusPos. When true, the focused row's stake is corrected and an
     * error toast is posted; ErrorToastTask then clears the flag.
     */
    private boolean mShowErrorToast;
    /**
     * Gates showError. It is turned on when a stake box gains focus, by ErrorToastTask, or by the
     * argument passed to piliangUpdateTouzhu.
     */
    private boolean mShowErrorMsg;
    /**
     * 当投注项删除后的回调接口
     */
    private IDeleteItemCallBack mDeleteCallBack;
    /**
     * Stake limits and button step, in yuan. Stakes must be even because getTouzhuCode encodes
     * stake / 2 as the multiple, so 10 yuan becomes _5.
     */
    public static int DG_TOUZHU_MIN_MONEY = 2;
    public static int DG_TOUZHU_MAX_MONEY = 199998;
    public static int DG_TOUZHU_BTN_STEP = 2;
    /**
     * Initial stake of every TouzhuItem, and the value an empty box jumps to when a step button is
     * pressed.
     */
    public static int DG_TOUZHU_DEF_MONEY = 10;

    /**
     * Single toast reused by showError.
     */
    Toast mToast;
    /**
     * Rounds payouts to two decimals. The US symbols keep '.' as the decimal separator, so
     * Float.valueOf can parse the formatted text whatever the device locale.
     */
    private DecimalFormat mFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
    /**
     * Selects basketball parsing, encoding and header layout instead of football.
     */
    private boolean mIsBasket = false;

    public FbDanguanTouzhuAdapter(ListView lit, LayoutInflater inflater, HashSet<LotteryFootBall> selectedMatches,
                                  HashMap<String, String> selectedIds, FootBallTouzhuAdapter.TouzhuBallCallBack callBack,boolean isBasket)
    {

        this.mInflater = inflater;
        // Must be set before parseSelectes, which branches on it.
        this.mIsBasket = isBasket;
        // If either argument is null, the adapter starts with no rows.
        if (selectedMatches != null && selectedIds != null)
        {
            // A HashSet has no order; parseSelectes sorts this list by match id.
            mMatches.addAll(selectedMatches);
            parseSelectes(selectedIds);
        }
        this.mListView = lit;
        // Lets the EditTexts inside rows take focus instead of the list itself.
        mListView.setDescendantFocusability(ListView.FOCUS_AFTER_DESCENDANTS);
        mCallBack = callBack;
    }

    /**
     * 返回投注信息：0为投注总金额，1为第一个无效投注项的位置（没有则为-1），
     * 2为最小奖金，3为最大奖金
     */
    public float[] getAllTouzhuMsg(){

        // count follows the flat row position. It goes up once per match for the header and once
        // per valid item, so at each item check it equals that item's row. With one item in match
        // A and one in match B, A's item is checked at 1 and B's at 3.
        int firstErrorPosition = -1;
        // The minimum starts at Float.MAX_VALUE and stays there, apart from formatting, when there
        // are no items.
        float minZhongjin = Float.MAX_VALUE;
        float maxZhongjin = 0;
        int itemCount = 0;
        int count = 0;
        Iterator<LotteryFootBall> iterator = mMatches.iterator();
        while(iterator.hasNext()){
            count++;
            LotteryFootBall match = iterator.next();
            ArrayList<TouzhuItem> touzhus = mTouzhuItem.get(match.getItemid());
            // No null check here; every match is expected to have a list, the same rule getCount
            // enforces.
            Iterator<TouzhuItem> iterator2 = touzhus.iterator();
            float fafang = 0;
            // 本场比赛中最大的奖金
            float matchMax = 0;
            while(iterator2.hasNext()){
                TouzhuItem touzhu = iterator2.next();
                if(firstErrorPosition == -1){
                    // An item is invalid if it is below the minimum, odd, or above the maximum.
                    // Only the first invalid row is recorded.
                    if(touzhu.stake < DG_TOUZHU_MIN_MONEY || touzhu.stake % 2 != 0 || touzhu.stake > DG_TOUZHU_MAX_MONEY){
                        firstErrorPosition = count;
                    }else{
                        count++;
                    }
                }else{
                    count++;
                }
                // Total stake in yuan, returned in slot 0.
                itemCount += touzhu.stake;
                fafang = touzhu.stake * touzhu.odds;
                // Keeps the smallest single payout across all items, since the lowest win is one
                // item coming true. The comparison uses the raw stake * odds, while the stored
                // value is the rounded bonus.
                minZhongjin = fafang<minZhongjin?touzhu.bonus:minZhongjin;
                // Only one outcome per match can come true, so the best case adds each match's
                // largest payout. Example: match A with bonuses 15.0 and 32.0 at stakes 10 and 10,
                // and match B with 8.0 at stake 4, give total 24, min 8.0 and max 40.0.
                if(fafang > matchMax){
                    matchMax = touzhu.bonus;
                }
            }
            maxZhongjin += matchMax;
        }

        // Payouts pass through mFormat and are rounded to two decimals. The error position comes
        // back as a float.
        return new float[]{itemCount,firstErrorPosition,Float.valueOf(mFormat.format(minZhongjin)),Float.valueOf(mFormat.format(maxZhongjin))};
    }

    /**
     * 返回投注信息的数组。0是投注码，1是显示的名字，2是比赛id组
     */
    public String[] getTouzhuCode()
    {
        // Walks mTouzhuItem in HashMap iteration order, not the row order of mMatches, so matches
        // can appear in any order in the result.
        StringBuilder touzhuInfo = new StringBuilder();
        StringBuilder touzhuTitle = new StringBuilder();
        StringBuilder itemids = new StringBuilder();
        Set<Entry<String, ArrayList<TouzhuItem>>> entrySet = mTouzhuItem.entrySet();
        Iterator<Entry<String, ArrayList<TouzhuItem>>> iterator = entrySet.iterator();
        while (iterator.hasNext())
        {
            // Matches are separated by / in the display title.
            if(touzhuTitle.length() > 0){
                touzhuTitle.append("/");
            }
            Entry<String, ArrayList<TouzhuItem>> next = iterator.next();
            // The title takes the form id[code,code]/id[code]. Ids collect as a comma list once
            // the leading comma is dropped.
            touzhuTitle.append(next.getKey()+"[");
            itemids.append(","+next.getKey());
            StringBuilder first = new StringBuilder();
            Iterator<TouzhuItem> iterator2 = next.getValue().iterator();
            while (iterator2.hasNext())
            {
                TouzhuItem touzhu = iterator2.next();
                //投注错误则直接返回空
                if (touzhu.stake % 2 != 0 || touzhu.stake < DG_TOUZHU_MIN_MONEY)
                {
                    return null;
                }
                // Mixed play (basketball, or position 5 in either football type) puts HH first and
                // the type after the id. For id A, type SPF, code 3 and stake 10, mixed play gives
                // HH|A>SPF=3|1*1_5, and a single play gives SPF|A=3|1*1_5.
                if(mIsBasket || (FbBuycenterFragment.sDanguanPos == 5 && FbBuycenterFragment.sDanguanType ==1) ||
                        (FbBuycenterFragment.sJCZQDanguanPos == 5 && FbBuycenterFragment.sDanguanType ==0)){
                    touzhuInfo.append(";HH|"+touzhu.itemId + ">" + touzhu.type + "=" + touzhu.code + "|1*1_" + touzhu.stake / 2);
                }else{
                    touzhuInfo.append(";" + touzhu.type + "|" + touzhu.itemId + "=" + touzhu.code + "|1*1_" + touzhu.stake / 2);
                }
                if(first.length() > 0){
                    first.append(",");
                }
                first.append(touzhu.code);
            }
            // Closes this match's code list in the title.
            touzhuTitle.append(first+"]");
        }
        // 将首位的分隔符删除
        if (touzhuInfo.length() > 0) touzhuInfo.deleteCharAt(0);
        // Drops the leading comma of the id list.
        if(itemids.length()>0) itemids.deleteCharAt(0);
        return new String[]{touzhuInfo.toString(),touzhuTitle.toString(),itemids.toString()};
    }

    /**
     * 设置删除项回调接口
     * @param callBack 回调接口
     */
    public void setmDeleteCallBack(IDeleteItemCallBack callBack) {
        this.mDeleteCallBack = callBack;
    }

    public void setFocusPos(int position, boolean showError) {
        // Both values are read the next time getView binds that position; nothing here triggers a
        // refresh.
        mLastFocusPosition = position;
        mShowErrorToast = showError;
    }

    @Override
    public int getCount()
    {
        // Each match adds one header row plus one row per item, so two matches with 2 and 1 items
        // give 5 rows.
        int count = 0;
        Iterator<LotteryFootBall> iterator = mMatches.iterator();
        while (iterator.hasNext())
        {
            LotteryFootBall match = iterator.next();
            ArrayList<TouzhuItem> touzhus = mTouzhuItem.get(match.getItemid());
            // A match with no items would break the row layout, so it is treated as a state error.
            // DeleteClickListener removes the match together with its last item.
            if (touzhus == null || touzhus.size() == 0) throw new IllegalStateException("删除项目未清理mMatches！！！");
            count += touzhus.size() + 1;
        }
        return count;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Row 0 is always the first match's header.
        if (position == 0) return mTypeMatch;
        int count = 0;
        Iterator<LotteryFootBall> iterator = mMatches.iterator();
        while (iterator.hasNext())
        {
            LotteryFootBall match = iterator.next();
            ArrayList<TouzhuItem> touzhus = mTouzhuItem.get(match.getItemid());
            if (touzhus == null || touzhus.size() == 0) throw new IllegalStateException("删除项目未清理mMatches！！！");
            // count is the header row of the current match; its items occupy count + 1 through
            // count + size.
            if (position == count) return mTypeMatch;
            if (position < count + touzhus.size() + 1)
            {
                return mTypeItem;
            }
            count += touzhus.size() + 1;
        }
        // Positions past the last row fall back to the item type.
        return mTypeItem;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself; no data object is exposed through this.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Same walk as getItemViewType: find the match whose block holds the position, then take
        // the item at position - count - 1 unless the row is the header.
        int count = 0;
        Iterator<LotteryFootBall> iterator = mMatches.iterator();
        TouzhuItem touzhu = null;
        boolean showDivider = false;
        boolean isItem = false;
        LotteryFootBall match = null;
        while (iterator.hasNext())
        {
            match = iterator.next();
            ArrayList<TouzhuItem> touzhus = mTouzhuItem.get(match.getItemid());
            if (position < count + touzhus.size() + 1)
            {
                if (position == count)
                {
                    isItem = false;
                }
                else
                {
                    touzhu = touzhus.get(position - count - 1);
                    // Only items after the first item of a match show the divider.
                    if (position - count - 1 > 0)
                    {
                        showDivider = true;
                    }
                    isItem = true;
                }
                break;
            }
            else
            {
                count += touzhus.size() + 1;
                // 位置超出范围时不对应任何比赛
                match = null;
            }
        }
        // Recycled views are reused as they are. The ListView hands back only a view of the type
        // getItemViewType reports, so the layout matches isItem.
        if (convertView == null)
        {
            if (!isItem)
            {
                if(mIsBasket){
                    convertView = mInflater.inflate(R.layout.touzhu_fb_danguan_item_match_basket, parent, false);
                }else{

                    convertView = mInflater.inflate(R.layout.touzhu_fb_danguan_item_match, parent, false);
                }
            }
            else
            {
                convertView = mInflater.inflate(R.layout.touzhu_fb_danguan_item, parent, false);
            }
        }
        if (!isItem)
        {
            // Header row: match name and the two team names.
            TextView hn = (TextView) ViewFinder.findView(convertView, R.id.tv_touzhu_fbdanguan_hn);
            TextView gn = (TextView) ViewFinder.findView(convertView, R.id.tv_touzhu_fbdanguan_gn);

            TextView qihao = (TextView) ViewFinder.findView(convertView, R.id.tv_touzhu_fbdanguan_qihao);
            if (!TextUtils.isEmpty(match.getName()))
            {
                qihao.setText(match.getName());
            }
            String hostN;
            String guestN;
            // Basketball swaps the two names, so the first slot shows the team from getGn.
            if(mIsBasket){
                hostN = match.getGn().trim();
                guestN = match.getHn().trim();
            }else{
                hostN = match.getHn().trim();
                guestN = match.getGn().trim();
            }

            // Each name is cut to at most five characters.
            if(hostN.length() > 5){
                hostN = hostN.substring(0, 5);
            }
            if(guestN.length() > 5){
                guestN = guestN.substring(0, 5);
            }
            //不让球
            if (TextUtils.isEmpty(match.getClose()) ){
                gn.setText(guestN);
                hn.setText(hostN);
            }else{
                //篮球让分不变颜色
                if(mIsBasket){
                    //主队添加让分
                    gn.setText(Utility.addHomeTeamIcon(mInflater.getContext(),gn,guestN));
                    hn.setText(hostN);
                }else{
                    // Only the handicap play (position 1) or the mixed play (position 5) of either
                    // football type shows the handicap after the host name.
                    if(FbBuycenterFragment.sDanguanType == 1
                            && (FbBuycenterFragment.sDanguanPos == 1 || FbBuycenterFragment.sDanguanPos == 5)){
                        // A value containing '-' is shown as it is; otherwise '+' is added. Host
                        // ABCDE with close 1 gives ABCDE(+1) in the big colour, and close -1 gives
                        // ABCDE(-1) in the small colour. The span starts at the end of the name,
                        // so only the bracketed part is coloured.
                        boolean bigSmallLetGoal = match.getClose().contains("-");
                        String hostText = bigSmallLetGoal?hostN+"("+match.getClose()+")":hostN+"(+"+match.getClose()+")";
                        SpannableStringBuilder spannable = new SpannableStringBuilder(hostText);
                        int color = bigSmallLetGoal ? convertView.getContext().getResources().getColor(R.color.football_small_color)
                                : convertView.getContext().getResources().getColor(R.color.football_big_color);
                        spannable.setSpan(new ForegroundColorSpan(color),
                                hostN.length(), hostText.length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        hn.setText(spannable);
                        gn.setText(guestN);
                    }else if(FbBuycenterFragment.sDanguanType == 0
                            && (FbBuycenterFragment.sJCZQDanguanPos == 1 || FbBuycenterFragment.sJCZQDanguanPos == 5)){
                        boolean bigSmallLetGoal = match.getClose().contains("-");
                        String hostText = bigSmallLetGoal?hostN+"("+match.getClose()+")":hostN+"(+"+match.getClose()+")";
                        SpannableStringBuilder spannable = new SpannableStringBuilder(hostText);
                        int color = bigSmallLetGoal ? convertView.getContext().getResources().getColor(R.color.football_small_color)
                                : convertView.getContext().getResources().getColor(R.color.football_big_color);
                        spannable.setSpan(new ForegroundColorSpan(color),
                                hostN.length(), hostText.length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        hn.setText(spannable);
                        gn.setText(guestN);
                    }else{
                        hn.setText(hostN);
                        gn.setText(guestN);
                    }
                }

            }
        }
        else
        {
            // Item row: play type with odds, stake box with step buttons, payout and delete
            // button.
            TextView type = (TextView) ViewFinder.findView(convertView, R.id.tv_fbdanguan_item_type);
            TextView des = (TextView) ViewFinder.findView(convertView, R.id.tv_fbdanguan_item_money_dec);
            TextView inc = (TextView) ViewFinder.findView(convertView, R.id.tv_fbdanguan_item_money_inc);
            final EditText edit = (EditText) ViewFinder.findView(convertView, R.id.et_fbdanguan_item_touzhu);
            TextView jiangjin = (TextView) ViewFinder.findView(convertView, R.id.tv_fbdanguan_item_jiangjin);
            final ImageView delete = (ImageView) ViewFinder.findView(convertView, R.id.iv_fbdanguan_item_delete);
            View divider = ViewFinder.findView(convertView, R.id.v_fbdanguan_item_divider);
            divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
            // A single match with a single item (two rows in total) always shows the divider.
            if (getCount() == 2)
            {
                divider.setVisibility(View.VISIBLE);
            }
            // A recycled row still carries the watcher of the item it showed before. It must be
            // removed before setText below, or that old item would receive this row's stake.
            if (edit.getTag() != null)
            {
                edit.removeTextChangedListener((MoneyTextWatcher) edit.getTag());
            }
            // 通过代码改变输入框的内容不触发的焦点事件
            edit.setOnFocusChangeListener(null);
            // Gives focus back to the last touched box after rebinds such as notifyDataSetChanged.
            if (mLastFocusPosition == position)
            {
                edit.requestFocus();
                // 获取焦点后延迟显示错误信息提示
                if (mShowErrorToast)
                {
                    // Forces the stake into range. Below 2 becomes 2, above the maximum becomes
                    // the maximum, and an odd value moves to the nearest even value inside the
                    // range: 7 becomes 6, while 1 is caught by the first branch and becomes 2.
                    String error = null;
                    if (touzhu.stake < DG_TOUZHU_MIN_MONEY)
                    {
                        error = "最少" + DG_TOUZHU_MIN_MONEY + "元";
                        touzhu.stake = DG_TOUZHU_MIN_MONEY;
                    }
                    else if (touzhu.stake > DG_TOUZHU_MAX_MONEY)
                    {
                        error = "最多" + DG_TOUZHU_MAX_MONEY + "元";
                        touzhu.stake = DG_TOUZHU_MAX_MONEY;
                    }
                    else if (touzhu.stake % 2 != 0)
                    {
                        error = edit.getResources().getString(R.string.dg_must_even);
                        touzhu.stake = touzhu.stake > DG_TOUZHU_MIN_MONEY ? touzhu.stake - 1 : touzhu.stake + 1;
                    }
                    else if (touzhu.stake == 0)
                    {
                        error = "最少" + DG_TOUZHU_MIN_MONEY + "元";
                        touzhu.stake = DG_TOUZHU_MIN_MONEY;
                    }
                    // The bonus is recomputed only when the stake was changed, and the callback is
                    // told so totals refresh.
                    if (error != null)
                    {
                        touzhu.bonus = Float.valueOf(mFormat.format(touzhu.odds * touzhu.stake));
                        if (mCallBack != null)
                        {
                            mCallBack.onContentChange();
                        }
                    }
                    // Runs on the view's message queue 100 ms later. The task shows the message
                    // and clears mShowErrorToast, so this happens once per setFocusPos.
                    edit.postDelayed(new ErrorToastTask(error, convertView), 100);
                }
            }
            final View v = convertView;
            // Texts are set while no watcher or focus listener is attached, so binding is not
            // treated as a user edit.
            type.setText(getTypeStr(touzhu));
            edit.setText(String.valueOf(touzhu.stake));
            // Selects the whole amount so typing replaces it.
            edit.setSelection(0, edit.getText().length());
            jiangjin.setText(getJiangjinStr(touzhu));
            // Records this row as the focused one when the finger lifts. Returning false lets the
            // EditText handle the touch as usual.
            edit.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        mLastFocusPosition = position;
                    }
                    return false;
                }
            });
            // The listeners capture this row's item and position. The watcher is also stored in
            // the tag so the next rebind can remove it.
            View.OnFocusChangeListener focusListener = new FocusChangeListener(v, touzhu, position);
            edit.setOnFocusChangeListener(focusListener);
            TextWatcher watcher = new MoneyTextWatcher(v, touzhu);
            edit.addTextChangedListener(watcher);
            edit.setTag(watcher);
            // Step buttons change only the text; the watcher then updates the item.
            inc.setOnClickListener(new StepClickListener(edit, true));
            des.setOnClickListener(new StepClickListener(edit, false));
            // The delete handler captures the match and the exact item shown in this row.
            delete.setOnClickListener(new DeleteClickListener(match, touzhu));
        }
        return convertView;
    }

    /**
     * Static, so it works only through the EditText and the static limits.
     */
    public static class StepClickListener implements View.OnClickListener
    {
        private EditText edit;
        private boolean increase;

        public StepClickListener(EditText edit, boolean increase)
        {
            this.edit = edit;
            this.increase = increase;
        }

        @Override
        public void onClick(View v)
        {
            String txt = edit.getText().toString();
            // An empty box jumps to the default stake.
            if (TextUtils.isEmpty(txt))
            {
                edit.setText(String.valueOf(DG_TOUZHU_DEF_MONEY));
            }
            else
            {
                // Even values move by the step of 2, and odd values land on an even value: 7 goes
                // up to 10 or down to 6. The result is then clamped to the range 2 to maximum.
                int num = Integer.valueOf(txt);
                boolean isEven = num % 2 == 0 ? true : false;
                num = increase ? num + (isEven ? DG_TOUZHU_BTN_STEP : DG_TOUZHU_BTN_STEP + 1) : num
                        - (isEven ? DG_TOUZHU_BTN_STEP : DG_TOUZHU_BTN_STEP - 1);
                num = Math.min(DG_TOUZHU_MAX_MONEY, num);
                num = Math.max(2, num);
                // setText fires the row's MoneyTextWatcher, which stores the new stake in the
                // item.
                edit.setText(String.valueOf(num));
                edit.setSelection(edit.getText().length());
            }
        }

    }

    public void SetCurrentFocusEdit(int money) {
        try {
            // Same row walk as getView. The lower bound is exclusive, so header rows (position ==
            // count) never match.
            if (mLastFocusPosition != -1) {
                Logger.info(TAG, "修改前：" + mTouzhuItem.toString());
                int count = 0;
                for (int i = 0; i < mMatches.size(); i++) {
                    LotteryFootBall lotteryFootBall = mMatches.get(i);
                    ArrayList<TouzhuItem> arrayList = mTouzhuItem.get(lotteryFootBall.getItemid());
                    if (mLastFocusPosition < count + arrayList.size() + 1 && mLastFocusPosition > count ) {
                        TouzhuItem touzhuItem = arrayList.get(mLastFocusPosition - count -1);
                        Logger.info(TAG, "修改前的投注内容：" + touzhuItem.toString());
                        // The amount is stored as given, without the even or range checks applied
                        // elsewhere.
                        touzhuItem.stake = money;
                        touzhuItem.bonus = Float.valueOf(mFormat.format(touzhuItem.odds * touzhuItem.stake));
                        Logger.info(TAG, "修改后的投注内容：" + touzhuItem.toString());
                        break;
                    } else {
                        count += arrayList.size() + 1;
                    }
                }
                Logger.info(TAG, "修改后：" + mTouzhuItem.toString());
                // The refresh rebinds the rows so the box shows the new amount.
                notifyDataSetChanged();
                if (mCallBack != null) {
                    mCallBack.onContentChange();
                }
            } else {
                Logger.error(TAG, "没有获取焦点！");
            }
        } catch (Exception e) {
            // Exceptions are only logged.
            Logger.error(TAG, e.toString());
        }
    }

    private class FocusChangeListener implements View.OnFocusChangeListener
    {
        private View itemView;
        private TouzhuItem touzhu;
        private int position;

        public FocusChangeListener(View convertView, TouzhuItem touzhu, int position)
        {
            this.itemView = convertView;
            this.touzhu = touzhu;
            this.position = position;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            // 只处理非最后触摸的输入框
            if (mLastFocusPosition != position)
            {
                // Gaining focus only turns on error toasts for later edits.
                if (hasFocus)
                {
                    mShowErrorMsg = true;
                    return;
                }
                boolean calToastChanged = true;
                // 错误投注项检查
                if (touzhu.stake % 2 != 0)
                {
                    touzhu.stake++;
                    calToastChanged = true;
                }
                else
                {
                    calToastChanged = false;
                }
                if (calToastChanged)
                {
                    touzhu.bonus = Float.valueOf(mFormat.format(touzhu.odds * touzhu.stake));
                }
                if (calToastChanged && mCallBack != null)
                {
                    mCallBack.onContentChange();
                }
            }
        }
    }

    /**
     * 延迟显示错误提示
     */
    private class ErrorToastTask implements Runnable
    {
        private String message;
        private View anchor;

        private ErrorToastTask(String message, View anchor)
        {
            this.message = message;
            this.anchor = anchor;
        }

        @Override
        public void run()
        {
            // Turns messages on even if they were off, shows the message, then clears the one-shot
            // flag set by setFocusPos.
            mShowErrorMsg = true;
            showError(message, anchor);
            mShowErrorToast = false;
        }
    }

    private class MoneyTextWatcher implements TextWatcher
    {
        private View itemView;
        private EditText editText;
        private TouzhuItem touzhu;

        public MoneyTextWatcher(View itemView, TouzhuItem touzhu)
        {
            this.itemView = itemView;
            // Finds the box inside the row view this watcher was created for.
            this.editText = (EditText) ViewFinder.findView(itemView, R.id.et_fbdanguan_item_touzhu);
            this.touzhu = touzhu;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // setText calls inside this method run this same watcher again before returning,
            // because it stays attached. The nested call stores the corrected value, and the outer
            // call then reads the same text.
            if (!TextUtils.isEmpty(editText.getText()))
            {
                try
                {
                    int num = Integer.valueOf(editText.getText().toString());
                    // A lone 0 is replaced by the minimum.
                    if ("0".equals(s.toString().trim()))
                    {
                        editText.setText(String.valueOf(DG_TOUZHU_MIN_MONEY));
                        editText.setSelection(editText.length());
                        num = DG_TOUZHU_MIN_MONEY;
                    }

                    else if (num!=0 && num < DG_TOUZHU_MIN_MONEY)
                    {
                        showError("最少" + DG_TOUZHU_MIN_MONEY + "元", itemView);
                    }
                    else if (num > DG_TOUZHU_MAX_MONEY)
                    {
                        editText.setText(String.valueOf(DG_TOUZHU_MAX_MONEY));
                        editText.setSelection(editText.length());
                        showError("最多" + DG_TOUZHU_MAX_MONEY + "元", itemView);
                    }
                    else if (num % 2 != 0)
                    {
                        showError(editText.getResources().getString(R.string.dg_must_even), itemView);
                        if (num < DG_TOUZHU_MIN_MONEY)
                        {
                            editText.setText(String.valueOf(DG_TOUZHU_MIN_MONEY));
                        }
                        else
                        {
                            editText.setText(String.valueOf(num - 1));
                        }
                        editText.setSelection(editText.length());
                    }
                }
                catch (Exception e)
                {
                    // Integer.valueOf throws for text that is not a plain int, for example a
                    // number beyond the int range. The box is then set to the maximum, and the
                    // nested call stores it.
                    editText.setText(String.valueOf(DG_TOUZHU_MAX_MONEY));
                    editText.setSelection(editText.length());
                    showError("最多" + DG_TOUZHU_MAX_MONEY + "元", itemView);
                    return;
                }
            }else{
                // 输入为空时提示最少金额
                showError("最少" + DG_TOUZHU_MIN_MONEY + "元", itemView);
            }
            // Empty text stores a stake of 0, which getAllTouzhuMsg and getTouzhuCode both treat
            // as invalid.
            if (TextUtils.isEmpty(editText.getText()))
            {
                touzhu.stake = 0;
            }else{
                touzhu.stake = Integer.valueOf(editText.getText().toString());
                editText.setSelection(editText.getText().length());
            }
            // Bonus is odds times stake, rounded to two decimals: odds 1.85 and stake 10 give
            // 18.5.
            touzhu.bonus = Float.valueOf(mFormat.format(touzhu.odds * touzhu.stake));
            TextView jiangjin = (TextView) ViewFinder.findView(itemView, R.id.tv_fbdanguan_item_jiangjin);
            jiangjin.setText(getJiangjinStr(touzhu));
            if (mCallBack != null)
            {
                mCallBack.onContentChange();
            }
        }
    }

    private CharSequence getTypeStr(TouzhuItem touzhu)
    {
        // Shows desc followed by the odds in brackets, with the bracketed part at 10 dp. Desc 主胜
        // and odds 1.85 give 主胜(1.85).
        String str = touzhu.desc + "(" + touzhu.odds + ")";
        SpannableString ss = new SpannableString(str);
        ss.setSpan(new AbsoluteSizeSpan(10, true), touzhu.desc.length(), ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private CharSequence getJiangjinStr(TouzhuItem touzhu)
    {
        // The colour span starts after the label and stops before the final 元, so only the number
        // is coloured.
        String str = "预计奖金：" + touzhu.bonus + "元";
        SpannableString ss = new SpannableString(str);
        ss.setSpan(new ForegroundColorSpan(mInflater.getContext().getResources()
                .getColor(R.color.football_selected_num)), "预计奖金：".length(), ss.length() - 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return ss;
    }

    @Override
    public int getSelectedMatches()
    {
        // Row count minus one header per match, which is the number of bet items: 5 rows for 2
        // matches gives 3.
        return getCount() - mMatches.size();
    }

    @Override
    public void setDanSize(String danStr)
    {
    }

    @Override
    public ArrayList<String> getDanData()
    {
        // Returns null, as do the odds-list getters below; totals for this adapter come from
        // getAllTouzhuMsg.
        return null;
    }

    @Override
    public ArrayList<LotteryFootBall> getSelectMes()
    {
        // Returns the adapter's own list, so changes made by the caller change the rows.
        return mMatches;
    }

    @Override
    public String getMinWinValue()
    {
        return null;
    }

    @Override
    public ArrayList<Float> getMaxSps()
    {
        return null;
    }

    @Override
    public ArrayList<Float> getDanMaxSps()
    {
        return null;
    }

    @Override
    public ArrayList<Float> getDanMinSps()
    {
        return null;
    }

    @Override
    public ArrayList<Float> getMinSpsWithOutDan()
    {
        return null;
    }

    @Override
    public ArrayList<Float> getMinSps()
    {
        return null;
    }

    @Override
    public ArrayList<Float[]> getMaxArray()
    {
        return null;
    }

    @Override
    public HashMap<String, LotteryFootBall> getSelectedMatchMap()
    {
        // Keyed by match id, the same keys used in mTouzhuItem.
        HashMap<String, LotteryFootBall> map = new HashMap<String, LotteryFootBall>(mMatches.size());
        Iterator<LotteryFootBall> iterator = mMatches.iterator();
        while (iterator.hasNext())
        {
            LotteryFootBall match = iterator.next();
            map.put(match.getItemid(), match);
        }
        return map;
    }

    @Override
    public HashMap<String, String> getSelectedIds()
    {
        // mSelects comes from the base class and only sets the initial capacity here.
        HashMap<String, String> map = new HashMap<String, String>(mSelects.size());
        // Basketball output takes the form type=code/code+type=code, which parseSelectes splits on
        // +, = and /. SF codes 3 and 0 followed by DXF code 3 give SF=3/0+DXF=3. Items of one type
        // must sit next to each other, as the parser adds them.
        if(mIsBasket){
            Set<Entry<String, ArrayList<TouzhuItem>>> entrySet = mTouzhuItem.entrySet();
            Iterator<Entry<String, ArrayList<TouzhuItem>>> iterator = entrySet.iterator();
            while (iterator.hasNext())
            {
                Entry<String, ArrayList<TouzhuItem>> entry = iterator.next();
                StringBuilder builder = new StringBuilder();
                String tmpType = "";
                for(TouzhuItem touzhu : entry.getValue()){
                    if(!touzhu.type.equals(tmpType)){
                        tmpType = touzhu.type;
                        if(builder.length() != 0){
                            builder.append("+");
                        }
                        builder.append(touzhu.type+"=");
                    }else{
                        builder.append("/");
                    }
                    builder.append(touzhu.code);
                }
                map.put(entry.getKey(), builder.toString());
            }
        }else{
            // Football output depends on the play mode read from the fragment's static fields. -1
            // matches no case and leaves each value empty.
            int danType = -1;
            if(FbBuycenterFragment.sDanguanType == 0){
                danType = FbBuycenterFragment.sJCZQDanguanPos;
            }else if(FbBuycenterFragment.sDanguanType == 1){
                danType = FbBuycenterFragment.sDanguanPos;
            }
            for (Entry<String, ArrayList<TouzhuItem>> entry : mTouzhuItem.entrySet())
            {
                String saishiid = entry.getKey();
                ArrayList<TouzhuItem> list = entry.getValue();
                StringBuilder selected = new StringBuilder();
                switch (danType)
                {
                    // Single-result plays join the one-character selections, so 3 and 1 give 31,
                    // which parseFbSpf splits back into characters.
                    case 0:
                    case 1:
                        for (TouzhuItem item : list)
                        {
                            selected.append(item.selection);
                        }
                        break;
                    // Score selections hold a flat position, split into a group (win, draw, lose)
                    // and an index inside the group. Groups are joined by |, with one | per group
                    // passed, so win index 2 then draw index 0 give 2|0, and a lone lose index 1
                    // gives ||1. Items must come in ascending group order, as parseFbBf creates
                    // them.
                    case 2:
                        int groupType = 0;
                        int tmpType = 0;
                        int groupPos = 0;
                        for (TouzhuItem item : list)
                        {
                            int pos = Integer.valueOf(item.selection);
                            // 首先得到是什么玩法
                            groupType = getBfTypeByPos(pos);
                            groupPos = getBftypePosByPos(pos);
                            if (groupType == tmpType)
                            {
                                selected.append(selected.length() == 0 ? groupPos : "," + groupPos);
                            }
                            else
                            {
                                for (int i = 0; i < groupType - tmpType; i++)
                                {
                                    selected.append("|");
                                }
                                selected.append(groupPos);
                            }
                            tmpType = groupType;
                        }
                        break;
                    // Total-goals and half/full selections become a comma list such as 0,2,5.
                    case 3:
                    case 4:
                        for (TouzhuItem item : list)
                        {
                            selected.append("," + item.selection);
                        }
                        // 去除最前面的,
                        if (selected.charAt(0) == ',') selected.deleteCharAt(0);
                        break;
                    // Sections are SPF|RQSPF;CBF;JQS;BQC. On each change of play type the trailing
                    // comma is dropped and separators are added so the new play lands in its
                    // section. SPF 3, RQSPF 0 and JQS 2 give 3|0;;2 after the final comma strip.
                    case 5:
                        String spfWanfa = "SPF";
                        int currentType = 0;
                        for (TouzhuItem item : list)
                        {
                            if (!item.type.equals(spfWanfa))
                            {
                                
                                spfWanfa = item.type;
                                if(selected.length() > 0 && selected.charAt(selected.length()-1) == ','){
                                    selected.deleteCharAt(selected.length()-1);
                                }
                                if (spfWanfa.equals("RQSPF"))
                                {
                                    selected.append("|");
                                }
                                else if (spfWanfa.equals("CBF"))
                                {
                                    selected.append(";");
                                }
                                else if (spfWanfa.equals("JQS") )
                                {
                                    // JQS belongs after the second ;, so it adds two when no CBF
                                    // section was written and one after a CBF section.
                                    int count = getCharAppearCount(selected.toString(), ';');
                                    if(count == 0){
                                        selected.append(";;");
                                    }else if(count == 1){
                                        selected.append(";");
                                    }
                                }
                                else if (spfWanfa.equals("BQC"))
                                {
                                    // BQC belongs after the third ;, padding up to three.
                                    int count = getCharAppearCount(selected.toString(), ';');
                                    while(count < 3){
                                        selected.append(";");
                                        count++;
                                    }
                                }
                            }
                            if (spfWanfa.equals("SPF") || spfWanfa.equals("RQSPF"))
                            {
                                selected.append(item.selection);
                            }
                            else if (spfWanfa.equals("CBF"))
                            {

                                int pos = Integer.valueOf(item.selection);
                                // 首先得到是什么玩法
                                groupType = getBfTypeByPos(pos);
                                groupPos = getBftypePosByPos(pos);
                                // Same grouping as case 2, with a trailing ; counting as the start
                                // of the section. groupType and groupPos are the variables
                                // declared in case 2, which share the switch block.
                                if (groupType == currentType)
                                {
                                    selected.append(selected.toString().endsWith(";") ? groupPos : "," + groupPos);
                                }
                                else
                                {
                                    for (int i = 0; i < groupType - currentType; i++)
                                    {
                                        selected.append("|");
                                    }
                                    selected.append(groupPos);
                                }
                                currentType = groupType;
                            }
                            else
                            {
                                // Total-goals and half/full selections are each followed by a
                                // comma, which is removed before the next section or at the end.
                                selected.append(item.selection + ",");
                            }
                        }

                        break;
                }
                // 去除字符串末尾的','
                if(selected.length()>0 && selected.charAt(selected.length()-1) == ','){
                    selected.deleteCharAt(selected.length()-1);
                }
                map.put(saishiid, selected.toString());
            }
        }

        return map;
    }

    private int getCharAppearCount(String selected, char c)
    {
        // Counts how often c occurs in the string; used to place the JQS and BQC sections.
        int result = 0;
        char[] array = selected.toCharArray();
        for(char c2 : array){
            if(c2 == c){
                result ++;
            }
        }
        return result;
    }

    private void parseSelectes(HashMap<String, String> selections)
    {
        if(mIsBasket){
            // Sorts by the id string, so rows follow lexicographic id order, with 10 before 9.
            Collections.sort(mMatches, new Comparator() {
                @Override
                public int compare(Object o, Object o1) {
                    return compareByItemId((LotteryFootBall) o, (LotteryFootBall) o1);
                }
                public int compareByItemId(LotteryFootBall lhs, LotteryFootBall rhs) {
                    // 由于id都是字符串类型，所以使用compareTo方式直接比较
                    return lhs.getItemid().compareTo(rhs.getItemid());
                }
            });
            Iterator<LotteryFootBall> iterator = mMatches.iterator();
            while (iterator.hasNext())
            {
                LotteryFootBall match = iterator.next();
                String key = match.getItemid();
                // 得到具体选项
                String value = selections.get(key);
                // A match with no selection string is skipped and gets no items here.
                if (TextUtils.isEmpty(value)) continue;
                if (!mTouzhuItem.containsKey(key))
                {
                    mTouzhuItem.put(key, new ArrayList<TouzhuItem>());
                }
                // Basketball values look like SF=3/0+DXF=3: + separates plays, = separates a play
                // from its codes, and / separates codes.
                String[] keys = value.split("\\+");
                for(int i=0;i<keys.length;i++){
                    String[] splitByEq = keys[i].split("\\=");
                    if(splitByEq.length == 2){
                        if (TextUtils.isEmpty(splitByEq[0])) continue;
                        if(splitByEq[0].equals("SFC")){
                            String[] touzhuCode = splitByEq[1].split("\\/");
                            // A missing or wrongly sized SFC odds list ends the whole parse, so
                            // later matches are not read.
                            if(TextUtils.isEmpty(match.getGm())){
                                return;
                            }
                            List<String> asList = Arrays.asList(match.getGm().split(","));
                            //如果赔率数量不对
                            if(asList.size() != SfcView.TITLES.length*2){
                                return;
                            }
                            // The first half of the odds serves codes above 10, and the second
                            // half serves codes 1 to 10. Code 12 reads home.get(1) and TITLES[1];
                            // code 2 reads guest.get(1).
                            List<String> home = asList.subList(0, SfcView.TITLES.length);
                            List<String> guest = asList.subList(SfcView.TITLES.length,SfcView.TITLES.length*2);
                            for (int j = 0; j < touzhuCode.length; j++)
                            {
                                TouzhuItem item = new TouzhuItem();
                                item.itemId = key;
                                item.type = splitByEq[0];
                                int position = Integer.valueOf(touzhuCode[j]);
                                if(position > 10){
                                    item.code = touzhuCode[j];
                                    item.odds = Float.valueOf(home.get(position-11));
                                    item.desc = "主负"+SfcView.TITLES[position-11];
                                }else{
                                    item.code = touzhuCode[j];
                                    item.odds = Float.valueOf(guest.get(position-1));
                                    item.desc = "主胜"+SfcView.TITLES[position-1];
                                }
                                // The bonus starts as odds times the default stake of 10.
                                item.bonus = Float.valueOf(mFormat.format(item.odds * item.stake));
                                mTouzhuItem.get(key).add(item);
                            }
                        }else if(splitByEq[0].equals("SF")){
                            String[] touzhuCode = splitByEq[1].split("\\/");
                            String[] odds = match.getSpf().split(",");
                            for (int j = 0; j < touzhuCode.length; j++)
                            {
                                TouzhuItem item = new TouzhuItem();
                                item.itemId = key;
                                item.type = splitByEq[0];
                                int position = Integer.valueOf(touzhuCode[j]);
                                item.code = touzhuCode[j];
                                // Only codes 0 and 3 are mapped: code 0 takes the first odds and
                                // code 3 the second. Any other code leaves odds at 0 and desc
                                // unset.
                                switch(position){
                                    case 0:
                                        item.odds = Float.parseFloat(odds[0]);
                                        item.desc = "主负";
                                        break;
                                    case 3:
                                        item.odds = Float.parseFloat(odds[1]);
                                        item.desc = "主胜";
                                        break;
                                }
                                item.bonus = Float.valueOf(mFormat.format(item.odds * item.stake));
                                mTouzhuItem.get(key).add(item);
                            }
                        }else if(splitByEq[0].equals("RFSF")){
                            String[] touzhuCode = splitByEq[1].split("\\/");
                            String[] odds = match.getRqspf().split(",");
                            for (int j = 0; j < touzhuCode.length; j++)
                            {
                                TouzhuItem item = new TouzhuItem();
                                item.itemId = key;
                                item.type = splitByEq[0];
                                int position = Integer.valueOf(touzhuCode[j]);
                                item.code = touzhuCode[j];
                                // Same mapping as SF, using the handicap odds.
                                switch(position){
                                    case 0:
                                        item.odds = Float.parseFloat(odds[0]);
                                        item.desc = "让分主负";
                                        break;
                                    case 3:
                                        item.odds = Float.parseFloat(odds[1]);
                                        item.desc = "让分主胜";
                                        break;
                                }
                                item.bonus = Float.valueOf(mFormat.format(item.odds * item.stake));
                                mTouzhuItem.get(key).add(item);
                            }
                        }else if(splitByEq[0].equals("DXF")){
                            String[] touzhuCode = splitByEq[1].split("\\/");
                            String[] odds = match.getHtn().split(",");
                            for (int j = 0; j < touzhuCode.length; j++)
                            {
                                TouzhuItem item = new TouzhuItem();
                                item.itemId = key;
                                item.type = splitByEq[0];
                                int position = Integer.valueOf(touzhuCode[j]);
                                item.code = touzhuCode[j];
                                // For DXF the order is reversed: code 3 (大分) takes the first odds
                                // and code 0 (小分) the second.
                                switch(position){
                                    case 0:
                                        item.odds = Float.parseFloat(odds[1]);
                                        item.desc = "小分";
                                        break;
                                    case 3:
                                        item.odds = Float.parseFloat(odds[0]);
                                        item.desc = "大分";
                                        break;
                                }
                                item.bonus = Float.valueOf(mFormat.format(item.odds * item.stake));
                                mTouzhuItem.get(key).add(item);
                            }
                        }
                    }
                }
            }
        }
        else{
            // Play mode comes from the type-specific position field on the fragment; the same
            // fields drive getSelectedIds.
            int danType = -1;
            if(FbBuycenterFragment.sDanguanType == 0){
                danType = FbBuycenterFragment.sJCZQDanguanPos;
            }else if(FbBuycenterFragment.sDanguanType == 1){
                danType = FbBuycenterFragment.sDanguanPos;
            }
            Collections.sort(mMatches, new Comparator() {
                @Override
                public int compare(Object o, Object o1) {
                    return compareByItemId((LotteryFootBall) o, (LotteryFootBall) o1);
                }
                public int compareByItemId(LotteryFootBall lhs, LotteryFootBall rhs) {
                    // 由于id都是字符串类型，所以使用compareTo方式直接比较
                    return lhs.getItemid().compareTo(rhs.getItemid());
                }
            });
            Iterator<LotteryFootBall> iterator = mMatches.iterator();
            while (iterator.hasNext())
            {
                LotteryFootBall match = iterator.next();
                String key = match.getItemid();
                // 得到具体选项
                String value = selections.get(key);
                if (TextUtils.isEmpty(value)) continue;
                if (!mTouzhuItem.containsKey(key))
                {
                    mTouzhuItem.put(key, new ArrayList<TouzhuItem>());
                }
                switch (danType)
                {
                    case 0: // SPF
                        parseFbSpf(value, match);
                        break;
                    case 1: // RQSPF
                        parseFbRfspf(value, match);
                        break;
                    case 2: // CBF
                        parseFbBf(value, match);
                        break;
                    case 3: // JQS
                        parseFbZjq(value, match);
                        break;
                    case 4: // BQC
                        parseFbBqc(value, match);
                        break;
                    case 5: // SPF+(R)SPF+CBF+JQS+BQC
                        // The mixed string has up to four ;-separated sections: SPF|RQSPF, CBF,
                        // JQS and BQC. Empty sections are skipped, so 3|0;;2 adds SPF 3, RQSPF 0
                        // and JQS 2.
                        String[] vals = value.split(";");
                        String[] spfs = null;
                        boolean addSpf = false;
                        boolean addRspf = false;
                        if (vals.length > 0)
                        {
                            if (!TextUtils.isEmpty(vals[0]))
                            {
                                spfs = vals[0].split("\\|");
                                addSpf = !TextUtils.isEmpty(spfs[0]);
                                // When the SPF part is missing, as in |0, the RQSPF part is still
                                // read.
                                addRspf = spfs.length > 1 && !TextUtils.isEmpty(spfs[1]);
                                if (addSpf) parseFbSpf(spfs[0], match);
                                if (addRspf) parseFbRfspf(spfs[1], match);
                            }
                        }
                        if (vals.length > 1 && !TextUtils.isEmpty(vals[1]))
                        {
                            parseFbBf(vals[1], match);
                        }
                        if (vals.length > 2 && !TextUtils.isEmpty(vals[2]))
                        {
                            parseFbZjq(vals[2], match);
                        }
                        if (vals.length > 3 && !TextUtils.isEmpty(vals[3]))
                        {
                            parseFbBqc(vals[3], match);
                        }
                        break;
                }
            }
        }
    }

    private void parseFbSpf(String value, LotteryFootBall match)
    {
        // Splitting on the empty string gives one string per character. The empty check drops the
        // leading empty element some Java versions produce.
        String[] vals = value.split("");
        String[] rates = match.getSpf().split(",");
        for (int i = 0; i < vals.length; i++)
        {
            if (TextUtils.isEmpty(vals[i])) continue;
            TouzhuItem item = new TouzhuItem();
            item.itemId = match.getItemid();
            item.type = "SPF";
            item.selection = vals[i];
            // Codes 3, 1 and 0 take the first, second and third odds. Any other character leaves
            // odds at 0 and no code.
            if ("3".equals(vals[i]))
            {
                item.odds = Float.valueOf(rates[0]);
                item.code = "3";
                item.desc = "主胜";
            }
            else if ("1".equals(vals[i]))
            {
                item.odds = Float.valueOf(rates[1]);
                item.code = "1";
                item.desc = "平";
            }
            else if ("0".equals(vals[i]))
            {
                item.odds = Float.valueOf(rates[2]);
                item.code = "0";
                item.desc = "客胜";
            }
            item.bonus = Float.valueOf(mFormat.format(item.odds * item.stake));
            mTouzhuItem.get(match.getItemid()).add(item);
        }
    }

    private void parseFbRfspf(String value, LotteryFootBall match)
    {
        // Same character split and odds order as parseFbSpf, using the handicap odds.
        String[] vals = value.split("");
        String[] rates = match.getRqspf().split(",");
        for (int i = 0; i < vals.length; i++)
        {
            if (TextUtils.isEmpty(vals[i])) continue;
            TouzhuItem item = new TouzhuItem();
            item.itemId = match.getItemid();
            item.type = "RQSPF";
            item.selection = vals[i];
            if ("3".equals(vals[i]))
            {
                item.odds = Float.valueOf(rates[0]);
                item.code = "3";
                item.desc = "让球主胜";
            }
            else if ("1".equals(vals[i]))
            {
                item.odds = Float.valueOf(rates[1]);
                item.code = "1";
                item.desc = "让平";
            }
            else if ("0".equals(vals[i]))
            {
                item.odds = Float.valueOf(rates[2]);
                item.code = "0";
                item.desc = "让球客胜";
            }
            item.bonus = Float.valueOf(mFormat.format(item.odds * item.stake));
            mTouzhuItem.get(match.getItemid()).add(item);
        }
    }

    private void parseFbBf(String value, LotteryFootBall match)
    {
        // Groups are separated by |, and a group's index gives win, draw or lose. Each group holds
        // comma-separated indices inside that group, which getBfPos turns into a flat position.
        // That position indexes the CBF odds and the description and code tables.
        String[] vals = value.split("\\|");
        String[] rates = match.getCbf().split(",");
        String group;
        for (int i = 0; i < vals.length; i++)
        {
            group = vals[i];
            String[] exps = group.split(",");
            for (int j = 0; j < exps.length; j++)
            {
                // Skips empty entries, such as the empty groups in ||1.
                if ("".equals(exps[j])) continue;
                TouzhuItem item = new TouzhuItem();
                int position = getBfPos(i, Integer.valueOf(exps[j]));
                item.itemId = match.getItemid();
                item.type = "CBF";
                item.selection = String.valueOf(position);
                item.odds = Float.valueOf(rates[position]);
                item.desc = getBfDescByPos(position);
                item.code = getBfCodeByPos(position);
                item.bonus = Float.valueOf(mFormat.format(item.odds * item.stake));
                mTouzhuItem.get(match.getItemid()).add(item);
            }
        }
    }

    private void parseFbZjq(String value, LotteryFootBall match)
    {
        // Each comma-separated value is both the odds index and the goal count shown, so 2 reads
        // the third odds and shows 2球.
        String[] vals = value.split(",");
        String[] rates = match.getJqs().split(",");
        for (int i = 0; i < vals.length; i++)
        {
            TouzhuItem item = new TouzhuItem();
            int intVal = Integer.valueOf(vals[i]);
            item.itemId = match.getItemid();
            item.type = "JQS";
            item.selection = vals[i];
            item.odds = Float.valueOf(rates[intVal]);
            item.desc = intVal + "球 ";
            item.code = item.selection;
            item.bonus = Float.valueOf(mFormat.format(item.odds * item.stake));
            mTouzhuItem.get(match.getItemid()).add(item);
        }
    }

    private void parseFbBqc(String value, LotteryFootBall match)
    {
        // Each value indexes the odds, the description table and the code table together.
        String[] vals = value.split(",");
        String[] rates = match.getBqc().split(",");
        for (int i = 0; i < vals.length; i++)
        {
            TouzhuItem item = new TouzhuItem();
            int intVal = Integer.valueOf(vals[i]);
            item.itemId = match.getItemid();
            item.type = "BQC";
            item.selection = vals[i];
            item.odds = Float.valueOf(rates[intVal]);
            item.desc = FBBqcAdapter.TOUZHU_ITEMS[intVal];
            item.bonus = Float.valueOf(mFormat.format(item.odds * item.stake));
            item.code = TouzhuBallActivity.BQC_TOUZHU[intVal];
            mTouzhuItem.get(match.getItemid()).add(item);
        }
    }

    private int getBfPos(int tag, int target)
    {
        // Adds the sizes of the groups before tag to target. With W win entries, tag 1 and target
        // 0 give W.
        int result = 0;
        switch (tag)
        {

            case 0:// 胜
                break;
            case 1: // 平
                result += FootballBifenAdapter.win_item.length;
                break;
            case 2: // 负
                result += (FootballBifenAdapter.win_item.length + FootballBifenAdapter.ping_item.length);
                break;
        }
        result += target;
        return result;
    }

    private int getBfTypeByPos(int pos)
    {
        // Returns 0, 1 or 2 for the win, draw or lose group, reversing the offset added in
        // getBfPos.
        return pos < FootballBifenAdapter.win_item.length ? 0 : pos < FootballBifenAdapter.win_item.length
                + FootballBifenAdapter.ping_item.length ? 1 : 2;
    }

    private int getBftypePosByPos(int pos)
    {
        // Subtracts the sizes of the earlier groups, reversing getBfPos.
        int result = pos;
        if (pos >= FootballBifenAdapter.win_item.length + FootballBifenAdapter.ping_item.length)
        {
            result = pos - FootballBifenAdapter.win_item.length - FootballBifenAdapter.ping_item.length;
        }
        else if (pos >= FootballBifenAdapter.win_item.length)
        {
            result = pos - FootballBifenAdapter.win_item.length;

        }
        return result;
    }

    private String getBfDescByPos(int pos)
    {
        // Rejects negative positions and positions beyond the sum of the three group sizes.
        if (pos < 0
                || pos > FootballBifenAdapter.win_item.length + FootballBifenAdapter.ping_item.length
                        + FootballBifenAdapter.lose_item.length) throw new IllegalArgumentException("错误的比分位置！");
        return pos < FootballBifenAdapter.win_item.length ? FootballBifenAdapter.win_item[pos]
                : pos < FootballBifenAdapter.win_item.length + FootballBifenAdapter.ping_item.length ? FootballBifenAdapter.ping_item[pos
                        - FootballBifenAdapter.win_item.length]
                        : FootballBifenAdapter.lose_item[pos - FootballBifenAdapter.win_item.length
                                - FootballBifenAdapter.ping_item.length];
    }

    private String getBfCodeByPos(int pos)
    {
        // Positions are built from the FootballBifenAdapter group sizes, so code and description
        // match only while the ScoreCodes groups have the same sizes.
        if (pos < 0 || pos > ScoreCodes.winCodes.length + ScoreCodes.drawCodes.length + ScoreCodes.loseCodes.length)
            throw new IllegalArgumentException("错误的比分位置！");
        return pos < ScoreCodes.winCodes.length ? ScoreCodes.winCodes[pos]
                : pos < ScoreCodes.winCodes.length + ScoreCodes.drawCodes.length ? ScoreCodes.drawCodes[pos
                        - ScoreCodes.winCodes.length] : ScoreCodes.loseCodes[pos - ScoreCodes.winCodes.length
                        - ScoreCodes.drawCodes.length];
    }

    private void showError(CharSequence error, View itemView)
    {
        if (mShowErrorMsg)
        {
            // One toast is created with the application context, then reused with new text.
            if (mToast == null)
            {
                mToast = Toast.makeText(mInflater.getContext().getApplicationContext(), error, Toast.LENGTH_SHORT);
            }
            else
            {
                mToast.setText(error);
            }
            // The horizontal offset is the middle of the box within the row. The vertical offset
            // places the toast one box height above the row's top inside the list.
            EditText editText = (EditText) ViewFinder.findView(itemView, R.id.et_fbdanguan_item_touzhu);
            int rawX = editText.getLeft() + editText.getWidth() / 2;

            int rawY = mListView.getTop() + itemView.getTop() - editText.getHeight();
            mToast.setGravity(Gravity.TOP | Gravity.LEFT, rawX, rawY);
            mToast.show();
        }
    }

    private class DeleteClickListener implements View.OnClickListener
    {
        private LotteryFootBall match;
        private TouzhuItem touzhu;

        public DeleteClickListener(LotteryFootBall match, TouzhuItem touzhu)
        {
            this.match = match;
            this.touzhu = touzhu;
        }

        @Override
        public void onClick(View v)
        {
            String key = match.getItemid();
            ArrayList<TouzhuItem> touzhus = mTouzhuItem.get(key);
            // TouzhuItem has no equals, so this removes the exact object bound to the row.
            touzhus.remove(touzhu);
            // 当投注项目为空的时候清除此比赛
            if (touzhus.size() == 0)
            {
                // Removing the match along with its last item keeps the rule that getCount checks.
                mTouzhuItem.remove(key);
                mMatches.remove(match);
                // Reports the new match count and the count before removal.
                if (mCallBack != null) mCallBack.matchCountChange(mMatches.size(), mMatches.size() + 1);
            }
            notifyDataSetChanged();
            if (mCallBack != null) mCallBack.onContentChange();
            if (mDeleteCallBack != null) {
                mDeleteCallBack.itemDelete();
            }
        }
    }

    /**
     * 批量修改投注内容
     */
    public void piliangUpdateTouzhu(int stake, boolean showMsg)
    {
        // Applies one stake to every item, without range or even checks, and recomputes each
        // bonus.
        Iterator<ArrayList<TouzhuItem>> iterator = mTouzhuItem.values().iterator();
        while (iterator.hasNext())
        {
            Iterator<TouzhuItem> iterator2 = iterator.next().iterator();
            while (iterator2.hasNext())
            {
                TouzhuItem touzhu = iterator2.next();
                touzhu.stake = stake;
                touzhu.bonus = Float.valueOf(mFormat.format(touzhu.odds * touzhu.stake));
            }
        }
        // Clearing the focus position stops getView from refocusing a row after the refresh.
        mLastFocusPosition = -1;
        mShowErrorMsg = showMsg;
        notifyDataSetChanged();
        if (mCallBack != null)
        {
            mCallBack.onContentChange();
        }
    }

    private class TouzhuItem
    {
        /**
         * Id of the match this item belongs to, also its key in mTouzhuItem.
         */
        String itemId;
        // 玩法类型，如SPF、CBF
        String type;
        // 投注的选择
        String selection;
        // 投注码值
        String code;
        // 投注描述
        String desc;
        /**
         * Odds parsed from the match's odds string for this selection.
         */
        float odds;
        /**
         * Expected payout, odds times stake rounded to two decimals; every stake change recomputes
         * it.
         */
        float bonus;
        /**
         * Every item starts at the default stake of 10.
         */
        int stake = DG_TOUZHU_DEF_MONEY;

        @Override
        public String toString() {
            return "TouzhuItem{" +
                    "itemId='" + itemId + '\'' +
                    ", type='" + type + '\'' +
                    ", sel='" + selection + '\'' +
                    ", code='" + code + '\'' +
                    ", desc='" + desc + '\'' +
                    ", peilv=" + odds +
                    ", touzhu=" + stake +
                    ", jiangjin=" + bonus +
                    '}';
        }
    }

    /**
     * 回调接口，当投注项被删除后通知activity
     *
     */
    public interface IDeleteItemCallBack
    {
        /**
         * 当比赛项被删除后需要activity做出相应的处理
         */
        public void itemDelete();
    }
}
