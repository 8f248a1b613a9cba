/*
 * Shows a screen whose rule text and background picture come from a JSON POST request, and keeps
 * two buttons behind a cached login session. onCreate builds the views and sends the user to
 * UserLoginActivity when the cached UserInfo has no sessionId; onStart reads the cache again and
 * starts the data request each time the screen becomes visible. The requestHandle field is shared
 * state: while it is non-null, a second request from swipe or retry is blocked and the two
 * navigation buttons ignore clicks. NetResponseHandler parses the reply and routes every outcome
 * into endGetDataRequest, which clears the handle, stops the spinner and either shows the data or
 * a retry dialog.
 */
package com.talbenex.poetry.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bumptech.glide.Glide;
import com.example.shici.model.HttpPath;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.umeng.analytics.MobclickAgent;
import com.talbenex.poetry.R;
import com.talbenex.poetry.config.DefaultMyDiskCacheConfig;
import com.talbenex.poetry.config.HttpRequestConfig;
import com.talbenex.poetry.config.UMengPageAnalyticsConfig;
import com.talbenex.poetry.model.QTXSN_module_TVTeamInformation_ResponseModel;
import com.talbenex.poetry.model.entity.UserInfo;
import com.talbenex.poetry.util.MyCacheUtil;

import org.apache.http.Header;

/**
 * 恰同学少年主界面
 */
public class QTXSN_mainActivity extends AppCompatActivity {

    private ImageView iv_right; // 右边的按钮
    private TextView tv_title, tv_rule;
    private ImageView iv_conent_bg;
    private Button bt_zxsc, bt_zdmp;
    private SwipeRefreshLayout srl_content;// 刷新控件

    private Context mContext;// 上下文
    private MyCacheUtil myCacheUtil;
    private UserInfo userInfo;// 用户信息
    /**
     * Last successful reply; stays null until the first success and is replaced only on success,
     * so a failed refresh keeps the old data on screen.
     */
    QTXSN_module_TVTeamInformation_ResponseModel requestData;
    /**
     * Built on the first failure, with that failure's message, and reused for each later failure.
     */
    private AlertView alertView;
    /**
     * One listener serves the back view, the right icon and both buttons, and tells them apart by
     * view id.
     */
    private CommonClickListener commonClickListener = new CommonClickListener();

