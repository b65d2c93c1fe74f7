/*
 * Calls formatting helpers and concurrency pieces directly and checks their results for known
 * inputs. The queue tests share queueWithALater: it puts one element into a queue and lets a
 * background thread change the queue after a delay, so a blocking take has to wait.
 * assertTimeoutPreemptively turns a hang into a failure after five seconds. The pool test
 * overrides poll so that a task enters the queue between the worker's empty poll and its wait.
 */
package com.wellebex.jres.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import com.wellebex.jres.common.cep.pool.BlockingQueuePool;
import com.wellebex.jres.common.cep.pool.RestlessThreadEx;
import com.wellebex.jres.common.cep.pool.Task;
import com.wellebex.jres.common.cep.queue.SemaphoreQueue;
import com.wellebex.jres.common.util.collections.impl.LinkedQueueImpl;

/**
 * Utilities that no path of the program reaches (template and amount formatting, the blocking batch queue, the worker of the
 * zero-queue pool), called directly.
 */
class UtilsDirectTest {

    @Test
    void replacementValueIsTakenLiterally() {
        // The $ in the replacement is copied as it stands, so total AMT becomes total $12.50.
        assertEquals("total $12.50", UtilFormat.wordReplace("total AMT", "AMT", "$12.50"));
    }

    @Test
    void amountOfTenMillionOrManyDecimals() {
        // The eight digits split into two groups of four, 1234 and 5678. Each group is formatted
        // by fourdigit, with the two characters shown placed between them.
        assertEquals(StringFormat.fourdigit("1234") + "\ufffd\ufffd" + StringFormat.fourdigit("5678"),
                StringFormat.doubleToChinese(12345678.0));
        // Formatted with 2 decimals, the same amount keeps all eight integer digits.
        assertEquals("12345678.00", UtilFormat.formatNum(12345678.0, 10, 2));
        // 0.30000000000000004: the digits after 3 are fifteen zeros and a 4
        assertEquals(StringFormat.doubleToChinese(0.3) + "\ufffd\ufffd".repeat(16), StringFormat.doubleToChinese(0.1 + 0.2));
    }

    /** A queue holding "a", on which the action runs a little later, from another thread. */
    private static LinkedQueueImpl<String> queueWithALater(Consumer<LinkedQueueImpl<String>> action) {
        // The queue gets a before the thread starts, so take always finds a at its head.
        LinkedQueueImpl<String> queue = new LinkedQueueImpl<>();
        queue.add("a");
        new Thread(() -> {
            try {
                // The 100 ms delay gives the caller time to block in take before the action runs.
                // An interrupt only ends the sleep early.
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            action.accept(queue);
        }).start();
        return queue;
    }

    @Test
    void takeWaitsForTheMissingElements() {
        // take(2) returns only once two elements are present: a at once, and b after the delay.
        assertEquals(Arrays.asList("a", "b"), assertTimeoutPreemptively(Duration.ofSeconds(5), () -> queueWithALater(q -> q.add("b")).take(2)));
    }

    @Test
    void timedTakeWaitsForTheMissingElements() {
        // The 3000 ms limit is longer than the 100 ms delay, so the timed take also gets both
        // elements.
        assertEquals(Arrays.asList("a", "b"), assertTimeoutPreemptively(Duration.ofSeconds(5), () -> queueWithALater(q -> q.add("b")).take(2, 3000L)));
    }

    @Test
    void unblockReleasesAWaitingTake() {
        // unblock ends the wait, so take returns only the element that was already there.
        assertEquals(Arrays.asList("a"), assertTimeoutPreemptively(Duration.ofSeconds(5), () -> queueWithALater(LinkedQueueImpl::unblock).take(2)));
    }

    @Test
    void zeroQueueWorkerTakesTaskOfferedBetweenItsPollAndWait() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        Task task = new Task() {
            public void run() {
                ran.countDown();
            }
        };
        // the first empty poll is followed, before the worker waits, by an offer (which notifies no one yet)
        SemaphoreQueue<Task> queue = new SemaphoreQueue<Task>(1) {
            // Makes the offer happen once, on the first empty poll only.
            private boolean offered;

            public Task poll() {
                Task t = super.poll();
                if (t == null && !offered) {
                    offered = true;
                    offer(task);
                }
                return t;
            }
        };
        // The worker polls the queue and runs what it takes. The latch shows whether the task
        // offered in that gap still runs.
        RestlessThreadEx worker = new RestlessThreadEx(queue, new BlockingQueuePool<Task>());
        worker.start();
        try {
            assertTrue(ran.await(2, TimeUnit.SECONDS));
        } finally {
            // Stops the worker even when the assertion fails, so its thread does not outlive the
            // test.
            worker.notifyToStop(new Semaphore(0));
        }
    }
}
