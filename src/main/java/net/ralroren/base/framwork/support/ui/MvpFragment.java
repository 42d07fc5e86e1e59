package net.ralroren.base.framwork.support.ui;

import android.support.v4.app.Fragment;

import net.ralroren.base.framwork.mvpbase.presenter.MvpPresenter;
import net.ralroren.base.framwork.mvpbase.view.MvpView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment with a presenter, made on the first getPresenter() call (subclasses build it from
 * mActivity, set in onCreateView). Rx subscriptions added to DISPOSABLE end with the fragment.
 */
public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment {

    protected List<Disposable> DISPOSABLE = new ArrayList<>();

    private P presenter;

    public abstract P createPresenter();

    @SuppressWarnings("unchecked")
    public P getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
            presenter.attachView((V) this);
        }
        return presenter;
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
