/*
 * Shows a pull-to-refresh grid of one team's videos, fetched page by page over HTTP, and opens a
 * tapped video in a landscape web view. onCreate reads the team id and type, builds the views and
 * fires the first request. ShowVideoResponseHandler parses the JSON reply with Jackson and passes
 * the result to endGetVideoData. That method appends items, rolls pageNum back on failure or an
 * empty page, and clears requestShowVideoHandle. While that handle is non-null, no new request
 * starts, so only one page load runs at a time; the grid adapter reads the same list the loads
 * fill.
 */
package com.talbenex.poetry.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shici.model.HttpPath;
import com.example.shici.utils.LoadDialogDao;
import com.example.shici.utils.PullToRefreshBase;
import com.example.shici.utils.PullToRefreshGridView;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.talbenex.poetry.R;
import com.talbenex.poetry.config.HttpRequestConfig;
import com.talbenex.poetry.config.UMengPageAnalyticsConfig;
import com.talbenex.poetry.model.QTXSN_module_TeamVideoList_ResponseModel;
import com.talbenex.poetry.util.NetPicLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class QTXSN_teamShowVideoActivity extends Activity {
		
	private Context context;
	//视图	
	private View titleLeftView,titleRightView;
	private TextView tv_title;
	private LoadDialogDao loadDialogDao;
	
	private PullToRefreshGridView videoRefreshGridView;
	private GridView videoGridView;	
	
	//adapter	
	private ShowVideoGridViewAdapter showVideoGridViewAdapter;
	
	//组件监听器
	private OnViewClickListener onViewClickListener = new OnViewClickListener();
	private OnDownPullRefreshListener onDownPullRefreshListener = new OnDownPullRefreshListener();
	private OnUpPullRefreshListener onUpPullRefreshListener = new OnUpPullRefreshListener();	
	private OnVideoItemClickListener onVideoItemClickListener = new OnVideoItemClickListener();
	
	/**
	 * Page index of the last request sent; a refresh resets it to TeamVideo.firstPageIndex, and
	 * each pull-up raises it before the request goes out.
	 */
	private int pageNum = HttpRequestConfig.ShowVideo.valueDefaultPage;
	
	/**
	 * Shared by the adapter and the item click listener, so a grid position indexes this list
	 * directly.
	 */
	private List<QTXSN_module_TeamVideoList_ResponseModel.TeamVideo> showVideoModelList = new ArrayList<QTXSN_module_TeamVideoList_ResponseModel.TeamVideo>();
	
	private AsyncHttpClient asyncHttpClient = HttpRequestConfig.getAsyncHttpClient();
	/**
	 * Non-null only while a page request is in flight; it works as the single in-flight lock
	 * checked by startGetVideoData and both pull listeners.
	 */
	private RequestHandle requestShowVideoHandle;
	private ShowVideoResponseHandler showVideoResponseHandler = new ShowVideoResponseHandler();
	
	//extra数据键值
	public static final String BUNDLE_KEY_TEAM_ID = "BUNDLE_KEY_TEAM_ID";
	public static final String BUNDLE_KEY_TEAM_TYPE = "BUNDLE_KEY_TEAM_TYPE";
	//团队id与类型
	private String teamId;
	private String teamType;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	setContentView(R.layout.activity_qtxsn_team_video_show_layout);
    	super.onCreate(savedInstanceState);
    	
    	context  = this;
    	PushAgent.getInstance(context).onAppStart();
    	
    	//intent数据
    	if(getIntent()!=null && getIntent().getExtras()!=null){
	    	// Extras are read first, and saved state below overrides them when the activity is
	    	// recreated after a rotation.
	    	teamId = getIntent().getExtras().getString(BUNDLE_KEY_TEAM_ID);
	    	teamType = getIntent().getExtras().getString(BUNDLE_KEY_TEAM_TYPE);	    	
    	}
    	
    	//横竖屏切换时数据恢复  
    	if(savedInstanceState!=null){
	    	teamId = savedInstanceState.getString(BUNDLE_KEY_TEAM_ID);
	    	teamType = savedInstanceState.getString(BUNDLE_KEY_TEAM_TYPE);	    	
    	}
    	
    	// Missing or empty values become "", so the request parameters built later always get a
    	// non-null string.
    	teamId = TextUtils.isEmpty(teamId) ? "" : teamId;
    	teamType = TextUtils.isEmpty(teamType) ? "" : teamType;	   
    	
    	// Order matters: initData needs videoGridView from initView, and the first request needs
    	// the adapter set by initData.
    	initView();
    	initData();
    	setOnClickListener();
    	
    	runSomething();
    }
    
    private void initView(){    	
    	titleLeftView = this.findViewById(R.id.ll_back);
    	titleLeftView.setOnClickListener(onViewClickListener);
    	titleRightView = this.findViewById(R.id.tv_right);
    	titleRightView.setVisibility(View.GONE);
    	tv_title = (TextView) this.findViewById(R.id.tv_title);
    	tv_title.setText("视频花絮");
    	videoRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pullgridview);
    	videoGridView = videoRefreshGridView.getRefreshableView();    	    
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {	   
    	super.onSaveInstanceState(outState);
    	
    	outState.putString(BUNDLE_KEY_TEAM_ID, teamId);
    	outState.putString(BUNDLE_KEY_TEAM_TYPE, teamType);
    }
    
    private void initData(){
    	loadDialogDao = new LoadDialogDao(this, this.getString(R.string.common_is_loading));
    	showVideoGridViewAdapter = new ShowVideoGridViewAdapter();
    	videoGridView.setAdapter(showVideoGridViewAdapter);
    	videoGridView.setOnItemClickListener(onVideoItemClickListener);
    }
    
    private void setOnClickListener(){	  
    	videoRefreshGridView.setOnDownPullRefreshListener(onDownPullRefreshListener);
    	videoRefreshGridView.setOnUpPullRefreshListener(onUpPullRefreshListener);    	
    }
    
    private void runSomething(){
    	startGetVideoData(true);
    }
    
    /**
	 * @param isRefresh 是否从第一页重新加载
	 */
    private void startGetVideoData(boolean isRefresh){  
    	// Returns early while a request is in flight or the activity is closing, so a second pull
    	// during a load is dropped rather than queued.
    	if(isFinishing() || requestShowVideoHandle != null){
    		return;
    	}
    	    	
		// A refresh empties the list, and tells the grid, before the request goes out, so the grid
		// shows nothing until the first page arrives.
		if(isRefresh){			
			showVideoModelList.clear();    		
			showVideoGridViewAdapter.notifyDataSetChanged();
			pageNum = HttpRequestConfig.TeamVideo.firstPageIndex;
		} else {
			// Optimistic advance: from page 2 this sends page 3; if page 3 fails or comes back
			// empty, endGetVideoData puts pageNum back to 2, so the next pull asks for page 3
			// again.
			pageNum++;
		}    	
    	
    	if(requestShowVideoHandle != null){
    		requestShowVideoHandle.cancel(true);
    		requestShowVideoHandle = null;
    	}
    	
    	RequestParams requestParams = new RequestParams();
    	requestParams.add(HttpRequestConfig.TeamVideo.paramTeamId, teamId);
    	requestParams.add(HttpRequestConfig.TeamVideo.paramType, teamType);
    	// The page number goes out as a decimal string built by concatenation.
    	requestParams.add(HttpRequestConfig.TeamVideo.paramPageNum, pageNum + "");    	
    	requestShowVideoHandle = asyncHttpClient.get(
    			HttpPath.getInterfaceUrl(HttpPath.TeamVideo), requestParams, showVideoResponseHandler);    	
    }
    
    /**
     * 数据加载结束，刷新adapter
     */
    private void endGetVideoData(boolean getSuccess,List<QTXSN_module_TeamVideoList_ResponseModel.TeamVideo> addShowVideoModelList,String errorStr){
    	// Skips all UI work when the reply arrives after the activity has started finishing.
    	if(isFinishing()){
    		return;
    	}
    	
    	if(getSuccess){
    		if(addShowVideoModelList!=null && addShowVideoModelList.size()>0){
    			showVideoModelList.addAll(addShowVideoModelList);
    		}else{
    			// An empty page counts as the end of the list; the guard keeps pageNum from
    			// dropping below 0, e.g. a refresh at page 0 that returns nothing stays at 0.
    			if(pageNum>0){
    				pageNum--;
    			}
    		}    		
    	}else{
    		if(pageNum>0){
    			pageNum--;
    		}
    		// A null or empty message, as from a non-zero rescode, falls back to the generic
    		// load-failed string.
    		errorStr = TextUtils.isEmpty(errorStr) ? context.getString(R.string.common_data_load_failed) : errorStr;    		
    		Toast.makeText(context, errorStr, Toast.LENGTH_SHORT).show();
		}    	    	
    	
    	showVideoGridViewAdapter.notifyDataSetChanged();	
    	// Cleared on every path, success or failure, because while it stays set both pull
    	// listeners and startGetVideoData refuse to load again.
    	requestShowVideoHandle = null;
    	// Ends the pull animation whichever direction started the load.
    	videoRefreshGridView.onRefreshComplete();	
    	if(loadDialogDao != null && loadDialogDao.load.isShowing()){
    		loadDialogDao.hide();
    	}
    }
    
	@Override
	protected void onDestroy() {
		// Cancels an unfinished request so its reply does not reach a destroyed activity.
		if(requestShowVideoHandle != null && !requestShowVideoHandle.isFinished()){
			requestShowVideoHandle.cancel(true);
			requestShowVideoHandle = null;
		}
		
		super.onDestroy();
	}	
	
	@Override
	protected void onPause() {	
		super.onPause();
		// Page end and session pause here pair with the page start and resume in onResume, so the
		// analytics page time covers only the visible period.
		MobclickAgent.onPageEnd(UMengPageAnalyticsConfig.app_qtxsn_team_video_list);
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		
		MobclickAgent.onPageStart(UMengPageAnalyticsConfig.app_qtxsn_team_video_list); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
    
    /**
     * 视图点击监听器
     */
    private class OnViewClickListener implements View.OnClickListener{		
    		
		Intent intent;
		@Override
		public void onClick(View v) {	
			switch (v.getId()) {			
			case R.id.ll_back:
				finish();
				break;
			default:
				break;
			}			
		}    	
    }   
    
    /**
     * 视频item点击监听器
     */
    private class OnVideoItemClickListener implements AdapterView.OnItemClickListener {

    	private Intent intent;
    	private QTXSN_module_TeamVideoList_ResponseModel.TeamVideo showVideoTempModel;
    	
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,					
				long id) {			
			// The tapped position indexes showVideoModelList directly; this holds because the
			// adapter maps positions one to one onto the same list.
			showVideoTempModel = showVideoModelList.get(position);
			if(showVideoTempModel != null){
				intent = new Intent(context, NormalWebViewActivity.class);		    	
		    	intent.putExtra(NormalWebViewActivity.INTENT_KEY_TITLE, showVideoModelList.get(position).getVideoName());
		    	intent.putExtra(NormalWebViewActivity.INTENT_KEY_URL, showVideoModelList.get(position).getVideoUrl());
		    	// The web page opens in landscape (any orientation value but 0), with the title and
		    	// bottom bars hidden, and is reported under its own analytics page name.
		    	intent.putExtra(NormalWebViewActivity.INTENT_KEY_SCREEN_ORIENTATION, 1);
		    	intent.putExtra(NormalWebViewActivity.INTENT_KEY_NO_TITLE_BOTTOM, true);
		    	intent.putExtra(NormalWebViewActivity.UMengPageAnalyticsIntentKey, UMengPageAnalyticsConfig.app_tvVideo_show_page);
		    	
		    	startActivity(intent);				
			}			
		}    	
    }
    
    /**
     * 上拉加载下一页监听器
     */
    private class OnUpPullRefreshListener implements PullToRefreshBase.OnRefreshListener{
		@Override
		public void onRefresh() {	
			
			// Pull-up loads the next page only when no request is running; startGetVideoData
			// checks the same condition again.
			if(requestShowVideoHandle == null) {
				startGetVideoData(false);
			}			
		}    	
    }
  //下拉刷新监听器
    private class OnDownPullRefreshListener implements PullToRefreshBase.OnRefreshListener{
		@Override
		public void onRefresh() {
			
			// Pull-down restarts from the first page, which first empties the list.
			if(requestShowVideoHandle == null) {
				startGetVideoData(true);
			}			
		}   	
    }
    
    /**
     * 视频列表网络请求处理类
     */
    private class ShowVideoResponseHandler extends BaseJsonHttpResponseHandler<QTXSN_module_TeamVideoList_ResponseModel>{
    	    	
    	String errorMsg = null;
    	
		public ShowVideoResponseHandler() {
			super();		
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
				QTXSN_module_TeamVideoList_ResponseModel response) {			
			
			if(throwable != null){
    			errorMsg = throwable.getMessage();    			    			    		
    		}
			
			endGetVideoData(false, null, errorMsg);
			throwable.printStackTrace();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonData,
				QTXSN_module_TeamVideoList_ResponseModel response) {
			
			// Only a parsed reply with rescode 0 counts as success; a null reply or any other code
			// takes the failure path with no message, which shows the default toast.
			if(response!=null && response.getRescode()==0){
				endGetVideoData(true , response.getData(), null);
			} else {
				endGetVideoData(false , null , null);
			}
		}	
    	
		
		@Override
		protected QTXSN_module_TeamVideoList_ResponseModel parseResponse(String rawJsonData, boolean isFailure) throws Throwable {					
			
			QTXSN_module_TeamVideoList_ResponseModel response;
			ObjectMapper objectMapper = new ObjectMapper();
			JsonFactory f = new JsonFactory();
			JsonParser jp = f.createParser(rawJsonData);			
			// readValues yields an iterator over the JSON values in the text, and next() takes
			// only the first one as the whole reply; isFailure is not consulted, so error bodies
			// are parsed the same way.
			response = objectMapper.readValues(jp, QTXSN_module_TeamVideoList_ResponseModel.class).next();					
			
			return response;
		}		
    }
    /**
     * 视频列表适配器
     */
    public class ShowVideoGridViewAdapter extends BaseAdapter{
    	
    	/**
    	 * Scratch fields, reassigned on every getView call and never read between calls.
    	 */
    	private QTXSN_module_TeamVideoList_ResponseModel.TeamVideo showVideoTempModel;
    	private Holder holderTemp;
    
    	@Override
    	public int getCount() {    		
    		// Treats a null list as empty so the grid can lay out before any data exists.
    		return showVideoModelList == null ? 0 : showVideoModelList.size();
    	}
    	@Override
    	public Object getItem(int position) {   		
    		return showVideoModelList.get(position);
    	}
    	@Override
    	public long getItemId(int position) {    		
    		return position;
    	}    	
    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		
    		showVideoTempModel = (QTXSN_module_TeamVideoList_ResponseModel.TeamVideo) getItem(position);
    		
        	// Inflates a row only when the grid has no recycled view; the Holder saved in the tag
        	// lets recycled rows skip the findViewById lookups.
        	if(convertView == null){
    			convertView = View.inflate(context, R.layout.grid_item, null);
        		holderTemp = new Holder(); 
        		holderTemp.image = (ImageView) convertView.findViewById(R.id.image);
    			holderTemp.itemText = (TextView) convertView.findViewById(R.id.itemText);
    			holderTemp.itemText2 = (TextView) convertView.findViewById(R.id.itemText2);    			
    			convertView.setTag(holderTemp);
        	}else{
        		holderTemp = (Holder) convertView.getTag();
        	}    	
        	
        	/* 加载图片 */   
        	//选用默认加载图片        	
            NetPicLoadUtil.showPicDefault(context, holderTemp.image, showVideoTempModel.getImgUrl()); 
        	
        	//填充数据
            holderTemp.itemText.setText(showVideoTempModel.getVideoName());    
            // Every bound field is set on each call, so a recycled row never keeps text from the
            // item it showed before.
            holderTemp.itemText2.setText(showVideoTempModel.getContent());
        	    
        	return convertView;
    	}
    	
    	private class Holder{
    		public ImageView image;
    		public TextView itemText;
    		public TextView itemText2;
    	}
     	
    }
}
