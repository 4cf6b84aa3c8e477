package com.minenor.network.exception;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.b.f;
import rx.b.g;
import rx.c_2;

/**
 * 错误重试封装
 */
public class RequestErrorHandler implements f<c_2<? extends Throwable>, c_2<?>> {
    /**
     * Delays grow linearly: retry n waits retryDelay + (n - 1) * retryIncrement ms, so 3000, 6000
     * and 9000 ms for the three retries.
     */
    private int maxRetries = 3;
    private long retryDelay = 3000;
    private long retryIncrement = 3000;

    @Override
    public c_2<?> call(c_2<? extends Throwable> errorObserver) {
        return this.buildRetry(errorObserver);
    }

    public c_2<?> buildRetry(c_2<? extends Throwable> errorObserver) {
        return errorObserver
                .a(c_2.a(1, maxRetries + 1), new g<Throwable, Integer, RetryAttempt>() {
                    @Override
                    public RetryAttempt a(Throwable throwable, Integer i) {
                        return new RetryAttempt(throwable, i);
                    }
                })
                .a(new f<RetryAttempt, c_2<?>>() {
                    public c_2<?> call(RetryAttempt o) {
                        return decide(o);
                    }

                    public c_2<?> decide(RetryAttempt attempt) {

                        // Only connection and timeout errors are retried. The check attempt <
                        // maxRetries + 1 lets attempts 1 to 3 wait; any other error, or a later
                        // attempt, returns the error itself.
                        if (((attempt.error instanceof ConnectException) || (attempt.error instanceof SocketTimeoutException)
                                || (attempt.error instanceof TimeoutException))
                                && attempt.attempt < maxRetries + 1) {
                            long delay = retryDelay + (attempt.attempt - 1) * retryIncrement;
                            return c_2.a(delay, TimeUnit.MILLISECONDS);
                        }
                        return c_2.a(attempt.error);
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
