package net.ralroren.base.utils.rxutils;

import net.ralroren.base.utils.log.MyLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer whose subclasses give onNext; onError logs, subclasses call super.onError(e) first.
 */
public abstract class AbsObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        MyLog.e("请求出错：" + e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
