/*
 * Shows a list of teachers, each with five team slots, loaded from the TeamRankTeacherList
 * endpoint into a RecyclerView under a SwipeRefreshLayout. onCreate wires the views, takes the
 * shared HTTP client and starts the first load, and a pull-to-refresh starts later ones. The
 * requestHandle field marks a request in flight: startGetDataRequest sets it, endGetDataRequest
 * clears it, and both the refresh listener and startGetDataRequest refuse to start a load while it
 * is set. NetResponseHandler parses the body with Jackson and sends every outcome to
 * endGetDataRequest, which either swaps the adapter's list or shows a toast.
 */
package com.talbenex.poetry.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bumptech.glide.Glide;
import com.example.shici.model.HttpPath;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.talbenex.poetry.R;
import com.talbenex.poetry.config.HttpRequestConfig;
import com.talbenex.poetry.model.QTXSN_module_TeamRankTeacherList_ResponseModel;
import com.talbenex.poetry.model.QTXSN_module_TeamRankTeacherList_ResponseModel.Team;
import com.talbenex.poetry.model.QTXSN_module_TeamRankTeacherList_ResponseModel.Teacher;
import com.talbenex.poetry.util.MyCacheUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.apache.http.Header;

public class QTXSN_teacherActivity extends AppCompatActivity {
    private Context mContext;
    private MyCacheUtil myCacheUtil;
    private AsyncHttpClient asyncHttpClient;
    // AlertView
    private AlertView alertView;
    /**
     * Handle of the pending request, null when idle; it is the only guard against overlapping
     * loads and is cancelled in onDestroy.
     */
    private RequestHandle requestHandle;

    private View titleLeftView;
    private TextView titleRightView;
    private TextView tv_title;
    private RecyclerView rcvData;
    private SwipeRefreshLayout srlContent;

    /**
     * Rows shown by DataAdapter; null until the first successful load, replaced as a whole by each
     * later success and never edited in place.
     */
    private List<Teacher> responseDataList;

