/*
 * Shows the user's collected items in a pull-to-refresh list, pages them through a MineReqHandler
 * and cancels single entries through a TopicReqHandler. The list collectionInfos is shared by the
 * adapter, the paging callbacks and the cancel callback, and mRefleshDirec tells updateView
 * whether the latest page replaces the list or is appended to it. A cancel can start from a long
 * press on a row or from a DELETE message that the adapter posts to mHandler. Both paths set the
 * shared conversationId field before sending, and the success callback removes every entry with
 * that id. initData has to run before initWidget, because the adapter built in initData is
 * attached to the ListView in initWidget.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.documents.DocumentsDetailActivity;
import com.cyrerex.supr.pojo.CollectionInfos;
import com.cyrerex.supr.pojo.CollectionsList;
import com.cyrerex.supr.pojo.TopicCollect;
import com.cyrerex.supr.requestHandlers.MineReqHandler;
import com.cyrerex.supr.requestHandlers.TopicReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.CoursesActivityNew;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.ViewUtils;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity {
    private ListView mLV;
    private AbPullToRefreshView mPV;

    private RelativeLayout mycollection__head;
    /**
     * "0" marks the latest page request as a header refresh, which replaces the list, and "1"
     * marks a footer load, which appends to it; the two listeners in initWidget set it and
     * updateView reads it.
     */
    private String mRefleshDirec = "0";


    private MineCollectionListviewAdapter collectionListviewAdapter;

    private List<CollectionInfos> collectionInfos;
    /**
     * The what code of the Message that asks this activity to confirm cancelling a collected item;
     * CollectionTopicTimeListViewAdapter posts it with a "conversationId" long in the message
     * data.
     */
    public static final int DELETE = 17;

    /**
     * Built with no Looper argument, so it binds to the looper of the thread that constructs the
     * activity, and handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DELETE:
                    // The id is kept in the shared field so that collectRequester.onSuccess can
                    // match the entries to remove; an id of 0 shows no dialog at all.
                    conversationId = msg.getData().getLong("conversationId");
                    if (conversationId!=0) {
                        PublicPopupDialog.showInformation(CollectionActivity.this, getResources().getString(R.string.str_tishi),
                                getResources().getString(R.string.sure_collection_cancal), new PublicPopupDialog.ClickItemCallback() {
                                    @Override
                                    public void OnItemClick(int what, Object obj) {
                                        // Only choice 1 sends the cancel request; -1 and any other
                                        // value close the dialog and do nothing.
                                        if(what != -1) {
                                            if (what == 1) {
                                                collectRequester.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_TIPICE_COLLECT);
                                                collectRequester.setConversationId(conversationId);
                                                collectRequester.request();
                                            }
                                        }
                                    }
                                });
                    }
                    break;
            }
        }
    };

    /**
     * The id of the cancel request most recently sent from either path; collectRequester.onSuccess
     * compares against it, so the removal always uses whichever id was set last.
     */
    private long conversationId;

    private MineReqHandler<CollectionsList> requester = new MineReqHandler<CollectionsList>() {
        @Override
        protected void onSuccess(CollectionsList data) {
            // requestTime is incremented on success and on failure, so it counts every answer
            // received; onFailure reads it to decide whether to show the retry popup.
            requestTime++;
            if (data.getCode() == 0) {
                // A good answer closes any error popup that an earlier first failure left open.
                if (pop != null && pop.isShowing())
                    pop.dismiss();
                updateView(data);
            } else {
                ToastUtil.toastShort(CollectionActivity.this, getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            requestTime++;
            ToastUtil.toastShort(CollectionActivity.this, getResources().getString(R.string.net_error_str));
            // The popup appears only if none is showing and this is the first answer. For example,
            // a first request that fails makes requestTime 1 and shows the popup; a later failed
            // refresh makes it 2 and only shows the toast.
            if ((pop == null || !pop.isShowing()) && requestTime <= 1) {
                showPopWindow(mycollection__head);
            }
        }

        @Override
        protected void finish() {
            super.finish();
            // Ends whichever pull animation is running, header refresh or footer load, so the view
            // can accept the next pull.
            if (mPV.isRefreshing())
                mPV.onHeaderRefreshFinish();
            if (mPV.isLoading())
                mPV.onFooterLoadFinish();
        }
    };

    private TopicReqHandler<TopicCollect> collectRequester = new TopicReqHandler<TopicCollect>() {

        @Override
        protected void onSuccess(TopicCollect data) {
            if (data.getCode() == 0) {
                // Entries are removed locally only when isCollection comes back as 0; any other
                // value with code 0 leaves the list alone and shows no toast.
                if (data.getIsCollection() == 0) {
                    ToastUtil.toastShort(CollectionActivity.this,"取消收藏");
                    //循环删除集合中的相对应的
                    for (int i = 0;i<collectionInfos.size();i++) {
                        if (collectionInfos.get(i).getConversationId() == conversationId) {
                            collectionInfos.remove(i);
                            i--;
                            collectionListviewAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                ToastUtil.toastShort(CollectionActivity.this, getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(CollectionActivity.this, getString(R.string.net_error_str));
        }

        @Override
        protected void finish() {
            super.finish();
        }


    };


    private void updateView(CollectionsList data) {
        // Footer state is set first. A refresh page with fewer than 10 items hides the footer and
        // marks no more data, while 10 or more keeps load-more available. A load-more always
        // re-enables the footer, and the empty-page check below may hide it again. For example, a
        // refresh returning 7 items leaves no footer.
        mPV.setVisibility(View.VISIBLE);
        mPV.setLoadVisible();
        if ("0".equals(mRefleshDirec)) {
            if (data.getDatas().size() < 10) {
                mPV.setLoadGone();
                mPV.setLoadNoMoreData();
            } else {
                mPV.setLoading();
                mPV.setLoadVisible();
            }
        } else {
            mPV.setLoading();
            mPV.setLoadVisible();
        }
        // Only an empty load-more page keeps the list unchanged and shows the "no more data"
        // toast. An empty refresh page falls through to the else branch and clears the list.
        if (data.getDatas().size() == 0 && "1".equals(mRefleshDirec)) {
            mPV.setLoadNoMoreData();
            mPV.setLoadGone();
            ToastUtil.toastShort(CollectionActivity.this,"没有更多数据");
        } else {
            if ("0".equals(mRefleshDirec)) {
                // A refresh clears the list before addAll, so the list shows only the new first
                // page; a load-more skips this and appends.
                collectionInfos.clear();
            }

            collectionInfos.addAll(data.getDatas());
            collectionListviewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setRootView() {
        setContentView(R.layout.collection_page);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }


    @Override
    protected void initData() {
        super.initData();
        collectionInfos = new ArrayList<CollectionInfos>();
        // The adapter gets this same list instance and mHandler, so changes made to
        // collectionInfos here appear after notifyDataSetChanged, and the adapter can post DELETE
        // messages back.
        collectionListviewAdapter = new MineCollectionListviewAdapter(this,collectionInfos,mHandler);
    }

    @Override
    protected void sendRequest() {
        super.sendRequest();
        requester.setCategory(MineReqHandler.Mine_CATEGORY.GET_COLLECTION);
        // -1 asks for the first page; a footer load passes the collectionId of the last shown item
        // instead.
        requester.setCollectionId(-1L);
        requester.request(true);
    }

    @Override
    protected void setListener() {
        ViewUtils.setRefreshViewHeight(mLV, mPV);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        findViewById(R.id.mycollection_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        mycollection__head = (RelativeLayout) findViewById(R.id.mycollection__head);


        mLV = (ListView) findViewById(R.id.collection_listView);
        mLV.setAdapter(collectionListviewAdapter);
        mPV = (AbPullToRefreshView) findViewById(R.id.pv);
        mPV.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                mRefleshDirec = "0";
                requester.setCollectionId(-1L);
                requester.refresh(false);
            }
        });
        mPV.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                mRefleshDirec = "1";
                // The collectionId of the last shown item selects the next page. This relies on
                // the list holding at least one item, because on an empty list get(size - 1)
                // throws IndexOutOfBoundsException.
                requester.setCollectionId(collectionInfos.get(collectionInfos.size() - 1).getCollectionId());
                requester.loadMore(false);
            }
        });

        mLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent (CollectionActivity.this, "event_collection_click");
                CollectionInfos infos = collectionInfos.get(position);
                Intent intent = new Intent();
                // The item type picks the target screen. 0 opens CoursesActivityNew and 1 opens
                // TopicActivity, both with "conversationId". 2 and 3 open DocumentsDetailActivity
                // with "dynamicId", status 1 and docType 1 or 2. Any other type shows a toast and
                // starts nothing.
                if (infos.getType()==0) {
                    intent.setClass(CollectionActivity.this,CoursesActivityNew.class).putExtra("conversationId",infos.getConversationId());
                } else if (infos.getType() == 1) {
                    intent.setClass(CollectionActivity.this,TopicActivity.class).putExtra("conversationId",infos.getConversationId());
                } else if (infos.getType() == 2) {
                    intent.setClass(CollectionActivity.this ,DocumentsDetailActivity.class).putExtra("dynamicId", infos.getConversationId()).putExtra("status", 1).putExtra("docType", 1);
                } else if (infos.getType() == 3) {
                    intent.setClass(CollectionActivity.this ,DocumentsDetailActivity.class).putExtra("dynamicId", infos.getConversationId()).putExtra("status", 1).putExtra("docType", 2);
                } else {
                    ToastUtil.toastShort(CollectionActivity.this,getString(R.string.data_exception_str));
                    return;
                }
                startActivity(intent);
            }
        });


        mLV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                PublicPopupDialog.showInformation(CollectionActivity.this, getResources().getString(R.string.str_tishi),
                        getResources().getString(R.string.sure_collection_cancal), new PublicPopupDialog.ClickItemCallback() {
                            @Override
                            public void OnItemClick(int what, Object obj) {
                                if (what == 1) {
                                    // The shared field is set before the request so that
                                    // collectRequester.onSuccess removes the entries of this row's
                                    // id.
                                    conversationId = collectionInfos.get(position).getConversationId();
                                    collectRequester.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_TIPICE_COLLECT);
                                    collectRequester.setConversationId(collectionInfos.get(position).getConversationId());
                                    collectRequester.request();
                                }
                            }
                        });

                // Returning true consumes the long press, so the item click listener does not also
                // open the item.
                return true;
            }
        });
    }


}
