package com.lormevio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lormevio.testing.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** Crash logs: kept on the device up to the limit, sent when due and dropped when accepted. */
@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

	private static final String UPLOAD = "/user/calculate_breakdown_error.go";

	private Thread.UncaughtExceptionHandler original;
	private Application app;
	private File dir;
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		original = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(null);
		Backend.resetSingletons(AppConfig.class, CrashReporter.class, AppInitializer.class);
		app = RuntimeEnvironment.getApplication();
		backend = new Backend().pointAppAt(app);
		dir = new File(app.getFilesDir(), "crash");
		dir.mkdirs();
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(original);
		backend.stop();
	}

	@Test
	public void aCrashIsSavedAndOnlyTheNewestLogsAreKept() throws Exception {
		write("crash_1000000000000.log", "{}");
		write("crash_1000000000001.log", "{}");
		AppConfig.getInstance(app).setUserName("bob");
		CrashReporter.getInstance().init(app).setSaveLocal(true).setMaxLogCount(2).setEnabled(true);

		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("boom"));

		String[] logs = dir.list();
		Arrays.sort(logs);
		assertEquals(2, logs.length);
		assertEquals("crash_1000000000001.log", logs[0]);
		JSONObject record = new JSONObject(read(new File(dir, logs[1])));
		assertEquals("bob", record.getString("userName"));
		assertTrue(record.getString("errorDesc").contains("IllegalStateException: boom"));
	}

	@Test
	public void savedLogsAreSentAtStartAndDroppedWhenAccepted() throws Exception {
		write("crash_1000000000000.log", "{\"errorDesc\":\"a\"}");
		write("crash_1000000000001.log", "{\"errorDesc\":\"b\"}");
		backend.reply(UPLOAD, "<Resp code=\"0\" desc=\"\"/>");

		AppInitializer.getInstance().init(app);

		assertTrue(Backend.runUntil(() -> dir.list().length == 0));
		JSONArray sent = new JSONArray(backend.last(UPLOAD).form.get("errorMsg"));
		assertEquals(2, sent.length());
		assertTrue(AppConfig.getInstance(app).getAppStartPrefs().getLong("last_upload_crash_log_time", 0) > 0);
	}

	private void write(String name, String text) throws Exception {
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			out.write(text.getBytes("utf-8"));
		}
	}

	private static String read(File file) throws Exception {
		return new String(java.nio.file.Files.readAllBytes(file.toPath()), "utf-8");
	}
}
