/*
 * Shows a paged, pull-to-refresh ranking list of teams, fetched over HTTP for one of two stadium
 * types, and lets the user like a team. startGetDataRequest posts a page request, and
 * NetResponseHandler parses the JSON with Jackson and hands the rows to endGetDataRequest. That
 * method replaces or extends dataList and redraws DataAdapter. Liking runs through
 * startRequestZan, NetDianZanResponseHandler and endRequestZan, which undoes the optimistic like
 * on failure. requestHandle is the single busy flag shared by both paths, and the adapter can
 * itself fetch the next page when the last row is bound.
 */
package com.talbenex.poetry.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.example.shici.model.HttpPath;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.MappingIterator;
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
import com.talbenex.poetry.model.QTXSN_module_TeamRankList_ResponseModel;
import com.talbenex.poetry.model.QTXSN_module_TeamZan_ResponseModel;
import com.talbenex.poetry.model.entity.UserInfo;
import com.talbenex.poetry.util.MyCacheUtil;
import com.talbenex.poetry.util.NetPicLoadUtil;

import java.util.List;

import org.apache.http.Header;

public class QTXSN_teamRankActivity extends AppCompatActivity {
    private Context mContext;
    private View titleLeftView;
    private View titleRightView;
    private TextView tv_title;
    private SwipeRefreshLayout srl_content;
    private RecyclerView rv_data;
    private DataAdapter dataAdapter;
    // 主场及场外的类型
    private String stadiumType = HttpRequestConfig.TeamRankList.ValueType.type_1;
    /**
     * Non-null while a list or like request is in flight; refresh, load more, tab switches and
     * likes all check it first, and endGetDataRequest or endRequestZan sets it back to null.
     */
    private RequestHandle requestHandle;
    private AsyncHttpClient asyncHttpClient;
    private MyCacheUtil myCacheUtil;

