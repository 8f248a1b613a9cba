/*
 * Shows a screen whose tab state 0 shows a WebView on a fixed page and state 1 hides it, beside a
 * grid of videos filtered by tags. On start a chain of requests runs. First the server's tag
 * version time is fetched and compared with the stored one. The full tag list is fetched only when
 * that time differs or the check fails, and tags are kept in default SharedPreferences as
 * separator-joined strings. showTagList then builds the tag views and loads page one, and later
 * pages come from tag clicks and pull-down or pull-up, all ending in endGetVideoData. Request
 * handles held in fields let each start method refuse or cancel a running request, and onDestroy
 * cancels any still unfinished.
 */
package com.talbenex.poetry.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.talbenex.poetry.R;
import com.talbenex.poetry.config.DefaultSharedPreferenceConfig;
import com.talbenex.poetry.config.HttpRequestConfig;
import com.talbenex.poetry.model.ShowVideoResponseModel;
import com.talbenex.poetry.model.ShowVideoTagResponseModel;
import com.talbenex.poetry.util.LinearLineWrapLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * All screen state lives in fields: the three request handles guard the requests, and the tag
 * lists plus selectedTagPosition decide which tag filter goes out with each page request.
 */
public class LookActivity2 extends Activity {
	private Context context;
	private String log_tag = "show_video";
	private View titleLeftView;
	/**
	 * Page loaded into the WebView at start; onPageStarted compares each starting URL with this
	 * exact string to decide whether the button and the negative margin apply.
	 */
	private String weiboUrl = "http://m.weibo.cn/page/tpl?containerid=1005052423907245_-_WEIBO_SECOND_PROFILE_WEIBO&itemid=&title=%E5%85%A8%E9%83%A8%E5%BE%AE%E5%8D%9A";
	private OnViewClickListener onViewClickListener = new OnViewClickListener();
	private OnTagViewClickListener onTagViewClickListener = new OnTagViewClickListener();
	private OnDownPullRefreshListener onDownPullRefreshListener = new OnDownPullRefreshListener();
	private OnUpPullRefreshListener onUpPullRefreshListener = new OnUpPullRefreshListener();
	private OnVideoListScrollListener onVideoListScrollListener = new OnVideoListScrollListener();

	//数据
	private RequestParams requestParams;
	/**
	 * Page index of the last video request: it starts at the configured default, is reset by
	 * refreshes and raised by one on each load-more. endGetVideoData lowers it again when a page
	 * fails or comes back empty, never below zero.
	 */
	private int pageNum = HttpRequestConfig.ShowVideo.valueDefaultPage;
	/**
	 * Rows shown in the grid; this is the list the adapter is built with, and it only grows by
	 * appending whole pages or empties on refresh.
	 */
	private List<ShowVideoResponseModel.ShowVideoModel> showVideoModelList = new ArrayList<ShowVideoResponseModel.ShowVideoModel>();
	
	//网络请求相关
	private AsyncHttpClient asyncHttpClient = HttpRequestConfig.getAsyncHttpClient();
	/**
	 * Each handle is non-null while its request may still run; start methods check or cancel it,
	 * and onDestroy cancels any unfinished one.
	 */
	private RequestHandle requestShowVideoHandle;
	private RequestHandle requestShowVideoTagHandle;
	private RequestHandle requestShowVideoTagVersionTimeHandle;
	//获取视频列表
	private ShowVideoResponseHandler showVideoResponseHandler = new ShowVideoResponseHandler();
	private ShowVideoTagResponseHandler showVideoTagResponseHandler = new ShowVideoTagResponseHandler();
	private ShowVideoTagVersionTimeResponseHandler showVideoTagVersionTimeResponseHandler = new ShowVideoTagVersionTimeResponseHandler();
	
	//界面
	private TextView show_video_tv_tag_0,show_video_tv_tag_1,show_video_tv_tag_2,tv_title_dongtai,tv_title_shipin;
	private Button show_video_activity_bt_0;
 
