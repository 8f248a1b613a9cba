/*
 * Shows one team's detail screen: its photo, up to two video previews, its introduction, its like
 * count and a horizontal strip of members, and it lets the user open videos, share the team and
 * like it once. The team id and name arrive in the launch extras or in saved state. onStart loads
 * the cached user and, if no detail is held yet, fetches it. The fetch and the like request share
 * one request handle, so only one of them runs at a time. Each response is parsed with Jackson,
 * stored in teamDetailData and pushed to every view through showData.
 */
package com.talbenex.poetry.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bigkoo.alertview.AlertView;
import com.bumptech.glide.Glide;
import com.example.shici.model.HttpPath;
import com.example.shici.utils.Preference;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.talbenex.poetry.R;
import com.talbenex.poetry.activity.fragment.CommonViewPagerItemFragmentImg;
import com.talbenex.poetry.config.AppCopywritingConfig;
import com.talbenex.poetry.config.DefaultMyDiskCacheConfig;
import com.talbenex.poetry.config.DefaultSharedPreferenceConfig;
import com.talbenex.poetry.config.HttpRequestConfig;
import com.talbenex.poetry.config.UMengPageAnalyticsConfig;
import com.talbenex.poetry.model.QTXSN_module_TeamDetailInformation_ResponseModel;
import com.talbenex.poetry.model.QTXSN_module_TeamZan_ResponseModel;
import com.talbenex.poetry.model.entity.UserInfo;
import com.talbenex.poetry.util.MyCacheUtil;
import com.talbenex.poetry.util.NetPicLoadUtil;

import java.util.Iterator;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.apache.http.Header;

public class QTXSN_teamDetailInformationActivity extends AppCompatActivity{
    /**
     * 常量
     */
    public final static String BUNDLE_KEY_TEAM_ID = "BUNDLE_KEY_TEAM_ID";
    public final static String BUNDLE_KEY_TEAM_NAME = "BUNDLE_KEY_TEAM_NAME";
    /**
     * 上文传递过来的参数
     */
    private String teamName;
    /**
     * Never null after onCreate: a missing or empty extra becomes "", which is then sent as the
     * team parameter of both requests.
     */
    private String teamId;
    /**
     * 网络请求
     */
    private AsyncHttpClient asyncHttpClient;
    /**
     * The single in-flight marker for both the detail fetch and the like request. Each start
     * method returns early while it is non-null, and each end method sets it back to null. A like
     * tapped during a refresh is dropped, and a refresh is skipped during a like.
     */
    private RequestHandle requestHandle;
    /**
     * 组件
     */
    private View titleLeftView;
    private View titleRightView;
    private TextView tv_title;
    private SwipeRefreshLayout srl_content;

    private ViewPager vpTeamPhoto;
    private View layoutTeamVideo_0;
    private ImageView ivTeamVideo_0;
    private TextView tvTeamVideo_0;
    private View layoutTeamVideo_1;
    private ImageView ivTeamVideo_1;
    private TextView tvTeamVideo_1;
    private View tvMoreVideo;
    private TextView tvTeamDescription;

    private View layoutShare;
    private View layoutRequestZan;
    private TextView tv_zan;
    private RecyclerView rvTeamMembers;

    private Context mContext;
    /**
     * 点击事件管理类
     */
    private CommonClickListener commonClickListener = new CommonClickListener();
    /**
     * 成员列表适配器与分享
     */
    private DataAdapter memberRVAdapter = new DataAdapter();
    private OnekeyShare oks = new OnekeyShare();
    /**
     * 用户数据缓存插件
     */
    private MyCacheUtil myCacheUtil;
    /**
     * Holds server-supplied text templates. showShare reads its share title and content from here
     * and falls back to the defaults in AppCopywritingConfig.
     */
    private SharedPreferences copyWrittingSharedPreferences;
    /**
     * 业务数据
     */
    private QTXSN_module_TeamDetailInformation_ResponseModel.Data teamDetailData;
    /**
     * The banner adapter reads teamDetailData directly, so it reports no page until a detail
     * response has been stored.
     */
    private TeamPhotoItemAdapter teamPhotoItemAdapter;

    /**
     * Set in onStart from the disk cache, or replaced by an empty UserInfo. Its sessionId goes
     * into every request, so it must be loaded before any request starts.
     */
    private UserInfo userInfo;

