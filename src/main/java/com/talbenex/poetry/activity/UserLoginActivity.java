/*
 * Signs a user in through Weibo or WeChat authorization, then registers that identity with the
 * app's own server. A button click calls loginThirdStart, which starts the platform user lookup.
 * MyPlatformActionListener sends every outcome to onLoginThirdEnd, which maps the platform's user
 * fields into userInfo and request parameters, caches userInfo and posts the login request.
 * UserLoginResponse parses the JSON reply and passes it to loginZHHSCEnd, which reloads the cached
 * userInfo, adds the session id, saves it again and closes the screen. loginRequestHandle is the
 * shared busy marker: it is set when the request is posted and cleared only when the server reply
 * is handled.
 */
package com.talbenex.poetry.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.example.shici.model.HttpPath;
import com.example.shici.utils.LoadDialogDao;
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
import com.talbenex.poetry.config.DefaultSharedPreferenceConfig;
import com.talbenex.poetry.config.HttpRequestConfig;
import com.talbenex.poetry.config.UMengPageAnalyticsConfig;
import com.talbenex.poetry.model.UserLoginResponseModel;
import com.talbenex.poetry.model.entity.UserInfo;
import com.talbenex.poetry.util.MyCacheUtil;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 登录界面
 * 登录方式为微博或微信
 */
@SuppressWarnings("deprecation")
public class UserLoginActivity extends Activity {
    private Context mContext;
    private Button bt_login_by_weibo, bt_login_by_weixin;
    /**
     * One listener instance serves the back area, the terms icon and both login buttons, and
     * onClick dispatches on the view id.
     */
    private MyOnViewClickListener myOnViewClickListener = new MyOnViewClickListener();//可以理解为控件统一监听器
    private View titleLeftView; //标题左侧
    private TextView tv_title;//标题
    private ImageView iv_right;
    private LoadDialogDao loadDialogDao;
    /**
     * Holds the pending server login, from the post in onLoginThirdEnd until loginZHHSCEnd runs.
     * loginThirdStart and onKeyDown treat a non-null value as busy.
     */
    private RequestHandle loginRequestHandle;
    private AsyncHttpClient asyncHttpClient;
    /**
     * Filled from platform data and cached before the request is sent. After a successful reply it
     * is replaced by the cached copy.
     */
    private UserInfo userInfo = new UserInfo();//存储用户信息

    private SharedPreferences defaultSharedPreferences;//偏好配置
    private SharedPreferences.Editor defaultEditor;//偏好编辑器

    private MyCacheUtil myCacheUtil;//缓存工具类

