/*
 * Shows one page of a team ranking as a four-column grid whose items scale in. It also shows a
 * "next" message and a row of dots marking this page among totalPageCount pages. onActivityCreated
 * reads the data and page numbers from saved state and then from the arguments, which override
 * them, and calls showData. The inner adapter reads the enclosing fragment's rankData directly, so
 * it shows whatever data was loaded last. When the page becomes visible to the user,
 * setUserVisibleHint notifies the animation wrapper so the items are re-bound. The dot layout
 * params are static and shared by all instances.
 */
package com.talbenex.poetry.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talbenex.poetry.R;
import com.talbenex.poetry.model.QTXSN_module_TeamRankScore_ResponseModel;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

/**
 * show PreGameTeamRank List
 */
public class QTXSN_teamPointsRankListVPItemFragment extends Fragment {

    public static final String BUNDLE_KEY_RANK_DATA = "BUNDLE_KEY_RANK_DATA";
    public static final String BUNDLE_KEY_RANK_CURRENT_PAGE_INDEX = "BUNDLE_KEY_RANK_CURRENT_PAGE_INDEX";
    public static final String BUNDLE_KEY_RANK_TOTAL_PAGE_COUNT = "BUNDLE_KEY_RANK_TOTAL_PAGE_COUNT";

    //control view
    private View layoutContentView;
    private Context mContext;
    private RecyclerView rcvTeamRank;
    private TextView tvNextText;
    private TextView tvNoData;
    private LinearLayout layoutPaging;

    /**
     * Copied once from the first child of layoutPaging in the first inflated layout, then reused
     * as the size and margin template for every dot in every instance.
     */
    private static LinearLayout.LayoutParams paginIVLayoutParams;

    //data
    private QTXSN_module_TeamRankScore_ResponseModel.Data rankData;
    private int currentPageIndex;
    private int  totalPageCount;

    //adapter & animate
    private DataAdapter rcvTeamAdapter = new DataAdapter();
    /**
     * Wraps rcvTeamAdapter; setFirstOnly(false) in onCreateView makes it animate on every bind,
     * not only the first time each position appears.
     */
    ScaleInAnimationAdapter alphaAdapter = new ScaleInAnimationAdapter(rcvTeamAdapter);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();

        layoutContentView = inflater.inflate(R.layout.activity_qtxsn_team_points_rank_fragment,container,false);

        rcvTeamRank = (RecyclerView) layoutContentView.findViewById(R.id.rcvTeamRank);
        // Four teams per row, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rcvTeamRank.setLayoutManager(gridLayoutManager);

        alphaAdapter.setFirstOnly(false);
        alphaAdapter.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAdapter.setDuration(500);

        rcvTeamRank.setAdapter(alphaAdapter);
        rcvTeamRank.setItemAnimator(new SlideInLeftAnimator());

        tvNextText = (TextView) layoutContentView.findViewById(R.id.tvNextText);
        tvNoData = (TextView) layoutContentView.findViewById(R.id.tvNoData);
        layoutPaging = (LinearLayout) layoutContentView.findViewById(R.id.layoutPaging);

        // Captured before showData calls removeAllViews, which would otherwise leave no child to
        // read the template from.
        if(paginIVLayoutParams == null){
            paginIVLayoutParams = (LinearLayout.LayoutParams)layoutPaging.getChildAt(0).getLayoutParams();
        }

