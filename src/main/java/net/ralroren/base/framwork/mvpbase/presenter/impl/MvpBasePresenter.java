/*
 * Base presenter holding the Context given at construction and the current view; MvpActivity and
 * MvpFragment attach the view when they create the presenter and detach it in onDestroy.
 */
package net.ralroren.base.framwork.mvpbase.presenter.impl;

import android.content.Context;

import net.ralroren.base.framwork.mvpbase.presenter.MvpPresenter;
import net.ralroren.base.framwork.mvpbase.view.MvpView;

/**
 * Holds the view between attachView and detachView; getView() is null outside that time.
 */
public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    protected Context mContext;
    private V view;

    public MvpBasePresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // After this, getView() returns null, so callers must check it before using the view.
        this.view = null;
    }

    public V getView() {
        return view;
    }
}
