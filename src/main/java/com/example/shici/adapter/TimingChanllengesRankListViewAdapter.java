/*
 * Fills a ranking list of timed-challenge results, one row per entry, in the order given. Each row
 * shows the rank, a masked user number, the time taken and the correct rate. Two shared
 * StringBuilders are emptied and rebuilt for every row. The holder and entry fields are scratch
 * state for the current getView call.
 */
package com.example.shici.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbenex.poetry.R;
import com.talbenex.poetry.model.RankResponseModel.TCRankModel;

import java.util.List;

public class TimingChanllengesRankListViewAdapter extends BaseAdapter {

	private Holder holderTemp;

	private TCRankModel tCRankModel;

	private StringBuilder userPhoneShow = new StringBuilder();

	private Context context;

	private StringBuilder sbTime = new StringBuilder();

	private int intTime = 0;

	private List<TCRankModel> tCRankModellList;

	public TimingChanllengesRankListViewAdapter(Context context, List<TCRankModel> tCRankModellList) {
		super();
		this.context = context;
		this.tCRankModellList = tCRankModellList;
	}

	@Override
	public int getCount() {
		return (tCRankModellList == null) ? 0 : tCRankModellList.size();
	}

	@Override
	public Object getItem(int position) {
		return tCRankModellList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Without this clearing, the previous row's time text would be prefixed to this row's.
		if (sbTime.length() > 0) {
			sbTime.delete(0, sbTime.length());
		}
		tCRankModel = (TCRankModel) getItem(position);
		if (userPhoneShow.length() > 0) {
			userPhoneShow.delete(0, userPhoneShow.length());
		}
		// Only an 11-character value is masked. For example, "12345678901" keeps its first four
		// characters and everything from index 7, giving "1234***8901". An empty value or any
		// other length shows the placeholder 佚名.
		if (TextUtils.isEmpty(tCRankModel.getMsisdn()) || tCRankModel.getMsisdn().length() != 11) {
			userPhoneShow.append("佚名");
		} else {
			userPhoneShow.append(tCRankModel.getMsisdn().substring(0, 4));
			userPhoneShow.append("***");
			userPhoneShow.append(tCRankModel.getMsisdn().substring(7));
		}
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_timing_chanllenges_rank_listview_item0, null);
			holderTemp = new Holder();
			holderTemp.timing_chanllenges_rank_list_item_tv_0 = (TextView) convertView.findViewById(R.id.timing_chanllenges_rank_list_item_tv_0); // 排名
			holderTemp.timing_chanllenges_rank_list_item_tv_1 = (TextView) convertView.findViewById(R.id.timing_chanllenges_rank_list_item_tv_1); // 用户手机号
			holderTemp.timing_chanllenges_rank_list_item_tv_2 = (TextView) convertView.findViewById(R.id.timing_chanllenges_rank_list_item_tv_2); // 时长
			holderTemp.timing_chanllenges_rank_list_item_tv_3 = (TextView) convertView.findViewById(R.id.timing_chanllenges_rank_list_item_tv_3); // 正确率

			convertView.setTag(holderTemp);
		} else {
			holderTemp = (Holder) convertView.getTag();
		}

		// The rank is the 1-based position, so the list must already be in rank order.
		holderTemp.timing_chanllenges_rank_list_item_tv_0.setText((position + 1) + "");
		holderTemp.timing_chanllenges_rank_list_item_tv_1.setText(userPhoneShow.toString());
		try {
			// A missing or non-numeric time throws here and falls back to 0, which is shown as 0'
			// 0''.
			intTime = Integer.valueOf(tCRankModel.getTime());
		} catch (Exception e) {
			e.printStackTrace();
			intTime = 0;
		}
		// Times under one hour become minutes and seconds, so 125 gives "2'  5''". A value of 3600
		// or more shows a fixed text instead.
		if (intTime < 60 * 60) {
			sbTime.append(intTime / 60);
			sbTime.append("'  ");
			sbTime.append(intTime % 60);
			sbTime.append("''");
		} else {
			sbTime.append("大于一小时");
		}
		holderTemp.timing_chanllenges_rank_list_item_tv_2.setText(sbTime.toString());
		// The rate is shown exactly as given, with " %" appended and no rounding.
		holderTemp.timing_chanllenges_rank_list_item_tv_3.setText(tCRankModel.getRightRate() + " %");
		return convertView;
	}

	private class Holder {
		public TextView timing_chanllenges_rank_list_item_tv_0;
		public TextView timing_chanllenges_rank_list_item_tv_1;
		public TextView timing_chanllenges_rank_list_item_tv_2;
		public TextView timing_chanllenges_rank_list_item_tv_3;
	}

}
