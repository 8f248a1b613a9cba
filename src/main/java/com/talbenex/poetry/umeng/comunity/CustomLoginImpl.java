/*
 * Plugs a Sina Weibo login, done through ShareSDK, into the community SDK's Loginable contract.
 * Each method initializes ShareSDK and fetches the Weibo platform again, overwriting
 * weiboPlatform. login registers a callback listener before starting authorization; the callbacks
 * are posted onto a Handler and reported through LoginListener as code 200 with a CommUser on
 * success, or -1 with a null user on error or cancel. logout removes the stored account and
 * reports 200 straight away.
 */
package com.talbenex.poetry.umeng.comunity;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.login.Loginable;

import java.util.HashMap;

/**
 * 自己实现友盟点石的登陆
 */
public class CustomLoginImpl implements Loginable{

    /**
     * Replaced on every call, so it always holds the platform fetched most recently.
     */
    private Platform weiboPlatform;
    /**
     * Created with the constructing thread's Looper, so every posted Runnable, including the Toast
     * and the listener calls, runs on that thread.
     */
    private Handler handler = new Handler();

    @Override
    public boolean isLogined(Context context) {
        // ShareSDK is initialized before getPlatform, and isValid reports whether the platform
        // holds a usable stored authorization.
        ShareSDK.initSDK(context);
        weiboPlatform = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        return weiboPlatform.isValid();
    }

    @Override
    public void login(final Context context, final LoginListener loginListener) {
        ShareSDK.initSDK(context);
        weiboPlatform = ShareSDK.getPlatform(context,SinaWeibo.NAME);
        // The listener has to be registered before authorize() below, because the result arrives
        // only through these callbacks.
        weiboPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "授权成功", Toast.LENGTH_SHORT).show();
                        // The user is built from the identity ShareSDK stored for the platform;
                        // gender is set to MALE for every user regardless of the account.
                        CommUser user = new CommUser(platform.getDb().getUserId());
                        user.source = Source.SINA;
                        user.name = platform.getDb().getUserName();
                        user.iconUrl = platform.getDb().getUserIcon();
                        user.gender = CommUser.Gender.MALE;
                        // 200 is the code this class uses for success, both here and in logout.
                        loginListener.onComplete(200, user);
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Errors and cancels report a code other than 200 with a null user, through the
                // handler like a success.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loginListener.onComplete(-1, null);
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loginListener.onComplete(-1, null);
                    }
                });
            }
        });
        weiboPlatform.SSOSetting(false);
        // Authorization runs asynchronously; login returns at once and the result comes later
        // through the listener above.
        weiboPlatform.authorize();
    }

    @Override
    public void logout(Context context, LoginListener loginListener) {
        ShareSDK.initSDK(context);
        weiboPlatform = ShareSDK.getPlatform(context,SinaWeibo.NAME);

        /**
         * 移除授权账号
         * @param allUsing 如果为true，则要求所有使用和application id相同的其他应用也移除授权账号
         */
        weiboPlatform.removeAccount(true);
        // Success is reported right after removeAccount returns, without waiting for any other
        // confirmation, and no user is passed.
        loginListener.onComplete(200, null);
    }
}
