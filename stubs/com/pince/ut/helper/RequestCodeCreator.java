package com.pince.ut.helper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the maker's framework library (com.pince.ut): request codes that differ within the
 * app's run (kept within the 16 bits that activity results allow).
 */
public class RequestCodeCreator {
    private static final AtomicInteger NEXT = new AtomicInteger(0x1000);

    public static int generate() {
        return NEXT.incrementAndGet() & 0xffff;
    }
}
