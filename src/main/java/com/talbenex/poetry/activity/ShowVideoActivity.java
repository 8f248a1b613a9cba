/*
 * Builds a screen with two title tabs: tab 0 shows a web page in an embedded com.tencent.smtt
 * WebView, and the other tab hides that page's container. A pull-to-refresh grid lists videos
 * requested for the tag label the user picks. On start, a version request for the tag list decides
 * whether the tag IDs and names saved in the default SharedPreferences are reused, or fetched
 * again and saved. Either path ends in showTagList, which builds the labels and requests the first
 * page of videos for the selected tag. Pages go into a list shared with the grid adapter; pageNum
 * moves forward on load-more and steps back when a page fails or comes back empty. initView and
 * initData must run before the first request, because the request path uses the views, the loading
 * dialog and the preferences they set up.
 */
package com.talbenex.poetry.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shici.adapter.ShowVideoGridViewAdapter;
import com.example.shici.model.HttpPath;
import com.example.shici.utils.LoadDialogDao;
import com.example.shici.utils.PullToRefreshBase;
import com.example.shici.utils.PullToRefreshGridView;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.talbenex.poetry.R;
import com.talbenex.poetry.config.DefaultSharedPreferenceConfig;
import com.talbenex.poetry.config.HttpRequestConfig;
import com.talbenex.poetry.config.UMengPageAnalyticsConfig;
import com.talbenex.poetry.config.WebViewConfig;
import com.talbenex.poetry.model.ShowVideoResponseModel;
import com.talbenex.poetry.model.ShowVideoTagResponseModel;
import com.talbenex.poetry.util.LinearLineWrapLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 视频
 */

public class ShowVideoActivity extends Activity {

    /**
     * Set to this activity in onCreate and used for toasts, label inflation, the adapter and
     * intents.
     */
    private Context context;
    private Button show_video_activity_bt_0;
    private View titleLeftView;
    /**
     * The two tab labels switched by updateTitleStatus, and the three fixed labels that
     * showTagList fills with the first three tags.
     */
    private TextView tv_title_dongtai, tv_title_shipin, show_video_tv_tag_0, show_video_tv_tag_1,
            show_video_tv_tag_2;
    private View show_video_tag_more;
    private TextView show_video_tag_more_tv;
    private ImageView show_video_tag_more_iv;
    /**
     * The tag panel shown and hidden by changeButtonMoreTagStatus; show_video_fl_tag receives the
     * fourth and later tag labels.
     */
    private ScrollView show_video_sv_tag;
    private LinearLineWrapLayout show_video_fl_tag;
    private PullToRefreshGridView videoRefreshGridView;
    /**
     * The inner grid of the pull-to-refresh wrapper: the adapter and item clicks are attached to
     * it, while the refresh listeners go on the wrapper.
     */
    private GridView videoGridView;
    private com.tencent.smtt.sdk.WebView activity_webview_normal_wv;

    private String log_tag = "show_video";
    private LoadDialogDao loadDialogDao;
    private ShowVideoGridViewAdapter showVideoGridViewAdapter;
    /**
     * Loaded into the embedded WebView by initWebViewDateData, and reloaded each time tab 0 is
     * selected.
     */
    private String weiboUrl = "http://m.weibo.cn/page/tpl?containerid=1005052423907245_-_WEIBO_SECOND_PROFILE_WEIBO&itemid=&title=%E5%85%A8%E9%83%A8%E5%BE%AE%E5%8D%9A";

    private OnViewClickListener onViewClickListener = new OnViewClickListener();
    private OnTagViewClickListener onTagViewClickListener = new OnTagViewClickListener();
    private OnDownPullRefreshListener onDownPullRefreshListener = new OnDownPullRefreshListener();
    private OnUpPullRefreshListener onUpPullRefreshListener = new OnUpPullRefreshListener();
    private OnVideoListScrollListener onVideoListScrollListener = new OnVideoListScrollListener();

    /**
     * Page number of the latest video request: reset to the default on reload, raised by one on
     * load-more, and lowered again by endGetVideoData when that page brings nothing.
     */
    private int pageNum = HttpRequestConfig.ShowVideo.valueDefaultPage;

    /**
     * The adapter holds this same list object, so it is only cleared and appended to, never
     * reassigned, and every change is followed by notifyDataSetChanged.
     */
    private List<ShowVideoResponseModel.ShowVideoModel> showVideoModelList = new ArrayList<>();

