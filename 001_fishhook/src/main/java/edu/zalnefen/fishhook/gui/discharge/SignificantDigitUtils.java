package edu.zalnefen.fishhook.gui.discharge;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * 
 * Utility class for figuring out the significant digits of a given number and
 * doing arithmetic that respects them.
 * 
 */
public class SignificantDigitUtils {
	/**
	 * Holds static methods only, so it is never instantiated.
	 */
	private SignificantDigitUtils() {
	};

	/**
	 * Will find the number of significant digits in a given number. In general
	 * all digits up to the first non-zero digit are insignificant. Therefore
	 * 0.032 has 2 significant digits, 32 has 2 significant digits, but 32.0
	 * could have 3 or more since we can't tell if the .0 was entered for
	 * significance or just to indicate a decimal should be used so we assume 3
	 * significant digits. Finally numbers like 10 may have from 1 to n
	 * significant digits so we assume n sig digits are entered since the
	 * trailing zeros are being counted.
	 * 
	 * @param number
	 *            the number to inspect for significant digits
	 * @return the number of significant digits
	 */
	public static int getSignificantDigits(String number) {
		int retval = -1;
		int decimalIndex = number.indexOf('.');
		if (decimalIndex == -1) {
			// There is no decimal.
			retval = number.length();
		} else {
			// There is a decimal.
			retval = 0;
			// When every digit before the point is nonzero, all digits count. For example, "32.0"
			// gives 3 and "12.50" gives 4.
			if (number.matches("^[1-9]+\\.\\d+")) {
				retval = number.length() - 1;
			} else {
				// Counts from the first nonzero digit to the end. For example, "0.032" gives 5 - 3
				// = 2. An all-zero string such as "0.00" leaves 0.
				for (int i = 0; i < number.length(); i++) {
					if (number.charAt(i) != '0' && number.charAt(i) != '.') {
						retval = number.length() - i;
						// the decimal point is not a digit: "10.5" gives 3
						if (i < decimalIndex) {
							retval--;
						}
						break;
					}
				}
			}
		}
		return retval;
	}

	public static void main(String[] args) {
		DecimalFormat form = new DecimalFormat("###0.00");

		// Heights run from 0.00 to 2.27. Each printed line compares the float product with the
		// rounded result.
		for (int i = 0; i < 228; i++) {
			float height = i / 100f;
			float width = 1.75f;
			String area = multiply(form.format(height), form.format(width));
			System.out.println(width + "     " + height + "    " + (width * height) + "  ?=  " + area);
		}

		Vector<String> nums = new Vector<String>();
		nums.add("0.024");
		nums.add("0.024");
		nums.add("0.01");
		System.out.println("0.08 ?= " + add(nums));
		System.out.println("1.2 * 2.4 == 2.9 " + multiply("1.2", "2.4"));
		System.out.println("0.002 * 1.2 == 0.002 " + multiply("0.002", "1.2"));
		System.out.println("0.002 * 0.006 == 0.00001 " + multiply("0.002", "0.006"));
		System.out.println("1.912 / 8 (precision set to 4) ==  0.2390 " + divide("1.912", "8", 4));
	}

	/**
	 * Will multiply two numbers together and determine the correct number of
	 * significant digits for the result based on the significant digits of the
	 * operands. The rule of thumb is that the product has as many digits as the
	 * multiplier with the fewest significant digits.
	 * 
	 * @param number1
	 *            the first number
	 * @param number2
	 *            the second number
	 * @return the product
	 */
	public static String multiply(String number1, String number2) {
		int oneSigFig = getSignificantDigits(number1);
		int twoSigFig = getSignificantDigits(number2);
		int sigFigs = Math.min(oneSigFig, twoSigFig);
		BigDecimal one = new BigDecimal(number1);
		BigDecimal two = new BigDecimal(number2);
		// A precision of 0, from an all-zero operand, means unlimited, so the product stays exact.
		// For example, 1.2 × 2.4 = 2.88 rounds HALF_UP to 2.9.
		BigDecimal total = one.multiply(two, new MathContext(sigFigs, RoundingMode.HALF_UP));
		// toString can use exponent form. For example, "32" × "45" = 1440 becomes "1.4E+3".
		return total.toString();
	}
	
