/*
 * Presenter contract: a view is attached, then detached when its screen is destroyed.
 */
package net.ralroren.base.framwork.mvpbase.presenter;

import net.ralroren.base.framwork.mvpbase.view.MvpView;

public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView();
}
