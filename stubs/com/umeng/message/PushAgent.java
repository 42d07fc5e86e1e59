// Stand-in for Umeng push's PushAgent (push service not rebuilt).
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The device's push registration, kept here: alias and tag calls change it and call back success.
 */
public class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent sInstance;

    /** Answer of an alias or tag call. */
    public interface Callback {
        void onMessage(boolean isSuccess, String message);
    }

    private final Map<String, String> mAliases = new HashMap<>();
    private final Set<String> mTags = new LinkedHashSet<>();

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    /** Tells the push service the app has started. */
    public void onAppStart() {
        Log.i(TAG, "app started");
    }

    /** Binds the alias of the type to this device. */
    public void setAlias(String alias, String type, Callback callback) {
        mAliases.put(type, alias);
        done(callback, "alias " + type + "=" + alias);
    }

    public void deleteAlias(String alias, String type, Callback callback) {
        if (alias != null && alias.equals(mAliases.get(type))) {
            mAliases.remove(type);
        }
        done(callback, "alias " + type + " removed");
    }

    public void addTags(Callback callback, String... tags) {
        for (String tag : tags) {
            mTags.add(tag);
        }
        done(callback, "tags " + mTags);
    }

    public void deleteTags(Callback callback, String... tags) {
        for (String tag : tags) {
            mTags.remove(tag);
        }
        done(callback, "tags " + mTags);
    }

    private void done(Callback callback, String message) {
        Log.i(TAG, message);
        if (callback != null) {
            callback.onMessage(true, message);
        }
    }
}
