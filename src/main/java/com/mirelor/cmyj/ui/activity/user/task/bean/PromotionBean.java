/*
 * Holds one page of task records as a TaskBean list under content.
 */
package com.mirelor.cmyj.ui.activity.user.task.bean;

import java.util.List;

/**
 * 任务记录（分页）
 */
public class PromotionBean {

    private List<TaskBean> content;

    public List<TaskBean> getContent() {
        return content;
    }
}
