/*
 * Keeps one process-wide stack of live activities in creation order, with the newest at the end.
 * BaseActivity pushes each activity in onCreate, moves it to the top in onNewIntent and removes it
 * in onDestroy.
 */
package com.syrador.app.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityStack {

    private static ActivityStack instance;

    private String tag = getClass().getSimpleName();

    public Stack<Activity> activityStack;

    private ActivityStack() {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();

        }

    }

    /**
     * Creates the single instance on first use. The second null check inside the lock stops two
     * threads from both constructing one.
     */
    public static ActivityStack getInstance() {
        if (null == instance) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    /**
     * @param activity
     *            说明：将activity加入栈中
     */
    public void push(Activity activity) {

        // activityStack is public, so it is recreated here if other code set it to null.
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
        if (activityStack != null) {

            StringBuffer sBuffer = new StringBuffer();

            for (int i = 0; i < activityStack.size(); i++) {
                sBuffer.append(activityStack.get(i).getClass().getSimpleName()
                        + ">");
            }

        }
    }

    /**
     * 移动栈中activity顺序
     */
    public void bringToFront(String clsName) {
        if (activityStack != null) {
            List<Activity> activities = new ArrayList<Activity>();
            // Matches fully qualified class names, which is what BaseActivity passes. After a
            // removal, i steps back so that the element shifted into slot i is checked too.
            for (int i = 0; i < activityStack.size(); i++) {
                // 获取名称，然后去比较
                if (activityStack.get(i).getClass().getName().equals(clsName)) {
                    activities.add(activityStack.get(i));
                    activityStack.remove(i--);
                }
            }
            // Matching activities keep their relative order and move to the top. For example,
            // [Main, Detail, Pay] with Detail's name becomes [Main, Pay, Detail].
            if (!activities.isEmpty()) {
                // 放到栈顶
                activityStack.addAll(activities);
                StringBuffer sBuffer = new StringBuffer();

                for (int i = 0; i < activityStack.size(); i++) {
                    sBuffer.append(activityStack.get(i).getClass()
                            .getSimpleName() + ">");
                }

            }

        }
    }

    /**
     *
     * @param activity
     *            移除并且finish该activity
     */
    public void remove(Activity activity) {
        // A null activity is skipped. Otherwise the activity is removed if present and then
        // finished, even when it was not in the stack.
        if (activity != null) {
            // 存在则移除即可
            activityStack.remove(activity);
            activity.finish();
        }
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < activityStack.size(); i++) {
            sBuffer.append(activityStack.get(i).getClass().getSimpleName()
                    + ">");
        }

    }

}
