/*
 * Shows a store's transaction analysis for one period (day, week or month, picked by `type`) as a
 * summary block, a line chart and two pie charts. `onCreateView` works out the period's start and
 * end dates from today, and `onActivityResult` works them out from a date picked in
 * `CalendarActivity`. Each then sets the labels and starts several independent background
 * requests. Every request reads the fields `storeId`, `userType` and usually `dataTime`, so those
 * fields must be set before the `getNet*` calls. Each `AsyncTask` or `MyTask` reply is drawn in
 * its own callback, and only while `isAdded()` holds. All line series share the single chart
 * `pieLineCharts`, so whichever series is drawn last replaces the others.
 */
package com.midano.MaYiLi.Certification.TransactionAnalysis;

import android.content.Context;
import android.content.Intent;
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

import com.midano.MaYiLi.Calendar.CalendarActivity;
import com.midano.MaYiLi.Calendar.CalendarUtils;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.CashierData;
import com.midano.MaYiLi.entity.DataAndMoney;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.entity.Response;
import com.midano.MaYiLi.utils.HttpHelper;
import com.midano.MaYiLi.utils.MyTask;
import com.midano.MaYiLi.utils.ScreenUtils;
import com.midano.MaYiLi.utils.TimeUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.animation.EasingFunction;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no saved state of its own: `type`, `storeId` and `userType` come back from the arguments
 * Bundle, and `dataTime` is rebuilt from the current date each time the view is created.
 */
public class TransAnalysisManageFragment extends Fragment {

    /**
     * (类型1，日) (2，周) (3，月)
     */
    public int type = 0;
    /**
     * Sent as the `userType` request parameter by every network call, and passed as a String extra
     * to `CalendarActivity`.
     */
    public int userType = 0;
    /**
     * Store or user id used as the `userId`/`id` request parameter; most `getNet*` methods send
     * nothing while it is empty.
     */
    public String storeId = "";
    /**
     * Anchor date in `yyyy-MM-dd` form, the layout of `dateFormat2`. It is the period start after
     * `onCreateView`/`onActivityResult`, and the `date` parameter of the hourly and 30-day
     * requests.
     */
    private String dataTime;
    /**
     * `number` and `numberpeople` both receive the same transaction count from `getSumData`.
     */
    private TextView moneyUp, time, moneySUM, number, signMoney,numberpeople, upTip, lineTip;
    private TextView titleTime,titleDa2, titleDay, PieChartNumberTip, PieChartMoneyTip;

    /**
     * The one line chart, reused for the hourly amount, hourly count, per-day amount and 30-day
     * count series; each `init*` method replaces its data and axis settings.
     */
    private LineChart pieLineCharts;
    /**
     * Pie chart of amounts per pay way, filled by `MessagePieTask`.
     */
    private PieChart PieChart;
    /**
     * Pie chart of transaction counts per pay way, filled by `MessageNumPieTask`.
     */
    private PieChart numberPieChart;
    /**
     * Inflated once and kept, so a second `onCreateView` on the same instance reuses the existing
     * views instead of inflating new ones.
     */
    private View view;
    /**
     * Shared Calendar used only to compute the week-of-month number; its first day of week is set
     * to Monday right before each use.
     */
    Calendar c = Calendar.getInstance();

    /**
     * Assigned by `initBarChart`/`initBarChart2` each time the line chart is configured.
     */
    private XAxis xAxis;   //X轴  描述信息

    /**
     * Stores the three values in the arguments Bundle rather than in fields, because Android
     * re-creates fragments through the no-argument constructor and restores only the arguments;
     * `onCreate` reads them back.
     */
    public static TransAnalysisManageFragment getInstance(int type, String storeId, int Usertype) {
        TransAnalysisManageFragment transactionFragment = new TransAnalysisManageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("userType", Usertype);
        bundle.putString("storeId", storeId);
        transactionFragment.setArguments(bundle);
        return transactionFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through `getInstance`, otherwise `getArguments()` is null
        // and the reads below throw.
        Bundle arguments = getArguments();
        type = arguments.getInt("type");
        storeId = arguments.getString("storeId");
        userType = arguments.getInt("userType");
    }

