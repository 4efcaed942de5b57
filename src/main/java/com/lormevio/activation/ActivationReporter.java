/*
 * Writes device and app details to files in the app's private storage, zips them and posts them to
 * the log upload URL. recordActivation writes a one-line record to "<imei>;activate" and uploads
 * it at once on the calling thread. appendLog keeps a running log named after the IMEI and, once
 * it passes 512000 bytes, starts a background thread that calls uploadLogs. upload zips a file,
 * posts the zip, and deletes the files only when the server's "code" header reports success. All
 * state is static: each recordActivation or appendLog call overwrites activationFileName, and
 * logUploadPending stops appendLog from starting a second log upload while one is pending.
 */
package com.lormevio.activation;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lormevio.utils.Utility;
import com.lormevio.utils.WebUrls;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@Deprecated
public class ActivationReporter {

	/**
	 * Name of the file the last recordActivation or appendLog call wrote; uploadLogs falls back to
	 * the IMEI when it is empty.
	 */
	private static String activationFileName;
	private static final String serverUrl = WebUrls.logUploadUrl;
	/**
	 * recordActivation sets this on every call, appendLog only while it is still null; the upload
	 * threads read it to reach files and preferences without holding an Activity.
	 */
	private static Context appContext;
	/**
	 * Set by appendLog before it starts an upload thread, and cleared by upload's finally block
	 * for log uploads or by uploadLogs when there is no file; volatile so a value written on an
	 * upload thread is seen by the next appendLog caller.
	 */
	private static volatile boolean logUploadPending;

	/**
	 * The "Userinfo" preferences, opened lazily by either entry point; upload writes the
	 * activation flag through prefsEditor after a successful activation upload.
	 */
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor prefsEditor;

	private static ArrayList<String> blacklistedDeviceIds = new ArrayList<String>();

	static {
		blacklistedDeviceIds.add("352273017386340");
		blacklistedDeviceIds.add("0");
		blacklistedDeviceIds.add("004999010640000");
		blacklistedDeviceIds.add("000000000000000");
		blacklistedDeviceIds.add("A000004033AF5E");
		blacklistedDeviceIds.add("00000000");
		blacklistedDeviceIds.add("111111111111111");
		blacklistedDeviceIds.add("A0000045780396");
		blacklistedDeviceIds.add("356405050174847");
		blacklistedDeviceIds.add("863427029837797");
	}

