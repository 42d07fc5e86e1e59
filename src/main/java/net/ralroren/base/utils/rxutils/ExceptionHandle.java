/*
 * handleException turns any Throwable into a ResponeThrowable that carries a code and a message to
 * show, and keeps the original error as its cause. An HttpException uses its HTTP status as the
 * code. Its message comes from the JSON error body when serverMessage finds one, and otherwise
 * from the fixed text per status in httpMessage. Parse, connection, timeout and unknown-host
 * errors get codes from ERROR with fixed texts, and anything else becomes UNKNOWN.
 */
package net.ralroren.base.utils.rxutils;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * Turns any request error into a ResponeThrowable whose message can be shown to the user.
 */
public class ExceptionHandle {

    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    public static ResponeThrowable handleException(Throwable e) {
        // An error that is already mapped passes through unchanged, so handling the same error a
        // second time never wraps it twice.
        if (e instanceof ResponeThrowable) {
            return (ResponeThrowable) e;
        }
        ResponeThrowable ex;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // The HTTP status is the code; the server's own text wins over the plain one.
            ex = new ResponeThrowable(e, httpException.code());
            String serverMessage = serverMessage(httpException);
            // Example: a 404 whose body is {"message":"no such order"} shows that text, while a
            // 404 with an HTML body falls back to the fixed not-found text.
            ex.message = TextUtils.isEmpty(serverMessage) ? httpMessage(httpException.code()) : serverMessage;
        } else if (e instanceof JsonParseException || e instanceof MalformedJsonException
                || e instanceof JSONException) {
            ex = new ResponeThrowable(e, ERROR.PARSE_ERROR);
            ex.message = "解析错误";
        } else if (e instanceof ConnectException) {
            ex = new ResponeThrowable(e, ERROR.NETWORD_ERROR);
            ex.message = "连接失败，请检查网络";
        } else if (e instanceof SocketTimeoutException) {
            ex = new ResponeThrowable(e, ERROR.TIMEOUT_ERROR);
            ex.message = "网络连接超时，请稍后重试";
        } else if (e instanceof UnknownHostException) {
            ex = new ResponeThrowable(e, ERROR.NETWORD_ERROR);
            ex.message = "网络不可用，请检查网络";
        } else {
            ex = new ResponeThrowable(e, ERROR.UNKNOWN);
            ex.message = "未知错误";
        }
        return ex;
    }

    /**
     * "message" (or "msg") of a JSON error body; null when the body has none.
     */
    private static String serverMessage(HttpException e) {
        try {
            // body.string() reads the whole error body into memory and consumes it.
            ResponseBody body = e.response() == null ? null : e.response().errorBody();
            if (body == null) {
                return null;
            }
            JsonElement element = JsonParser.parseString(body.string());
            if (!element.isJsonObject()) {
                return null;
            }
            JsonObject object = element.getAsJsonObject();
            // "message" is tried before "msg". A key that is missing, holds an object, array or
            // JSON null, or holds an empty string moves on to the next key.
            for (String key : new String[]{"message", "msg"}) {
                JsonElement value = object.get(key);
                if (value != null && value.isJsonPrimitive() && !TextUtils.isEmpty(value.getAsString())) {
                    return value.getAsString();
                }
            }
        } catch (Exception ignored) {
            // not JSON: the plain text of the status is used
        }
        return null;
    }

    private static String httpMessage(int code) {
        switch (code) {
            case UNAUTHORIZED:
                return "登录会话已失效，请重新登录";
            case FORBIDDEN:
                return "没有访问权限";
            case NOT_FOUND:
                return "请求的地址不存在";
            case REQUEST_TIMEOUT:
                return "请求超时，请稍后重试";
            case INTERNAL_SERVER_ERROR:
                return "服务器内部错误";
            case BAD_GATEWAY:
            case SERVICE_UNAVAILABLE:
            case GATEWAY_TIMEOUT:
                return "服务器暂时不可用，请稍后重试";
            // Any status not listed, for example 400 or 429, gets the generic network-error text.
            default:
                return "网络错误";
        }
    }

    /**
     * Codes of the errors that have no HTTP status.
     */
    public static class ERROR {
        /**
         * These codes are 1000 and above, outside the range of HTTP status codes, so a code in
         * this range marks an error that never got a response.
         */
        public static final int UNKNOWN = 1000;
        public static final int PARSE_ERROR = 1001;
        public static final int NETWORD_ERROR = 1002;
        public static final int TIMEOUT_ERROR = 1006;
    }

    public static class ResponeThrowable extends Exception {
        public int code;
        public String message;

        public ResponeThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }

        /**
         * This returns the assigned display text instead of Throwable's default, which for an
         * exception built from a cause is the cause's toString. It is null until message is set.
         */
        @Override
        public String getMessage() {
            return message;
        }
    }
}