    private View titleLeftView; // 标题栏左边的视图
    private AsyncHttpClient asyncHttpClient;
    /**
     * Set when the POST is sent and reset to null only inside endGetDataRequest while the activity
     * is not finishing.
     */
    private RequestHandle requestHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qtxsn_main);
        mContext = this;

        // initData must run before doSomething, because doSomething reads through the myCacheUtil
        // that initData creates.
        initView();
        initData();
        doSomething();
    }

    private void initView() {
        //初始化标题栏
        titleLeftView = findViewById(R.id.ll_back);

        iv_right = (ImageView) findViewById(R.id.iv_right);
        //设置右上角的按钮
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.drawable.zhhsc_common_info);
        iv_right.setOnClickListener(commonClickListener);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.zhhsc_qtxsn_module_main_activity_title);

        //初始化刷新控件
        srl_content = (SwipeRefreshLayout) findViewById(R.id.srl_content);
        srl_content.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe during a pending request starts nothing; the spinner is stopped later by
                // endGetDataRequest of the pending request.
                if (requestHandle == null) {
                    startGetDataRequest();
                }
            }
        });

        iv_conent_bg = (ImageView) findViewById(R.id.iv_conent_bg);
        bt_zxsc = (Button) findViewById(R.id.bt_zxsc);
        tv_rule = (TextView) findViewById(R.id.tv_rule);
        bt_zdmp = (Button) findViewById(R.id.bt_zdmp);

        //添加监听
        titleLeftView.setOnClickListener(commonClickListener);
        bt_zdmp.setOnClickListener(commonClickListener);
        bt_zxsc.setOnClickListener(commonClickListener);
    }

    private void initData() {
        myCacheUtil = new MyCacheUtil(mContext);
        // The client comes from HttpRequestConfig rather than being built here.
        asyncHttpClient = HttpRequestConfig.getAsyncHttpClient();
    }

    private void doSomething() {
        // The login prompt does not finish this screen, so it stays under the login screen and
        // onStart reloads when the user comes back.
        userInfo = (UserInfo) myCacheUtil.getAsObject(DefaultMyDiskCacheConfig.userInfoEntity);
        if(userInfo == null || TextUtils.isEmpty(userInfo.sessionId)) {
            Toast.makeText(mContext, R.string.common_please_login, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(mContext, UserLoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //每次进来就更新User信息
        userInfo = (UserInfo) myCacheUtil.getAsObject(DefaultMyDiskCacheConfig.userInfoEntity);
        // onStart also runs after returning from the login, teacher or ranking screens, so the
        // data is reloaded on each return; startGetDataRequest skips the call if a request is
        // still pending.
        startGetDataRequest();
    }

    private void showData() {
        if(requestData != null) {
            // An empty rule leaves whatever text tv_rule already shows.
            if (!TextUtils.isEmpty(requestData.getRule())) {
                tv_rule.setText(requestData.getRule());
            }

            //背景图
            if (!TextUtils.isEmpty(requestData.getPhotoUrl())) {
                // Placeholder and error use the same local drawable, so a failed download still
                // shows the default background, and a loaded picture fades in over 500 ms.
                Glide.with(mContext).load(requestData.getPhotoUrl())
                        .placeholder(R.drawable.zhhsc_qtxsn_module_main_activity)
                        .crossFade(500)
                        .error(R.drawable.zhhsc_qtxsn_module_main_activity)
                        .into(iv_conent_bg);
            }
        }
    }

    /**
     * 开始请求数据
     */
    private void startGetDataRequest() {
        // No new request is started while the activity is closing or while one is already pending.
        if (!isFinishing() && requestHandle == null) {
            // Posting to the view's queue lets the spinner turn on even when this runs from
            // onStart, before the layout has been laid out.
            srl_content.post(new Runnable() {// 手动刷新下下
                @Override
                public void run() {
                    srl_content.setRefreshing(true);
                }
            });

            //发送网络请求
            requestHandle = asyncHttpClient.post(mContext, HttpPath.getInterfaceUrl(HttpPath.TVTeamInformation), null,new NetResponseHandler());
        }
    }

    /**
     * 结束请求数据
     * @param isSuccess
     * @param msg
     */
    private void endGetDataRequest(boolean isSuccess, String msg, QTXSN_module_TVTeamInformation_ResponseModel data) {
        if(!isFinishing()) {
            srl_content.post(new Runnable() {// 手动刷新下下
                @Override
                public void run() {
                    srl_content.setRefreshing(false);
                }
            });
            // Clearing the handle here re-enables the buttons and swipe, and must happen before
            // the dialog's retry calls startGetDataRequest, which would otherwise do nothing.
            requestHandle = null;

            if(isSuccess) {
                // 添加或者更新数据
                requestData = data;
                //显示对应的数据
                showData();
            } else {
                if(alertView == null) {
                    // Position 0 closes this screen, position 1 retries; the dialog is not
                    // cancelable, so the user has to pick one.
                    alertView = new AlertView(getString(R.string.common_notice),msg,null,new String[]{getString(R.string.common_user_exit),getString(R.string.common_retry)}, null, mContext, AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o,int position) {
                            switch (position) {
                                case 0:
                                    alertView.dismiss();
                                    finish();
                                    break;
                                case 1:
                                    alertView.dismiss();
                                    startGetDataRequest();
                                    break;
                            }
                        }
                    }).setCancelable(false);
                }
                // The failure message is shown both in the dialog and as a toast.
                alertView.show();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 网络请求的回调，需要传入的类型
    public class NetResponseHandler extends BaseJsonHttpResponseHandler<QTXSN_module_TVTeamInformation_ResponseModel> {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonData, QTXSN_module_TVTeamInformation_ResponseModel responseModelModel) {
            // 如果获取到数据，就结束请求
            if(responseModelModel != null && responseModelModel.getRescode() == 0) {
                endGetDataRequest(true,getString(R.string.common_data_load_success),responseModelModel);
            } else {
                endGetDataRequest(false,getString(R.string.common_data_load_failed),null);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, QTXSN_module_TVTeamInformation_ResponseModel userInformationResponseModel) {
            // Transport and parse failures share the same failure path and message as a nonzero
            // rescode.
            endGetDataRequest(false,getString(R.string.common_data_load_failed),null);
        }

        // 返回需要请求数据的类型
        @Override
        protected QTXSN_module_TVTeamInformation_ResponseModel parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            // 返回解析好的具体类型
            return new ObjectMapper().readValues(new JsonFactory().createParser(rawJsonData), QTXSN_module_TVTeamInformation_ResponseModel.class).next();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page statistics start here and are ended in onPause, so each visible period is counted
        // once.
        MobclickAgent.onPageStart(UMengPageAnalyticsConfig.app_qtxsn_main); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UMengPageAnalyticsConfig.app_qtxsn_main); //统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending request so its handler neither keeps nor updates the closed screen.
        if (requestHandle != null) {
            // Passing true allows the running request to be interrupted rather than only dropped.
            requestHandle.cancel(true);
        }
    }


    private class CommonClickListener implements View.OnClickListener {

        /**
         * One Intent field is reused by every branch that opens another screen.
         */
        private Intent tempIntent;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_zxsc:
                    // The cache is read again on each click, so a login made on another screen
                    // counts without recreating this one.
                    userInfo = (UserInfo) myCacheUtil.getAsObject(DefaultMyDiskCacheConfig.userInfoEntity);
                    if(userInfo == null || TextUtils.isEmpty(userInfo.sessionId)) {
                        Toast.makeText(mContext, R.string.common_please_login, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(mContext, UserLoginActivity.class);
                        startActivity(intent);
                    } else if (requestHandle == null){//表示可以点击。否则这次点击无效
                        tempIntent = new Intent(mContext, QTXSN_teacherActivity.class);
						startActivity(tempIntent);
                    }
                    break;
                case R.id.bt_zdmp:
                    userInfo = (UserInfo) myCacheUtil.getAsObject(DefaultMyDiskCacheConfig.userInfoEntity);
                    if(userInfo == null || TextUtils.isEmpty(userInfo.sessionId)) {
                        Toast.makeText(mContext, R.string.common_please_login, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(mContext, UserLoginActivity.class);
                        startActivity(intent);
                    } else if (requestHandle == null){
                        tempIntent = new Intent(mContext, QTXSN_teamRankActivity.class);
						startActivity(tempIntent);
                    }
                    break;
                case R.id.ll_back:
                    // Closing through finish sends onDestroy, which cancels any pending request.
                    finish();

                    break;
                case R.id.iv_right:
                    // Opens the web view screen with a fixed title and a fixed address passed as
                    // extras; no login is checked here.
                    tempIntent = new Intent(mContext, NormalWebViewActivity.class);

                    tempIntent.putExtra(NormalWebViewActivity.INTENT_KEY_TITLE, "恰同学少年专题");
                    tempIntent.putExtra(NormalWebViewActivity.INTENT_KEY_URL,"http://m.weibo.cn/p/100808f37667e395862256552170548d69f47c?k=恰同学少年&from=526&_from_=huati_topic&jumpfrom=weibocom&featurecode=20000180&oid=3977610121361217&luicode=10000011&lfid=100808f37667e395862256552170548d69f47c&containerid=100808f37667e395862256552170548d69f47c");
                    startActivity(tempIntent);
                    break;
                default:
                    break;
            }
        }
    }
}
