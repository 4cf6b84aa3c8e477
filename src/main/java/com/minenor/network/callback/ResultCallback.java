/*
 * Receives each item CallbackRequest.onNext gets; failures are never sent here.
 */
package com.minenor.network.callback;

/**
 * Receives the answer of one request.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
