/*
 * Shows transaction trend line charts for one store: an hourly chart in pieLineCharts and a
 * thirty-day chart in pieLineCharts2, chosen by type (1 amounts, 2 counts, 3 no charts).
 * onCreateView and Refresh read the shared TransAnalysisActivity.startTime, set the titles and
 * start two AsyncTasks. Each task posts off the main thread and, in onPostExecute, passes the
 * parsed list to an initData method. That method styles its chart through initBarChart or
 * initBarChart2 and sets the data. MarkView is the tap popup both charts use, and it reads the
 * enclosing type.
 */
package com.midano.MaYiLi.Certification.TransactionAnalysis;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.DataAndMoney;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.entity.Response;
import com.midano.MaYiLi.utils.HttpHelper;
import com.midano.MaYiLi.utils.ScreenUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.animation.EasingFunction;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * A fragment is built through getInstance so that type, storeId and userType come back from the
 * arguments bundle in onCreate, including when the system recreates the fragment.
 */
public class TransAnalysisFragment extends Fragment {

    /**
     * Selects the page: 1 loads amount charts, 2 loads count charts, 3 loads nothing and hides the
     * titles; any other value leaves the titles and charts untouched.
     */
    public int type = 0;
    public int userType = 0;
    /**
     * Sent to the server as userId or id; every request method calls equals on it first, so it
     * must not be null.
     */
    public String storeId = "";

    /**
     * A copy of TransAnalysisActivity.startTime taken in onCreateView and Refresh; it prefixes the
     * hourly title and is stored in each hourly entry for the marker.
     */
    private String dataTime;

    /**
     * Kept across onCreateView calls so the layout is inflated once and reused when the fragment's
     * view is rebuilt.
     */
    private View view;
    private TextView titleTime, titleDay;
    private XAxis xAxis;
    /**
     * Hourly chart, filled by initDta7 or initData5 depending on type.
     */
    private LineChart pieLineCharts;
    /**
     * Thirty-day chart, filled by initData2 or initData4 depending on type.
     */
    private LineChart pieLineCharts2;

