/*
 * Lists system messages with an unread badge per row, an unread banner and an empty-state panel,
 * and broadcasts the unread count over EventBus after each load. It uses the same MessagePresenter
 * and MessageView as HeadlineActivity but handles only getMessageList. initData requests messages,
 * getMessageList rebuilds messageBeans and the count, and the adapter binds each row with a
 * presenter check for each id. Tapping a row marks it through saveRead, opens
 * MessageContentActivity, and reloads, which posts a fresh count.
 */
package com.mirelor.cmyj.ui.activity.message;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.message.bean.MessageBean;
import com.mirelor.cmyj.ui.activity.message.bean.NetMessageBean;
import com.mirelor.cmyj.ui.activity.message.mvp.MessagePresenter;
import com.mirelor.cmyj.ui.activity.message.mvp.MessageView;
import com.mirelor.cmyj.ui.fragment.home.api.bean.MessagesBean;
import com.mirelor.cmyj.ui.fragment.home.api.bean.response.HeadTitleResponse;
import com.mirelor.cmyj.utils.KtStringUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class MessageActivity extends BaseMvpActivity<MessageView, MessagePresenter> implements MessageView {

    private TitleBar mTitle;

    private RecyclerViewNotHeadFootAdapter adapter;
    private List<MessageBean> messageBeans = new ArrayList<>();
    private TextView mWarnTv;
    private RecyclerView mRecyclerView;
    /**
     * Number of loaded messages for which getDbMessageList returns true; it is reset on each
     * response and posted as MessageReadState.
     */
    private int unreadMessageNum = 0;
    private LinearLayout llContent;
    private LinearLayout llNoContent;
    private TextView tvQgg;

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("我的消息").setLeftClickFinish(mActivity);
        mWarnTv = findViewById(R.id.warn_tv);
        mRecyclerView = findViewById(R.id.recycler_view);
        tvQgg = findViewById(R.id.tv_qgg);
        llContent = findViewById(R.id.ll_content);
        llNoContent = findViewById(R.id.ll_no_content);

        tvQgg.setOnClickListener(view -> finish());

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
                // Shows the badge for exactly the ids that getMessageList counted into
                // unreadMessageNum.
                if (getPresenter().getDbMessageList(bean.getId())) {
                    holder.getTextView(R.id.tv_message_unread).setVisibility(View.VISIBLE);
                } else {
                    holder.getTextView(R.id.tv_message_unread).setVisibility(View.GONE);
                }
                holder.setText(R.id.title, "系统消息");
                // start is already a formatted date string, built in getMessageList with the
                // device's date format.
                holder.setText(R.id.time, KtStringUtils.isBank(bean.getStart()));
                holder.setText(R.id.two_title, KtStringUtils.isBank(bean.getTitleStr()));
            }
        };

        adapter.setOnItemClickListener((view, pos) -> {
            MessageBean bean = messageBeans.get(pos);
            // Marked before the reload below, so the refreshed list and the posted count already
            // reflect this item.
            getPresenter().saveRead(bean.getId());
            Intent intent = new Intent(mActivity, MessageContentActivity.class);
            intent.putExtra("title", bean.getTitleStr());
            intent.putExtra("content", bean.getContentStr());
            startActivity(intent);
            initData();
        });

    }

    @Override
    protected void initData() {
        // Called on first load and again after each row tap; every call triggers a fresh request
        // and, through getMessageList, a new EventBus post.
        getPresenter().getMessageList();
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
        // A null list shows the empty panel and sets the count to zero. A non-null but empty list
        // takes this branch and reaches the same panel through the size check below.
        if (msgBeans != null) {
            llNoContent.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            messageBeans.clear();
            unreadMessageNum = 0;

            Context ctx = this;
            // Uses the device locale's date format, so row dates follow the user's settings.
            DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(ctx);

            for (NetMessageBean msgBean : msgBeans) {
                if (getPresenter().getDbMessageList(msgBean.getId())) {
                    unreadMessageNum++;
                }
                MessageBean bean = new MessageBean();
                bean.setId(msgBean.getId());
                bean.setContentStr(msgBean.getMsgContent());
                bean.setTitleStr(msgBean.getMsgTitle());
                // The start value goes through new Date, so it is read as milliseconds since the
                // epoch, and only the date part is kept.
                bean.setStart(dateFormat.format(new Date(msgBean.getStart())));
                messageBeans.add(bean);
            }
            mWarnTv.setVisibility(View.GONE);
            if (unreadMessageNum > 0) {
                mWarnTv.setText(unreadMessageNum + "条未读消息！");
                mWarnTv.setVisibility(View.VISIBLE);
            }
            if (messageBeans.size() == 0) {
                llNoContent.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.GONE);
            } else {
                llNoContent.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
            }
            adapter.addList(messageBeans);
        } else {
            llNoContent.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
            unreadMessageNum = 0;
        }
        // Posted on both branches, so subscribers get the count after every load, including zero
        // when no messages came back; for example, 4 messages with 1 matching post 1.
        EventBus.getDefault().post(new MessagesBean.MessageReadState(unreadMessageNum));
    }

    @Override
    public void getHeadList(List<HeadTitleResponse> listData) {

    }


}
