/*
 * Fragment that only inflates the home_head_fragment layout without attaching it to the container,
 * and adds no behaviour of its own.
 */
package com.cyrerex.supr.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseFragment;

public class HomeHeadFragment extends BaseFragment {
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.home_head_fragment, container, false);
    }
}
