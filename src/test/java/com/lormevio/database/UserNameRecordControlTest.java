package com.lormevio.database;

import static org.junit.Assert.assertEquals;

import com.lormevio.data.UserNameRecord;
import com.lormevio.lottery.user.activity.SystemSettingActivity;
import com.lormevio.lottery.user.utils.LoginHelper;
import com.lormevio.testing.Backend;
import com.lormevio.utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The login screen's list of names: one row a name, the latest login first. */
@RunWith(RobolectricTestRunner.class)
public class UserNameRecordControlTest {

	@Before
	public void setUp() throws Exception {
		Backend.resetSingletons(AppConfig.class, DbHelper.class, UserNameRecordControl.class);
	}

	@Test
	public void logoutPutsTheNameOnTopOnceWithoutItsPassword() {
		UserNameRecordControl control = UserNameRecordControl.getInstance(RuntimeEnvironment.getApplication());
		long now = System.currentTimeMillis();
		control.saveRecord(login("bob", "pw1", now - 20000));
		control.saveRecord(login("alice", "pw2", now - 10000));
		control.saveRecord(login("", "pw3", now));

		AppConfig.getInstance(RuntimeEnvironment.getApplication()).setUserName("bob");
		LoginHelper.logout(Robolectric.buildActivity(SystemSettingActivity.class).setup().get(), false);

		ArrayList<UserNameRecord> names = control.getAllRecords();
		assertEquals(2, names.size());
		assertEquals("bob", names.get(0).getUserName());
		assertEquals("", names.get(0).getPassword());
		assertEquals("alice", names.get(1).getUserName());
		assertEquals("pw2", names.get(1).getPassword());
	}

	/** A record as the login screen saves it. */
	private static UserNameRecord login(String name, String password, long time) {
		UserNameRecord record = new UserNameRecord();
		record.setUserName(name);
		record.setPassword(password);
		record.setType(1);
		record.setLoginTime(time);
		return record;
	}
}
