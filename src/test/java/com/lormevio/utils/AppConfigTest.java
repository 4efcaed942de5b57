package com.lormevio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lormevio.lottery.user.request.UserInfoRequest;
import com.lormevio.net.AppStartConfigRequest;
import com.lormevio.net.CachedHttpTask;
import com.lormevio.net.LotteryQsBsRequest;
import com.lormevio.security.crypto.StringEncryptor;
import com.lormevio.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The back end's address: the start request moves the app to the domains the server sends
 * (encrypted), and sends the listed interfaces to their own domain unless a developer pinned one.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

	private static final String USER = "/user/mlotteryNew.go";
	private static final String LIMITS = "/trade/get_qs_bs_diffent.go";

	private Application app;
	private Backend start;
	private Backend site;
	private Backend api;

	@Before
	public void setUp() throws Exception {
		Backend.resetSingletons(AppConfig.class);
		app = RuntimeEnvironment.getApplication();
		start = new Backend().pointAppAt(app);
		site = new Backend().reply(USER, "<Resp code=\"0\"/>").reply(LIMITS, "<Resp code=\"0\"/>");
		api = new Backend().reply(USER, "<Resp code=\"0\"/>");
	}

	@After
	public void tearDown() {
		start.stop();
		site.stop();
		api.stop();
	}

	@Test
	public void theStartRequestMovesTheAppToTheDomainsTheServerSends() throws Exception {
		String dataHost = site.url().substring("http://".length());
		start.reply("/caipiao/android-site.xml", "<Resp code=\"0\" desc=\"\">"
				+ "<site nomal_site=\"" + StringEncryptor.encrypt(site.url()) + "\" data_site=\""
				+ StringEncryptor.encrypt(dataHost) + "\"/>"
				+ "<api_site site=\"" + StringEncryptor.encrypt(api.url()) + "\" content_api=\"" + USER + "\"/></Resp>");

		AppStartConfigRequest request = new AppStartConfigRequest(app, null, start.url() + "/caipiao/android-site.xml");
		request.execute();
		assertTrue(Backend.runUntil(() -> start.requests().size() > 0 && !request.isRunning()));

		AppConfig config = AppConfig.getInstance(app);
		assertEquals(site.url(), config.resolveDomain());
		assertEquals("http://" + dataHost, config.resolveDataDomain());
		assertNotNull(sendTo(site, LIMITS, new LotteryQsBsRequest(app, null, config.getQsBsDiffUrl(),
				new HashMap<String, String>())));
		assertNotNull(sendTo(api, USER, new UserInfoRequest(app, null, config.getMLotteryUrl())));

		// A domain pinned on the debug screen takes every interface.
		config.getUserPrefs().edit().putString("NOT_CHANGE_DOMAIN", "NOT_CHANGE_DOMAIN").commit();
		assertNotNull(sendTo(site, USER, new UserInfoRequest(app, null, config.getMLotteryUrl())));
	}

	private Backend.Request sendTo(final Backend backend, String path, final CachedHttpTask request)
			throws Exception {
		final int before = backend.requests().size();
		request.startRequest();
		Backend.runUntil(() -> backend.requests().size() > before && !request.isRunning());
		return backend.last(path);
	}
}
