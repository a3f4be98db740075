/*
 * Inflates home_page_fragment, makes the super_senior panel a click target, and starts
 * FristPageActivity when that panel is tapped. initData creates an empty drawable list.
 */
package com.cyrerex.supr.ui.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseActivity;

import java.util.ArrayList;

/**
 * Entry page. The super_senior panel opens FristPageActivity; other clicks get only BaseActivity's
 * handling.
 */
public class HomePageActivity extends BaseActivity {

    private RelativeLayout superSenior;
    ArrayList<Drawable> drawables;

    @Override
    protected void setRootView() {
        setContentView(R.layout.home_page_fragment);
    }


    @Override
    protected void initWidget() {
        super.initWidget();
        superSenior = (RelativeLayout) findViewById(R.id.super_senior);
        superSenior.setOnClickListener(this);


    }

    @Override
    protected void initData() {
        super.initData();
        drawables = new ArrayList<>();

    }

    @Override
    protected void widgetClick(View v) {
        // BaseActivity's handling runs first for every click; ids other than super_senior fall
        // through the switch with no further action.
        super.widgetClick(v);
        switch (v.getId()) {

            case R.id.super_senior:
                startActivity(new Intent(this, FristPageActivity.class));
                break;
        }
    }
}