    // adapters
    private DataAdapter dataAdapter;
    // 通用的事件监听器
    private CommonClickListener commonClickListener = new CommonClickListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qtxsn_teacher);

        mContext = this;

        // The order matters: doSomething reaches startGetDataRequest, which uses srlContent from
        // initView and asyncHttpClient from initData.
        initView();
        initData();
        doSomething();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        titleLeftView = findViewById(R.id.ll_back);
        titleLeftView.setOnClickListener(commonClickListener);

        titleRightView = (TextView) findViewById(R.id.tv_right);
        titleRightView.setText("积分赛");
        titleRightView.setVisibility(View.VISIBLE);
        titleRightView.setOnClickListener(commonClickListener);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("赛程");

        srlContent = (SwipeRefreshLayout) this.findViewById(R.id.srlContent);
        srlContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull that arrives while a load is running starts nothing; the spinner stays
                // until that load ends and endGetDataRequest turns it off.
                if (requestHandle == null) {
                    startGetDataRequest();
                }
            }
        });

        rcvData = (RecyclerView) this.findViewById(R.id.rcvData);
        // Vertical list in normal order, one row per Teacher entry.
        rcvData.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        dataAdapter = new DataAdapter();
        rcvData.setAdapter(dataAdapter);
    }

    /**
     * 获取初始化数据
     */
    private void initData() {
        myCacheUtil = new MyCacheUtil(mContext);
        asyncHttpClient = HttpRequestConfig.getAsyncHttpClient();
    }

    /**
     * 继续用户操作
     */
    private void doSomething() {
        startGetDataRequest();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (requestHandle != null)
            requestHandle.cancel(true);
    }

    /**
     * 开始获取数据
     */
    private void startGetDataRequest() {
        // No request is started once the activity is finishing.
        if (isFinishing())
            return;

        // Only one request at a time; a call while one is pending returns without touching the
        // spinner.
        if (requestHandle != null)
            return;

        // After a pull the spinner is already on; otherwise it is switched on through post, so the
        // change runs from the view's message queue, which also covers the first call made during
        // onCreate.
        if (!srlContent.isRefreshing()) {
            srlContent.post(new Runnable() {
                @Override
                public void run() {
                    srlContent.setRefreshing(true);
                }
            });
        }

        // The body carries no parameters; the returned handle is kept so later calls see a load in
        // progress and onDestroy can cancel it.
        requestHandle = asyncHttpClient.post(mContext, HttpPath.getInterfaceUrl(HttpPath.TeamRankTeacherList), null, new NetResponseHandler());
    }

    /**
     * 结束获取数据
     */
    private void endGetDataRequest(boolean isSuccess, String msg, List<Teacher> data) {
        // A response that arrives after finish() leaves the spinner, the handle and the list
        // untouched.
        if (isFinishing())
            return;

        srlContent.setRefreshing(false);
        // Cleared on success and failure alike, so the next refresh can start.
        requestHandle = null;
        if (isSuccess) {
            // The list reference is used as received and the whole RecyclerView is redrawn; on
            // failure the previous rows stay and only the message is shown.
            responseDataList = data;
            dataAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 数据响应事件的处理类
     */
    public class NetResponseHandler extends BaseJsonHttpResponseHandler<QTXSN_module_TeamRankTeacherList_ResponseModel> {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
                              QTXSN_module_TeamRankTeacherList_ResponseModel responseModelModel) {

            // Success needs rescode 0 and a non-null data list; any other rescode, or a missing
            // list, is reported with the same failure message as a network error.
            if (responseModelModel.getRescode() == 0 && responseModelModel.getData() != null) {
                endGetDataRequest(true, getString(R.string.common_data_load_success), responseModelModel.getData());
            } else {
                endGetDataRequest(false, getString(R.string.common_data_load_failed), null);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, QTXSN_module_TeamRankTeacherList_ResponseModel
                userInformationResponseModel) {
            // The model argument is not used here; every failure shows the same generic message.
            endGetDataRequest(false, getString(R.string.common_data_load_failed), null);
        }

        @Override
        protected QTXSN_module_TeamRankTeacherList_ResponseModel parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            // Maps only the first JSON value in the body to the response model; isFailure is
            // ignored, so an error body is parsed the same way as a normal one.
            return new ObjectMapper().readValues(new JsonFactory().createParser(rawJsonData), QTXSN_module_TeamRankTeacherList_ResponseModel.class).next();
        }

    }

    /**
     * RecyclerView数据适配器
     */
    private class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {
        /**
         * Scratch fields overwritten on every bind; no value in them is relied on from one bind to
         * the next.
         */
        private Teacher data;
        private Team teamData;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
            View mItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_qtxsn_team_teacher_schedule_rcv_item, parent, false);

            ViewHolder viewHolder = new ViewHolder(mItemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // A null entry skips all binding, so the row keeps whatever a recycled holder showed
            // before.
            data = responseDataList.get(position);

            if (data != null) {
                Glide.with(mContext)
                        .load(data.getTeacherImageUrl())
                        .placeholder(R.drawable.icon_default_user_head_ovil)
                        .crossFade()
                        .error(R.drawable.icon_default_user_head_ovil)
                        .into(holder.ivTeacherPhoto);

                // A null or empty name clears the text instead of leaving a recycled row's old
                // name.
                if (!TextUtils.isEmpty(data.getTeacherName())) {
                    holder.tvTeacherName.setText(data.getTeacherName());
                } else {
                    holder.tvTeacherName.setText("");
                }

                ViewHolder.TeamViewEntity tempTeamViewEntity = null;
                // Always fills exactly five slots: a teacher with two teams gets them in slots 0
                // and 1, slots 2 to 4 get a placeholder Team named 待定 with no status and no image,
                // and teams past the fifth are not shown.
                for (int i = 0; i < 5; i++) {
                    teamData = null;
                    if (data.getTeacherTeam() != null && i < data.getTeacherTeam().size()) {
                        teamData = data.getTeacherTeam().get(i);
                    }

                    if (teamData == null) {
                        teamData = new Team();
                        teamData.setTeamName("待定");
                        teamData.setTeamStatus(null);
                        teamData.setTeamUrl(null);
                    }

                    // Maps the loop index to the holder's fixed slot; index 4 is the last slot.
                    switch (i) {
                        case 0:
                            tempTeamViewEntity = holder.team_0;
                            break;

                        case 1:
                            tempTeamViewEntity = holder.team_1;
                            break;

                        case 2:
                            tempTeamViewEntity = holder.team_2;
                            break;

                        case 3:
                            tempTeamViewEntity = holder.team_3;
                            break;

                        case 4:
                            tempTeamViewEntity = holder.team_4;
                            // Only the last slot has ivTeam_0 given new LayoutParams with weight
                            // 0.5, keeping its current width and height; this is redone on every
                            // bind of the row.
                            tempTeamViewEntity.ivTeam_0.setLayoutParams(new LinearLayout.LayoutParams(
                                    tempTeamViewEntity.ivTeam_0.getLayoutParams().width,
                                    tempTeamViewEntity.ivTeam_0.getLayoutParams().height, 0.5f));
                            break;

                        default:
                            break;
                    }

                    // The team image is circle-cropped into ivTeam_3 of the chosen slot; a
                    // placeholder Team passes a null URL here.
                    Glide.with(mContext)
                            .load(teamData.getTeamUrl())
                            .centerCrop()
                            .dontAnimate()
                            .bitmapTransform(new CropCircleTransformation(mContext))
                            .placeholder(R.drawable.icon_default_user_head_ovil)
                            .crossFade()
                            .error(R.drawable.common_head_nobody)
                            .into(tempTeamViewEntity.ivTeam_3);
                    tempTeamViewEntity.tvTeam_4.setText(teamData.getTeamName());
                    // Made visible first so a recycled row whose status icon was hidden by an
                    // earlier bind shows it again when the new status needs it.
                    tempTeamViewEntity.ivTeam_5.setVisibility(View.VISIBLE);
                    // Four cases: no status and teamStatus_2 both hide the status icon and use the
                    // gray dot, line and frame; teamStatus_0 shows one status icon with gray
                    // styling; any other value shows the other status icon with red styling.
                    if (TextUtils.isEmpty(teamData.getTeamStatus())) {
                        tempTeamViewEntity.ivTeam_5.setVisibility(View.GONE);
                        tempTeamViewEntity.ivTeam_1.setImageResource(R.drawable.shaper_oval_gray);
                        tempTeamViewEntity.ivTeam_2.setImageResource(R.drawable.shaper_line_gray);
                        tempTeamViewEntity.layoutTeam_6.setBackgroundResource(R.drawable.shaper_rectangle_gray_inside_tra_side);
                    } else if (HttpRequestConfig.TeamRankTeacherList.Response.teamStatus_2.equals(teamData.getTeamStatus())) {
                        tempTeamViewEntity.ivTeam_5.setVisibility(View.GONE);
                        tempTeamViewEntity.ivTeam_1.setImageResource(R.drawable.shaper_oval_gray);
                        tempTeamViewEntity.ivTeam_2.setImageResource(R.drawable.shaper_line_gray);
                        tempTeamViewEntity.layoutTeam_6.setBackgroundResource(R.drawable.shaper_rectangle_gray_inside_tra_side);
                    } else if (HttpRequestConfig.TeamRankTeacherList.Response.teamStatus_0.equals(teamData.getTeamStatus())) {
                        tempTeamViewEntity.ivTeam_5.setImageResource(R.drawable.zhhsc_qtxsn_module_teacher_team_status_1);
                        tempTeamViewEntity.ivTeam_1.setImageResource(R.drawable.shaper_oval_gray);
                        tempTeamViewEntity.ivTeam_2.setImageResource(R.drawable.shaper_line_gray);
                        tempTeamViewEntity.layoutTeam_6.setBackgroundResource(R.drawable.shaper_rectangle_gray_inside_tra_side);
                    } else {
                        tempTeamViewEntity.ivTeam_5.setImageResource(R.drawable.zhhsc_qtxsn_module_teacher_team_status_0);
                        tempTeamViewEntity.ivTeam_1.setImageResource(R.drawable.shaper_oval_red);
                        tempTeamViewEntity.ivTeam_2.setImageResource(R.drawable.shaper_line_red);
                        tempTeamViewEntity.layoutTeam_6.setBackgroundResource(R.drawable.shaper_rectangle_red_inside_trans_side);
                    }
                }
            }

        }

        @Override
        public int getItemCount() {
            // Zero rows until a successful load has set the list.
            return responseDataList == null ? 0 : responseDataList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public View itemView;

            public ImageView ivTeacherPhoto;
            public TextView tvTeacherName;
            public ViewGroup layoutTeams;

            /**
             * View references for one team slot, looked up inside one child of layoutTeams, so
             * each slot child must contain all seven ids.
             */
            public class TeamViewEntity {
                public ImageView ivTeam_0;
                public ImageView ivTeam_1;
                public ImageView ivTeam_2;
                public ImageView ivTeam_3;
                public TextView tvTeam_4;
                public ImageView ivTeam_5;
                public ViewGroup layoutTeam_6;

                public TeamViewEntity(View layoutTeams) {
                    ivTeam_0 = (ImageView) layoutTeams.findViewById(R.id.ivTeam_0);
                    ivTeam_1 = (ImageView) layoutTeams.findViewById(R.id.ivTeam_1);
                    ivTeam_2 = (ImageView) layoutTeams.findViewById(R.id.ivTeam_2);
                    ivTeam_3 = (ImageView) layoutTeams.findViewById(R.id.ivTeam_3);
                    tvTeam_4 = (TextView) layoutTeams.findViewById(R.id.tvTeam_4);
                    ivTeam_5 = (ImageView) layoutTeams.findViewById(R.id.ivTeam_5);
                    layoutTeam_6 = (ViewGroup) layoutTeams.findViewById(R.id.layoutTeam_6);
                }
            }

            public TeamViewEntity team_0;
            public TeamViewEntity team_1;
            public TeamViewEntity team_2;
            public TeamViewEntity team_3;
            public TeamViewEntity team_4;

            public ViewHolder(View itemView) {
                super(itemView);

                this.itemView = itemView;

                ivTeacherPhoto = (ImageView) itemView.findViewById(R.id.ivTeacherPhoto);
                tvTeacherName = (TextView) itemView.findViewById(R.id.tvTeacherName);
                layoutTeams = (ViewGroup) itemView.findViewById(R.id.layoutTeams);

                // layoutTeams must have at least five direct children, taken in order as slots 0
                // to 4; onBindViewHolder writes to all five on every bind.
                team_0 = new TeamViewEntity(layoutTeams.getChildAt(0));
                team_1 = new TeamViewEntity(layoutTeams.getChildAt(1));
                team_2 = new TeamViewEntity(layoutTeams.getChildAt(2));
                team_3 = new TeamViewEntity(layoutTeams.getChildAt(3));
                team_4 = new TeamViewEntity(layoutTeams.getChildAt(4));
            }
        }
    }

    /**
     * 通用的事件监听器
     */
    private class CommonClickListener implements View.OnClickListener {
        private Intent tempIntent;

        @Override
        public void onClick(View v) {
            // The back area closes this screen; the right title text opens the team points ranking
            // screen with a plain intent.
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;

                case R.id.tv_right:
                    tempIntent = new Intent(mContext, QTXSN_teamPointsRankListActivity.class);
                    startActivity(tempIntent);
                    break;

                default:
                    break;
            }
        }

    }

}
