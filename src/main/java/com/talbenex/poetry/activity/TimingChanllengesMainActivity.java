/*
 * Shows the entry screen of the timed challenge. While resumed, it polls the shared
 * TimingChanllengesModelUtil singleton once per second and turns its TimeAndGameStatus into the
 * main button's label, the rule text and the background picture. Taps on the main button act on
 * the status read at the last poll: they show a message in one reused dialog, save a reminder, or
 * open NormalWebViewActivity with the play page. The second button opens the rank screen once
 * response data exists. Loading is requested in onResume and again when a poll sees gameData_null,
 * and a failed load reported through the registered listener closes the screen.
 */
package com.talbenex.poetry.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shici.model.HttpPath;
import com.example.shici.utils.LoadDialogDao;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.talbenex.poetry.R;
import com.talbenex.poetry.config.DefaultMyDiskCacheConfig;
import com.talbenex.poetry.config.DefaultSharedPreferenceConfig;
import com.talbenex.poetry.config.UMengPageAnalyticsConfig;
import com.talbenex.poetry.model.TimingChanllengesResponseModel;
import com.talbenex.poetry.model.entity.UserInfo;
import com.talbenex.poetry.util.MyCacheUtil;
import com.talbenex.poetry.util.NetPicLoadUtil;
import com.talbenex.poetry.util.TimingChanllengesModelUtil;
import com.talbenex.poetry.util.TimingChanllengesModelUtil.TimeAndGameStatus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Fields are used from the main thread and from the Timer's own thread; the Timer thread only
 * reads timer and hands work to handler, so every view update runs on the main thread.
 */
public class TimingChanllengesMainActivity extends Activity {

    /**
     * Set in onCreate before initData, because DialogTool's constructor builds its Dialog from it;
     * finish() sets it back to null, and both the poll and the load callback treat null as a sign
     * the screen is closing.
     */
    private Context context;
    private InputMethodManager imm;
    private OnViewClickListener onViewClickListener = new OnViewClickListener();
    private SharedPreferences defaultSharedPreferences;
    private SharedPreferences.Editor editor;
    private DialogTool dialogTool;
    private MyCacheUtil myCacheUtil;
    private UserInfo userInfo;
    private LoadDialogDao loadDialogDao;
    /**
     * Shared singleton that holds status and rule data; because this screen registers a listener
     * on it, the listener is set back to null in finish() and onDestroy() so the model stops
     * calling into this activity.
     */
    private TimingChanllengesModelUtil timingChanllengesModelUtil = TimingChanllengesModelUtil.getInstance();
    /**
     * Last status copied by updateTimeAndGameStatus; clicks act on this value, so it can lag the
     * model by up to one poll interval. It starts at gameData_null, so a tap before the first
     * refresh shows the loading notice.
     */
    private TimeAndGameStatus timeAndGameStatus = TimeAndGameStatus.gameData_null;

