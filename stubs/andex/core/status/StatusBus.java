// Stand-in for andex-core's StatusBus (not served by Maven Central).
package andex.core.status;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Named statuses of one screen. Each status holds the actions it runs when entered; post() switches
 * to a status later on the main looper. One bus per class, kept in a static map.
 */
public class StatusBus {
    private static final Map<Class, StatusBus> BUSES = new HashMap<>();

    private final Handler mHandler;
    private final View mRootView;
    private final Map<String, List<Action>> mInActions = new HashMap<>();
    private String mDefining;
    private String mCurrentStatus;

    private StatusBus(Context context, View rootView) {
        mHandler = new Handler(context.getMainLooper());
        mRootView = rootView;
    }

    /**
     * Makes a bus for the class, replacing the one made before for it.
     */
    public static StatusBus newInstance(Class clazz, Context context, View rootView) {
        StatusBus bus = new StatusBus(context, rootView);
        BUSES.put(clazz, bus);
        return bus;
    }

    /**
     * The last bus made for the class, or null.
     */
    public static StatusBus getInstance(Class clazz) {
        return BUSES.get(clazz);
    }

    /**
     * The following in(...) calls add to this status.
     */
    public StatusBus status(String status) {
        mDefining = status;
        if (!mInActions.containsKey(status)) {
            mInActions.put(status, new ArrayList<>());
        }
        return this;
    }

    public StatusBus in(Action action) {
        mInActions.get(mDefining).add(action);
        return this;
    }

    public StatusBus in(ActionBuilder builder) {
        return in(() -> builder.applyTo(mRootView));
    }

    /**
     * Does nothing and returns false when already in the status. Otherwise the status's actions run
     * later on the main looper, in the order they were added, and only then is it the current one.
     */
    public boolean post(String status) {
        if (TextUtils.equals(status, mCurrentStatus)) {
            return false;
        }
        mHandler.post(() -> {
            List<Action> actions = mInActions.get(status);
            if (actions != null) {
                for (Action action : actions) {
                    action.execute();
                }
            }
            mCurrentStatus = status;
        });
        return true;
    }

    public boolean isStatus(String status) {
        return TextUtils.equals(status, mCurrentStatus);
    }

    public String getStatus() {
        return mCurrentStatus;
    }
}
