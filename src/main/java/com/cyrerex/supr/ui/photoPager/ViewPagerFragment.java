/*
 * Shows one picture of the pager, growing it from the bounds stored in its ViewInfo. The
 * constructor puts the ViewInfo into the fragment arguments. inflaterView reads it back, sets the
 * image's start bounds, starts the grow animation and loads the picture from its URL. A tap runs
 * the shrink animation, and once that reports completion in mode 2 it finishes the hosting
 * activity.
 */
package com.cyrerex.supr.ui.photoPager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyrerex.supr.MyLoger;
import com.cyrerex.supr.ui.core.BaseFragment;
import com.cyrerex.supr.ui.helper.SmoothImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ViewPagerFragment extends BaseFragment {

    private static final String VIEW_INFO = "viewInfo";

    private ViewInfo viewInfo;

    /** The system's form, for a fragment it restores; the picture comes back from the arguments. */
    public ViewPagerFragment() {
    }

    /**
     * viewInfo must be non-null; it is kept in the arguments, which inflaterView reads without a
     * check.
     */
    public ViewPagerFragment(ViewInfo viewInfo) {
        Bundle args = new Bundle();
        args.putSerializable(VIEW_INFO, viewInfo);
        setArguments(args);
    }

    SmoothImageView imageView = null;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the arguments rather than the field, because a fragment the system recreates
        // through the no-argument constructor keeps only its arguments.
        viewInfo = (ViewInfo) getArguments().getSerializable(VIEW_INFO);
        int mLocationX = viewInfo.getmLocationX();
        int mLocationY = viewInfo.getmLocationY();
        int mWidth = viewInfo.getmWidth();
        int mHeight = viewInfo.getmHeight();
        MyLoger.debug("=============mLocationX:" + mLocationX);
        MyLoger.debug("=============mLocationY:" + mLocationY);
        imageView = new SmoothImageView(getActivity());
        imageView.setOriginalInfo(mWidth, mHeight, mLocationX, mLocationY);
        // The animation starts before displayImage below is asked to fill the view, so it may run
        // on an empty image.
        imageView.transformIn();
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishImage();
            }
        });
        ImageLoader.getInstance().displayImage(viewInfo.getUrl(), imageView);

        return imageView;
    }

    private void finishImage() {
        // The listener is attached only on tap, so the grow animation started in inflaterView ends
        // without closing anything.
        imageView.setOnTransformListener(new SmoothImageView.TransformListener() {

            @Override
            public void onTransformComplete(int mode) {
                // getActivity() is null once the fragment is detached, which can happen before the
                // animation ends.
                if (mode == 2 && getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        imageView.transformOut();
    }
}
