/*
 * Checks how RequestErrorHandler, used as the retryWhen function, reacts to failures by
 * subscribing to a source that always fails and counting how many times it is subscribed. A
 * TestScheduler replaces the computation scheduler before each test, so the retry delays pass only
 * when the test advances virtual time, and the hook is cleared afterwards. Connection and timeout
 * errors are expected to be retried three times, after 3, 6 and 9 s, and then passed on. Any other
 * error is expected to reach the subscriber at once.
 */
package com.minenor.network.exception;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.observers.TestSubscriber;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;

/** Under Robolectric: RxJava looks up android.os.Build once it sees the Android classes. */
@RunWith(RobolectricTestRunner.class)
public class RequestErrorHandlerTest {
    /**
     * JUnit makes a new instance for each test, so every test starts this virtual clock at zero.
     */
    private final TestScheduler scheduler = new TestScheduler();

    @Before
    public void useTestScheduler() {
        // Delayed retries are scheduled on the computation scheduler, so returning the
        // TestScheduler here keeps them from firing until advanceTimeBy is called.
        RxJavaHooks.setOnComputationScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler s) {
                return scheduler;
            }
        });
    }

    @After
    public void reset() {
        // Removes the hook so other tests in the JVM get the real computation scheduler again.
        RxJavaHooks.reset();
    }

    /**
     * defer runs its function again on every resubscription, so tries counts the first attempt
     * plus each retry. The subscription is made synchronously, so the first try has already
     * happened when this returns.
     */
    private TestSubscriber<Object> failWith(final Throwable error, final AtomicInteger tries) {
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        Observable.defer(new Func0<Observable<Object>>() {
            @Override
            public Observable<Object> call() {
                tries.incrementAndGet();
                return Observable.error(error);
            }
        }).retryWhen(new RequestErrorHandler()).subscribe(subscriber);
        return subscriber;
    }

    @Test
    public void retriesConnectionAndTimeoutErrorsThreeTimesWithGrowingDelays() {
        for (Throwable error : new Throwable[]{new ConnectException(), new SocketTimeoutException()}) {
            AtomicInteger tries = new AtomicInteger();
            TestSubscriber<Object> subscriber = failWith(error, tries);
            assertEquals(1, tries.get());
            long[] delays = {3000, 6000, 9000};
            for (int i = 0; i < delays.length; i++) {
                // Stopping 1 ms short of the delay shows that no retry has run yet. The next
                // millisecond should trigger exactly one more try. For ConnectException the
                // retries come at 3000, 9000 and 18000 ms of virtual time.
                scheduler.advanceTimeBy(delays[i] - 1, TimeUnit.MILLISECONDS);
                assertEquals(i + 1, tries.get());
                scheduler.advanceTimeBy(1, TimeUnit.MILLISECONDS);
                assertEquals(i + 2, tries.get());
            }
            // After an hour with no fifth try, the handler has given up and the original error
            // must have reached the subscriber.
            scheduler.advanceTimeBy(1, TimeUnit.HOURS);
            assertEquals(4, tries.get());
            subscriber.assertError(error);
        }
    }

    @Test
    public void givesUpAtOnceOnAnyOtherError() {
        AtomicInteger tries = new AtomicInteger();
        IOException error = new IOException("closed");
        // No time is advanced here, so the error has to arrive during the subscribe call itself.
        TestSubscriber<Object> subscriber = failWith(error, tries);
        subscriber.assertError(error);
        assertEquals(1, tries.get());
    }
}
