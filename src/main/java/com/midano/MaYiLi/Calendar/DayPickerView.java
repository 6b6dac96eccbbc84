package com.midano.MaYiLi.Calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The day picker: the months the controller allows (SimpleMonthAdapter), opened on the latest.
 */
public class DayPickerView extends ListView {

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setController(DatePickerController controller) {
        SimpleMonthAdapter adapter = new SimpleMonthAdapter(getContext(), controller);
        setAdapter(adapter);
        setSelection(adapter.getCount() - 1);
    }
}