	/**
	 * Builds one semicolon-separated activation line, writes it to a fresh private file and
	 * uploads it synchronously; a null context does nothing.
	 */
	public static void recordActivation(Context context) {
		if (context == null)
			return;
		// The application context replaces any earlier one on every call, whereas appendLog keeps
		// the first it stores.
		appContext = context.getApplicationContext();
		// Both fields are checked so that a half-set pair is rebuilt together.
		if (prefs == null || prefsEditor == null) {
			prefs = appContext.getSharedPreferences("Userinfo", Context.MODE_PRIVATE);
			prefsEditor = prefs.edit();
		}
		// getNetworkType returns null for connection types it does not name, such as a mobile
		// subtype outside its switch; "exception" fills that field so the column count stays
		// fixed.
		String network = getNetworkType(appContext);
		if (network == null) {
			network = "exception";
		}
		String device_id = Utility.getImei(appContext);
		// The file name uses the IMEI value even when it is empty, in which case the name is just
		// ";activate"; only the device id column below falls back to DeviceInfo.
		activationFileName = device_id + ";activate";
		OutputStream outputStream = null;
		try {
			// MODE_PRIVATE truncates any earlier activation file, so each call leaves a single
			// record.
			outputStream = appContext.openFileOutput(activationFileName, Context.MODE_PRIVATE);
			String versionCode = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
			// The line has eleven ';'-separated fields,
			// versionName;BRAND;DEVICE;MODEL;PRODUCT;SDK_INT;RELEASE;id;network;source;millis,
			// ended by CRLF.
			StringBuilder sendString = new StringBuilder();
			sendString.append(versionCode);
			sendString.append(";");
			sendString.append(Build.BRAND);
			sendString.append(";");
			sendString.append(Build.DEVICE);
			sendString.append(";");
			sendString.append(Build.MODEL);
			sendString.append(";");
			sendString.append(Build.PRODUCT);
			sendString.append(";");
			sendString.append(Build.VERSION.SDK_INT);
			sendString.append(";");
			sendString.append(Build.VERSION.RELEASE);
			sendString.append(";");
			if (!TextUtils.isEmpty(device_id)) {
				sendString.append(device_id);
			} else {
				sendString.append(DeviceInfo.getDeviceId(appContext));
			}
			sendString.append(";");
			sendString.append(network);
			sendString.append(";");
			// If the package lookup fails, the source field stays empty but its separator is still
			// written; a missing meta-data bundle instead throws to the outer catch, leaving the
			// file empty and skipping the upload.
			try {
				sendString.append(appContext.getPackageManager().getApplicationInfo(
						appContext.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("SOURCE") + "");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			sendString.append(";");
			sendString.append(System.currentTimeMillis());
			sendString.append("\r\n");
			outputStream.write(sendString.toString().getBytes());
			outputStream.flush();
			// The stream is closed before upload so zipFile reads the complete record; the close
			// in finally then has no further effect.
			outputStream.close();
			// postActivation true makes upload set the activation preference on success and leave
			// logUploadPending untouched.
			upload(appContext, activationFileName, true);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != outputStream) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Appends a log line; a new file first gets a header line of the form
	 * [version];[brand];[device];[model];[product];[sdk_int];[release];[brand];[device_id];[network_info];[source];[timestamp]
	 */
	public synchronized static void appendLog(Context context, String data, String activity) {
		// An existing appContext is kept and the argument is only used when none is stored yet;
		// with neither, the call does nothing.
		if (appContext == null) {
			if (context == null) {
				return;
			}
			appContext = context.getApplicationContext();
		}
		if (prefs == null || prefsEditor == null) {
			prefs = appContext.getSharedPreferences("Userinfo", Context.MODE_PRIVATE);
			prefsEditor = prefs.edit();
		}
		String networkType = getNetworkType(appContext);
		if (networkType == null) {
			networkType = "exception";
		}
		String device_id = Utility.getImei(appContext);
		activationFileName = device_id;
		// The first call for a file writes the header before the data line; later calls take the
		// append branch.
		if (!fileExists(appContext, activationFileName)) {
			OutputStream outputStream = null;
			try {
				outputStream = appContext.openFileOutput(activationFileName, Context.MODE_PRIVATE);
				String versionCode = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
				outputStream.write(versionCode.getBytes());
				outputStream.write(";".getBytes());
				outputStream.write(Build.BRAND.getBytes());
				outputStream.write(";".getBytes());
				outputStream.write(Build.DEVICE.getBytes());
				outputStream.write(";".getBytes());
				outputStream.write(Build.MODEL.getBytes());
				outputStream.write(";".getBytes());
				outputStream.write(Build.PRODUCT.getBytes());
				outputStream.write(";".getBytes());
				outputStream.write(String.valueOf(Build.VERSION.SDK_INT).getBytes());
				outputStream.write(";".getBytes());
				outputStream.write(Build.VERSION.RELEASE.getBytes());
				outputStream.write(";".getBytes());
				outputStream.write(Build.BRAND.getBytes());
				outputStream.write(";".getBytes());
				outputStream.write(device_id.getBytes());
				outputStream.write(";".getBytes());
				outputStream.write(networkType.getBytes());
				// The ';' before the source is part of the same write, so a failed package lookup
				// drops both and the header has one field fewer.
				try {
					outputStream.write((";" + appContext.getPackageManager().getApplicationInfo(
							appContext.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("SOURCE")).getBytes());
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				outputStream.write(";".getBytes());
				outputStream.write(String.valueOf(System.currentTimeMillis()).getBytes());
				outputStream.write("\r\n".getBytes());
				// Each data line is data;activity;millis then CRLF; a null data or activity throws
				// here and the catch below leaves the new file with only its header.
				outputStream.write(data.getBytes());
				outputStream.write(";".getBytes());
				outputStream.write(activity.getBytes());
				outputStream.write(";".getBytes());
				outputStream.write(String.valueOf(System.currentTimeMillis()).getBytes());
				outputStream.write("\r\n".getBytes());
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (null != outputStream) {
						outputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} else {
			OutputStream outputStream = null;
			try {
				// The method is synchronized on the class, and upload zips and measures under the
				// same lock, so no line is added while a zip is being built.
				outputStream = appContext.openFileOutput(activationFileName, Context.MODE_APPEND);
				// A null data or activity skips the write but still runs the size check below.
				if (activity != null && data != null) {
					outputStream.write(data.getBytes());
					outputStream.write(";".getBytes());
					outputStream.write(activity.getBytes());
					outputStream.write(";".getBytes());
					outputStream.write(String.valueOf(System.currentTimeMillis()).getBytes());
					outputStream.write("\r\n".getBytes());
				}
				// 500 * 1024 = 512000 bytes: a file of 512001 bytes starts an upload, one of
				// exactly 512000 does not, and the -1 returned for a missing file never passes.
				if (fileSize(appContext, activationFileName) > 500 * 1024 && !logUploadPending) {
					logUploadPending = true;
					Thread thread = new Thread() {
						@Override
						public void run() {
							// Falls back to the captured context argument if appContext is null
							// when the thread runs.
							if (appContext == null) {
								appContext = context.getApplicationContext();
							}
							// uploadLogs starts its own upload thread, so this thread ends right
							// after.
							uploadLogs();
						}
					};
					thread.start();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (null != outputStream) {
						outputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Matches the name exactly against context.fileList(), the app's private files; a null name or
	 * context gives false.
	 */
	private static boolean fileExists(Context context, String filename) {
		if (filename == null || context == null) {
			return false;
		}
		String[] files = context.fileList();
		for (int i = 0; i < files.length; i++) {
			if (filename.equals(files[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Writes "<filename>.zip" holding a single entry named filename, copied in 1024-byte chunks; a
	 * missing source leaves no zip, and errors are printed and not rethrown, so callers learn of a
	 * failure only from the missing zip.
	 */
	private static void zipFile(Context context, String filename) throws Exception {
		try {
			if (fileExists(context, filename)) {
				FileInputStream is = context.openFileInput(filename);
				BufferedInputStream bis = new BufferedInputStream(is);
				byte[] buffer = new byte[1024];
				// MODE_PRIVATE overwrites any zip left by an earlier failed upload.
				FileOutputStream fos = context.getApplicationContext().openFileOutput(filename + ".zip", Context.MODE_PRIVATE);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				ZipOutputStream zos = new ZipOutputStream(bos);
				ZipEntry ze = new ZipEntry(filename);
				zos.putNextEntry(ze);
				int cnt;
				while ((cnt = bis.read(buffer)) != -1) {
					zos.write(buffer, 0, cnt);
					zos.flush();
				}
				bis.close();
				// Closing the ZipOutputStream finishes the entry and closes the buffered and file
				// streams beneath it.
				zos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the path from getFilesDir(), where openFileOutput writes, and returns the length in
	 * bytes, or -1 when fileList() does not list the file.
	 */
	private static long fileSize(Context context, String filename) {
		if (fileExists(context, filename)) {
			File file = new File(context.getFilesDir().getAbsolutePath() + "/" + filename);
			return file.length();
		}
		return -1;
	}

	/**
	 * Takes the file name from the IMEI when no call has set it yet, then uploads on a
	 * background-priority thread named "ThreadLog"; with no file to send it clears
	 * logUploadPending itself, because upload's finally would not run.
	 */
	public static void uploadLogs() {
		try {
			if (TextUtils.isEmpty(activationFileName)) {
				activationFileName = Utility.getImei(appContext);
			}
			if (fileExists(appContext, activationFileName)) {
				Thread thw = new Thread() {
					@Override
					public void run() {
						super.run();
						Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
						upload(appContext, activationFileName, false);
					}
				};
				thw.setName("ThreadLog");
				thw.start();
			} else {
				logUploadPending = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Zips filename, posts the zip bytes as the request body, and on a "code" header containing
	 * "success" deletes the zip and possibly the source; postActivation chooses between marking
	 * activation in preferences and clearing logUploadPending.
	 */
	private static void upload(Context context, String filename, boolean postActivation) {
		long zippedSize = -1;
		try {
			// Zipping and measuring share the class lock with appendLog, so zippedSize is the
			// exact size of what went into the zip.
			synchronized (ActivationReporter.class) {
				zipFile(context, filename);
				// This measures the source file, not the zip; after the upload it shows whether
				// lines were appended in the meantime.
				zippedSize = fileSize(context, filename);
			}
		} catch (Exception e) {
		}
		HttpURLConnection httpurlconnection = null;
		try {
			URL url = new URL(serverUrl);
			String boundary = "*****";

			httpurlconnection = (HttpURLConnection) url.openConnection();
			httpurlconnection.setDoInput(true);
			httpurlconnection.setDoOutput(true);
			httpurlconnection.setUseCaches(false);
			httpurlconnection.setRequestMethod("POST");
			httpurlconnection.setRequestProperty("Connection", "Kepp-Alive");
			httpurlconnection.setRequestProperty("Charset", "utf-8");
			// The body written below is the zip's raw bytes, and the file name travels in this
			// "filename" request header.
			httpurlconnection.setRequestProperty("filename", filename);
			httpurlconnection.setRequestProperty("Content-type", "multipart/form-data;boundary=" + boundary);

			DataOutputStream dataOutputStream = new DataOutputStream(httpurlconnection.getOutputStream());
			if (context == null) {
				return;
			}
			// Without a zip, as after a zipFile failure, nothing is sent and no file is deleted.
			if (fileExists(context, filename + ".zip")) {
				FileInputStream fileinputstream = context.openFileInput(filename + ".zip");
				int bufferSize = 4096;
				byte[] buffer = new byte[bufferSize];
				int length = -1;
				while ((length = fileinputstream.read(buffer)) != -1) {
					dataOutputStream.write(buffer, 0, length);
				}
				fileinputstream.close();
				dataOutputStream.flush();
				// Reading a response header completes the request; the server's result comes in a
				// "code" header, and a missing header makes contains throw, which the catch below
				// absorbs so no file is deleted.
				String code = httpurlconnection.getHeaderField("code");
				if (code.contains("success")) {
					synchronized (ActivationReporter.class) {
						// Example: the zip held a 600000-byte log; if appendLog added a 40-byte
						// line during the upload, the size is now 600040, so the raw file is kept
						// and zipped again next time; only an unchanged file is deleted.
						if (fileSize(context, filename) == zippedSize) {
							context.deleteFile(filename);
						}
					}
					// The zip is deleted on success whatever happened to the raw file.
					context.deleteFile(filename + ".zip");
					if (postActivation) {
						// prefsEditor was set by recordActivation, the only caller that passes
						// postActivation true.
						prefsEditor.putBoolean("ACTIVIATE", true);
						prefsEditor.commit();
					}
				}
				dataOutputStream.close();
			}
		} catch (Exception e) {
		} finally {
			if (httpurlconnection != null) {
				httpurlconnection.disconnect();
			}
			// Only log uploads clear logUploadPending, so an activation upload leaves the flag as
			// it found it.
			if (!postActivation) {
				logUploadPending = false;
			}
		}
	}

	/**
	 * Maps the active network to a label: "wifi", a name for six listed mobile subtypes, or
	 * "outofnetwork" when there is no active network; any other type or subtype yields null.
	 */
	private static String getNetworkType(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, which leads to
		// "outofnetwork".
		NetworkInfo net = connectivityManager.getActiveNetworkInfo();
		String type = null;
		if (net != null) {
			int netType = net.getType();
			int netSubType = net.getSubtype();
			switch (netType) {
			case ConnectivityManager.TYPE_WIFI:
				type = "wifi";
				break;
			case ConnectivityManager.TYPE_MOBILE:
				switch (netSubType) {
				case TelephonyManager.NETWORK_TYPE_CDMA:
					type = "CDMA";
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE:
					type = "EDGE";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					type = "EVDO_0";
					break;
				case TelephonyManager.NETWORK_TYPE_GPRS:
					type = "GPRS";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					type = "LTE";
					break;
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					type = "UNKOWN";
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		} else {
			type = "outofnetwork";
		}
		return type;
	}
}
