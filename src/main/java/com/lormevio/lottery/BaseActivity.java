/*
 * Base screen that the app's activities extend, sharing state through static fields across all
 * instances. Each instance adds itself to a static list in onCreate and removes itself in
 * onDestroy; the list is used to find the top activity and to finish groups of screens. A static
 * count of resumed activities tells onStop when the app has gone to the background, and the next
 * onResume then re-requests the domain config and KefuInfoThread data, throttled by timestamps in
 * SharedPreferences. Transition animations are staged statically by the caller, copied in
 * onCreate, and played in onAttachedToWindow and finish. Also provides a reusable toast, a loading
 * dialog and permission-result forwarding.
 */
package com.lormevio.lottery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.lormevio.interfaces.PremissionCallbackListerner;
import com.lormevio.net.AppStartConfigRequest;
import com.lormevio.net.KefuInfoThread;
import com.lormevio.permission.PermissionHelper;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.AppStackManager;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

	private static final boolean DEBUG = false;
	private static final String TAG = "BaseActivity";
	private final static String PREFS_NAME_APPSTARTINFO = "AppStartInfo";
	public final static String LAST_REQUEST_DOMAIN_TIME = "last_request_domain_time";
	private static final String LAST_UPDATE_KEFU_MSG_TIME = "last_update_kefu_msg_time";
	   
	/**
	 * Kept in creation order, so the last element is the most recently created (or re-added)
	 * activity; add and remove are synchronized on the class.
	 */
	private static LinkedList<Activity> mActivityStack = new LinkedList<Activity>();

	/**
	 * Incremented in every onResume and decremented in every onPause, so a positive value means
	 * some activity is currently resumed.
	 */
	private static int mLiveActivityNum = 0;
    /**
     * When true, emptying the list in removeFromTask calls quitApp; clearTask sets it false so
     * that one emptying skips quitApp and restores it to true.
     */
    private static boolean sEmptyKillApp = true;

    /**
     * Static so values set by the launching screen reach the next activity's onCreate; 0 means no
     * animation.
     */
    private static int nextEnterAnimWhenStarting;
    private static int nextExitAnimWhenStarting;
    private static int nextEnterAnimWhenFinishing;
    private static int nextExitAnimWhenFinishing;
    /**
     * Per-instance copies; the starting pair is consumed in onAttachedToWindow and the finishing
     * pair in finish, each reset to 0 after use.
     */
    private int mEnterAnimWhenStarting;
    private int mExitAnimWhenStarting;
    private int mEnterAnimWhenFinishing;
    private int mExitAnimWhenFinishing;
    
	private boolean mIsStop = false;
    private boolean mIsDestroy;
    private boolean mProgressCancelable = true;
    private static boolean sIsFirstIn;
    private ProgressDialog mLoadingProgress;
    private boolean windowAttached = true;
    protected Toast toast;
    private AppStartConfigRequest mDomainRunnable;
    private KefuInfoThread mGetUpdateKeFuRunnable;
    protected AppStackManager mStackManager;

	private SharedPreferences mSpAppinfo;
    
    /**
     * 1000 * 60 * 5 = 300000 ms, the minimum gap between repeated background-return requests.
     */
    private long TIME_INTERVAL = 1000 * 60 * 5;
    /**
     * Set by onStop when no activity is resumed and consumed by the next onResume.
     */
    private boolean isComeFromBackground=false;
    private PremissionCallbackListerner callbackListerner;
    
	public BaseActivity() {
		mStackManager=AppStackManager.getInstance();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mLiveActivityNum ++;
		if(isComeFromBackground){
			Logger.debug(TAG, "come from background");
			isComeFromBackground=false;
			// Flag is cleared first so a later resume does not repeat the refresh until another
			// trip to the background.
			dealFromBackground();
		}
		
		MobclickAgent.onResume(this);
		// Logs the class name with the package prefix stripped.
		Logger.debug(TAG, getComponentName().getClassName().replace(getPackageName(), ""));
	}
	
	protected BaseActivity getContext() {
		return this;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		mIsStop = false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mLiveActivityNum --;
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		mIsStop = true;
		
		// Example: A starts B, so A.onPause makes the count 0, B.onResume makes it 1, and A.onStop
		// sees 1 and does nothing; pressing Home gives A.onPause to 0 and A.onStop sees 0, so the
		// flag is set.
		if(!isAppInForeground()){
				isComeFromBackground=true;
		}
	}
	
