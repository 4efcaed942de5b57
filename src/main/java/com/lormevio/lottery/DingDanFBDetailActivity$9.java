package com.lormevio.lottery;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * Score-page click handler: logs the analytics event, then opens the score page.
 */
class DingDanFBDetailActivity$9 implements View.OnClickListener {
    final DingDanFBDetailActivity this$0;

    DingDanFBDetailActivity$9(
    		DingDanFBDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(this$0, "11003");
        this$0.gotoScorePage();
    }
}
