package com.watchmark.common.math;

import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the platform's NumericalOperationHelper: the greatest common divisor of a list of numbers.
 */
public class NumericalOperationHelper {

	public static int calculateGCD(List numbers) {
		int gcd = 0;
		for (Iterator it = numbers.iterator(); it.hasNext();) {
			int b = Math.abs(((Number) it.next()).intValue());
			while (b != 0) {
				int r = gcd % b;
				gcd = b;
				b = r;
			}
		}
		return gcd;
	}
}
