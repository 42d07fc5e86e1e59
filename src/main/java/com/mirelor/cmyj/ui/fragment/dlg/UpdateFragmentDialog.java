/*
 * Update prompt built as a DialogFragment. newInstance puts the version, comment and force flag in
 * the arguments bundle, and onCreateView reads them back and wires both buttons. The host drives
 * the download through UpdateAction, setProgress and reset. Pressing ok swaps the button row for
 * the progress row and sets progress to 0 before calling ok, so later progress updates show in
 * place. reset swaps the rows back so the download can be retried.
 */
package com.mirelor.cmyj.ui.fragment.dlg;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ui.activity.main.MainActivity;

/**
 * 版本更新弹框：版本号、更新说明，立即升级后显示下载进度；强制更新时没有“稍后升级”
 */
public class UpdateFragmentDialog extends DialogFragment {
    private static final String KEY_VERSION = "version";
    private static final String KEY_COMMENT = "comment";
    private static final String KEY_FORCE = "force";

    private TextView mTvVersion;
    private TextView mTvComment;
    private ProgressBar mProgressBar;
    private TextView mTvProgress;
    private View mLlProgress;
    private View mLlAction;
    private TextView mTvOk;
    private TextView mTvCancel;
    /**
     * Set by the host through setUpdateAction. While it is null, the buttons change only the
     * dialog's own views and the updateLater flag.
     */
    private UpdateAction updateAction;

    /**
     * Values travel through the arguments bundle instead of fields, so they survive the system
     * recreating the fragment.
     */
    public static UpdateFragmentDialog newInstance(String version, String comment, boolean isForce) {
        UpdateFragmentDialog dialog = new UpdateFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_VERSION, version);
        bundle.putString(KEY_COMMENT, comment);
        bundle.putBoolean(KEY_FORCE, isForce);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_update, container, false);
        mTvVersion = view.findViewById(R.id.tv_version);
        mTvComment = view.findViewById(R.id.tv_comment);
        mProgressBar = view.findViewById(R.id.progress_bar);
        mTvProgress = view.findViewById(R.id.tv_progress);
        mLlProgress = view.findViewById(R.id.ll_progress);
        mLlAction = view.findViewById(R.id.ll_action);
        mTvOk = view.findViewById(R.id.tv_ok);
        mTvCancel = view.findViewById(R.id.tv_cancel);

        Bundle bundle = getArguments();
        mTvVersion.setText("发现新版本 V" + bundle.getString(KEY_VERSION, ""));
        mTvComment.setText(bundle.getString(KEY_COMMENT, ""));
        mTvCancel.setVisibility(bundle.getBoolean(KEY_FORCE) ? View.GONE : View.VISIBLE);
        mTvOk.setOnClickListener(v -> {
            mLlAction.setVisibility(View.GONE);
            mLlProgress.setVisibility(View.VISIBLE);
            setProgress(0);
            if (updateAction != null) {
                updateAction.ok();
            }
        });
        // The listener does not dismiss the dialog; closing it is left to the UpdateAction.
        mTvCancel.setOnClickListener(v -> {
            //本次启动不再提示
            MainActivity.updateLater = true;
            if (updateAction != null) {
                updateAction.cancel();
            }
        });
        return view;
    }

    public void setUpdateAction(UpdateAction updateAction) {
        this.updateAction = updateAction;
    }

    /**
     * 下载进度 0-100
     */
    public void setProgress(int progress) {
        // Views are null until onCreateView has run, so earlier calls are ignored. For example,
        // setProgress(45) sets the bar to 45 and the label to 45%.
        if (mProgressBar == null) {
            return;
        }
        mProgressBar.setProgress(progress);
        mTvProgress.setText(progress + "%");
    }

    /**
     * 下载失败后恢复按钮，可重新下载
     */
    public void reset() {
        // Same guard as setProgress, checked on mLlAction. The ok text becomes 重新下载, and the next
        // press goes through the ok listener again, which resets progress to 0.
        if (mLlAction == null) {
            return;
        }
        mLlProgress.setVisibility(View.GONE);
        mLlAction.setVisibility(View.VISIBLE);
        mTvOk.setText("重新下载");
    }

    /**
     * Host callbacks: ok runs after the progress row is shown, and cancel runs after the
     * updateLater flag is set.
     */
    public interface UpdateAction {
        void ok();

        void cancel();
    }
}
