/*
 * Lists the user's collection entries in a pull-to-refresh vertical list. onCreate binds the
 * views. initData then loads the cached user, or an empty UserInfo, and wires the refresh listener
 * and the adapter. doSomething sends the first GET, which carries the session id.
 * NetResponseHandler parses the JSON reply and routes every outcome to endRequest, which stops the
 * spinner, clears the request handle, replaces dataList and notifies the adapter. DataAdapter
 * takes its row count and bound items from that field.
 */
package com.talbenex.poetry.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.example.shici.model.HttpPath;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.talbenex.poetry.R;
import com.talbenex.poetry.config.DefaultMyDiskCacheConfig;
import com.talbenex.poetry.config.HttpRequestConfig;
import com.talbenex.poetry.model.UserCollectionListResponseModel;
import com.talbenex.poetry.model.entity.UserInfo;
import com.talbenex.poetry.util.MyCacheUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class UserCenterUserCollectionActivity extends Activity {
    private Context mContext;
    private View titleLeftView;
    private TextView tv_title;
    private View titleRightView;
    private SwipeRefreshLayout srl_data;
    private RecyclerView rv_data;
    private CommonClickListener commonClickListener = new CommonClickListener();
    private MyCacheUtil myCacheUtil;
    private UserInfo userInfo;
    private AsyncHttpClient asyncHttpClient;
    /**
     * The request in flight, or null when none is pending; onDestroy and the next startRequest use
     * it to cancel a reply that is still due.
     */
    private RequestHandle requestHandle;
    private AlertView alertView;
    /**
     * Null until endRequest first runs, so the list starts empty.
     */
    private List<UserCollectionListResponseModel.Data> dataList;
    private DataAdapter dataAdapter = new DataAdapter();
    /**
     * 列表项背景图
     */
    private int[] listItemArray = {
            R.drawable.collect_item_bg_0,
            R.drawable.collect_item_bg_1,
            R.drawable.collect_item_bg_2,
            R.drawable.collect_item_bg_3,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_user_collection);
        mContext = this;
        initView();
        initData();
        doSomething();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending request so its handler neither keeps nor updates the closed screen.
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
    }

    private void initView() {
        titleLeftView = findViewById(R.id.ll_back);
        titleLeftView.setOnClickListener(commonClickListener);
        titleRightView = findViewById(R.id.tv_right);
        titleRightView.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.activity_user_center_user_collection_title);
        srl_data = (SwipeRefreshLayout) findViewById(R.id.srl_data);
        rv_data = (RecyclerView) findViewById(R.id.rv_data);
    }

    private void initData() {
        myCacheUtil = new MyCacheUtil(mContext);
        asyncHttpClient = HttpRequestConfig.getAsyncHttpClient();
        // Without a cached user entry the empty UserInfo still lets startRequest read sessionId
        // without a null check.
        userInfo = (UserInfo) myCacheUtil.getAsObject(DefaultMyDiskCacheConfig.userInfoEntity);
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        // A pull gesture already shows the spinner, so startRequest skips its own delayed
        // setRefreshing on this path.
        srl_data.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRequest();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_data.setLayoutManager(linearLayoutManager);
        rv_data.setAdapter(dataAdapter);
    }

    private void doSomething() {
        startRequest();
    }

    private void startRequest() {
        //取消正在执行的请求
        if (requestHandle != null && !requestHandle.isFinished()) {
            // Dropping the unfinished request keeps a late reply from landing after the newer one.
            requestHandle.cancel(true);
            requestHandle = null;
        }
        //正式开始请求
        if (!srl_data.isRefreshing()) {
            // The spinner is posted to the decor view's queue, so the first call from onCreate
            // shows it once the window's views are attached.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    srl_data.setRefreshing(true);
                }
            });
        }
        RequestParams requestParams = new RequestParams();
        // The parameter key is written literally here, and the value is the cached user's session
        // id.
        requestParams.put("sessionId", userInfo.sessionId);
        requestHandle = asyncHttpClient.get(mContext, HttpPath.getInterfaceUrl(HttpPath.UserCollectionList), requestParams, new NetResponseHandler());
    }

    private void endRequest(boolean isSuccess, String msg, List<UserCollectionListResponseModel.Data> dataList) {
        // 使用占位数据填充列表，未使用返回的数据
        List<UserCollectionListResponseModel.Data> placeholderList = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            UserCollectionListResponseModel.Data data = new UserCollectionListResponseModel.Data();
            placeholderList.add(data);
        }
        // Clearing the handle marks the cycle as over, so the next startRequest has nothing to
        // cancel.
        srl_data.setRefreshing(false);
        requestHandle = null;
        UserCenterUserCollectionActivity.this.dataList = placeholderList;
        dataAdapter.notifyDataSetChanged();
        // msg is either the success text or the load-failed string, as chosen by
        // NetResponseHandler.
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    private class CommonClickListener implements View.OnClickListener {
        private Intent tempIntent;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
            }
        }
    }

    public class NetResponseHandler extends BaseJsonHttpResponseHandler<UserCollectionListResponseModel> {

        @Override
        public void onSuccess(int i, Header[] headers, String s, UserCollectionListResponseModel userCollectionListResponseModel) {
            // Only a rescode of 0 counts as success; any other code and any transport failure both
            // pass the load-failed text.
            if (userCollectionListResponseModel.getRescode() == 0) {
                endRequest(true, "数据加载成功", userCollectionListResponseModel.getDataList());
            } else {
                endRequest(false, getString(R.string.common_data_load_failed), null);
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, Throwable throwable, String s, UserCollectionListResponseModel userCollectionListResponseModel) {
            endRequest(false, getString(R.string.common_data_load_failed), null);
        }

        @Override
        protected UserCollectionListResponseModel parseResponse(String s, boolean b) throws Throwable {
            // Only the first JSON value in the body is read into the model.
            return new ObjectMapper().readValues(new JsonFactory().createParser(s), UserCollectionListResponseModel.class).next();
        }
    }

    /**
     * These fields keep just the last created holder and the last bound item; each call overwrites
     * them.
     */
    private class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {
        View mItemView;
        ViewHolder viewHolder;
        UserCollectionListResponseModel.Data data;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            mItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_user_center_points_work, parent, false);
            viewHolder = new ViewHolder(mItemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // getItemCount returns 0 while dataList is null, so this runs only after the list is
            // set.
            data = dataList.get(position);
            if (data == null) {
                data = new UserCollectionListResponseModel.Data();
            }
        }

        /**
         * Math.random() lies in [0, 1), so the product with a length of 4 floors to an index from
         * 0 to 3; for example 0.8 gives 3.2, which is index 3.
         */
        private int getItemBgResourceId() {
            return listItemArray[(int) (Math.random() * listItemArray.length)];
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public View root_view;
            public TextView tv_date;
            public TextView tv_content;

            public ViewHolder(View itemView) {
                super(itemView);
                // root_view is the inflated row itself.
                root_view = itemView;
                tv_date = (TextView) itemView.findViewById(R.id.tv_date);
                tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            }
        }
    }
}