    /**
     * One client from HttpRequestConfig sends all three kinds of request.
     */
    private AsyncHttpClient asyncHttpClient = HttpRequestConfig.getAsyncHttpClient();
    private ShowVideoResponseHandler showVideoResponseHandler = new ShowVideoResponseHandler();
    private ShowVideoTagResponseHandler showVideoTagResponseHandler = new ShowVideoTagResponseHandler();
    private ShowVideoTagVersionTimeResponseHandler showVideoTagVersionTimeResponseHandler = new ShowVideoTagVersionTimeResponseHandler();
    /**
     * Shared by all three start methods: each builds a fresh one just before its request, and the
     * log line after the request reads it back.
     */
    private RequestParams requestParams;
    /**
     * Handles of running requests, kept so that a second start can be refused or the old request
     * cancelled, and so that onDestroy can cancel whatever is still running.
     */
    private RequestHandle requestShowVideoHandle, requestShowVideoTagHandle,
            requestShowVideoTagVersionTimeHandle;
    private OnVideoItemClickListener onVideoItemClickListener = new OnVideoItemClickListener();

    /**
     * IDs and names are paired by index: tagIDList.get(i) is the ID sent for the label that shows
     * tagNameList.get(i), and that label is tagTextViewList.get(i).
     */
    private List<String> tagIDList = new ArrayList<>(), tagNameList = new ArrayList<>();
    private List<TextView> tagTextViewList = new ArrayList<>();
    /**
     * Index of the highlighted tag in the three lists above; it is kept when the tag list is
     * rebuilt.
     */
    private int selectedTagPosition = 0;
    /**
     * 0 selects the web-page tab and shows its container; any other value selects the second tab
     * and hides that container.
     */
    private int tv_title_status = 0;

    /**
     * Order matters: initView finds the views that initData wires to the adapter, the WebView and
     * the preferences, and the first request, sent from runSomething, needs the loading dialog and
     * preferences that initData creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.show_video_activity_layout);
        super.onCreate(savedInstanceState);

        context = ShowVideoActivity.this;
        // Reports the app start to the Umeng push SDK.
        PushAgent.getInstance(context).onAppStart();
        initView();
        initData();
        setOnClickListener();
        runSomething();

    }

    private void initView() {
        titleLeftView = findViewById(R.id.ll_back);
        // The right-hand view of the title bar is made INVISIBLE, so it keeps its space in the
        // layout.
        findViewById(R.id.tv_right).setVisibility(View.INVISIBLE);

        show_video_activity_bt_0 = (Button) findViewById(R.id.show_video_activity_bt_0);
        tv_title_dongtai = (TextView) findViewById(R.id.tv_title_dongtai);
        tv_title_shipin = (TextView) findViewById(R.id.tv_title_shipin);


        show_video_tv_tag_0 = (TextView) findViewById(R.id.show_video_tv_tag_0);
        show_video_tv_tag_1 = (TextView) findViewById(R.id.show_video_tv_tag_1);
        show_video_tv_tag_2 = (TextView) findViewById(R.id.show_video_tv_tag_2);
        show_video_tag_more = findViewById(R.id.show_video_tag_more);
        show_video_tag_more_tv = (TextView) findViewById(R.id.show_video_tag_more_tv);
        show_video_tag_more_iv = (ImageView) findViewById(R.id.show_video_tag_more_iv);
        show_video_fl_tag = (LinearLineWrapLayout) findViewById(R.id.show_video_fl_tag);
        show_video_sv_tag = (ScrollView) findViewById(R.id.show_video_sv_tag);
        videoRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pullgridview);
        // getRefreshableView returns the GridView held by the pull-to-refresh container.
        videoGridView = videoRefreshGridView.getRefreshableView();
        activity_webview_normal_wv = (com.tencent.smtt.sdk.WebView) findViewById(R.id.activity_webview_normal_wv);
    }

    private void initData() {
        // tv_title_status is still 0 at this point, so tab 0 is highlighted and its WebView
        // container is shown before the page is loaded below.
        updateTitleStatus();
        loadDialogDao = new LoadDialogDao(ShowVideoActivity.this,
                getString(R.string.common_is_loading));
        showVideoGridViewAdapter = new ShowVideoGridViewAdapter(context, showVideoModelList);
        videoGridView.setAdapter(showVideoGridViewAdapter);
        videoGridView.setOnItemClickListener(onVideoItemClickListener);
        // The preference and editor fields must be set before any tag list or version time is read
        // or written.
        defaultSharedPreferences = DefaultSharedPreferenceConfig.getDefaultSharedPreferences(getApplicationContext());
        editor = defaultSharedPreferences.edit();

        initWebViewDateData();

    }

    /**
     * Labels 0 to 2 start on onViewClickListener, whose switch has no case for them, so clicking
     * them does nothing until showTagList moves the labels in use to onTagViewClickListener.
     */
    private void setOnClickListener() {
        show_video_activity_bt_0.setOnClickListener(onViewClickListener);
        titleLeftView.setOnClickListener(onViewClickListener);
        tv_title_dongtai.setOnClickListener(onViewClickListener);
        tv_title_shipin.setOnClickListener(onViewClickListener);
        show_video_tv_tag_1.setOnClickListener(onViewClickListener);
        show_video_tv_tag_2.setOnClickListener(onViewClickListener);
        show_video_tag_more.setOnClickListener(onViewClickListener);
        show_video_tv_tag_0.setOnClickListener(onViewClickListener);
        videoRefreshGridView.setOnDownPullRefreshListener(onDownPullRefreshListener);
        videoRefreshGridView.setOnUpPullRefreshListener(onUpPullRefreshListener);
    }

