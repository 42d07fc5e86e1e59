/*
 * Lists headline news items with a per-item badge and a count banner. It shares MessagePresenter
 * and MessageView with MessageActivity but reacts only to getHeadList. initData asks the presenter
 * for headlines, getHeadList rebuilds messageBeans from the response, and the adapter binds each
 * row, asking the presenter for each id whether to show the badge. Tapping a row records it
 * through saveHeadRead, opens MessageContentActivity with the title and content, and reloads the
 * list so the badge and banner reflect the new state.
 */
package com.mirelor.cmyj.ui.activity.message;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.message.bean.MessageBean;
import com.mirelor.cmyj.ui.activity.message.bean.NetMessageBean;
import com.mirelor.cmyj.ui.activity.message.mvp.MessagePresenter;
import com.mirelor.cmyj.ui.activity.message.mvp.MessageView;
import com.mirelor.cmyj.ui.fragment.home.api.bean.response.HeadTitleResponse;
import com.mirelor.cmyj.utils.KtStringUtils;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.utils.date.TimeUtil;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;
import net.ralroren.bus.db.HeadLineEntity;

/**
 * 头条新闻
 */
public class HeadlineActivity extends BaseMvpActivity<MessageView, MessagePresenter> implements MessageView {

    private TitleBar mTitle;

    private RecyclerViewNotHeadFootAdapter adapter;
    /**
     * Backing list handed to the adapter; getHeadList clears and refills it in place, and the bind
     * and click code index into it by position.
     */
    private List<MessageBean> messageBeans = new ArrayList<>();
    private TextView mWarnTv;
    private RecyclerView mRecyclerView;
    private List<HeadLineEntity> list = new ArrayList<>();
    /**
     * Count of response items for which getHeadLineList returns true; it restarts from zero on
     * each non-empty response and is shown in the banner.
     */
    private int readNum = 0;

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("头条新闻").setLeftClickFinish(mActivity);
        mWarnTv = findViewById(R.id.warn_tv);
        mRecyclerView = findViewById(R.id.recycler_view);
        initAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);
    }

    private void initAdapter() {
        adapter = new RecyclerViewNotHeadFootAdapter<MessageBean>(messageBeans, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup viewGroup, int viewType) {
                return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(R.layout.app_message_item, viewGroup, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                MessageBean bean = messageBeans.get(position);
                if (bean == null) {
                    return;
                }
                // The same presenter check that feeds the banner count decides the badge, so a row
                // shows the badge exactly when it was counted.
                if (getPresenter().getHeadLineList(bean.getId())) {
                    holder.getTextView(R.id.tv_message_unread).setVisibility(View.VISIBLE);
                } else {
                    holder.getTextView(R.id.tv_message_unread).setVisibility(View.GONE);
                }
                holder.getImageView(R.id.iv_ic_message).setImageResource(R.mipmap.icon_logo_1);
                holder.setText(R.id.title, "味之家头条");
                // createTime holds the numeric start value as a string, set in getHeadList, and
                // becomes a date only here at bind time.
                holder.setText(R.id.time, KtStringUtils.isBank(TimeUtil.getYMD(bean.getCreateTime())));
                holder.setText(R.id.two_title, KtStringUtils.isBank(bean.getContentStr()));
            }
        };

        adapter.setOnItemClickListener((view, pos) -> {
            MessageBean bean = messageBeans.get(pos);
            // The id is recorded before the reload below, so the reload already sees this item's
            // changed state.
            getPresenter().saveHeadRead(bean.getId());
            Intent intent = new Intent(mActivity, MessageContentActivity.class);
            intent.putExtra("title", bean.getTitleStr());
            intent.putExtra("content", bean.getContentStr());
            startActivity(intent);
            initData();
        });

    }

    @Override
    protected void initData() {
        getPresenter().getHeadList();
    }

    @Override
    public void getError(String error) {
        ToastUtil.showShortToast(error);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public MessagePresenter createPresenter() {
        return new MessagePresenter(mActivity);
    }

    @Override
    public void getMessageList(List<NetMessageBean> msgBeans) {

    }

    @Override
    public void getHeadList(List<HeadTitleResponse> listData) {
        // A null or empty response leaves the current rows, banner and count as they were rather
        // than clearing them.
        if (listData != null && listData.size() > 0) {
            messageBeans.clear();
            readNum = 0;
            for (HeadTitleResponse headTitleResponse : listData) {
                if (getPresenter().getHeadLineList(headTitleResponse.getId())) {
                    readNum++;
                }
                MessageBean bean = new MessageBean();
                bean.setId(headTitleResponse.getId());
                bean.setContentStr(headTitleResponse.getHeadContent());
                bean.setTitleStr(headTitleResponse.getHeadTitle());
                bean.setCreateTime(String.valueOf(headTitleResponse.getStart()));
                messageBeans.add(bean);
            }
            // The banner is hidden first and shown again only for a positive count; for example, 3
            // matching items out of 10 show 3条未读消息！.
            mWarnTv.setVisibility(View.GONE);
            if (readNum > 0) {
                mWarnTv.setText(readNum + "条未读消息！");
                mWarnTv.setVisibility(View.VISIBLE);
            }
            adapter.addList(messageBeans);
        }
    }

}
