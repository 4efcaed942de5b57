/*
 * Handler that reaches its target only through a WeakReference, so pending messages don't keep the
 * target reachable; getTarget returns null once the target has been collected.
 */
package com.lormevio.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    public WeakReference<Object> targetRef;

    public WeakHandler(Object target) {
        targetRef = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        Object target = getTarget();
        if (target == null) {
            //TODO 处理具体的消息，需要继承该类并重写handleMessage方法
        }
    }

    public Object getTarget() {
        return targetRef.get();
    }


}
