package com.brinoto.start;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import backend.BackendServer;

/**
 * The backend's stand-in on this machine, from the first test of the class that extends this to its
 * last; the image search is pointed at it too.
 */
public abstract class BackendTest {
    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("brinoto.image.search.url", "http://localhost:" + BackendServer.DEFAULT_PORT + "/api/");
        backend = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }
}
