/*
 * Lets the user choose between two permission options and returns the choice to the caller. The
 * "permission" extra (default 0) picks which of the two arrows starts visible. Tapping a row shows
 * its arrow, sets RESULT_OK with a "permission" extra of 0 or 1, and finishes. The back button
 * finishes without setting a result, so the caller gets Android's default RESULT_CANCELED.
 */
package com.cyrerex.supr.ui.home.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseActivity;

public class SetPermissionActivity extends BaseActivity {
    /**
     * Request code for callers that start this activity for a result.
     */
    public final static int SET_PERMISSION_REQUEST_CODE = 0x12;
    private int permission;
    private ImageView arrow1;
    private ImageView arrow2;
    private RelativeLayout permissionRl1;
    private RelativeLayout permissionRl2;

    @Override
    protected void setRootView() {
        setContentView(R.layout.set_permission_activity);
    }

    @Override
    protected void initData() {
        permission = getIntent().getIntExtra("permission", 0);
    }

    @Override
    protected void initWidget() {
        permissionRl1 = (RelativeLayout) findViewById(R.id.power_rl1);
        permissionRl2 = (RelativeLayout) findViewById(R.id.power_rl2);
        arrow1 = (ImageView) findViewById(R.id.arrow1);
        arrow2 = (ImageView) findViewById(R.id.arrow2);
        permissionRl1.setOnClickListener(this);
        permissionRl2.setOnClickListener(this);
        ((TextView) findViewById(R.id.message_name)).setText("设置权限");
        findViewById(R.id.senior_message_back).setOnClickListener(this);
        dealImg(permission);
    }

    /**
     * Value 0 shows arrow1, and any other value shows arrow2; for example, 5 shows arrow2.
     */
    private void dealImg(int position) {
        arrow1.setVisibility(View.GONE);
        arrow2.setVisibility(View.GONE);
        if (position == 0) {
            arrow1.setVisibility(View.VISIBLE);
        } else {
            arrow2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the arrow before returning the chosen value as the "permission" extra and closing.
     */
    private void dealClick(int position) {
        dealImg(position);
        setResult(Activity.RESULT_OK, new Intent().putExtra("permission", position));
        this.finish();
    }

    @Override
    protected void widgetClick(View v) {
        // Rows map to fixed values: power_rl1 gives 0 and power_rl2 gives 1; any other clicked
        // view closes without a result.
        if (R.id.power_rl2 == v.getId()) {
            dealClick(1);
        } else if (R.id.power_rl1 == v.getId()) {
            dealClick(0);
        } else {
            // senior_message_back
            finish();
        }
    }
}