    /**
     * Every date string in this class follows this pattern, which is why the `substring(5)` calls
     * below yield `MM-dd` and `substring(8)` yields `dd`.
     */
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Computes the default period from today, sets all title texts, then fires the summary, pie
     * and line-chart requests for that period.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call; later calls still re-bind the views and
        // reload all data.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_trans_analysis_manage, container, false);
        }
        // Reset to today on every view creation, and then shifted per period type below.
        dataTime = dateFormat2.format(new Date());
        view.findViewById(R.id.time_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 111 is matched in `onActivityResult`; the calendar answers with
                // result code 111, 222 or 333 to choose the day, week or month branch there.
                startActivityForResult(new Intent(getActivity(), CalendarActivity.class).putExtra("type", type).putExtra("id", storeId).putExtra("userType", userType+"").putExtra("operType",0), 111);
            }
        });
        moneySUM = (TextView) view.findViewById(R.id.moneySUM);
        moneyUp = (TextView) view.findViewById(R.id.moneyUp);
        time = (TextView) view.findViewById(R.id.time);
        upTip = (TextView) view.findViewById(R.id.upTip);
        lineTip = (TextView) view.findViewById(R.id.lineTip);
        PieChartMoneyTip = (TextView) view.findViewById(R.id.PieChartMoneyTip);
        PieChartNumberTip = (TextView) view.findViewById(R.id.PieChartNumberTip);

        number = (TextView) view.findViewById(R.id.number);
        signMoney = (TextView) view.findViewById(R.id.Glmoney);

        numberpeople = (TextView) view.findViewById(R.id.numberpeople);

        titleTime = (TextView) view.findViewById(R.id.titleTime);
        titleDay = (TextView) view.findViewById(R.id.titleDay);
        titleDa2 = (TextView) view.findViewById(R.id.titleDa2);
        pieLineCharts = (LineChart) view.findViewById(R.id.pieLineCharts);//折线图
        numberPieChart = (PieChart) view.findViewById(R.id.numberPieChart);
        PieChart = (PieChart) view.findViewById(R.id.PieChart);


        // Day view: the default day is the one before today, and the comparison day is the one
        // before that.
        if (type == 1) {
            upTip.setText("较上日增长(率)");
            // Must be updated before `getNet5`, which reads the `dataTime` field rather than a
            // parameter.
            dataTime = TimeUtils.getYesterday(dataTime);
            titleTime.setText(TimeUtils.getToFormatMonthDay(dataTime) + "小时趋势图(元)");
            titleDay.setText(TimeUtils.getToFormatMonthDay(dataTime) + "收款金额趋势图(元)");
            titleDa2.setText(TimeUtils.getToFormatMonthDay(dataTime) + "收款笔数趋势图(笔)");
            time.setText(TimeUtils.getToFormatDay(dataTime) + "(昨天)");

            // Hourly amount chart for the single day; the two pie charts and the summary use the
            // same day as both start and end.
            getNet5();
            getNetNumPie(dataTime, dataTime);
            getNetPie(dataTime, dataTime);
            // The last two arguments form the previous period (`lastStartDate`/`lastEndDate`) used
            // for the growth rate; here that period is the single day `getYesterday(dataTime)`.
            getSumData(dataTime, dataTime, TimeUtils.getYesterday(dataTime), TimeUtils.getYesterday(dataTime));

        } else if (type == 2) {
            // Week view: the period runs from `getThisWeekOfStartTime(dataTime)` to
            // `getLatelySevenDay3` of that start.
            upTip.setText("较上周增长(率)");
            dataTime = TimeUtils.getLatelySevenDay2(dataTime);
            String[] dates = dataTime.split("-");
            // Must be set before `get(WEEK_OF_MONTH)`, because the week number depends on which
            // weekday starts a week.
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.set(Integer.valueOf(dates[0]), Integer.valueOf(dates[1]) - 1, Integer.valueOf(dates[2]));
            // Despite the variable name, this is the week within the month, computed from the
            // parsed `yyyy-MM-dd` parts with the month made zero-based.
            int weekOfYear = c.get(Calendar.WEEK_OF_MONTH);
            //计算周数
            if (TimeUtils.getWeekOfDate2(dataTime) != 2) {
                // The Calendar week number is lowered by one unless `TimeUtils.getWeekOfDate2`
                // returns 2 for this date.
                weekOfYear--;
            }
            String format2 = weekOfYear + "";
            String thisWeekOfStartTime = TimeUtils.getThisWeekOfStartTime(dataTime);
            TimeUtils.getThisWeekOfStartTime();
            String day7 = TimeUtils.getLatelySevenDay3(thisWeekOfStartTime);
            // The second line shows the range as `MM.dd-MM.dd`: `substring(5)` drops the `yyyy-`
            // part and the dashes become dots.
            time.setText(TimeUtils.getToFormatYearMonth(dataTime) + " 第" + format2 + "周\r\n" + thisWeekOfStartTime.substring(5, thisWeekOfStartTime.length()).replace("-", ".") + "-" + day7.substring(5, day7.length()).replace("-", "."));
            titleTime.setText(TimeUtils.getToFormatYearMonth(dataTime) + " 第" + format2 + "周趋势图(元)");
            titleDay.setText(TimeUtils.getToFormatYearMonth(dataTime) + " 第" + format2 + "周收款金额趋势图(元)");
            titleDa2.setText(TimeUtils.getToFormatYearMonth(dataTime) + " 第" + format2 + "周收款笔数趋势图(笔)");

            // Line chart of daily amounts: `day7` is the end date sent as `date`, and `"7"` is
            // used for both `day` and `group`.
            getNet2(day7, "7", 7 + "");
            getNetNumPie(thisWeekOfStartTime, day7);
            getNetPie(thisWeekOfStartTime, day7);
            // Previous period for the growth rate: it starts at
            // `getLatelySevenDay2(thisWeekOfStartTime)` and ends at `getLatelySevenDay3` of that
            // start.
            getSumData(thisWeekOfStartTime, day7, TimeUtils.getLatelySevenDay2(thisWeekOfStartTime), TimeUtils.getLatelySevenDay3(TimeUtils.getLatelySevenDay2(thisWeekOfStartTime)));

        } else if (type == 3) {
            upTip.setText("较上月增长(率)");
            // Month view: the chosen month is `getLatelyOneMonth4(today)`, and the day part is
            // then forced to `01` so the range starts on the month's first day.
            dataTime = TimeUtils.getLatelyOneMonth4(dataTime);
            String[] split = dataTime.split("-");
            dataTime = split[0] + "-" + split[1] + "-" + "01";
            // The current range runs from the first day to `getLatelyOneMonth2(dataTime)`; the
            // previous range applies the same pair of helpers to `getLatelyOneMonth4(dataTime)`.
            getSumData(dataTime, TimeUtils.getLatelyOneMonth2(dataTime), TimeUtils.getLatelyOneMonth4(dataTime), TimeUtils.getLatelyOneMonth2(TimeUtils.getLatelyOneMonth4(dataTime)));
            getNetNumPie(dataTime, TimeUtils.getLatelyOneMonth2(dataTime));
            getNetPie(dataTime, TimeUtils.getLatelyOneMonth2(dataTime));
            time.setText(TimeUtils.getToFormatYearMonth(dataTime));
            titleTime.setText(split[1]+"月趋势图(元)");
            titleDay.setText(split[1] + "月收款金额趋势图(元)");
            titleDa2.setText(split[1] + "月收款笔数趋势图(笔)");
            // `split[1]` is the 1-based month, such as `"03"`, which `Integer.valueOf` reads as 3;
            // the call passes 2 as a zero-based month together with the year, and the resulting
            // day count is sent as both `day` and `group`.
            String MouthDay = CalendarUtils.getDaysInMonth(Integer.valueOf(split[1]) - 1, Integer.valueOf(split[0])) + "";
            getNet2(TimeUtils.getLatelyOneMonth2(dataTime), MouthDay, MouthDay);

        }
        return view;
    }


    /**
     * Handles the date chosen in `CalendarActivity`. The result code picks the day, week or month
     * layout independently of `type`, and the returned date replaces `dataTime` before any request
     * reads it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 111 from the `time_layout` click is handled; other codes, and result
        // codes other than 111, 222 and 333, change nothing.
        if (requestCode == 111) {
            if (resultCode == 111) {
                upTip.setText("较上日增长(率)");
                // The picked day is used as is, with no shift back by one day, and the time label
                // gets no suffix.
                dataTime = data.getStringExtra("date");
                titleTime.setText(TimeUtils.getToFormatMonthDay(dataTime) + "小时趋势图(元)");
                titleDay.setText(TimeUtils.getToFormatMonthDay(dataTime) + "收款金额趋势图(元)");
                titleDa2.setText(TimeUtils.getToFormatMonthDay(dataTime) + "收款笔数趋势图(笔)");
                time.setText(TimeUtils.getToFormatDay(dataTime));

                // Same request set as the day branch of `onCreateView`, so the summary compares
                // the picked day with `getYesterday` of it.
                getNet5();
                getNetNumPie(dataTime, dataTime);
                getNetPie(dataTime, dataTime);
                getSumData(dataTime, dataTime, TimeUtils.getYesterday(dataTime), TimeUtils.getYesterday(dataTime));

            } else if (resultCode == 222) {
                upTip.setText("较上周增长(率)");
                // The picked date goes through the same week-number and week-range computation as
                // in `onCreateView`.
                dataTime = data.getStringExtra("date");
                c.setFirstDayOfWeek(Calendar.MONDAY);
                String[] dates = dataTime.split("-");
                c.set(Integer.valueOf(dates[0]), Integer.valueOf(dates[1]) - 1, Integer.valueOf(dates[2]));
                int weekOfYear = c.get(Calendar.WEEK_OF_MONTH);
                //计算周数
                if (TimeUtils.getWeekOfDate2(dataTime) != 2) {
                    weekOfYear--;
                }
                String format2 = weekOfYear + "";
                String thisWeekOfStartTime = TimeUtils.getThisWeekOfStartTime(dataTime);
                TimeUtils.getThisWeekOfStartTime();
                String day7 = TimeUtils.getLatelySevenDay3(thisWeekOfStartTime);

                time.setText(TimeUtils.getToFormatYearMonth(dataTime) + " 第" + format2 + "周\r\n" + thisWeekOfStartTime.substring(5, thisWeekOfStartTime.length()).replace("-", ".") + "-" + day7.substring(5, day7.length()).replace("-", "."));
                titleTime.setText(TimeUtils.getToFormatYearMonth(dataTime) + " 第" + format2 + "周趋势图(元)");
                titleDay.setText(TimeUtils.getToFormatYearMonth(dataTime) + " 第" + format2 + "周收款金额趋势图(元)");
                titleDa2.setText(TimeUtils.getToFormatYearMonth(dataTime) + " 第" + format2 + "周收款笔数趋势图(笔)");

                // Same request set as the week branch of `onCreateView`, built from the week
                // containing the picked date.
                getNet2(day7, "7", 7 + "");
                getNetNumPie(thisWeekOfStartTime, day7);
                getNetPie(thisWeekOfStartTime, day7);
                getSumData(thisWeekOfStartTime, day7, TimeUtils.getLatelySevenDay2(thisWeekOfStartTime), TimeUtils.getLatelySevenDay3(TimeUtils.getLatelySevenDay2(thisWeekOfStartTime)));


            } else if (resultCode == 333) {
                upTip.setText("较上月增长(率)");
                // The returned date is used unchanged as the start of the month range passed to
                // `getLatelyOneMonth2`.
                dataTime = data.getStringExtra("date");
                String[] split = dataTime.split("-");
                time.setText(TimeUtils.getToFormatYearMonth(dataTime));

                // The ranges are built the same way as in `onCreateView`'s month branch.
                getSumData(dataTime, TimeUtils.getLatelyOneMonth2(dataTime), TimeUtils.getLatelyOneMonth4(dataTime), TimeUtils.getLatelyOneMonth2(TimeUtils.getLatelyOneMonth4(dataTime)));
                getNetNumPie(dataTime, TimeUtils.getLatelyOneMonth2(dataTime));
                getNetPie(dataTime, TimeUtils.getLatelyOneMonth2(dataTime));
                titleTime.setText(split[1]+"月趋势图(元)");
                titleDay.setText(split[1] + "月收款金额趋势图(元)");
                titleDa2.setText(split[1] + "月收款笔数趋势图(笔)");

                // Day count of the picked month, from the zero-based month and the year as in
                // `onCreateView`.
                String MouthDay = CalendarUtils.getDaysInMonth(Integer.valueOf(split[1]) - 1, Integer.valueOf(split[0])) + "";
                getNet2(TimeUtils.getLatelyOneMonth2(dataTime), MouthDay, MouthDay);

            }
        }
    }

    /**
     * 刷新数据
     */
    public void Refresh() {
        // Re-requests data for the current `dataTime` according to `type` without recomputing the
        // period.
        Log.d("zan", "Refresh: " + dataTime);
        this.dataTime = dataTime;
        if (type == 1) {
            titleTime.setText(dataTime + "小时趋势图(元)");
            titleDay.setText("近30日趋势图(元)");
            getNet5();

        } else if (type == 2) {
            // For weeks it loads both the hourly count chart (`getNet7`) and the 30-day count
            // chart (`getNet4`) into the same line chart.
            titleTime.setText(dataTime + "小时趋势图(笔)");
            titleDay.setText("近30日趋势图(笔)");
            getNet7();
            getNet4();

        } else if (type == 3) {
            titleTime.setText(dataTime + "小时趋势图(人)");
            titleDay.setText("近30日趋势图(人)");
            // For months both titles are hidden, the amount pie chart is made invisible, and no
            // request is made.
            titleTime.setVisibility(View.GONE);
            titleDay.setVisibility(View.GONE);
            pieLineCharts.setNoDataTextDescription("暂无数据");
            pieLineCharts.setNoDataText("");
            PieChart.setNoDataTextDescription("暂无数据");
            PieChart.setVisibility(View.INVISIBLE);
        }
    }


    //显示金额支付时间图(周、月)
    private void getNet7() {

        // Requests are sent only when `storeId` is non-empty and the stored map from `PersonType`
        // has a `merchantId` entry; otherwise nothing is requested and the chart keeps what it
        // showed.
        PersonType cashierMessage = new PersonType(getActivity());
        Map data = cashierMessage.readMap();
        String login_data = (String) data.get("merchantId");
        if (!storeId.equals("")) {
            if (login_data != null && storeId != null && storeId.length() > 0) {
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", storeId);
                params.put("userType", "" + userType);
                // Unlike `getNet5`, no `mode` parameter is sent.
                params.put("date", dataTime);

                new MessageTask7().execute(params);
            }
        }
    }

    /**
     * Posts to the trade-time endpoint in the background and maps the JSON to a Response: code -1
     * for no reply or any parse error, otherwise the server's code, message and a `PayDateBean`
     * list.
     */
    class MessageTask7 extends AsyncTask<HashMap<String, String>, Void, Response<List<PayDateBean>>> {

        @Override
        protected Response<List<PayDateBean>> doInBackground(HashMap<String, String>... params) {
            String json = HttpHelper.post("https://stats-service.example/wkb/data/tradeTimeAnalyse2", params[0]);
            Response<List<PayDateBean>> response = new Response<>();
            // `HttpHelper.post` returning null is treated the same as a network failure.
            if (json == null) {
                response.code = -1;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    response.code = jsonObject.optInt("code");
                    response.message = jsonObject.optString("message");
                    // `optString` yields an empty string for a missing `result` key, Gson maps
                    // that to null, and the null check in `onPostExecute` covers it.
                    List<PayDateBean> cashierDatas = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<PayDateBean>>() {
                    }.getType());
                    response.result = cashierDatas;

                } catch (Exception e) {
                    response.code = -1;
                    e.printStackTrace();
                }
            }
            return response;
        }

        /**
         * -1.网络错误
         */
        @Override
        protected void onPostExecute(Response<List<PayDateBean>> response) {
            super.onPostExecute(response);
            // The task may finish after the fragment has been detached, when `getActivity()` is
            // null; `isAdded()` skips all view and Toast work in that case.
            if (isAdded()) {
                if (response.code == -1) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                } else if (response.code == 0) {
                    List<PayDateBean> cashierDatas = response.result;
                    // An empty or missing list leaves the chart unchanged, without the no-data
                    // text that `MessageTask5` sets.
                    if (cashierDatas != null && cashierDatas.size() > 0) {
                        initDta7(cashierDatas);
                    }
                } else {
                    Toast.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Draws hourly transaction counts as a smooth line. Each `PayDateBean` gives six points at x
     * indices 0 to 5, labelled by the starting hour of each four-hour bucket.
     */
    private void initDta7(final List<PayDateBean> payTimeList) {
        // 显示的颜色
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.rgb(205, 205, 205));
        colors.add(Color.rgb(114, 188, 223));
        colors.add(Color.rgb(255, 123, 124));
        colors.add(Color.rgb(57, 135, 200));

        // Resets the axes, touch behaviour and marker before the new data is set.
        initBarChart();
        // 数据描述
        pieLineCharts.setDescription("支付笔数/时间");
        pieLineCharts.setDescriptionTextSize(14f);  //描述文字的大小
        pieLineCharts.setDescriptionColor(Color.parseColor("#000000"));
        pieLineCharts.animateXY(1000, 1000);     // 设置动画效果
        ArrayList<String> xValues2 = new ArrayList<>();
        ArrayList<Entry> yValues2 = new ArrayList<>();
        List<String> xValuess = new ArrayList<>();
        List<LineDataSet> lineDataSets = new ArrayList<>();

        for (int is = 0; is < payTimeList.size(); is++) {
            xValues2.add("0");
            // The Entry's String[] data is read by `MarkView.refreshContent`: index 0 goes to the
            // time row (here the whole date `dataTime`) and index 1 to the count row.
            yValues2.add(new Entry(Float.valueOf(payTimeList.get(is).get_$0to4num()), 0, new String[]{dataTime, payTimeList.get(is).get_$0to4num() + ""}));

            xValues2.add("4");
            yValues2.add(new Entry(Float.valueOf(payTimeList.get(is).get_$4to8num()), 1, new String[]{dataTime, payTimeList.get(is).get_$4to8num() + ""}));

            xValues2.add("8");
            yValues2.add(new Entry(Float.valueOf(payTimeList.get(is).get_$8to12num()), 2, new String[]{dataTime, payTimeList.get(is).get_$8to12num() + ""}));

            xValues2.add("12");
            yValues2.add(new Entry(Float.valueOf(payTimeList.get(is).get_$12to16num()), 3, new String[]{dataTime, payTimeList.get(is).get_$12to16num() + ""}));

            xValues2.add("16");
            yValues2.add(new Entry(Float.valueOf(payTimeList.get(is).get_$16to20num()), 4, new String[]{dataTime, payTimeList.get(is).get_$16to20num() + ""}));

            xValues2.add("20");
            yValues2.add(new Entry(Float.valueOf(payTimeList.get(is).get_$20to24num()), 5, new String[]{dataTime, payTimeList.get(is).get_$20to24num() + ""}));

        }
        // The empty label matters little here because the legend is disabled below.
        LineDataSet set1 = new LineDataSet(yValues2, "");
        set1.setFillColor(getResources().getColor(R.color.blue));
        set1.setDrawCubic(true); //设置曲线为圆滑的线
        set1.setDrawFilled(true); //设置包括的范围区域填充颜色
        set1.setCubicIntensity(0.2f);
        set1.setDrawCircles(true); //设置有圆点
        set1.setValueTextSize(12f);    //设置显示值的文字大小
        set1.setDrawValues(false);
        set1.setLineWidth(2.0f);  //设置线的宽度
        set1.setCircleSize(4.0f); //设置小圆的大小
        //模式为圆形空心circleColorHole，小圆点和折线的一样的颜色
        set1.setCircleColor(getResources().getColor(R.color.blue));
        set1.setCircleColorHole(getResources().getColor(R.color.blue));
        set1.setColor(getResources().getColor(R.color.blue));
        //保存LineDataSet集合
        lineDataSets.add(set1);
        // `xValues2` and the Entry x indices must line up; for a single bean that is six labels
        // for indices 0 to 5.
        LineData data = new LineData(xValues2, lineDataSets);
        pieLineCharts.setData(data);
        Legend mLegend = pieLineCharts.getLegend(); //设置比例图
        mLegend.setEnabled(false);
        pieLineCharts.animateX(1000, Easing.EasingOption.Linear);
        //设置动画效果（折线点的动画）
        pieLineCharts.animateX(100, new EasingFunction() {
            @Override
            public float getInterpolation(float v) {
                return 0;
            }
        });
    }

    /**
     * Hourly amount request for the single day in `dataTime`; it sends `mode=1` and uses the same
     * guard as `getNet7`.
     */
    private void getNet5() {

        PersonType cashierMessage = new PersonType(getActivity());
        Map data = cashierMessage.readMap();
        String login_data = (String) data.get("merchantId");
        if (!storeId.equals("")) {
            if (login_data != null && storeId != null && storeId.length() > 0) {
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", storeId);
                params.put("userType", userType + "");
                params.put("mode", 1 + "");
                params.put("date", dataTime);

                new MessageTask5().execute(params);
            }
        }
    }

    /**
     * Same endpoint and parsing as `MessageTask7`; on success it draws amounts and fills the
     * peak-time tip.
     */
    class MessageTask5 extends AsyncTask<HashMap<String, String>, Void, Response<List<PayDateBean>>> {

        @Override
        protected Response<List<PayDateBean>> doInBackground(HashMap<String, String>... params) {
            String json = HttpHelper.post("https://stats-service.example/wkb/data/tradeTimeAnalyse2", params[0]);
            Response<List<PayDateBean>> response = new Response<>();
            if (json == null) {
                response.code = -1;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    response.code = jsonObject.optInt("code");
                    response.message = jsonObject.optString("message");
                    List<PayDateBean> cashierDatas = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<PayDateBean>>() {
                    }.getType());
                    response.result = cashierDatas;

                } catch (Exception e) {
                    response.code = -1;
                    e.printStackTrace();
                }
            }
            return response;
        }

        /**
         * -1.网络错误
         */
        @Override
        protected void onPostExecute(Response<List<PayDateBean>> response) {
            super.onPostExecute(response);
            if (isAdded()) {
                if (response.code == -1) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                } else if (response.code == 0) {
                    List<PayDateBean> cashierDatas = response.result;
                    // Only the first bean's `getMaxtime()` is shown in the tip, after the chart is
                    // drawn.
                    if (cashierDatas != null && cashierDatas.size() > 0) {
                        initData5(cashierDatas);
                        String maxtime = cashierDatas.get(0).getMaxtime();
                        lineTip.setText("收入最高为 " + cashierDatas.get(0).getMaxtime());
                    } else {
                        // An empty result clears the chart and the tip, so no series from the
                        // previous period stays on screen.
                        pieLineCharts.clear();
                        lineTip.setText("");
                        pieLineCharts.setNoDataTextDescription("暂无数据");
                        pieLineCharts.setNoDataText("");

                    }
                } else {
                    Toast.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Draws hourly amounts as straight segments. Each bean adds six points at indices 0 to 5, and
     * both the axis label and the marker's time row read as hour marks.
     */
    private void initData5(final List<PayDateBean> payTimeList) {
        // 显示的颜色
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.rgb(205, 205, 205));
        colors.add(Color.rgb(114, 188, 223));
        colors.add(Color.rgb(255, 123, 124));
        colors.add(Color.rgb(57, 135, 200));

        initBarChart();
        // 数据描述
        pieLineCharts.setDescription("");
        pieLineCharts.setDescriptionTextSize(14f);  //描述文字的大小
        pieLineCharts.setDescriptionColor(Color.parseColor("#000000"));
        pieLineCharts.animateXY(1000, 1000);     // 设置动画效果
        ArrayList<String> xValues2 = new ArrayList<>();
        ArrayList<Entry> yValues2 = new ArrayList<>();
        List<String> xValuess = new ArrayList<>();
        List<LineDataSet> lineDataSets = new ArrayList<>();

        for (int is = 0; is < payTimeList.size(); is++) {
            xValues2.add("0点");
            // The `moy` values are cast to float for the chart, while the marker text keeps the
            // string form of the original value.
            yValues2.add(new Entry(Float.valueOf((float) payTimeList.get(is).get_$0to4moy()), 0, new String[]{"0点", payTimeList.get(is).get_$0to4moy() + ""}));

            xValues2.add("4点");
            yValues2.add(new Entry(Float.valueOf((float) payTimeList.get(is).get_$4to8moy()), 1, new String[]{"4点", payTimeList.get(is).get_$4to8moy() + ""}));

            xValues2.add("8点");
            yValues2.add(new Entry(Float.valueOf((float) payTimeList.get(is).get_$8to12moy()), 2, new String[]{"8点", payTimeList.get(is).get_$8to12moy() + ""}));

            xValues2.add("12点");
            yValues2.add(new Entry(Float.valueOf((float) payTimeList.get(is).get_$12to16moy()), 3, new String[]{"12点", payTimeList.get(is).get_$12to16moy() + ""}));

            xValues2.add("16点");
            yValues2.add(new Entry(Float.valueOf((float) payTimeList.get(is).get_$16to20moy()), 4, new String[]{"16点", payTimeList.get(is).get_$16to20moy() + ""}));

            xValues2.add("20点");
            yValues2.add(new Entry(Float.valueOf((float) payTimeList.get(is).get_$20to24moy()), 5, new String[]{"20点", payTimeList.get(is).get_$20to24moy() + ""}));

        }
        LineDataSet set1 = new LineDataSet(yValues2, "");
        set1.setCubicIntensity(0.2f);
        // The cubic intensity set above has no visible effect while cubic drawing is off.
        set1.setDrawCubic(false);  //显示为一条直线
        set1.setFillColor(getResources().getColor(R.color.blue));
        set1.setDrawFilled(true); //设置包括的范围区域填充颜色
        set1.setDrawCircles(true); //设置有圆点
        set1.setValueTextSize(12f);    //设置显示值的文字大小
        set1.setDrawValues(false);
        set1.setLineWidth(2.0f);  //设置线的宽度
        // Points are drawn smaller here (2) than in the count charts (4).
        set1.setCircleSize(2.0f); //设置小圆的大小
        //模式为圆形空心circleColorHole，小圆点和折线的一样的颜色
        set1.setCircleColor(getResources().getColor(R.color.blue));
        set1.setCircleColorHole(getResources().getColor(R.color.blue));
        set1.setColor(getResources().getColor(R.color.blue));

        //保存LineDataSet集合
        lineDataSets.add(set1);
        LineData data = new LineData(xValues2, lineDataSets);
        pieLineCharts.setData(data);
        Legend mLegend = pieLineCharts.getLegend(); //设置比例图
        mLegend.setEnabled(false);
        pieLineCharts.animateX(1000, Easing.EasingOption.Linear);


        //设置动画效果（折线点的动画）
        pieLineCharts.animateX(100, new EasingFunction() {
            @Override
            public float getInterpolation(float v) {
                return 0;
            }
        });

    }

    /**
     * 饼图数据(金额)
     */
    private void getNetPie(String day, String maxday) {
        // Amount-per-pay-way request for the range from `day` to `maxday`; one date for both gives
        // a single day. Unlike `getNetNumPie`, no `mode` is sent.
        PersonType cashierMessage = new PersonType(getActivity());
        Map data = cashierMessage.readMap();
        String login_data = (String) data.get("merchantId");
        if (!storeId.equals("")) {
            if (login_data != null && storeId.length() > 0) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("userId", storeId);
                params.put("startDate", day);
                params.put("endDate", maxday);
                params.put("userType", userType + "");
                new MessagePieTask().execute(params);
            }
        }


    }


    /**
     * Posts to the pay-type ranking endpoint and parses the result into `CashierData` rows, with
     * the same error mapping (code -1) as the other tasks.
     */
    class MessagePieTask extends AsyncTask<HashMap<String, String>, Void, Response<List<CashierData>>> {

        @Override
        protected Response<List<CashierData>> doInBackground(HashMap<String, String>... params) {
            String json = HttpHelper.post("https://stats-service.example/wkb/data/payTypeRank", params[0]);
            Response<List<CashierData>> response = new Response<>();
            if (json == null) {
                response.code = -1;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    response.code = jsonObject.optInt("code");
                    response.message = jsonObject.optString("message");
                    List<CashierData> cashierDatas = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<CashierData>>() {
                    }.getType());
                    response.result = cashierDatas;
                } catch (Exception e) {
                    response.code = -1;
                    e.printStackTrace();
                }
            }
            return response;
        }

        /**
         * -1.网络错误
         */
        @Override
        protected void onPostExecute(Response<List<CashierData>> response) {
            super.onPostExecute(response);
            if (isAdded()) {
                if (response.code == -1) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                } else if (response.code == 0) {
                    List<CashierData> cashierDatas = response.result;
                    // With at least one row the amount pie chart is rebuilt from scratch;
                    // otherwise it is cleared and the tip shows the no-data text.
                    if (cashierDatas != null && cashierDatas.size() > 0) {
                        CashierData maxCashierdata = new CashierData();
                        PieChart.setCenterTextSize(14f);  //描述文字的大小
                        PieChart.setCenterTextColor(Color.parseColor("#000000"));
                        PieChart.animateXY(1000, 1000);
                        //不显示饼图上的字样
                        PieChart.setDrawSliceText(false);
                        // With percent values on, each slice shows its share of the total; for
                        // amounts 30 and 70 the slices read 30% and 70% through the
                        // `PercentFormatter` set below.
                        PieChart.setUsePercentValues(true);
                        PieChart.setTransparentCircleRadius(0f);    //设置中间圆圈的大小
                        // A hole radius of 0 draws a full pie instead of a donut.
                        PieChart.setHoleRadius(0f);
                        ArrayList<String> xValues = new ArrayList<>();
                        ArrayList<Entry> yValues = new ArrayList<>();
                        ArrayList<Integer> color = new ArrayList<>();
                        for (int i = 0; i < cashierDatas.size(); i++) {
                            // The first row seeds the maximum, and later rows replace it only when
                            // strictly larger; for amounts 30, 50, 50 the row at index 1 wins, so
                            // ties keep the earlier row.
                            if (i == 0) {
                                maxCashierdata = cashierDatas.get(i);
                            } else if (cashierDatas.get(i).getAmount() > maxCashierdata.getAmount()) {
                                maxCashierdata = cashierDatas.get(i);
                            }

                            String payway = cashierDatas.get(i).getPayWay();
                            // Legend text holds the pay way and the amount with two decimals, so
                            // 12.5 shows as `12.50`.
                            xValues.add(payway + "  金额：" + String.format("%.2f", cashierDatas.get(i).getAmount()) + "元");
                            // The Entry x index is the row index, matching the position of the
                            // label in `xValues`.
                            yValues.add(new Entry(Float.valueOf((float) cashierDatas.get(i).getAmount()), i));
                            // Slice colors are chosen from the pay way name, grey for any other. PieDataSet.setColors
                            // takes the list in slice order, so every slice needs one.
                            switch (payway) {
                                case "微信":
                                    color.add(getActivity().getResources().getColor(R.color.wx_color));
                                    break;
                                case "支付宝":
                                    color.add(getActivity().getResources().getColor(R.color.zfb_color));
                                    break;
                                case "云闪付":
                                    color.add(getActivity().getResources().getColor(R.color.yl_color));
                                    break;
                                case "现金":
                                    color.add(getActivity().getResources().getColor(R.color.blue));
                                    break;
                                default:
                                    color.add(getActivity().getResources().getColor(R.color.colorGray));
                            }
                        }
                        // The amount maximum is written into `PieChartNumberTip`, and
                        // `MessageNumPieTask` writes the count maximum into `PieChartMoneyTip`.
                        PieChartNumberTip.setText("顾客最喜欢使用" + maxCashierdata.getPayWay() + "进行付款");
                        PieDataSet pieDataSet = new PieDataSet(yValues, "");
                        pieDataSet.setSliceSpace(0f);
                        pieDataSet.setColors(color);
                        PieData pieData = new PieData(xValues, pieDataSet);
                        // 设置选中效果的偏移距离
                        float px = 5 * (getResources().getDisplayMetrics().densityDpi / 160f);
                        pieDataSet.setSelectionShift(px);
                        pieData.setValueFormatter(new PercentFormatter());   //显示百分比
                        pieData.setValueTextSize(15.0f);
                        Legend mLegend = PieChart.getLegend(); //设置比例图
                        mLegend.setEnabled(true);    //是否显示
                        mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER); //最右边显示
                        mLegend.setFormSize(16f); // 设置图例的大小
                        mLegend.setXEntrySpace(5f);// 设置横向间距
                        mLegend.setYEntrySpace(5f);   //设置纵向间距
                        mLegend.setTextSize(10f); //设置字体大小
                        mLegend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);// 设置列间距的方向
                        mLegend.setTextColor(getResources().getColor(R.color.black));
                        mLegend.setForm(Legend.LegendForm.SQUARE);
                        PieChart.setDescription("");  //描述信息
                        pieData.setValueFormatter(new PercentFormatter());
                        // Setting the data last makes the chart draw with all the options set
                        // above.
                        PieChart.setData(pieData);
                    } else {
                        PieChartNumberTip.setText("暂无");
                        PieChart.setNoDataTextDescription("暂无数据");
                        PieChart.setNoDataText("");
                        PieChart.clear();
                    }
                } else {
                    Toast.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Loads the period total, count and growth rate into the summary TextViews. Unlike the
     * `getNet*` methods it sends the request even when `storeId` is empty; the current range goes
     * in `startDate`/`endDate` and the comparison range in `lastStartDate`/`lastEndDate`.
     */
    public void getSumData(String day, String maxday, String day2, String maxday2) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", storeId);
        params.put("userType", userType + "");
        params.put("startDate", day);
        params.put("endDate", maxday);
        // The `tradeState` filter is always the fixed string `"2"`.
        params.put("tradeState", "2");
        params.put("lastStartDate", day2);
        params.put("lastEndDate", maxday2);
        new MyTask("https://stats-service.example/wkb/data/tradeRecordsSum") {
            @Override
            protected void doResult(Response response) {
                // Null responses and non-zero codes leave the summary views unchanged, with no
                // Toast, unlike the `AsyncTask` handlers.
                if (isAdded()) {
                    if (response != null) {
                        if (response.code == 0) {
                            try {
                                // Assumes `result.toString()` is a JSON object text; a missing
                                // `num`, `sum`, `lastNumPC` or `lastSumPC` key throws
                                // JSONException, and the views set before the failing key keep
                                // their new values.
                                JSONObject sum = new JSONObject(response.result.toString());
                                //环比
                                String lastNum = sum.getString("lastNumPC");
                                int num = sum.getInt("num");
                                double money = sum.getDouble("sum");
                                double lastSum = sum.getDouble("lastSumPC");
                                // The total is shown with two decimals after a currency sign, so
                                // 1234.5 shows as `￥1234.50`.
                                moneySUM.setText("￥" + String.format("%.2f", money));
                                // Zero counts as growth: 12.5 shows as `+12.5%` in red, 0.0 as
                                // `+0.0%` in red, and -3.0 as `-3.0%` in green.
                                if (lastSum >= 0) {
                                    moneyUp.setText("+" + lastSum + "%");
                                    moneyUp.setTextColor(getActivity().getResources().getColor(R.color.red));
                                } else {
                                    moneyUp.setText(lastSum + "%");
                                    moneyUp.setTextColor(getActivity().getResources().getColor(R.color.green));
                                }
                                number.setText(num+"");
                                numberpeople.setText(num+"");
                                // Average per transaction avoids dividing by zero: with money
                                // 250.0 and num 4 it shows `62.50`, and a count or sum of 0 shows
                                // `0.00`.
                                if (num == 0 || money == 0) {
                                    signMoney.setText("0.00");
                                } else {
                                    signMoney.setText(String.format("%.2f", money / num));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }.execute(params);
    }


    /**
     * 饼图数据(笔数)
     */
    public void getNetNumPie(String day, String maxday) {

        // Count-per-pay-way request for the range from `day` to `maxday`; it sends `mode=1` and
        // uses the same guard as `getNetPie`, apart from an extra null check on `storeId`.
        PersonType cashierMessage = new PersonType(getActivity());
        Map data = cashierMessage.readMap();
        String login_data = (String) data.get("merchantId");

        if (!storeId.equals("")) {
            if (login_data != null && storeId != null && storeId.length() > 0) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("userId", storeId);
                params.put("mode", 1 + "");
                params.put("startDate", day);
                params.put("endDate", maxday);
                params.put("userType", userType + "");
                new MessageNumPieTask().execute(params);

            }
        }
    }

    /**
     * Same endpoint and parsing as `MessagePieTask`; it feeds the count pie chart instead of the
     * amount one.
     */
    class MessageNumPieTask extends AsyncTask<HashMap<String, String>, Void, Response<List<CashierData>>> {

        @Override
        protected Response<List<CashierData>> doInBackground(HashMap<String, String>... params) {
            // Both pie requests post to the same endpoint; the count request's `mode=1` parameter
            // is the only difference between their parameter sets.
            String json = HttpHelper.post("https://stats-service.example/wkb/data/payTypeRank", params[0]);
            Response<List<CashierData>> response = new Response<>();
            if (json == null) {
                response.code = -1;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    response.code = jsonObject.optInt("code");
                    response.message = jsonObject.optString("message");
                    List<CashierData> cashierDatas = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<CashierData>>() {
                    }.getType());
                    response.result = cashierDatas;

                } catch (Exception e) {
                    response.code = -1;
                    e.printStackTrace();
                }
            }
            return response;
        }

        /**
         * -1.网络错误
         */
        @Override
        protected void onPostExecute(Response<List<CashierData>> response) {
            super.onPostExecute(response);
            if (isAdded()) {
                if (response.code == -1) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                } else if (response.code == 0) {
                    List<CashierData> cashierDatas = response.result;
                    if (cashierDatas != null && cashierDatas.size() > 0) {
                        CashierData maxCashierdata = new CashierData();
                        numberPieChart.setCenterTextSize(14f);  //描述文字的大小
                        numberPieChart.setCenterTextColor(Color.parseColor("#000000"));
                        numberPieChart.animateXY(1000, 1000);
                        numberPieChart.setDrawSliceText(false);
                        numberPieChart.setUsePercentValues(true);
                        numberPieChart.setTransparentCircleRadius(0f);    //设置中间圆圈的大小
                        numberPieChart.setHoleRadius(0f);
                        ArrayList<String> xValues = new ArrayList<>();
                        ArrayList<Entry> yValues = new ArrayList<>();
                        ArrayList<Integer> color = new ArrayList<>();
                        // The maximum is chosen by `getNum()`, first row first, and replaced only
                        // when strictly greater, so with counts 4, 9, 9 index 1 is picked.
                        for (int i = 0; i < cashierDatas.size(); i++) {
                            if (i == 0) {
                                maxCashierdata = cashierDatas.get(i);
                            } else if (cashierDatas.get(i).getNum() > maxCashierdata.getNum()) {
                                maxCashierdata = cashierDatas.get(i);
                            }

                            String payway = cashierDatas.get(i).getPayWay();
                            // Legend text holds the pay way and the integer count with a count
                            // suffix.
                            xValues.add(payway + "  笔数：" + cashierDatas.get(i).getNum() + "笔");
                            yValues.add(new Entry(Float.valueOf((float) cashierDatas.get(i).getNum()), i));
                            switch (payway) {
                                case "微信":
                                    color.add(getActivity().getResources().getColor(R.color.wx_color));
                                    break;
                                case "支付宝":
                                    color.add(getActivity().getResources().getColor(R.color.zfb_color));
                                    break;
                                case "云闪付":
                                    color.add(getActivity().getResources().getColor(R.color.yl_color));
                                    break;
                                case "现金":
                                    color.add(getActivity().getResources().getColor(R.color.blue));
                                    break;
                                default:
                                    color.add(getActivity().getResources().getColor(R.color.colorGray));
                            }
                        }
                        // The count maximum goes into `PieChartMoneyTip`, the partner of the tip
                        // set in `MessagePieTask`.
                        PieChartMoneyTip.setText("顾客最喜欢使用" + maxCashierdata.getPayWay() + "进行付款");
                        PieDataSet pieDataSet = new PieDataSet(yValues, "");
                        pieDataSet.setSliceSpace(0f);
                        pieDataSet.setColors(color);
                        PieData pieData = new PieData(xValues, pieDataSet);
                        // 设置选中效果的偏移距离
                        float px = 5 * (getResources().getDisplayMetrics().densityDpi / 160f);
                        // Same 5 dp selection shift as the amount chart, for example 10 px at 320
                        // dpi.
                        pieDataSet.setSelectionShift(px);
                        pieData.setValueTextSize(15.0f);
                        pieData.setValueFormatter(new PercentFormatter());   //显示百分比
                        Legend mLegend = numberPieChart.getLegend(); //设置比例图
                        mLegend.setEnabled(true);    //是否显示
                        mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER); //设置比例图位置
                        mLegend.setFormSize(16f); // 设置图例的大小
                        mLegend.setXEntrySpace(5f);// 设置横向间距
                        mLegend.setYEntrySpace(5f);   //设置纵向间距
                        mLegend.setTextSize(10f); //字体大小
                        mLegend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);// 设置列间距的方向
                        mLegend.setTextColor(getResources().getColor(R.color.black));
                        mLegend.setForm(Legend.LegendForm.SQUARE);
                        numberPieChart.setDescription("");  //描述信息
                        pieData.setValueFormatter(new PercentFormatter());
                        numberPieChart.setData(pieData);
                    } else {
                        // An empty result clears the count chart and puts the no-data text in its
                        // tip.
                        PieChartMoneyTip.setText("暂无");
                        numberPieChart.setNoDataTextDescription("暂无数据");
                        numberPieChart.setNoDataText("");
                        numberPieChart.clear();
                    }
                } else {
                    Toast.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * 交易历史图表数据(周或月)
     */
    private void getNet2(String date, String day, String group) {
        // Daily amount series request for a week or month; `date` is the period end, and `day` and
        // `group` carry the day count.
        PersonType cashierMessage = new PersonType(getActivity());
        Map data = cashierMessage.readMap();
        String login_data = (String) data.get("merchantId");

        if (!storeId.equals("")) {
            if (login_data != null && storeId.length() > 0) {
                HashMap<String, String> params = new HashMap<>();
                // This endpoint takes the store under `id` rather than `userId`.
                params.put("id", storeId);
                params.put("userType", userType + "");
                params.put("group", group);
                params.put("mode", 1 + "");
                params.put("day", day);
                params.put("date", date);
                new MessageTask2().execute(params);
            }
        }
    }

    /**
     * Posts to the trade statistics endpoint. The list sits under `result.list`, and the date of
     * the highest amount under `result.maxDate`.
     */
    class MessageTask2 extends AsyncTask<HashMap<String, String>, Void, Response<List<DataAndMoney>>> {

        @Override
        protected Response<List<DataAndMoney>> doInBackground(HashMap<String, String>... params) {
            String json = HttpHelper.post("https://stats-service.example/wkb/trade/appStatistics", params[0]);
            Response<List<DataAndMoney>> response = new Response<>();
            if (json == null) {
                response.code = -1;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    response.code = jsonObject.optInt("code");
                    response.message = jsonObject.optString("message");
                    // Only a successful reply is unpacked; on other codes `message` keeps the
                    // server text for the Toast.
                    if (response.code == 0){
                        JSONObject result = jsonObject.getJSONObject("result");
                        List<DataAndMoney> cashierDatas = new Gson().fromJson(result.optString("list"), new TypeToken<List<DataAndMoney>>() {
                        }.getType());
                        response.result = cashierDatas;
                        // `message` is reused to carry `maxDate` to `onPostExecute` once the code
                        // is 0, so the tip there reads it from `response.message`.
                        response.message = result.getString("maxDate");
                    }
                } catch (Exception e) {
                    response.code = -1;
                    e.printStackTrace();
                }
            }
            return response;
        }

        /**
         * -1.网络错误
         */
        @Override
        protected void onPostExecute(Response<List<DataAndMoney>> response) {
            super.onPostExecute(response);
            if (isAdded()) {
                if (response.code == -1) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                } else if (response.code == 0) {
                    List<DataAndMoney> cashierDatas = response.result;
                    if (cashierDatas != null && cashierDatas.size() > 0) {
                        initData2(cashierDatas);
                        // For weeks `maxDate` is shown through `TimeUtils.getWeekOfDate`, the same
                        // conversion used for the week chart's x labels; for months the raw string
                        // is shown.
                        if (type == 2) {
                            lineTip.setText("收入最高为 " + TimeUtils.getWeekOfDate(response.message));
                        } else {
                            lineTip.setText("收入最高为 " + response.message);
                        }
                    } else {
                        pieLineCharts.clear();
                        lineTip.setText("");
                        pieLineCharts.setNoDataTextDescription("暂无数据");
                        // Unlike the hourly charts, this also sets the no-data text, so the empty
                        // chart shows it in place of a blank area.
                        pieLineCharts.setNoDataText("暂无数据");

                    }
                } else {
                    Toast.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Draws one point per day at x index `is`, with `moy` on the y axis; the marker's data holds
     * the label and the transaction count.
     */
    private void initData2(final List<DataAndMoney> payTimeList) {
        // 显示的颜色  美化样式
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.rgb(205, 205, 205));
        colors.add(Color.rgb(114, 188, 223));
        colors.add(Color.rgb(255, 123, 124));
        colors.add(Color.rgb(57, 135, 200));
        initBarChart2();
        // 数据描述
        pieLineCharts.setDescription("");
        pieLineCharts.setDescriptionTextSize(14f);  //描述文字的大小
        pieLineCharts.setDescriptionColor(Color.parseColor("#000000"));
        pieLineCharts.animateXY(1000, 1000);     // 设置动画效果
        ArrayList<String> xValues2 = new ArrayList<>();
        ArrayList<Entry> yValues2 = new ArrayList<>();
        List<String> xValuess = new ArrayList<>();
        List<LineDataSet> lineDataSets = new ArrayList<>();
        for (int is = 0; is < payTimeList.size(); is++) {
            String days = payTimeList.get(is).getDays();
            // Week labels come from `TimeUtils.getWeekOfDate(days)`; otherwise `days` is assumed
            // to be `yyyy-MM-dd`, and `substring(5)` leaves `MM-dd`.
            if (type == 2) {
                days = TimeUtils.getWeekOfDate(days);
                xValues2.add(days);
                yValues2.add(new Entry(Float.valueOf((float) payTimeList.get(is).getMoy()), is, new String[]{days, payTimeList.get(is).getNum() + ""}));
            } else {
                days = days.substring(5, days.length());
                xValues2.add(days);
                yValues2.add(new Entry(Float.valueOf((float) payTimeList.get(is).getMoy()), is, new String[]{days, payTimeList.get(is).getNum() + ""}));
            }
        }
        LineDataSet set1 = new LineDataSet(yValues2, "");
        set1.setCubicIntensity(0.2f);
        set1.setDrawCubic(false);  //显示为一条直线
        set1.setFillColor(getResources().getColor(R.color.blue));
        set1.setDrawFilled(true); //设置包括的范围区域填充颜色
        set1.setDrawCircles(true); //设置有圆点
        set1.setValueTextSize(12f);    //设置显示值的文字大小
        set1.setDrawValues(false);
        set1.setLineWidth(2.0f);  //设置线的宽度
        set1.setCircleSize(2.0f); //设置小圆的大小
        //模式为圆形空心circleColorHole，小圆点和折线的一样的颜色
        set1.setCircleColor(getResources().getColor(R.color.blue));
        set1.setCircleColorHole(getResources().getColor(R.color.blue));
        set1.setColor(getResources().getColor(R.color.blue));
        //保存LineDataSet集合
        lineDataSets.add(set1);
        LineData data = new LineData(xValues2, lineDataSets);
        pieLineCharts.setData(data);
        Legend mLegend = pieLineCharts.getLegend(); //设置比例图
        mLegend.setEnabled(false);
        pieLineCharts.animateX(1000, Easing.EasingOption.Linear);


        //设置动画效果（折线点的动画）
        pieLineCharts.animateX(100, new EasingFunction() {
            @Override
            public float getInterpolation(float v) {
                return 0;
            }
        });
    }


    /**
     * 交易历史图表数据（近30日笔数）
     */
    private void getNet4() {

        // Requests 30 days of data ending at `dataTime`, with `group=6`; it uses the same
        // merchantId and `storeId` guard as the other `getNet*` methods.
        PersonType cashierMessage = new PersonType(getActivity());
        Map data = cashierMessage.readMap();
        String login_data = (String) data.get("merchantId");

        if (!storeId.equals("")) {
            if (login_data != null && storeId.length() > 0) {

                HashMap<String, String> params = new HashMap<>();
                params.put("id", storeId);
                // Day count and group go as strings, here `"30"` and `"6"`.
                params.put("day", String.valueOf(30));
                params.put("userType", userType + "");
                params.put("group", String.valueOf(6));
                params.put("date", dataTime);
                new MessageTask4().execute(params);
            }
        }
    }

    /**
     * Unlike `MessageTask2`, this reads the list straight from `result`; an empty list leaves the
     * chart unchanged.
     */
    class MessageTask4 extends AsyncTask<HashMap<String, String>, Void, Response<List<DataAndMoney>>> {

        @Override
        protected Response<List<DataAndMoney>> doInBackground(HashMap<String, String>... params) {
            String json = HttpHelper.post("https://stats-service.example/wkb/trade/appStatistics", params[0]);
            Response<List<DataAndMoney>> response = new Response<>();
            if (json == null) {
                response.code = -1;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    response.code = jsonObject.optInt("code");
                    response.message = jsonObject.optString("message");
                    List<DataAndMoney> cashierDatas = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<DataAndMoney>>() {
                    }.getType());
                    response.result = cashierDatas;

                } catch (Exception e) {
                    response.code = -1;
                    e.printStackTrace();
                }
            }
            return response;
        }

        /**
         * -1.网络错误
         */
        @Override
        protected void onPostExecute(Response<List<DataAndMoney>> response) {
            super.onPostExecute(response);
            if (isAdded()) {
                if (response.code == -1) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                } else if (response.code == 0) {
                    List<DataAndMoney> cashierDatas = response.result;
                    if (cashierDatas != null && cashierDatas.size() > 0) {
                        initData4(cashierDatas);
                    }
                } else {
                    Toast.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Draws daily transaction counts as a smooth line, with short x labels so that 30 days fit on
     * the axis.
     */
    private void initData4(final List<DataAndMoney> payTimeList) {
        // 显示的颜色  美化样式
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.rgb(205, 205, 205));
        colors.add(Color.rgb(114, 188, 223));
        colors.add(Color.rgb(255, 123, 124));
        colors.add(Color.rgb(57, 135, 200));

        initBarChart2();
        // 数据描述
        pieLineCharts.setDescription("支付笔数/时间");
        pieLineCharts.setDescriptionTextSize(14f);  //描述文字的大小
        pieLineCharts.setDescriptionColor(Color.parseColor("#000000"));
        pieLineCharts.animateXY(1000, 1000);     // 设置动画效果
        ArrayList<String> xValues2 = new ArrayList<>();
        ArrayList<Entry> yValues2 = new ArrayList<>();
        List<String> xValuess = new ArrayList<>();
        List<LineDataSet> lineDataSets = new ArrayList<>();


        for (int is = 0; is < payTimeList.size(); is++) {
            // The first and last points get `MM-dd` labels through `substring(5)`, and the points
            // in between get only `dd` through `substring(8)`, so both ends show the month.
            if (is == 0 || is == payTimeList.size() - 1) {
                xValues2.add(payTimeList.get(is).getDays().substring(5, payTimeList.get(is).getDays().length()));
            } else {
                xValues2.add(payTimeList.get(is).getDays().substring(8, payTimeList.get(is).getDays().length()));
            }


            // The marker's data holds the full date string and the count; the y value is the count
            // itself.
            yValues2.add(new Entry(Float.valueOf(payTimeList.get(is).getNum()), is, new String[]{payTimeList.get(is).getDays(), payTimeList.get(is).getNum() + ""}));
        }
        LineDataSet set1 = new LineDataSet(yValues2, "");
        set1.setCubicIntensity(0.2f);
        set1.setDrawCubic(true);  //设置曲线为圆滑的线
        set1.setFillColor(getResources().getColor(R.color.blue));
        set1.setDrawFilled(true); //设置包括的范围区域填充颜色
        set1.setDrawCircles(true); //设置有圆点
        set1.setValueTextSize(12f);    //设置显示值的文字大小
        set1.setDrawValues(false);
        set1.setLineWidth(2.0f);  //设置线的宽度
        set1.setCircleSize(4.0f); //设置小圆的大小
        //模式为圆形空心circleColorHole，小圆点和折线的一样的颜色
        set1.setCircleColor(getResources().getColor(R.color.blue));
        set1.setCircleColorHole(getResources().getColor(R.color.blue));
        set1.setColor(getResources().getColor(R.color.blue));

        //保存LineDataSet集合
        lineDataSets.add(set1);
        LineData data = new LineData(xValues2, lineDataSets);
        pieLineCharts.setData(data);
        Legend mLegend = pieLineCharts.getLegend(); //设置比例图
        mLegend.setEnabled(false);
        pieLineCharts.animateX(1000, Easing.EasingOption.Linear);


        //设置动画效果（折线点的动画）
        pieLineCharts.animateX(100, new EasingFunction() {
            @Override
            public float getInterpolation(float v) {
                return 0;
            }
        });
    }


    /**
     * Common line-chart setup for the hourly series (`initDta7`, `initData5`): the right axis is
     * hidden, the left axis has five fixed labels, the x axis sits at the bottom and a new
     * MarkView is attached.
     */
    private void initBarChart() {
//是否在折线图上添加边框
        pieLineCharts.setDrawBorders(false);
//y轴右边的坐标轴线
        YAxis yr = pieLineCharts.getAxisRight();
        yr.setDrawGridLines(false); //是否绘制格网线
        yr.setEnabled(false);       //顾名思义  是否启用

//y轴左边的坐标轴线
        YAxis yl = pieLineCharts.getAxisLeft();
        yl.setDrawGridLines(true);
        yl.setDrawAxisLine(false);
        yl.setLabelCount(5, true);
        /**
         * 设置y轴坐标数量 (value,ture:一定是有5条数据；false：最多包含5条数据) 默认是六条
         * 官方注释是：Set the number of labels (entries) for the Y-axis.
         * （手动定义坐标标签） 为Y轴定义标签的数量（条目）
         * 最初在确定要显示的Y轴标签的数量时，这一点很重要。不要试图黑严格的设置这个值，因为图形大小、屏幕大小和步长
         * 标签计数必须在最小标签计数和最大标签计数之间。由图形本身计算出实际的标签计数。
         */

//X轴下边的坐标轴线
        xAxis = pieLineCharts.getXAxis();
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        // With a label spacing of 1, the chart may skip every other x label when they would
        // overlap.
        xAxis.setSpaceBetweenLabels(1); //设置距离
        xAxis.setXOffset(20f);    //如果使用自动测量，此属性将被忽略，此属性更大会在左右两边出现留白，值越大，比例越大，也就是俩个数值间宽度越大
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        pieLineCharts.setBackgroundColor(getResources().getColor(R.color.white));
        pieLineCharts.setNoDataTextDescription("暂无数据");
        // Touch stays on so that tapping a point highlights it and shows the MarkView, while drag,
        // scaling and pinch zoom are off, so the view stays fixed.
        pieLineCharts.setTouchEnabled(true);
        pieLineCharts.setDragEnabled(false);
        pieLineCharts.setScaleEnabled(false);
        pieLineCharts.setHighlightEnabled(true);
        pieLineCharts.setDrawGridBackground(false);//如果设置为true，则可以绘制图形后面的背景。
        // This second background call wins over the white set above: alpha 0x70 is 112 of 255,
        // about 44% opaque white.
        pieLineCharts.setBackgroundColor(0x70ffffff);
        pieLineCharts.setPinchZoom(false);

        // A new marker is built on each setup, with the application context, and replaces the
        // previous one.
        MarkView mv = new MarkView(getActivity().getApplicationContext());
        pieLineCharts.setMarkerView(mv);
    }

    /**
     * Applies the same settings as `initBarChart`; used before the per-day series in `initData2`
     * and `initData4`.
     */
    private void initBarChart2() {
//是否在折线图上添加边框
        pieLineCharts.setDrawBorders(false);
//y轴右边的坐标轴线
        YAxis yr = pieLineCharts.getAxisRight();
        yr.setDrawGridLines(false); //是否绘制格网线
        yr.setEnabled(false);       //顾名思义  是否启用
//y轴左边的坐标轴线
        YAxis yl = pieLineCharts.getAxisLeft();
        yl.setDrawGridLines(true);
        yl.setDrawAxisLine(false);
        yl.setLabelCount(5, true);
        /**
         * 设置y轴坐标数量 (value,ture:一定是有5条数据；false：最多包含5条数据) 默认是六条
         * 官方注释是：Set the number of labels (entries) for the Y-axis.
         * （手动定义坐标标签） 为Y轴定义标签的数量（条目）
         * 最初在确定要显示的Y轴标签的数量时，这一点很重要。不要试图黑严格的设置这个值，因为图形大小、屏幕大小和步长
         * 标签计数必须在最小标签计数和最大标签计数之间。由图形本身计算出实际的标签计数。
         */
//X轴下边的坐标轴线
        xAxis = pieLineCharts.getXAxis();
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setSpaceBetweenLabels(1); //设置距离
        xAxis.setXOffset(20f);    //如果使用自动测量，此属性将被忽略，此属性更大会在左右两边出现留白，值越大，比例越大，也就是俩个数值间宽度越大
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        pieLineCharts.setBackgroundColor(getResources().getColor(R.color.white));
        pieLineCharts.setNoDataTextDescription("暂无数据");
        pieLineCharts.setTouchEnabled(true);
        pieLineCharts.setDragEnabled(false);
        pieLineCharts.setScaleEnabled(false);
        pieLineCharts.setHighlightEnabled(true);
        pieLineCharts.setDrawGridBackground(false);//如果设置为true，则可以绘制图形后面的背景。
        pieLineCharts.setBackgroundColor(0x70ffffff);
        pieLineCharts.setPinchZoom(false);
        MarkView mv = new MarkView(getActivity().getApplicationContext());
        pieLineCharts.setMarkerView(mv);
    }


    /**
     * Popup shown over a highlighted line-chart point. It shows the Entry's String[] data and
     * value, so every Entry set on `pieLineCharts` must carry a String[] with at least two
     * elements.
     */
    class MarkView extends MarkerView {
        private TextView marker_time, marker_money, marker_count,
                transtj_marker_time_tip,
                transtj_marker_money_tip,
                transtj_marker_count_tip;


        /**
         * Constructor. Sets up the MarkerView with a custom layout resource.
         *
         * @param context
         */
        public MarkView(Context context) {
            // The count row and its caption are hidden just below, so only the time and amount
            // rows are visible.
            super(context, R.layout.view_marker);
            marker_time = (TextView) findViewById(R.id.transtj_marker_time);
            marker_money = (TextView) findViewById(R.id.transtj_marker_money);
            marker_count = (TextView) findViewById(R.id.transtj_marker_count);

            transtj_marker_time_tip = (TextView) findViewById(R.id.transtj_marker_time_tip);
            transtj_marker_money_tip = (TextView) findViewById(R.id.transtj_marker_money_tip);
            transtj_marker_count_tip = (TextView) findViewById(R.id.transtj_marker_count_tip);
            transtj_marker_count_tip.setVisibility(View.GONE);
            marker_count.setVisibility(View.GONE);

        }

        /**
         * Places the marker on the tap side with more room. When `posx` is left of two thirds of
         * the screen width, the marker moves right of the point by a twentieth of that width;
         * otherwise its right edge ends that distance left of the point.
         */
        @Override
        public void draw(Canvas canvas, float posx, float posy) {
            // 左侧三分之二内显示在点右边，否则显示在点左边
            int widthPixels = ScreenUtils.getScreenWidth(getActivity());
            // Integer math: for a width of 1080, 1080 * 2 / 3 = 720, so a tap at x = 300 moves the
            // marker to 300 + 54 = 354.
            if (widthPixels * 2 / 3 > posx) {
                posx += widthPixels / 20;
            } else {
                // For a tap at x = 900 on the same 1080 screen, the marker's left edge goes to 900
                // - getWidth() - 54.
                posx = posx - getWidth() - widthPixels / 20;
            }

            // translate to the correct position and draw
            float offsetX = posx;
            // `getXOffset` is not applied here, so the horizontal position comes only from the
            // screen-width rule above; `getYOffset` centres the marker vertically on the point.
            float offsetY = posy + getYOffset();

            // Translate, draw the view's own content through `View.draw(Canvas)`, then translate
            // back, so later chart drawing is not shifted.
            canvas.translate(offsetX, offsetY);
            draw(canvas);
            canvas.translate(-offsetX, -offsetY);

        }

        /**
         * Called by the chart before `draw` for the highlighted Entry; fills the text rows from
         * the Entry's value and attached data.
         */
        @Override
        public void refreshContent(Entry e, Highlight highlight) {

            // Only Entries of the `CandleEntry` subclass take this branch, which shows the high
            // value with 0 decimals in the amount row.
            if (e instanceof CandleEntry) {

                CandleEntry ce = (CandleEntry) e;

                marker_money.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
            } else {
                // Only `Resources.NotFoundException` is caught. An Entry without String[] data
                // throws `ClassCastException` or `NullPointerException`, and data shorter than two
                // elements throws `ArrayIndexOutOfBoundsException`.
                try {
                    //显示当前的历史日期
                    marker_time.setText(((String[]) e.getData())[0]);
                    //显示当前的交易金额tipMoney
                    marker_money.setText(getResources().getString(R.string.CNY) + String.format("%.2f", e.getVal()));
                    //显示当前的交易笔数
                    marker_count.setText(((String[]) e.getData())[1]);


                } catch (Resources.NotFoundException e1) {
                    e1.printStackTrace();
                }

            }

        }

        /**
         * Returns minus half the width, for example -100 for a 200 px wide marker.
         */
        @Override
        public int getXOffset() {
            // this will center the marker-view horizontally
            return -(getWidth() / 2);
        }

        /**
         * Returns minus half the height, for example -40 for an 80 px tall marker; `draw` adds it
         * to `posy`.
         */
        @Override
        public int getYOffset() {
            // this will cause the marker-view to be above the selected value
            return -getHeight() / 2;
        }
    }

}
