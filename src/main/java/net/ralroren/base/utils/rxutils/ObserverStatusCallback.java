package net.ralroren.base.utils.rxutils;

/**
 * ObserverCallback that is also told of an HTTP status the caller handles itself (401).
 */
public interface ObserverStatusCallback<T> extends ObserverCallback<T> {

    void onStatusError(int code);
}
