/*
 * In view mode initView turns the rating bar into an indicator, disables the text box and hides
 * submit, and initData then fetches the saved evaluation into those widgets. Otherwise nothing is
 * loaded, and submit passes the whole-star rating and trimmed text to EvaluationPresenter.
 * initView and initData both rely on the fields that getLayoutId fills from the extras.
 */
package com.mirelor.cmyj.ui.activity.evaluation;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.evaluation.api.bean.EvaluationBean;
import com.mirelor.cmyj.ui.activity.evaluation.mvp.EvaluationPresenter;
import com.mirelor.cmyj.ui.activity.evaluation.mvp.EvaluationView;

import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;

/**
 * 订单评价. Extras: orderId (Long), hasEvaluated. An evaluated order is shown read-only; otherwise
 * the score and text are submitted and the screen returns RESULT_OK so the order list reloads.
 */
public class EvaluationActivity extends BaseMvpActivity<EvaluationView, EvaluationPresenter> implements EvaluationView {

    private TitleBar mTitle;
    private RatingBar mRatingBar;
    private EditText mContentEt;
    private TextView mSubmitTv;

    private String orderId;
    /**
     * Defaults to false, so a missing extra opens the editable form.
     */
    private boolean hasEvaluated = false;

    @Override
    protected int getLayoutId() {
        Intent intent = getIntent();
        // -1 marks a missing extra, in which case orderId stays null and initData closes the
        // screen; an id of 42 becomes the string "42".
        long id = intent.getLongExtra("orderId", -1);
        if (id != -1) {
            orderId = String.valueOf(id);
        }
        hasEvaluated = intent.getBooleanExtra("hasEvaluated", false);
        return R.layout.activity_evaluation;
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        mTitle.setTitle(hasEvaluated ? "查看评价" : "订单评价").setLeftClickFinish(mActivity);
        mRatingBar = findViewById(R.id.rating_bar);
        mContentEt = findViewById(R.id.content_et);
        mSubmitTv = findViewById(R.id.submit_tv);
        if (hasEvaluated) {
            mRatingBar.setIsIndicator(true);
            mContentEt.setEnabled(false);
            mSubmitTv.setVisibility(View.GONE);
        }
        // The cast drops fractions, so a rating of 3.5 stars is sent as 3.
        mSubmitTv.setOnClickListener(view ->
                getPresenter().evaluate(orderId, (int) mRatingBar.getRating(), mContentEt.getText().toString().trim()));
    }

    @Override
    protected void initData() {
        // Without an order id no request can target the order, so the user is told and the screen
        // closes before anything loads.
        if (orderId == null) {
            ToastUtil.showShortToast("订单异常");
            finish();
            return;
        }
        if (hasEvaluated) {
            getPresenter().getEvaluation(orderId);
        }
    }

    @Override
    public void getEvaluation(EvaluationBean bean) {
        // A null bean leaves the rating and text as they were first set up.
        if (bean != null) {
            mRatingBar.setRating(bean.getScore());
            mContentEt.setText(StringUtil.empty(bean.getContent()));
        }
    }

    @Override
    public void evaluateSuccess() {
        ToastUtil.showShortToast("评价成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void getError(String msg) {
        ToastUtil.showShortToast(msg);
    }

    @Override
    public EvaluationPresenter createPresenter() {
        return new EvaluationPresenter(mActivity);
    }
}
