/*
 * Stand-in for AndroidPicker's OptionPicker (cn.qqtheme.framework.picker): one wheel of options;
 * submit reports the selected index and text to the OnOptionPickListener.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

public class OptionPicker extends WheelPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final List<String> items;
    private int selectedIndex;
    private OnOptionPickListener onOptionPickListener;
    private WheelView wheel;

    public OptionPicker(Activity activity, String[] items) {
        super(activity);
        this.items = Arrays.asList(items);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        onOptionPickListener = listener;
    }

    @Override
    protected List<WheelView> makeWheels() {
        wheel = newWheel();
        wheel.setItems(items, selectedIndex);
        return Collections.singletonList(wheel);
    }

    @Override
    protected void onSubmit() {
        if (onOptionPickListener != null && !items.isEmpty()) {
            onOptionPickListener.onOptionPicked(wheel.getSelectedIndex(), wheel.getSelectedItem());
        }
    }
}
