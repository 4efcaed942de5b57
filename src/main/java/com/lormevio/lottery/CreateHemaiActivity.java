package com.lormevio.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lormevio.data.ActivityNameMapper;

/**
 * 发起合买 of a 竞彩 ticket, opened from TouzhuBallActivity.gotoHemai with the ticket (the same
 * extras as DingDanActivity's own purchase, key_dingdan_source 22). It shows the ticket it was
 * handed; the title closes it.
 */
public class CreateHemaiActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_info);
        Intent intent = getIntent();
        TextView title = (TextView) findViewById(R.id.sports_info_title);
        String label = intent.getStringExtra(DingDanActivity.DINGDAN_TITLE);
        title.setText("< " + (label == null ? "发起合买" : label));
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StringBuilder text = new StringBuilder();
        text.append("彩种：").append(ActivityNameMapper.getLotteryName(intent.getStringExtra("key_type")))
                .append(intent.getBooleanExtra("JINGCAI_TYPE_IS2X1", false) ? "（2选1）" : "")
                .append("\n过关方式：").append(intent.getStringExtra("jingcai_play_info"))
                .append("\n").append(intent.getIntExtra("touzhu_total_zhu", 0)).append("注 ")
                .append(intent.getStringExtra("touzhu_total_bei")).append("倍 共")
                .append(intent.getIntExtra("touzhu_total_price", 0)).append("元")
                .append("\n投注内容：").append(intent.getStringExtra("jingcai_touzhu_info"));
        ((TextView) findViewById(R.id.sports_info_content)).setText(text);
    }
}
