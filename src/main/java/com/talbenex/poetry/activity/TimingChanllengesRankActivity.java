/*
 * Screen that fetches a timed-challenge ranking over HTTP and shows it in a pull-to-refresh list,
 * with a header giving the challenge's time window and the local time of the last update. onCreate
 * binds the views, attaches the adapter to the shared tCRankModelList, registers listeners and
 * then starts the first request with the spinner showing. startGetRank sends the GET and rebuilds
 * both header labels. RankResponseHandler parses the JSON and hands the outcome to
 * endGetRankFromWeb, which refills the list, shows any message, clears the request handle and
 * stops the spinner. A pull-down cancels any pending request and starts again.
 */
package com.talbenex.poetry.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shici.adapter.TimingChanllengesRankListViewAdapter;
import com.example.shici.model.HttpPath;
import com.example.shici.utils.LoadDialogDao;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.talbenex.poetry.R;
import com.talbenex.poetry.config.DefaultSharedPreferenceConfig;
import com.talbenex.poetry.config.HttpRequestConfig;
import com.talbenex.poetry.config.UMengPageAnalyticsConfig;
import com.talbenex.poetry.model.RankResponseModel;
import com.talbenex.poetry.util.TimingChanllengesModelUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;

/**
 * @Description: 计时闯关排行榜Activity
 */
public class TimingChanllengesRankActivity extends Activity {

    private Context context;

    private ShiCiApplication shiCiApplication;
    private SharedPreferences defaultSharedPreferences;
    private SharedPreferences.Editor editor;
    // 标题的左右视图， 返回和设置
    private View titleLeftView, titleRightView;
    private TextView tv_title;


    private SwipeRefreshLayout srl_activity_timing_chanllenges_rank_list;
    private ListView lv_activity_timing_chanllenges_rank_list;
    private TextView timing_chanllenges_rank_date_info, timing_chanllenges_rank_time_info;
    private TimingChanllengesRankListViewAdapter timingChanllengesRankListViewAdapter;

    // Http请求控制器
    private AsyncHttpClient asyncHttpClient = HttpRequestConfig.getAsyncHttpClient();
    /**
     * Holds the running request; non-null and unfinished means a fetch is in progress, which
     * startGetRank checks before sending another one.
     */
    private RequestHandle timingChanllengesRequestHandle;

    // 视图的点击事件监听器
    private OnViewClickListener onViewClickListener = new OnViewClickListener();
    // 排行榜列表下拉刷新的事件监听器
    private OnRankListRefreshListener onRankListRefreshListener = new OnRankListRefreshListener();

    // 从网站接受排行榜Http请求的应答处理器
    private RankResponseHandler tCRankHttpResponseHandler = new RankResponseHandler();


    /**
     * The same list instance is given to the adapter in initData, so it must be changed in place
     * rather than replaced, or the adapter keeps showing the old list.
     */
    private List<RankResponseModel.TCRankModel> tCRankModelList = new ArrayList<>();
    private int currentPageNum = 0;// 当前加载数据的页码

    /**
     * One builder reused for both header labels; it is emptied before each label is built.
     */
    private StringBuilder gameDateInfo = new StringBuilder();
    // utils
    private LoadDialogDao loadDialogDao;
    /**
     * Shared instance whose challenge response supplies the begin and finish times shown in the
     * date label.
     */
    private TimingChanllengesModelUtil timingChanllengesModelUtil = TimingChanllengesModelUtil.getInstance();

