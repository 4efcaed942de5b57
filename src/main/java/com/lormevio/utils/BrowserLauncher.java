/*
 * Opens a URL in an installed browser chosen by a fixed package ranking, falling back to an
 * implicit view intent. open takes the head of the list that queryBrowsers builds, sorted by
 * ascending rank. It launches that browser explicitly only if its package appears in the ranking
 * table; otherwise launch gets no browser and the system resolves the intent. launch reports every
 * failure as a short Toast rather than throwing.
 */
package com.lormevio.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BrowserLauncher {
	/**
	 * The lower value wins. The 9999 entry keeps that package last among ranked ones, yet still
	 * below the 10000 cutoff in open.
	 */
	private static final HashMap<String, Integer> browserPriorities = new HashMap<String, Integer>();

	static {
		// 数字越小，优先级越高
		browserPriorities.put("com.tencent.mtt", 1);
		browserPriorities.put("com.UCMobile", 2);
		browserPriorities.put("com.qihoo.browser", 3);
		browserPriorities.put("sogou.mobile.explorer", 4);
		browserPriorities.put("org.mozilla.firefox", 5);
		browserPriorities.put("com.android.chrome", 6);
		browserPriorities.put("com.oupeng.mini.android", 7);
		browserPriorities.put("com.baidu.browser.apps", 8);
		browserPriorities.put("com.ijinshan.browser_fast", 9);
		browserPriorities.put("com.taobao.taobao", 10);
		browserPriorities.put("com.tmall.wireless", 11);
		// 系统浏览器放在最后
		browserPriorities.put("com.android.browser", 9999);
	}

	public static void open(Context context, String url) {
		if (context == null || TextUtils.isEmpty(url)) {
			return;
		}
		Context c = context.getApplicationContext();
		List<BrowserInfo> browserList = queryBrowsers(c);
		if (browserList != null && !browserList.isEmpty()) {
			// 首选直接为第一个
			final BrowserInfo first = browserList.get(0);
			// Example: if rank-6 and rank-9999 packages are installed, the rank-6 one opens. If
			// only unranked packages resolve, all of them hold 10000 and the default path runs.
			if (first != null && first.getPriority() < 10000) {
				launch(c, url, first);
				return;
			}
		}
		openWithDefault(c, url);
	}

	/**
	 * 查询可打开http链接的浏览器，并按优先级排序
	 * */
	private static List<BrowserInfo> queryBrowsers(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setDataAndType(Uri.parse("http://"), null);
		List<ResolveInfo> resolveInfoList = context.getPackageManager()
				.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
		List<BrowserInfo> browserList = new ArrayList<BrowserInfo>();
		int priority;
		Integer intRef;
		BrowserInfo browserInfo;
		for (ResolveInfo info : resolveInfoList) {
			ActivityInfo activityInfo = info.activityInfo;
			intRef = browserPriorities.get(activityInfo.packageName);
			// 10000 sorts after every table entry and fails the < 10000 test in open.
			priority = intRef == null ? 10000 : intRef.intValue();

			browserInfo = new BrowserInfo();
			browserInfo.setPriority(priority);
			browserInfo.setClassName(activityInfo.name);
			browserInfo.setPackageName(activityInfo.packageName);
			Log.e("TAG", browserInfo.toString());
			browserList.add(browserInfo);
		}
		// The sort is stable, so entries with equal ranks, such as several unranked apps, keep the
		// package manager's order.
		Collections.sort(browserList);
		return browserList;
	}

	/**
	 * 使用设置的默认浏览器
	 */
	private static void openWithDefault(Context context, String url) {
		launch(context, url, null);
	}

	/**
	 * 启动浏览器打开url
	 */
	private static void launch(Context context, String url, BrowserInfo browser) {
		try {
			// Accepts both plain URLs and intent: URIs. A malformed string throws
			// URISyntaxException, which the generic catch handles.
			Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			// Drops any target named by the URI itself, so only the browser picked here or the
			// system resolver decides who opens it.
			intent.setComponent(null);
			intent.setSelector(null);
			if (browser != null) {
				final String pkg = browser.getPackageName(), cn = browser
						.getClassName();
				if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(cn)) {
					intent.setClassName(pkg, cn);
				}
			}
			// Required because the context is the application context, not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "抱歉，未找到浏览器", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			// Any other failure, such as a SecurityException, gets its own Toast; nothing
			// propagates to the caller.
			Toast.makeText(context, "抱歉，调用浏览器异常",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 单个浏览器封装类
	 */
	private static final class BrowserInfo implements Comparable {
		private int priority;

		private String className;
		private String packageName;

		@Override
		public int compareTo(Object another) {
			// This is a raw Comparable, so comparing against anything other than a BrowserInfo
			// throws ClassCastException.
			return comparePriority((BrowserInfo) another);
		}

		private int getPriority() {
			return priority;
		}

		private void setPriority(int priority) {
			this.priority = priority;
		}

		private String getClassName() {
			return className;
		}

		private void setClassName(String className) {
			this.className = className;
		}

		private String getPackageName() {
			return packageName;
		}

		private void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		@Override
		public String toString() {
			return "BrowserInfo{orderPriority=" + priority + ", className='"
					+ className + '\'' + ", packageName='" + packageName + '\''
					+ '}';
		}

		/**
		 * Orders by rank only, using explicit comparisons that return -1, 0 or 1; the package and
		 * class names never affect the order.
		 */
		public int comparePriority(BrowserInfo bi) {//比较优先级
			int i = bi.getPriority();
			if (priority < i) {
				return -1;
			} else if (priority > i) {
				return 1;
			} else {
				return 0;
			}
		}
	}
}
