/*
 * Each check parses a string and passes only when the number is at least a lower bound, either the
 * given limit or zero. Any parse failure, including null, returns false instead of throwing.
 */
package com.fenmetix.libsupersdk.util;

public class TypeCheckUtil {
	
	/**
	 * 检测字符串是否为Int格式，并且至少为limitAmount限定的值
	 * 
	 * @param str
	 * @param limitAmount
	 */
	public static boolean checkIsInt(String str, int limitAmount) {
		boolean res = false;
		try {
			// parseInt rejects "10.5", surrounding spaces and values beyond the int range;
			// checkIsInt("4", 5) is false and checkIsInt("5", 5) is true.
			int tempAmount = Integer.parseInt(str);
			if (tempAmount >= limitAmount) {
				res = true;
			}
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * 检测字符串是否为Double格式，并且至少为limitAmount限定的值
	 * 
	 * @param str
	 * @param limitAmount
	 */
	public static boolean checkIsDouble(String str, double limitAmount) {
		boolean res = false;
		try {
			// parseDouble trims spaces and accepts "1e3" and "Infinity"; "NaN" parses but fails
			// every comparison, so it returns false.
			double tempAmount = Double.parseDouble(str);
			if (tempAmount >= limitAmount) {
				res = true;
			}
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * 检测字符串是否为Int格式，并且不为负数
	 * 
	 * @param str
	 */
	public static boolean checkIsInt(String str) {
		boolean res = false;
		try {
			int tempAmount = Integer.parseInt(str);
			if (tempAmount >= 0) {
				res = true;
			}
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * 检测字符串是否为Double格式，并且不为负数
	 * 
	 * @param str
	 */
	public static boolean checkIsDouble(String str) {
		boolean res = false;
		try {
			double tempAmount = Double.parseDouble(str);
			if (tempAmount >= 0) {
				res = true;
			}
		} catch (Exception e) {
		}
		return res;
	}
}
