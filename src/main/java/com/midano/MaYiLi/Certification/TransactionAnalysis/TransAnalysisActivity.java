/*
 * Shows a one-day transaction summary (total, count and average) above three tabbed
 * TransAnalysisFragment pages for the merchant or store given in the starting Intent. onCreate
 * stamps today into the static startTime, reads userType and id, builds the pages and calls
 * initData, which sends the summary request through TransPresenter; the presenter answers through
 * updataSumMoney. A new date from the picker, or a new selection arriving in onActivityResult,
 * resends the request and calls Refresh on every page, so the header and the pages stay on the
 * same day and account.
 */
package com.midano.MaYiLi.Certification.TransactionAnalysis;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.entity.Door;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.home.DataManageActivity;
import com.midano.MaYiLi.trans.ITransView;
import com.midano.MaYiLi.trans.TransPresenter;
import com.midano.MaYiLi.utils.EncryptionHelper;
import com.midano.MaYiLi.utils.Is;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TransAnalysisActivity extends BaseActivity implements ITransView {
    /**
     * Request code that onActivityResult accepts, and only together with result code 101.
     */
    public static final int reCode = 101;
    private TextView moneySUM;
    private TextView number;
    private TextView Glmoney;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyAdapter adapter;
    private String id;
    private int userType;
    private TextView title;
    private TextView time;
    /**
     * The three pages in tab order; the adapter serves them by position, and the refresh loops
     * cast each one back to TransAnalysisFragment.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    private Door door;
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Static, so it outlives this instance and can be read without a reference to it; it is reset
     * to today in yyyy-MM-dd on every onCreate and sent as both start and end date, so each
     * summary asks for a single date.
     */
    public static String startTime;
    private TransPresenter presenter = new TransPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_analysis);
        // Must be set before time.setText below and before init reaches initData, both of which
        // read it.
        startTime = dateFormat2.format(new Date());
        findViewById(R.id.time_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDate(time);
            }
        });
        findViewById(R.id.select_yh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TransAnalysisActivity.this, DataManageActivity.class));
            }
        });
        // Defaults to 0 when the extra is absent; 0 or any value other than 1 and 2 leaves id
        // null, and null is then what the fragments and the request receive.
        userType = getIntent().getIntExtra("userType", 0);
        time = (TextView) findViewById(R.id.time);
        time.setText(startTime);
        moneySUM = (TextView) findViewById(R.id.moneySUM);
        number = (TextView) findViewById(R.id.number);
        title = (TextView) findViewById(R.id.title);
        Glmoney = (TextView) findViewById(R.id.Glmoney);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userType = getIntent().getIntExtra("userType", 0);
        // Type 2 also takes an optional display name for the title and hides the select_yh button;
        // type 1 only reads the id.
        if (userType == 2) {
            id = getIntent().getStringExtra("id");
            String name = getIntent().getStringExtra("name");
            if (Is.isNoEmpty(name)) {
                title.setText(name);
            }
            findViewById(R.id.select_yh).setVisibility(View.GONE);
        } else if (userType == 1) {
            id = getIntent().getStringExtra("id");
        }
        // Runs last because the fragments receive id and userType when they are created.
        init();
    }

    private void init() {
        // i runs from 1 to 3, so the page index passed to getInstance is 1-based while list
        // positions are 0-based; the three entries match the three tab titles.
        for (int i = 1; i < 4; i++) {
            fragmentList.add(TransAnalysisFragment.getInstance(i, id, userType));
        }
        adapter = new MyAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new userType and id are written into each page's own fields before Refresh, since
        // each page was created with its own values. Example: returning userType 2 with id S1
        // makes both the summary request and all three pages use S1.
        if (requestCode == reCode && resultCode == 101) {
            userType = data.getIntExtra("userType", 0);
            if (userType == 2) {
                id = data.getStringExtra("id");
            } else if (userType == 1) {
                id = data.getStringExtra("id");
            }
            initData();
            // The size check keeps get(0) to get(2) in range before the casts.
            if (fragmentList != null && fragmentList.size() == 3) {
                for (int i = 0; i < 3; i++) {
                    TransAnalysisFragment memberDetailsFragment = (TransAnalysisFragment) fragmentList.get(i);
                    if (memberDetailsFragment != null) {
                        memberDetailsFragment.userType = userType;
                        memberDetailsFragment.storeId = id;
                        memberDetailsFragment.Refresh();
                    }
                }
            }
        }

    }

    /**
     * The wheel listeners write every change straight into textView, so the chosen date is already
     * on screen when the dialog closes. The selectable range is 2017-01-01 to the end of the current
     * year, and the picker opens on today.
     */
    private void getDate(final TextView textView) {
        final DatePicker picker = new DatePicker(this);
        picker.setTopPadding(ConvertUtils.toPx(this, 10));//上边框距离顶部位置
        // Today is split into integer year, month and day with these formatters; the year bounds
        // the range end, and all three preselect the wheels.
        SimpleDateFormat year = new SimpleDateFormat("yyyy");
        SimpleDateFormat month = new SimpleDateFormat("MM");
        SimpleDateFormat day = new SimpleDateFormat("dd");
        Date date = new Date(System.currentTimeMillis());
        picker.setRangeEnd(Integer.valueOf(year.format(date)), 12, 31);//结束时间
        picker.setRangeStart(2017, 1, 1);//开始时间
        picker.setSelectedItem(Integer.valueOf(year.format(date)), Integer.valueOf(month.format(date)), Integer.valueOf(day.format(date)));
        picker.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The text view already holds the wheel choice, so comparing it with startTime
                // tells whether the date changed; closing without a change sends no request and
                // leaves the pages as they are.
                if (!startTime.equals(time.getText().toString())) {
                    startTime = time.getText().toString();
                    initData();
                    if (fragmentList != null && fragmentList.size() == 3) {
                        for (int i = 0; i < 3; i++) {
                            TransAnalysisFragment memberDetailsFragment = (TransAnalysisFragment) fragmentList.get(i);
                            if (memberDetailsFragment != null) {
                                memberDetailsFragment.Refresh();
                            }
                        }
                    }
                }
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                // Each wheel rebuilds the full date from the value it just moved plus the picker's
                // current selection for the other two, and shows it both in the field and as the
                // dialog title.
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
    public void updataSumMoney(String result) {
        // Empty input, a nonzero code or malformed JSON leaves the three fields unchanged, and a
        // JSON error is only printed.
        if (Is.isNoEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    JSONObject object = jsonObject.getJSONObject("result");
                    double sum = object.getDouble("sum");
                    int num = object.getInt("num");
                    moneySUM.setText("￥" + String.format("%.2f", sum));
                    number.setText(num + "");
                    // Example: sum 150.5 and num 3 show ￥150.50, 3 and an average of 50.17. A zero
                    // count shows 0.00 instead of dividing, which on doubles would give Infinity
                    // or NaN.
                    if (num == 0 || sum == 0) {
                        Glmoney.setText("0.00");
                    } else {
                        Glmoney.setText(String.format("%.2f", (sum / num)));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the summary request from userId, the same date as startDate and endDate, userType and
     * tradeState as strings, and the access token read from PersonType's stored map.
     */
    private void initData() {
        EncryptionHelper.getDate();
        PersonType personType = new PersonType(this);
        String accessToken = personType.readMap().get("accessToken");
        String secretKey = personType.readMap().get("secretKey");
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", id);
        hashMap.put("startDate", startTime);
        hashMap.put("endDate", startTime);
        hashMap.put("userType", userType + "");
        hashMap.put("tradeState", 2 + "");
        hashMap.put("access_token", accessToken);
        presenter.getTransDataSum(hashMap);
    }

    /**
     * Left empty, because this screen fills its header only from updataSumMoney.
     */
    @Override
    public void UpdateTransView(String result) {

    }

    /**
     * Serves the shared fragment list under fixed titles. getCount follows the title array, so the
     * list must hold at least three fragments, and getItemPosition returning POSITION_NONE makes
     * the ViewPager treat every page as changed when the adapter is notified.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        private List<Fragment> list;
        private String[] titles = {"订单金额", "订单笔数", "顾客数"};

        public MyAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
        public void setTitles(String[] titles) {
            this.titles = titles;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Because of this cast, every page in the list must be a TransAnalysisFragment, or
            // showing it throws ClassCastException.
            TransAnalysisFragment fragment = (TransAnalysisFragment) super.instantiateItem(container, position);
            return fragment;
        }
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
