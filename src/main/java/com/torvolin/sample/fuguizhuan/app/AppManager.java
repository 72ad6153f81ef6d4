package com.torvolin.sample.fuguizhuan.app;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open activities: each base activity adds itself when created and removes itself
 * when destroyed.
 */
public class AppManager {
    /**
     * Created when the class loads, so every caller shares this one stack.
     */
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activities = new Stack<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.push(activity);
    }

    /**
     * Removes the first matching entry; an activity not on the stack leaves it unchanged.
     */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
