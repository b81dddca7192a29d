package edu.zalnefen.fishhook.util;

/** This class converts values between units of measure.
 *
 */
public class UnitConversionUtilities {

    /** This performs a conversion from one unit of measure to another.  Obviously
     * if the from and to units are the same, not conversion is needed
     *
     * @param fromUnits The original units
     * @param toUnits The desired units
     * @param value The value to convert
     * @return The converted value
     */
    public static float convert(String fromUnits, String toUnits, float value) {
        // Unit names are matched exactly. Any pair other than equal units or PPM and PPB returns
        // 0. Example: 2.5 PPM gives 2500 PPB.
        float retval = 0.0f;
        if (fromUnits.equals(toUnits)) {
            retval = value;
        } else if (fromUnits.equals("PPM") && toUnits.equals("PPB")) {
            retval = value * 1000.0f;
        } else if (fromUnits.equals("PPB") && toUnits.equals("PPM")) {
            retval = value / 1000.0f;
        }
        return retval;
    }
}
