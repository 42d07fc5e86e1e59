/*
 * Live-viewing screen; all of its behaviour comes from AbsPlayerActivity, with "直播" as the title.
 */
package com.mirelor.cmyj.ui.activity.lvb.liveplayer;

/**
 * 观看直播，extra "param" 为直播id
 */
public class LivePlayerActivity extends AbsPlayerActivity {

    @Override
    protected String getPlayerTitle() {
        return "直播";
    }
}
