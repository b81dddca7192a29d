package edu.zalnefen.wwwic.gui.minigame.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SignificantDigitUtilsTest {
	@Test
	void aWholeQuotientKeepsItsValue() {
		assertEquals("2.0", SignificantDigitUtils.divide("8.0", "4.0"));
		assertEquals("2.00", SignificantDigitUtils.divide("10.0", "5.00"));
		assertEquals("2.0", SignificantDigitUtils.divide("8", "4", 2));
	}
}
