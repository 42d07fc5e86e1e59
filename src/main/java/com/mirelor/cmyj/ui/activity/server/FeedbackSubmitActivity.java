/*
 * Lets the user choose a feedback type and write feedback. initData asks the presenter for the
 * types, and each one becomes a radio button in the group. Submit checks that a type is chosen and
 * that the content is not blank, then sends the chosen button's text with the content. A response
 * code of 1 shows a thank-you toast and closes the screen; any other code shows the server's
 * message.
 */
package com.mirelor.cmyj.ui.activity.server;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.server.api.bean.FeedbackTypeBean;
import com.mirelor.cmyj.ui.activity.server.mvp.FeedbackSubmitPresenter;
import com.mirelor.cmyj.ui.activity.server.mvp.FeedbackSubmitView;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.SmsResponse;

import java.util.List;

import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;

/**
 * 意见反馈：选类型、写内容、提交
 */
public class FeedbackSubmitActivity extends BaseMvpActivity<FeedbackSubmitView, FeedbackSubmitPresenter> implements FeedbackSubmitView {

    private TitleBar mTitle;
    private RadioGroup mRgType;
    private EditText mEdContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_submit;
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("意见反馈").setLeftClickFinish(mActivity);
        mRgType = findViewById(R.id.rg_type);
        mEdContent = findViewById(R.id.ed_content);
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            // With nothing checked, the id is -1 (View.NO_ID) and findViewById returns null, which
            // the check below catches.
            RadioButton type = mRgType.findViewById(mRgType.getCheckedRadioButtonId());
            // Trimmed, so content made only of spaces counts as empty.
            String content = mEdContent.getText().toString().trim();
            if (type == null) {
                ToastUtil.showShortToast("请选择反馈类型");
                return;
            }
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showShortToast("请输入反馈内容");
                return;
            }
            // The type is sent as the button's label text, not as an id.
            getPresenter().faceBack(type.getText().toString(), content);
        });
    }

    @Override
    protected void initData() {
        getPresenter().getFeedbackTypes();
    }

    @Override
    public void getFeedbackTypes(List<FeedbackTypeBean> types) {
        // Old buttons are removed first so reloading does not duplicate them; a null list leaves
        // the group empty.
        mRgType.removeAllViews();
        if (types == null) {
            return;
        }
        for (FeedbackTypeBean bean : types) {
            RadioButton button = (RadioButton) View.inflate(mActivity, R.layout.item_feedback_type, null);
            // RadioGroup tracks the checked button by view id, so each inflated button needs its
            // own generated id.
            button.setId(View.generateViewId());
            button.setText(bean.getName());
            mRgType.addView(button);
        }
    }

    @Override
    public void faceBack(SmsResponse response) {
        // A null parsed response is dropped without any message.
        if (response == null) return;
        if (response.getCode() == 1) {
            ToastUtil.showShortToast("提交成功，感谢您的反馈");
            finish();
        } else {
            ToastUtil.showShortToast(response.getMessage());
        }
    }

    @Override
    public void getError(String error) {
        ToastUtil.showShortToast(error);
    }

    @Override
    public FeedbackSubmitPresenter createPresenter() {
        return new FeedbackSubmitPresenter(mActivity);
    }
}
