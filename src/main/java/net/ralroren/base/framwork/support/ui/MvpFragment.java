package net.ralroren.base.framwork.support.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import net.ralroren.base.framwork.mvpbase.presenter.MvpPresenter;
import net.ralroren.base.framwork.mvpbase.view.MvpView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment with a presenter, made once the view is created (after initView, before initData), so
 * getPresenter() is null while the view is being built. Rx subscriptions added to DISPOSABLE end
 * with the fragment.
 */
public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment {

    protected List<Disposable> DISPOSABLE = new ArrayList<>();

    private P presenter;

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter == null) {
            presenter = createPresenter();
            presenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Disposable disposable : DISPOSABLE) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
