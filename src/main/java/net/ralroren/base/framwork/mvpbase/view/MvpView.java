package net.ralroren.base.framwork.mvpbase.view;

/**
 * What every view gives its presenter: a place to show an error text.
 */
public interface MvpView {

    void getError(String error);
}
