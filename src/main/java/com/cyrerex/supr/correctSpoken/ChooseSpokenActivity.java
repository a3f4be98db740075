/*
 * Lets the user start a new spoken exam by choosing an exam type and then a sub-type. On load,
 * sendRequest fires requestType. Its success fills the type grid and points requestBook at the
 * first type's partId, which fills the sub-type grid. Tapping another type re-aims requestBook at
 * that type's partId and moves the highlight. Tapping a sub-type opens ChooseSubjectActivity with
 * that sub-type's partId as the "id" extra. Each grid shares its list with its adapter, so the
 * list is changed in place and then notifyDataSetChanged is called.
 */
package com.cyrerex.supr.correctSpoken;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.SpokenTypeList;
import com.cyrerex.supr.pojo.SpokenTypeModel;
import com.cyrerex.supr.requestHandlers.SpokenRequest;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建口语考试（选择考试类型）
 */
public class ChooseSpokenActivity extends BaseActivity{
    /**
     * Index of the highlighted type. It starts at 0, matching the first type whose sub-types load
     * automatically, so tapping that type again issues no request.
     */
    int selectPosition;//选择的类型
    SpokenTypeAdapter typeAdapter;//考试类型adapter
    List<SpokenTypeModel> typeData;
    SpokenTypeAdapter SubjAdapter;//子考试类型adapter
    List<SpokenTypeModel> subjData;
    private GridView typeGridView;//考试类型GridView
    private GridView subjGridView;//子考试类型GridView
    ScrollView contentView;
    /**
     * Loads the exam types. The lists and adapters it touches must already exist from initData
     * when a response arrives.
     */
    private SpokenRequest<SpokenTypeList> requestType = new SpokenRequest<SpokenTypeList>(22) {

        @Override
        protected void onSuccess(SpokenTypeList data) {
            if (data.getCode() == 0) {
                // Appends to the list shared with typeAdapter and keeps any entries already there.
                typeData.addAll(data.getDatas());
                typeAdapter.notifyDataSetChanged();
                if (!typeData.isEmpty()) {
                    // Chains the sub-type load for the first type so the lower grid fills without
                    // a tap. This is skipped when no types come back.
                    requestBook.setPartId(typeData.get(0).getPartId());
                    requestBook.unCancleRequest();
                }
            } else {
                ToastUtil.toast(getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            requestTime++;
            ToastUtil.toast(getString(R.string.net_error_str));
            // The error popup anchored on the header is shown only when none is visible and the
            // failure counter, after this increment, is at most 1.
            if ((pop == null || (pop != null && !pop.isShowing())) && requestTime <= 1) {
                showPopWindow(findViewById(R.id.head_layout));
            }
        }
    };
    private SpokenRequest<SpokenTypeList> requestBook = new SpokenRequest<SpokenTypeList>(20) {

        @Override
        protected void onSuccess(SpokenTypeList data) {
            if (data.getCode() == 0) {
                // Clears the previous type's sub-types before adding, so switching types replaces
                // the lower grid rather than extending it; the content ScrollView is revealed once
                // sub-types arrive.
                subjData.clear();
                contentView.setVisibility(View.VISIBLE);
                subjData.addAll(data.getDatas());
                SubjAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.toast(getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {
        }
    };


    @Override
    protected void setRootView() {
        setContentView(R.layout.choose_spoken_activity);
    }

    @Override
    protected void sendRequest() {
        requestType.request(false);
    }

    @Override
    protected void initData() {
        typeData = new ArrayList<>();
        subjData = new ArrayList<>();

        typeAdapter = new SpokenTypeAdapter(this,0, typeData);
        SubjAdapter = new SpokenTypeAdapter(this,1, subjData);

    }

    @Override
    protected void initWidget() {
        ((TextView) findViewById(R.id.message_name)).setText("新建口语 （雅思）");
        findViewById(R.id.senior_message_back).setOnClickListener(this);
        contentView = (ScrollView) findViewById(R.id.content);
        typeGridView = (GridView) findViewById(R.id.type_grid);
        subjGridView = (GridView) findViewById(R.id.subject_grid);

        typeGridView.setAdapter(typeAdapter);
        subjGridView.setAdapter(SubjAdapter);

        typeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Re-tapping the selected type does nothing. Otherwise the highlight moves and
                // requestBook is re-aimed at the tapped type's partId.
                if (selectPosition != position) {
                    selectPosition = position;
                    typeAdapter.setClickTypePosition(position);
                    requestBook.setPartId(typeData.get(position).getPartId());
                    requestBook.unCancleRequest();
                    typeAdapter.notifyDataSetChanged();
                }
            }
        });

        subjGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ChooseSpokenActivity.this, ChooseSubjectActivity.class);
                // The sub-type's partId is passed as "id", which ChooseSubjectActivity reads in
                // initData and sends with its question request.
                intent.putExtra("id",subjData.get(position).getPartId());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.senior_message_back:
                finish();
                break;
            default:
                break;
        }
    }
}
