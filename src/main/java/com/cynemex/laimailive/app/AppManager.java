package com.cynemex.laimailive.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Description : 管理打开的Activity栈
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    //添加Activity到栈
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    // Removes the activity from the stack and finishes it unless it is finishing already.
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    //结束所有Activity
    public void finishAllActivity() {
        // A copy is walked, because finishing may call back into finishActivity.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
