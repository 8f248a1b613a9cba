/*
 * Shows the signed-in user's profile (avatar, background picture, nickname and points) with a menu
 * of actions, refreshes that profile from the server and offers logout. On each start the cached
 * UserInfo is read from disk. If no user or session is found, the login screen is opened. When a
 * cached user exists, a user-information request is posted with its session id, and the parsed
 * reply is copied into UserInfo, drawn and written back to the cache. The single requestHandle
 * field is shared by the profile and logout requests, so at most one runs at a time: both start
 * only when it is null, both completion paths reset it, and the item buttons other than exit only
 * show a loading toast while it is set. Logout clears the cached user and closes the screen
 * whatever the server replies.
 */
package com.talbenex.poetry.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.example.shici.model.HttpPath;
import com.example.shici.utils.LoadDialogDao;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.talbenex.poetry.R;
import com.talbenex.poetry.config.DefaultMyDiskCacheConfig;
import com.talbenex.poetry.config.HttpRequestConfig;
import com.talbenex.poetry.config.UMengPageAnalyticsConfig;
import com.talbenex.poetry.model.UserInformationResponseModel;
import com.talbenex.poetry.model.UserLogoutResponseModel;
import com.talbenex.poetry.model.entity.UserInfo;
import com.talbenex.poetry.util.MyCacheUtil;
import com.talbenex.poetry.util.NetPicLoadUtil;
import com.talbenex.poetry.util.UniversalImageLoaderUtil;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.apache.http.Header;

public class UserCenterActivity2 extends AppCompatActivity {
    private Context mContext;

