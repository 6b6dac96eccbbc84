/*
 * Stand-in for AndroidPicker's WheelView (cn.qqtheme.framework.widget): a column of options,
 * here a ListView. Tapping an option selects it (focus colour over a band in the LineConfig's
 * colour) and tells the OnItemSelectListener.
 */
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter reads items, selectedIndex, both text colours, textSize and lineConfig each time it
 * builds a row, so setTextColor, setTextSize and setLineConfig show on the list's next redraw,
 * which setItems and setSelectedIndex bring about through notifyDataSetChanged. setSelectedIndex
 * clamps into the list (an empty list gives 0, and getSelectedItem then null) and scrolls so the
 * pick sits up to two rows below the top. The band uses a quarter of the line alpha, 220 giving
 * 55.
 */
public class WheelView extends ListView {

    /** The look of the band marking the selected option. */
    public static class LineConfig {
        private int color = 0xFF83CDE6;
        private int alpha = 220;

        public void setColor(int color) {
            this.color = color;
        }

        public void setAlpha(int alpha) {
            this.alpha = alpha;
        }

        /** The band spans the whole row here, so the line's length ratio is not used. */
        public void setRatio(float ratio) {
        }

        public int getColor() {
            return color;
        }

        public int getAlpha() {
            return alpha;
        }
    }

    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    private List<String> items = new ArrayList<>();
    private int selectedIndex;
    private int textColorNormal = 0xFF999999;
    private int textColorFocus = 0xFF0288CE;
    private int textSize = 16;
    private LineConfig lineConfig = new LineConfig();
    private OnItemSelectListener listener;

    public WheelView(Context context) {
        super(context);
        setDividerHeight(0);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                int pad = (int) (textSize / 2f * getResources().getDisplayMetrics().density);
                tv.setPadding(pad, pad, pad, pad);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(textSize);
                tv.setText(items.get(position));
                boolean selected = position == selectedIndex;
                tv.setTextColor(selected ? textColorFocus : textColorNormal);
                tv.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                int band = Color.argb(lineConfig.getAlpha() / 4, Color.red(lineConfig.getColor()),
                        Color.green(lineConfig.getColor()), Color.blue(lineConfig.getColor()));
                tv.setBackgroundColor(selected ? band : Color.TRANSPARENT);
                return tv;
            }
        });
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedIndex(position);
                if (listener != null) {
                    listener.onSelected(position);
                }
            }
        });
    }

    public void setItems(List<String> items, int index) {
        this.items = items;
        setSelectedIndex(index);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        setSelection(Math.max(0, selectedIndex - 2));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    public void setTextColor(int normal, int focus) {
        textColorNormal = normal;
        textColorFocus = focus;
    }

    public void setTextSize(int sp) {
        textSize = sp;
    }

    public void setLineConfig(LineConfig config) {
        lineConfig = config;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }
}
