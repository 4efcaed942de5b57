package com.lormevio.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lormevio.lottery.R;
import com.lormevio.lottery.user.request.UserInfoRequest;
import com.lormevio.testing.Backend;
import com.lormevio.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The common handling of every form request: the session codes. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

	private static final String USER = "/user/mlotteryNew.go";

	private Application app;
	private AppConfig config;
	private Backend backend;
	private final List<Message> got = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			got.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() throws Exception {
		Backend.resetSingletons(AppConfig.class);
		app = RuntimeEnvironment.getApplication();
		backend = new Backend().pointAppAt(app);
		config = AppConfig.getInstance(app);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void anEndedSessionClearsTheTokenAndAsksForLoginAgain() throws Exception {
		config.saveAtlCredentials("tok-1", "app-7");
		backend.reply(USER, "<Resp code=\"9008\" desc=\"busy\"/>");
		final UserInfoRequest other = new UserInfoRequest(app, handler, config.getMLotteryUrl());
		other.start();
		assertTrue(Backend.runUntil(() -> backend.last(USER) != null && !other.isRunning()));
		assertTrue(got.isEmpty());
		assertEquals("tok-1", config.getAtlToken());

		backend.reply(USER, "<Resp code=\"9003\" desc=\"账号在别处登录\"/>");
		new UserInfoRequest(app, handler, config.getMLotteryUrl()).start();
		assertEquals("账号在别处登录", await(10000).obj);
		assertEquals("", config.getAtlToken());
		assertEquals("", config.getAtlAppId());

		config.saveAtlCredentials("tok-2", "app-7");
		got.clear();
		backend.reply(USER, "<Resp code=\"1\" desc=\"用户未登录\"/>");
		new UserInfoRequest(app, handler, config.getMLotteryUrl()).start();
		assertEquals(app.getString(R.string.login_again), await(10000).obj);
		assertEquals("", config.getAtlToken());
	}

	private Message await(final int what) throws Exception {
		final Message[] found = new Message[1];
		assertTrue("no message " + what, Backend.runUntil(() -> {
			for (Message m : got) {
				if (m.what == what) {
					found[0] = m;
					return true;
				}
			}
			return false;
		}));
		return found[0];
	}
}