	private View show_video_tag_more;
	private TextView show_video_tag_more_tv;
	private ImageView show_video_tag_more_iv;
	private ScrollView show_video_sv_tag;
	private LinearLineWrapLayout show_video_fl_tag;
	private ShowVideoGridViewAdapter showVideoGridViewAdapter;
	private OnVideoItemClickListener onVideoItemClickListener = new OnVideoItemClickListener();
	private PullToRefreshGridView videoRefreshGridView;
	private GridView videoGridView;
	private WebView activity_webview_normal_wv;
	//数据
	private List<String> tagIDList = new ArrayList<String>();
	private List<String> tagNameList = new ArrayList<String>();
	private List<TextView> tagTextViewList = new ArrayList<TextView>();
	/**
	 * Index into the three lists above of the tag sent with each video request; it is set only
	 * from a clicked tag view's Integer tag.
	 */
	private int selectedTagPosition = 0;
	//当前标签 dongtai 0 shipin 1
	private int tv_title_status = 0;
	
	/**
	 * Dialog shown while the tag chain or a tag's first page loads; only endGetVideoData hides it.
	 */
	private LoadDialogDao loadDialogDao;
	private SharedPreferences defaultSharedPreferences; 
	/**
	 * One editor is shared by all three setters, each committing at once.
	 */
	private SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.show_video_activity_layout);
		super.onCreate(savedInstanceState);
		context = this;
		// initView must run first, because initData, the listeners and the request chain all use
		// the views it finds.
		initView();
		initData();
		setOnClickListener();
		// Starts the request chain that ends by filling the grid.
		runSomething();
	}

	private void initView() {
		titleLeftView = findViewById(R.id.ll_back);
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
		// The grid inside the pull-to-refresh wrapper: the adapter and item clicks go on this
		// inner view, while the refresh listeners go on the wrapper.
		videoGridView = videoRefreshGridView.getRefreshableView();
		activity_webview_normal_wv = (WebView) findViewById(R.id.activity_webview_normal_wv);
	}

	private void initData() {
		// With tv_title_status still 0 this selects the first tab and reloads the WebView before
		// any URL is set; the page itself comes from loadUrl at the end of initWebViewDateData.
		updateTitleStatus();
		loadDialogDao = new LoadDialogDao(LookActivity2.this, "正在请求数据...");
		showVideoGridViewAdapter = new ShowVideoGridViewAdapter(context, showVideoModelList);
		videoGridView.setAdapter(showVideoGridViewAdapter);
		videoGridView.setOnItemClickListener(onVideoItemClickListener);
		// The preferences must be ready before any tag getter or setter runs, and the request
		// chain started later in onCreate uses them.
		defaultSharedPreferences = DefaultSharedPreferenceConfig.getDefaultSharedPreferences(getApplicationContext());
		editor = defaultSharedPreferences.edit();
		initWebViewDateData();
	}

	private void setOnClickListener() {
		show_video_activity_bt_0.setOnClickListener(onViewClickListener);
		titleLeftView.setOnClickListener(onViewClickListener);
		tv_title_dongtai.setOnClickListener(onViewClickListener);
		tv_title_shipin.setOnClickListener(onViewClickListener);
		show_video_tv_tag_1.setOnClickListener(onViewClickListener);
		show_video_tv_tag_2.setOnClickListener(onViewClickListener);
		show_video_tag_more.setOnClickListener(onViewClickListener);
		show_video_tv_tag_0.setOnClickListener(onViewClickListener);
		
		// Pulling down reloads page one; pulling up asks for the next page.
		videoRefreshGridView.setOnDownPullRefreshListener(onDownPullRefreshListener);
		videoRefreshGridView.setOnUpPullRefreshListener(onUpPullRefreshListener);

	}

	private void runSomething() {
		startGetVideoTagVersionTime();
	}
	
	/**
	 * Builds and sends one page request: a refresh empties the list and resets the page number,
	 * while a load-more raises it first. Example: with default page d, two pulls up send d+1 and
	 * d+2; if d+2 returns no rows, endGetVideoData lowers pageNum to d+1, so the next pull asks
	 * for d+2 again.
	 */
	private void startGetVideoData(boolean isRefresh){
		if (isRefresh) {
			showVideoModelList.clear();
			pageNum = HttpRequestConfig.ShowVideo.valueDefaultPage;
		} else {
			pageNum += 1;
		}
		// Cancels the previous page request so only one handle is kept and the newer request
		// replaces the older one.
		if (requestShowVideoHandle != null) {
			requestShowVideoHandle.cancel(true);
			requestShowVideoHandle = null;
		}
		// A new RequestParams for each request; the shared field is read again only by the log
		// line below.
		requestParams = new RequestParams();
		requestParams.add(HttpRequestConfig.ShowVideo.paramSessionid, "1");
		requestParams.add(HttpRequestConfig.ShowVideo.paramType, HttpRequestConfig.ShowVideo.valueType.type1);
		requestParams.add(HttpRequestConfig.ShowVideo.paramPage, pageNum + "");
		// The tag filter is sent only once tag views exist, using the id at selectedTagPosition;
		// before that the request carries no tag.
		if (tagTextViewList.size() > 0) {
			requestParams.add(HttpRequestConfig.ShowVideo.paramTag, tagIDList.get(selectedTagPosition));
		}
		requestShowVideoHandle = asyncHttpClient.get(HttpPath.getInterfaceUrl(HttpPath.SHOW), requestParams, showVideoResponseHandler); 
		Log.i(log_tag, "startGetVideoData "+HttpPath.getInterfaceUrl(HttpPath.SHOW)+" "+requestParams.toString());
	}
	
	
	/**
	 * Single exit for every page response. It appends rows on success and rolls pageNum back on
	 * failure or an empty page. It then always refreshes the grid, clears the handle, stops the
	 * pull indicator and hides the dialog if it is showing.
	 */
	private void endGetVideoData(boolean isSuccess, List<ShowVideoResponseModel.ShowVideoModel> showVideoModelList, String errorStr){
		if (isSuccess) {
			if (showVideoModelList != null && showVideoModelList.size() > 0) {
				// The parameter shadows the field, so this.showVideoModelList is the grid's list.
				this.showVideoModelList.addAll(showVideoModelList);
			} else {
				// 如果没数据就减一
				if (pageNum > 0)
					pageNum -= 1;
			}
		} else {
			// 异常后页数减一
			if (pageNum > 0)
				pageNum -= 1;
			// ShowVideoResponseHandler passes null when rescode is not 0, so the default text is
			// shown in that case.
			String s = TextUtils.isEmpty(errorStr) ? "获取失败" : errorStr;
			Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
		}
		showVideoGridViewAdapter.notifyDataSetChanged();
		// Cleared here so the cancel step in startGetVideoData finds nothing after a completed
		// request.
		requestShowVideoHandle = null;
		videoRefreshGridView.onRefreshComplete();
		if (loadDialogDao != null && loadDialogDao.load.isShowing()) {
			loadDialogDao.hide();
		}
	}

	
	/**
	 * First step of the tag chain: it asks the tag endpoint, with the time1 value, for the
	 * server's tag version time. A second call while one is running only shows a toast. The dialog
	 * shown here stays up until endGetVideoData hides it.
	 */
	private void startGetVideoTagVersionTime(){
		if (requestShowVideoTagVersionTimeHandle != null && !requestShowVideoTagVersionTimeHandle.isFinished()) {
			Log.i(log_tag, "startGetVideoTagVersionTime has start");
			Toast.makeText(context, "正在执行中", Toast.LENGTH_SHORT).show();
		} else {
			loadDialogDao.show();
			requestParams = new RequestParams();
			requestParams.add(HttpRequestConfig.ShowVideoTag.paramTime, HttpRequestConfig.ShowVideoTag.valueTime.time1);
			requestShowVideoTagVersionTimeHandle = asyncHttpClient.get(HttpPath.getInterfaceUrl(HttpPath.SHOW_TAG), requestParams, showVideoTagVersionTimeResponseHandler);
			Log.i(log_tag, "startGetVideoTagVersionTime "+HttpPath.getInterfaceUrl(HttpPath.SHOW_TAG)+" "+requestParams.toString());
		}
	}
	
	/**
	 * isSuccess is true only when the handler saw rescode 0 and a non-empty time; on failure the
	 * stored time is left as it was and the fetch branch runs.
	 */
	private void endGetVideoTagVersionTime(boolean isSuccess,
			ShowVideoTagResponseModel showVideoTagResponseModel, String errorStr){
		Log.i(log_tag, "startGetVideoTagVersionTime "+isSuccess);
		// The compareTo only feeds the log.
		if (showVideoTagResponseModel != null && !TextUtils.isEmpty(showVideoTagResponseModel.getTime())) {
			Log.i(log_tag, "startGetVideoTagVersionTime local time old? " + (showVideoTagResponseModel.getTime().compareTo(getTagVersionTime()) > 0));
		}
		// The server time is compared with the stored one before it is stored: the same time shows
		// the stored tags; a new one is stored and the full tag list fetched, as is the list after
		// a failure. A null model reaches here only with isSuccess false, so the short-circuit
		// keeps getTime() from being called on null.
		if (isSuccess && (TextUtils.isEmpty(showVideoTagResponseModel.getTime()) || (showVideoTagResponseModel.getTime().equals(getTagVersionTime())))) {
			showTagList();
		} else {
			if (isSuccess) {
				// Stored before the tag list arrives; if that fetch then fails, endGetVideoTag
				// empties it again.
				setTagVersionTime(showVideoTagResponseModel.getTime());
			}
			startGetVideoTag();
		} 
	}
	
	
	
	
	
	/**
	 * Requests the full tag list with the time0 value; like the version request, it refuses to
	 * start while its own request is unfinished.
	 */
	private void startGetVideoTag(){
		if (requestShowVideoTagHandle != null && !requestShowVideoTagHandle.isFinished()) {
			Log.i(log_tag, "startGetVideoTag has start");
			Toast.makeText(context, "正在执行中", Toast.LENGTH_SHORT).show();
		} else {
			requestParams = new RequestParams();
			requestParams.add(HttpRequestConfig.ShowVideoTag.paramTime, HttpRequestConfig.ShowVideoTag.valueTime.time0);
			requestShowVideoTagHandle  = asyncHttpClient.get(HttpPath.getInterfaceUrl(HttpPath.SHOW_TAG), requestParams, showVideoTagResponseHandler);
			Log.i(log_tag, "startGetVideoTag "+HttpPath.getInterfaceUrl(HttpPath.SHOW_TAG)+" "+requestParams.toString());
		}
	}
 
	/**
	 * On success it turns the id-to-name map into the two parallel lists, stores them and lets
	 * showTagList read them back; on both branches showTagList then loads page one.
	 */
	private void endGetVideoTag(boolean isSuccess,
			ShowVideoTagResponseModel showVideoTagResponseModel, String errorStr){
		Log.i(log_tag, "endGetVideoTag "+isSuccess);
		if (showVideoTagResponseModel != null && showVideoTagResponseModel.getTag()!=null) {
			Log.i(log_tag, "endGetVideoTag tag num "+showVideoTagResponseModel.getTag().size());
		}
		// Cleared before the success test; showTagList clears them again and reloads from
		// preferences, so the stored lists are what the screen shows.
		tagIDList.clear();
		tagNameList.clear();
		if (isSuccess ) { 
			Iterator<Map.Entry<String, String>> it = showVideoTagResponseModel.getTag().entrySet().iterator();
			Map.Entry<String, String> pairs;
			while (it.hasNext()) {
				pairs = it.next();
				// An entry with an empty id or name is dropped from both lists together, keeping
				// indexes aligned. Example: entries a→x, b→empty, c→z in the map's iteration order
				// give ids [a, c] and names [x, z].
				if (!TextUtils.isEmpty(pairs.getKey()) && !TextUtils.isEmpty(pairs.getValue())) {
					tagIDList.add(pairs.getKey());
					tagNameList.add(pairs.getValue());
				}
			}
			setTagIDList(tagIDList);
			setTagNameList(tagNameList);
			showTagList();
		} else {
			// The stored tags and their videos are shown; the time stored before this request is
			// cleared, so the next start asks for the tag list again.
			setTagVersionTime("");
			showTagList();
		}
		
	}
	
	/**
	 * Rebuilds the tag views from the stored lists: the first three tags reuse the fixed
	 * TextViews, and each later tag is inflated and added to the wrap layout. Each view gets its
	 * index as tag and the tag click listener, so a click maps back to the same index in
	 * tagIDList. With no stored tags no view is filled, and the page request goes out without a
	 * tag.
	 */
	private void showTagList(){
		Log.i(log_tag, "showTagList ");
		tagIDList.clear();
		tagNameList.clear();
		tagTextViewList.clear();
		if (getTagIDList() != null && getTagIDList().size() > 0) {
			tagIDList.addAll(getTagIDList());
			tagNameList.addAll(getTagNameList());
		}
		for (int i = 0; i < tagIDList.size(); i++) {
			TextView tv = null;
			if (i == 0) {
				tv = show_video_tv_tag_0;
			} else if (i == 1) {
				tv = show_video_tv_tag_1;
			} else if (i == 2) {
				tv = show_video_tv_tag_2;
			} else {
				tv = (TextView) View.inflate(context, R.layout.show_video_tag_item_layout, null);
				show_video_fl_tag.addView(tv);
			}
			tv.setText(tagNameList.get(i));
			// The Integer index that OnTagViewClickListener reads back into selectedTagPosition.
			tv.setTag(i);
			tagTextViewList.add(tv);
			tv.setOnClickListener(onTagViewClickListener);
		}
		
		//刷新标签颜色
		notifyTagListChanged();
		//下拉并刷新
		videoRefreshGridView.setRefreshing(true);
		loadDialogDao.show();
		// Both tag responses end here, so page one loads with the tag at selectedTagPosition.
		startGetVideoData(true);
	}
	
	/**
	 * Paints every tag view gray, then the one at selectedTagPosition dark red; when views exist,
	 * that index must be below their count.
	 */
	private void notifyTagListChanged(){
		for (TextView tv : tagTextViewList) {
			tv.setTextColor(getResources().getColor(R.color.gray_to_black_2));
		}
		if (tagTextViewList.size() > 0 ) {
			tagTextViewList.get(selectedTagPosition).setTextColor(getResources().getColor(R.color.common_dark_red_0));
		}
	}
	
	/**
	 * Toggles the scrolling panel of extra tags and flips the more button's text and arrow to
	 * match; tag clicks call it only to close an open panel.
	 */
	private void changeButtonMoreTagStatus() {
		if (show_video_sv_tag.getVisibility() == View.VISIBLE) {
			show_video_sv_tag.setVisibility(View.GONE);
			show_video_tag_more_tv.setText("更多");
			show_video_tag_more_iv.setImageResource(R.drawable.icon_arrow_down);
		} else {
			show_video_sv_tag.setVisibility(View.VISIBLE);
			show_video_tag_more_tv.setText("收起");
			show_video_tag_more_iv.setImageResource(R.drawable.icon_arrow_up);

		}
	}
	
	/**
	 * Reads the ids stored by setTagIDList and splits them on the separator, which String.split
	 * treats as a regular expression, dropping trailing empty items. A missing or empty value
	 * gives an empty list, never null. Example: stored aSb with separator S gives [a, b].
	 */
	public List<String> getTagIDList(){
		String tempStr = defaultSharedPreferences.getString(DefaultSharedPreferenceConfig.SHOW_VIDEO_TAG_IDS_KEY, "");
		List<String> tagIDList = null;
		if (TextUtils.isEmpty(tempStr)) {
			tagIDList = new ArrayList<String>();
		} else {
			tagIDList = new ArrayList<String>();
			String[] tempArray = tempStr.split(DefaultSharedPreferenceConfig.SHOW_VIDEO_TAG_NAME_SPLIT);
			for (String tempStr0 : tempArray) {
				tagIDList.add(tempStr0);
			}
		}
		return tagIDList;
	}
	
	/**
	 * Joins the ids with the separator between items and none at the end, then commits. Example:
	 * [a, b, c] becomes aSbSc, which getTagIDList splits back into three ids.
	 */
	public void setTagIDList(List<String> tagIDList){
		StringBuilder tempSB = new StringBuilder();
		for (int i = 0; i < tagIDList.size(); i++) {
			if (i == tagIDList.size() - 1) {
				tempSB.append(tagIDList.get(i));
			} else {
				tempSB.append(tagIDList.get(i)).append(DefaultSharedPreferenceConfig.SHOW_VIDEO_TAG_NAME_SPLIT);
			}
		}
		editor.putString(DefaultSharedPreferenceConfig.SHOW_VIDEO_TAG_IDS_KEY, tempSB.toString());
		editor.commit();
	}
	
	/**
	 * Same format as the ids under its own key; showTagList indexes this list with the id list's
	 * positions, so both must keep the same length and order.
	 */
	public List<String> getTagNameList(){
		String tempStr = defaultSharedPreferences.getString(DefaultSharedPreferenceConfig.SHOW_VIDEO_TAG_NAMES_KEY, "");
		List<String> tagNameList = null;
		if (TextUtils.isEmpty(tempStr)) {
			tagNameList = new ArrayList<String>();
		} else {
			tagNameList = new ArrayList<String>();
			String[] tempArray = tempStr.split(DefaultSharedPreferenceConfig.SHOW_VIDEO_TAG_NAME_SPLIT);
			for (String tempStr0 : tempArray) {
				tagNameList.add(tempStr0);
			}
		}
		return tagNameList;
	}
	
	/**
	 * Written right after setTagIDList in endGetVideoTag so the two stored lists stay in step.
	 */
	public void setTagNameList(List<String> tagNameList){
		StringBuilder tempSB = new StringBuilder();
		for (int i = 0; i < tagNameList.size(); i++) {
			if (i == tagNameList.size() - 1) {
				tempSB.append(tagNameList.get(i));
			} else {
				tempSB.append(tagNameList.get(i)).append(DefaultSharedPreferenceConfig.SHOW_VIDEO_TAG_NAME_SPLIT);
			}
		}
		editor.putString(DefaultSharedPreferenceConfig.SHOW_VIDEO_TAG_NAMES_KEY, tempSB.toString());
		editor.commit();
	}
	/**
	 * Gives the empty string when nothing is stored, which never equals a non-empty server time,
	 * so a first start goes on to fetch the tag list.
	 */
	private String getTagVersionTime(){
		String tagVersionTime = defaultSharedPreferences.getString(DefaultSharedPreferenceConfig.SHOW_VIDEO_TAG_VERSION_TIME, "");
		 return tagVersionTime;
	}
	/**
	 * commit writes synchronously, so the value is stored before the next request chain reads it.
	 */
	private void setTagVersionTime(String tagVersionTime){
		editor.putString(DefaultSharedPreferenceConfig.SHOW_VIDEO_TAG_VERSION_TIME, tagVersionTime);
		editor.commit(); 
	}
	//更新标题
	private void updateTitleStatus() {
		// State 0 highlights the first tab, shows the WebView's parent and reloads the page; state
		// 1 highlights the second tab and hides the WebView's parent.
		if (tv_title_status == 0) {
			tv_title_dongtai.setBackgroundResource(R.drawable.shaper_rectangle_white_inside_white_side_left_oval);
			tv_title_dongtai.setTextColor(getResources().getColor(R.color.common_dark_red_0));
			tv_title_shipin.setBackgroundResource(R.drawable.shaper_rectangle_tra_inside_white_side_right_oval);
			tv_title_shipin.setTextColor(getResources().getColor(R.color.beige_0));
				((View)activity_webview_normal_wv.getParent()).setVisibility(View.VISIBLE);
				activity_webview_normal_wv.reload();
		} else {
			tv_title_shipin.setBackgroundResource(R.drawable.shaper_rectangle_white_inside_white_side_right_oval);
			tv_title_shipin.setTextColor(getResources().getColor(R.color.common_dark_red_0));
			tv_title_dongtai.setBackgroundResource(R.drawable.shaper_rectangle_tra_inside_white_side_left_oval);
			tv_title_dongtai.setTextColor(getResources().getColor(R.color.beige_0));
			((View)activity_webview_normal_wv.getParent()).setVisibility(View.GONE);
		}
	}
	
	//监听
	/** 最顶层view的点击监听事件 */
	private class OnViewClickListener implements View.OnClickListener {
		/**
		 * Reused across clicks; only the button case sets it.
		 */
		Intent intent;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Tries the app link first; when no installed activity can handle it, it opens the
			// in-app web page instead.
			case R.id.show_video_activity_bt_0:
				Uri uri;
				  intent = new Intent(Intent.ACTION_VIEW);
                  uri = Uri.parse("sinaweibo://pageinfo?pageid=100808757b01b724eb0d47b9b70d3407fd0cab");
                  intent.setData(uri);
                  //判断客户端是否安装了微博
                  if(!isIntentAvailable(context, intent)){
                       // The fallback replaces the intent entirely, so the one started below is
                       // the web page activity.
                       intent = new Intent(context, NormalWebViewActivity.class);
                      intent.putExtra(NormalWebViewActivity.INTENT_KEY_TITLE, "中华好诗词");
                      intent.putExtra(NormalWebViewActivity.INTENT_KEY_URL, "http://m.weibo.cn/k/%E4%B8%AD%E5%8D%8E%E5%A5%BD%E8%AF%97%E8%AF%8D?from=feed");
                  }
                  startActivity(intent);
				break;
			case R.id.ll_back:
				finish();
				break;
			case R.id.tv_title_dongtai:
				// Switching tabs only changes tv_title_status and lets updateTitleStatus redraw
				// both titles.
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
			default:
				break;
			}
		}
	}
	
	/**
	 * Opens the clicked row's show URL in NormalWebViewActivity, using position as an index into
	 * showVideoModelList, the list the adapter was built with.
	 */
	private class OnVideoItemClickListener implements AdapterView.OnItemClickListener{
		private Intent intent ;
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			intent = new Intent(context, NormalWebViewActivity.class);
			intent.putExtra(NormalWebViewActivity.INTENT_KEY_URL, showVideoModelList.get(position).getShowURL());
			startActivity(intent);
		}
	}
	
	private class OnTagViewClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Only views filled by showTagList get this listener, and each carries its Integer
			// index as tag.
			selectedTagPosition = (Integer) v.getTag();
			loadDialogDao.show();
			// Loads page one for the new tag; the grid list is emptied inside startGetVideoData.
			startGetVideoData(true);
			notifyTagListChanged();
			// Closes the extra-tag panel after a pick from it.
			if (show_video_sv_tag.getVisibility() == View.VISIBLE) {
				changeButtonMoreTagStatus();
			}
		}
		
	}
	//下拉
	private class OnDownPullRefreshListener implements PullToRefreshBase.OnRefreshListener {

		@Override
		public void onRefresh() {
			showVideoModelList.clear();
			startGetVideoData(true);
		}

	}

	//上拉
	private class OnUpPullRefreshListener implements PullToRefreshBase.OnRefreshListener {

		@Override
		public void onRefresh() {
			// Next page for the current tag; its rows are appended to the grid.
			startGetVideoData(false);
		}
		
	}

	//滑动监听
	private class OnVideoListScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (show_video_sv_tag.getVisibility() == View.VISIBLE) {
				changeButtonMoreTagStatus();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (show_video_sv_tag.getVisibility() == View.VISIBLE) {
				changeButtonMoreTagStatus();
			}
		}
		
	}

	/**
	 * Turns each page response into one endGetVideoData call: rescode 0 with a model is success,
	 * and anything else is a failure.
	 */
	private class ShowVideoResponseHandler extends BaseJsonHttpResponseHandler<ShowVideoResponseModel>{
		String errorMsg = null;
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, String responseString,
				ShowVideoResponseModel errorResponse) {
			if (throwable != null) {
				errorMsg = throwable.getMessage();
			}
			endGetVideoData(false, null, errorMsg);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String rawResponse, ShowVideoResponseModel response) {
			// A null or empty row list still counts as success here; endGetVideoData then rolls
			// pageNum back.
			if (response != null && response.getRescode() == 0) {
				endGetVideoData(true, response.getShowVideoModelList(), null);
			} else {
				endGetVideoData(false, null, null);
			}
		}

		@Override
		protected ShowVideoResponseModel parseResponse(String responseString, boolean isFailure)
				throws Throwable {
			// Reads the first JSON value of the body with Jackson; isFailure is not used, so error
			// bodies are parsed the same way.
			return new ObjectMapper().readValues( new JsonFactory().createParser(responseString), ShowVideoResponseModel.class).next();
		}
		
	}
	
	/**
	 * Accepts the tag list only with rescode 0 and at least one entry; an empty map is passed on
	 * as a failure, so the stored tags are shown.
	 */
	private class ShowVideoTagResponseHandler extends BaseJsonHttpResponseHandler<ShowVideoTagResponseModel>{
		String errorMsg = null;
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, String responseString,
				ShowVideoTagResponseModel errorResponse) {
			if (throwable != null) {
				errorMsg = throwable.getMessage();
			}
			endGetVideoTag(false, null, errorMsg);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String rawResponse, ShowVideoTagResponseModel response) {
			if (response.getRescode() == 0 && response.getTag()!= null && response.getTag().size() > 0) {
				endGetVideoTag(true, response, null);
			} else {
				endGetVideoTag(false, null, null);
			}
		}

		@Override
		protected ShowVideoTagResponseModel parseResponse(String responseString, boolean isFailure)
				throws Throwable {
			return new ObjectMapper().readValues( new JsonFactory().createParser(responseString), ShowVideoTagResponseModel.class).next();
		}
		
	}
	/**
	 * Same parsing as the tag list handler, but success needs only rescode 0 and a non-empty time,
	 * because this request is read for its time alone.
	 */
	private class ShowVideoTagVersionTimeResponseHandler extends BaseJsonHttpResponseHandler<ShowVideoTagResponseModel>{
		String errorMsg = null;
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, String responseString,
				ShowVideoTagResponseModel errorResponse) {
			if (throwable != null) {
				errorMsg = throwable.getMessage();
			}
			endGetVideoTagVersionTime(false, null, errorMsg);
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String rawResponse, ShowVideoTagResponseModel response) {
			if (response.getRescode() == 0 && !TextUtils.isEmpty(response.getTime())) {
				endGetVideoTagVersionTime(true, response, null);
			} else {
				endGetVideoTagVersionTime(false, null, null);
			}
		}

		@Override
		protected ShowVideoTagResponseModel parseResponse(String responseString, boolean isFailure)
				throws Throwable {
			return new ObjectMapper().readValues( new JsonFactory().createParser(responseString), ShowVideoTagResponseModel.class).next();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// Cancels each request still running, allowing interruption, and drops its handle before
		// the Activity is destroyed.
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
		super.onDestroy();
	}
	
	
