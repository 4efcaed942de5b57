/*
 * Renders a list of lottery records in one of two row styles, chosen by the constructor type: type
 * 4 gives chase (追号) rows, and any other value gives order rows. getView recycles rows through
 * RecordViewHolder and takes the time, amount, status and period text from different record fields
 * for each style. It then fills the shared parts, date and time, logo and name, and amount, with
 * common helpers. resetData, addAll and cleanData change the backing list in place and refresh the
 * view. formatDateTime turns a "yyyy-MM-dd HH:mm:ss" string into a relative day label and an HH:mm
 * time.
 */
package com.lormevio.lottery.user.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.data.ActivityNameMapper;
import com.lormevio.lottery.R;
import com.lormevio.lottery.user.model.LotteryRecord2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LotteryRecordAdapter extends BaseAdapter {

    /**
     * The input strings must match this pattern, and one static instance is shared by every
     * adapter and every call to formatDateTime.
     */
    private static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private List<LotteryRecord2> mList;
    /**
     * The value 4 selects chase rows, and every other value selects order rows.
     */
    private int type;

    public LotteryRecordAdapter(int type, List<LotteryRecord2> list) {
        // The caller's list is kept by reference, so resetData, addAll and cleanData change that
        // same list object.
        this.mList = list;
        this.type = type;
    }

    /**
     * The list is cleared and refilled in place rather than replaced. The argument must not be
     * null, because addAll iterates over it.
     */
    public void resetData(List<LotteryRecord2> list){
        if(mList == null){
            mList = new ArrayList<LotteryRecord2>();
        }

        if(mList.size() > 0){
            mList.clear();
        }

        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void addAll(List<LotteryRecord2> list){
        if(mList == null){
            mList = new ArrayList<LotteryRecord2>();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The view is refreshed only when there was something to remove.
     */
    public void cleanData(){
        if(mList != null && mList.size() > 0){
            mList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for one.
        return null == mList ? 0 : mList.size();
    }

    @Override
    public LotteryRecord2 getItem(int position) {
        return null == mList ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as IDs, so the same record can get a different ID after resetData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RecordViewHolder holder;
        // A new row inflates the layout and caches its views in a holder stored as the tag, while
        // a recycled row reads the holder back. Each branch below sets both the state text and its
        // enabled flag, because a recycled row keeps the previous values.
        if(convertView == null){
            holder = new RecordViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_lotteryrecord, parent, false);
            holder.date = (TextView)convertView.findViewById(R.id.lotteryrecord_date);
            holder.time = (TextView)convertView.findViewById(R.id.lotteryrecord_time);
            holder.logo = (ImageView)convertView.findViewById(R.id.lotteryrecord_logo);
            holder.money = (TextView)convertView.findViewById(R.id.lotteryrecord_money);
            holder.state = (TextView)convertView.findViewById(R.id.lotteryrecord_state);
            holder.name = (TextView)convertView.findViewById(R.id.lotteryrecord_name);
            holder.divider = (TextView)convertView.findViewById(R.id.lotteryrecord_divider);
            holder.periods = (TextView)convertView.findViewById(R.id.lotteryrecord_periods);
            convertView.setTag(holder);
        }else{
            holder = (RecordViewHolder)convertView.getTag();
        }

        LotteryRecord2 lotteryRecord = mList.get(position);
        String lotteryCode = lotteryRecord.getLotteryCode();
        String sendTime;    //购买时间
        String totalAmount; //投注金额
        if (type != 4) {    // 订单记录
            sendTime = lotteryRecord.getCreateTime();
            totalAmount = lotteryRecord.getAmount();
            // An orderStatus of "0" shows the status label, disabled. Otherwise the win amount
            // decides: an empty or "0" amount shows the label, while "12" shows "中奖12元" with the
            // state enabled.
            if("0".equals(lotteryRecord.getOrderStatus())){
                setItemText(holder.state, lotteryRecord.getStatusLabel());
                holder.state.setEnabled(false);
            }else{
                String winAmount = lotteryRecord.getWinAmount();
                if(TextUtils.isEmpty(winAmount) || "0".equals(winAmount)){
                    holder.state.setText(lotteryRecord.getStatusLabel());
                    holder.state.setEnabled(false);
                }else{
                    holder.state.setText("中奖" + lotteryRecord.getWinAmount() + "元");
                    holder.state.setEnabled(true);
                }
            }

            String followType = lotteryRecord.getFollowType();
            String hemaiLabel = "";//标示订单类型
            // An empty followType or "0" maps to 自购, and values "1" to "4" map to the other
            // labels. Any other value leaves the label empty.
            if(TextUtils.isEmpty(followType) || "0".equals(followType)){
                hemaiLabel = "自购";
            }else if("1".equals(followType)){
                hemaiLabel = "发起合买";
            }else if("2".equals(followType)){
                hemaiLabel = "合买跟单";
            }else if("3".equals(followType)){
                hemaiLabel = "神单";
            }else if("4".equals(followType)){
                hemaiLabel = "跟买";
            }

            // A payState of "-1" shows the label with " 未支付" and no period. Otherwise the period
            // is appended unless the lottery has no periods, for example "发起合买 第123期".
            if ("-1".equals(lotteryRecord.getPayState())) {
                holder.periods.setText(hemaiLabel + " 未支付");
            }else{
                if (ActivityNameMapper.isNoPeriodType(lotteryCode)) {
                	holder.periods.setText(hemaiLabel);
                } else {
                	holder.periods.setText(hemaiLabel + " 第" + lotteryRecord.getPeriodNumber() + "期");
                }
            }

            holder.divider.setVisibility(View.VISIBLE);
        } else {    // 追号记录
            sendTime = lotteryRecord.getOrderTime();
            totalAmount = lotteryRecord.getTotalAmount();

            String zhuiHaoStatus = lotteryRecord.getWinStatus();
            // The defaults are "--" and disabled, and they stay that way for a status outside "0"
            // to "3".
            holder.state.setText("--");
            holder.state.setEnabled(false);
            if(!TextUtils.isEmpty(zhuiHaoStatus)){
                if("0".equals(zhuiHaoStatus)){
                    holder.state.setText("进行中");
                    holder.state.setEnabled(false);
                }else if("1".equals(zhuiHaoStatus)){
                    holder.state.setText("已完成");
                    holder.state.setEnabled(false);
                }else if("2".equals(zhuiHaoStatus)){
                    String winPrize = lotteryRecord.getWinPrize();
                    // Status "2" is always enabled, showing either the prize or "中奖停止" when the
                    // prize is empty or "0".
                    if(!TextUtils.isEmpty(winPrize) && !"0".equals(winPrize)){
                        holder.state.setText("中奖" + winPrize + "元");
                    }else{
                        holder.state.setText("中奖停止");
                    }
                    holder.state.setEnabled(true);
                }else if("3".equals(zhuiHaoStatus)){
                    holder.state.setText("已停止");
                    holder.state.setEnabled(false);
                }
            }

            String totalPeriods = lotteryRecord.getTotalPeriods();
            String wonPeriods = lotteryRecord.getFinishedPeriods();
            String hint = parent.getContext().getResources().getString(R.string.zhuihao_qishu_hint);
            // The format string receives the total periods first and the finished periods second.
            holder.periods.setText(String.format(hint, totalPeriods, wonPeriods));
            // INVISIBLE keeps the divider's space, so chase rows line up with order rows.
            holder.divider.setVisibility(View.INVISIBLE);
        }

        setDateTime(holder, sendTime);
        setLotteryLogoAndName(holder, lotteryCode);
        setItemText(holder.money, totalAmount + "元");

        return convertView;
    }

    private void setDateTime(RecordViewHolder holder, String sendTime){
        String[] datetimes = formatDateTime(sendTime);
        if(datetimes != null){
            setItemText(holder.date, datetimes[0]);
            setItemText(holder.time, datetimes[1]);
        }else{
            setItemText(holder.date, null);
            setItemText(holder.time, null);
        }
    }

    /**
     * An empty lotteryCode shows "--" as the name and clears the logo. A lookup that returns 0
     * also clears the logo, so a recycled row never keeps an old image.
     */
    private void setLotteryLogoAndName(RecordViewHolder holder, String lotteryCode){
        if(!TextUtils.isEmpty(lotteryCode)){
            String name = ActivityNameMapper.getLotteryName(lotteryCode);
            setItemText(holder.name, name);
            int logoId = ActivityNameMapper.getLogoResId(lotteryCode);
            if(logoId != 0){
                holder.logo.setImageResource(logoId);
            }else{
                holder.logo.setImageDrawable(null);
            }
        }else{
            setItemText(holder.name, null);
            holder.logo.setImageDrawable(null);
        }
    }

    static class RecordViewHolder{
        TextView date;
        TextView time;
        ImageView logo;
        TextView money;
        TextView state;
        TextView name;
        TextView divider;
        TextView periods;
    }

    /**
     * Null or empty text is shown as "--", which keeps every cell from appearing blank.
     */
    private void setItemText(TextView target, String msg){
        if(!TextUtils.isEmpty(msg)){
            target.setText(msg);
        }else{
            target.setText("--");
        }
    }

    /**
     * 格式化日期时间 ，返回物件中 index 0 为日期 1 为时间
     */
    public static String[] formatDateTime(String datetime) {
        // Returns null for empty or unparseable input, and setDateTime then shows "--" in the date
        // and time views.
        if (TextUtils.isEmpty(datetime)) {
            return null;
        }

        // The function works in the device's default calendar and time zone, both for the
        // boundaries and for parsing.
        Calendar today = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // end is today at midnight, and anything parsed at or after it counts as today.
        end.set(Calendar.YEAR, today.get(Calendar.YEAR));
        end.set(Calendar.MONTH, today.get(Calendar.MONTH));
        end.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);

        Calendar yestaday = Calendar.getInstance();
        yestaday.set(Calendar.YEAR, today.get(Calendar.YEAR));
        yestaday.set(Calendar.MONTH, today.get(Calendar.MONTH));
        // On the first of a month this sets day 0, which the lenient Calendar rolls back to the
        // last day of the previous month.
        yestaday.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) - 1);
        yestaday.set(Calendar.HOUR_OF_DAY, 0);
        yestaday.set(Calendar.MINUTE, 0);
        yestaday.set(Calendar.SECOND, 0);

        Calendar start = Calendar.getInstance();
        try {
            // Text that does not fit the pattern makes parse throw, and the method then returns
            // null.
            start.setTime(format.parse(datetime));
        } catch (ParseException e) {
            return null;
        }

        String[] array = new String[2];
        // At or after today's midnight shows "今天". Between yesterday's and today's midnight shows "昨天".
        // Anything older shows month-day without zero padding, with MONTH being zero-based and
        // therefore +1.
        if (!start.before(end)) {
            array[0] = "今天";
        } else if(start.before(end) && start.after(yestaday)){
             array[0] = "昨天";
        } else {
        	String month = String.valueOf(start.get(Calendar.MONTH) + 1);
        	String day = String.valueOf(start.get(Calendar.DAY_OF_MONTH));
            StringBuilder sb = new StringBuilder();
            sb.append(month).append("-").append(day);
            array[0] = sb.toString();
        }
        
        // The hour comes from HOUR_OF_DAY, so it is on a 24-hour clock. For example, 8:05 gives
        // "08:05", and 14:30 stays "14:30".
        String hour = String.valueOf(start.get(Calendar.HOUR_OF_DAY));
        // Single-digit values get a leading zero so the time always has two digits on each side of
        // the colon.
        if(!TextUtils.isEmpty(hour) && hour.length() == 1){
        	hour = "0" + hour;
        }
        
        String min = String.valueOf(start.get(Calendar.MINUTE));
        if(!TextUtils.isEmpty(min) && min.length() == 1){
        	min = "0" + min;
        }
        
        StringBuilder sb = new StringBuilder();
        sb.append(hour).append(":").append(min);
        array[1] = sb.toString();

        return array;
    }
}
