package com.lormevio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lormevio.testing.Backend;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Crash logs: sent when due and dropped when accepted. */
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
}
