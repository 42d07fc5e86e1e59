package net.ralroren.base.utils.rxutils;

/**
 * What a model hands back to its presenter: the body, or a message to show.
 */
public interface ObserverCallback<T> {

    void success(T t);

    void fail(String msg);
}