    /**
     * Non-null only between scheduleStatusTask and onPause or a self-cancel; the tick code reads
     * null as the signal to stop.
     */
    private Timer timer;
    /**
     * Created in initData during onCreate on the main thread, so runnables posted to it from the
     * Timer thread run on the main thread.
     */
    private Handler handler;
    private CusTimingChanllengesRequestLisntener cusTimingChanllengesRequestLisntener = new CusTimingChanllengesRequestLisntener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before any lookup, because initView finds its views in this content.
        setContentView(R.layout.activity_timing_chanllenges_main_layout);
        super.onCreate(savedInstanceState);
        context = this;
        PushAgent.getInstance(context).onAppStart();
        //数据/视图初始化，设置监听器等等
        initView();
        // initData must come after context is assigned, since DialogTool and MyCacheUtil take it;
        // runSomething must come after initView, because it writes into the views found there.
        initData();
        setOnClickListener();
        runSomething();

    }

    private View titleLeftView;
    private View titleRightView;
    private TextView tv_title;
    private Button timing_chanllenges_main_buttom_bt_0;
    private Button timing_chanllenges_main_buttom_bt_1;
    private ImageView activity_timing_chanllenges_main_iv_bg;
    private TextView timing_chanllenges_main_tv_rule;

    private void initView() {
        titleLeftView = findViewById(R.id.ll_back);
        titleRightView = findViewById(R.id.tv_right);
        titleRightView.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        timing_chanllenges_main_buttom_bt_0 = (Button) findViewById(R.id.timing_chanllenges_main_buttom_bt_0);
        timing_chanllenges_main_buttom_bt_1 = (Button) findViewById(R.id.timing_chanllenges_main_buttom_bt_1);
        timing_chanllenges_main_tv_rule = (TextView) findViewById(R.id.timing_chanllenges_main_tv_rule);
        tv_title.setText(R.string.activity_timingChanllengesMain_title);
        activity_timing_chanllenges_main_iv_bg = (ImageView) findViewById(R.id.activity_timing_chanllenges_main_iv_bg);
    }

    private void initData() {
        loadDialogDao = new LoadDialogDao(TimingChanllengesMainActivity.this, TimingChanllengesMainActivity.this.getString(R.string.common_processing));
        defaultSharedPreferences = DefaultSharedPreferenceConfig.getDefaultSharedPreferences(TimingChanllengesMainActivity.this.getApplicationContext());
        editor = defaultSharedPreferences.edit();
        handler = new Handler();
        // Built now so its Dialog and child views exist before any click; the constructor
        // configures it without showing it.
        dialogTool = new DialogTool();
        imm = (InputMethodManager) this.getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        myCacheUtil = new MyCacheUtil(context);
        // Cached user record read from disk; it may be null, in which case the play link is opened
        // without a sessionId.
        userInfo = (UserInfo) myCacheUtil.getAsObject(DefaultMyDiskCacheConfig.userInfoEntity);
    }

    private void setOnClickListener() {
        titleLeftView.setOnClickListener(onViewClickListener);
        timing_chanllenges_main_buttom_bt_0.setOnClickListener(onViewClickListener);
        timing_chanllenges_main_buttom_bt_1.setOnClickListener(onViewClickListener);
    }

    private void runSomething() {
        // One immediate refresh so the button has a label before the Timer's first tick in
        // onResume.
        updateTimeAndGameStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计代码
        MobclickAgent.onPageStart(UMengPageAnalyticsConfig.app_game_timing_challenging_main_page);
        MobclickAgent.onResume(this);

        // Runs on every resume, whether or not data is already present; a poll that sees
        // gameData_null requests it again.
        TimingChanllengesModelUtil.getInstance().startGetQuestionData();
        // Starts the one-second poll; it is paired with the cancel in onPause so no ticks run
        // while the screen is in the background.
        scheduleStatusTask();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计代码
        MobclickAgent.onPageEnd(UMengPageAnalyticsConfig.app_game_timing_challenging_main_page);
        MobclickAgent.onPause(this);

        // The Timer is cancelled and the field set to null so the next onResume builds a fresh
        // one. A cancelled java.util.Timer cannot accept new tasks, and scheduleStatusTask creates
        // a Timer only when the field is null.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the bitmap of the view's drawing cache when there is one that is not yet recycled,
        // then detaches the picture from the view.
        if (activity_timing_chanllenges_main_iv_bg.getDrawingCache() != null && !activity_timing_chanllenges_main_iv_bg.getDrawingCache().isRecycled()) {
            activity_timing_chanllenges_main_iv_bg.getDrawingCache().recycle();
        }
        activity_timing_chanllenges_main_iv_bg.setImageBitmap(null);
        // Unregisters from the singleton so it holds no reference to this activity after
        // destruction.
        timingChanllengesModelUtil.setTimingChanllengesRequestLisntener(null);
        super.onDestroy();
    }

    /**
     * Refreshes the screen from the model. First it sets the rule text, parsed as HTML, and the
     * background image, each only when the model has a non-empty value. Then it sets the button
     * label for the current status, returning at the first matching status. Example: time_before
     * with a saved reminder shows the subscribed label; without one it shows the invitation to be
     * notified.
     */
    private void updateTimeAndGameStatus() {
        if (timingChanllengesModelUtil.gettCRuleViewResponseModel() != null) {
            if (!TextUtils.isEmpty(timingChanllengesModelUtil.gettCRuleViewResponseModel().getTCRuleView_msg())) {
                timing_chanllenges_main_tv_rule.setText(Html.fromHtml(timingChanllengesModelUtil.gettCRuleViewResponseModel().getTCRuleView_msg()));
            }
            if (!TextUtils.isEmpty(timingChanllengesModelUtil.gettCRuleViewResponseModel().getTCRuleView_Img())) {
                NetPicLoadUtil.showPicDefault(context, activity_timing_chanllenges_main_iv_bg, timingChanllengesModelUtil.gettCRuleViewResponseModel().getTCRuleView_Img());
            }
        }
        // Copied into the field so click handling uses the same status as the label just shown.
        timeAndGameStatus = timingChanllengesModelUtil.getTimeAndGameStatus();
        if (TimeAndGameStatus.has_played.equals(timeAndGameStatus)) {
            timing_chanllenges_main_buttom_bt_0.setText(R.string.common_has_attended);
            return;
        }
        if (TimeAndGameStatus.gameData_null.equals(timeAndGameStatus)) {
            timing_chanllenges_main_buttom_bt_0.setText(R.string.common_is_loading);
            // The listener is registered only in this branch. Once set, it stays on the model
            // until cleared, so the results of later loads also reach it.
            timingChanllengesModelUtil.setTimingChanllengesRequestLisntener(cusTimingChanllengesRequestLisntener);
            timingChanllengesModelUtil.startGetQuestionData();
            return;
        }
        // A load is under way; only the label changes, and the next tick checks again.
        if (TimeAndGameStatus.gamedata_downloading.equals(timeAndGameStatus)) {
            timing_chanllenges_main_buttom_bt_0.setText(R.string.common_is_loading);
            return;
        }
        if (TimeAndGameStatus.time_before.equals(timeAndGameStatus)) {
            if (timingChanllengesModelUtil.hasSetRemind()) {
                timing_chanllenges_main_buttom_bt_0.setText(R.string.common_has_subscribed);
            } else {
                timing_chanllenges_main_buttom_bt_0.setText(R.string.activity_timingChanllengesMain_content_will_notice_1);
            }
            return;
        }
        if (TimeAndGameStatus.time_now.equals(timeAndGameStatus)) {
            timing_chanllenges_main_buttom_bt_0.setText(R.string.common_go_to_play_game);
            return;
        }
        if (TimeAndGameStatus.time_after.equals(timeAndGameStatus)) {
            timing_chanllenges_main_buttom_bt_0.setText(R.string.common_is_finished);
            return;
        }
    }

    /**
     * Synchronized and guarded by the null check, so repeated calls within one resumed period
     * never start a second Timer. Ticks begin at once (delay 0) and repeat every 1000 ms on the
     * Timer's thread, and each tick posts the refresh to handler.
     */
    private synchronized void scheduleStatusTask() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // onPause may have cleared the field between ticks, in which case nothing is
                    // posted.
                    if (timer == null) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The posted code runs later on the main thread, so timer and context
                            // are checked again here.
                            if (timer != null) {
                                if (!isFinishing() && context != null) {
                                    updateTimeAndGameStatus();
                                } else {
                                    // cancel() resolves to the enclosing TimerTask, since Runnable
                                    // has no such method. It stops this task; removeCallbacks then
                                    // drops any still-queued post of this Runnable, and the Timer
                                    // itself is cancelled and set to null.
                                    cancel();
                                    handler.removeCallbacks(this);
                                    timer.cancel();
                                    timer = null;
                                }
                            } else {
                                // The Timer was already cleared by onPause, so only this task and
                                // its pending posts are stopped.
                                cancel();
                                handler.removeCallbacks(this);
                            }
                        }
                    });
                }
            }, 0, 1000);
        }
    }

    /**
     * Handles the back view and both bottom buttons. In the main-button case each status branch
     * ends in break, so at most one runs; a status none of them matches reaches the final break
     * and does nothing.
     */
    private class OnViewClickListener implements OnClickListener {
        /**
         * Reused by both branches that start a screen; each assigns a new Intent before use.
         */
        Intent intent;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.timing_chanllenges_main_buttom_bt_0:
                    if (TimeAndGameStatus.has_played.equals(timeAndGameStatus)) {
                        // Only the left-button text is given, so bt_dialog_0 is the only visible
                        // button and the listener only needs to dismiss on it. The dialogs below
                        // follow the same pattern.
                        dialogTool.showDialog(true,
                                getString(R.string.common_notice),
                                getString(R.string.activity_timingChanllengesMain_status_has_played),
                                null,
                                getString(R.string.common_roger),
                                null,
                                null,
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case R.id.bt_dialog_0:
                                                dialogTool.dialog.dismiss();
                                                break;
                                        }
                                    }
                                });
                        break;
                    }
                    // gameData_null and gamedata_downloading show the same loading notice.
                    if (TimeAndGameStatus.gameData_null.equals(timeAndGameStatus)) {
                        dialogTool.showDialog(true,
                                getString(R.string.common_notice),
                                getString(R.string.activity_timingChanllengesMain_status_data_loadding),
                                null,
                                getString(R.string.common_roger),
                                null,
                                null,
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case R.id.bt_dialog_0:
                                                dialogTool.dialog.dismiss();
                                                break;
                                        }
                                    }
                                });
                        break;
                    }
                    if (TimeAndGameStatus.gamedata_downloading.equals(timeAndGameStatus)) {
                        dialogTool.showDialog(true,
                                getString(R.string.common_notice),
                                getString(R.string.activity_timingChanllengesMain_status_data_loadding),
                                null,
                                getString(R.string.common_roger),
                                null,
                                null,
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case R.id.bt_dialog_0:
                                                dialogTool.dialog.dismiss();
                                                break;
                                        }
                                    }
                                });
                        break;
                    }
                    if (TimeAndGameStatus.time_before.equals(timeAndGameStatus)) {
                        // The first tap saves the reminder and confirms it; later taps only report
                        // that it is already saved. The label switches on the next poll.
                        if (timingChanllengesModelUtil.hasSetRemind()) {
                            dialogTool.showDialog(true,
                                    getString(R.string.activity_timingChanllengesMain_status_has_remainded),
                                    getString(R.string.activity_timingChanllengesMain_content_will_notice),
                                    null,
                                    getString(R.string.common_will_come_to_play),
                                    null,
                                    null,
                                    new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            switch (v.getId()) {
                                                case R.id.bt_dialog_0:
                                                    dialogTool.dialog.dismiss();
                                                    break;
                                            }
                                        }
                                    });
                            break;
                        } else {
                            // Saved before the dialog opens, so the following poll sees
                            // hasSetRemind() as true and relabels the button.
                            timingChanllengesModelUtil.setRemind();
                            dialogTool.showDialog(true,
                                    getString(R.string.common_subscribed_success),
                                    getString(R.string.activity_timingChanllengesMain_content_will_notice),
                                    null,
                                    getString(R.string.common_will_come_to_play),
                                    null,
                                    null,
                                    new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            switch (v.getId()) {
                                                case R.id.bt_dialog_0:
                                                    dialogTool.dialog.dismiss();
                                                    break;
                                            }
                                        }
                                    });
                            break;
                        }
                    }
                    if (TimeAndGameStatus.time_now.equals(timeAndGameStatus)) {
                        intent = new Intent(context, NormalWebViewActivity.class);
                        intent.putExtra(NormalWebViewActivity.INTENT_KEY_TITLE, getString(R.string.common_game_model_3));
                        // The cached sessionId is added as a query parameter only when a user
                        // record with a non-empty sessionId exists; otherwise the bare play URL is
                        // used. Example: sessionId abc gives the base URL followed by
                        // ?sessionId=abc.
                        if (userInfo != null && !TextUtils.isEmpty(userInfo.sessionId)) {
                            intent.putExtra(NormalWebViewActivity.INTENT_KEY_URL, HttpPath.getUrl(HttpPath.InteractiveMode) + "?sessionId=" + userInfo.sessionId);
                        } else {
                            intent.putExtra(NormalWebViewActivity.INTENT_KEY_URL, HttpPath.getUrl(HttpPath.InteractiveMode));
                        }
                        // Passes the analytics page name for the web screen to report.
                        intent.putExtra(NormalWebViewActivity.UMengPageAnalyticsIntentKey, UMengPageAnalyticsConfig.app_rule_page);
                        startActivity(intent);
                        break;
                    }
                    if (TimeAndGameStatus.time_after.equals(timeAndGameStatus)) {
                        dialogTool.showDialog(true,
                                getString(R.string.common_notice),
                                getString(R.string.activity_timingChanllengesMain_status_curren_period_finished),
                                null,
                                getString(R.string.common_next_time_come_again),
                                null,
                                null,
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case R.id.bt_dialog_0:
                                                dialogTool.dialog.dismiss();
                                                break;
                                        }
                                    }
                                });
                        break;
                    }
                    break;
                case R.id.timing_chanllenges_main_buttom_bt_1:
                    // Opens the rank screen only once the model holds response data; otherwise the
                    // no-data notice is shown.
                    if (timingChanllengesModelUtil.getTimingChanllengesResponseModel() != null) {
                        intent = new Intent();
                        intent.setClass(context, TimingChanllengesRankActivity.class);
                        startActivity(intent);
                        break;
                    }
                    dialogTool.showDialog(true,
                            getString(R.string.common_notice),
                            getString(R.string.common_no_data),
                            null,
                            getString(R.string.common_roger),
                            null,
                            null,
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.bt_dialog_0:
                                            dialogTool.dialog.dismiss();
                                            break;
                                    }
                                }
                            });
                    break;
            }
        }
    }

    /**
     * Uses the long duration so failure messages stay readable while the screen closes.
     */
    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Passed to the model singleton only while status is gameData_null. It is cleared on a failed
     * load, in finish() and in onDestroy().
     */
    private class CusTimingChanllengesRequestLisntener implements TimingChanllengesModelUtil.TimingChanllengesRequestLisntener {

        @Override
        public void onStart() {

        }

        /**
         * Handles failures only; on success the model's status changes and the next poll turns it
         * into the new label. A failure while the screen is still open shows a toast, unregisters
         * so no further results arrive, and closes the screen.
         */
        @Override
        public void onEnd(boolean isSuccess, TimingChanllengesResponseModel timingChanllengesResponseModel, String errorMsg) {
            // context is null after finish(), so a result arriving after the user has left does
            // nothing.
            if (!isFinishing() && context != null) {
                if (!isSuccess) {
                    showToast(getString(R.string.activity_timingChanllengesMain_data_load_failed));
                    timingChanllengesModelUtil.setTimingChanllengesRequestLisntener(null);
                    finish();
                }
            }
        }

        @Override
        public void onFinish() {

        }
    }


    /**
     * Wraps a single lazily built Dialog that is reused for every message on this screen; each
     * showDialog call reconfigures it instead of creating a new one.
     */
    private class DialogTool {
        public Dialog dialog;
        public TextView tv_dialog_0 = null;
        public TextView tv_dialog_1 = null;
        public EditText et_dialog_0 = null;
        public Button bt_dialog_0 = null;
        public Button bt_dialog_1 = null;
        public Button bt_dialog_2 = null;

        /**
         * Builds the dialog without showing it, so the widget fields are set from the start.
         */
        public DialogTool() {
            showDialog(false, null, null, null, null, null, null, null);
        }

        /**
         * Like the no-argument form, but it also fills in the given texts and listener; the dialog
         * stays hidden.
         */
        public DialogTool(String title, String content, String input, String leftButton, String centerButton, String rightButton, View.OnClickListener onClickListener) {
            showDialog(false, title, content, input, leftButton, centerButton, rightButton, onClickListener);
        }

        /**
         * Each text argument controls its own widget: null hides it, and non-null makes it visible
         * and sets its text. Example: (true, title, message, null, "OK", null, null, l) shows the
         * title, the message and only bt_dialog_0, hides the input and the other two buttons, and
         * opens the dialog.
         */
        public void showDialog(boolean isShow, String title, String content, String input, String leftButton, String centerButton, String rightButton, View.OnClickListener onClickListener) {
            // Created on the first call from the activity context; later calls reuse the same
            // Dialog and views.
            if (dialog == null) {
                dialog = new Dialog(TimingChanllengesMainActivity.this.context);
                // A transparent window background leaves only the layout's own drawing visible
                // around the content.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.timing_chanllenges_model_main_input_phone_dialog_layout_0);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                tv_dialog_0 = (TextView) dialog.findViewById(R.id.tv_dialog_0);
                tv_dialog_1 = (TextView) dialog.findViewById(R.id.tv_dialog_1);
                et_dialog_0 = (EditText) dialog.findViewById(R.id.et_dialog_0);
                bt_dialog_0 = (Button) dialog.findViewById(R.id.bt_dialog_0);
                bt_dialog_1 = (Button) dialog.findViewById(R.id.bt_dialog_1);
                bt_dialog_2 = (Button) dialog.findViewById(R.id.bt_dialog_2);
            }
            if (title == null) {
                tv_dialog_0.setVisibility(View.GONE);
            } else {
                tv_dialog_0.setVisibility(View.VISIBLE);
                tv_dialog_0.setText(title);
            }

            if (content == null) {
                tv_dialog_1.setVisibility(View.GONE);
            } else {
                tv_dialog_1.setVisibility(View.VISIBLE);
                tv_dialog_1.setText(content);
            }

            if (input == null) {
                et_dialog_0.setVisibility(View.GONE);
            } else {
                et_dialog_0.setVisibility(View.VISIBLE);
                et_dialog_0.setText(input);
            }

            if (leftButton == null) {
                bt_dialog_0.setVisibility(View.GONE);
            } else {
                bt_dialog_0.setVisibility(View.VISIBLE);
                bt_dialog_0.setText(leftButton);
            }

            if (centerButton == null) {
                bt_dialog_1.setVisibility(View.GONE);
            } else {
                bt_dialog_1.setVisibility(View.VISIBLE);
                bt_dialog_1.setText(centerButton);
            }

            if (rightButton == null) {
                bt_dialog_2.setVisibility(View.GONE);
            } else {
                bt_dialog_2.setVisibility(View.VISIBLE);
                bt_dialog_2.setText(rightButton);
            }

            // Old listeners are cleared first, so a button never keeps the handler from an earlier
            // message when no new one is given.
            bt_dialog_0.setOnClickListener(null);
            bt_dialog_1.setOnClickListener(null);
            bt_dialog_2.setOnClickListener(null);

            // One listener is shared by all three buttons, so it has to tell them apart by view
            // id.
            if (onClickListener != null) {
                bt_dialog_0.setOnClickListener(onClickListener);
                bt_dialog_1.setOnClickListener(onClickListener);
                bt_dialog_2.setOnClickListener(onClickListener);
            }

            // With isShow false only the views are updated, which is how both constructors use it.
            if (isShow) {
                dialog.show();
            }
        }
    }

    /**
     * Overridden so the back view and the failed-load path set context to null and unregister from
     * the model before the activity finishes; the poll and onEnd then see the null context and
     * stop acting on the screen.
     */
    @Override
    public void finish() {
        if(timingChanllengesModelUtil!=null){
            context = null;
            timingChanllengesModelUtil.setTimingChanllengesRequestLisntener(null);
        }
        super.finish();
    }
}
