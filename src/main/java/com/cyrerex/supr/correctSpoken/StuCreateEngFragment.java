/*
 * Shows a grid of spoken-test types and, under it, two grids (bridge and yasi) whose items depend
 * on the selected type. loadData fires requestType. On success it selects the first type, gives
 * its part id to requestBook and calls unCancleRequest on it. requestBook then refills bridgeData
 * from getDatas and yasiData from getList. Tapping another type repeats the book step with that
 * type's part id. Tapping an item in either lower grid opens ChooseSubjectActivity with that
 * item's part id. selectPosition is shared between the type grid listener and both request
 * callbacks.
 */
package com.cyrerex.supr.correctSpoken;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.SpokenTypeList;
import com.cyrerex.supr.pojo.SpokenTypeModel;
import com.cyrerex.supr.requestHandlers.SpokenRequest;
import com.cyrerex.supr.ui.core.LazyFragment;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class StuCreateEngFragment extends LazyFragment {
    ScrollView contentView;
    GridView typeGrid, bridgeGrid, yasiGrid;
    /**
     * These lists are handed to the adapters in initData, and the callbacks clear and refill them
     * in place rather than assigning new lists.
     */
    List<SpokenTypeModel> typeData = new ArrayList<SpokenTypeModel>(5);
    List<SpokenTypeModel> bridgeData = new ArrayList<SpokenTypeModel>(15);
    List<SpokenTypeModel> yasiData = new ArrayList<SpokenTypeModel>(10);
    SpokenTypeAdapter typeAdapter, bridgeAdapter, yasiAdapter;
    /**
     * Index of the highlighted type. The type click listener ignores a tap on this index, and a
     * requestBook failure sets it to -1 so that any tap, including one on the current type, asks
     * again.
     */
    int selectPosition;

    @Override
    protected void loadData() {
        super.loadData();
        requestType.request(false);

    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.choose_spoken_activity, null);
    }

    @Override
    protected void initWidget(View parentView) {
        typeGrid = (GridView) parentView.findViewById(R.id.type_grid);
        bridgeGrid = (GridView) parentView.findViewById(R.id.subject_grid);
        yasiGrid = (GridView) parentView.findViewById(R.id.yasi_grid);
        contentView = (ScrollView) parentView.findViewById(R.id.content);
    }

    @Override
    protected void initData() {
        typeAdapter = new SpokenTypeAdapter(getActivity(), 0, typeData);
        bridgeAdapter = new SpokenTypeAdapter(getActivity(), 1, bridgeData);
        yasiAdapter = new SpokenTypeAdapter(getActivity(), 1, yasiData);
        typeGrid.setAdapter(typeAdapter);
        bridgeGrid.setAdapter(bridgeAdapter);
        yasiGrid.setAdapter(yasiAdapter);

    }

    private SpokenRequest<SpokenTypeList> requestType = new SpokenRequest<SpokenTypeList>(22) {
        @Override
        protected void onSuccess(SpokenTypeList res) {
            if (res.getCode() == 0) {
                hasWifiHideView();
                typeData.clear();
                typeData.addAll(res.getDatas());
                // Setting the field and the adapter highlight to 0 together keeps them in step
                // with the first entry, whose part id is requested next.
                selectPosition = 0;
                typeAdapter.setClickTypePosition(0);
                typeAdapter.notifyDataSetChanged();
                // An empty type list sends no book request, so the lower grids keep whatever they
                // showed before.
                if (!typeData.isEmpty()) {
                    requestBook.setPartId(typeData.get(0).getPartId());
                    requestBook.unCancleRequest();
                }
            } else {
                ToastUtil.toast(getString(R.string.data_error_str));
            }

        }

        @Override
        protected void onFailure(int code) {
            ToastUtil.toast(getString(R.string.net_error_str));
            showNoWifiView(R.id.net_error_and_no_cache_rl);
        }
    };
    private SpokenRequest<SpokenTypeList> requestBook = new SpokenRequest<SpokenTypeList>(20) {
        @Override
        protected void onSuccess(SpokenTypeList res) {
            if (res.getCode() == 0) {
                // The content scroll view is made visible only once a book response succeeds.
                if (contentView.getVisibility() != View.VISIBLE) {
                    contentView.setVisibility(View.VISIBLE);
                }
                bridgeData.clear();
                yasiData.clear();
                // Both lower grids are filled from the same response: the bridge grid from
                // getDatas and the yasi grid from getList.
                bridgeData.addAll(res.getDatas());
                yasiData.addAll(res.getList());
                bridgeAdapter.notifyDataSetChanged();
                yasiAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.toast(getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int code) {
            ToastUtil.toast(getString(R.string.net_error_str));
            // Clearing the selection index lets the user retry by tapping the same type again.
            selectPosition = -1;
        }
    };

    private AdapterView.OnItemClickListener getBookItemClick(final boolean isBridge) {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isBridge selects which list the position indexes. Each lower grid gets its own
                // listener from this factory, so position always refers to that grid's own list.
                long partId = isBridge ? bridgeData.get(position).getPartId() : yasiData.get(position).getPartId();
                Intent intent = new Intent(getActivity(), ChooseSubjectActivity.class);
                intent.putExtra("id", partId);
                startActivity(intent);
            }
        };
    }

    @Override
    protected void setListener() {
        typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Re-tapping the selected type does nothing. After a book failure selectPosition
                // is -1, so even the same type passes this check.
                if (selectPosition != position) {
                    selectPosition = position;
                    typeAdapter.setClickTypePosition(position);
                    requestBook.setPartId(typeData.get(position).getPartId());
                    requestBook.unCancleRequest();
                    typeAdapter.notifyDataSetChanged();
                }
            }
        });
        bridgeGrid.setOnItemClickListener(getBookItemClick(true));
        yasiGrid.setOnItemClickListener(getBookItemClick(false));
    }

    @Override
    public void click() {
        // Reruns the whole chain: types first, then books for the first type.
        loadData();

    }
}