    /**
     * 提示框
     */
    private AlertView alertView;
    /**
     * 生命周期方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Launch extras win over saved state. Saved state is used only when the intent carries no
        // extras bundle at all.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qtxsn_team_detail_infomation);

        mContext = this;
        /**
         * 接收传递数据,并检查异常
         */
        if(getIntent()!=null&&getIntent().getExtras()!=null){
            teamName = getIntent().getExtras().getString(BUNDLE_KEY_TEAM_NAME);
            teamId = getIntent().getExtras().getString(BUNDLE_KEY_TEAM_ID);
        }else if(savedInstanceState!=null){
            teamName = savedInstanceState.getString(BUNDLE_KEY_TEAM_NAME);
            teamId = savedInstanceState.getString(BUNDLE_KEY_TEAM_ID);
        }
        if(TextUtils.isEmpty(teamName)){
            teamName = "";
        }
        if(TextUtils.isEmpty(teamId)){
            teamId = "";
        }
        // Order matters: initView binds the views that showData writes, and initData creates the
        // cache and HTTP client that onStart and the requests use.
        initView();
        initData();
        doSomething();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Only the id and name are kept. The fetched detail is not saved, so a recreated activity
        // fetches it again in onStart.
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putString(BUNDLE_KEY_TEAM_NAME,teamName);
        savedInstanceState.putString(BUNDLE_KEY_TEAM_ID,teamId);
    }

    /**
     * 初始化组件
     */
    private void initView(){
        // The back button and the other click targets share one listener, which switches on the
        // view id.
        titleLeftView = findViewById(R.id.ll_back);
        titleLeftView.setOnClickListener(commonClickListener);
        titleRightView = findViewById(R.id.tv_right);
        titleRightView.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // This placeholder is replaced by the team name as soon as doSomething calls showData.
        tv_title.setText("战队");
        srl_content = (SwipeRefreshLayout) findViewById(R.id.srl_content);
        srl_content.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during an active request is ignored. The spinner is later cleared by
                // whichever end method finishes that request.
                if(requestHandle == null){
                    startGetDataRequest();
                }
            }
        });

        // The pager holds at most one page, the team image, and has none before the detail
        // arrives.
        vpTeamPhoto = (ViewPager) findViewById(R.id.vpTeamPhoto);
        teamPhotoItemAdapter = new TeamPhotoItemAdapter(getSupportFragmentManager());
        vpTeamPhoto.setAdapter(teamPhotoItemAdapter);

        layoutTeamVideo_0 = findViewById(R.id.layoutTeamVideo_0);
        ivTeamVideo_0 = (ImageView) findViewById(R.id.ivTeamVideo_0);
        tvTeamVideo_0 = (TextView) findViewById(R.id.tvTeamVideo_0);
        ivTeamVideo_0.setOnClickListener(commonClickListener);

        layoutTeamVideo_1 = findViewById(R.id.layoutTeamVideo_1);
        ivTeamVideo_1 = (ImageView) findViewById(R.id.ivTeamVideo_1);
        tvTeamVideo_1 = (TextView) findViewById(R.id.tvTeamVideo_1);
        ivTeamVideo_1.setOnClickListener(commonClickListener);

        tvMoreVideo = findViewById(R.id.tvMoreVideo);
        tvMoreVideo.setOnClickListener(commonClickListener);

        tvTeamDescription = (TextView) findViewById(R.id.tvTeamDescription);
        layoutShare = findViewById(R.id.layoutShare);
        layoutShare.setOnClickListener(commonClickListener);
        layoutRequestZan = findViewById(R.id.layoutRequestZan);
        layoutRequestZan.setOnClickListener(commonClickListener);
        tv_zan= (TextView) findViewById(R.id.tv_zan);

        rvTeamMembers = (RecyclerView) findViewById(R.id.rvTeamMembers);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTeamMembers.setLayoutManager(linearLayoutManager);
        rvTeamMembers.setItemAnimator(new DefaultItemAnimator());
        // The adapter counts its items from teamDetailData, so the strip stays empty until a fetch
        // succeeds.
        memberRVAdapter = new DataAdapter();
        rvTeamMembers.setAdapter(memberRVAdapter);
    }
    /**
     * 初始化缓存工具、网络请求和文案配置
     */
    private void initData(){
        myCacheUtil = new MyCacheUtil(mContext);
        asyncHttpClient = HttpRequestConfig.getAsyncHttpClient();
        // Opened on the application context in private mode, under the app-wide default
        // preferences name.
        copyWrittingSharedPreferences = getApplicationContext().getSharedPreferences(DefaultSharedPreferenceConfig.CAISHICI_DEFAULT_SHAREDPREFERENCES_KEY, Context.MODE_PRIVATE);
    }
    /**
     * 做点什么
     */
    private void doSomething(){
        // With no detail loaded yet, this only sets the title to the team name passed in.
        showData();//初始显示
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so a session saved by a login in another screen is picked up on
        // return.
        userInfo = (UserInfo) myCacheUtil.getAsObject(DefaultMyDiskCacheConfig.userInfoEntity);
        if(userInfo == null){
            userInfo = new UserInfo();
        }

        // Fetches only when nothing is loaded and nothing is in flight. Returning to the screen
        // after a successful load does not refetch; pull-to-refresh does that.
        if(teamDetailData == null&&requestHandle == null){
            startGetDataRequest();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending request so its handler does not run after the screen is destroyed.
        // The end methods also return early while the activity is finishing.
        if(requestHandle!=null){
            requestHandle.cancel(true);
        }
    }

    /**
     * Safe to call before any data arrives: it then only sets the title. Later calls rebuild every
     * data view from teamDetailData, which the like methods rely on after changing the count
     * locally.
     */
    private void showData(){
        //标题
        tv_title.setText(teamName);
        if(teamDetailData!=null){
            //banner
            teamPhotoItemAdapter.notifyDataSetChanged();

            //成员
            memberRVAdapter.notifyDataSetChanged();
            // An empty introduction leaves whatever text the view already shows instead of
            // clearing it.
            if(!TextUtils.isEmpty(teamDetailData.getTeamIntroduce())){
                tvTeamDescription.setText(teamDetailData.getTeamIntroduce());
            }
            // Shown in brackets, for example a count of 12 displays as "( 12 )".
            tv_zan.setText("( "+teamDetailData.getTeamZan()+" )");
            // Status teamZanStatus_1 marks the team as already liked and gets the first color. Any
            // other value gets the liked-not color.
            if(teamDetailData.getTeamZanStatus() == HttpRequestConfig.TeamDetailInformation.Response.teamZanStatus_1){
                layoutRequestZan.setBackgroundColor(getResources().getColor(R.color.zhhsc_qtxsn_module_team_detail_zan_layout_color_1));
            }else{
                layoutRequestZan.setBackgroundColor(getResources().getColor(R.color.zhhsc_qtxsn_module_team_detail_zan_layout_color_0));
            }

            // Both video slots are hidden first and shown again only for the entries present. A
            // list of one shows only slot 0, and a list of five still shows only slots 0 and 1.
            layoutTeamVideo_0.setVisibility(View.GONE);
            layoutTeamVideo_1.setVisibility(View.GONE);
            for (int i =0 ;teamDetailData.getVideoList()!=null&&i<teamDetailData.getVideoList().size();i++){
                ImageView temp = null;
                //描述信息设置
                if(i==0){
                    temp = ivTeamVideo_0;
                    layoutTeamVideo_0.setVisibility(View.VISIBLE);
                    NetPicLoadUtil.showPicDefault(mContext,ivTeamVideo_0,teamDetailData.getVideoList().get(0).getImgUrl());
                    tvTeamVideo_0.setText(teamDetailData.getVideoList().get(0).getVideoName());
                }else if(i == 1){
                    temp = ivTeamVideo_1;
                    layoutTeamVideo_1.setVisibility(View.VISIBLE);
                    NetPicLoadUtil.showPicDefault(mContext,ivTeamVideo_1,teamDetailData.getVideoList().get(1).getImgUrl());
                    tvTeamVideo_1.setText(teamDetailData.getVideoList().get(1).getVideoName());
                }
            }
        }

    }
    /**
     * 开始获取数据
     */
    private void startGetDataRequest(){
        // Returns quietly while any request, detail or like, is in flight, or while the screen is
        // closing.
        if(isFinishing()||requestHandle != null){
            return;
        }

        // Posted to the view's queue so the spinner starts after the view is laid out. It is
        // skipped when the user's own pull has already started it.
        if(!srl_content.isRefreshing()) {
            srl_content.post(new Runnable() {
                @Override
                public void run() {
                    srl_content.setRefreshing(true);
                }
            });
        }
        RequestParams requestParams = new RequestParams();
        // Sends the cached session id, the team id and a fixed type value. A user with no cached
        // session sends whatever a fresh UserInfo holds.
        requestParams.put(HttpRequestConfig.TeamDetailInformation.paramSessionId, userInfo.sessionId);
        requestParams.put(HttpRequestConfig.TeamDetailInformation.paramTeamId, teamId);
        requestParams.put(HttpRequestConfig.TeamDetailInformation.paramType, HttpRequestConfig.TeamDetailInformation.ValueType.type_1);
        // The returned handle marks the fetch as active until endGetDataRequest clears it.
        requestHandle =  asyncHttpClient.get(mContext, HttpPath.getInterfaceUrl(HttpPath.TeamDetailInformation), requestParams, new NetResponseHandler());
    }
    /**
     * 获取数据结束
     * @param isSuccess
     * @param msg
     * @param data
     */
    private void endGetDataRequest(final boolean isSuccess, String msg, QTXSN_module_TeamDetailInformation_ResponseModel.Data data){
        // While finishing, the handle is left as it is and nothing is touched, since the screen is
        // going away.
        if(isFinishing()){
            return;
        }
        srl_content.post(new Runnable() {
            @Override
            public void run() {
                srl_content.setRefreshing(false);
            }
        });
        // Cleared before showData so a refresh or like can start right after this result.
        requestHandle = null;
        // A failure keeps the previously loaded detail on screen and only shows the message.
        if(isSuccess){
            teamDetailData = data;
            showData();
        }else{
            Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 开始点赞
     */
    private void startRequestZan(){
        // Called only from the like click, which already checked that teamDetailData exists and is
        // not liked yet.
        if(isFinishing()||requestHandle != null){
            return;
        }
        if(!srl_content.isRefreshing()) {
            srl_content.post(new Runnable() {
                @Override
                public void run() {
                    srl_content.setRefreshing(true);
                }
            });
        }
        /**
         * 界面提前显示点赞效果
         */
        teamDetailData.setTeamZan(teamDetailData.getTeamZan()+1);
        teamDetailData.setTeamZanStatus(HttpRequestConfig.TeamDetailInformation.Response.teamZanStatus_1);
        // The view now shows the raised count and the liked color before the server answers. For
        // example, a count of 12 shows "( 13 )" at once.
        showData();
        /**
         * 请求
         */
        RequestParams requestParams = new RequestParams();
        // The like request uses its own parameter names from HttpRequestConfig.TeamZan but the
        // same session and team values as the fetch.
        requestParams.put(HttpRequestConfig.TeamZan.paramSessionId, userInfo.sessionId);
        requestParams.put(HttpRequestConfig.TeamZan.paramTeamId,teamId);
        requestParams.put(HttpRequestConfig.TeamZan.paramType,HttpRequestConfig.TeamZan.ValueType.type_1);
        // Takes the shared handle, so a pull-to-refresh is ignored until the like finishes.
        requestHandle =  asyncHttpClient.get(mContext, HttpPath.getInterfaceUrl(HttpPath.TeamZan), requestParams, new NetDianZanResponseHandler());
    }
    /**
     * 结束点赞
     * @param isSuccess
     * @param msg
     */
    private void endRequestZan(final boolean isSuccess, String msg, String resPonseMsg){
        // The resPonseMsg argument is not read here; both handlers pass null.
        if(isFinishing()){
            return;
        }
        srl_content.post(new Runnable() {
            @Override
            public void run() {
                srl_content.setRefreshing(false);
            }
        });
        // Cleared first, so the next like or refresh can start whatever the outcome.
        requestHandle = null;

        // On success nothing else changes: the count and liked status set in advance are kept as
        // the final state.
        if(!isSuccess){
            Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
            /**
             * 提前显示点赞的效果恢复回去
             */
            teamDetailData.setTeamZan(teamDetailData.getTeamZan()-1);
            // Undoes the advance update. Continuing the example, 13 falls back to 12 and the
            // button returns to the not-liked color, so it can be tapped again.
            teamDetailData.setTeamZanStatus(HttpRequestConfig.TeamDetailInformation.Response.teamZanStatus_0);
            showData();
        }
    }

    /**
     * 网络响应类,战队详情
     */
    public class NetResponseHandler extends BaseJsonHttpResponseHandler<QTXSN_module_TeamDetailInformation_ResponseModel> {
        /**
         * Success needs both a rescode of 0 and a data object. Anything else is reported as a
         * failure, using the server message when it has one.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseBody, QTXSN_module_TeamDetailInformation_ResponseModel responseModelModel) {
            if(responseModelModel.getRescode() == 0&&responseModelModel.getData()!=null){
                endGetDataRequest(true,getString(R.string.common_data_load_success),responseModelModel.getData());
            }else{
                endGetDataRequest(false,TextUtils.isEmpty(responseModelModel.getResmsg())?getString(R.string.common_data_load_failed):responseModelModel.getResmsg(),null);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseBody, QTXSN_module_TeamDetailInformation_ResponseModel userInformationResponseModel) {
            // Network or parse failures always show the generic load-failed text, whatever the
            // server body held.
            endGetDataRequest(false,getString(R.string.common_data_load_failed),null);
        }

        @Override
        protected QTXSN_module_TeamDetailInformation_ResponseModel parseResponse(String rawResponse, boolean isFailure) throws Throwable {
            // Reads the raw body as a stream of JSON values and returns the first one as the
            // detail response model. This is the object onSuccess and onFailure receive.
            ObjectMapper mapper = new ObjectMapper();
            QTXSN_module_TeamDetailInformation_ResponseModel responseModel = null;
            JsonParser jp = null;
            JsonFactory jf = new JsonFactory();
            jp = jf.createParser(rawResponse);
            Iterator<QTXSN_module_TeamDetailInformation_ResponseModel> iterator = mapper.readValues(jp, QTXSN_module_TeamDetailInformation_ResponseModel.class);
            responseModel = iterator.next();
            return responseModel;
        }
    }
    /**
     * 网络响应类,点赞
     */
    public class NetDianZanResponseHandler extends BaseJsonHttpResponseHandler<QTXSN_module_TeamZan_ResponseModel> {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseBody, QTXSN_module_TeamZan_ResponseModel responseModelModel) {
            boolean returnValue;
            String returnMsg;
            String returnContentUrl = responseModelModel.getResmsg();
            // Only rescode 0 counts as success. The message falls back to the generic success or
            // failure text when resmsg is empty, and only a failure message is shown to the user.
            if(responseModelModel.getRescode() == 0){
                returnValue = true;
                if(TextUtils.isEmpty(responseModelModel.getResmsg())){
                    returnMsg = getString(R.string.common_data_load_success);
                }else{
                    returnMsg = responseModelModel.getResmsg();
                }
            }else{
                returnValue = false;
                if(TextUtils.isEmpty(responseModelModel.getResmsg())){
                    returnMsg = getString(R.string.common_data_load_failed);
                }else{
                    returnMsg = responseModelModel.getResmsg();
                }
            }
            endRequestZan(returnValue, returnMsg,null);
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseBody, QTXSN_module_TeamZan_ResponseModel userInformationResponseModel) {
            // A failed request also rolls back the advance like through endRequestZan.
            endRequestZan(false,getString(R.string.common_data_load_failed),null);
        }

        @Override
        protected QTXSN_module_TeamZan_ResponseModel parseResponse(String rawResponse, boolean isFailure) throws Throwable {
            ObjectMapper mapper = new ObjectMapper();
            QTXSN_module_TeamZan_ResponseModel responseModel = null;
            JsonParser jp = null;
            JsonFactory jf = new JsonFactory();
            jp = jf.createParser(rawResponse);
            Iterator<QTXSN_module_TeamZan_ResponseModel> iterator = mapper.readValues(jp, QTXSN_module_TeamZan_ResponseModel.class);
            responseModel = iterator.next();
            return responseModel;
        }
    }

    /**
     * 点击事件管理类
     */
    private class CommonClickListener implements View.OnClickListener{
        private Intent tempIntent;
        @Override
        public void onClick(View v) {
            // Every branch that reads teamDetailData first checks that a fetch has succeeded. Taps
            // before that do nothing.
            switch (v.getId()){
                /**
                 * toolbar 返回
                 */
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.ivTeamVideo_0:
                    // Slot 0 is visible only when the video list has an entry, so its first item
                    // supplies the web page title and address.
                    if(teamDetailData!=null){
                        tempIntent = new Intent(mContext, NormalWebViewActivity.class);
                        tempIntent.putExtra(NormalWebViewActivity.INTENT_KEY_TITLE, teamDetailData.getVideoList().get(0).getVideoName());
                        tempIntent.putExtra(NormalWebViewActivity.INTENT_KEY_URL, teamDetailData.getVideoList().get(0).getVideoUrl());
                        startActivity(tempIntent);
                    }
                    break;
                case R.id.ivTeamVideo_1:
                    if(teamDetailData!=null){
                        tempIntent = new Intent(mContext, NormalWebViewActivity.class);
                        tempIntent.putExtra(NormalWebViewActivity.INTENT_KEY_TITLE, teamDetailData.getVideoList().get(1).getVideoName());
                        tempIntent.putExtra(NormalWebViewActivity.INTENT_KEY_URL, teamDetailData.getVideoList().get(1).getVideoUrl());
                        startActivity(tempIntent);
                    }
                    break;
                case R.id.tvMoreVideo:
                    // Opens the full video list for this team, using the id from the response
                    // rather than the one passed in, with a fixed team type of "1".
                    if(teamDetailData!=null){
                        tempIntent = new Intent(mContext, QTXSN_teamShowVideoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(QTXSN_teamShowVideoActivity.BUNDLE_KEY_TEAM_ID,teamDetailData.getTeamId());
                        bundle.putString(QTXSN_teamShowVideoActivity.BUNDLE_KEY_TEAM_TYPE,"1");
                        tempIntent.putExtras(bundle);
                        startActivity(tempIntent);
                    }
                    break;
                case R.id.layoutShare://分享
                    if(teamDetailData!=null){
                        showShare();
                    }
                    break;
                case R.id.layoutRequestZan:
                    // Likes are allowed only from status teamZanStatus_0. startRequestZan sets
                    // status 1 at once, so repeated taps do not send a second like.
                    if(teamDetailData!=null&&teamDetailData.getTeamZanStatus() == HttpRequestConfig.TeamDetailInformation.Response.teamZanStatus_0){
                        startRequestZan();
                    }
                    break;
            }
        }
    }
    /**
     * 分享
     */
    private void showShare() {
        // The share links point at the download address stored under "downloadPath", with a fixed
        // address used when none is stored.
        String stringAppDownloadUrl = Preference.GetPreference(getApplicationContext(),"downloadPath");
        if(TextUtils.isEmpty(stringAppDownloadUrl)){
            stringAppDownloadUrl = "http://app.qq.com/#id=detail&appid=YOUR_APP_ID";
        }
        String groupName;
        // The team name from the response fills the templates; without one, a generic "we" wording
        // is used.
        if(teamDetailData!=null&&!TextUtils.isEmpty(teamDetailData.getName())){
            groupName = teamDetailData.getName();
        }else{
            groupName = "我们";
        }
        // Each template takes the team name through a format specifier. The content text then has
        // the download address appended directly after it.
        String shareTitel = String.format(copyWrittingSharedPreferences.getString(AppCopywritingConfig.SP_KEY_QTXSN_MODULE_TEAM_DETAIL_SHARE_TITLE,AppCopywritingConfig.SP_VALUE_QTXSN_MODULE_TEAM_DETAIL_SHARE_TITLE),groupName);
        String shareContent = String.format(copyWrittingSharedPreferences.getString(AppCopywritingConfig.SP_KEY_QTXSN_MODULE_TEAM_DETAIL_SHARE_CONTENT,AppCopywritingConfig.SP_VALUE_QTXSN_MODULE_TEAM_DETAIL_SHARE_CONTENT),groupName)+ stringAppDownloadUrl;


        // A fresh OnekeyShare is built for each share, so settings from an earlier share do not
        // carry over.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(shareTitel);
        // The title link, main link and site link all use the same download address.
        oks.setTitleUrl(stringAppDownloadUrl);
        // text是分享文本
        oks.setText(shareContent);
        //分享网络图片，没有战队图片时使用默认图片
        if(TextUtils.isEmpty(teamDetailData.getTeamImageUrl())){
            oks.setImageUrl("http://images.example/uploads/Start.jpg");
        }else{
            oks.setImageUrl(teamDetailData.getTeamImageUrl());
        }
        // The image is the team image when the response has one, otherwise a fixed default
        // picture.
        oks.setUrl(stringAppDownloadUrl);
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(stringAppDownloadUrl);
        // 启动分享GUI
        oks.show(this);
    }
    /**
     * 照片适配器
     */
    public class TeamPhotoItemAdapter extends FragmentStatePagerAdapter {

        CommonViewPagerItemFragmentImg tempFragment;
        Bundle tempBundle;
        public TeamPhotoItemAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Only called when getCount returned 1, which needs teamDetailData to be set. The one
            // page shows the team image.
            tempFragment = new CommonViewPagerItemFragmentImg();
            tempBundle = new Bundle();
            tempBundle.putString(CommonViewPagerItemFragmentImg.BUNDLE_KEY_IMG_URL,teamDetailData.getTeamImageUrl());
            tempFragment.setArguments(tempBundle);
            return tempFragment;
        }
        @Override
        public int getCount() {
            // At most one page: zero before the detail arrives, one after.
            return teamDetailData == null?0:1;
        }
        @Override
        public int getItemPosition(Object object) {
            // The page is built again on a refresh, so a new team image shows.
            return POSITION_NONE;
        }

    }
    private class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {
        /**
         * Reused for each bind, so it only holds the member currently being bound.
         */
        private QTXSN_module_TeamDetailInformation_ResponseModel.Member data;

        @Override
        public  ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 给ViewHolder设置布局文件
            View mItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_qtxsn_module_team_detail_member_rv_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(mItemView);
            // The click only reads the tag stored under the rank-list layout id and does nothing
            // with it.
            mItemView.setOnClickListener(new View.OnClickListener() {
                private QTXSN_module_TeamDetailInformation_ResponseModel.Member tempData;
                @Override
                public void onClick(View v) {
                    tempData = (QTXSN_module_TeamDetailInformation_ResponseModel.Member)v.getTag(R.layout.rv_item_qtxsn_rank_list);
                }

            });
            return viewHolder;
        }

        @Override
        public  void onBindViewHolder(final ViewHolder holder,final  int position) {

            // Position indexes the member list directly. getItemCount bounds it by the same list,
            // so it stays in range.
            data = teamDetailData.getMemberList().get(position);
            // A null entry becomes an empty Member, so the getters below still work and the row
            // shows the placeholder head and empty text.
            if(data == null){
                data = new QTXSN_module_TeamDetailInformation_ResponseModel.Member();
            }
            // Loads the head photo cropped to a circle, with the default head shown while loading
            // and on error.
            Glide.with(mContext)
                    .load(data.getHeadPhotoUrl())
                    .centerCrop()
                    .dontAnimate()
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .placeholder(R.drawable.icon_default_user_head_ovil)
                    .crossFade()
                    .error(R.drawable.icon_default_user_head_ovil)
                    .into(holder.ivImg);


            // The text is cleared explicitly because recycled rows may still show a previous
            // member's name.
            if(!TextUtils.isEmpty(data.getMember())){
                holder.tvText.setText(data.getMember());
            }else{
                holder.tvText.setText("");
            }
        }

        @Override
        public int getItemCount() {
            // Zero when no detail is loaded or the response has no member list, so
            // onBindViewHolder is never asked for a row then.
            return teamDetailData==null||teamDetailData.getMemberList()==null?0:teamDetailData.getMemberList().size();
        }

        /**
         * 自定义的ViewHolder，持有每个Item的的所有界面元素
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public ImageView ivImg;
            public TextView tvText;
            /**
             * Looks up the head image and name views once per row, so binding does not search the
             * layout again.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                ivImg = (ImageView) itemView.findViewById(R.id.ivImg);
                tvText = (TextView) itemView.findViewById(R.id.tvText);
            }
        }
    }
    /**
     * 页面统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Marks the start of the analytics page and session. onPause closes both, so the two calls
        // must stay paired.
        MobclickAgent.onPageStart(UMengPageAnalyticsConfig.app_qtxsn_team_detail);
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page before the session, the reverse of the order used in onResume.
        MobclickAgent.onPageEnd(UMengPageAnalyticsConfig.app_qtxsn_team_detail);
        MobclickAgent.onPause(this);
    }
}