        return layoutContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            rankData = savedInstanceState.getParcelable(BUNDLE_KEY_RANK_DATA);
            currentPageIndex = savedInstanceState.getInt(BUNDLE_KEY_RANK_CURRENT_PAGE_INDEX);
            totalPageCount = savedInstanceState.getInt(BUNDLE_KEY_RANK_TOTAL_PAGE_COUNT);
        }

        // Read after the saved state, so the arguments override it when both are present.
        if (getArguments() != null) {
            rankData = getArguments().getParcelable(BUNDLE_KEY_RANK_DATA);
            currentPageIndex = getArguments().getInt(BUNDLE_KEY_RANK_CURRENT_PAGE_INDEX);
            totalPageCount = getArguments().getInt(BUNDLE_KEY_RANK_TOTAL_PAGE_COUNT);
        }

        showData();
    }

    /**
     * Builds one dot per page, filled for currentPageIndex and hollow for the rest. Example:
     * totalPageCount 3 and index 1 gives hollow, filled, hollow. A count of 0 leaves the row
     * empty. When rankData is null, only the no-data text is shown, and the message and paging row
     * keep their inflated contents.
     */
    private void showData(){
        if(rankData == null){
            tvNoData.setVisibility(View.VISIBLE);
        }else{
            tvNoData.setVisibility(View.GONE);
            tvNextText.setText(rankData.getRankNextMessage());

            //page
            layoutPaging.removeAllViews();
            ImageView tempImageView = null;
            for(int i = 0; i < totalPageCount; i ++){
                tempImageView = new ImageView(mContext);
                tempImageView.setLayoutParams(paginIVLayoutParams);
                if(currentPageIndex == i){
                    tempImageView.setImageResource(R.drawable.shaper_oval_red);
                }else{
                    tempImageView.setImageResource(R.drawable.shaper_oval_red_side_trans_inside);
                }
                layoutPaging.addView(tempImageView);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(BUNDLE_KEY_RANK_DATA, rankData);
        outState.putInt(BUNDLE_KEY_RANK_CURRENT_PAGE_INDEX, currentPageIndex);
        outState.putInt(BUNDLE_KEY_RANK_TOTAL_PAGE_COUNT, totalPageCount);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-binds all items through the wrapper, so the scale-in animation replays each time the
        // page is shown.
        if(isVisibleToUser){
            Log.i("rank_tag","show");
            alphaAdapter.notifyDataSetChanged();
        }else{
            Log.i("rank_tag","hide");
        }
    }

    /**
     * for RcvTeamRank
     */
    private class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

        /**
         * A scratch field overwritten on every bind; it holds no state between calls.
         */
        private QTXSN_module_TeamRankScore_ResponseModel.Team data;

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

            // create a new view by inflating the row item xml.
            View mItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_qtxsn_team_points_rank_fragment_rcv_item, parent, false);
            // set the view to the ViewHolder
            ViewHolder viewHolder = new ViewHolder(mItemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // getItemCount returns non-zero only when the team list exists, so the list can be
            // read here. A null entry is replaced by an empty Team so the getters below can be
            // called.
            data = rankData.getTeamList().get(position);
            if(data == null){
                data = new QTXSN_module_TeamRankScore_ResponseModel.Team();
            }

            Glide.with(mContext).load(data.getTeamLogo()).centerCrop().dontAnimate()
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .placeholder(R.drawable.icon_default_user_head_ovil)
                    .crossFade()
                    .error(R.drawable.icon_default_user_head_ovil)
                    .into(holder.ivTeamPhoto);

            // Only the top three positions show a rank number (position 0 shows "1"). Visibility
            // is reset both ways because holders are recycled: a holder moved from position 1 to
            // position 10 would otherwise keep showing "2".
            if(position < 3){
                if(holder.tvTeamIndex.getVisibility() != View.VISIBLE){
                    holder.tvTeamIndex.setVisibility(View.VISIBLE);
                }
                holder.tvTeamIndex.setText(String.valueOf(position + 1));
            }else{
                if(holder.tvTeamIndex.getVisibility() == View.VISIBLE){
                    holder.tvTeamIndex.setVisibility(View.GONE);
                }
            }

            // Empty or null names are cleared explicitly so a recycled holder does not keep the
            // previous team's text.
            if (!TextUtils.isEmpty(data.getTeamName())) {
                holder.tvTeamName.setText(data.getTeamName());
            } else {
                holder.tvTeamName.setText("");
            }

            if (!TextUtils.isEmpty(data.getTeamScore())) {
                // Appends the points suffix to the score, for example "120" becomes "120 积分"; an
                // empty score clears the field.
                holder.tvTeamPoints.setText(data.getTeamScore() + " 积分");
            } else {
                holder.tvTeamPoints.setText("");
            }
        }

        @Override
        public int getItemCount() {
            // Zero when either the data or its team list is null, which keeps onBindViewHolder
            // from being called without data.
            return rankData != null
                    && rankData.getTeamList() != null
                    ? rankData.getTeamList().size() : 0;
        }

        /**
         * Caches the four child views once per inflated row, so binding does no view lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView ivTeamPhoto;
            public TextView tvTeamIndex;
            public TextView tvTeamPoints;
            public TextView tvTeamName;

            public View itemView;

            public ViewHolder(View itemView) {
                super(itemView);

                this.itemView = itemView;

                ivTeamPhoto = (ImageView) itemView.findViewById(R.id.ivTeamPhoto);
                tvTeamIndex = (TextView) itemView.findViewById(R.id.tvTeamIndex);
                tvTeamPoints = (TextView) itemView.findViewById(R.id.tvTeamPoints);
                tvTeamName = (TextView) itemView.findViewById(R.id.tvTeamName);
            }
        }
    }
}
