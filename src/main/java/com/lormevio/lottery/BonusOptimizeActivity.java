package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lormevio.data.ActivityNameMapper;

/**
 * 奖金优化, opened from TouzhuBallActivity with the ticket to optimise: the way (KEY_CHUANG, legs
 * of its N串1), the multiple, the bets times the multiple (KEY_ZHUSHU), the game id, football
 * ("0") or basketball ("1"), the bet code and whether it is 2选1. It shows the ticket it was
 * handed; the title closes it.
 */
public class BonusOptimizeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_info);
        TextView title = (TextView) findViewById(R.id.sports_info_title);
        title.setText("< 奖金优化");
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        int units = intent.getIntExtra(TouzhuBallActivity.KEY_ZHUSHU, 0);
        String gid = intent.getStringExtra(TouzhuBallActivity.KEY_LOTTERY_TYPE);
        StringBuilder text = new StringBuilder();
        text.append("彩种：").append(ActivityNameMapper.getLotteryName(gid))
                .append("1".equals(intent.getStringExtra(TouzhuBallActivity.KEY_BALL_TYPE)) ? "（篮球）" : "")
                .append(intent.getBooleanExtra(TouzhuBallActivity.KEY_IS_2X1, false) ? "（2选1）" : "")
                .append("\n过关方式：").append(intent.getIntExtra(TouzhuBallActivity.KEY_CHUANG, 0)).append("串1")
                .append("\n倍数：").append(intent.getIntExtra(TouzhuBallActivity.KEY_BEISHU, 0)).append("倍")
                .append("\n计划购买：").append(units * 2).append("元")
                .append("\n投注内容：").append(intent.getStringExtra(TouzhuBallActivity.KEY_TOUZHUCODE));
        ((TextView) findViewById(R.id.sports_info_content)).setText(text);
    }
}
