/*
 * Replay screen; all of its behaviour comes from AbsPlayerActivity, with "回放" as the title.
 */
package com.mirelor.cmyj.ui.activity.lvb.liveplayer;

/**
 * 观看直播回放，extra "param" 为直播id
 */
public class SuperPlayerActivity2 extends AbsPlayerActivity {

    @Override
    protected String getPlayerTitle() {
        return "回放";
    }
}
