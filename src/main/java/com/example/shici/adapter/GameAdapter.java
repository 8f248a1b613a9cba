/*
 * Feeds a grid of poem-line strings, one cell per array entry, and reuses inflated cells through a
 * tag holder. Cells whose index is in the selected-index list are made invisible rather than
 * removed, so the other cells keep their places in the grid. The caller changes either the list or
 * the array through the setters.
 */
package com.example.shici.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbenex.poetry.R;

import java.util.List;

public class GameAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	// 绑定的诗句字符串
	private String[] items = {};
	
	/**  用来保存已经被选中的诗句的index */
	private List<Integer> selectedPoetryQuestionList;

	// 构造函数
	public GameAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	public GameAdapter(Context context, String[] items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	// 绘制Item的内容
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final MyText mt;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridview, null);
			mt = new MyText();

			mt.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(mt);
		} else {
			mt = (MyText) convertView.getTag();
		}

		mt.text.setText(items[position]);

		// The int position is boxed for contains, so it matches list entries equal to this index.
		// A null list hides nothing.
		if (selectedPoetryQuestionList != null && selectedPoetryQuestionList.contains(position)) {
			// INVISIBLE keeps the cell's space in the grid. The else branch is needed because a
			// reused view may have been hidden for another index.
			convertView.setVisibility(View.INVISIBLE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	public class MyText {
		public MyText() {
			super();
		}

		TextView text;
	}

	@Override
	public int getCount() {
		// A null array passed to the constructor or to setStr counts as zero cells, the same as
		// the empty default.
		return (items == null) ? 0 : items.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setStr(String[] items) {
		this.items = items;
	}

	public List<Integer> getSelectedPoetryQuestionList() {
		return selectedPoetryQuestionList;
	}

	public void setSelectedPoetryQuestionList(List<Integer> selectedPoetryQuestionList) {
		this.selectedPoetryQuestionList = selectedPoetryQuestionList;
	}
	

}