//////////////////////////////////////////////////数据相关/////////////////////////////////
	
	/** 初始化WebView数据 */
	protected void initWebViewDateData() {

		// 设置处理页面加载、访问等操作的类
		activity_webview_normal_wv.setWebViewClient(thisWebViewClient);
		// 设置辅助Webview处理JavaScript对话框、网站图标、网站标题以及加载进度等
		activity_webview_normal_wv.setWebChromeClient(thisWebChromeClient);

		// 设置支持JavaScript脚本
		activity_webview_normal_wv.getSettings().setJavaScriptEnabled(true);
		// Lets page scripts open windows on their own.
		activity_webview_normal_wv.getSettings()
				.setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置使用缓存的模式。LOAD_NO_CACHE不使用缓存，只从网络获取数据
		activity_webview_normal_wv.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);
		// 设置样式
		activity_webview_normal_wv.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 开启DOM storage API功能
		activity_webview_normal_wv.getSettings().setDomStorageEnabled(true);
		// 设置是否显示水平滚动条
		activity_webview_normal_wv.setHorizontalScrollBarEnabled(true);
		// 设置UserAgent
		final String USER_AGENT_STRING = activity_webview_normal_wv
				.getSettings().getUserAgentString()
				+ " Rong/2.0";
		// The WebView's default user agent with a suffix appended, so pages see the normal
		// identity plus that marker.
		activity_webview_normal_wv.getSettings().setUserAgentString(
				USER_AGENT_STRING);
		// 设置开启或关闭页面控件的缩放
		activity_webview_normal_wv.getSettings().setSupportZoom(true);
		// Loads pages zoomed out to fit the view's width.
		activity_webview_normal_wv.getSettings().setLoadWithOverviewMode(true);

		// The page is loaded once here; later switches to tab state 0 only reload it.
		activity_webview_normal_wv.loadUrl(weiboUrl);

	}

	/**
	 * 设置WebView事件监听器
	 */
	private ThisWebViewClient thisWebViewClient = new ThisWebViewClient();
	private ThisWebChromeClient thisWebChromeClient = new ThisWebChromeClient();

	private class ThisWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Exact string match: the start page shows the button and gets a top margin of -100
			// pixels. Any other page, including a redirect from it, hides the button and resets
			// the margin to zero.
			if(weiboUrl.equals(url)){
				show_video_activity_bt_0.setVisibility(View.VISIBLE);
				((RelativeLayout.LayoutParams)activity_webview_normal_wv.getLayoutParams()).setMargins(0, -100, 0, 0);
			}else{
				show_video_activity_bt_0.setVisibility(View.GONE);
				((RelativeLayout.LayoutParams)activity_webview_normal_wv.getLayoutParams()).setMargins(0, 0, 0, 0);
			}

			super.onPageStarted(view, url, favicon);
		}
	}

	private class ThisWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		}
	}
	
	/**
	 * True when at least one installed activity resolves the intent; the button uses it to choose
	 * between the app link and the web fallback.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
	      final PackageManager packageManager = context.getPackageManager();
	      List<ResolveInfo> list =
	              packageManager.queryIntentActivities(intent,
	              PackageManager.GET_ACTIVITIES);
	      return list.size() > 0;
}
	
}