//	----------------------------------------处理从后台切到前台的方法 start---------------------------------------------------
	/**
	 * 从后台切到前台，检查域名接口和客服信息接口的方法
	 */
	private void dealFromBackground() {
		// Connectivity is read once and passed to both checks.
		boolean isNetworkConneted = Utility.isNetworkConnected(getApplicationContext());
		// Preferences are opened lazily here; both check methods read mSpAppinfo, so they must
		// only run after this point.
		if(mSpAppinfo==null){
			mSpAppinfo = getSharedPreferences(PREFS_NAME_APPSTARTINFO,
					MODE_PRIVATE);
		}
		
		// The domain check runs only when isDomainUnchanged returns true; the KefuInfoThread check
		// runs either way.
		if(AppConfig.getInstance(this).isDomainUnchanged()){
			dealDomaininfoData(isNetworkConneted);
		}
		dealKeFuMSG(isNetworkConneted);
	}
	
	/**
	 * 检查域名逻辑
	 */
	private void dealDomaininfoData(boolean isNetworkConneted) {
		long mCurrTime = System.currentTimeMillis();
		// A missing timestamp defaults to 0, so the elapsed time is the whole current epoch time
		// and the first check always requests.
		long mLastRequestTime = mSpAppinfo.getLong(LAST_REQUEST_DOMAIN_TIME, 0);
		// Example: last 1000000, now 1300000 gives 300000, which meets the interval and requests;
		// at 1299999 nothing happens.
		if(mCurrTime - mLastRequestTime >= TIME_INTERVAL){
			Logger.debug(TAG, "当前时间 = " + mCurrTime);
			Logger.debug(TAG, "上次请求成功域名时间 = " + mLastRequestTime);
			if(isNetworkConneted){
				// At most one request per activity in flight: a new one is built only if none
				// exists or the previous one has stopped running.
				if(mDomainRunnable==null || !mDomainRunnable.isRunning()){
					mDomainRunnable = null;
					String strUrl = AppConfig.getInstance(this).getAndroidSiteXmlUrl();
					mDomainRunnable = new AppStartConfigRequest(this, null, strUrl);
					mDomainRunnable.startRequest();
				}
			}
		}
	}
	/**
	 * 检查客服接口逻辑
	 */
	private void dealKeFuMSG(boolean isNetworkConneted) {
		if(isNetworkConneted){
			long mCurrTime = System.currentTimeMillis();
			long mLastRequestTime = mSpAppinfo.getLong(LAST_UPDATE_KEFU_MSG_TIME, 0);
			// Requests when five minutes have passed or no time was ever recorded, and only when
			// the network is connected.
			if ((mCurrTime - mLastRequestTime >= TIME_INTERVAL) || (mLastRequestTime == 0)) {
				Logger.debug(TAG, "当前时间："+mCurrTime);
				Logger.debug(TAG, "上一次请求客服时间："+mLastRequestTime);
				String strKefuUrl = AppConfig.getInstance(this).getServiceHotlineUrl();
				
				if(mGetUpdateKeFuRunnable==null || !mGetUpdateKeFuRunnable.isRunning()){
					mGetUpdateKeFuRunnable = null;
					mGetUpdateKeFuRunnable = new KefuInfoThread(this, null, strKefuUrl);
					mGetUpdateKeFuRunnable.startRequest();
				}
			}
		}
	}
	
