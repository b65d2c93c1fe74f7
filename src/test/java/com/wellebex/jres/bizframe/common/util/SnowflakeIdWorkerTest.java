/*
 * Draws ids from the static SnowflakeIdWorker.getId. First, 20000 ids taken in one thread must
 * each be greater than the one before. Then four threads take 5000 ids each into a shared set, and
 * the set must end with all 20000 ids, so no two threads got the same id.
 */
package com.wellebex.jres.bizframe.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** Ids of the behaviour records: positive, unique, increasing, also when taken from several threads. */
class SnowflakeIdWorkerTest {

    @Test
    void idsUniqueAndIncreasing() {
        // Starting from 0 also makes the first id prove it is positive.
        long last = 0;
        for (int i = 0; i < 20000; i++) {
            long id = SnowflakeIdWorker.getId();
            assertTrue(id > last, "id " + id + " after " + last);
            last = id;
        }
    }

    @Test
    void idsUniqueAcrossThreads() throws Exception {
        // A concurrent set, because four threads add at once; any duplicate id would collapse into
        // one entry and leave fewer than 20000.
        Set<Long> ids = ConcurrentHashMap.newKeySet();
        ExecutorService pool = Executors.newFixedThreadPool(4);
        for (int t = 0; t < 4; t++) {
            pool.submit(() -> {
                for (int i = 0; i < 5000; i++) {
                    ids.add(SnowflakeIdWorker.getId());
                }
            });
        }
        pool.shutdown();
        // awaitTermination returns false if the tasks are still running after 30 seconds, and that
        // fails the test.
        assertTrue(pool.awaitTermination(30, TimeUnit.SECONDS));
        assertEquals(20000, ids.size());
    }
}
