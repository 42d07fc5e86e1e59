package net.ralroren.base.utils.rxutils;

import net.ralroren.base.utils.log.MyLog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.List;

/**
 * Event bus: post(event) reaches, on the posting thread, every subscriber of the event's class.
 */
public class RxBus {

    private static volatile RxBus rxBus;
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (rxBus == null) {
            synchronized (RxBus.class) {
                if (rxBus == null) {
                    rxBus = new RxBus();
                }
            }
        }
        return rxBus;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * Subscribes to events of eventType; the subscription goes into disposables so the owner
     * ends it when it is destroyed.
     */
    public <T> Disposable toObservable(List<Disposable> disposables, Class<T> eventType, Consumer<T> consumer) {
        Disposable disposable = bus.ofType(eventType)
                .subscribe(event -> {
                    try {
                        consumer.accept(event);
                    } catch (Exception e) {
                        MyLog.e("RxBus 事件处理出错：" + e.getMessage());
                    }
                }, throwable -> MyLog.e("RxBus 事件处理出错：" + throwable.getMessage()));
        disposables.add(disposable);
        return disposable;
    }
}
