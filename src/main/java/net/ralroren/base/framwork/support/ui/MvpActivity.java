package net.ralroren.base.framwork.support.ui;

import net.ralroren.base.app.BaseAppCompatActivity;
import net.ralroren.base.framwork.mvpbase.presenter.MvpPresenter;
import net.ralroren.base.framwork.mvpbase.view.MvpView;

/**
 * Activity with a presenter. The presenter is made on the first getPresenter() call, because
 * subclasses build it from mActivity, which is set only after super.onCreate().
 */
public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseAppCompatActivity {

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
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
