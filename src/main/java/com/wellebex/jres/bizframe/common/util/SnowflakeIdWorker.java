/*
 * Generates 64-bit ids by shifting the milliseconds since TWEPOCH left by 22 bits and or-ing in
 * the datacenter id, the worker id and a per-millisecond sequence. A shared INSTANCE behind getId
 * holds the last timestamp and the sequence, and nextId is synchronized so concurrent callers
 * never reuse a sequence within one millisecond. Ids from separate processes stay distinct when
 * their datacenter and worker pairs differ.
 */
package com.wellebex.jres.bizframe.common.util;

/**
 * 雪花算法id：41 位毫秒时间戳(自 2020-01-01 起) + 5 位数据中心 + 5 位机器 + 12 位序列，
 * 得到趋势递增的正 long。数据中心和机器号取系统属性 bizframe.snowflake.datacenterId / workerId，默认 0。
 */
public class SnowflakeIdWorker {

    private static final long TWEPOCH = 1577836800000L;
    private static final long WORKER_ID_BITS = 5L;
    private static final long DATACENTER_ID_BITS = 5L;
    /**
     * ~(-1L << 5) keeps the low five bits set, so the largest id allowed is 31.
     */
    private static final long MAX_WORKER_ID = ~(-1L << WORKER_ID_BITS);
    private static final long MAX_DATACENTER_ID = ~(-1L << DATACENTER_ID_BITS);
    private static final long SEQUENCE_BITS = 12L;
    private static final long WORKER_ID_SHIFT = SEQUENCE_BITS;
    private static final long DATACENTER_ID_SHIFT = SEQUENCE_BITS + WORKER_ID_BITS;
    /**
     * 12 + 5 + 5 = 22: the timestamp starts at bit 22.
     */
    private static final long TIMESTAMP_LEFT_SHIFT = SEQUENCE_BITS + WORKER_ID_BITS + DATACENTER_ID_BITS;
    /**
     * 4095, so at most 4096 ids per millisecond.
     */
    private static final long SEQUENCE_MASK = ~(-1L << SEQUENCE_BITS);

    /**
     * Built during class loading from system properties; an id outside 0..31 makes the constructor
     * throw, which fails class initialisation.
     */
    private static final SnowflakeIdWorker INSTANCE = new SnowflakeIdWorker(
            Long.getLong("bizframe.snowflake.workerId", 0L), Long.getLong("bizframe.snowflake.datacenterId", 0L));

    private final long workerId;
    private final long datacenterId;
    private long sequence = 0L;
    private long lastTimestamp = -1L;

    public SnowflakeIdWorker(long workerId, long datacenterId) {
        if (workerId > MAX_WORKER_ID || workerId < 0) {
            throw new IllegalArgumentException("workerId must be between 0 and " + MAX_WORKER_ID);
        }
        if (datacenterId > MAX_DATACENTER_ID || datacenterId < 0) {
            throw new IllegalArgumentException("datacenterId must be between 0 and " + MAX_DATACENTER_ID);
        }
        this.workerId = workerId;
        this.datacenterId = datacenterId;
    }

    /**
     * 取下一个id
     */
    public static long getId() {
        return INSTANCE.nextId();
    }

    public synchronized long nextId() {
        long timestamp = System.currentTimeMillis();
        if (timestamp < lastTimestamp) {
            // 时钟回拨时沿用上次的时间戳，靠序列继续递增
            timestamp = lastTimestamp;
        }
        if (timestamp == lastTimestamp) {
            sequence = (sequence + 1) & SEQUENCE_MASK;
            // The sequence wrapped to 0 after 4096 ids in this millisecond, so wait for the clock
            // to reach the next one.
            if (sequence == 0) {
                timestamp = tilNextMillis(lastTimestamp);
            }
        } else {
            sequence = 0L;
        }
        lastTimestamp = timestamp;
        // E.g. 1000 ms elapsed, datacenter 1, worker 2, sequence 3: 1000<<22 | 1<<17 | 2<<12 | 3 =
        // 4194443267.
        return ((timestamp - TWEPOCH) << TIMESTAMP_LEFT_SHIFT)
                | (datacenterId << DATACENTER_ID_SHIFT)
                | (workerId << WORKER_ID_SHIFT)
                | sequence;
    }

    private long tilNextMillis(long last) {
        long timestamp = System.currentTimeMillis();
        while (timestamp <= last) {
            timestamp = System.currentTimeMillis();
        }
        return timestamp;
    }
}