    /**
     * The three values go into the arguments bundle under the same keys onCreate reads back.
     */
    public static TransAnalysisFragment getInstance(int type, String storeId, int userType) {
        TransAnalysisFragment transAnalysisFragment = new TransAnalysisFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("userType", userType);
        bundle.putString("storeId", storeId);
        transAnalysisFragment.setArguments(bundle);
        return transAnalysisFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the bundle written by getInstance; a fragment created another way has no
        // arguments, and this line would then fail.
        Bundle bundle = getArguments();
        type = bundle.getInt("type");
        storeId = bundle.getString("storeId");
        userType = bundle.getInt("userType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_trans_analysis, container, false);
        }

        // startTime is a static field of the activity, so each fragment built from it reads the
        // same date.
        dataTime = TransAnalysisActivity.startTime;

        // The views are looked up on every call, even when the cached view is reused, so the
        // fields always point into the view being returned.
        titleTime = (TextView) view.findViewById(R.id.titleTime);
        titleDay = (TextView) view.findViewById(R.id.titleDay);
        pieLineCharts = (LineChart) view.findViewById(R.id.pieLineCharts);
        pieLineCharts2 = (LineChart) view.findViewById(R.id.pieLineCharts2);

        // Types 1 and 2 each start two requests, one per chart; their callbacks arrive in no fixed
        // order, but each callback touches only its own chart.
        if (type == 1) {
            titleTime.setText(dataTime + "小时趋势图(元)");
            titleDay.setText("近30日趋势图(元)");
            getNet2();
            getNet5();
        } else if (type == 2) {
            titleTime.setText(dataTime + "小时趋势图(笔)");
            titleDay.setText("近30日趋势图(笔)");
            getNet7();
            getNet4();
        } else if (type == 3) {
            titleTime.setText(dataTime + "小时趋势图(人)");
            titleDay.setText("近30日趋势图(人)");
            // For type 3 no request is sent: the titles are removed and the first chart only shows
            // its no-data state, while the second is hidden but still takes up its space.
            titleTime.setVisibility(View.GONE);
            titleDay.setVisibility(View.GONE);
            pieLineCharts.setNoDataTextDescription("暂无数据");
            pieLineCharts.setNoDataText("");
            pieLineCharts2.setNoDataTextDescription("暂无数据");
            pieLineCharts2.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Repeats the type switch of onCreateView using the current startTime, so the activity can
     * reload after a date change; it needs onCreateView to have run, because it uses the title and
     * chart fields.
     */
    public void Refresh() {
        Log.d("zan", "Refresh: " + TransAnalysisActivity.startTime);
        dataTime = TransAnalysisActivity.startTime;
        if (type == 1) {
            titleTime.setText(dataTime + "小时趋势图(元)");
            titleDay.setText("近30日趋势图(元)");
            getNet2();
            getNet5();
        } else if (type == 2) {
            titleTime.setText(dataTime + "小时趋势图(笔)");
            titleDay.setText("近30日趋势图(笔)");
            getNet7();
            getNet4();
        } else if (type == 3) {
            titleTime.setText(dataTime + "小时趋势图(人)");
            titleDay.setText("近30日趋势图(人)");
            titleTime.setVisibility(View.GONE);
            titleDay.setVisibility(View.GONE);
            pieLineCharts.setNoDataTextDescription("暂无数据");
            pieLineCharts.setNoDataText("");
            pieLineCharts2.setNoDataTextDescription("暂无数据");
            pieLineCharts2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Inner class, so it can read the fragment's type and call getActivity; one new instance is
     * made each time initBarChart or initBarChart2 runs.
     */
    class MarkView extends MarkerView {
        /**
         * Field initializers run after super(context, R.layout.view_marker) has inflated the
         * layout, so these lookups find the views of that layout.
         */
        private TextView marker_time = (TextView) findViewById(R.id.transtj_marker_time);
        private TextView marker_money = (TextView) findViewById(R.id.transtj_marker_money);
        private TextView marker_count = (TextView) findViewById(R.id.transtj_marker_count);

        private final TextView transtj_marker_time_tip = (TextView) findViewById(R.id.transtj_marker_time_tip);
        private TextView transtj_marker_money_tip = (TextView) findViewById(R.id.transtj_marker_money_tip);
        private TextView transtj_marker_count_tip = (TextView) findViewById(R.id.transtj_marker_count_tip);

        /**
         * The time row is always hidden; type 1 also hides the count row and type 2 the money row,
         * leaving one value visible.
         */
        public MarkView(Context context) {
            super(context, R.layout.view_marker);

            marker_time.setVisibility(View.GONE);
            transtj_marker_time_tip.setVisibility(View.GONE);
            if (type == 1) {
                transtj_marker_count_tip.setVisibility(View.GONE);
                marker_count.setVisibility(View.GONE);
            } else if (type == 2) {
                marker_money.setVisibility(View.GONE);
                transtj_marker_money_tip.setVisibility(View.GONE);
            }

        }

        @Override
        public void draw(Canvas canvas, float posx, float posy) {
            int width = ScreenUtils.getScreenWidth(getActivity());

            // Example with a screen 1080 wide: a tap at x 300 is below 720, so the marker starts
            // at 354; a tap at x 900 moves it to 900 minus the marker width minus 54.
            if (width * 2 / 3 > posx) {
                posx = posx + width / 20;
            } else {
                posx = posx - getWidth() - width / 20;
            }

            // getYOffset is minus half the height, so the marker is centred on the tapped point
            // vertically.
            posy = posy + getYOffset();

            // The canvas is shifted, the marker drawn at its origin, then shifted back so later
            // chart drawing is not offset.
            canvas.translate(posx, posy);
            draw(canvas);
            canvas.translate(-posx, -posy);
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            if (e instanceof CandleEntry) {

                CandleEntry ce = (CandleEntry) e;

                // The CandleEntry branch shows only the high value with no decimals; none of the
                // initData methods create candle entries.
                marker_money.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
            } else {
                try {
                    marker_time.setText(((String[]) e.getData())[0]);
                    // The money row shows the entry's y value after the currency prefix, and the
                    // count row shows the stored string; in initData2 these differ, since y is the
                    // amount and index 1 is the count.
                    marker_money.setText(getResources().getString(R.string.CNY) + e.getVal());
                    marker_count.setText(((String[]) e.getData())[1]);
                } catch (Resources.NotFoundException e1) {
                    e1.printStackTrace();
                }
            }
        }

        @Override
        public int getXOffset() {
            // this will center the marker-view horizontally
            return -(getWidth() / 2);
        }

        @Override
        public int getYOffset() {
            // this will center the marker-view vertically
            return -getHeight() / 2;
        }
    }

    /**
     * 获取分时段 笔数 数据
     */
    private void getNet7() {
        PersonType pt = new PersonType(getActivity());
        String merchantId = pt.readMap().get("merchantId");

        // A request is sent only when storeId is non-empty and PersonType holds a merchantId;
        // merchantId is checked but not sent. With any check failing, nothing happens and the
        // chart keeps its old state.
        if (!storeId.equals("")) {
            if (merchantId != null) {
                if (storeId != null) {
                    if (storeId.length() > 0) {
                        HashMap<String, String> param = new HashMap<>();


                        // The hourly endpoint takes the store as userId, unlike the thirty-day
                        // requests, which send it as id.
                        param.put("userId", storeId);

                        param.put("userType", "" + userType);

                        param.put("date", TransAnalysisActivity.startTime);

                        // The response is handled in MessageTask7.onPostExecute, which calls
                        // initDta7 with the list.
                        new MessageTask7().execute(param);
                    }
                }
            }
        }


    }

    /**
     * Builds the hourly count chart: each list element gives six points, one per four-hour slot.
     */
    private void initDta7(List<PayDateBean> cashierDatas) {

        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.rgb(205, 205, 205));
        colors.add(Color.rgb(114, 188, 223));
        colors.add(Color.rgb(255, 123, 124));
        colors.add(Color.rgb(57, 135, 200));

        // Styling is applied before setData, and a new MarkView is attached on every load.
        initBarChart();

        pieLineCharts.setDescription("支付笔数/时间");  //设置描述内容
        pieLineCharts.setDescriptionTextSize(14);   //设置描述内容字体大小
        pieLineCharts.setDescriptionColor(Color.parseColor("#000000"));
        pieLineCharts.animateXY(1000, 1000); //设置动画 柱状条上升的速度


        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        ArrayList<String[]> array = new ArrayList<String[]>();
        List<LineDataSet> sets = new ArrayList<LineDataSet>();


        // Slot k gets x index k and label 4*k, so index 2 is labelled "8" and holds the 8-to-12
        // count. A second element would add six more labels but reuse x indices 0 to 5.
        for (int i = 0; i < cashierDatas.size(); i++) {
            //横坐标
            xValues.add("0");
            // The stored array pairs the selected date with the count text, which MarkView shows
            // in its count row.
            yValues.add(new Entry(Float.valueOf(cashierDatas.get(i).get_$0to4num()), 0, new String[]{dataTime, "" + cashierDatas.get(i).get_$0to4num()}));

            xValues.add("4");
            yValues.add(new Entry(Float.valueOf(cashierDatas.get(i).get_$4to8num()), 1, new String[]{dataTime, "" + cashierDatas.get(i).get_$4to8num()}));

            xValues.add("8");
            yValues.add(new Entry(Float.valueOf(cashierDatas.get(i).get_$8to12num()), 2, new String[]{dataTime, "" + cashierDatas.get(i).get_$8to12num()}));

            xValues.add("12");
            yValues.add(new Entry(Float.valueOf(cashierDatas.get(i).get_$12to16num()), 3, new String[]{dataTime, "" + cashierDatas.get(i).get_$12to16num()}));

            xValues.add("16");
            yValues.add(new Entry(Float.valueOf(cashierDatas.get(i).get_$16to20num()), 4, new String[]{dataTime, "" + cashierDatas.get(i).get_$16to20num()}));

            xValues.add("20");
            yValues.add(new Entry(Float.valueOf(cashierDatas.get(i).get_$20to24num()), 5, new String[]{dataTime, "" + cashierDatas.get(i).get_$20to24num()}));

        }

        // An empty label works together with the legend being disabled further down.
        LineDataSet lineDataSet1 = new LineDataSet(yValues, "");
        lineDataSet1.setFillColor(getResources().getColor(R.color.blue));

        lineDataSet1.setDrawCubic(true);
        lineDataSet1.setDrawFilled(true);

        // With cubic drawing on, this sets how strongly the line curves between points.
        lineDataSet1.setCubicIntensity(0.2f);

        lineDataSet1.setDrawCircles(true);
        lineDataSet1.setValueTextSize(12);
        // Values are not printed on the line; they are only shown through the marker on tap.
        lineDataSet1.setDrawValues(false);
        lineDataSet1.setLineWidth(2);
        lineDataSet1.setCircleSize(4);
        lineDataSet1.setCircleColor(getResources().getColor(R.color.blue));
        lineDataSet1.setCircleColorHole(getResources().getColor(R.color.blue));
        lineDataSet1.setColor(getResources().getColor(R.color.blue));

        sets.add(lineDataSet1);

        // LineData pairs the label list with the data sets, and each entry's x index picks its
        // label.
        LineData data = new LineData(xValues, sets);
        pieLineCharts.setData(data);

        pieLineCharts.getLegend().setEnabled(false); //隐藏说明

        pieLineCharts.animateX(1000, Easing.EasingOption.Linear);//  立即执行的动画,x轴

        pieLineCharts.animateX(100, new EasingFunction() {
            @Override
            public float getInterpolation(float v) {
                return 0;
            }
        });
    }

    /**
     * 获取分时段 金额 数据
     */
    private void getNet5() {
        // Same guard and parameters as getNet7 and the same endpoint; only the chart built from
        // the response differs.
        PersonType pt = new PersonType(getActivity());
        String merchantId = pt.readMap().get("merchantId");


        if (!storeId.equals("")) {
            if (merchantId != null) {
                if (storeId != null) {
                    if (storeId.length() > 0) {
                        HashMap<String, String> param = new HashMap<>();

                        param.put("userId", storeId);

                        param.put("userType", "" + userType);

                        param.put("date", TransAnalysisActivity.startTime);

                        // Handled by MessageTask5.onPostExecute, which calls initData5.
                        new MessageTask5().execute(param);
                    }
                }
            }
        }


    }

    /**
     * Builds the hourly amount chart on pieLineCharts, with the same six-slot layout as initDta7
     * but reading the moy amounts.
     */
    private void initData5(List<PayDateBean> cashierDatas) {
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.rgb(205, 205, 205));
        colors.add(Color.rgb(114, 188, 223));
        colors.add(Color.rgb(255, 123, 124));
        colors.add(Color.rgb(57, 135, 200));

        initBarChart();

        pieLineCharts.setDescription("支付金额/时间");  //设置描述内容
        pieLineCharts.setDescriptionTextSize(14);   //设置描述内容字体大小
        pieLineCharts.setDescriptionColor(Color.parseColor("#000000"));
        pieLineCharts.animateXY(1000, 1000); //设置动画 柱状条上升的速度


        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        ArrayList<String[]> array = new ArrayList<String[]>();
        List<LineDataSet> sets = new ArrayList<LineDataSet>();

        for (int i = 0; i < cashierDatas.size(); i++) {
            //横坐标
            xValues.add("0");
            // Each amount is cast to float for the y value, while the marker text uses the
            // amount's own string form.
            yValues.add(new Entry(Float.valueOf((float) (cashierDatas.get(i).get_$0to4moy())), 0, new String[]{dataTime, "" + cashierDatas.get(i).get_$0to4moy()}));

            xValues.add("4");
            yValues.add(new Entry(Float.valueOf((float) (cashierDatas.get(i).get_$4to8moy())), 1, new String[]{dataTime, "" + cashierDatas.get(i).get_$4to8moy()}));

            xValues.add("8");
            yValues.add(new Entry(Float.valueOf((float) (cashierDatas.get(i).get_$8to12moy())), 2, new String[]{dataTime, "" + cashierDatas.get(i).get_$8to12moy()}));

            xValues.add("12");
            yValues.add(new Entry(Float.valueOf((float) (cashierDatas.get(i).get_$12to16moy())), 3, new String[]{dataTime, "" + cashierDatas.get(i).get_$12to16moy()}));

            xValues.add("16");
            yValues.add(new Entry(Float.valueOf((float) (cashierDatas.get(i).get_$16to20moy())), 4, new String[]{dataTime, "" + cashierDatas.get(i).get_$16to20moy()}));

            xValues.add("20");
            yValues.add(new Entry(Float.valueOf((float) (cashierDatas.get(i).get_$20to24moy())), 5, new String[]{dataTime, "" + cashierDatas.get(i).get_$20to24moy()}));

        }

        LineDataSet lineDataSet1 = new LineDataSet(yValues, "");

        lineDataSet1.setCubicIntensity(0.2f);

        lineDataSet1.setDrawCubic(true);
        lineDataSet1.setFillColor(getResources().getColor(R.color.blue));
        lineDataSet1.setDrawFilled(true);

        lineDataSet1.setDrawCircles(true);

        lineDataSet1.setValueTextSize(12);
        lineDataSet1.setDrawValues(false);
        lineDataSet1.setLineWidth(2);
        lineDataSet1.setCircleSize(4);
        lineDataSet1.setCircleColor(getResources().getColor(R.color.blue));
        lineDataSet1.setCircleColorHole(getResources().getColor(R.color.blue));
        lineDataSet1.setColor(getResources().getColor(R.color.blue));
        sets.add(lineDataSet1);

        LineData data = new LineData(xValues, sets);
        pieLineCharts.setData(data);

        pieLineCharts.getLegend().setEnabled(false); //隐藏说明

        pieLineCharts.animateX(1000, Easing.EasingOption.Linear);//  立即执行的动画,x轴

        pieLineCharts.animateX(100, new EasingFunction() {
            @Override
            public float getInterpolation(float v) {
                return 0;
            }
        });
    }

    /**
     * 获取近30日 笔数 数据
     */
    private void getNet4() {
        // Asks for thirty days of data in group 6 for the store, sent as id; the same parameters
        // are built in getNet2.
        PersonType pt = new PersonType(getActivity());
        String merchantId = pt.readMap().get("merchantId");


        if (!storeId.equals("")) {
            if (merchantId != null) {
                // Unlike getNet7, there is no separate null check on storeId; the equals call
                // above already requires it to be non-null.
                if (storeId.length() > 0) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("id", storeId);
                    param.put("day", String.valueOf(30));


                    param.put("userType", "" + userType);

                    param.put("group", String.valueOf(6));
                    param.put("date", TransAnalysisActivity.startTime);

                    // Handled by MessageTask4.onPostExecute, which calls initData4.
                    new MessageTask4().execute(param);
                }
            }
        }


    }


    /**
     * Builds the thirty-day count chart on pieLineCharts2, one point per list element with x index
     * i.
     */
    private void initData4(List<DataAndMoney> cashierDatas) {
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.rgb(205, 205, 205));
        colors.add(Color.rgb(114, 188, 223));
        colors.add(Color.rgb(255, 123, 124));
        colors.add(Color.rgb(57, 135, 200));

        initBarChart2();

        pieLineCharts2.setDescription("支付笔数/时间");  //设置描述内容
        pieLineCharts2.setDescriptionTextSize(14);   //设置描述内容字体大小
        pieLineCharts2.setDescriptionColor(Color.parseColor("#000000"));
        pieLineCharts2.animateXY(1000, 1000); //设置动画 柱状条上升的速度


        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        ArrayList<String[]> array = new ArrayList<String[]>();
        List<LineDataSet> sets = new ArrayList<LineDataSet>();


        for (int i = 0; i < cashierDatas.size(); i++) {
            //横坐标
            if (i == 0 || i == cashierDatas.size() - 1) {
                xValues.add(cashierDatas.get(i).getDays().substring(5, cashierDatas.get(i).getDays().length()));
            } else {
                xValues.add(cashierDatas.get(i).getDays().substring(8, cashierDatas.get(i).getDays().length()));
            }

            // The marker gets the full day string and the count text.
            yValues.add(new Entry(Float.valueOf(cashierDatas.get(i).getNum()), i, new String[]{cashierDatas.get(i).getDays(), "" + cashierDatas.get(i).getNum()}));
        }

        LineDataSet lineDataSet1 = new LineDataSet(yValues, "");

        lineDataSet1.setCubicIntensity(0.2f);
        lineDataSet1.setDrawCubic(true);

        lineDataSet1.setFillColor(getResources().getColor(R.color.blue));
        lineDataSet1.setDrawFilled(true);
        lineDataSet1.setDrawCircles(true);

        lineDataSet1.setValueTextSize(12);
        lineDataSet1.setDrawValues(false);
        lineDataSet1.setLineWidth(2);
        lineDataSet1.setCircleSize(4);
        lineDataSet1.setCircleColor(getResources().getColor(R.color.blue));
        lineDataSet1.setCircleColorHole(getResources().getColor(R.color.blue));
        lineDataSet1.setColor(getResources().getColor(R.color.blue));

        sets.add(lineDataSet1);

        LineData data = new LineData(xValues, sets);
        pieLineCharts2.setData(data);


        pieLineCharts2.getLegend().setEnabled(false); //隐藏说明


        pieLineCharts2.animateX(1000, Easing.EasingOption.Linear);//  立即执行的动画,x轴


        pieLineCharts2.animateX(100, new EasingFunction() {
            @Override
            public float getInterpolation(float v) {
                return 0;
            }
        });
    }

