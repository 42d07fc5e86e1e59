/*
 * Groups message events. Its nested MessageReadState carries an unread count, which the home page
 * shows as a badge and hides at zero.
 */
package com.mirelor.cmyj.ui.fragment.home.api.bean;

/**
 * 消息相关的事件
 */
public class MessagesBean {

    /**
     * 未读消息数变化（EventBus）
     */
    public static class MessageReadState {
        private int unreadNum;

        public MessageReadState(int unreadNum) {
            this.unreadNum = unreadNum;
        }

        public int getUnreadNum() {
            return unreadNum;
        }
    }
}
