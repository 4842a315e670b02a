/*
 * Tests whether a string parses as an int or double no smaller than min; the one-argument forms
 * use 0 as the minimum. Any parse failure, including null, is caught and gives false. "12" with
 * min 10 passes, and "3.5" fails checkIsInt but passes checkIsDouble. "2147483648" overflows int
 * and fails, while "NaN" parses as a double but fails the comparison.
 */
package com.fenmetix.supersdk.utils.data;

public class TypeCheckUtil {
    public static boolean checkIsInt(String value, int min) {
        try {
            int temp = Integer.parseInt(value);
            if (temp >= min) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean checkIsDouble(String value, double min) {
        try {
            double temp = Double.parseDouble(value);
            if (temp >= min) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean checkIsInt(String value) {
        try {
            int temp = Integer.parseInt(value);
            if (temp >= 0) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean checkIsDouble(String value) {
        try {
            double temp = Double.parseDouble(value);
            if (temp >= 0) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
