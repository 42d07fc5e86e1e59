// Stand-in for JiaoZiVideoPlayer's JzvdStd (the served versions lack Jzvd.resetAllVideos(); no video renderer here).
package cn.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The standard player face: a dark placeholder with a play mark and the title.
 */
public class JzvdStd extends Jzvd {
    private TextView mTitleView;

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setGravity(Gravity.CENTER);
        addView(mTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onStateNormal();
    }

    @Override
    protected void onStateNormal() {
        String title = mTitle == null ? "" : mTitle.trim();
        mTitleView.setText(TextUtils.isEmpty(title) ? "▶ 视频" : "▶ " + title);
    }
}
