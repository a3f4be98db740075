/*
 * Hosts the pages of StuEngPagerAdapter in a ViewPager linked to a SlidingTabLayout, and sets the
 * header title and icon. An intent extra "from" equal to 1 opens the third page. Each page
 * selection logs an analytics event with the page's 1-based index. The back view finishes the
 * activity, and the commit view opens SpokenExplainAty.
 */
package com.cyrerex.supr.correctSpoken;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.seniorslide.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

public class StuPraticeEngAty extends BaseActivity {
    SlidingTabLayout tabLayout;
    ViewPager viewpager;
    StuEngPagerAdapter adapter;
    int from;

    @Override
    protected void setRootView() {
        setContentView(R.layout.stu_pratice_eng_layout);
    }

    @Override
    protected void initData() {
        adapter = new StuEngPagerAdapter(getSupportFragmentManager());
        // The value defaults to 0 when the extra is absent, which leaves the first page showing.
        from = getIntent().getIntExtra("from", 0);
    }

    @Override
    protected void initWidget() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.navig_tab);
        viewpager = (ViewPager) findViewById(R.id.view_pager);
        ((TextView) findViewById(R.id.message_name)).setText("雅思口语");
        ((ImageView) findViewById(R.id.head_img)).setImageResource(R.drawable.spoken_wenhao);
        viewpager.setAdapter(adapter);
        tabLayout.setViewPager(viewpager);
        // Keeps up to three pages on each side of the current one alive, so their fragments are
        // not destroyed while switching tabs.
        viewpager.setOffscreenPageLimit(3);
        if (from == 1) {
            // Index 2 is the third page, because ViewPager indexes are zero-based.
            viewpager.setCurrentItem(2);
        }
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // i is zero-based, so selecting the first page logs "PERSON_CENTER_CLICK1".
                MobclickAgent.onEvent(StuPraticeEngAty.this, "PERSON_CENTER_CLICK" + (i+1));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void setListener() {
        // Both clickable views pass this activity as their listener, and their clicks are routed
        // to widgetClick.
        findViewById(R.id.senior_message_back).setOnClickListener(this);
        View commitView = findViewById(R.id.edit_commit);
        commitView.setVisibility(View.VISIBLE);
        commitView.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View view) {
        if (view.getId() == R.id.senior_message_back) {
            finish();
        } else if (view.getId() == R.id.edit_commit) {
            startActivity(new Intent(this, SpokenExplainAty.class));
            MobclickAgent.onEvent(this,"LANGUAGE_PAGE_ICON");
        }
    }
}
