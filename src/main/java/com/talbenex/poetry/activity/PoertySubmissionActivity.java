/*
 * Lets a logged-in user submit a poem line, with an optional description and one required picture,
 * as a multipart POST. onCreate builds the views, loads the cached user info, and opens the login
 * screen when there is no session id; onStart reads that cache again. Tapping the picture opens a
 * photo picker, and the first returned path is kept in picFilePath. Submit runs startRequest,
 * which checks the text length, file size and picture dimensions before posting.
 * NetResponseHandler parses the JSON reply and passes a message to endRequest, which shows an
 * alert; requestHandle serves as the in-flight flag that startRequest, endRequest, onKeyDown and
 * onDestroy all share.
 */
package com.talbenex.poetry.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.example.shici.model.HttpPath;
import com.example.shici.utils.LoadDialogDao;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lling.photopicker.PhotoPickerActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.talbenex.poetry.R;
import com.talbenex.poetry.config.DefaultMyDiskCacheConfig;
import com.talbenex.poetry.config.HttpRequestConfig;
import com.talbenex.poetry.model.PoertySubmissionResponseModel;
import com.talbenex.poetry.model.entity.UserInfo;
import com.talbenex.poetry.util.MyCacheUtil;
import com.talbenex.poetry.util.NetPicLoadUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.apache.http.Header;

