/*
 * Shows the progress of one withdrawal, built from a data object that getStartIntent packs into
 * the Intent and that onCreate reads back. onCreate closes the screen if the object is absent.
 * Otherwise it turns the object's status code string into a stage number and a failure flag. It
 * then fills in the amount, times, order number and the stage icons and colours. formatDateTime
 * shows times relative to the device's current day, and the support link opens a URL from
 * AppConfig in the browser.
 */
package com.lormevio.lottery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.data.TikuanJingduData;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * 提款进度页面
 */
public class TikuanJingduActivity extends BaseActivity {
    private static final String TAG = "TikuanJingduActivity";

    private static final boolean DEBUG = WeiCai.GLOBAL_DEBUG;
    private static final String FLAG_TIKUAN_JINDU_DATA = "FLAG_TIKUAN_JINDU_DATA";
    private static final String FLAG_FROM_TIKUAN_SUCCESS = "FLAG_FROM_TIKUAN_SUCCESS";

    /**
     * onCreate reads the data back with getSerializableExtra under the same key and finishes the
     * activity when it is missing.
     */
    public static Intent getStartIntent(Context context, TikuanJingduData data, boolean fromTikuanSuc){
        Intent intent = new Intent(context, TikuanJingduActivity.class);
        intent.putExtra(FLAG_FROM_TIKUAN_SUCCESS, fromTikuanSuc);
        intent.putExtra(FLAG_TIKUAN_JINDU_DATA, data);
        return intent;
    }

