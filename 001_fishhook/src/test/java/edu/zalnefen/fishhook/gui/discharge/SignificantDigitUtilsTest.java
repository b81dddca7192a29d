/*
 * Calls the static SignificantDigitUtils methods with decimal strings and checks digit counts and
 * rounded results.
 */
package edu.zalnefen.fishhook.gui.discharge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The significant-digit rules the worksheet's answers are checked by.
 */
class SignificantDigitUtilsTest {

	@Test
	void aZeroInsideTheWholePartCountsAndThePointDoesNot() {
		// Leading zeros do not count and the point is skipped: "10.5" has 3, "0.032" has 2.
		assertEquals(3, SignificantDigitUtils.getSignificantDigits("10.5"));
		assertEquals(2, SignificantDigitUtils.getSignificantDigits("0.032"));
		assertEquals(2, SignificantDigitUtils.getSignificantDigits("32"));
		// So an area total of 10.5 keeps three digits in the discharge.
		assertEquals("2.52", SignificantDigitUtils.multiply("10.5", "0.240"));
	}

	@Test
	void aSumKeepsTheFewestDecimalPlacesAndAWholeNumberHasNone() {
		assertEquals("0.06", SignificantDigitUtils.add(Arrays.asList("0.024", "0.024", "0.01")));
		assertEquals("15", SignificantDigitUtils.add(Arrays.asList("12", "3.25")));
	}

	@Test
	void aZeroQuotientIsPaddedOnceAndTheCallReturns() {
		// assertTimeoutPreemptively runs the call on another thread and fails after five seconds,
		// so a call that never returns fails the test instead of hanging it.
		assertEquals("0.0", assertTimeoutPreemptively(Duration.ofSeconds(5),
				() -> SignificantDigitUtils.divide("0", "8", 2)));
	}
}