    private AsyncHttpClient asyncHttpClient;
    private LoadDialogDao loadDialogDao;
    private AlertView alertView;
    /**
     * Handle of the one in-flight request, profile or logout; null means idle. It is the guard
     * every start method, the item buttons, onStart and the back key consult.
     */
    private RequestHandle requestHandle;
    private MyCacheUtil myCacheUtil;
    /**
     * Loaded from the disk cache in onStart and mutated in place after a successful fetch, so the
     * cache and the screen share this one object.
     */
    private UserInfo userInfo;
    private View titleLeftView, titleRightView;
    private TextView tv_title;
    private SwipeRefreshLayout srl_content;
    private ImageView iv_user_head_pic_bg, iv_user_center_user_head_icon;
    private TextView iv_user_center_user_nickname, tv_user_center_points;
    private Button bt_item_pointsWork, bt_item_pointsMall, bt_item_mineCollect, bt_item_UGC, bt_item_feedback, bt_item_exit;
    private ItemButtonClickListener itemButtonClickListener = new ItemButtonClickListener();
    private CommonClickListener commonClickListener = new CommonClickListener();
    private UniversalImageLoaderUtil universalImageLoaderUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center2);
        // initView must run before initData only for the view lookups; no network call can happen
        // until onStart, by which time initData has set asyncHttpClient and myCacheUtil.
        mContext = this;
        initView();
        initData();
    }

    private void initView() {
        titleLeftView = findViewById(R.id.ll_back);
        titleRightView = findViewById(R.id.tv_right);
        // The right-hand title action is unused on this screen, so it is removed from layout
        // entirely rather than made invisible.
        titleRightView.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.activity_userCenterActivity_title);

        srl_content = (SwipeRefreshLayout) findViewById(R.id.srl_content);
        // Pull-to-refresh re-runs the profile fetch; if a request is already running,
        // startGetUserInfo ignores the pull.
        srl_content.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startGetUserInfo();
            }
        });

        //my info
        iv_user_head_pic_bg = (ImageView) findViewById(R.id.iv_user_head_pic_bg);
        iv_user_center_user_head_icon = (ImageView) findViewById(R.id.iv_user_center_user_head_icon);
        iv_user_center_user_nickname = (TextView) findViewById(R.id.iv_user_center_user_nickname);
        tv_user_center_points = (TextView) findViewById(R.id.tv_user_center_points);
        //my function
        bt_item_pointsWork = (Button) findViewById(R.id.bt_item_pointsWork);
        bt_item_pointsMall = (Button) findViewById(R.id.bt_item_pointsMall);
        bt_item_mineCollect = (Button) findViewById(R.id.bt_item_mineCollect);
        bt_item_UGC = (Button) findViewById(R.id.bt_item_UGC);
        bt_item_feedback = (Button) findViewById(R.id.bt_item_feedback);
        bt_item_exit = (Button) findViewById(R.id.bt_item_exit);
        //listener
        bt_item_pointsWork.setOnClickListener(itemButtonClickListener);
        bt_item_pointsMall.setOnClickListener(itemButtonClickListener);
        bt_item_mineCollect.setOnClickListener(itemButtonClickListener);
        bt_item_UGC.setOnClickListener(itemButtonClickListener);
        bt_item_feedback.setOnClickListener(itemButtonClickListener);
        bt_item_exit.setOnClickListener(commonClickListener);
        titleLeftView.setOnClickListener(commonClickListener);
    }

    private void initData() {
        loadDialogDao = new LoadDialogDao(this, getString(R.string.common_is_loading));
        myCacheUtil = new MyCacheUtil(mContext);
        asyncHttpClient = HttpRequestConfig.getAsyncHttpClient();
        universalImageLoaderUtil = UniversalImageLoaderUtil.getInstance(this);
    }

    /**
     * Reloads userInfo from the cache on every start, so changes made by the login screen are
     * picked up when this screen comes back to the foreground.
     */
    private void doSomething() {
        userInfo = (UserInfo) myCacheUtil.getAsObject(DefaultMyDiskCacheConfig.userInfoEntity);
        // A cached user without a session id counts as logged out. The field is still assigned,
        // though, so a non-null userInfo with an empty session passes the null check in
        // startGetUserInfo.
        if (userInfo == null || TextUtils.isEmpty(userInfo.sessionId)) {
            //login
            Toast.makeText(mContext, R.string.common_please_login, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(mContext, UserLoginActivity.class);
            startActivity(intent);
            return;
        }
    }

    /**
     * Precondition: userInfo is non-null. It is called only after a successful fetch has filled
     * it. Empty avatar or background URLs leave whatever the views already show.
     */
    private void showUserInfo() {
        if (!TextUtils.isEmpty(userInfo.headPicUrl)) {
            // Loads the avatar as a circle-cropped image, using the default head drawable both
            // while loading and on error.
            Glide.with(mContext)
                    .load(userInfo.headPicUrl)
                    .centerCrop()
                    .dontAnimate()
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .placeholder(R.drawable.icon_default_user_head_ovil)
                    .crossFade()
                    .error(R.drawable.icon_default_user_head_ovil)
                    .into(iv_user_center_user_head_icon);
        }
        if (!TextUtils.isEmpty(userInfo.headBackgroundPicUrl)) {
            NetPicLoadUtil.showPicDefault(mContext, iv_user_head_pic_bg, userInfo.headBackgroundPicUrl);
        }
        if (!TextUtils.isEmpty(userInfo.nickName)) {
            iv_user_center_user_nickname.setText(userInfo.nickName);
        } else {
            iv_user_center_user_nickname.setText(R.string.common_anonymity);
        }
        // Normalises missing points to "0" inside userInfo itself, so the cached copy written
        // afterwards also holds "0". For example, a null or "" value is shown and stored as 0.
        userInfo.goldCoins = TextUtils.isEmpty(userInfo.goldCoins) ? "0" : userInfo.goldCoins;
        tv_user_center_points.setText(userInfo.goldCoins);
    }

    /**
     * 开始退出登陆信息
     */
    private void startLogout() {
        // Once the activity is finishing, no request is started, because its callback would touch
        // a closing screen.
        if (isFinishing()) {
            return;
        }
        // Logout is skipped while a profile fetch is in flight, because both share requestHandle.
        // Tapping exit during a refresh therefore does nothing.
        if (requestHandle == null) {
            // Posting queues the spinner change on the view's message queue, so it runs on the UI
            // thread after pending layout rather than inline.
            srl_content.post(new Runnable() {
                @Override
                public void run() {
                    srl_content.setRefreshing(true);
                }
            });
            RequestParams requestParams = new RequestParams();
            requestParams.put(HttpRequestConfig.Logout.sessionId, userInfo.sessionId);
            requestHandle = asyncHttpClient.post(mContext, HttpPath.getInterfaceUrl(HttpPath.Logout), requestParams, new NetLogoutResponseHandler());
        }
    }

    /**
     * 退出登陆信息
     */
    private void endLogout(boolean isSuccess, String msg, UserLogoutResponseModel data) {
        // When the activity is already finishing, the early return also leaves requestHandle set.
        // That is harmless, since the screen is going away.
        if (isFinishing()) {
            return;
        }
        requestHandle = null;
        srl_content.post(new Runnable() {
            @Override
            public void run() {
                srl_content.setRefreshing(false);
            }
        });
        // The success flag, message and data are ignored: a failed or unreachable logout still
        // drops the local session and closes the screen.
        myCacheUtil.remove(DefaultMyDiskCacheConfig.userInfoEntity);
        finish();
    }

    /**
     * 开始获取用户信息
     */
    private void startGetUserInfo() {
        // not logged in yet: nothing to fetch
        if (isFinishing() || userInfo == null) {
            return;
        }
        // Pressing retry in the failure alert reaches here with requestHandle already reset by
        // endGetUserInfo, so the retry actually sends.
        if (requestHandle == null) {
            srl_content.post(new Runnable() {
                @Override
                public void run() {
                    srl_content.setRefreshing(true);
                }
            });
            RequestParams requestParams = new RequestParams();
            // The session id is the only parameter; the server identifies the user from it.
            requestParams.put(HttpRequestConfig.UserInformation.sessionId, userInfo.sessionId);
            requestHandle = asyncHttpClient.post(mContext, HttpPath.getInterfaceUrl(HttpPath.UserInformation), requestParams, new NetResponseHandler());
        }
    }

    /**
     * 获取用户信息
     */
    private void endGetUserInfo(boolean isSuccess, String msg, UserInformationResponseModel.Data data) {
        if (isFinishing()) {
            return;
        }
        // The handle is cleared before the result is handled, so a retry triggered from the alert
        // below is not blocked.
        requestHandle = null;
        srl_content.post(new Runnable() {
            @Override
            public void run() {
                srl_content.setRefreshing(false);
            }
        });
        if (isSuccess) {
            // Only these fields are refreshed from the server; headBackgroundPicUrl keeps its
            // cached value.
            userInfo.nickName = data.getNickName();
            userInfo.goldCoins = data.getGoldCoins();
            userInfo.headPicUrl = data.getHeadPhotoUrl();
            userInfo.teamId = data.getTeamId();
            userInfo.teamRank = data.getTeamRank();
            userInfo.shopMessage = data.getShopMessage();
            showUserInfo();
            myCacheUtil.put(DefaultMyDiskCacheConfig.userInfoEntity, userInfo);
        } else {
            // Buttons are indexed in array order: 0 is cancel and 1 is retry. The alert is made
            // non-cancelable, so only these buttons close it.
            alertView = new AlertView(getString(R.string.common_notice), msg, null, new String[]{getString(R.string.common_cancel), getString(R.string.common_retry)}, null, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    switch (position) {
                        case 0:
                            alertView.dismiss();
                            break;
                        case 1:
                            startGetUserInfo();
                            break;
                        default:
                            break;
                    }
                }
            }).setCancelable(false);
            // The dismiss listener is empty; nothing needs resetting when the alert closes,
            // because requestHandle was already cleared.
            alertView.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                }
            });
            // On failure userInfo and the cache are left unchanged. The alert shows the message
            // and offers cancel or retry.
            alertView.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        doSomething();
        // This skips a new fetch when a request from an earlier start is still running, which
        // avoids two requests racing for requestHandle.
        if (requestHandle == null) {
            startGetUserInfo();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestHandle != null) {
            // The in-flight request is cancelled with interruption allowed, so its handler should
            // not call back into a destroyed activity.
            requestHandle.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UMengPageAnalyticsConfig.app_user_center_page); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UMengPageAnalyticsConfig.app_user_center_page); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue;
        switch (keyCode) {
            // Back cancels any request and closes the alert before the default handling, so
            // neither outlives the closing screen.
            case KeyEvent.KEYCODE_BACK:
                if (requestHandle != null) {
                    requestHandle.cancel(true);
                }
                if (alertView != null) {
                    alertView.dismiss();
                }
                // The default back handling still runs, so the key press is never consumed here.
                returnValue = super.onKeyDown(keyCode, event);
                break;
            default:
                returnValue = super.onKeyDown(keyCode, event);
                break;
        }
        return returnValue;
    }

    /**
     * 按钮监听
     */
    private class ItemButtonClickListener implements View.OnClickListener {

        /**
         * This intent is reused across clicks; it is only built and started inside a single case.
         */
        private Intent tempIntent;

        @Override
        public void onClick(View v) {
            // All five item buttons are gated on an idle state. While a fetch or logout runs, they
            // only show the loading toast.
            if (requestHandle != null) {
                Toast.makeText(mContext, R.string.common_is_loading, Toast.LENGTH_SHORT).show();
            } else {
                switch (v.getId()) {
                    case R.id.bt_item_pointsWork:
                        // The points-work and collection items are placeholders that show a fixed
                        // toast message.
                        Toast.makeText(mContext, "敬请期待", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.bt_item_pointsMall:
                        // The points mall opens in the generic web view screen, which receives a
                        // title, a target URL and the analytics page key to report.
                        tempIntent = new Intent(mContext, NormalWebViewActivity.class);
                        tempIntent.putExtra(NormalWebViewActivity.INTENT_KEY_TITLE, getString(R.string.gift_shop_activity_title));
                        tempIntent.putExtra(NormalWebViewActivity.INTENT_KEY_URL, "https://shop.example/v2/home/giftshop");
                        tempIntent.putExtra(NormalWebViewActivity.UMengPageAnalyticsIntentKey, UMengPageAnalyticsConfig.app_store_page);
                        startActivity(tempIntent);
                        break;
                    case R.id.bt_item_mineCollect:
                        Toast.makeText(mContext, "敬请期待", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.bt_item_UGC:
                        tempIntent = new Intent(mContext, PoertySubmissionActivity.class);
                        startActivity(tempIntent);
                        break;
                    case R.id.bt_item_feedback:
                        // Feedback is handed to the feedback agent, which starts its own activity.
                        FeedbackAgent agent = new FeedbackAgent(mContext);
                        agent.startFeedbackActivity();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 按钮监听
     */
    private class CommonClickListener implements View.OnClickListener {

        private Intent tempIntent;

        @Override
        public void onClick(View v) {
            // Exit is not gated here; startLogout does its own isFinishing and in-flight checks.
            switch (v.getId()) {
                case R.id.bt_item_exit:
                    startLogout();
                    break;
                case R.id.ll_back:
                    finish();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 退出登陆
     */
    public class NetLogoutResponseHandler extends BaseJsonHttpResponseHandler<UserLogoutResponseModel> {

        @Override
        public void onSuccess(int i, Header[] headers, String s, UserLogoutResponseModel responseModelModel) {
            // The logout succeeds only when a body was parsed and its rescode is 0; any other
            // reply is treated as a failure, which endLogout handles the same way.
            if (responseModelModel != null && responseModelModel.getRescode() == 0) {
                endLogout(true, getString(R.string.common_data_load_success), responseModelModel);
            } else {
                endLogout(false, getString(R.string.common_data_load_failed), null);
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, Throwable throwable, String s,
                              UserLogoutResponseModel userInformationResponseModel) {
            // A transport or parse failure ends the logout exactly like a successful one, because
            // endLogout ignores the outcome.
            endLogout(false, getString(R.string.common_data_load_failed), null);
        }

        @Override
        protected UserLogoutResponseModel parseResponse(String s, boolean b) throws Throwable {
            // The first JSON value in the body is parsed into the model with Jackson. The failure
            // flag is not consulted, so error bodies are parsed the same way.
            UserLogoutResponseModel data = new ObjectMapper()
                    .readValues(new JsonFactory().createParser(s),
                            UserLogoutResponseModel.class).next();

            return data;
        }
    }

    /**
     * 获取用户信息
     */
    public class NetResponseHandler extends BaseJsonHttpResponseHandler<UserInformationResponseModel> {

        @Override
        public void onSuccess(int i, Header[] headers, String s, UserInformationResponseModel responseModelModel) {
            // The fetch succeeds only when rescode is 0 and data is present. Anything else shows
            // the failure message with an added hint to log out and log in again.
            if (responseModelModel.getRescode() == 0 && responseModelModel.getData() != null) {
                endGetUserInfo(true, getString(R.string.common_data_load_success), responseModelModel.getData());
            } else {
                endGetUserInfo(false, getString(R.string.common_data_load_failed) + ", 请退出登陆后，尝试重新登陆。", null);
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, Throwable throwable, String s,
                              UserInformationResponseModel userInformationResponseModel) {
            // Network errors get the same message as server-side failures, so the user sees one
            // path with a retry option.
            endGetUserInfo(false, getString(R.string.common_data_load_failed) + ", 请退出登陆后，尝试重新登陆。", null);
        }

        @Override
        protected UserInformationResponseModel parseResponse(String s, boolean b) throws Throwable {
            // The first JSON value in the body is read into the response model, and the same
            // parsing applies to success and failure bodies.
            UserInformationResponseModel data = new ObjectMapper()
                    .readValues(new JsonFactory().createParser(s),
                            UserInformationResponseModel.class).next();

            return data;
        }
    }

}
