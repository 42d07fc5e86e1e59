/*
 * Loads the message list and the headline list, and tracks which items have been read. Each list
 * is fetched as an encrypted envelope, decrypted, parsed as a JSON array and passed to the view.
 * Read state lives in two local tables reached through the application's DAO session. A lookup
 * counts the rows for an id, and a save inserts a row only when that count is zero, so saving the
 * same id again adds nothing.
 */
package com.mirelor.cmyj.ui.activity.message.mvp;

import android.content.Context;

import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.model.UserShareModel;
import com.mirelor.cmyj.ui.activity.message.api.MessageModel;
import com.mirelor.cmyj.ui.activity.message.bean.NetMessageBean;
import com.mirelor.cmyj.ui.fragment.home.api.HomeModel;
import com.mirelor.cmyj.ui.fragment.home.api.bean.response.HeadTitleResponse;
import com.mirelor.cmyj.utils.DESUtil;
import com.mirelor.cmyj.utils.LocationHelper;

import java.util.List;

import net.ralroren.base.app.BaseApplication;
import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.ObserverCallback;
import net.ralroren.bus.db.HeadLineEntity;
import net.ralroren.bus.db.MessageEntity;
import net.ralroren.bus.db.User;
import net.ralroren.bus.db.dao.HeadLineEntityDao;
import net.ralroren.bus.db.dao.MessageEntityDao;

/**
 * 我的消息与头条：列表来自服务器，已读记录存在本地数据库（一条已读一行）
 */
public class MessagePresenter extends MvpBasePresenter<MessageView> {

    private MessageModel messageModel;
    private HomeModel homeModel;

    public MessagePresenter(Context context) {
        super(context);
        messageModel = new MessageModel();
        homeModel = new HomeModel();
    }

    public void getMessageList() {
        messageModel.getMessageList(new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean entry) {
                try {
                    // Any failure from decryption, parsing or the view call itself lands in the
                    // catch and is reported with a fixed text instead of the server's message.
                    String data = DESUtil.decrypt(entry.getEncryptContent());
                    List<NetMessageBean> list = GsonUtil.stringToArray(data, NetMessageBean[].class);
                    getView().getMessageList(list);
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().getError("获取消息失败");
                }
            }

            @Override
            public void fail(String msg) {
                // On failure the view first receives a null list, so it must accept null, and then
                // gets the server's error text.
                getView().getMessageList(null);
                getView().getError(msg);
            }
        });
    }

    /**
     * 头条：登录用户所在城市的，未登录时为默认城市的
     */
    public void getHeadList() {
        User user = new UserShareModel().getUser();
        // Without a stored user the city comes from LocationHelper's default, so headlines still
        // load before login.
        String cityId = user != null ? user.getCityId() : LocationHelper.getInstance(mContext).getDefaultCityId();
        homeModel.getHeadList(cityId, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean entry) {
                try {
                    String data = DESUtil.decrypt(entry.getEncryptContent());
                    List<HeadTitleResponse> list = GsonUtil.stringToArray(data, HeadTitleResponse[].class);
                    getView().getHeadList(list);
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().getError("获取头条失败");
                }
            }

            @Override
            public void fail(String msg) {
                // The server's message is dropped here, and unlike the message-list failure path
                // the view gets no null list.
                getView().getError("获取头条失败");
            }
        });
    }

    /**
     * 消息未读（本地没有它的已读记录）时为 true
     */
    public boolean getDbMessageList(String id) {
        return messageDao().queryBuilder().where(MessageEntityDao.Properties.MessageId.eq(id)).count() == 0;
    }

    public void saveRead(String id) {
        // Checking first keeps one row per id: calling saveRead twice for id 7 inserts one row,
        // and the second call does nothing.
        if (getDbMessageList(id)) {
            messageDao().insert(new MessageEntity(null, id));
        }
    }

    /**
     * 头条未读时为 true
     */
    public boolean getHeadLineList(String id) {
        return headLineDao().queryBuilder().where(HeadLineEntityDao.Properties.HeadLineId.eq(id)).count() == 0;
    }

    public void saveHeadRead(String id) {
        // Same guard as saveRead but against the separate headline table, so message ids and
        // headline ids never share read state.
        if (getHeadLineList(id)) {
            headLineDao().insert(new HeadLineEntity(null, id));
        }
    }

    private MessageEntityDao messageDao() {
        // The DAO is fetched from the application on each call rather than kept in a field.
        return BaseApplication.getDaoSession(mContext).getMessageEntityDao();
    }

    private HeadLineEntityDao headLineDao() {
        return BaseApplication.getDaoSession(mContext).getHeadLineEntityDao();
    }
}