    // 执行一些瞬时任务
    private void runSomething() {
        // Starts the tag version check; the tag labels and the first video page both follow from
        // its response.
        startGetVideoTagVersionTime();
    }

    /**
     * reload=true starts over: the list is cleared and pageNum goes back to the default page.
     * reload=false asks for the next page; for example, with pageNum 2 a load-more sends page 3.
     */
    private void startGetVideoData(boolean reload) {
        if (reload) {
            showVideoModelList.clear();
            pageNum = HttpRequestConfig.ShowVideo.valueDefaultPage;
        } else {
            pageNum++;
        }
        // Any running video request is cancelled and dropped first, so only one video request is
        // tracked at a time.
        if (requestShowVideoHandle != null) {
            requestShowVideoHandle.cancel(true);
            requestShowVideoHandle = null;
        }
        requestParams = new RequestParams();
        requestParams.add(HttpRequestConfig.ShowVideo.paramSessionid, "1");
        requestParams.add(HttpRequestConfig.ShowVideo.paramType,
                HttpRequestConfig.ShowVideo.valueType.type1);
        requestParams.add(HttpRequestConfig.ShowVideo.paramPage, "" + pageNum);
        // The tag filter is sent only once tag labels exist, and selectedTagPosition must then be
        // a valid index into tagIDList.
        if (tagTextViewList.size() > 0) {
            requestParams.add(HttpRequestConfig.ShowVideo.paramTag, tagIDList.get(selectedTagPosition));
        }
        requestShowVideoHandle = asyncHttpClient.get(HttpPath.getInterfaceUrl(HttpPath.SHOW),
                requestParams, showVideoResponseHandler);
        Log.i(log_tag, "startGetVideoData " + HttpPath.getInterfaceUrl(HttpPath.SHOW) + " "
                + requestParams.toString());
    }

