package com.midano.MaYiLi.Calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.midano.MaYiLi.R;

/**
 * The week picker: one SimpleWeekView per month (SimpleWeekAdapter), opened on the latest. The
 * view's own attributes (R.styleable.DayPickerWeekView) style the months.
 */
public class DayPickerWeekView extends ListView {
    private final TypedArray typedArray;

    public DayPickerWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.DayPickerWeekView);
    }

    public void setController(DatePickerController controller) {
        SimpleWeekAdapter adapter = new SimpleWeekAdapter(getContext(), typedArray, controller);
        setAdapter(adapter);
        setSelection(adapter.getCount() - 1);
    }
}
