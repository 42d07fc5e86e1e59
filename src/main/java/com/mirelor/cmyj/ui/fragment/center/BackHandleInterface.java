package com.mirelor.cmyj.ui.fragment.center;

/**
 * 返回键先交给当前 fragment；返回 false 时主页不再处理这次返回
 */
public interface BackHandleInterface {
    boolean onSelectedFragment();
}
