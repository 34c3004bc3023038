/*
 * Detects when the app as a whole moves between foreground and background by watching Activity
 * lifecycle events, and tells the affected Activity if it implements AppLifeCallBack. A resumed
 * Activity is recorded in first. A stop of that same Activity means nothing else took its place,
 * so the app is treated as backgrounded. registerActivityLife must be called once on the
 * Application for this to work. Separately, registerBroadcastReceiver listens for one custom
 * action and only logs what arrives.
 */
package cn.quanonix.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import cn.quanonix.common.util.LogUtil;

/**
 * APP 周期管理类
 *
 */
public class ApplicationLifeListener {

    public final static String TAG = ApplicationLifeListener.class.getSimpleName();

    /**
     * The most recently resumed Activity; null means the app is in the background. Example: A
     * resumes (first=A, forward). B opens: B resumes (first=B), then A stops but A != first, so
     * nothing fires. Home pressed: B stops while first=B, so first becomes null and background
     * fires.
     */
    private Activity first;

    private Application app;

    private MsgReceiver msgReceiver;

    public final static String APPLICATION_LIFE_BROADCAST_RECEIVER = "cn.showtime.app.RECEIVER";

    public final static String EXTRA = "OrderAboutBeginMo";

    public ApplicationLifeListener(Application app) {
        this.app = app;
    }

    public void registerActivityLife() {

        // The callbacks stay attached to the Application for its whole life, so call this only
        // once or every event is handled twice.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @ Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @ Override
            public void onActivityStarted(Activity activity) {

            }

            @ Override
            public void onActivityResumed(Activity activity) {

                String activityName = activity.getClass().getSimpleName();
                LogUtil.d(TAG, "onActivityResumed-->" + activityName);

                //第一个打开的Activity
                if (first == null) {

                    LogUtil.d(TAG, "程序进入前台-->" + activityName);

                    // Only an Activity implementing AppLifeCallBack gets notified; any other
                    // Activity still updates first but only logs.
                    if (activity instanceof AppLifeCallBack) {

                        //APP进入前台
                        ((AppLifeCallBack) activity).forward();
                    }
                }

                //记录最后打开的Activity
                first = activity;

                LogUtil.d(TAG, "first-->" + first.getClass().getSimpleName());
            }

            @ Override
            public void onActivityPaused(Activity activity) {

            }

            @ Override
            public void onActivityStopped(Activity activity) {

                String activityName = activity.getClass().getSimpleName();
                LogUtil.d(TAG, "onActivityStopped-->" + activityName);

                //最后一个关闭的Activity
                if (activity == first) {

                    // Cleared before notifying so the next resume of any Activity is reported as a
                    // return to the foreground.
                    first = null;

                    LogUtil.d(TAG, "程序进入后台 --> " + activityName);

                    if (activity instanceof AppLifeCallBack) {

                        //APP进入后台
                        ((AppLifeCallBack) activity).background();
                    }
                }
            }

            @ Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @ Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public void startService() {
    }

    /**
     * 注册广播
     */
    public void registerBroadcastReceiver(Context ctx) {
        // Each call creates and registers a fresh receiver, and msgReceiver keeps only the latest
        // one.
        msgReceiver = new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(APPLICATION_LIFE_BROADCAST_RECEIVER);
        ctx.registerReceiver(msgReceiver, intentFilter);
    }

    /**
     * Receives only broadcasts whose action is APPLICATION_LIFE_BROADCAST_RECEIVER and does
     * nothing beyond logging the intent.
     */
    public class MsgReceiver extends BroadcastReceiver {

        @ Override
        public void onReceive(Context context, Intent intent) {

            LogUtil.i(TAG, "onReceive-->" + intent.toString());
        }
    }
}