    /**
     * Scratch list of phone numbers already added, used only inside fillUser to skip repeats.
     */
    private List<String> phoneNumList = new ArrayList<>();
    private Calendar calendar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_timing_chanllenges_rank_layout);
        super.onCreate(savedInstanceState);

        context = TimingChanllengesRankActivity.this;
        // 注册推送
        PushAgent.getInstance(context).onAppStart();

        // 初始化操作流程
        // 初始化视图
        initView();
        // 初始化数据
        initData();
        // 设置点击监听事件
        setOnClickListener();
        // 业务
        runSomething();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // 标题
        titleLeftView = findViewById(R.id.ll_back);
        titleRightView = findViewById(R.id.tv_right);
        titleRightView.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.activity_timingChanllengesRank_title);

        // 排行榜列表
        srl_activity_timing_chanllenges_rank_list = (SwipeRefreshLayout) findViewById(R.id.srl_activity_timing_chanllenges_rank_list);
        lv_activity_timing_chanllenges_rank_list = (ListView) findViewById(R.id.lv_activity_timing_chanllenges_rank_list);

        timing_chanllenges_rank_date_info = (TextView) findViewById(R.id.timing_chanllenges_rank_date_info);
        timing_chanllenges_rank_time_info = (TextView) findViewById(R.id.timing_chanllenges_rank_time_info);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        shiCiApplication = ShiCiApplication.shiCiApplication;
        loadDialogDao = new LoadDialogDao(TimingChanllengesRankActivity.this,
                getString(R.string.common_is_loading));

        defaultSharedPreferences = DefaultSharedPreferenceConfig
                .getDefaultSharedPreferences(getApplicationContext());
        editor = defaultSharedPreferences.edit();

        // The adapter reads tCRankModelList directly, so fillUser plus notifyDataSetChanged is all
        // that is needed to redraw the rows.
        timingChanllengesRankListViewAdapter = new TimingChanllengesRankListViewAdapter(context, tCRankModelList);
        lv_activity_timing_chanllenges_rank_list.setAdapter(timingChanllengesRankListViewAdapter);
    }

    /**
     * 设置点击监听事件
     */
    private void setOnClickListener() {
        // 导航栏
        titleLeftView.setOnClickListener(onViewClickListener);

        // 排行榜列表的下拉刷新
        srl_activity_timing_chanllenges_rank_list.setOnRefreshListener(onRankListRefreshListener);
    }

    /**
     * 业务逻辑
     */
    private void runSomething() {
        // 尝试从网站获取排行榜
        startGetRank();
        // The first load comes from code rather than a swipe, so the spinner is turned on by hand;
        // endGetRankFromWeb turns it off.
        srl_activity_timing_chanllenges_rank_list.setRefreshing(true);
    }

    /**
     * 初始化参数，然后开始获取排行榜
     */
    private void startGetRank() {
        // Blocks a second request while one is still running; the refresh listener nulls the
        // handle first, so a pull-down never hits this branch.
        if (timingChanllengesRequestHandle != null
                && !timingChanllengesRequestHandle.isFinished()) {
            // 排行榜正在加载
            Toast.makeText(context, R.string.common_processing, Toast.LENGTH_SHORT).show();
            return;
        }

        {
            RequestParams requestParams = new RequestParams();
            // The only query parameter is the view type, fixed at vt_0.
            requestParams.add(HttpRequestConfig.TCRank.paramViewType, HttpRequestConfig.TCRank.valueViewType.vt_0);
            // The handle is stored before the header text is built, so the guard above sees this
            // request at once.
            timingChanllengesRequestHandle = asyncHttpClient.get(HttpPath.getInterfaceUrl(HttpPath.TCRank),
                    requestParams, tCRankHttpResponseHandler);
            {
                if (gameDateInfo.length() > 0) {
                    gameDateInfo.delete(0, gameDateInfo.length());
                }
                gameDateInfo.append(getString(R.string.activity_timingChanllengesRank_rank_time));
                // The date label is built only when the challenge model exists and both times are
                // non-empty; otherwise it reads the prefix plus "unknown" and the update-time
                // label is left unchanged.
                if (timingChanllengesModelUtil.getTimingChanllengesResponseModel() != null
                        && !TextUtils.isEmpty(timingChanllengesModelUtil.getTimingChanllengesResponseModel()
                        .getTimeBegin())
                        && !TextUtils.isEmpty(timingChanllengesModelUtil.getTimingChanllengesResponseModel()
                        .getTimeFinish())) {
                    try {
                        // The begin time is read by character position: chars 4–5 go before the
                        // month word, 6–7 before the day word, 8–9 and 10–11 form the start hour
                        // and minute. The finish time supplies only its chars 8–11, as the end
                        // hour and minute.
                        gameDateInfo
                                .append(timingChanllengesModelUtil.getTimingChanllengesResponseModel()
                                        .getTimeBegin().substring(4, 6));
                        gameDateInfo.append(getString(R.string.common_month));
                        gameDateInfo
                                .append(timingChanllengesModelUtil.getTimingChanllengesResponseModel()
                                        .getTimeBegin().substring(6, 8));
                        gameDateInfo.append(getString(R.string.common_day) + "，");
                        gameDateInfo
                                .append(timingChanllengesModelUtil.getTimingChanllengesResponseModel()
                                        .getTimeBegin().substring(8, 10));
                        gameDateInfo.append("：");
                        gameDateInfo
                                .append(timingChanllengesModelUtil.getTimingChanllengesResponseModel()
                                        .getTimeBegin().substring(10, 12));
                        gameDateInfo.append("－");
                        gameDateInfo
                                .append(timingChanllengesModelUtil.getTimingChanllengesResponseModel()
                                        .getTimeFinish().substring(8, 10));
                        gameDateInfo.append("：");
                        gameDateInfo
                                .append(timingChanllengesModelUtil.getTimingChanllengesResponseModel()
                                        .getTimeFinish().substring(10, 12));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("TimingChanllengesRank",
                                timingChanllengesModelUtil.getTimingChanllengesResponseModel().getTimeBegin()
                                        + " "
                                        + timingChanllengesModelUtil.getTimingChanllengesResponseModel()
                                        .getTimeFinish());
                        gameDateInfo.append(getString(R.string.common_unknown));
                    }

                    timing_chanllenges_rank_date_info.setText(gameDateInfo.toString());

                    // The builder is emptied again so it can be reused for the update-time label.
                    if (gameDateInfo.length() > 0) {
                        gameDateInfo.delete(0, gameDateInfo.length());
                    }
                    calendar = Calendar.getInstance();
                    gameDateInfo.append("（");
                    gameDateInfo.append(calendar.get(Calendar.HOUR_OF_DAY));
                    gameDateInfo.append("：");
                    // Only the minute is padded, so 9 hours 5 minutes shows as 9：05 and the hour
                    // never gets a leading zero.
                    gameDateInfo.append(calendar.get(Calendar.MINUTE) < 10 ? "0" : "");
                    gameDateInfo.append(calendar.get(Calendar.MINUTE));
                    gameDateInfo.append(getString(R.string.common_update) + "）");

                    timing_chanllenges_rank_time_info.setText(gameDateInfo.toString());
                } else {
                    gameDateInfo.append(getString(R.string.common_unknown));
                    timing_chanllenges_rank_date_info.setText(gameDateInfo.toString());
                }
            }
        }
    }

    /**
     * 获取排行榜结束，设置状态
     */
    private void endGetRankFromWeb(boolean isSuccess, RankResponseModel rankResponseModel, String message) {
        // Success with a non-empty list fills the rows; success with an empty or null list becomes
        // a no-data message; failure falls back to a generic load-failed message. The model is
        // read only on success, so callers may pass null on failure.
        if (isSuccess) {
            if (rankResponseModel.gettCRankModelList() != null && rankResponseModel.gettCRankModelList().size() > 0) {
                fillUser(rankResponseModel);
                timingChanllengesRankListViewAdapter.notifyDataSetChanged();

            } else {
                message = getString(R.string.common_no_data);
            }
        } else {
            if (TextUtils.isEmpty(message)) {
                message = getString(R.string.common_data_load_failed);
            }
        }
        // Every outcome except a filled list shows a toast, because a message is set in each of
        // those branches.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }

        // Nulling the handle lets the next startGetRank pass its in-progress guard.
        timingChanllengesRequestHandle.cancel(true);
        timingChanllengesRequestHandle = null;
        srl_activity_timing_chanllenges_rank_list.setRefreshing(false);

    }

    /**
     * 用应答中的用户填充排行榜列表，去掉手机号重复的用户
     */
    private void fillUser(RankResponseModel rankResponseModel) {
        // Both lists are cleared first, so each response replaces the rows instead of adding to
        // them.
        tCRankModelList.clear();
        phoneNumList.clear();
        for (RankResponseModel.TCRankModel tCRankModel : rankResponseModel.gettCRankModelList()) {
            // Only non-empty numbers are checked for repeats, and the first entry for a number
            // wins. Entries with no number are always kept, so the numbers A, A, empty, empty give
            // three rows.
            if (!TextUtils.isEmpty(tCRankModel.getMsisdn())) {
                if (phoneNumList.contains(tCRankModel.getMsisdn())) {
                    continue;
                } else {
                    phoneNumList.add(tCRankModel.getMsisdn());
                    tCRankModelList.add(tCRankModel);
                }
            } else {
                // An empty number is recorded too, but it is never looked up because the contains
                // check runs only for non-empty numbers.
                phoneNumList.add(tCRankModel.getMsisdn());
                tCRankModelList.add(tCRankModel);
            }
        }

        // The response's own list is emptied after copying, and the scratch list is cleared so it
        // holds nothing between responses.
        rankResponseModel.gettCRankModelList().clear();
        phoneNumList.clear();

    }

    /**
     * 显示吐司
     */
    private void showToast(String toastString) {
        Toast.makeText(context, toastString,
                Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, so each visible period is counted as one
        // page view.
        MobclickAgent.onPageStart(UMengPageAnalyticsConfig.app_game_timing_challenging_rank_page);
        //友盟统计SDK
        MobclickAgent.onResume(TimingChanllengesRankActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UMengPageAnalyticsConfig.app_game_timing_challenging_rank_page);
        MobclickAgent.onPause(TimingChanllengesRankActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Cancels any request still running when the screen closes, so its response is not handled
        // for a destroyed activity.
        if (timingChanllengesRequestHandle != null) {
            timingChanllengesRequestHandle.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * 监听器：视图的点击事件
     */
    private class OnViewClickListener implements View.OnClickListener {
        Intent intent;

        @Override
        public void onClick(View v) {
            // Only the back view is registered with this listener, and it just closes the screen.
            switch (v.getId()) {
                case R.id.ll_back:
                    TimingChanllengesRankActivity.this.finish();
                    break;
            }
        }
    }

    /**
     * @Description: 排行榜下来刷新的事件监听器
     */
    private class OnRankListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Cancelling and nulling the handle before restarting makes a pull-down always send a
            // fresh request rather than being turned away as "processing".
            if (timingChanllengesRequestHandle != null) {
                timingChanllengesRequestHandle.cancel(true);
                timingChanllengesRequestHandle = null;
            }

            startGetRank();
        }
    }

    /**
     * 排行榜的Http应答处理器
     */
    private class RankResponseHandler extends BaseJsonHttpResponseHandler<RankResponseModel> {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, RankResponseModel errorResponse) {
            // Network or HTTP errors pass no message, so endGetRankFromWeb shows the default
            // load-failed text.
            endGetRankFromWeb(false, null, null);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, RankResponseModel response) {
            // Only rescode 0 counts as success; any other code is treated like a failed request.
            if (response.getRescode() == 0) {
                endGetRankFromWeb(true, response, null);
            } else {
                endGetRankFromWeb(false, null, null);
            }
        }

        @Override
        protected RankResponseModel parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            // Jackson reads the first JSON value in the raw body as a RankResponseModel; the same
            // parser serves success and failure bodies, since isFailure is not checked.
            return new ObjectMapper().readValues(
                    new JsonFactory().createParser(rawJsonData), RankResponseModel.class).next();
        }
    }
}
