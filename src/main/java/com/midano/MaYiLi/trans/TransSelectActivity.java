/*
 * Collects filter choices for a transaction list and hands them back to the activity that started
 * it. The filters are a date range, a payment way, a trade state, a store and a cashier. Each chip
 * click in onClick updates one field and a group of selectable TextViews. The setSelected,
 * setDaySelected and setBuffSelected helpers clear a group first, so one chip per group stays
 * highlighted. Store and cashier come back from CollectDoorActivity and CollectCashierActivity
 * through onActivityResult, and a cashier can only be picked once a store is set. Confirming
 * returns every field as extras under SELECT_RESULT_CODE, while the back arrow returns RESULT_OK
 * with no data.
 */
package com.midano.MaYiLi.trans;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.mine.CollectCashierActivity;
import com.midano.MaYiLi.mine.CollectDoorActivity;
import com.midano.MaYiLi.utils.Is;
import com.midano.MaYiLi.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TransSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Chips for the day-range shortcuts, payment ways and trade states; each view's selected flag
     * is the only record of which chip is highlighted.
     */
    private TextView day_sanshi, day_seven, weixin, alipay, yl,
            win, noPay, outMoney, close;
    private LinearLayout door_latyout, cashier_layout;
    private TextView door_all, cashier_all;
    private TextView makeSure, reset;
    /**
     * Null until a payment chip is tapped and "" after reset; either value is passed through
     * unchanged on confirm.
     */
    private String payWayStr = null;//支付方式：weixin、alipay、yl
    /**
     * Reset sets this to "", which leaves no state chip highlighted and sends "" on confirm.
     */
    private String tradeStateStr = "2";//交易状态，1未支付，2成功(默认)，3退款，4撤销
    /**
     * Both hold dateFormat2 text for today at first, then whatever a shortcut, reset or the
     * picker's dismiss handler stores.
     */
    private String startTime;
    private String endTime;
    private TextView startDate, endDate;
    /**
     * Formats today as year-month-day with a zero-padded month and day, for the start and end
     * defaults.
     */
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The empty string is what the "全部" chips and reset store. onClick will not open the cashier
     * list while storeId is empty as Is.isNoEmpty judges it.
     */
    private String storeId = "";
    private String cashierId = "";
    private TextView edit_door, edit_cashier;

    /**
     * Result code for a confirmed selection. It differs from RESULT_OK, which the back arrow sends
     * without extras, so the caller can tell the two apart.
     */
    public static final int SELECT_RESULT_CODE = 8789;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_select);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // Both bounds start as today. The start view shows the placeholder "设置" instead of a date,
        // yet startTime still holds today until it is changed.
        startTime = dateFormat2.format(new Date());
        endTime = dateFormat2.format(new Date());

        edit_door = findViewById(R.id.edit_door);
        edit_cashier = findViewById(R.id.edit_cashier);
        door_latyout = findViewById(R.id.door_latyout);
        cashier_layout = findViewById(R.id.cashier_layout);
        door_all = (TextView) findViewById(R.id.door_all);
        cashier_all = (TextView) findViewById(R.id.cashier_all);
        makeSure = (TextView) findViewById(R.id.makeSure);
        reset = (TextView) findViewById(R.id.reset);
        weixin = (TextView) findViewById(R.id.weixin);
        alipay = (TextView) findViewById(R.id.alipay);
        yl = (TextView) findViewById(R.id.yl);
        win = (TextView) findViewById(R.id.win);
        noPay = (TextView) findViewById(R.id.noPay);
        startDate = (TextView) findViewById(R.id.startDate);
        endDate = (TextView) findViewById(R.id.endDate);
        day_sanshi = (TextView) findViewById(R.id.day_sanshi);
        day_seven = (TextView) findViewById(R.id.day_seven);
        endDate.setText(startTime);
        startDate.setText("设置");
        outMoney = (TextView) findViewById(R.id.outMoney);
        close = (TextView) findViewById(R.id.close);

        // Highlights the chips that match the field defaults: with tradeStateStr "2" and payWayStr
        // null, only the win chip starts selected.
        if (tradeStateStr != null && !tradeStateStr.equals("")) {
            if (tradeStateStr.equals("2")) {
                win.setSelected(true);
            } else if (tradeStateStr.equals("1")) {
                noPay.setSelected(true);
            } else if (tradeStateStr.equals("3")) {
                outMoney.setSelected(true);
            } else if (tradeStateStr.equals("4")) {
                close.setSelected(true);
            }
        }
        if (payWayStr != null && !payWayStr.equals("")) {
            if (payWayStr.equals("alipay")) {
                alipay.setSelected(true);
            } else if (payWayStr.equals("weixin")) {
                weixin.setSelected(true);
            } else if (payWayStr.equals("yl")) {
                yl.setSelected(true);
            }
        }

        // Every chip, layout and button routes to the single onClick switch below, which branches
        // on the view id.
        door_all.setOnClickListener(this);
        cashier_all.setOnClickListener(this);
        cashier_layout.setOnClickListener(this);
        door_latyout.setOnClickListener(this);
        day_sanshi.setOnClickListener(this);
        day_seven.setOnClickListener(this);
        weixin.setOnClickListener(this);
        alipay.setOnClickListener(this);
        yl.setOnClickListener(this);
        win.setOnClickListener(this);
        noPay.setOnClickListener(this);
        outMoney.setOnClickListener(this);
        close.setOnClickListener(this);
        reset.setOnClickListener(this);
        makeSure.setOnClickListener(this);
    }

    //开始日期
    public void onYearMonthStart(View view) {
        // Opens the date picker so that wheeling writes into the start-date view.
        getDate(startDate);
    }

    //结束日期
    public void onYearMonthEnd(View view) {
        // Opens the same picker, but wheeling writes into the end-date view.
        getDate(endDate);
    }

    /**
     * Shows a wheel date picker that writes the wheeled date into textView as it moves. When the
     * dialog closes, it copies both date views back into startTime and endTime. The wheel starts
     * on today whichever view is passed in.
     */
    private void getDate(final TextView textView) {
        final DatePicker picker = new DatePicker(this);
        picker.setTopPadding(ConvertUtils.toPx(this, 10));
        SimpleDateFormat sdf_y = new SimpleDateFormat("yyyy");
        SimpleDateFormat sdf_m = new SimpleDateFormat("MM");
        SimpleDateFormat sdf_d = new SimpleDateFormat("dd");
        Date date = new Date(System.currentTimeMillis());
        // Selectable years run from 2017 to the current year.
        picker.setRangeEnd(Integer.valueOf(sdf_y.format(date)), 12, 31);
        picker.setRangeStart(2017, 1, 1);
        picker.setSelectedItem(Integer.valueOf(sdf_y.format(date)), Integer.valueOf(sdf_m.format(date)),
                Integer.valueOf(sdf_d.format(date)));
        // On close, nothing changes if both views still match the stored times. Otherwise endTime
        // takes endDate's text, and startTime takes startDate's text unless that view still shows
        // "设置". For example, wheeling only the end date leaves startTime at its previous value.
        picker.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String s = startDate.getText().toString();
                if (startTime.equals(s) && endTime.equals(endDate.getText().toString())) {

                } else {
                    if (!s.equals("设置")) {
                        startTime = s;
                    }
                    endTime = endDate.getText().toString();
                }
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                // The text is built as year-month-day from the picker's other selections plus the
                // wheeled value. The view changes only when a wheel moves, so closing without
                // scrolling keeps the old text.
                textView.setText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                textView.setText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                textView.setText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.door_all:
                // Choosing all stores stores an empty storeId, which also keeps the cashier picker
                // closed until a real store is chosen.
                door_all.setSelected(true);
                storeId = "";
                edit_door.setText("全部");
                break;
            case R.id.cashier_all:
                cashier_all.setSelected(true);
                cashierId = "";
                edit_cashier.setText("全部");
                break;
            case R.id.door_latyout:  //选择门店
                // Request code 100 is the one onActivityResult reads the store from; type 1 is
                // passed to the store list as it stands.
                door_all.setSelected(false);
                intent = new Intent(this, CollectDoorActivity.class)
                        .putExtra("type", 1);
                startActivityForResult(intent, 100);

                break;
            case R.id.cashier_layout://选择收银员
                // A cashier choice needs a store: while storeId is empty (the default, and after
                // "全部" or reset) only a toast appears and nothing opens.
                if (!Is.isNoEmpty(storeId)) {
                    Toast.makeText(this, "请先选择门店", Toast.LENGTH_SHORT).show();
                } else {
                    cashier_all.setSelected(false);
                    // The chosen store id goes along in the storeId extra; request code 101 is the
                    // one onActivityResult reads the cashier from.
                    intent = new Intent(this, CollectCashierActivity.class).putExtra("type", 1).putExtra("storeId", storeId);
                    startActivityForResult(intent, 101);
                }
                break;
            case R.id.day_sanshi://近30天
                // The end becomes today and the start becomes TimeUtils.getLatelyOneMonth's value.
                // Both views and fields get the values, so the dismiss check in getDate later sees
                // them as matching.
                setDaySelected();
                endTime = dateFormat2.format(new Date());
                endDate.setText(endTime);
                String moneth = TimeUtils.getLatelyOneMonth();
                startDate.setText(moneth);
                startTime = moneth;
                day_sanshi.setSelected(true);
                break;
            case R.id.day_seven://近7天
                // Same steps as the 30-day shortcut, with the start taken from
                // TimeUtils.getLatelySevenDay.
                setDaySelected();
                endTime = dateFormat2.format(new Date());
                endDate.setText(endTime);
                String week = TimeUtils.getLatelySevenDay();
                startDate.setText(week);
                startTime = week;
                day_seven.setSelected(true);
                break;
            case R.id.weixin:  //微信
                // Clearing the whole payment group first keeps at most one payment chip
                // highlighted.
                setSelected();
                weixin.setSelected(true);
                payWayStr = "weixin";
                break;
            case R.id.alipay://支付宝
                setSelected();
                alipay.setSelected(true);
                payWayStr = "alipay";
                break;
            case R.id.yl:  //银联
                setSelected();
                yl.setSelected(true);
                payWayStr = "yl";
                break;
            case R.id.win:  //交易成功(默认)
                // Same clear-then-select pattern for trade states; the stored code follows the
                // mapping noted beside tradeStateStr.
                setBuffSelected();
                win.setSelected(true);
                tradeStateStr = "2";
                break;
            case R.id.noPay:  //未支付
                setBuffSelected();
                noPay.setSelected(true);
                tradeStateStr = "1";
                break;
            case R.id.outMoney://退款
                setBuffSelected();
                outMoney.setSelected(true);
                tradeStateStr = "3";
                break;
            case R.id.close://撤销
                setBuffSelected();
                close.setSelected(true);
                tradeStateStr = "4";
                break;
            case R.id.makeSure://确定
                // Every filter goes back as a string extra, including null or "" for unset ones,
                // under SELECT_RESULT_CODE.
                intent = new Intent();
                intent.putExtra("payWayStr", payWayStr);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra("tradeStateStr", tradeStateStr);
                intent.putExtra("storeId", storeId);
                intent.putExtra("cashierId", cashierId);
                setResult(SELECT_RESULT_CODE, intent);
                finish();
                break;
            case R.id.reset:  //重置
                // Returns each field to its start value, except payWayStr and tradeStateStr, which
                // become "" rather than null and "2". As a result no chip stays selected.
                setBuffSelected();
                setSelected();
                setDaySelected();
                payWayStr = "";
                tradeStateStr = "";
                storeId = "";
                cashierId = "";
                edit_door.setText("");
                edit_cashier.setText("");
                door_all.setSelected(false);
                cashier_all.setSelected(false);
                startTime = dateFormat2.format(new Date());
                endTime = dateFormat2.format(new Date());
                endDate.setText(startTime);
                startDate.setText("设置");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned Intent counts. For request 100 the store id
        // comes from the "doorId" extra and its label from "name", and the cashier is cleared.
        if (requestCode == 100 && data != null) {
            storeId = data.getStringExtra("doorId");
            edit_door.setText(data.getStringExtra("name"));
            // A cashier belongs to one store, so a newly picked store clears the cashier.
            cashierId = "";
            edit_cashier.setText("");
            Log.e("tag", "1------------------" + storeId);
        }
        if (requestCode == 101 && data != null) {
            // The cashier id arrives in the "cashiers" extra and its label in "name".
            cashierId = data.getStringExtra("cashiers");
            edit_cashier.setText(data.getStringExtra("name"));
            Log.e("tag", "2------------------" + cashierId);
        }
    }

    /**
     * Clears the three payment-way chips; callers then select the one that was tapped.
     */
    private void setSelected() {
        weixin.setSelected(false);
        alipay.setSelected(false);
        yl.setSelected(false);
    }

    /**
     * Clears both day-range shortcut chips before one is selected or on reset.
     */
    private void setDaySelected() {
        day_sanshi.setSelected(false);
        day_seven.setSelected(false);
    }

    /**
     * Clears the four trade-state chips before one is selected or on reset.
     */
    private void setBuffSelected() {
        win.setSelected(false);
        noPay.setSelected(false);
        outMoney.setSelected(false);
        close.setSelected(false);
    }

}