    /**
     * 获取近30日 总金额 数据
     */
    private void getNet2() {
        // Same parameters as getNet4, but the response builds the amount chart instead.
        PersonType pt = new PersonType(getActivity());
        String merchantId = pt.readMap().get("merchantId");


        if (!storeId.equals("")) {
            if (merchantId != null) {
                if (storeId.length() > 0) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("id", storeId);
                    param.put("day", String.valueOf(30));


                    param.put("userType", "" + userType);

                    param.put("group", String.valueOf(6));
                    param.put("date", TransAnalysisActivity.startTime);

                    // Handled by MessageTask2.onPostExecute, which calls initData2.
                    new MessageTask2().execute(param);
                }
            }
        }


    }


    /**
     * Builds the thirty-day amount chart on pieLineCharts2, with the same labelling as initData4
     * but with getMoy as the y value.
     */
    private void initData2(List<DataAndMoney> cashierDatas) {
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.rgb(205, 205, 205));
        colors.add(Color.rgb(114, 188, 223));
        colors.add(Color.rgb(255, 123, 124));
        colors.add(Color.rgb(57, 135, 200));

        initBarChart2();

        pieLineCharts2.setDescription("支付金额/时间");  //设置描述内容
        pieLineCharts2.setDescriptionTextSize(14);   //设置描述内容字体大小
        pieLineCharts2.setDescriptionColor(Color.parseColor("#000000"));
        pieLineCharts2.animateXY(1000, 1000); //设置动画 柱状条上升的速度


        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        ArrayList<String[]> array = new ArrayList<String[]>();
        List<LineDataSet> sets = new ArrayList<LineDataSet>();


        for (int i = 0; i < cashierDatas.size(); i++) {
            //横坐标
            if (i == 0 || i == cashierDatas.size() - 1) {
                xValues.add(cashierDatas.get(i).getDays().substring(5, cashierDatas.get(i).getDays().length()));
            } else {
                xValues.add(cashierDatas.get(i).getDays().substring(8, cashierDatas.get(i).getDays().length()));
            }

            // The y value is the amount, but index 1 of the stored array is the count, so the
            // marker's count row shows the count for that day.
            yValues.add(new Entry(Float.valueOf((float) cashierDatas.get(i).getMoy()), i, new String[]{cashierDatas.get(i).getDays(), "" + cashierDatas.get(i).getNum()}));
        }

        LineDataSet lineDataSet1 = new LineDataSet(yValues, "");
        lineDataSet1.setCubicIntensity(0.2f);
        lineDataSet1.setDrawCubic(true);

        lineDataSet1.setFillColor(getResources().getColor(R.color.blue));
        lineDataSet1.setDrawFilled(true);

        lineDataSet1.setDrawCircles(true);

        lineDataSet1.setValueTextSize(12);
        lineDataSet1.setDrawValues(false);
        lineDataSet1.setLineWidth(2);
        lineDataSet1.setCircleSize(4);
        lineDataSet1.setCircleColor(getResources().getColor(R.color.blue));
        lineDataSet1.setCircleColorHole(getResources().getColor(R.color.blue));
        lineDataSet1.setColor(getResources().getColor(R.color.blue));

        sets.add(lineDataSet1);

        LineData data = new LineData(xValues, sets);
        pieLineCharts2.setData(data);


        pieLineCharts2.getLegend().setEnabled(false); //隐藏说明


        pieLineCharts2.animateX(1000, Easing.EasingOption.Linear);//  立即执行的动画,x轴


        pieLineCharts2.animateX(100, new EasingFunction() {
            @Override
            public float getInterpolation(float v) {
                return 0;
            }
        });
    }

    /**
     * 条形图的样式及交互
     */

    private void initBarChart() {
        // Called at the start of every hourly data load, so these settings are applied again each
        // time.
        pieLineCharts.setDrawBorders(false);  //是否在折线图上添加边框

        //YAxis右
        YAxis rightAxis = pieLineCharts.getAxisRight();
        rightAxis.setDrawGridLines(false);
        // Only the left axis is drawn, so values are read against one scale.
        rightAxis.setEnabled(false);

        //YAxis左
        YAxis leftAxis = pieLineCharts.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        // The second argument forces exactly five labels on the left axis.
        leftAxis.setLabelCount(5, true);

        //Xaxis下
        XAxis xAxis = pieLineCharts.getXAxis();
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setSpaceBetweenLabels(1);   //设置数字，影响X轴坐标下数字的个数
        xAxis.setXOffset(20);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴标签的位置

        // This white background is replaced by the 0x70FFFFFF call below, so the chart ends up
        // with the semi-transparent white set there.
        pieLineCharts.setBackgroundColor(getResources().getColor(R.color.white));   //設置圖表的背景顏色
        pieLineCharts.setNoDataTextDescription("暂无数据");  //没有数据的时候显示的文字
        pieLineCharts.setTouchEnabled(true); //设置是否可以触摸
        pieLineCharts.setDragEnabled(true);    //是否可以拖拽
        pieLineCharts.setScaleEnabled(true);    //是否可以缩放
        pieLineCharts.setHighlightEnabled(true);//是否突出显示点击内容
        pieLineCharts.setDrawGridBackground(false);//是否绘制绘图区后面的背景矩形
        pieLineCharts.setBackgroundColor(0x70FFFFFF);//設置圖表的背景顏色
        pieLineCharts.setPinchZoom(false);  //设置为false时，x轴和y轴可以分别缩放

        // create a custom MarkView (extend MarkerView) and specify the layout
        // to use for it

        MarkView mv = new MarkView(getActivity().getApplicationContext());
        pieLineCharts.setMarkerView(mv);

    }

    /**
     * 条形图的样式及交互
     */

    private void initBarChart2() {
        // Mirror of initBarChart for the thirty-day chart, called at the start of each thirty-day
        // data load.
        pieLineCharts2.setDrawBorders(false);  //是否在折线图上添加边框


        //YAxis右
        YAxis rightAxis = pieLineCharts2.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);

        //YAxis左
        YAxis leftAxis = pieLineCharts2.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setLabelCount(5, true);

        //Xaxis下
        XAxis xAxis = pieLineCharts2.getXAxis();
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setSpaceBetweenLabels(1);   //设置数字，影响X轴坐标下数字的个数
        xAxis.setXOffset(20);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴标签的位置


        pieLineCharts2.setBackgroundColor(getResources().getColor(R.color.white));   //設置圖表的背景顏色
        pieLineCharts2.setNoDataTextDescription("暂无数据");  //没有数据的时候显示的文字
        pieLineCharts2.setTouchEnabled(true); //设置是否可以触摸
        pieLineCharts2.setDragEnabled(true);    //是否可以拖拽
        pieLineCharts2.setScaleEnabled(true);    //是否可以缩放
        pieLineCharts2.setHighlightEnabled(true);//是否突出显示点击内容
        pieLineCharts2.setDrawGridBackground(false);//是否绘制绘图区后面的背景矩形
        // Set after the white background above, so this semi-transparent white is the one that
        // shows.
        pieLineCharts2.setBackgroundColor(0x70FFFFFF);//設置圖表的背景顏色
        pieLineCharts2.setPinchZoom(false);  //设置为false时，x轴和y轴可以分别缩放

        // create a custom MarkView (extend MarkerView) and specify the layout
        // to use for it

        MarkView mv = new MarkView(getActivity().getApplicationContext());
        pieLineCharts2.setMarkerView(mv);

    }

    /**
     * 获取分时段 数据
     */
    class MessageTask7 extends AsyncTask<HashMap<String, String>, Void, Response<List<PayDateBean>>> {
        @Override
        protected Response<List<PayDateBean>> doInBackground(HashMap<String, String>... params) {
            // Runs on a background thread; HttpHelper.post returns null when no body came back,
            // which leads to code -1.
            String json = HttpHelper.post("https://api.example/wkb/data/tradeTimeAnalyse2", params[0]);
            JSONObject jsonObject = null;
            Response<List<PayDateBean>> response = new Response<>();
            // Code -1 is a local marker for a null body or any parse failure, and onPostExecute
            // turns it into the network error toast.
            if (json == null) {

                response.code = -1;

            } else {
                try {
                    jsonObject = new JSONObject(json);
                    response.code = jsonObject.optInt("code");
                    response.message = jsonObject.optString("message");
                    Gson gson = new Gson();
                    // result is read as a string and parsed by Gson into a list; a missing key
                    // gives an empty string, and the parse result is then checked for null or
                    // empty in onPostExecute.
                    List<PayDateBean> data = gson.fromJson(jsonObject.optString("result"), new TypeToken<List<PayDateBean>>() {
                    }.getType());
                    response.result = data;
                } catch (Exception e) {
                    response.code = -1;
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response<List<PayDateBean>> response) {
            super.onPostExecute(response);
            // The task can finish after the fragment has left its activity; without this check
            // getActivity and getResources would have no activity to use.
            if (TransAnalysisFragment.this.isAdded()) {
                if (response.code == -1) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                } else if (response.code == 0) {
                    List<PayDateBean> cashierDatas = response.result;
                    // A null or empty result clears the chart and shows no toast.
                    if (cashierDatas != null && cashierDatas.size() > 0) {

                        initDta7(cashierDatas);
                    } else {
                        pieLineCharts.clear();
                    }
                } else {
                    // Any code other than 0 or -1 shows the server's message as it stands.
                    Toast.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    /**
     * 获取分时段 数据
     */
    class MessageTask5 extends AsyncTask<HashMap<String, String>, Void, Response<List<PayDateBean>>> {
        @Override
        protected Response<List<PayDateBean>> doInBackground(HashMap<String, String>... params) {
            String json = HttpHelper.post("https://api.example/wkb/data/tradeTimeAnalyse2", params[0]);
            JSONObject jsonObject = null;
            Response<List<PayDateBean>> response = new Response<>();
            if (json == null) {

                response.code = -1;

            } else {
                try {
                    jsonObject = new JSONObject(json);
                    response.code = jsonObject.optInt("code");
                    response.message = jsonObject.optString("message");
                    Gson gson = new Gson();
                    List<PayDateBean> data = gson.fromJson(jsonObject.optString("result"), new TypeToken<List<PayDateBean>>() {
                    }.getType());
                    response.result = data;
                } catch (Exception e) {
                    response.code = -1;
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response<List<PayDateBean>> response) {
            super.onPostExecute(response);
            if (TransAnalysisFragment.this.isAdded()) {
                if (response.code == -1) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                } else if (response.code == 0) {
                    List<PayDateBean> cashierDatas = response.result;
                    if (cashierDatas != null && cashierDatas.size() > 0) {

                        initData5(cashierDatas);
                    } else {
                        // A null or empty list clears the hourly chart, so no data from a previous
                        // date stays visible.
                        pieLineCharts.clear();
                    }
                } else {
                    Toast.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    /**
     * 获取近30日 数据
     */
    class MessageTask2 extends AsyncTask<HashMap<String, String>, Void, Response<List<DataAndMoney>>> {
        @Override
        protected Response<List<DataAndMoney>> doInBackground(HashMap<String, String>... params) {
            String json = HttpHelper.post("https://api.example/wkb/trade/appStatistics", params[0]);
            JSONObject jsonObject = null;
            Response<List<DataAndMoney>> response = new Response<>();
            if (json == null) {

                response.code = -1;

            } else {
                try {
                    jsonObject = new JSONObject(json);
                    response.code = jsonObject.optInt("code");
                    response.message = jsonObject.optString("message");
                    Gson gson = new Gson();
                    List<DataAndMoney> data = gson.fromJson(jsonObject.optString("result"), new TypeToken<List<DataAndMoney>>() {
                    }.getType());
                    response.result = data;
                } catch (Exception e) {
                    response.code = -1;
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response<List<DataAndMoney>> response) {
            super.onPostExecute(response);
            if (TransAnalysisFragment.this.isAdded()) {
                if (response.code == -1) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                } else if (response.code == 0) {
                    List<DataAndMoney> cashierDatas = response.result;
                    // When the list is null or empty the second chart is not cleared and keeps its
                    // previous data.
                    if (cashierDatas != null && cashierDatas.size() > 0) {

                        initData2(cashierDatas);
                    }
                } else {
                    Toast.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    /**
     * 获取近30日 数据
     */
    class MessageTask4 extends AsyncTask<HashMap<String, String>, Void, Response<List<DataAndMoney>>> {
        @Override
        protected Response<List<DataAndMoney>> doInBackground(HashMap<String, String>... params) {
            String json = HttpHelper.post("https://api.example/wkb/trade/appStatistics", params[0]);
            JSONObject jsonObject = null;
            Response<List<DataAndMoney>> response = new Response<>();
            if (json == null) {

                response.code = -1;

            } else {
                try {
                    jsonObject = new JSONObject(json);
                    response.code = jsonObject.optInt("code");
                    response.message = jsonObject.optString("message");
                    Gson gson = new Gson();
                    List<DataAndMoney> data = gson.fromJson(jsonObject.optString("result"), new TypeToken<List<DataAndMoney>>() {
                    }.getType());
                    response.result = data;
                } catch (Exception e) {
                    response.code = -1;
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response<List<DataAndMoney>> response) {
            super.onPostExecute(response);
            if (TransAnalysisFragment.this.isAdded()) {
                if (response.code == -1) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                } else if (response.code == 0) {
                    List<DataAndMoney> cashierDatas = response.result;
                    // As in MessageTask2, an empty list leaves pieLineCharts2 unchanged and shows
                    // no toast.
                    if (cashierDatas != null && cashierDatas.size() > 0) {

                        initData4(cashierDatas);
                    }
                } else {
                    Toast.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();

                }
            }
        }
    }
}
