/*
 * A lazily created single instance holds a stack of activities: addActivity pushes one, and
 * finishActivity takes it out and finishes it if it is not finishing already. Only the instance
 * getter is synchronized; the stack methods take no lock of their own.
 */
package com.talbenex.poetry.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用中活动的activity栈 (BaseActivity在创建时加入, 销毁时移除)
 */
public class AppActivityManager {
    private static AppActivityManager appActivityManager;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppActivityManager() {
    }

    public static synchronized AppActivityManager getAppActivityManager() {
        if (appActivityManager == null) {
            appActivityManager = new AppActivityManager();
        }
        return appActivityManager;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 移出栈, 还没结束的就结束它
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