    /**
     * Returns "" for null or empty input. Otherwise it compares the value's yyyy-MM-dd part with
     * the device's current day and the next day. For example, a value at 14:05 on the current day
     * gives "今天14:05", one on the next day gives "明天14:05", and any other day gives "MM-dd HH:mm".
     */
    private static String formatDateTime(String dateTimeStr, String originPattern){
        if(TextUtils.isEmpty(dateTimeStr)){
            return "";
        }else{
            String time = Utility.convertDateFormat(originPattern, "HH:mm", dateTimeStr);
            String date = Utility.convertDateFormat(originPattern, "yyyy-MM-dd", dateTimeStr);
            Calendar calendar = Calendar.getInstance();
            String today = "" + DateFormat.format("yyyy-MM-dd", calendar.getTime());
            // Calendar.add rolls over month and year ends, so "tomorrow" is correct on the last
            // day of a month.
            calendar.add(Calendar.DATE, 1);
            String tomorrow = "" + DateFormat.format("yyyy-MM-dd", calendar.getTime());
            if(today.equals(date)){
                return "今天" + time;
            }else if(tomorrow.equals(date)){
                return "明天" + time;
            }else{
                return Utility.convertDateFormat(originPattern, "MM-dd HH:mm", dateTimeStr);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tikuanjingdu);
        getIntent().getBooleanExtra(FLAG_FROM_TIKUAN_SUCCESS, false);
        TikuanJingduData data = (TikuanJingduData) getIntent().getSerializableExtra(FLAG_TIKUAN_JINDU_DATA);
        // When the data is missing, nothing below runs and the screen closes right away.
        if(data == null){
            finish();
        }else{
            TextView titleView = (TextView) findViewById(R.id.label_center);
            titleView.setText("提款详情");
            // Tapping the title closes the screen, acting as a back button.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            TextView tvAmount = (TextView) findViewById(R.id.tikuan_jine);
            TextView tvTime = (TextView) findViewById(R.id.pg1_time);
            ImageView ivPg2 = (ImageView) findViewById(R.id.pg2_img);
            TextView tvPg2Label = (TextView) findViewById(R.id.pg2_label);
            ImageView ivPg3 = (ImageView) findViewById(R.id.pg3_img);
            TextView tvPg3Label = (TextView) findViewById(R.id.pg3_label);
            TextView tvPg3Time = (TextView) findViewById(R.id.pg3_time);
            TextView tvKefuPhone = (TextView) findViewById(R.id.tv_kefu_phone);
            TextView tvOrderNo = (TextView) findViewById(R.id.pg1_dingdanhao);
            TextView tvPg3Cause  = (TextView) findViewById(R.id.pg3_cause);

            // cashed is the furthest stage reached (1, 3 or 4), and pgStateFail marks stage 4 as a
            // failure; the defaults are replaced in every branch below.
            int cashed = 1;
            int cashFailCode = -1;
            boolean pgStateFail = false;
            String cashFailCause = null;
            // A null or non-numeric status leaves cashFailCode at -1, which falls to the final
            // else and shows stage 3.
            try{
                cashFailCode = Integer.parseInt(data.getSuccess());
            }catch(Exception e){
            }

            // Codes 2, 3, 6 and 13 end at stage 4 as failures, each with its own cause text (6 and
            // 13 share one).
            if (cashFailCode == 2 || cashFailCode == 6 ||
                    cashFailCode == 13 || cashFailCode == 3) {
                cashed = 4;
                pgStateFail = true;
                if(cashFailCode == 2){
                    cashFailCause = "提款信息错误";
                }else if(cashFailCode == 3){
                    cashFailCause = "银行处理失败";
                }else if(cashFailCode == 6 || cashFailCode == 13){
                    cashFailCause = "银行卡批付失败";
                }
            } else if (cashFailCode == 1  || cashFailCode == 5 || cashFailCode == 8 || cashFailCode == 12) {
                cashed = 4;
                pgStateFail = false;
            } else if(cashFailCode == 0){
                cashed = 1;
                pgStateFail = false;
            } else{
                cashed = 3;
                pgStateFail = false;
            }

            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            try {
                // Formats with two decimals, so "12.5" becomes "12.50"; if parsing throws, the raw
                // value is shown through string concatenation.
                String amountStr = "" + decimalFormat.format(Float.valueOf(data.getMoney()));
                tvAmount.setText(amountStr);
            } catch (Exception e) {
                tvAmount.setText(""+data.getMoney());
            }
            tvTime.setText(formatDateTime(data.getCashdate(), "yyyy-MM-dd HH:mm:ss"));
            tvOrderNo.setText("订单号： " + data.getCashid());

            // Stage 2 counts as reached for stages 3 and 4, which get the filled icon and the
            // darker 0xFF333333 text.
            ivPg2.setImageResource(cashed > 2 ? R.drawable.ic_tikuan_pg21 : R.drawable.ic_tikuan_pg20);
            tvPg2Label.setTextColor(cashed > 2 ? 0xFF333333 : 0xFF666666);

            // Only stage 4 changes the stage-3 views; the success case hides the cause line, and
            // the failure case relabels it and shows a cause when one was set.
            if(cashed == 4 && !pgStateFail){
                ivPg3.setImageResource(R.drawable.ic_tikuan_pg31);
                tvPg3Label.setTextColor(0xFF333333);
                tvPg3Cause.setVisibility(View.GONE);
            }else if(cashed == 4 && pgStateFail){
                ivPg3.setImageResource(R.drawable.ic_tikuan_pg32);
                tvPg3Label.setText("提款失败");
                tvPg3Label.setTextColor(0xFF333333);
                if(!TextUtils.isEmpty(cashFailCause)){
                    tvPg3Cause.setText(cashFailCause);
                    tvPg3Cause.setVisibility(View.VISIBLE);
                }
            }
            // A finished withdrawal shows its confirmation time. Otherwise the predicted time is
            // parsed with a minute-precision pattern and prefixed with "预计".
            if (cashed == 4) {
                tvPg3Time.setText(formatDateTime(data.getChisconfdate(), "yyyy-MM-dd HH:mm:ss"));
            } else {
                tvPg3Time.setText("预计" + formatDateTime(data.getCpredicttime(), "yyyy-MM-dd HH:mm"));
            }

            tvKefuPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String kefuURL = AppConfig.getInstance(TikuanJingduActivity.this).getKefuUrl();
                    Utility.openInBrowser(TikuanJingduActivity.this, kefuURL);
                }
            });
        }
    }
}
