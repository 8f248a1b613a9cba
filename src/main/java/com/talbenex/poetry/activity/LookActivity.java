/*
 * Shows a pull-to-refresh grid of items fetched from a server as JSON. Page 0 loads on create and
 * again on pull-down, and later pages are appended when the user scrolls to the end. Each request
 * is run by getDateThread with the shared handler and loading dialog, and the handler branches on
 * the codes 500 to 503 that the calls here pass in. Code 500 fills the first load, 502 the refresh
 * and 503 an appended page, while 501 is shown as a network error. The list field, the page
 * counter and the two remembered scroll values are shared between the handler and the scroll
 * listener. Tapping a cell opens its showURL in NormalWebViewActivity.
 */
package com.talbenex.poetry.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.shici.adapter.GridAdapter;
import com.example.shici.adapter.GridItem;
import com.example.shici.model.HttpModel;
import com.example.shici.net.getDateThread;
import com.example.shici.utils.LoadDialogDao;
import com.example.shici.utils.PullToRefreshBase;
import com.example.shici.utils.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;
import com.talbenex.poetry.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private PullToRefreshGridView RefreshGridView;
	private GridView mGridView;
	/**
	 * Backs both the adapter and onItemClick, so a grid position indexes straight into it; each
	 * handler branch installs a new adapter over it.
	 */
	private List<GridItem> list;
	private GridAdapter adapter;
	HttpModel showhttp = new HttpModel();
	private ImageView imageView1;
	private ProgressDialog dialog;
	private String time;
	/**
	 * Holds the last visible position, and the next field the last child's on-screen y, at the
	 * time a page was last requested. Both must differ before another page is requested, and both
	 * go back to 0 whenever an idle scroll does not trigger a load.
	 */
	private int getLastVisiblePosition;
	private int lastVisiblePositionY;
	LoadDialogDao dial;

	/**
	 * Page number of the most recent scroll-triggered request; it is incremented just before each
	 * such load.
	 */
	int pagenum = 0;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 500:
				String result = msg.getData().getString("result");
				list = new ArrayList<GridItem>();
				try {
					// A JSONException stops parsing and keeps only the items read before the bad
					// entry; the grid still gets an adapter, possibly over an empty list.
					JSONObject jo = new JSONObject(result.toString());
					JSONArray ja = jo.getJSONArray("showList");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jsonObj;

						jsonObj = ja.getJSONObject(i);
						String name = jsonObj.getString("title");
						String name2 = jsonObj.getString("subtitle");
						String showURL = jsonObj.getString("showURL");
						String imgurl = jsonObj.getString("showImg");

						GridItem item = new GridItem();
						item.setTitle(name);
						item.setSubtitle(name2);
						item.setImage(imgurl);
						item.setShowURL(showURL);
						list.add(item);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter = new GridAdapter(getApplicationContext(), list);
				mGridView.setAdapter(adapter);

				break;
			case 501:
				Toast.makeText(getApplicationContext(), "网络异常...", Toast.LENGTH_SHORT).show();
				break;
			case 502:
				String result2 = msg.getData().getString("result");
				list = new ArrayList<GridItem>();
				try {
					JSONObject jo = new JSONObject(result2.toString());
					JSONArray ja = jo.getJSONArray("showList");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jsonObj;

						jsonObj = ja.getJSONObject(i);
						String name = jsonObj.getString("title");
						String name2 = jsonObj.getString("subtitle");
						String showURL = jsonObj.getString("showURL");
						String imgurl = jsonObj.getString("showImg");

						GridItem item = new GridItem();
						item.setTitle(name);
						item.setSubtitle(name2);
						item.setImage(imgurl);
						item.setShowURL(showURL);
						list.add(item);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter = new GridAdapter(getApplicationContext(), list);
				mGridView.setAdapter(adapter);
				RefreshGridView.onRefreshComplete();
				// The list holds page 0 again, so the next scroll load asks for page 1.
				pagenum=0;
				break;
				
			case 503:
				String result3 = msg.getData().getString("result");
				// Items are collected into a separate list and added only after the whole array
				// parses, so a malformed page adds nothing rather than part of a page.
				ArrayList<GridItem> lists = new ArrayList<GridItem>();
				try {
					JSONObject jo = new JSONObject(result3.toString());
					JSONArray ja = jo.getJSONArray("showList");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jsonObj;

						jsonObj = ja.getJSONObject(i);
						String name = jsonObj.getString("title");
						String name2 = jsonObj.getString("subtitle");
						String showURL = jsonObj.getString("showURL");
						String imgurl = jsonObj.getString("showImg");

						GridItem item = new GridItem();
						item.setTitle(name);
						item.setSubtitle(name2);
						item.setImage(imgurl);
						item.setShowURL(showURL);
						lists.add(item);

					}
					list.addAll(lists);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The adapter is rebuilt over the full list, so old and new pages show together.
				adapter = new GridAdapter(getApplicationContext(), list);
				mGridView.setAdapter(adapter);
				RefreshGridView.onRefreshComplete();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridlayout);
		time();

		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(this);

		RefreshGridView = (PullToRefreshGridView) findViewById(R.id.pullgridview);
		mGridView = RefreshGridView.getRefreshableView();
		mGridView.setOnItemClickListener(this);
		listener();
		// The listeners registered by listener() read dial when they fire, so it only has to be
		// set before the first refresh or scroll, which this line ensures.
		dial = new LoadDialogDao(LookActivity.this, "正在请求数据...");
		// The first load and pull-down refresh ask for type 1, while scroll-loaded pages ask for
		// type 2.
		String parm = "sessionid=1" + "&page=" + 0
				+ "&type=1";
		String path = "http://poetry-server.example/interface/"
				+ "Show.php"
				+ "?" + parm;

		getDateThread getThread = new getDateThread(LookActivity.this, handler,
				dial, 500, 501);
		getThread.thread(path);

	}


	/**
	 * Stores the current date in the time field as eight digits: year, then month, then day.
	 */
	public void time() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		// curDate,默认为系统当前时间
		Date curDate = new Date(System.currentTimeMillis());
		time = formatter.format(curDate);

	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(LookActivity.this, NormalWebViewActivity.class);
		// Uses the same list the adapter was built from, so the position maps to the tapped item.
		intent.putExtra(NormalWebViewActivity.INTENT_KEY_URL, list.get(position).showURL);
		startActivity(intent);
	}

	public void listener() {
		RefreshGridView
				.setOnDownPullRefreshListener(new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onRefresh() {
						String parm = "sessionid=1"+ "&page=" + 0
								+ "&type=1";
						String path = "http://poetry-server.example/interface/"
								+ "Show.php"
								+ "?" + parm;

						getDateThread getThread = new getDateThread(
								getApplicationContext(), handler, dial,
								502, 501);
						getThread.thread(path);

					}

				});

		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging is checked only after scrolling stops.
				if (scrollState == SCROLL_STATE_IDLE) {
					System.out.println("================" + view.getCount());
					System.out.println("vvvvvvvvvvvvvvvvv"
							+ view.getLastVisiblePosition());
					// True only when the final adapter item is on screen: with 20 items and last
					// visible position 19, 19 + 1 equals the count of 20.
					if (view.getLastVisiblePosition() + 1 == view.getCount()) {
						// The last child is the bottom cell on screen; its y position tells a new
						// stop at the end apart from a repeated one at the same spot.
						View v = view.getChildAt(view.getChildCount() - 1);
						int[] location = new int[2];
						v.getLocationOnScreen(location);
						int y = location[1];
						// Requires both the last position and the y position to have changed since
						// the previous request, so idling again at the same place does not request
						// the same page twice.
						if (view.getLastVisiblePosition() != getLastVisiblePosition
								&& lastVisiblePositionY != y) {
							pagenum++;
							String parm = "sessionid=1" + "&page=" + pagenum
									+ "&type=2";
							String path = "http://poetry-server.example/interface/"
									+ "Show.php"
									+ "?" + parm;

							getDateThread getThread = new getDateThread(
									getApplicationContext(), handler, dial,
									503, 501);
							getThread.thread(path);
							getLastVisiblePosition = view
									.getLastVisiblePosition();
							lastVisiblePositionY = y;
							return;
						}
					}
					getLastVisiblePosition = 0;
					lastVisiblePositionY = 0;

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // A first back press closes the screen here and is consumed by returning true.
        // Repeated key events still go to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) { 
        	System.gc();
        	finish();
        	return true;  
        }else{  
        	return super.onKeyDown(keyCode, event);  
        }       
    } 
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 友盟统计Activity起始
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 友盟统计Activity结束
	}

}
