package net.ralroren.base.utils.rxutils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxJavaUtils {

    private static volatile RxJavaUtils rxJavaUtils;

    private RxJavaUtils() {
    }

    public static RxJavaUtils getInstense() {
        if (rxJavaUtils == null) {
            synchronized (RxJavaUtils.class) {
                if (rxJavaUtils == null) {
                    rxJavaUtils = new RxJavaUtils();
                }
            }
        }
        return rxJavaUtils;
    }

    /**
     * Requests run on the io scheduler and results reach the observer on the main thread; every
     * error arrives as an ExceptionHandle.ResponeThrowable with a message to show.
     */
    public <T> void toSubscribeOriginal(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onErrorResumeNext((Throwable e) -> Observable.error(ExceptionHandle.handleException(e)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
