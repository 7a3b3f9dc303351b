/*
 * Each call creates a new executor, single-threaded or fixed-size, which the caller must shut
 * down; a non-positive nThreads throws IllegalArgumentException.
 */
package com.brinoto.managers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BrinotoThreadPool {
    public static ExecutorService getSingleThreadExecuter() {
        return Executors.newSingleThreadExecutor();
    }
    public static ExecutorService getThreadExecuter(int nThreads) {
        return Executors.newFixedThreadPool(nThreads);
    }
}
