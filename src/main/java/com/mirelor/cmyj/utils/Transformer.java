/*
 * Holds the Handler given at construction; no other behavior is defined.
 */
package com.mirelor.cmyj.utils;

import android.os.Handler;

/**
 * 切回 Handler 所在线程执行
 */
public class Transformer {
    private final Handler handler;

    public Transformer(Handler handler) {
        this.handler = handler;
    }
}
