/*
 * Shows a full-screen, swipeable set of pictures. initData takes the list left in the static
 * tempViewInfos. initWidget builds one ViewPagerFragment per entry, hands them to the pager
 * through MyFragmentPagerAdapter and opens the page at the static currentIndex, so callers set
 * both statics before starting the activity. Closing comes from the fragment's tap handler, and
 * onPause then drops the window's exit animation.
 */
package com.cyrerex.supr.ui.photoPager;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.helper.SmoothImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @explain 图片显示viewpager
 */
public class FillImgScreenActivity extends BaseActivity {

    /**
     * Must be set before this activity starts; if the list is null, the activity closes.
     * Stays set between launches.
     */
    private ViewPagerCompat mPager;
    private ArrayList<ViewPagerFragment> fragmentList;
    /**
     * Static and never reset here, so a launch that does not set it reuses the index of the
     * previous one.
     */
    public static int currentIndex = 0;
    public static List<ViewInfo> tempViewInfos;
    private List<ViewInfo> viewInfos;
    SmoothImageView imageView = null;

    @Override
    protected void setRootView() {

        setContentView(R.layout.photo_pager);

    }

    @Override
    protected void initData() {
        super.initData();
        viewInfos = tempViewInfos;
        if (viewInfos == null) {
            viewInfos = new ArrayList<ViewInfo>();
            // The empty list lets the loop in initWidget run over nothing instead of failing on
            // null while the activity closes.
            finish();
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        mPager = (ViewPagerCompat) findViewById(R.id.photoPager);

        fragmentList = new ArrayList<ViewPagerFragment>();
        for (ViewInfo viewInfo : viewInfos) {
            ViewPagerFragment fragment = new ViewPagerFragment(viewInfo);
            fragmentList.add(fragment);
        }
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        mPager.setCurrentItem(currentIndex);
    }

    @Override
    public void onBackPressed() {
        finishImage();
    }

    // Back press does nothing here; closing is handled by tapping the image in the fragment
    private void finishImage() {
    }

    /**
     * Serves the fragments built in initWidget as they are, so page count and order follow
     * viewInfos exactly.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<ViewPagerFragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<ViewPagerFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ViewPagerFragment getItem(int arg0) {
            return list.get(arg0);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only on finishing, the zero transition removes the system exit animation, leaving the
        // image's own shrink animation as the visible close.
        if (isFinishing()) {
            overridePendingTransition(0, 0);
        }
    }
}
