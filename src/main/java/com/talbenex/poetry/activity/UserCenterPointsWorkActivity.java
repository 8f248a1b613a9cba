/*
 * Shows the user's point tasks as a vertical timeline list that reloads on pull-to-refresh.
 * onCreate binds the views. initData then loads the cached user, or an empty UserInfo, and wires
 * the refresh listener and the adapter. doSomething sends the first request. startRequest cancels
 * any unfinished request, shows the spinner and sends a GET carrying the session id.
 * NetResponseHandler parses the JSON reply and calls endRequest, which stops the spinner, clears
 * the handle and, on success, swaps in the new list that DataAdapter reads straight from the
 * activity's dataList field.
 */
package com.talbenex.poetry.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.umeng.analytics.MobclickAgent;
import com.talbenex.poetry.R;
import com.talbenex.poetry.config.DefaultMyDiskCacheConfig;
import com.talbenex.poetry.config.HttpRequestConfig;
import com.talbenex.poetry.config.UMengPageAnalyticsConfig;
import com.talbenex.poetry.model.GoldCoinTaskResponseModel;
import com.talbenex.poetry.model.entity.UserInfo;
import com.talbenex.poetry.util.MyCacheUtil;

import java.util.List;

import org.apache.http.Header;

public class UserCenterPointsWorkActivity extends Activity {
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
     * The request in flight, or null when none is pending: endRequest clears it and startRequest
     * replaces it, so a non-null, unfinished handle means a reply is still expected.
     */
    private RequestHandle requestHandle;
    private AlertView alertView;
    /**
     * Stays null until the first successful reply, and getItemCount reports 0 rows meanwhile; a
     * failed load leaves the previous list on screen.
     */
    private List<GoldCoinTaskResponseModel.Data> dataList;
    private DataAdapter dataAdapter = new DataAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_points_work);
        mContext = this;
        initView();
        initData();
        doSomething();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause, so the analytics page time
        // covers only the span the screen is in front.
        MobclickAgent.onPageStart(UMengPageAnalyticsConfig.app_user_center_points_task);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UMengPageAnalyticsConfig.app_user_center_points_task);
        MobclickAgent.onPause(this);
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
        tv_title.setText(R.string.activity_points_work_title);
        srl_data = (SwipeRefreshLayout) findViewById(R.id.srl_data);
        rv_data = (RecyclerView) findViewById(R.id.rv_data);
    }

    private void initData() {
        myCacheUtil = new MyCacheUtil(mContext);
        asyncHttpClient = HttpRequestConfig.getAsyncHttpClient();
        // When no user entry is cached, the empty UserInfo lets startRequest read sessionId
        // without a null check, sending whatever that default field holds.
        userInfo = (UserInfo) myCacheUtil.getAsObject(DefaultMyDiskCacheConfig.userInfoEntity);
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        // A pull gesture already puts the layout into the refreshing state, so startRequest skips
        // its own delayed setRefreshing on this path.
        srl_data.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRequest();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_data.setLayoutManager(linearLayoutManager);
        rv_data.setItemAnimator(new DefaultItemAnimator());
        rv_data.setAdapter(dataAdapter);
    }

    private void doSomething() {
        startRequest();
    }

    private void startRequest() {
        //取消正在执行的请求
        if (requestHandle != null && !requestHandle.isFinished()) {
            // Only one request is kept at a time, so a slow earlier reply cannot overwrite the
            // result of the newer one.
            requestHandle.cancel(true);
            requestHandle = null;
        }
        //正式开始请求
        if (!srl_data.isRefreshing()) {
            // Posting to the decor view defers the spinner to the view's message queue; on the
            // first call from onCreate that runs once the window's views are attached.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    srl_data.setRefreshing(true);
                }
            });
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put(HttpRequestConfig.GoldCoinTask.sessionId, userInfo.sessionId);
        // The handle is kept so that a later refresh or onDestroy can cancel this request.
        requestHandle = asyncHttpClient.get(mContext, HttpPath.getInterfaceUrl(HttpPath.GoldCoinTask), requestParams, new NetResponseHandler());
    }

    /**
     * Both handler outcomes end here. On success the given list replaces the field outright and
     * the adapter redraws; on failure the field is left untouched. The toast shows msg in either
     * case.
     */
    private void endRequest(boolean isSuccess, String msg, List<GoldCoinTaskResponseModel.Data> dataList) {
        srl_data.setRefreshing(false);
        requestHandle = null;
        if (isSuccess) {
            this.dataList = dataList;
            dataAdapter.notifyDataSetChanged();
        }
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

    public class NetResponseHandler extends BaseJsonHttpResponseHandler<GoldCoinTaskResponseModel> {

        @Override
        public void onSuccess(int i, Header[] headers, String s, GoldCoinTaskResponseModel goldCoinTaskResponseModel) {
            // A rescode of 0 marks success. Any other code takes the same path as a transport
            // failure, with no list and the load-failed text.
            if (goldCoinTaskResponseModel.getRescode() == 0) {
                endRequest(true, "数据加载成功", goldCoinTaskResponseModel.getDataList());
            } else {
                endRequest(false, getString(R.string.common_data_load_failed), null);
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, Throwable throwable, String s, GoldCoinTaskResponseModel goldCoinTaskResponseModel) {
            endRequest(false, getString(R.string.common_data_load_failed), null);
        }

        @Override
        protected GoldCoinTaskResponseModel parseResponse(String s, boolean b) throws Throwable {
            // Reads only the first JSON value of the body into the model; the boolean, which marks
            // whether a failure body is being parsed, is not consulted.
            return new ObjectMapper().readValues(new JsonFactory().createParser(s), GoldCoinTaskResponseModel.class).next();
        }
    }

    /**
     * These fields hold only the most recently created holder and bound item. They are overwritten
     * on each call, so they carry no per-row state.
     */
    private class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {
        View mItemView;
        ViewHolder viewHolder;
        GoldCoinTaskResponseModel.Data data;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            mItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_user_center_points_work, parent, false);
            viewHolder = new ViewHolder(mItemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // dataList is non-null here because getItemCount returns 0 while it is null, so no row
            // is bound before a successful load.
            data = dataList.get(position);
            // A null entry becomes a default Data with "0" coins, an empty task and id, and
            // DoneOrNot_1, so it draws with the red icon and blank texts.
            if (data == null) {
                data = new GoldCoinTaskResponseModel.Data();
                data.setGoldCoins("0");
                data.setDoneOrNot(HttpRequestConfig.GoldCoinTask.Response.DoneOrNot_1);
                data.setTask("");
                data.setTaskId("");
            }
            // The two short lines join rows into a timeline. For 3 rows, row 0 hides its top line,
            // row 2 hides its bottom line and row 1 shows both; a single row hides both. Both
            // branches set visibility because recycled holders keep their old state.
            if (position == 0) {
                holder.iv_left_line_0.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_left_line_0.setVisibility(View.VISIBLE);
            }
            if (position == dataList.size() - 1) {
                holder.iv_left_line_1.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_left_line_1.setVisibility(View.VISIBLE);
            }
            // Calling equals on the constant keeps a null getDoneOrNot() from throwing; such a row
            // takes the gray branch and hides the right icon.
            if (HttpRequestConfig.GoldCoinTask.Response.DoneOrNot_1.equals(data.getDoneOrNot())) {
                holder.iv_left_icon.setImageResource(R.drawable.point_task_item_status_red);
                holder.iv_right_icon.setVisibility(View.VISIBLE);
            } else {
                holder.iv_left_icon.setImageResource(R.drawable.point_task_item_status_gray);
                holder.iv_right_icon.setVisibility(View.GONE);
            }
            // The title line shows the task id and the info line shows the task text.
            holder.tv_title.setText(data.getTaskId());
            holder.tv_info.setText(data.getTask());
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * 0 代表上方小竖线
             */
            public ImageView iv_left_line_0;
            /**
             * 1 代表下方小竖线
             */
            public ImageView iv_left_line_1;
            public ImageView iv_left_icon;
            public TextView tv_title;
            public TextView tv_info;
            public ImageView iv_right_icon;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_left_line_0 = (ImageView) itemView.findViewById(R.id.iv_left_line_0);
                iv_left_line_1 = (ImageView) itemView.findViewById(R.id.iv_left_line_1);
                iv_left_icon = (ImageView) itemView.findViewById(R.id.iv_left_icon);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_info = (TextView) itemView.findViewById(R.id.tv_info);
                iv_right_icon = (ImageView) itemView.findViewById(R.id.iv_right_icon);
            }
        }
    }
}
