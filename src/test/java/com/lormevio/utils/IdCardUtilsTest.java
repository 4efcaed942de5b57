package com.lormevio.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The identity-card check that the binding screen runs before it sends a number. */
@RunWith(RobolectricTestRunner.class)
public class IdCardUtilsTest {

	@Test
	public void eighteenDigitNumberMustCarryItsCheckCharacter() {
		assertTrue(IdCardUtils.isValid("11010519491231002X"));
		assertTrue(IdCardUtils.isValid("440524188001010014"));
		assertFalse(IdCardUtils.isValid("110105194912310021"));
		assertFalse(IdCardUtils.isValid("1101051949123100"));
	}

	@Test
	public void fifteenDigitNumberIsUpgradedAndAccepted() {
		assertTrue(IdCardUtils.isValid("110105491231002"));
		assertFalse(IdCardUtils.isValid("11010549123100A"));
	}
}