public class PoertySubmissionActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult matches to recognise the photo picker's result.
     */
    private static final int PICK_PHOTO = 0;

    private Context mContext;

    private View titleLeftView;
    private View titleRightView;
    private TextView tv_title;

    private ImageView iv_pic;
    private TextView et_poetry;
    private TextView et_description;
    private Button bt_submit;

    private AlertView alertView;

    private LoadDialogDao loadDialogDao;
    private MyCacheUtil myCacheUtil;

    private CommonClickListener commonClickListener = new CommonClickListener();

    /**
     * Path of the chosen picture; it stays null until the picker returns, and every submit checks
     * it again.
     */
    private String picFilePath;

    /**
     * Can become null after onStart if the cache holds no entry, so startRequest checks for null
     * before use.
     */
    private UserInfo userInfo;

    private AsyncHttpClient asyncHttpClient;

    /**
     * Non-null only while a submission is in flight; startRequest ignores taps while it is set,
     * and endRequest clears it.
     */
    private RequestHandle requestHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poerty_submission);
        mContext = this;
        initView();
        initData();
        // Runs after initData so userInfo is loaded; this screen is not finished, so the user
        // comes back here after logging in.
        doSomething();
    }

    private void initView() {
        titleLeftView = findViewById(R.id.ll_back);
        titleLeftView.setOnClickListener(commonClickListener);

        titleRightView = findViewById(R.id.tv_right);
        titleRightView.setVisibility(View.GONE);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.activity_user_center_ugc_title);

        et_poetry = (TextView) findViewById(R.id.et_poetry);
        et_description = (TextView) findViewById(R.id.et_description);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        bt_submit = (Button) findViewById(R.id.bt_submit);


        iv_pic.setOnClickListener(commonClickListener);
        bt_submit.setOnClickListener(commonClickListener);
    }

    private void initData() {
        loadDialogDao = new LoadDialogDao(this, getString(R.string.common_is_loading));
        myCacheUtil = new MyCacheUtil(mContext);

        asyncHttpClient = HttpRequestConfig.getAsyncHttpClient();

        // The cast assumes the cache stores a UserInfo under this key; a missing entry is replaced
        // by an empty UserInfo with no session id.
        userInfo = (UserInfo) myCacheUtil.getAsObject(DefaultMyDiskCacheConfig.userInfoEntity);
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
    }

    private void doSomething() {
        if (userInfo == null || TextUtils.isEmpty(userInfo.sessionId)) {
            Toast.makeText(mContext, R.string.common_please_login, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(mContext, UserLoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read again on every start, so a login made on the login screen opened above is used.
        userInfo = (UserInfo) myCacheUtil.getAsObject(DefaultMyDiskCacheConfig.userInfoEntity);
    }


    private void startRequest() {

        // Blocks a second submission while the first is pending, for example after a double tap on
        // submit.
        if (requestHandle == null) {

            if (userInfo != null && !TextUtils.isEmpty(userInfo.sessionId)){

                String errorMsg = null;
                RequestParams requestParams = new RequestParams();
                requestParams.put(HttpRequestConfig.PoertySubmission.sessionId, userInfo.sessionId);

                // Length is counted in Java chars and must fall between 4 and 24 inclusive: 3
                // chars is rejected, 24 is accepted, 25 is rejected.
                String tempStr = et_poetry.getText().toString();
                if (TextUtils.isEmpty(tempStr)) {
                    errorMsg = "诗句不得为空";
                } else if (tempStr.length() < 4) {
                    errorMsg = "诗句不得少于4个字";
                } else if (tempStr.length() > 24) {
                    errorMsg = "诗句不得超过24个字";
                } else {
                    requestParams.put(HttpRequestConfig.PoertySubmission.poetry, tempStr);

                    tempStr = et_description.getText().toString();
                    if (!TextUtils.isEmpty(tempStr)) {
                        requestParams.put(HttpRequestConfig.PoertySubmission.message, tempStr);
                    }

                    // The checks run in order and the first failure sets errorMsg, so only that
                    // message is shown and nothing is posted.
                    if (TextUtils.isEmpty(picFilePath)) {
                        errorMsg = "配图必选";
                    } else {
                        File photoImg = new File(picFilePath);
                        if (photoImg.isFile() && photoImg.exists()) {
                            // The limit is 10,485,760 bytes, and the long cast keeps the product
                            // in long arithmetic; a 12,582,912-byte file is rejected and
                            // getFormatSize reports it as "12.00MB".
                            if (photoImg.length() > (long)1024*1024*10) {   //10Mb
                                errorMsg = "您当前文件大小为 " + getFormatSize(photoImg.length()) + ",要求不得超过10MB";
                            } else {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // With inJustDecodeBounds set, decodeFile reads only the image
                                // header and fills outWidth and outHeight without allocating
                                // pixels.
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(picFilePath, options);
                                int photoWidth, photoHeight;
                                // Puts the shorter side into photoWidth so orientation does not
                                // matter: a 1136x640 landscape image becomes 640x1136 and passes.
                                if (options.outWidth < options.outHeight) {
                                    photoWidth = options.outWidth;
                                    photoHeight = options.outHeight;
                                } else {
                                    photoWidth = options.outHeight;
                                    photoHeight = options.outWidth;
                                }
                                // Both sides must meet the minimum; for example 720x1080 fails
                                // because its long side, 1080, is below 1136.
                                if (photoWidth < 640 || photoHeight < 1136) {   //短边 640
                                    errorMsg = "您的配图尺寸为：" + photoWidth + "*" + photoHeight + ",要求不得小于640*1136";
                                } else {
                                    // RequestParams.put with a File declares
                                    // FileNotFoundException, so the file can still be reported
                                    // missing at this point.
                                    try {
                                        requestParams.put(HttpRequestConfig.PoertySubmission.photoFile, photoImg);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        errorMsg = "图片不存在";
                                    }
                                }
                            }
                        } else {
                            errorMsg = "配图文件不存在";
                        }
                    }
                }

                if (!TextUtils.isEmpty(errorMsg)) {
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                } else {
                    loadDialogDao.show();
                    // The handle is kept so that the back key, onDestroy and the double-submit
                    // guard can see the request is in flight.
                    requestHandle = asyncHttpClient.post(mContext, HttpPath.getInterfaceUrl(HttpPath.PoertySubmission), requestParams, new NetResponseHandler());
                }
            } else {
                Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //网络请求结束时的处理
    private void endRequest(boolean isSuccess, String msg) {
        // Skips all UI work once the screen is finishing, because the dialogs need a live window.
        if (!isFinishing()) {
            // Cleared before the alert is built so that a retry's call to startRequest gets past
            // the in-flight guard.
            requestHandle = null;
            if (loadDialogDao != null && loadDialogDao.load != null && loadDialogDao.load.isShowing()) {
                loadDialogDao.hide();
            }
            // Failure alert: position 0 only dismisses, position 1 retries, which re-runs every
            // validation on the current field values.
            if (!isSuccess){
                alertView = new AlertView(getString(R.string.common_notice), msg, null,
                        new String[]{getString(R.string.common_cancel), getString(R.string.common_retry)}, null,
                        mContext, AlertView.Style.Alert, new OnItemClickListener() {

                    @Override
                    public void onItemClick(Object o, int position) {
                        switch (position) {
                            case 0:
                                alertView.dismiss();
                                break;
                            case 1:
                                alertView.dismiss();
                                startRequest();
                                break;
                            default:
                                break;
                        }
                    }
                }).setCancelable(false);
            } else {
                // Success alert with a single button that dismisses the alert and closes the
                // screen; setCancelable(false) on both alerts forces the user to pick a button.
                alertView = new AlertView(getString(R.string.common_notice), msg, null,
                        new String[]{getString(R.string.common_user_exit)}, null,
                        mContext, AlertView.Style.Alert, new OnItemClickListener() {

                    @Override
                    public void onItemClick(Object o, int position) {
                        switch (position) {
                            case 0:
                                alertView.dismiss();
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                }).setCancelable(false);
            }
            alertView.show();
        }
    }

    // 返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While an upload is pending or the alert shows, back is consumed here: the base
                // class would start tracking it, and its key-up would close the screen.
                returnValue = true;
                // Only with nothing pending and no alert on screen does back get the base class
                // behaviour.
                if (requestHandle == null && !(alertView != null && alertView.isShowing())) {
                    returnValue = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                returnValue = super.onKeyDown(keyCode, event);
                break;
        }
        return returnValue;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, or a cancelled picker, are ignored and the previous
        // picture stays selected.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
            // Only the first path is used, which matches the max_num of 1 passed to the picker.
            ArrayList<String> result = data.getStringArrayListExtra("picker_result");
            if (result != null && result.size() > 0){
                picFilePath = result.get(0);
                new File(picFilePath);
                // Shows the chosen file as a preview in the same view that opens the picker.
                NetPicLoadUtil.showPicDefault(mContext, iv_pic, result.get(0));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消所有网络请求
        if (requestHandle != null) {
            // Cancels a pending upload so its callback does not keep working against a destroyed
            // screen.
            requestHandle.cancel(true);
        }
    }

    private class CommonClickListener implements View.OnClickListener {

        private Intent tempIntent;

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.bt_submit:
                    startRequest();
                    break;
                case R.id.iv_pic:
                    // Picker extras: the camera option is shown, select mode is 0, and at most one
                    // photo can be chosen.
                    Intent intent = new Intent(mContext, PhotoPickerActivity.class);
                    intent.putExtra("is_show_camera", true);
                    intent.putExtra("select_mode", 0);
                    intent.putExtra("max_num", 1);
                    startActivityForResult(intent, PICK_PHOTO);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 处理网络请求的返回值
     */
    public class NetResponseHandler extends BaseJsonHttpResponseHandler<PoertySubmissionResponseModel> {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawResponse, PoertySubmissionResponseModel data) {
            // A rescode of 0 counts as success; in both branches the server's resmsg is preferred
            // over the fixed fallback text.
            if (data.getRescode() == 0) {
                endRequest(true, TextUtils.isEmpty(data.getResmsg()) ? "投稿成功" : data.getResmsg());
            } else {
                endRequest(false, TextUtils.isEmpty(data.getResmsg()) ? "格式错误" : data.getResmsg());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawResponse, PoertySubmissionResponseModel data) {
            // Network and HTTP errors get one generic message, and the alert still offers a retry.
            endRequest(false, getString(R.string.common_data_load_failed));
        }

        @Override
        protected PoertySubmissionResponseModel parseResponse(String rawResponse, boolean isFailure) throws Throwable {
            // Builds a new mapper for each reply and takes the first JSON object from the parser's
            // value iterator.
            return new ObjectMapper().readValues(new JsonFactory().createParser(rawResponse), PoertySubmissionResponseModel.class).next();
        }
    }

    /**
     * Format a size given in bytes
     */
    public static String getFormatSize(double size) {
        // Uses 1024-based units. Example: 1536 bytes gives kiloByte 1.5, so the result is
        // "1.50KB"; 500 bytes stays below 1 KB and returns "500.0Byte(s)", because a double is
        // concatenated.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte(s)";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString makes HALF_UP rounding act on the shown decimal digits
            // rather than the exact binary value of the double.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        // Anything of 1024 GB or more is reported in terabytes with two decimals.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }
}
