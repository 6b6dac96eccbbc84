/*
 * Builds a screen with two tabs: a ViewPager whose adapter serves fragments from a fixed array,
 * and a TabLayout that takes its labels from that adapter's page titles.
 */
package com.midano.MaYiLi.trans;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.Certification.TwMsgFragment;
import com.midano.MaYiLi.Certification.XtMsgFragment;
import com.midano.MaYiLi.R;

/**
 * The message centre (an Activity despite its name): system messages and picture-and-text
 * messages of the signed-in merchant, in two tabs.
 */
public class InfoFragment extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_msg);
        // The back arrow in the layout closes the screen.
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Fragments and titles are matched by index, and getCount uses only fragments.length, so
        // both arrays must keep the same length and order or getPageTitle will run past the end of
        // titles.
        final Fragment[] fragments = {new XtMsgFragment(), new TwMsgFragment()};
        final String[] titles = {"系统消息", "图文消息"};
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter is set before the TabLayout is bound, because setupWithViewPager builds one
        // tab per page from this adapter's count and titles.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }
}