    /**
     * Holds the platform name from the last click, either Wechat.NAME or SinaWeibo.NAME.
     * onLoginThirdEnd reads it to choose which field names to map, so it must be set before
     * authorization starts.
     */
    private String loginPlatformTag;//登录平台的标签

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        mContext = this;
        // initView must run first because initData attaches listeners to the buttons that initView
        // looks up.
        initView();
        initData();
    }

    private void initView() {
        titleLeftView = findViewById(R.id.ll_back);
        titleLeftView.setOnClickListener(myOnViewClickListener);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.drawable.zhhsc_common_info);
        iv_right.setOnClickListener(myOnViewClickListener);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.activity_userLogin_title);

        bt_login_by_weibo = (Button) findViewById(R.id.bt_login_by_weibo);
        bt_login_by_weixin = (Button) findViewById(R.id.bt_login_by_weixin);
    }

    private void initData() {
        loadDialogDao = new LoadDialogDao(this, getString(R.string.common_is_loading));
        defaultSharedPreferences = DefaultSharedPreferenceConfig.getDefaultSharedPreferences(getApplicationContext());
        defaultEditor = defaultSharedPreferences.edit();
        myCacheUtil = new MyCacheUtil(mContext);
        bt_login_by_weibo.setOnClickListener(myOnViewClickListener);
        bt_login_by_weixin.setOnClickListener(myOnViewClickListener);
        asyncHttpClient = HttpRequestConfig.getAsyncHttpClient();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPageEnd and onPause calls in onPause, so each visible period is
        // reported as one page view.
        MobclickAgent.onPageStart(UMengPageAnalyticsConfig.app_user_login_page);
        MobclickAgent.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UMengPageAnalyticsConfig.app_user_login_page);
        MobclickAgent.onPause(mContext);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a login request that is still in flight when the screen is destroyed.
        if (loginRequestHandle!=null)
            loginRequestHandle.cancel(true);//取消请求
    }

    /**
     * 自定义的监听器，用于实现所有控件的统一监听
     */
    private class MyOnViewClickListener implements View.OnClickListener {//控件统一响应回调

        /**
         * Reused across clicks; only the terms-icon case assigns it.
         */
        Intent tempIntent;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.bt_login_by_weixin:
                    loginThirdStart(Wechat.NAME);
                    break;
                case R.id.bt_login_by_weibo:
                    loginThirdStart(SinaWeibo.NAME);
                    break;
                case R.id.iv_right:
                    // Opens the terms page in NormalWebViewActivity with a fixed title and the URL
                    // built by HttpPath.
                    tempIntent = new Intent(mContext, NormalWebViewActivity.class);
                    tempIntent.putExtra(NormalWebViewActivity.INTENT_KEY_TITLE, "条款");
                    tempIntent.putExtra(NormalWebViewActivity.INTENT_KEY_URL, HttpPath.getUrl(HttpPath.LoginServiceWebPage));
                    startActivity(tempIntent);
                    break;
            }
        }
    }

    private void loginThirdStart(String loginPlatformTag) {
        // A server login is already pending, so a toast is shown instead of starting a second
        // authorization.
        if (loginRequestHandle!=null){
            Toast.makeText(mContext, getString(R.string.common_is_loading), Toast.LENGTH_SHORT).show();
            return;
        }
        ShareSDK.initSDK(mContext);//启动share sdk
        // Stored in the field because onLoginThirdEnd reads this tag, not the Platform passed to
        // the listener callbacks.
        this.loginPlatformTag = loginPlatformTag;
        Platform loginPlatform = ShareSDK.getPlatform(mContext, loginPlatformTag);
        loginPlatform.setPlatformActionListener(new MyPlatformActionListener());
        // Drops any stored authorization for the platform, so each showUser call begins without a
        // saved account.
        loginPlatform.removeAccount(true);
        loginPlatform.showUser(null);
    }

    /**
     * 平台认证响应监听器类
     */
    private class MyPlatformActionListener implements PlatformActionListener {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> res) {
            // A null result map is treated as failure, so the field mapping in onLoginThirdEnd
            // only runs on a non-null map.
            if (res != null) {
                //success
                onLoginThirdEnd(true, getString(R.string.common_authorization_successed),res);
            } else {
                onLoginThirdEnd(false, getString(R.string.common_authorization_failed),null);
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            onLoginThirdEnd(false, getString(R.string.common_authorization_failed),null);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            onLoginThirdEnd(false, getString(R.string.common_authorization_cancelled),null);
        }
    }

    /**
     * 处理第三方登录
     */
    private void onLoginThirdEnd(final boolean isSuccess, final String msg, final HashMap<String, Object> userData){
        // Posting to the decor view runs the toast, the dialog and the request setup on the UI
        // thread, whichever thread the platform callback came from.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                String strTemp;
                Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
                // The dialog is shown for every outcome; on failure the else branch below hides it
                // again.
                loadDialogDao.show();
                if (isSuccess){//认证成功
                    RequestParams requestParams = new RequestParams();
                    // Any tag other than Weibo is mapped with WeChat field names; only these two
                    // tags are ever set.
                    if (SinaWeibo.NAME.equals(loginPlatformTag)){//新浪微博
                        //userId
                        strTemp = String.valueOf(userData.get("id"));
                        // String.valueOf accepts a non-string id, for example a Long 12345 becomes
                        // "12345". The other fields are cast directly to String.
                        userInfo.id = strTemp;
                        requestParams.put(HttpRequestConfig.UserLogin.paramUserId, strTemp);
                        //nickName
                        strTemp = (String) userData.get("screen_name");
                        userInfo.nickName = strTemp;
                        requestParams.put(HttpRequestConfig.UserLogin.paramNickName, strTemp);
                        //name
                        strTemp = (String) userData.get("name");
                        // The name and the background image are kept only in the cached userInfo
                        // and are not sent to the server.
                        userInfo.name = strTemp;
                        //headPhotoUrl
                        strTemp = (String) userData.get("avatar_hd");
                        userInfo.headPicUrl = strTemp;
                        requestParams.put(HttpRequestConfig.UserLogin.paramHeadPhotoUrl, strTemp);
                        //背景图
                        strTemp = (String) userData.get("cover_image_phone");
                        userInfo.headBackgroundPicUrl = strTemp;
                        //type
                        requestParams.put(HttpRequestConfig.UserLogin.paramType, HttpRequestConfig.UserLogin.ValueType.type_3);
                    }else {//微信
                        //userId
                        strTemp = (String) userData.get("openid");
                        // The WeChat openid fills the same user-id parameter that the Weibo id
                        // uses. Type type_2 tells the two platforms apart.
                        userInfo.id = strTemp;
                        requestParams.put(HttpRequestConfig.UserLogin.paramUserId, strTemp);
                        //nickName
                        strTemp = (String) userData.get("nickname");
                        userInfo.nickName = strTemp;
                        requestParams.put(HttpRequestConfig.UserLogin.paramNickName, strTemp);
                        //headPhotoUrl
                        strTemp = (String) userData.get("headimgurl");
                        userInfo.headPicUrl = strTemp;
                        requestParams.put(HttpRequestConfig.UserLogin.paramHeadPhotoUrl, strTemp);
                        //背景图
                        userInfo.headBackgroundPicUrl = "";
                        //type
                        requestParams.put(HttpRequestConfig.UserLogin.paramType, HttpRequestConfig.UserLogin.ValueType.type_2);
                    }
                    //缓存用户信息并发送登录请求
                    myCacheUtil.put(DefaultMyDiskCacheConfig.userInfoEntity, userInfo);
                    // userInfo is cached before the request so loginZHHSCEnd can read it back and
                    // add the session id. Assigning the handle marks the login as pending.
                    loginRequestHandle = asyncHttpClient.post(HttpPath.getInterfaceUrl(HttpPath.UserLogin), requestParams, new UserLoginResponse());
                } else {
                    // Each link is checked before hiding, so a dialog object that was never
                    // created or is not showing is left alone.
                    if (loadDialogDao!=null&&loadDialogDao.load!=null&&loadDialogDao.load.isShowing())
                        loadDialogDao.hide();
                }
            }
        });
    }

    /**
     * 登录响应回调类
     */
    public class UserLoginResponse extends BaseJsonHttpResponseHandler<UserLoginResponseModel> {//加返回值，可以直接返回对象

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, UserLoginResponseModel response) {
            // Success needs both rescode 0 and a non-null data object. Any other reply, for
            // example rescode 1 with data present, reports a server-side failure.
            if (response.getRescode()==0&&response.getData()!=null) {
                loginZHHSCEnd(true, getString(R.string.activity_userLogin_msg_login_success), response.getData());
            } else
                loginZHHSCEnd(false, getString(R.string.activity_userLogin_msg_login_failed_server), null);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, UserLoginResponseModel response) {
            // Covers any transport or HTTP failure. The parsed model is ignored and the
            // network-failure message is shown.
            loginZHHSCEnd(false, getString(R.string.activity_userLogin_msg_login_failed_net), null);
        }

        @Override
        protected UserLoginResponseModel parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            // Reads the raw body as a sequence of UserLoginResponseModel values and returns only
            // the first. A new mapper and factory are created on each call.
            ObjectMapper mapper = new ObjectMapper();
            JsonFactory factory = new JsonFactory();
            JsonParser parser = factory.createParser(rawJsonData);//用工厂生成解析对象
            MappingIterator<UserLoginResponseModel> userLoginResponseModelMappingIterator = mapper.readValues(parser, UserLoginResponseModel.class);
            return userLoginResponseModelMappingIterator.next();
        }
    }

    /**
     * 登录之后
     */
    private void loginZHHSCEnd(final boolean isSuccess, final String msg, final UserLoginResponseModel.Data data) {
        // Cleared first so another login attempt is allowed after either outcome.
        loginRequestHandle = null;
        if (loadDialogDao!=null&&loadDialogDao.load!=null&&loadDialogDao.load.isShowing())
            loadDialogDao.hide();
        // The dialog is already hidden at this point. The toast and the cache update are skipped
        // once the activity is finishing.
        if (!isFinishing()){//如果login活动没有销毁
            Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
            if (isSuccess){//登陆成功
                // Reads back the cached userInfo rather than trusting the field, adds sessionId,
                // and writes it back. The cache then holds both the platform fields and the
                // session.
                userInfo = (UserInfo)myCacheUtil.getAsObject(DefaultMyDiskCacheConfig.userInfoEntity);//获取用户信息
                userInfo.sessionId = data.getSessionId();
                myCacheUtil.put(DefaultMyDiskCacheConfig.userInfoEntity, userInfo);//保存
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Without a pending login, the result of super is returned unchanged. While a login is
        // pending, super.onKeyDown is called a second time and its result is inverted, so a false
        // from super makes the key count as handled.
        boolean returnValue = super.onKeyDown(keyCode, event);
        if (loginRequestHandle!=null){
            if (!super.onKeyDown(keyCode, event))
                returnValue = true;
            else
                returnValue = false;
        }
        return returnValue;
    }
}
