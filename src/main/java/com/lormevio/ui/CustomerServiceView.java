/*
 * A TextView that, once inflated, shows a customer-service phone label read from AppConfig. It
 * styles itself as a single clickable line and dials the service number through Utility when
 * tapped.
 */
package com.lormevio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;
import com.wccp.hzdlt.R;

public class CustomerServiceView extends TextView implements View.OnClickListener {
    private static final int DEFAULT_TEXT_SIZE = 18;

    private Context mContext;
    public CustomerServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The number is read once here, so later config changes do not update the label.
        setText("客服电话：" + AppConfig.getInstance(mContext).getKefuPhoneRaw());
        setTextSize(DEFAULT_TEXT_SIZE);
        setSingleLine(true);
        setClickable(true);
        // Starts hidden; it appears only if other code makes it visible.
        setVisibility(View.GONE);
        setBackgroundResource(R.drawable.bg_customer_service_view);
        setTextColor(getResources().getColor(R.color.customer_service_text_color));
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Utility.dialServicePhone(getContext());
    }
}
