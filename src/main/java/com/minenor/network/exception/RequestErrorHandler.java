/*
 * Builds a retry policy for an error stream. Each error is paired with an attempt number.
 * Network-type errors (connection refused, socket timeout, timeout) are answered with a delayed
 * tick, while any other error, or one attempt too many, is passed on as an error. The signature
 * matches what RxJava's retryWhen takes, and there a tick resubscribes the source while an error
 * ends it.
 */
package com.minenor.network.exception;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.functions.Func1;
import rx.functions.Func2;
import rx.Observable;

/**
 * 错误重试封装
 */
public class RequestErrorHandler implements Func1<Observable<? extends Throwable>, Observable<?>> {
    /**
     * range(1, maxRetries + 1) yields attempt numbers 1 to 4, so a fourth network error is passed
     * on, and the zip completes once the range runs out.
     */
    private int maxRetries = 3;
    private long retryDelay = 3000;
    private long retryIncrement = 3000;

    @Override
    public Observable<?> call(Observable<? extends Throwable> errorObserver) {
        return this.buildRetry(errorObserver);
    }

    public Observable<?> buildRetry(Observable<? extends Throwable> errorObserver) {
        return errorObserver
                .zipWith(Observable.range(1, maxRetries + 1), new Func2<Throwable, Integer, RetryAttempt>() {
                    @Override
                    public RetryAttempt call(Throwable throwable, Integer i) {
                        return new RetryAttempt(throwable, i);
                    }
                })
                .flatMap(new Func1<RetryAttempt, Observable<?>>() {
                    public Observable<?> call(RetryAttempt o) {
                        return decide(o);
                    }

                    public Observable<?> decide(RetryAttempt attempt) {

                        if (((attempt.error instanceof ConnectException) || (attempt.error instanceof SocketTimeoutException)
                                || (attempt.error instanceof TimeoutException))
                                && attempt.attempt < maxRetries + 1) {
                            // Linear backoff: with the defaults, attempts 1, 2 and 3 wait 3000,
                            // 6000 and 9000 ms.
                            long delay = retryDelay + (attempt.attempt - 1) * retryIncrement;
                            return Observable.timer(delay, TimeUnit.MILLISECONDS);
                        }
                        return Observable.error(attempt.error);
                    }
                });
    }

    private class RetryAttempt {
        private Throwable error;
        private int attempt;

        public RetryAttempt(Throwable error, int attempt) {
            this.attempt = attempt;
            this.error = error;
        }

    }
}
