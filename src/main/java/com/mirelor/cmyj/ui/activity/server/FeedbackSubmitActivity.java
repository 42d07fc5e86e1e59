package com.mirelor.cmyj.ui.activity.server;

import android.text.TextUtils;
import android.widget.EditText;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.server.mvp.FeedbackSubmitPresenter;
import com.mirelor.cmyj.ui.activity.server.mvp.FeedbackSubmitView;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.SmsResponse;

import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;

/**
 * 意见反馈
 */
public class FeedbackSubmitActivity extends BaseMvpActivity<FeedbackSubmitView, FeedbackSubmitPresenter> implements FeedbackSubmitView {

    private TitleBar mTitle;
    private EditText mEdContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_submit;
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("意见反馈").setLeftClickFinish(mActivity);
        mEdContent = findViewById(R.id.ed_content);
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            String content = mEdContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showShortToast("请输入反馈内容");
                return;
            }
            getPresenter().faceBack(content);
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void faceBack(SmsResponse response) {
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
