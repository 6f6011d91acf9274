/*
 * Runs tasks on a pool whose waiting tasks sit in a PriorityBlockingQueue, ordered by the
 * comparator picked at construction. execute stamps each PriorityRunnable with a number from one
 * shared counter. Queued tasks leave lowest priority ordinal first, then oldest first (fifo) or
 * newest first (lifo). Threads are named download#1, download#2 and so on.
 */
package com.calrovel.live.utils;

import java.util.Comparator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class PausableThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * Shared by every executor instance, so sequence numbers grow across all pools, not per pool.
     */
    private static final AtomicLong sequence = new AtomicLong(0);

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "download#" + threadNumber.getAndIncrement());
        }
    };

    private static final Comparator<Runnable> fifoComparator = new Comparator<Runnable>() {
        @Override
        public int compare(Runnable o, Runnable o1) {
            return comparePriority(o, o1);
        }

        public int comparePriority(Runnable lhs, Runnable rhs) {
            int result = 0;
            // Both comparators only order two PriorityRunnables; any other pair compares as 0, so
            // such tasks get no defined place in the queue.
            if (lhs instanceof PriorityRunnable && rhs instanceof PriorityRunnable) {
                PriorityRunnable llhs = (PriorityRunnable) lhs;
                PriorityRunnable rrhs = (PriorityRunnable) rhs;
                result = llhs.priority.ordinal() - rrhs.priority.ordinal();
                if (result == 0) {
                    // Older tasks have smaller sequence numbers, so here sequence 3 sorts ahead of
                    // 7; lifoComparator swaps the operands to put 7 first.
                    result = (int) (llhs.sequence - rrhs.sequence);
                }
            }
            return result;
        }
    };

    private static final Comparator<Runnable> lifoComparator = new Comparator<Runnable>() {
        @Override
        public int compare(Runnable o, Runnable o1) {
            return comparePriority(o, o1);
        }

        public int comparePriority(Runnable lhs, Runnable rhs) {
            int result = 0;
            if (lhs instanceof PriorityRunnable && rhs instanceof PriorityRunnable) {
                PriorityRunnable llhs = (PriorityRunnable) lhs;
                PriorityRunnable rrhs = (PriorityRunnable) rhs;
                result = llhs.priority.ordinal() - rrhs.priority.ordinal();
                if (result == 0) {
                    result = (int) (rrhs.sequence - llhs.sequence);
                }
            }
            return result;
        }
    };

    public PausableThreadPoolExecutor(boolean fifo) {
        this(5, fifo);
    }

    public PausableThreadPoolExecutor(int maxWorkCount, boolean fifo) {
        // The unbounded PriorityBlockingQueue accepts every offer, and 256 is only its initial
        // capacity. So ThreadPoolExecutor never grows past maxWorkCount threads toward the 256
        // maximum.
        this(
                maxWorkCount,
                256,
                1L,
                TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(256, fifo ? fifoComparator : lifoComparator),
                threadFactory
        );
    }

    public PausableThreadPoolExecutor(int corePoolSize,
                                      int maximumPoolSize,
                                      long keepAliveTime,
                                      TimeUnit unit,
                                      BlockingQueue<Runnable> workQueue,
                                      ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    public void execute(Runnable command) {
        // Only tasks passed here as PriorityRunnable get a sequence. While fewer than the core
        // count of threads run, a task goes straight to a new thread, so the ordering only applies
        // to tasks waiting in the queue.
        if (command instanceof PriorityRunnable) {
            ((PriorityRunnable) command).sequence = sequence.getAndIncrement();
        }
        super.execute(command);
    }

}
