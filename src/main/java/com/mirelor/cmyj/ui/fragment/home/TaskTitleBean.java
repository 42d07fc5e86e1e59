/*
 * Holds one task type name for the earning area's type strip, set once in the constructor.
 */
package com.mirelor.cmyj.ui.fragment.home;

/**
 * 赚钱区任务类型条的一项（广告任务 / 派样任务 / 销售返佣任务）
 */
public class TaskTitleBean {
    private String name;

    public TaskTitleBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
