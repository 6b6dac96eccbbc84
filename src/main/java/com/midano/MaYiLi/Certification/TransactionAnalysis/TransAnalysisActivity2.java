/*
 * A ranking or report screen with three tabbed pages whose kind depends on the operType extra. A
 * value of 0 builds TransAnalysisManageFragment pages under the report titles; any other value
 * builds TransAnalysisMoneyFragment pages under the ranking titles and passes that value on to
 * them. userType and id come from the Intent as in the summary screen, and a result with request
 * code reCode and result code 101 writes a new userType and id into each page and refreshes it.
 * startTime is set to today, and no picker here changes it.
 */
package com.midano.MaYiLi.Certification.TransactionAnalysis;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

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

public class TransAnalysisActivity2 extends BaseActivity implements ITransView {
    public static final int reCode = 101;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyAdapter adapter;
    private String id;
    private int userType;
    private TextView title;
    List<Fragment> fragmentList = new ArrayList<>();
    private Door door;
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    public static String startTime;
    private TransPresenter presenter = new TransPresenter(this);
    /**
     * Overwritten in onCreate by operType (default 0) and sent to DataManageActivity as its type
     * extra; the initial 1 only lasts until then.
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_analysis_select);
        startTime = dateFormat2.format(new Date());
        findViewById(R.id.select_yh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TransAnalysisActivity2.this, DataManageActivity.class).putExtra("type", type));
            }
        });
        userType = getIntent().getIntExtra("userType", 0);
        title = (TextView) findViewById(R.id.title);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userType = getIntent().getIntExtra("userType", 0);
        type = getIntent().getIntExtra("operType", 0);
        // operType 1 shows the first title and hides select_yh; any other nonzero value shows the
        // second title and shows the button.
        if (type != 0) {
            if (type == 1) {
                title.setText("店铺排名");
                findViewById(R.id.select_yh).setVisibility(View.GONE);
            } else {
                title.setText("员工排名");
                findViewById(R.id.select_yh).setVisibility(View.VISIBLE);
            }
        }
        // Comes after the operType block so that, for userType 2, the store name replaces the
        // title and the button is hidden whatever operType set.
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
        // Must follow the id and userType reads, because both builders hand those values to the
        // new fragments.
        if (type == 0) {
            init();
        } else {
            init2();
        }
        // With three pages, a limit of 2 keeps every page alive from any tab, so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(2);//设置缓存页面的数量
    }

    private void init2() {
        // i runs from 1 to 3, and each page gets its 1-based index, id, userType and type.
        for (int i = 1; i < 4; i++) {
            fragmentList.add(TransAnalysisMoneyFragment.getInstance(i, id, userType, type));
        }
        String[] strings = {"日排名", "周排名", "月排名"};
        adapter = new MyAdapter(getSupportFragmentManager(), fragmentList, strings);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void init() {
        for (int i = 1; i < 4; i++) {
            fragmentList.add(TransAnalysisManageFragment.getInstance(i, id, userType));
        }
        String[] strings = {"日报", "周报", "月报"};
        adapter = new MyAdapter(getSupportFragmentManager(), fragmentList, strings);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same update as in the summary screen, except that the pages are cast to
        // TransAnalysisManageFragment before their userType and storeId are replaced and Refresh
        // is called.
        if (requestCode == reCode && resultCode == 101) {
            userType = data.getIntExtra("userType", 0);
            if (userType == 2) {
                id = data.getStringExtra("id");
            } else if (userType == 1) {
                id = data.getStringExtra("id");
            }
            initData();
            if (fragmentList != null && fragmentList.size() == 3) {
                for (int i = 0; i < 3; i++) {
                    TransAnalysisManageFragment memberDetailsFragment = (TransAnalysisManageFragment) fragmentList.get(i);
                    if (memberDetailsFragment != null) {
                        memberDetailsFragment.userType = userType;
                        memberDetailsFragment.storeId = id;
                        memberDetailsFragment.Refresh();
                    }
                }
            }
        }

    }

    @Override
    public void updataSumMoney(String result) {

    }

    /**
     * Sends the same one-day summary request as the summary screen; updataSumMoney is empty here,
     * so the reply is not shown.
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

    @Override
    public void UpdateTransView(String result) {

    }

    /**
     * Unlike the summary screen's adapter, this one takes its titles from the caller; the tab
     * count follows the title array, and POSITION_NONE makes every page count as changed when the
     * adapter is notified.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        private List<Fragment> list;
        private String[] titles;

        public MyAdapter(FragmentManager fm, List<Fragment> list, String[] titles) {
            super(fm);
            this.list = list;
            this.titles = titles;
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
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