    /**
     * Closes every video request, whatever its outcome. It appends the page, or rolls pageNum back
     * so the same page is asked for again next time, then refreshes the grid and ends the refresh
     * and loading states.
     */
    private void endGetVideoData(boolean success, List<ShowVideoResponseModel.ShowVideoModel> tempList,
                                 String msg) {
        if (success) {
            // An empty or missing page counts as the end of the data: pageNum steps back, for
            // example from 4 to 3, so the next load-more asks for page 4 again.
            if (tempList != null && tempList.size() > 0) {
                showVideoModelList.addAll(tempList);
            } else {
                if (pageNum > 0) {
                    pageNum--;
                }
            }
        } else {
            // The > 0 check keeps pageNum from going below zero.
            if (pageNum > 0) {
                pageNum--;
            }
            // A failure without a message, such as a non-zero rescode, falls back to the generic
            // load-failed text.
            if (TextUtils.isEmpty(msg)) {
                msg = getString(R.string.common_data_load_failed);
            }
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
        showVideoGridViewAdapter.notifyDataSetChanged();
        // With the handle cleared, no video request is tracked as running.
        requestShowVideoHandle = null;
        videoRefreshGridView.onRefreshComplete();
        // The dialog is hidden only when it exists and is showing, because pull refreshes do not
        // show it.
        if (loadDialogDao != null && loadDialogDao.load != null && loadDialogDao.load.isShowing()) {
            loadDialogDao.hide();
        }
    }

    /**
     * Asks the server for the tag list's version, sending time1 as the time parameter. While that
     * request is still running, a repeat call only shows a busy toast. The loading dialog shown
     * here stays up until endGetVideoData hides it after the first video page.
     */
    private void startGetVideoTagVersionTime() {
        if (requestShowVideoTagVersionTimeHandle != null
                && !requestShowVideoTagVersionTimeHandle.isFinished()) {
            Log.i(log_tag, "startGetVideoTagVersionTime has start");
            Toast.makeText(context, R.string.common_processing, Toast.LENGTH_SHORT).show();
        } else {
            loadDialogDao.show();
            requestParams = new RequestParams();
            requestParams.add(HttpRequestConfig.ShowVideoTag.paramTime,
                    HttpRequestConfig.ShowVideoTag.valueTime.time1);
            requestShowVideoTagVersionTimeHandle = asyncHttpClient.get(HttpPath
                            .getInterfaceUrl(HttpPath.SHOW_TAG), requestParams,
                    showVideoTagVersionTimeResponseHandler);
            Log.i(log_tag, "startGetVideoTagVersionTime " + HttpPath
                    .getInterfaceUrl(HttpPath.SHOW_TAG) + " "
                    + requestParams.toString());
        }
    }

    private void endGetVideoTagVersionTime(boolean success, ShowVideoTagResponseModel model, String msg) {
        Log.i(log_tag, "startGetVideoTagVersionTime " + success);
        if (model != null && !TextUtils.isEmpty(model.getTime())) {
            // compareTo compares strings, so this log only says whether the server's version
            // string sorts after the stored one; it decides nothing.
            Log.i(log_tag, "startGetVideoTagVersionTime local time old? " + (model.getTime().compareTo(getTagVersionTime()) > 0));
        }
        // The server's version is compared with the stored one before it is stored: the same (or no)
        // version shows the stored tags; a new one is stored and the full tag list fetched, as is
        // the list when the version request failed. model is null whenever success is false, so
        // the success test stays first.
        if (success && (TextUtils.isEmpty(model.getTime()) || model.getTime().equals(getTagVersionTime()))) {
            showTagList();
        } else {
            if (success) {
                setTagVersionTime(model.getTime());
            }
            startGetVideoTag();
        }
    }

    /**
     * Fetches the full tag map, sending time0 as the time parameter, with the same guard as the
     * version request; the answer goes to endGetVideoTag.
     */
    private void startGetVideoTag() {
        if (requestShowVideoTagHandle != null
                && !requestShowVideoTagHandle.isFinished()) {
            Log.i(log_tag, "startGetVideoTag has start");
            Toast.makeText(context, R.string.common_processing, Toast.LENGTH_SHORT).show();
        } else {
            requestParams = new RequestParams();
            requestParams.add(HttpRequestConfig.ShowVideoTag.paramTime,
                    HttpRequestConfig.ShowVideoTag.valueTime.time0);
            requestShowVideoTagHandle = asyncHttpClient.get(HttpPath
                    .getInterfaceUrl(HttpPath.SHOW_TAG),requestParams,
                    showVideoTagResponseHandler);
            Log.i(log_tag, "startGetVideoTag " + HttpPath
                    .getInterfaceUrl(HttpPath.SHOW_TAG) + " "
                    + requestParams.toString());
        }
    }

    /**
     * Either rebuilds the saved tag lists from the server map or, on failure, keeps the saved
     * ones. Both branches end in showTagList, which reads the lists back from preferences.
     */
    private void endGetVideoTag(boolean success, ShowVideoTagResponseModel model, String msg) {
        Log.i(log_tag, "endGetVideoTag " + success);
        if (model != null && model.getTag() != null) {
            Log.i(log_tag, "endGetVideoTag tag num " + model.getTag().size());
        }
        tagIDList.clear();
        tagNameList.clear();
        if (success) {
            // Entries with an empty ID or name are skipped, so the two lists stay the same length;
            // they follow the map's iteration order.
            Iterator<Map.Entry<String, String>> entries = model.getTag().entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    tagIDList.add(entry.getKey());
                    tagNameList.add(entry.getValue());
                }
            }
            // These lists must be saved before showTagList runs, because showTagList clears them
            // and refills them from preferences.
            setTagIDList(tagIDList);
            setTagNameList(tagNameList);
            showTagList();
        } else {
            // The stored tags and their videos are shown; the version stored before this request
            // is cleared, so the next start asks for the tag list again.
            setTagVersionTime("");
            showTagList();
        }
    }

    /**
     * Loads the saved tags, gives each one a label, highlights the selected one and reloads the
     * video grid from the first page.
     */
    private void showTagList() {
        Log.i(log_tag, "showTagList ");
        tagIDList.clear();
        tagNameList.clear();
        tagTextViewList.clear();
        // Names are copied only when IDs exist. With no saved IDs, no labels are filled and the
        // video request goes out without a tag.
        if (getTagIDList() != null && getTagIDList().size() > 0) {
            tagIDList.addAll(getTagIDList());
            tagNameList.addAll(getTagNameList());
        }
        TextView tempTextView;
        // Tags 0 to 2 use the fixed labels; from the fourth tag on, a label is inflated and added
        // to show_video_fl_tag. Each label's tag is its index, which OnTagViewClickListener reads
        // back. For example, 5 tags use the three fixed labels plus 2 inflated ones.
        for (int i = 0; i < tagIDList.size(); i++) {
            if (i == 0) {
                tempTextView = show_video_tv_tag_0;
            } else if (i == 1) {
                tempTextView = show_video_tv_tag_1;
            } else if (i == 2) {
                tempTextView = show_video_tv_tag_2;
            } else {
                tempTextView = (TextView) View.inflate(context, R.layout.show_video_tag_item_layout, null);
                show_video_fl_tag.addView(tempTextView);
            }
            tempTextView.setText(tagNameList.get(i));
            tempTextView.setTag(i);
            tagTextViewList.add(tempTextView);
            tempTextView.setOnClickListener(onTagViewClickListener);
        }
        notifyTagListChanged();
        // Puts the grid into its refreshing state; endGetVideoData ends it through
        // onRefreshComplete.
        videoRefreshGridView.setRefreshing(true);
        loadDialogDao.show();
        startGetVideoData(true);
    }

    /**
     * Paints every label gray and the selected one dark red; selectedTagPosition must be less than
     * the number of labels.
     */
    private void notifyTagListChanged() {
        for (TextView tv : tagTextViewList) {
            tv.setTextColor(getResources().getColor(R.color.gray_to_black_2));
        }
        if (tagTextViewList.size() > 0) {
            tagTextViewList.get(selectedTagPosition).setTextColor(
                    getResources().getColor(R.color.common_dark_red_0));
        }
    }

    /**
     * Opens or closes the tag panel and sets the button's text and arrow to match; while the panel
     * is open, the button offers to show less.
     */
    private void changeButtonMoreTagStatus() {
        if (show_video_sv_tag.getVisibility() == View.VISIBLE) {
            show_video_sv_tag.setVisibility(View.GONE);
            show_video_tag_more_tv.setText(R.string.common_more);
            show_video_tag_more_iv.setImageResource(R.drawable.icon_arrow_down);
        } else {
            show_video_sv_tag.setVisibility(View.VISIBLE);
            show_video_tag_more_tv.setText(R.string.common_show_less);
            show_video_tag_more_iv.setImageResource(R.drawable.icon_arrow_up);
        }
    }

    /////////////////////////////////////////////////////////////////////////
    /////////////////////////////// 操作 start //////////////////////////////
    /////////////////////////////////////////////////////////////////////////

    private SharedPreferences defaultSharedPreferences;
    /**
     * Both are set in initData, and every tag getter and setter below depends on them.
     */
    private SharedPreferences.Editor editor;

    /**
     * Splits the saved ID string into a new list; when nothing is saved, the list is empty.
     * String.split treats the separator constant as a regular expression and drops trailing empty
     * parts.
     */
    public List<String> getTagIDList() {
        String tempStr = defaultSharedPreferences.getString(DefaultSharedPreferenceConfig.SHOW_VIDEO_TAG_IDS_KEY, "");
        List<String> tagIDList;
        if (TextUtils.isEmpty(tempStr)) {
            tagIDList = new ArrayList<>();
        } else {
            tagIDList = new ArrayList<>();
            String[] tempArray = tempStr.split(DefaultSharedPreferenceConfig.SHOW_VIDEO_TAG_NAME_SPLIT);
            for (String anArrayStr : tempArray) {
                tagIDList.add(anArrayStr);
            }
        }
        return tagIDList;
    }

    /**
     * Joins the IDs with the separator and adds none after the last one, so [a, b, c] becomes a,
     * separator, b, separator, c. An empty list saves an empty string, which getTagIDList reads
     * back as an empty list. commit writes synchronously.
     */
    public void setTagIDList(List<String> tagIDList) {
        StringBuilder tempSB = new StringBuilder();
        for (int i = 0; i < tagIDList.size(); i++) {
            if (i == tagIDList.size() - 1) {
                tempSB.append(tagIDList.get(i));
            } else {
                tempSB.append(tagIDList.get(i))
                        .append(DefaultSharedPreferenceConfig.SHOW_VIDEO_TAG_NAME_SPLIT);
            }
        }
        editor.putString(DefaultSharedPreferenceConfig.SHOW_VIDEO_TAG_IDS_KEY, tempSB.toString());
        editor.commit();
    }

    /**
     * Works like getTagIDList but for names; the two lists pair up by index only while no ID or
     * name contains the separator.
     */
    public List<String> getTagNameList() {
        String tempStr = defaultSharedPreferences.getString(DefaultSharedPreferenceConfig.SHOW_VIDEO_TAG_NAMES_KEY, "");
        List<String> tagNameList;
        if (TextUtils.isEmpty(tempStr)) {
            tagNameList = new ArrayList<>();
        } else {
            tagNameList = new ArrayList<>();
            String[] tempArray = tempStr.split(DefaultSharedPreferenceConfig.SHOW_VIDEO_TAG_NAME_SPLIT);
            for (String anArrayStr : tempArray) {
                tagNameList.add(anArrayStr);
            }
        }
        return tagNameList;
    }

    /**
     * Joins the names the same way as setTagIDList and saves them under the names key.
     */
    public void setTagNameList(List<String> tagNameList) {
        StringBuilder tempSB = new StringBuilder();
        for (int i = 0; i < tagNameList.size(); i++) {
            if (i == tagNameList.size() - 1) {
                tempSB.append(tagNameList.get(i));
            } else {
                tempSB.append(tagNameList.get(i))
                        .append(DefaultSharedPreferenceConfig.SHOW_VIDEO_TAG_NAME_SPLIT);
            }
        }
        editor.putString(DefaultSharedPreferenceConfig.SHOW_VIDEO_TAG_NAMES_KEY, tempSB.toString());
        editor.commit();
    }

    /**
     * Returns an empty string when no version is saved, so any non-empty server version then
     * counts as new.
     */
    private String getTagVersionTime() {
        String tagVersionTime = defaultSharedPreferences.getString(DefaultSharedPreferenceConfig.SHOW_VIDEO_TAG_VERSION_TIME, "");
        return tagVersionTime;
    }

    /**
     * Also called with an empty string to forget the version, which forces a fresh tag fetch on
     * the next start.
     */
    private void setTagVersionTime(String tagVersionTime) {
        editor.putString(DefaultSharedPreferenceConfig.SHOW_VIDEO_TAG_VERSION_TIME, tagVersionTime);
        editor.commit();
    }

    /////////////////////////////////////////////////////
    /////////////////////// end //////////////////////////
    /////////////////////////////////////////////////////

    private void updateTitleStatus() {
        // Switching to tab 0 reloads the web page every time; switching to the other tab only
        // hides its container and leaves the page loaded.
        if (tv_title_status == 0) {
            tv_title_dongtai.setBackgroundResource(R.drawable.shaper_rectangle_white_inside_white_side_left_oval);
            tv_title_dongtai.setTextColor(getResources().getColor(R.color.common_dark_red_0));
            tv_title_shipin.setBackgroundResource(R.drawable.shaper_rectangle_tra_inside_white_side_right_oval);
            tv_title_shipin.setTextColor(getResources().getColor(R.color.beige_0));

            ((View) activity_webview_normal_wv.getParent()).setVisibility(View.VISIBLE);
            activity_webview_normal_wv.reload();
        } else {
            tv_title_shipin.setBackgroundResource(R.drawable.shaper_rectangle_white_inside_white_side_right_oval);
            tv_title_shipin.setTextColor(getResources().getColor(R.color.common_dark_red_0));
            tv_title_dongtai.setBackgroundResource(R.drawable.shaper_rectangle_tra_inside_white_side_left_oval);
            tv_title_dongtai.setTextColor(getResources().getColor(R.color.beige_0));

            ((View) activity_webview_normal_wv.getParent()).setVisibility(View.GONE);
        }


    }

    /**
     * Cancels each request that is still running, then stops and destroys the WebView; the try
     * block lets super.onDestroy run even if any of that throws.
     */
    @Override
    protected void onDestroy() {
        try {
            if (requestShowVideoHandle != null && !requestShowVideoHandle.isFinished()) {
                requestShowVideoHandle.cancel(true);
                requestShowVideoHandle = null;
            }
            if (requestShowVideoTagVersionTimeHandle != null && !requestShowVideoTagVersionTimeHandle.isFinished()) {
                requestShowVideoTagVersionTimeHandle.cancel(true);
                requestShowVideoTagVersionTimeHandle = null;
            }
            if (requestShowVideoTagHandle != null && !requestShowVideoTagHandle.isFinished()) {
                requestShowVideoTagHandle.cancel(true);
                requestShowVideoTagHandle = null;
            }

            activity_webview_normal_wv.setVisibility(View.GONE);
            activity_webview_normal_wv.stopLoading();
            activity_webview_normal_wv.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Applies the shared settings and client objects from WebViewConfig before weiboUrl is loaded,
     * so they are already in place for the first load.
     */
    protected void initWebViewDateData() {
        WebViewConfig.setWebSettings(activity_webview_normal_wv);
        activity_webview_normal_wv.setWebViewClient(WebViewConfig.CusWebViewClient);
        activity_webview_normal_wv.setWebChromeClient(WebViewConfig.CusWebChromeClient);
        activity_webview_normal_wv.loadUrl(weiboUrl);

    }

    /////////////////////////////////////////////////////////////////////////
    /////////////////////////////// 绑定 start //////////////////////////////
    /////////////////////////////////////////////////////////////////////////

    private class OnViewClickListener implements View.OnClickListener {

        /**
         * Reused for each launch from show_video_activity_bt_0.
         */
        Intent intent;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.tv_title_dongtai:
                    tv_title_status = 0;
                    updateTitleStatus();
                    break;
                case R.id.tv_title_shipin:
                    tv_title_status = 1;
                    updateTitleStatus();
                    break;
                case R.id.show_video_tag_more:
                    changeButtonMoreTagStatus();
                    break;
                // Tries the Weibo app's own URI scheme first. When no installed activity can open
                // it, the intent is replaced by one for the in-app NormalWebViewActivity with a
                // mobile web page.
                case R.id.show_video_activity_bt_0:
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("sinaweibo://pageinfo?pageid=100808" +
                            "757b01b724eb0d47b9b70d3407fd0cab"));

                    if (!isIntentAvailable(context, intent)) {
                        intent = new Intent(context, NormalWebViewActivity.class);
                        intent.putExtra(NormalWebViewActivity.INTENT_KEY_TITLE, getString(R.string.app_name));
                        intent.putExtra(NormalWebViewActivity.INTENT_KEY_URL, "http://m.weibo.cn/k/%E4%B8%AD%E5%8D%8E%E5%A5%BD%E8%AF%97%E8%AF%8D?from=feed");
                    }
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * The label's tag is the index that showTagList gave it. The grid reloads from the first page
     * for that tag, the highlight moves to it, and an open tag panel is closed.
     */
    private class OnTagViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            selectedTagPosition = (Integer) v.getTag();
            loadDialogDao.show();
            startGetVideoData(true);
            notifyTagListChanged();
            if (show_video_sv_tag.getVisibility() == View.VISIBLE) {
                changeButtonMoreTagStatus();
            }
        }
    }

    /**
     * A downward pull reloads from the first page for the current tag.
     */
    private class OnDownPullRefreshListener implements PullToRefreshBase.OnRefreshListener {
        @Override
        public void onRefresh() {
            showVideoModelList.clear();
            startGetVideoData(true);
        }
    }

    /**
     * An upward pull loads the next page, which endGetVideoData appends.
     */
    private class OnUpPullRefreshListener implements PullToRefreshBase.OnRefreshListener {
        @Override
        public void onRefresh() {
            startGetVideoData(false);
        }
    }

    /**
     * Opens the clicked video's page in NormalWebViewActivity. It passes the title and URL,
     * orientation value 1, the no-title-bottom flag and the analytics page key. Position i indexes
     * showVideoModelList, the list the adapter shows.
     */
    private class OnVideoItemClickListener implements AdapterView.OnItemClickListener {

        private Intent intent;

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            intent = new Intent(context, NormalWebViewActivity.class);
            intent.putExtra(NormalWebViewActivity.INTENT_KEY_TITLE, showVideoModelList.get(i).getTitle());
            intent.putExtra(NormalWebViewActivity.INTENT_KEY_URL, showVideoModelList.get(i).getShowURL());

            intent.putExtra(NormalWebViewActivity.INTENT_KEY_SCREEN_ORIENTATION, 1);
            intent.putExtra(NormalWebViewActivity.INTENT_KEY_NO_TITLE_BOTTOM, true);

            intent.putExtra(NormalWebViewActivity.UMengPageAnalyticsIntentKey, UMengPageAnalyticsConfig.app_tvVideo_show_page);

            startActivity(intent);
        }
    }

    /**
     * Parses a video page response and sends every outcome to endGetVideoData; only a non-null
     * model with rescode 0 counts as success.
     */
    private class ShowVideoResponseHandler extends BaseJsonHttpResponseHandler<ShowVideoResponseModel> {

        String errorMsg = null;

        @Override
        public void onFailure(int i, Header[] headers, Throwable throwable, String s, ShowVideoResponseModel showVideoResponseModel) {
            if (throwable != null) {
                errorMsg = throwable.getMessage();
            }
            endGetVideoData(false, null, errorMsg);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s, ShowVideoResponseModel showVideoResponseModel) {
            if (showVideoResponseModel != null && showVideoResponseModel.getRescode() == 0) {
                endGetVideoData(true, showVideoResponseModel.getShowVideoModelList(), null);
            } else {
                endGetVideoData(false, null, null);
            }
        }

        /**
         * Jackson reads the first JSON value in the body as a ShowVideoResponseModel, and the
         * library passes that result on to onSuccess or onFailure.
         */
        @Override
        protected ShowVideoResponseModel parseResponse(String s, boolean b) throws Throwable {
            return new ObjectMapper().readValues(new JsonFactory().createParser(s), ShowVideoResponseModel.class).next();
        }
    }

    /**
     * A tag map response succeeds only with rescode 0 and a non-empty tag map; anything else
     * reaches endGetVideoTag as a failure.
     */
    private class ShowVideoTagResponseHandler extends BaseJsonHttpResponseHandler<ShowVideoTagResponseModel> {

        String errorMsg = null;

        @Override
        public void onFailure(int i, Header[] headers, Throwable throwable, String s, ShowVideoTagResponseModel showVideoTagResponseModel) {
            if (throwable != null) {
                errorMsg = throwable.getMessage();
            }
            endGetVideoTag(false, null, errorMsg);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s, ShowVideoTagResponseModel showVideoTagResponseModel) {
            if (showVideoTagResponseModel.getRescode() == 0 && showVideoTagResponseModel.getTag() != null && showVideoTagResponseModel.getTag().size() > 0) {
                endGetVideoTag(true, showVideoTagResponseModel, null);
            } else {
                endGetVideoTag(false, null, null);
            }
        }

        @Override
        protected ShowVideoTagResponseModel parseResponse(String s, boolean b) throws Throwable {
            return new ObjectMapper().readValues(new JsonFactory().createParser(s), ShowVideoTagResponseModel.class).next();
        }
    }

    /**
     * A version response succeeds only with rescode 0 and a non-empty time. Anything else reaches
     * endGetVideoTagVersionTime as a failure, which then fetches the full tag list.
     */
    private class ShowVideoTagVersionTimeResponseHandler extends BaseJsonHttpResponseHandler<ShowVideoTagResponseModel> {

        String errorMsg = null;

        @Override
        public void onFailure(int i, Header[] headers, Throwable throwable, String s, ShowVideoTagResponseModel showVideoTagResponseModel) {
            if (throwable != null) {
                errorMsg = throwable.getMessage();
            }
            endGetVideoTagVersionTime(false, null, errorMsg);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s, ShowVideoTagResponseModel showVideoTagResponseModel) {
            if (showVideoTagResponseModel.getRescode() == 0 && !TextUtils.isEmpty(showVideoTagResponseModel.getTime())) {
                endGetVideoTagVersionTime(true, showVideoTagResponseModel, null);
            } else {
                endGetVideoTagVersionTime(false, null, null);
            }
        }

        @Override
        protected ShowVideoTagResponseModel parseResponse(String s, boolean b) throws Throwable {
            return new ObjectMapper().readValues(new JsonFactory().createParser(s), ShowVideoTagResponseModel.class).next();
        }
    }

    /**
     * Closes an open tag panel as soon as the grid's scroll state changes or the grid scrolls.
     */
    private class OnVideoListScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (show_video_sv_tag.getVisibility() == View.VISIBLE) {
                changeButtonMoreTagStatus();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (show_video_sv_tag.getVisibility() == View.VISIBLE) {
                changeButtonMoreTagStatus();
            }
        }
    }

    /**
     * Returns true when at least one activity matches the intent under MATCH_DEFAULT_ONLY, meaning
     * it would take the intent as a plain startActivity call.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /////////////////////////////////////////////////////////////////////////
    /////////////////////////////// 绑定 end ////////////////////////////////
    /////////////////////////////////////////////////////////////////////////

    @Override
    protected void onPause() {
        // onPageEnd here pairs with onPageStart in onResume, so Umeng counts the time spent on
        // this page.
        super.onPause();
        MobclickAgent.onPageEnd(UMengPageAnalyticsConfig.app_tvVideo_page);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UMengPageAnalyticsConfig.app_tvVideo_page);
        MobclickAgent.onResume(this);
    }
}