    /**
     * One listener serves the back view and both tab buttons, dispatching on the view id.
     */
    private CommonClickListener commonClickListener = new CommonClickListener();
    /**
     * Read from the disk cache in onStart; when nothing is cached a fresh UserInfo is used and its
     * sessionId is sent as it is.
     */
    private UserInfo userInfo;
    /**
     * Rows currently shown: null before the first load and after a tab switch, replaced when page
     * 1 arrives and appended to for later pages.
     */
    private List<QTXSN_module_TeamRankList_ResponseModel.Data> dataList;
    private Button bt_main_stadium,// 主场
            bt_outfield;// 客场
    // 对话框
    private AlertView alertView;
    private int firstPageIndex = 1;// 初始页码
    /**
     * Holds the page last asked for; because it starts one below firstPageIndex, the first
     * increment in startGetDataRequest asks for page 1, and it is rolled back by one when that
     * page fails or comes back empty.
     */
    private int requestPageNum = firstPageIndex - 1;// 请求页码，初始值为0
    private int requestDataNum = 20;// 请求数据数量
    /**
     * Set from the row's list index when its heart is tapped, then read again by startRequestZan
     * and endRequestZan, so only one like can be pending.
     */
    private int zanTeamIndex = 0;// 点赞的球队在列表中的位置
    // 上一次请求的页码
    private int lastPageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views; the cache and HTTP client made in
        // initData are first used in onStart, which runs after onCreate.
        setContentView(R.layout.activity_qtxsn_team_rank_list);
        mContext = this;
        initView();
        initData();
        // 做一些事情
        doSomething();
    }

    private void initView() {
        titleLeftView = findViewById(R.id.ll_back);
        titleLeftView.setOnClickListener(commonClickListener);
        titleRightView = findViewById(R.id.tv_right);
        titleRightView.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.zhhsc_qtxsn_module_team_rank_list_activity_title);
        srl_content = (SwipeRefreshLayout) findViewById(R.id.srl_content);
        srl_content.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during a running request starts nothing, and the spinner stays until that
                // request's end method turns it off; otherwise a pull reloads from page 1.
                if (requestHandle != null) {
                } else {
                    startGetDataRequest(true);
                }
            }
        });

        rv_data = (RecyclerView) findViewById(R.id.rv_data);
        dataAdapter = new DataAdapter();
        rv_data.setAdapter(dataAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_data.setLayoutManager(linearLayoutManager);
        rv_data.setItemAnimator(new DefaultItemAnimator());

        bt_main_stadium = (Button) findViewById(R.id.bt_main_stadium);
        bt_outfield = (Button) findViewById(R.id.bt_outfield);
        bt_main_stadium.setOnClickListener(commonClickListener);
        bt_outfield.setOnClickListener(commonClickListener);
        // Returning false declines the drag-and-drop events for the list.
        rv_data.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return false;
            }
        });
    }

    private void initData() {
        myCacheUtil = new MyCacheUtil(mContext);
        // The shared client from HttpRequestConfig is used for both the list and the like
        // requests.
        asyncHttpClient = HttpRequestConfig.getAsyncHttpClient();
    }

    private void doSomething() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so a session cached meanwhile is picked up
        // before the next request.
        userInfo = (UserInfo) myCacheUtil.getAsObject(DefaultMyDiskCacheConfig.userInfoEntity);
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        // Only the first visit, or a visit with an empty list, fetches automatically; coming back
        // from the detail screen with rows loaded keeps them.
        if (null == requestHandle && (dataList == null || dataList.size() == 0)) {
            startGetDataRequest(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showData() {
        dataAdapter.notifyDataSetChanged();
    }

    /**
     * 开始获取数据请求，根据相关标志位，向网络请求数据
     */
    private void startGetDataRequest(boolean isRefresh) {
        Log.i(" shuai", "startGetDataRequest");
        if (isFinishing()) {
        } else {
            if (null != requestHandle) {
            } else {
                // Trace: a refresh sets requestPageNum to 0, then lastPageIndex becomes 0 and page
                // 1 is asked; a later load after page 2 gives lastPageIndex 2 and asks for page 3.
                if (isRefresh) {
                    requestPageNum = firstPageIndex - 1;
                }
                lastPageIndex = requestPageNum;
                requestPageNum += 1;
                // The spinner is switched on through post so it takes effect from the view's
                // message queue; if a swipe already shows it, nothing is posted.
                if (!srl_content.isRefreshing()) {
                    srl_content.post(new Runnable() {
                        @Override
                        public void run() {
                            srl_content.setRefreshing(true);// 设置刷新状态
                        }
                    });
                }
                // The session, the page number, the page size of 20 and the stadium type go out as
                // string form parameters.
                RequestParams requestParams = new RequestParams();
                requestParams.put(HttpRequestConfig.TeamRankList.paramSessionId, userInfo.sessionId);
                requestParams.put(HttpRequestConfig.TeamRankList.paramPageNum, "" + requestPageNum);
                requestParams.put(HttpRequestConfig.TeamRankList.paramDataNum, "" + requestDataNum);
                requestParams.put(HttpRequestConfig.TeamRankList.paramType, stadiumType);
                Log.i("shuai", "pageNum=" + requestPageNum + "&dataNum=" + requestDataNum + "&type=" + stadiumType);
                // Keeping the handle marks the activity busy until endGetDataRequest clears it.
                requestHandle = asyncHttpClient.post(mContext, HttpPath.getInterfaceUrl(HttpPath.TeamRankList), requestParams, new NetResponseHandler());
            }
        }
    }

    /**
     * @param returnMsg 结果的相关提示信息
     */
    private void endGetDataRequest(boolean isSuccess, String returnMsg, List<QTXSN_module_TeamRankList_ResponseModel.Data> dataList) {
        if (isFinishing()) {
        } else {
            srl_content.post(new Runnable() {
                @Override
                public void run() {
                    srl_content.setRefreshing(false);
                }
            });
            // Clearing the handle here lets the next refresh, page load, tab switch or like go
            // ahead.
            requestHandle = null;
            if (isSuccess) {
                if (dataList != null && dataList.size() > 0) {
                    // Page 1 replaces the whole list, so a refresh or tab switch drops old rows;
                    // any later page is appended to the rows already shown.
                    if (firstPageIndex == requestPageNum) {
                        this.dataList = dataList;
                    } else {
                        this.dataList.addAll(dataList);
                    }
                    showData();
                } else {
                    // 返回数据为空，不能判定其是否正常
                    requestPageNum -= 1;
                }
            } else {
                // A failed request also rolls the page back, so a retry asks for the same page,
                // and the message is shown as a toast.
                requestPageNum -= 1;
                Toast.makeText(mContext, returnMsg, Toast.LENGTH_SHORT).show();
            }
            // The redraw runs on failure too, so the footer on the last row moves from the loading
            // text to the load-more text.
            dataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 点赞
     */
    private void startRequestZan() {
        if (isFinishing()) {
        } else {
            // Likes share the list's busy flag, so a like can't start while a page is loading, and
            // the reverse.
            if (null != requestHandle) {
            } else {
                if (!srl_content.isRefreshing()) {
                    srl_content.post(new Runnable() {
                        @Override
                        public void run() {
                            srl_content.setRefreshing(true);// 设置刷新状态
                        }
                    });
                }
                RequestParams requestParams = new RequestParams();
                requestParams.put(HttpRequestConfig.TeamZan.paramSessionId, userInfo.sessionId);
                // The team id is taken from the row saved in zanTeamIndex; the type is always the
                // type_1 value.
                if (dataList != null && dataList.get(zanTeamIndex) != null) {
                    requestParams.put(HttpRequestConfig.TeamZan.paramTeamId, dataList.get(zanTeamIndex).getTeamId());
                }
                requestParams.put(HttpRequestConfig.TeamZan.paramType, HttpRequestConfig.TeamZan.ValueType.type_1);
                // The handle blocks other requests until endRequestZan clears it.
                requestHandle = asyncHttpClient.post(mContext, HttpPath.getInterfaceUrl(HttpPath.TeamZan), requestParams, new NetDianZanResponseHandler());
            }
        }
    }

    /**
     * 点赞返回
     */
    private void endRequestZan(boolean isSuccess, String returnMsg, String responseMsg) {
        if (isFinishing()) {
        } else {
            requestHandle = null;
            srl_content.setRefreshing(false);
            // On success the count and heart already changed by the tap stay as they are.
            if (isSuccess) {
            } else {
                Toast.makeText(mContext, returnMsg, Toast.LENGTH_SHORT).show();
                // On failure the optimistic change is undone: the row goes back to zanType_0 and
                // its count drops by one, e.g. 13 shown after the tap returns to 12.
                if (dataList != null && dataList.get(zanTeamIndex) != null) {
                    dataList.get(zanTeamIndex).setZanType(HttpRequestConfig.TeamRankList.Response.zanType_0);
                    dataList.get(zanTeamIndex).setZanCounts(dataList.get(zanTeamIndex).getZanCounts() - 1);
                    dataAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    // ******************************************页面事件监听********************************************
    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end use the same page key in onResume and onPause so each visible spell
        // is measured as one page view.
        MobclickAgent.onPageStart(UMengPageAnalyticsConfig.app_qtxsn_team_visiting_card_list);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UMengPageAnalyticsConfig.app_qtxsn_team_visiting_card_list);
        MobclickAgent.onPause(this);
    }

    private class CommonClickListener implements View.OnClickListener {
        private Intent tempIntent;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    // The back view closes the screen.
                    finish();
                    break;
                case R.id.bt_main_stadium:
                    if (requestHandle != null) {
                        return;
                    }
                    // Tapping the tab that is already selected, or tapping during a request, does
                    // nothing. Switching tabs clears the other type's rows and reloads from page 1
                    // with the new type.
                    if (HttpRequestConfig.TeamRankList.ValueType.type_1.equals(stadiumType)) {
                        return;
                    }
                    stadiumType = HttpRequestConfig.TeamRankList.ValueType.type_1;
                    // With dataList null getItemCount returns 0, so showData empties the list
                    // before the new type's page 1 arrives.
                    dataList = null;
                    showData();
                    startGetDataRequest(true);
                    break;
                case R.id.bt_outfield:
                    if (requestHandle != null) {
                        return;
                    }
                    if (HttpRequestConfig.TeamRankList.ValueType.type_2.equals(stadiumType)) {
                        return;
                    }
                    stadiumType = HttpRequestConfig.TeamRankList.ValueType.type_2;
                    dataList = null;
                    showData();
                    startGetDataRequest(true);
                    break;
            }
        }
    }

    /**
     * Binds dataList rows to item views; data is scratch for the row being bound, and
     * processCountBasis scales the like bars.
     */
    private class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {
        private QTXSN_module_TeamRankList_ResponseModel.Data data;
        /**
         * Set to 1.25 times the like count of row 0 whenever row 0 is bound; every row's bar
         * weight is its own count divided by it.
         */
        private float processCountBasis = 0;

        // 重写的方法
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 给ViewHolder设置布局文件
            View mItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_qtxsn_rank_list, parent, false);
            ViewHolder viewHolder = new ViewHolder(mItemView);
            // The listeners are made once per holder while holders are recycled, so each click
            // reads its row from the tag that onBindViewHolder set last.
            mItemView.setOnClickListener(new View.OnClickListener() {
                private QTXSN_module_TeamRankList_ResponseModel.Data tempData;
                private Intent tempIntent;

                @Override
                public void onClick(View v) {//点击球队
                    tempData = (QTXSN_module_TeamRankList_ResponseModel.Data) v.getTag(R.layout.rv_item_qtxsn_rank_list);
                    // Opens the team detail screen, passing the team name and id in a Bundle.
                    tempIntent = new Intent(mContext, QTXSN_teamDetailInformationActivity.class);//跳转到球队详细信息
                    Bundle bundle = new Bundle();
                    bundle.putString(QTXSN_teamDetailInformationActivity.BUNDLE_KEY_TEAM_NAME, tempData.getName());
                    bundle.putString(QTXSN_teamDetailInformationActivity.BUNDLE_KEY_TEAM_ID, tempData.getTeamId());
                    tempIntent.putExtras(bundle);
                    startActivity(tempIntent);
                }
            });
            viewHolder.ivTeamHeartButton.setOnClickListener(new View.OnClickListener() {
                private QTXSN_module_TeamRankList_ResponseModel.Data tempData;

                @Override
                public void onClick(View v) {
                    tempData = (QTXSN_module_TeamRankList_ResponseModel.Data) v.getTag(R.layout.rv_item_qtxsn_rank_list);
                    // A tap does nothing while any request is running or when the row is already
                    // liked.
                    if (requestHandle != null) {
                        return;
                    }
                    if (tempData.getZanType() == HttpRequestConfig.TeamRankList.Response.zanType_0) {
                        zanTeamIndex = tempData.getListIndex();
                        // The row is marked liked and its count raised by one before the request,
                        // so the list changes at once; endRequestZan reverts both if the server
                        // refuses.
                        tempData.setZanType(HttpRequestConfig.TeamRankList.Response.zanType_1);
                        tempData.setZanCounts(tempData.getZanCounts() + 1);
                        notifyDataSetChanged();
                        startRequestZan();
                    }
                }
            });
            //点击加载更多；
            viewHolder.tv_tvRequestState.setOnClickListener(new View.OnClickListener() {
                private QTXSN_module_TeamRankList_ResponseModel.Data tempData;

                @Override
                public void onClick(View v) {
                    // The footer button asks for the next page, not page 1; the redraw that
                    // follows shows the loading text because requestHandle is now set.
                    if (requestHandle != null) {
                        return;
                    } else {
                        if (true) {
                            startGetDataRequest(false);
                            notifyDataSetChanged();
                        }
                    }
                }
            });
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            data = dataList.get(position);
            // Recording the position lets the heart click tell startRequestZan which row it is
            // about.
            data.setListIndex(position);
            if (data == null) {
                data = new QTXSN_module_TeamRankList_ResponseModel.Data();
            }
            if (position == 0) {
                // Example: if row 0 has 80 likes the basis is 100, so a row with 40 likes gets a
                // bar weight of 0.4 and row 0 itself gets 0.8.
                processCountBasis = data.getZanCounts() * 1.25f;
            }
            holder.itemView.setTag(R.layout.rv_item_qtxsn_rank_list, data);
            holder.ivTeamHeartButton.setTag(R.layout.rv_item_qtxsn_rank_list, data);
            // The rank shown is the position plus one, not a value from the response.
            holder.tvTeamIndex.setText(String.valueOf((position + 1)));
            if (!TextUtils.isEmpty(data.getTeamImagerl())) {
                NetPicLoadUtil.showPicDefault(mContext, holder.ivTeamIcon, data.getTeamImagerl());
            }
            if (!TextUtils.isEmpty(data.getName())) {
                holder.tvTeamName.setText(data.getName());
            }
            if (!TextUtils.isEmpty(data.getMembers())) {
                holder.tvTeamMember.setText(data.getMembers());
            }
            holder.tvTeamHeartCount.setText("" + data.getZanCounts());
            // Binding the last row drives paging: after a page that brought rows, lastPageIndex
            // differs from requestPageNum and the next page is fetched at once.
            if (position == getItemCount() - 1) {
                if (holder.tv_tvRequestState.getVisibility() != View.VISIBLE) {
                    holder.tv_tvRequestState.setVisibility(View.VISIBLE);
                }
                if (requestHandle != null) {
                    holder.tv_tvRequestState.setText("正在加载中。。。");
                } else {
                    if (lastPageIndex != requestPageNum) {
                        startGetDataRequest(false);
                        holder.tv_tvRequestState.setText("正在加载中。。。");
                    } else {
                        //已经加载完了
                        holder.tv_tvRequestState.setText("点击加载更多");
                    }
                }
            } else {
                // Rows other than the last hide the footer, since a recycled holder may still show
                // it.
                if (holder.tv_tvRequestState.getVisibility() == View.VISIBLE) {
                    holder.tv_tvRequestState.setVisibility(View.GONE);
                }
            }
            if (processCountBasis != 0) {
                float tempProcess = data.getZanCounts() / processCountBasis;
                // A weight above 1, e.g. a row with more than 1.25 times row 0's likes, or below 0
                // is drawn as an empty bar.
                if (tempProcess > 1 || tempProcess < 0) {
                    tempProcess = 0;
                }
                // The ratio becomes the LinearLayout weight of the bar, which is why its parent
                // must be a LinearLayout.
                holder.ivHeartProcess.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, tempProcess));
            } else {
                // A basis of 0, when row 0 has no likes, would make the ratio a division by zero,
                // so the bar gets weight 0.
                holder.ivHeartProcess.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 0));
            }
            // Only zanType_0 shows the unliked heart; any other value shows the liked one.
            if (data.getZanType() == HttpRequestConfig.TeamRankList.Response.zanType_0) {
                holder.ivTeamHeartButton.setImageResource(R.drawable.zhhsc_qtxsn_module_team_rank_list_activity_rv_item_zan_0);
            } else {
                holder.ivTeamHeartButton.setImageResource(R.drawable.zhhsc_qtxsn_module_team_rank_list_activity_rv_item_zan_1);
            }
        }

        @Override
        public int getItemCount() {
            // A null list, before loading or after a tab switch, counts as no rows.
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Looks up each child view once per inflated item so binding needs no more findViewById
         * calls.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public TextView tvTeamIndex;// 排名序号
            public ImageView ivTeamIcon;// 球队icon
            public TextView tvTeamName;// 球队名字
            public TextView tvTeamMember;// 球队成员
            public ImageView ivHeartProcess;// 心形的进度,其父容器必须是LinearLayout
            public TextView tvTeamHeartCount;// 球队喜欢的次数
            public ImageView ivTeamHeartButton;// 点击点赞的心形
            public Button tv_tvRequestState;// 最下面的状态显示

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                tvTeamIndex = (TextView) itemView.findViewById(R.id.tvTeamIndex);
                ivTeamIcon = (ImageView) itemView.findViewById(R.id.ivTeamIcon);
                tvTeamName = (TextView) itemView.findViewById(R.id.tvTeamName);
                tvTeamMember = (TextView) itemView.findViewById(R.id.tvTeamMember);
                ivHeartProcess = (ImageView) itemView.findViewById(R.id.ivHeartProcess);
                tvTeamHeartCount = (TextView) itemView.findViewById(R.id.tvTeamHeartCount);
                ivTeamHeartButton = (ImageView) itemView.findViewById(R.id.ivTeamHeartButton);
                tv_tvRequestState = (Button) itemView.findViewById(R.id.tv_tvRequestState);
            }
        }
    }

    // 网络请求接口
    public class NetResponseHandler extends BaseJsonHttpResponseHandler<QTXSN_module_TeamRankList_ResponseModel> {
        /**
         * 接口请求成功
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, QTXSN_module_TeamRankList_ResponseModel responseModelModel) {
            // 自定义处理接口正常返回的数据
            if (responseModelModel.getRescode() == 0) {
                endGetDataRequest(true, getString(R.string.common_data_load_success), responseModelModel.getData());
            } else if (1 == responseModelModel.getRescode()) {
                endGetDataRequest(false, TextUtils.isEmpty(responseModelModel.getResmsg()) ? getString(R.string.common_data_load_failed) : responseModelModel.getResmsg(), null);
            } else {
                endGetDataRequest(false, getString(R.string.common_data_load_failed), null);
            }
        }

        /**
         * 接口请求失败
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, QTXSN_module_TeamRankList_ResponseModel userInformationResponseModel) {
            // A failed HTTP exchange ends the request like a failed rescode: the page is rolled
            // back and a toast shown.
            endGetDataRequest(false, getString(R.string.common_data_load_failed), null);
        }

        /**
         * 将返回的json数据转换为需要解析到的类
         */
        @Override
        protected QTXSN_module_TeamRankList_ResponseModel parseResponse(String s, boolean b) throws Throwable {
            ObjectMapper objectMapper = new ObjectMapper();
            JsonParser jsonParser = new JsonFactory().createParser(s);
            // Only the first JSON value in the body is read into the model through the iterator.
            MappingIterator<QTXSN_module_TeamRankList_ResponseModel> responseModelMappingIterator = objectMapper.readValues(jsonParser, QTXSN_module_TeamRankList_ResponseModel.class);
            // 将数据提取出来转换为正常的javaBean对象
            QTXSN_module_TeamRankList_ResponseModel responseModel = responseModelMappingIterator.next();
            return responseModel;
        }
    }

    // 网络请求接口
    public class NetDianZanResponseHandler extends BaseJsonHttpResponseHandler<QTXSN_module_TeamZan_ResponseModel> {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, QTXSN_module_TeamZan_ResponseModel responseModelModel) {
            // 自定义处理接口正常返回的数据
            responseModelModel.getResmsg();
            boolean returnValue;
            String returnMsg;
            if (responseModelModel.getRescode() == 0) {
                returnValue = true;
                if (TextUtils.isEmpty(responseModelModel.getResmsg())) {
                    returnMsg = getString(R.string.common_data_load_success);
                } else {
                    returnMsg = responseModelModel.getResmsg();
                }
            } else {
                returnValue = false;
                if (TextUtils.isEmpty(responseModelModel.getResmsg())) {
                    returnMsg = getString(R.string.common_data_load_failed);
                } else {
                    returnMsg = responseModelModel.getResmsg();
                }
            }
            endRequestZan(returnValue, returnMsg, null);
        }

        /**
         * 接口请求失败
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, QTXSN_module_TeamZan_ResponseModel userInformationResponseModel) {
            // A failed HTTP exchange undoes the optimistic like in endRequestZan.
            endRequestZan(false, getString(R.string.common_data_load_failed), null);
        }

        /**
         * 将返回的json数据转换为需要解析到的类
         */
        @Override
        protected QTXSN_module_TeamZan_ResponseModel parseResponse(String s, boolean b) throws Throwable {
            // Parses the body the same way as the list handler, taking the first JSON value as the
            // like response.
            ObjectMapper objectMapper = new ObjectMapper();
            JsonParser jsonParser = new JsonFactory().createParser(s);
            MappingIterator<QTXSN_module_TeamZan_ResponseModel> responseModelMappingIterator = objectMapper.readValues(jsonParser, QTXSN_module_TeamZan_ResponseModel.class);
            // 将数据提取出来转换为正常的javaBean对象
            QTXSN_module_TeamZan_ResponseModel responseModel = responseModelMappingIterator.next();
            return responseModel;
        }
    }
}
