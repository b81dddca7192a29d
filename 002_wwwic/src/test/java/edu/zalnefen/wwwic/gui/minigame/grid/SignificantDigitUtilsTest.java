/*
 * Checks the significant digits that divide returns. The count comes from the operands, or from
 * the third argument when one is given.
 */
package edu.zalnefen.wwwic.gui.minigame.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class SignificantDigitUtilsTest {
	@Test
	void aWholeQuotientKeepsItsValue() {
		assertEquals("2.0", SignificantDigitUtils.divide("8.0", "4.0"));
		// 10.0 and 5.00 both have three significant digits, so 2 gets two zeros.
		assertEquals("2.00", SignificantDigitUtils.divide("10.0", "5.00"));
		assertEquals("2.0", SignificantDigitUtils.divide("8", "4", 2));
	}

	@Test
	void aZeroQuotientStopsPadding() {
		// A zero quotient must still return 0.0 within five seconds.
		assertEquals("0.0", assertTimeoutPreemptively(Duration.ofSeconds(5),
				() -> SignificantDigitUtils.divide("0", "4", 2)));
	}
}
