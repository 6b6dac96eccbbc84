/*
 * Shows a first-run intro: four full-screen images in a ViewPager with a row of dot indicators,
 * where the last page has a button that opens login and closes this screen. onCreate makes the
 * system bars transparent, then initVp builds the dots, sets the adapter and tracks the selected
 * dot in prePosition as pages change.
 */
package com.midano.MaYiLi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midano.MaYiLi.Other.view.LoginActivity;

public class FristIndexActivity extends BaseActivity {
    private ViewPager viewPager;
    private LinearLayout dot_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frist_index);
        viewPager = (ViewPager) findViewById(R.id.jazzyViewPager);
        dot_layout = (LinearLayout) findViewById(R.id.dot_layout);
        // From API 21 the content is laid out behind the status and navigation bars and both bars
        // are painted transparent, so the images fill the screen.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // The count 4 matches the four images in viewPagerAdapter; it sets both the number of dots
        // and the modulo in onPageSelected.
        initVp(4);
    }

    //动态生成小圆点
    private void initData(int id) {
        for (int k = 0; k < id; k++) {

            View view = new View(FristIndexActivity.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
            params.leftMargin = 25;       //设置小圓點左边的间距

            view.setLayoutParams(params);

            view.setEnabled(false);
            view.setBackgroundResource(R.drawable.dot_bg);
            dot_layout.addView(view);
        }
        // Dot index 1 is enabled first, matching the starting value of prePosition, because dots
        // are indexed as page plus one.
        dot_layout.getChildAt(1).setEnabled(true);
    }

    private void initVp(int id) {
        initData(id);
        viewPagerAdapter vpAdapter = new viewPagerAdapter();
        viewPager.setAdapter(vpAdapter);
        viewPager.setAdapter(vpAdapter);
        viewPager.setOffscreenPageLimit(1);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int currentPage, float positionOffset,
                                       int positionOffsetPixels) {

            }


            public void onPageSelected(int page) {
                // The dot for a page is at index page % 4 + 1; for example, page 2 disables the
                // previous dot and enables index 3, which becomes prePosition.
                int currentPage = page % 4;
                dot_layout.getChildAt(prePosition).setEnabled(false);                  //切换选中的小圆点
                dot_layout.getChildAt(currentPage + 1).setEnabled(true);
                prePosition = currentPage + 1;
            }


            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);                        //设置当前页面为0

    }

    /**
     * Holds the index of the currently enabled dot, so onPageSelected can disable it before
     * enabling the new one.
     */
    private int prePosition = 1;                                  //当前选中的小圆点

    /**
     * Each page is added to the container in instantiateItem and returned itself, so
     * isViewFromObject can compare identity and destroyItem can remove the object as a View.
     */
    class viewPagerAdapter extends PagerAdapter {

        private int[] imagesUrl = new int[]{
                R.drawable.start1,
                R.drawable.start2,
                R.drawable.start3,
                R.drawable.start4,
        };

        public int getCount() {
            return imagesUrl.length;
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        public Object instantiateItem(ViewGroup container, int position) {
            View child = null;
            // Only the last position inflates view_last_image with the button; its click starts
            // LoginActivity and finishes this activity so back does not return here.
            if (position == imagesUrl.length - 1) {
                Runtime.getRuntime().gc();
                child = View.inflate(FristIndexActivity.this, R.layout.view_last_image, null);
                ImageView imageview = (ImageView) child.findViewById(R.id.last_image);
                imageview.setImageResource(imagesUrl[position]);
                TextView btn = (TextView) child.findViewById(R.id.taste);

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(FristIndexActivity.this, LoginActivity.class));
                        finish();
                    }
                });

                container.addView(child);
            } else {
                // Other pages are plain ImageViews filling the container and stretched with
                // FIT_XY.
                ImageView imageview = new ImageView(FristIndexActivity.this);
                imageview.setImageResource(imagesUrl[position]);
                imageview.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
                imageview.setScaleType(ImageView.ScaleType.FIT_XY);     //设置显示格式
                container.addView(imageview);
                child = imageview;
            }
            return child;

        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }

    }
}
