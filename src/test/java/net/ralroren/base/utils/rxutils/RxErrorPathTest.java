/*
 * Tests how failed requests reach an observer as ExceptionHandle.ResponeThrowable. It serves two
 * endpoints from a local HttpServer and calls them through a Retrofit API built by RetrofitCreate.
 * A 400 reply with a JSON body should carry the HTTP status and the body's message. An HTML body
 * on a 200 should carry the parse error code and message. errorOf subscribes through RxJavaUtils
 * and waits up to ten seconds for onError.
 */
package net.ralroren.base.utils.rxutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import net.ralroren.base.app.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RxErrorPathTest {

    interface Api {
        @GET("taken")
        Observable<Bean> taken();

        @GET("page")
        Observable<Bean> page();
    }

    /**
     * Its one field cannot be filled from the HTML reply, so parsing that reply fails.
     */
    static class Bean {
        String name;
    }

    private HttpServer server;
    private Api api;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when building the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/taken", exchange -> reply(exchange, 400, "{\"code\":\"2001\",\"message\":\"该手机号已注册\"}"));
        server.createContext("/page", exchange -> reply(exchange, 200, "<html>维护中</html>"));
        server.start();
        // The base URL ends with "/" so Retrofit resolves the relative paths "taken" and "page"
        // under it.
        api = RetrofitCreate.createRetrofit("http://127.0.0.1:" + server.getAddress().getPort() + "/").create(Api.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void httpErrorStatusGivesServerMessage() throws Exception {
        ExceptionHandle.ResponeThrowable e = errorOf(api.taken());
        // The code is the HTTP status 400, not the "2001" inside the body; only the body's message
        // is carried over.
        assertEquals(400, e.code);
        assertEquals("该手机号已注册", e.message);
    }

    @Test
    public void unreadableBodyGivesParseError() throws Exception {
        ExceptionHandle.ResponeThrowable e = errorOf(api.page());
        assertEquals(ExceptionHandle.ERROR.PARSE_ERROR, e.code);
        assertEquals("解析错误", e.message);
    }

    private static ExceptionHandle.ResponeThrowable errorOf(Observable<Bean> observable) throws Exception {
        AtomicReference<Throwable> error = new AtomicReference<>();
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, new AbsObserver<Bean>() {
            @Override
            public void onNext(Bean bean) {
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs AbsObserver's own handling before the error is stored for the
                // test.
                super.onError(e);
                error.set(e);
            }
        });
        long deadline = System.currentTimeMillis() + 10000;
        while (error.get() == null && System.currentTimeMillis() < deadline) {
            // Posted main-looper work only runs when Robolectric idles the looper. The sleep
            // leaves the network thread time between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails if onError got a different throwable type or was never called before the deadline.
        assertTrue("onError not called with a ResponeThrowable: " + error.get(),
                error.get() instanceof ExceptionHandle.ResponeThrowable);
        return (ExceptionHandle.ResponeThrowable) error.get();
    }

    /**
     * Sends the body as UTF-8 with its byte length. For "<html>维护中</html>" that is 22 bytes,
     * because each of the three Chinese characters takes 3 bytes, not the 16 characters.
     */
    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int status, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
