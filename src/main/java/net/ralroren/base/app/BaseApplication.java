package net.ralroren.base.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import net.ralroren.bus.db.dao.DaoMaster;
import net.ralroren.bus.db.dao.DaoSession;

/**
 * Application of the base library: the app instance, the greenDAO session and the activity in
 * front (mActivity).
 */
public class BaseApplication extends Application {

    private static final String DB_NAME = "ralroren_bus.db";

    private static BaseApplication application;
    private static DaoSession daoSession;

    /**
     * The activity last resumed; null once it is destroyed.
     */
    public Activity mActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // a new application opens its own database
        daoSession = null;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (mActivity == activity) {
                    mActivity = null;
                }
            }
        });
    }

    public static BaseApplication getApplication() {
        return application;
    }

    /**
     * The session over the app database, opened on the first call.
     */
    public static synchronized DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
