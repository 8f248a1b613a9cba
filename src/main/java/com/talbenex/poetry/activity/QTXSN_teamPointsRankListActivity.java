/*
 * Shows team point rankings as ViewPager pages, one fragment per data entry, under a
 * SwipeRefreshLayout for reloading. onStart starts the TeamRankScore request only when no data is
 * held and none is pending, and a pull starts one when idle; requestHandle marks a request in
 * flight and endGetDataRequest clears it. A successful result replaces responseDataList and makes
 * TeamPhotoItemAdapter rebuild every page, while onResume and onPause report the page to the
 * analytics SDK.
 */
package com.talbenex.poetry.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.example.shici.model.HttpPath;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.umeng.analytics.MobclickAgent;
import com.talbenex.poetry.R;
import com.talbenex.poetry.activity.fragment.QTXSN_teamPointsRankListVPItemFragment;
import com.talbenex.poetry.config.HttpRequestConfig;
import com.talbenex.poetry.config.UMengPageAnalyticsConfig;
import com.talbenex.poetry.model.QTXSN_module_TeamRankScore_ResponseModel;
import com.talbenex.poetry.util.MyCacheUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class QTXSN_teamPointsRankListActivity extends AppCompatActivity {
    private Context mContext;
    private MyCacheUtil myCacheUtil;
    private AsyncHttpClient asyncHttpClient;
    // AlertView
    private AlertView alertView;
    /**
     * Handle of the pending request, null when idle; checked before every start and cancelled in
     * onDestroy.
     */
    private RequestHandle requestHandle;

    private View titleLeftView;
    private TextView titleRightView;
    private TextView tv_title;
    private ViewPager vpTeamPointsRankList;
    private SwipeRefreshLayout srlContent;

    // 数据源
    private List<QTXSN_module_TeamRankScore_ResponseModel.Data> responseDataList;

    // Adapter
    private TeamPhotoItemAdapter teamPhotoItemAdapter;

    // 通用的事件监听器
    private CommonClickListener commonClickListener = new CommonClickListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qtxsn_team_points_rank_list);

        mContext = this;

        initView();
        initData();
        doSomething();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        titleLeftView = findViewById(R.id.ll_back);
        titleLeftView.setOnClickListener(commonClickListener);

        titleRightView = (TextView) findViewById(R.id.tv_right);
        titleRightView.setText("导师");
        titleRightView.setVisibility(View.VISIBLE);
        titleRightView.setOnClickListener(commonClickListener);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("战队");

        srlContent = (SwipeRefreshLayout) findViewById(R.id.srlContent);
        srlContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull during a running load starts nothing; that load's end turns the spinner
                // off.
                if (requestHandle == null) {
                    startGetDataRequest();
                }
            }
        });

        vpTeamPointsRankList = (ViewPager) findViewById(R.id.vpTeamPointsRankList);
        // Pull-to-refresh is switched off while a finger moves over the pager and back on for any
        // other action, so a horizontal drag between pages cannot also trigger a refresh;
        // returning false leaves the event for the pager to handle.
        vpTeamPointsRankList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_MOVE == event.getAction()) {
                    srlContent.setEnabled(false);
                } else {
                    srlContent.setEnabled(true);
                }
                return false;
            }
        });

        // Backed by the activity's support FragmentManager; the adapter reports no pages until
        // responseDataList is set.
        teamPhotoItemAdapter = new TeamPhotoItemAdapter(getSupportFragmentManager());

        vpTeamPointsRankList.setAdapter(teamPhotoItemAdapter);
    }

    /**
     * 获取初始化数据
     */
    private void initData() {
        myCacheUtil = new MyCacheUtil(mContext);
        asyncHttpClient = HttpRequestConfig.getAsyncHttpClient();
    }

    /**
     * 继续用户操作
     */
    private void doSomething() {

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Loads only while no data is held: after a success, coming back from the teacher screen
        // reuses the pages, while after a failure the list is still null and the next onStart
        // tries again.
        if (responseDataList == null && requestHandle == null) {
            startGetDataRequest();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (requestHandle != null)
            requestHandle.cancel(true);
    }

    /**
     * 开始获取数据
     */
    private void startGetDataRequest() {
        // No request for a finishing screen, and never two at once.
        if (isFinishing())
            return;

        if (requestHandle != null)
            return;

        // The spinner is switched on through post unless a pull gesture already showed it.
        if (!srlContent.isRefreshing()) {
            srlContent.post(new Runnable() {
                @Override
                public void run() {
                    srlContent.setRefreshing(true);
                }
            });
        }

        requestHandle = asyncHttpClient.post(mContext, HttpPath.getInterfaceUrl(HttpPath.TeamRankScore), null, new NetResponseHandler());
    }

    /**
     * 结束获取数据
     */
    private void endGetDataRequest(boolean isSuccess, String msg, List<QTXSN_module_TeamRankScore_ResponseModel.Data> data) {
        // Responses arriving after finish() change nothing.
        if (isFinishing())
            return;

        srlContent.setRefreshing(false);
        requestHandle = null;
        if (isSuccess) {
            responseDataList = data;

            // A null or empty result becomes a one-element list holding null, so the pager still
            // shows one page and that fragment gets null rank data with a page count of 1.
            if (responseDataList == null || responseDataList.size() == 0) {
                responseDataList = new ArrayList<>();
                responseDataList.add(null);
            }

            // getItemPosition answers POSITION_NONE, so pages that already exist are built again
            // with the new data.
            teamPhotoItemAdapter.notifyDataSetChanged();
        } else {
            // On failure the existing pages and responseDataList stay unchanged.
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 通用的ViewPager Adapter
     *
     */
    public class TeamPhotoItemAdapter extends FragmentStatePagerAdapter {

        public TeamPhotoItemAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

        }

        private Bundle tempBundle;
        private QTXSN_teamPointsRankListVPItemFragment tempFragment;

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment on each call; the state adapter calls this again for a
            // position whose fragment it dropped. Arguments carry that position's entry, the total
            // count and the zero-based index: position 2 of 5 entries gets index 2 and count 5.
            tempFragment = new QTXSN_teamPointsRankListVPItemFragment();

            tempBundle = new Bundle();
            tempBundle.putParcelable(QTXSN_teamPointsRankListVPItemFragment.BUNDLE_KEY_RANK_DATA, responseDataList.get(position));
            tempBundle.putInt(QTXSN_teamPointsRankListVPItemFragment.BUNDLE_KEY_RANK_TOTAL_PAGE_COUNT, responseDataList.size());
            tempBundle.putInt(QTXSN_teamPointsRankListVPItemFragment.BUNDLE_KEY_RANK_CURRENT_PAGE_INDEX, position);
            tempFragment.setArguments(tempBundle);

            return tempFragment;
        }

        @Override
        public int getCount() {
            // No pages until the first successful load.
            return responseDataList != null ? responseDataList.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // umeng manual page collection
        MobclickAgent.onPageStart(UMengPageAnalyticsConfig.app_qtxsn_team_points_rank_list); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page started in onResume under the same page name, keeping the start and end
        // calls paired.
        MobclickAgent.onPageEnd(UMengPageAnalyticsConfig.app_qtxsn_team_points_rank_list);
        MobclickAgent.onPause(this);
    }

    /**
     * 数据响应事件的处理类
     */
    public class NetResponseHandler extends BaseJsonHttpResponseHandler<QTXSN_module_TeamRankScore_ResponseModel> {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                              QTXSN_module_TeamRankScore_ResponseModel responseModelModel) {

            // A non-zero rescode or missing data gives the same message as a network error;
            // rescode 0 with an empty list still counts as success and ends up as the single null
            // page.
            if (responseModelModel.getRescode() == 0 && responseModelModel.getData() != null) {
                endGetDataRequest(true, getString(R.string.common_data_load_success), responseModelModel.getData());
            } else {
                endGetDataRequest(false, getString(R.string.common_data_load_failed), null);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, QTXSN_module_TeamRankScore_ResponseModel userInformationResponseModel) {
            endGetDataRequest(false, getString(R.string.common_data_load_failed), null);
        }

        @Override
        protected QTXSN_module_TeamRankScore_ResponseModel parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            // Maps only the first JSON value of the body; isFailure is ignored.
            return new ObjectMapper().readValues(new JsonFactory().createParser(rawJsonData), QTXSN_module_TeamRankScore_ResponseModel.class).next();
        }

    }

    /**
     * 通用的事件监听器
     */
    private class CommonClickListener implements View.OnClickListener {
        private Intent tempIntent;

        @Override
        public void onClick(View v) {
            // Back closes this screen; the right title text opens the teacher schedule screen with
            // a plain intent.
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;

                case R.id.tv_right:
                    tempIntent = new Intent(mContext, QTXSN_teacherActivity.class);
                    startActivity(tempIntent);

                    break;

                default:
                    break;
            }
        }

    }

}