	/**
	 * Will divide two numbers together and determine the correct number of
	 * significant digits for the result based on the significant digits of the
	 * operands. The rule of thumb is that the quotient has as many digits as the
	 * operand with the fewest significant digits.
	 * 
	 * @param number1 the first number.
	 * @param number2 the number to divide the first number by.
	 * @return the quotient.
	 */
	public static String divide(String number1, String number2) {
		String retval;
		int oneSigFig = getSignificantDigits(number1);
		int twoSigFig = getSignificantDigits(number2);
		int sigFigs = Math.min(oneSigFig, twoSigFig);
		BigDecimal one = new BigDecimal(number1);
		BigDecimal two = new BigDecimal(number2);
		// This rounds HALF_EVEN, unlike multiply. A zero divisor throws ArithmeticException. So
		// does a non-terminating quotient when the precision is 0.
		BigDecimal total = one.divide(two, new MathContext(sigFigs, RoundingMode.HALF_EVEN));
		retval = total.toPlainString();
		// padding zeros must go after a decimal point, not multiply the value
		if (retval.indexOf('.') == -1 && getSignificantDigits(retval) < sigFigs) {
			retval += ".0";
		}
		// Each zero appended after the point adds one significant digit. A zero quotient, such as
		// "0.0", gains none, so it is not padded.
		while (getSignificantDigits(retval) < sigFigs && total.signum() != 0) {
			retval += "0";
		}
		return retval;
	}

	/**
	 * Will divide two numbers together and determine the correct number of
	 * significant digits for the result based on the given precision. The rule
	 * of thumb is that the quotient has as many digits as the number provided
	 * in the precision parameter.
	 * 
	 * @param number1 the first number.
	 * @param number2 the number to divide the first number by.
	 * @param precision the precision of the quotient. (i.e. 8.123 to precision
	 *        2 is 8.1; to precision 1 would give 8).
	 * @return the quotient.
	 */
	public static String divide(String number1, String number2, int precision) {
		String retval;
		BigDecimal one = new BigDecimal(number1);
		BigDecimal two = new BigDecimal(number2);
		BigDecimal total = one.divide(two, new MathContext(precision, RoundingMode.HALF_EVEN));
		// Example: 1.912 / 8 at precision 4 gives "0.239". That has 3 digits, so the loop below
		// pads it to "0.2390".
		retval = total.toPlainString();
		// padding zeros must go after a decimal point, not multiply the value
		if (retval.indexOf('.') == -1 && getSignificantDigits(retval) < precision) {
			retval += ".0";
		}
		// A zero quotient, such as "0.0", gains no significant digits from zeros, so it is not
		// padded.
		while (getSignificantDigits(retval) < precision && total.signum() != 0) {
			retval += "0";
		}
		return retval;
	}

	/**
	 * Will add a variable number of numbers and determine how many digits there
	 * should be after the decimal. Currently only works if all numbers are
	 * entered with the same number of decimal places.
	 * 
	 * @param numbers
	 *            the numbers to add
	 * @return the sum.
	 */
	public static String add(Collection<String> numbers) {
		Iterator<String> sumIter = numbers.iterator();
		BigDecimal total = BigDecimal.ZERO;
		// Starts at the maximum so that the first number sets the decimal-place count.
		int trailingDigits = Integer.MAX_VALUE;
		while (sumIter.hasNext()) {
			String sNum = sumIter.next();
			BigDecimal num = new BigDecimal(sNum);
			int decimalIndex = sNum.indexOf('.');
			// The decimal places are length - 1 - index of the point. A number with no point gives
			// 0. For example, "0.024" gives 3 and "0.01" gives 2.
			trailingDigits = Math.min(trailingDigits, decimalIndex == -1 ? 0 : sNum.length()
					- (1 + decimalIndex));
			total = total.add(num);
		}

		// DecimalFormat rounds HALF_EVEN. The main() sum of 0.058 to 2 places therefore prints
		// "0.06".
		DecimalFormat form = new DecimalFormat("0.0");
		form.setMinimumFractionDigits(trailingDigits);
		form.setMaximumFractionDigits(trailingDigits);
		return form.format(total);
	}

}
