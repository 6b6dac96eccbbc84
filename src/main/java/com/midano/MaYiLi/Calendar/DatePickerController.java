/*
 * Callbacks a picker view uses to report a picked day or day range and to ask the latest
 * selectable year.
 */
package com.midano.MaYiLi.Calendar;

public interface DatePickerController {
	void onDayOfMonthSelected(int year, int month, int day);

	void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);
	void onDateRangeSelected2(SimpleWeekAdapter.SelectedDays<SimpleWeekAdapter.CalendarDay> selectedDays);

	int getMaxYear();
}
