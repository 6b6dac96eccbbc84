/*
 * Static calendar helpers: day counts per month by Gregorian leap rules, a fixed twelve-month
 * count, and digit-to-Chinese-numeral text.
 */
package com.midano.MaYiLi.Calendar;

import java.util.Calendar;

public class CalendarUtils {
	/**
	 * month is a 0-based Calendar constant, so 12 or -1 throws; February has 28 days in 1900 and
	 * 29 in 2000.
	 */
	public static int getDaysInMonth(int month, int year) {
		switch (month) {
		case Calendar.JANUARY:
		case Calendar.MARCH:
		case Calendar.MAY:
		case Calendar.JULY:
		case Calendar.AUGUST:
		case Calendar.OCTOBER:
		case Calendar.DECEMBER:
			return 31;
		case Calendar.APRIL:
		case Calendar.JUNE:
		case Calendar.SEPTEMBER:
		case Calendar.NOVEMBER:
			return 30;
		case Calendar.FEBRUARY:
			return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0) ? 29
					: 28;
		default:
			throw new IllegalArgumentException("Invalid Month");
		}
	}

	public static int getMonthInYear(int year) {
		return 12;
	}

	/**
	 * Digits 1 to 9 map to one numeral; anything else, including 0 and 10, returns 零.
	 */
	public static String getDaysTo(int number) {
		String daysTo="零";
		switch (number) {
			case 1:
				daysTo="一";
				break;
			case 2:
				daysTo="二";
				break;
			case 3:
				daysTo="三";
				break;
			case 4:
				daysTo="四";
				break;
			case 5:
				daysTo="五";
				break;
			case 6:
				daysTo="六";
				break;
			case 7:
				daysTo="七";
				break;
			case 8:
				daysTo="八";
				break;
			case 9:
				daysTo="九";
				break;
		}
		return daysTo;
	}
}
