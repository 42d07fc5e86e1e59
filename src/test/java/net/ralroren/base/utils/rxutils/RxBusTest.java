package net.ralroren.base.utils.rxutils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    static class CartChanged {
    }

    static class LoggedIn {
    }

    @Test
    public void eventReachesSubscribersOfItsTypeOnly() {
        List<Disposable> disposables = new ArrayList<>();
        List<Object> cart = new ArrayList<>();
        List<Object> login = new ArrayList<>();
        RxBus.getInstance().toObservable(disposables, CartChanged.class, cart::add);
        RxBus.getInstance().toObservable(disposables, LoggedIn.class, login::add);

        CartChanged event = new CartChanged();
        RxBus.getInstance().post(event);

        assertEquals(1, cart.size());
        assertEquals(event, cart.get(0));
        assertEquals(0, login.size());
        for (Disposable disposable : disposables) {
            disposable.dispose();
        }
    }
}