//	----------------------------------------处理从后台切到前台的方法  end---------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // addToTask removes before appending, so a re-added activity moves to the end instead of
        // appearing twice.
        addToTask(this);
		
        // Staged values are copied only when at least one of the pair is non-zero, leaving the
        // instance fields at 0 otherwise.
        if (nextEnterAnimWhenStarting != 0 || nextExitAnimWhenStarting != 0) {
            mEnterAnimWhenStarting = nextEnterAnimWhenStarting;
            mExitAnimWhenStarting = nextExitAnimWhenStarting;
        }
        if (nextEnterAnimWhenFinishing != 0 || nextExitAnimWhenFinishing != 0) {
            mEnterAnimWhenFinishing = nextEnterAnimWhenFinishing;
            mExitAnimWhenFinishing = nextExitAnimWhenFinishing;
        }
        // Clears the staged values so they apply to only this one newly created activity.
        setNextPendingTransition(0, 0, 0, 0);
        
	}

	@Override
	protected void onDestroy() {
        // Removal may empty the list, which goes through the sEmptyKillApp logic.
        removeFromTask(this);
      mIsDestroy = true;
      // Dismissed before super.onDestroy so the dialog is not left showing on a destroyed
      // activity.
      hideLoadingProgress();
      super.onDestroy();
	}
    
    /**
     * 获取堆栈最上层的activity
     */
    public static Activity getTopActivity() {
        // LinkedList.getLast throws NoSuchElementException when the list is empty.
        return mActivityStack.getLast();
    }

    /**
     * 将activity加入自定义的任务栈
     */
    public synchronized static void addToTask(Activity activity) {
        mActivityStack.remove(activity);
        mActivityStack.add(activity);
    }

    /**
     * 任务栈中activity的数目
     */
    public static int getTaskActivities() {
        return mActivityStack.size();
    }

    /**
     * 堆栈里是否有activity
     */
    public boolean hasActivity(String activityName) {
        // Matches a substring of the list's toString, which includes each activity's class name,
        // so a partial name also matches.
        return mActivityStack.toString().contains(activityName);
    }

    /**
     * 将当前activity从自定义任务栈清除
     */
    public synchronized static void removeFromTask(Activity activity) {
        mActivityStack.remove(activity);
        if (mActivityStack.isEmpty()) {
            if (sEmptyKillApp) {
                quitApp(activity.getApplicationContext());
            } else {
                sEmptyKillApp = true;
            }
        }
    }
	
	public synchronized static void clearTaskExceptMain() {
		// finish does not remove the activity right away; removal happens later in its onDestroy,
		// so the list is not changed during this loop.
		for (Activity activity : mActivityStack) {
			if (!(activity instanceof MainActivity)) {
				activity.finish();
			}
		}
	}

    /**
     * 清除任务栈
     */
    public synchronized static void clearTask() {
        if (!mActivityStack.isEmpty()) {
            // Only when activities exist, so the emptying caused by these finishes skips quitApp
            // once.
            sEmptyKillApp = false;
        }
    	for (Activity activity : mActivityStack) {
            activity.finish();
    	}
    }
    
    /**
     * 清除任务栈中不包含activity实例的其它activity
     */
    public static synchronized void clearTaskExcept(Activity activity) {
        for (Activity itr : mActivityStack) {
            // Compared by identity, not equals.
            if (itr == activity) {
                continue;
            } else {
                itr.finish();
            }
        }
    }
	
	public static void quitApp(Context context) {
	}
	
	public static boolean isAppInForeground() {
		return mLiveActivityNum > 0;
	}

    public static boolean isFirstIn() {
        return sIsFirstIn;
    }

    public static void setFirstIn(boolean mIsFirstIn) {
        sIsFirstIn = mIsFirstIn;
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the long-press of the menu key; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {    // 屏蔽菜单键的长按事件
            return true;
        }
	    
        return super.onKeyDown(keyCode, event);
	}

    /**
     * Call before startActivity so the new activity's onCreate picks the values up.
     */
    public static void setNextPendingTransition(int enterWhenStarting, int exitWhenStarting,
            int enterWhenFinishing, int exitWhenFinishing) {
        nextEnterAnimWhenStarting = enterWhenStarting;
        nextExitAnimWhenStarting = exitWhenStarting;
        nextEnterAnimWhenFinishing = enterWhenFinishing;
        nextExitAnimWhenFinishing = exitWhenFinishing;
    }
    
    // No-op; use setNewPendingTransition instead.
    protected void setPendingTransition(int enterWhenStarting, int exitWhenStarting,
            int enterWhenFinishing, int exitWhenFinishing) {
    }

    // For start-finish Activity, this's behavior is just like startActivity/finishActivity
    // and manage the pending transition of finishChildActivity self. It will overrider the
    // original pending transition if have.
    protected void setNewPendingTransition(int enterWhenStarting, int exitWhenStarting,
            int enterWhenFinishing, int exitWhenFinishing) {
        // Sets this instance's animations directly; set after super.onCreate they take precedence
        // over staged values, and the starting pair only has effect before onAttachedToWindow
        // runs.
        mEnterAnimWhenStarting = enterWhenStarting;
        mExitAnimWhenStarting = exitWhenStarting;
        mEnterAnimWhenFinishing = enterWhenFinishing;
        mExitAnimWhenFinishing = exitWhenFinishing;
    }
    
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Played once the window is attached, then zeroed so a later reattach does not replay it.
        if (mEnterAnimWhenStarting != 0 || mExitAnimWhenStarting != 0) {
            overridePendingTransition(mEnterAnimWhenStarting, mExitAnimWhenStarting);
            mEnterAnimWhenStarting = 0;
            mExitAnimWhenStarting = 0;
        }
        
        windowAttached = true;
    }

	@Override
	public void finish() {
		Utility.hideKeyboard(this);	// finish时尝试隐藏软键盘
        // Set here so isDestroy reports true as soon as finishing starts, before onDestroy runs.
        mIsDestroy = true;
        super.finish();
        
        // overridePendingTransition is called after super.finish so it applies to the closing
        // transition.
        if (mEnterAnimWhenFinishing != 0 || mExitAnimWhenFinishing != 0) {
            overridePendingTransition(mEnterAnimWhenFinishing, mExitAnimWhenFinishing);
            mEnterAnimWhenFinishing = 0;
            mExitAnimWhenFinishing = 0;
        }
	}

	public void exit(){
		// Index loop over the live list; finishing does not shrink it immediately, so every entry
		// is reached, then the push service is stopped.
		for(int i = 0 ; i < mActivityStack.size() ; i++){
			mActivityStack.get(i).finish();
		}
		PushManager.stopWork(getApplicationContext());
	}
	
	public static void addLiveActivityNum() {
		mLiveActivityNum ++;
	}
	
	public static void decLiveActivityNum() {
		mLiveActivityNum --;
	}
	
	public boolean isStop() {
		return mIsStop;
	}

	public boolean isDestroy() {
	    return mIsDestroy;
	}
    
    public void showToast(CharSequence msg) {
        // Null or empty messages are ignored.
        if (!TextUtils.isEmpty(msg)) {
            // One Toast is reused, so rapid calls replace the text instead of queueing several
            // toasts.
            if (toast == null) {
                toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
            }
            toast.show();
        }
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }
    
    @Override
    public void onDetachedFromWindow() {
        // Marking detached stops showLoadingProgress from showing a dialog on a window that is
        // gone.
        hideLoadingProgress();
        windowAttached = false;
        super.onDetachedFromWindow();
    }
    
    public boolean isWindowAttached() {
        return windowAttached;
    }

    /**
     * Show a loading progress
     */
    public void showLoadingProgress() {
        if (windowAttached) {
            if (mLoadingProgress == null) {
                mLoadingProgress = Utility.createProgressDialog(this);
                mLoadingProgress.setCanceledOnTouchOutside(false);
            }
            // Cancelable is reapplied on each show, so setProgressCancelable affects the next show
            // of an existing dialog.
            mLoadingProgress.setCancelable(mProgressCancelable);
            mLoadingProgress.show();
        }
    }
    
    /**
     * Hide the loading progress
     */
    public void hideLoadingProgress() {
        if (mLoadingProgress != null && mLoadingProgress.isShowing()) {
            mLoadingProgress.dismiss();
        }
    }

    /**
     * 设置加载框是否可取消
     */
    protected void setProgressCancelable(boolean isCancelable) {
        mProgressCancelable = isCancelable;
    }
    
    protected boolean isNetConneted() {
        // Shows the not-connected toast when offline, so callers only need to check the result.
        if (Utility.isNetworkConnected(this)) {
            return true;
        }
        else {
            showToast(getString(R.string.network_not_connected));
            return false;
        }
    }

	public void StartActvitiyWithAnim(final Intent intent){
		// Starts only when the window is attached, sliding the new screen in from the bottom with
		// no exit animation.
		if(isWindowAttached()){
			startActivity(intent);
			this.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
		}
	}
	
    /**
	 * 检查权限是否被允许
	 * @return 没有被允许的权限集合
	 */
	public List<String> findDeniedPermissions(String... permissions) {
		// Returns the subset of the given permissions that are not granted.
		return PermissionHelper.getDeniedPermissions(this, permissions);
	}

	/**
	 * 将权限请求结果交给回调处理
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results go to the callback set through setPremissionBack.
		PermissionHelper.handlePermissionResult(this,requestCode,permissions,grantResults,callbackListerner);
	}

	/**
	 * 设置权限请求结果的回调
	 */
	public void setPremissionBack(PremissionCallbackListerner callbackListerner){
		this.callbackListerner=callbackListerner;
	}
}
