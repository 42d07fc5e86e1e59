// Stand-in for andex-core's ActionBuilder (not served by Maven Central).
package andex.core.status;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects view changes (visibility, enabled, text, hint) by view id; the bus applies them, in
 * the order they were added, to the views found in its root view.
 */
public class ActionBuilder {
    private static final String TAG = "ActionBuilder";

    private interface ViewStep {
        void apply(View view);
    }

    private final List<Integer> mIds = new ArrayList<>();
    private final List<ViewStep> mSteps = new ArrayList<>();

    public static ActionBuilder create() {
        return new ActionBuilder();
    }

    public ActionBuilder visible(int... ids) {
        return add(view -> view.setVisibility(View.VISIBLE), ids);
    }

    public ActionBuilder gone(int... ids) {
        return add(view -> view.setVisibility(View.GONE), ids);
    }

    public ActionBuilder enable(int... ids) {
        return add(view -> view.setEnabled(true), ids);
    }

    public ActionBuilder disable(int... ids) {
        return add(view -> view.setEnabled(false), ids);
    }

    public ActionBuilder text(int id, String text) {
        return add(view -> ((TextView) view).setText(text), id);
    }

    public ActionBuilder hint(int id, String hint) {
        return add(view -> ((TextView) view).setHint(hint), id);
    }

    private ActionBuilder add(ViewStep step, int... ids) {
        for (int id : ids) {
            mIds.add(id);
            mSteps.add(step);
        }
        return this;
    }

    void applyTo(View rootView) {
        for (int i = 0; i < mIds.size(); i++) {
            View view = rootView.findViewById(mIds.get(i));
            if (view == null) {
                Log.w(TAG, "view not found: " + mIds.get(i));
                continue;
            }
            mSteps.get(i).apply(view);
        }
    }
}
