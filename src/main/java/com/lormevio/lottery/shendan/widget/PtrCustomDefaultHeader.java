package com.lormevio.lottery.shendan.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * The pull-to-refresh header of PtrCustomFrameLayout: ultra-ptr's classic header (arrow, hint,
 * spinner and the last update time kept under a key or an object), which follows the pull and
 * refresh state as a PtrUIHandler.
 */
public class PtrCustomDefaultHeader extends PtrClassicDefaultHeader {

    public PtrCustomDefaultHeader(Context context) {
        super(context);
    }

    public PtrCustomDefaultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
