/*
 * Shows one grid cell per character of a poem line, with an underscore character marking a blank
 * to fill in. A blank cell shows no text and a visible blank background. Any other cell shows its
 * character and hides the background. Cells are reused through a tag holder, and the characters
 * can be replaced later with setName.
 */
package com.example.shici.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.poetry.R;

public class QuestionAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	// 绑定的子的字符串
	private char[] name;

	// 构造函数
	public QuestionAdapter(Context context, char[] name) {
		this.context = context;
		this.name = name;
		this.inflater = LayoutInflater.from(context);
	}

	public QuestionAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	// 绘制Item的内容
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final MyText mt;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.scquestion, null);
			mt = new MyText();
			mt.sctext = (TextView) convertView.findViewById(R.id.sctext);
			mt.blankBg = (ImageView) convertView.findViewById(R.id.bt_tv_bg);
			convertView.setTag(mt);
		} else {
			mt = (MyText) convertView.getTag();
		}

		// Example: for the array {'a','_'}, position 0 shows "a" with no background, and position
		// 1 shows an empty cell with the background.
		if ("_".equals(String.valueOf(name[position]))) {
			mt.sctext.setText("");
			mt.blankBg.setVisibility(View.VISIBLE);
		} else {
			mt.sctext.setText(String.valueOf(name[position]));
			mt.blankBg.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	public class MyText {
		public MyText() {
			super();
		}

		TextView sctext;
		ImageView blankBg;
	}

	@Override
	public int getCount() {
		// With the one-argument constructor, name stays null, so there are no cells until setName
		// is called.
		return (name == null) ? 0 : name.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setName(char[] name) {
		this.name = name;
	}

}
