// Stand-in for JiaoZiVideoPlayer's Jzvd (the served versions lack resetAllVideos(); no video renderer here).
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A video player view without playback: it keeps what was set up (url, title, screen) and shows
 * it. Screen 0 is normal, 1 full screen.
 */
public abstract class Jzvd extends FrameLayout {
    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_FULLSCREEN = 1;

    private static final List<Jzvd> PLAYERS = new ArrayList<>();

    protected String mUrl;
    protected String mTitle;
    protected int mScreen = SCREEN_NORMAL;

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(String url, String title, int screen) {
        mUrl = url;
        mTitle = title;
        mScreen = screen;
        if (!PLAYERS.contains(this)) {
            PLAYERS.add(this);
        }
        onStateNormal();
    }

    /** Shows the player as it is before playing. */
    protected abstract void onStateNormal();

    /** Every set-up player back to its state before playing, in its normal screen. */
    public static void resetAllVideos() {
        for (Jzvd player : new ArrayList<>(PLAYERS)) {
            player.mScreen = SCREEN_NORMAL;
            player.onStateNormal();
        }
    }

    /** Leaves full screen if a player is in it; true when the back press was used so. */
    public static boolean backPress() {
        for (Jzvd player : PLAYERS) {
            if (player.mScreen == SCREEN_FULLSCREEN) {
                player.mScreen = SCREEN_NORMAL;
                player.onStateNormal();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PLAYERS.remove(this);
    }
}
