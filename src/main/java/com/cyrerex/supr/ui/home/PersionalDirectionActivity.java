/*
 * Shows a list of personal directions taken from ConsData, one row per key and integer value pair.
 */
package com.cyrerex.supr.ui.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.ConsData;
import com.cyrerex.supr.datapool.HashMapItem;
import com.cyrerex.supr.ui.core.BaseActivity;

import java.util.List;

public class PersionalDirectionActivity extends BaseActivity {

    private ListView listView;
    private PersionalDirectionListViewAdapt persionalDirectionListViewAdapt;
    private List<HashMapItem<String, Integer>> list;

    @Override
    protected void setRootView() {
        setContentView(R.layout.persional_direction_choose);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        listView = (ListView) findViewById(R.id.direction_listview);
        // The adapter is built in initData, so initData has to run before this method or the list
        // gets no adapter.
        listView.setAdapter(persionalDirectionListViewAdapt);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                persionalDirectionListViewAdapt.getItem(position).getValue();
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        // The list object itself is handed to the adapter, so changes to it after this point show
        // up in the adapter.
        list = ConsData.build().getPersonalDirection();

        persionalDirectionListViewAdapt = new PersionalDirectionListViewAdapt(this, list);

    }
}
