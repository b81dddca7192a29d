/*
 * String-based arithmetic that rounds results by significant-digit rules, with
 * getSignificantDigits as the counter the other methods use. multiply and the two-argument divide
 * keep the smaller digit count of their inputs, the three-argument divide takes a fixed count, and
 * add keeps the fewest decimal places. Results come back as strings, and main prints sample cases.
 */
package edu.zalnefen.wwwic.gui.minigame.grid;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * This Class provides arithmetic on numbers that respects their significant digits
 *
 */
public class SignificantDigitUtils {
	private SignificantDigitUtils(){
		
	}
	/**
	 * Gets number of significant digits
	 * 
	 * eg:
	 * 1.230 returns 4
	 * @param number
	 * @return
	 */
	public static int getSignificantDigits(String number){
		int retval = -1;
		// Without a point every character counts, so "100" gives 3. With a point, counting starts
		// at the first character that is neither '0' nor '.', so "0.024" gives 5-3=2 and "10.5"
		// gives 4-0 less the point, which is 3. "0.00" has no such character and gives 0.
		int decimalIndex = number.indexOf('.');
		if(decimalIndex == -1){
			retval = number.length();		
		}else{
			retval = 0;
			if(number.matches("^[1-9]+\\.\\d+")){
				retval = number.length()-1;
			}else{
				for(int i = 0;i<number.length();i++){
					if(number.charAt(i)!='0'&&number.charAt(i)!='.'){
						retval = number.length()-i;
						// the decimal point is not a digit
						if(i<decimalIndex){
							retval--;
						}
						break;
					}						
				}
			}
		}
		return retval;
	}
	public static void main(String[] args){
		Vector<String > nums = new Vector<String>();
		nums.add("0.024");
		nums.add("0.024");
		nums.add("0.01");
		System.out.println("0.08 ?= "+add(nums));
		System.out.println("1.2 * 2.4 == 2.9 "+multiply("1.2","2.4"));
		System.out.println("0.002 * 1.2 == 0.002 "+multiply("0.002","1.2"));
		System.out.println("0.002 * 0.006 == 0.00001 "+multiply("0.002","0.006"));
		System.out.println("1.912 / 8 (precision set to 4) ==  0.2390 "+divide("1.912","8",4));
	}
	
	/**
	 * The product is rounded half-even to the smaller count, e.g. 1.2 * 2.4 = 2.88 at 2 digits
	 * gives 2.9.
	 */
	public static String multiply(String number1, String number2){
		int oneSigFig = getSignificantDigits(number1);
		int twoSigFig = getSignificantDigits(number2);
		int sigFigs = Integer.min(oneSigFig,twoSigFig);
		BigDecimal one = new BigDecimal(number1);
		BigDecimal two = new BigDecimal(number2);
		BigDecimal total = one.multiply(two, new MathContext(sigFigs,RoundingMode.HALF_EVEN));
		return total.toString();
	}
	/**
	 * For example, 1.912 / 8 keeps 1 digit, so 0.239 becomes 0.2. With 6.0 / 2.0, 2 digits are
	 * kept and the quotient 3 is padded to "3.0".
	 */
	public static String divide(String number1, String number2){
		int oneSigFig = getSignificantDigits(number1);
		int twoSigFig = getSignificantDigits(number2);
		int sigFigs = Integer.min(oneSigFig,twoSigFig);
		BigDecimal one = new BigDecimal(number1);
		BigDecimal two = new BigDecimal(number2);
		// Same digit rule as multiply; the plain string is then padded with zeros until it shows
		// that many digits. A zero quotient never shows a digit, so it is not padded.
		BigDecimal total = one.divide(two, new MathContext(sigFigs,RoundingMode.HALF_EVEN));
		String retval = total.toPlainString();
		// padding zeros must go after a decimal point, not multiply the value
		if(retval.indexOf('.') == -1 && getSignificantDigits(retval)<sigFigs){
			retval+=".0";
		}
		while(total.signum()!=0 && getSignificantDigits(retval)<sigFigs){
			retval+="0";
		}
		return retval;
	}
	/**
	 * Traced with main's case: 1.912 / 8 at 4 digits is 0.239, which shows only 3 digits, so one
	 * zero is added to give "0.2390".
	 */
	public static String divide(String number1, String number2, int precision){
		BigDecimal one = new BigDecimal(number1);
		BigDecimal two = new BigDecimal(number2);
		BigDecimal total = one.divide(two, new MathContext(precision,RoundingMode.HALF_EVEN));
		String retval = total.toPlainString();
		if(retval.indexOf('.') == -1 && getSignificantDigits(retval)<precision){
			retval+=".0";
		}
		while(total.signum()!=0 && getSignificantDigits(retval)<precision){
			retval+="0";
		}
		return retval;
	}
	/**
	 * The sum keeps the fewest digits after the point among the inputs. For example, 0.024 + 0.024
	 * + 0.01 = 0.058 rounds at 2 places to "0.06", and any whole-number input forces 0 places.
	 */
	public static String add(Collection<String> numbers){
		Iterator<String> sumIter = numbers.iterator();
		BigDecimal total = BigDecimal.ZERO;
		int trailingDigits = Integer.MAX_VALUE;
		while(sumIter.hasNext()){
			String sNum = sumIter.next();
			BigDecimal num = new BigDecimal(sNum);
			int decimalIndex = sNum.indexOf('.');
			int digitsAfterPoint = decimalIndex == -1 ? 0 : sNum.length()-1-decimalIndex;
			trailingDigits = Math.min(trailingDigits, digitsAfterPoint);
			total = total.add(num);
		}
		DecimalFormat form = new DecimalFormat("0.0");
		form.setMinimumFractionDigits(trailingDigits);
		form.setMaximumFractionDigits(trailingDigits);	
		return form.format(total);
	}
}
