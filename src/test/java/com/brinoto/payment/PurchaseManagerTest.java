package com.brinoto.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.brinoto.EditorApplication;
import com.brinoto.purchase.billing.BillingClientLifecycle;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

/** The premium state comes only from purchases that the code's verification accepts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EditorApplication.class)
public class PurchaseManagerTest {
    /**
     * Null unless the test started it; each test starts at most one of these two servers.
     */
    private BackendServer backend;
    private HttpServer verifier;

    @After
    public void stopServers() {
        if (backend != null) {
            backend.stop();
        }
        if (verifier != null) {
            // A zero delay closes at once, so the port is free before the next test binds it.
            verifier.stop(0);
        }
        BillingClientLifecycle lifecycle = PurchaseManager.getInstance().getBillingClientLifecycle();
        // An OK result with no purchases, then an idle, so the work it posts runs before the next
        // test.
        lifecycle.onPurchasesUpdated(ok(), new ArrayList<>());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
    }

    private static Purchase purchase(String orderId, String productId) throws JSONException {
        // The token is built from the order id, so "GPA.3" gets "token-GPA.3"; purchaseState 0 and
        // the signature string are fixed.
        return new Purchase("{\"orderId\":\"" + orderId + "\",\"packageName\":\"com.brinoto\",\"productId\":\""
                + productId + "\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token-" + orderId
                + "\",\"autoRenewing\":true}", "signature");
    }

    /** Hands the purchase to the lifecycle as Play would and waits for the verification's end. */
    private static PurchaseManager.PURCHASE_STATES verify(Purchase purchase) throws InterruptedException {
        // Holds null until verificationEnded runs, which lets the loop below tell "not yet" from a
        // result.
        AtomicReference<PurchaseManager.PURCHASE_STATES> result = new AtomicReference<>();
        BillingClientLifecycle lifecycle = PurchaseManager.getInstance().getBillingClientLifecycle();
        lifecycle.setVerificationCallback(new PurchaseManager.VerificationCallBackListener() {
            @Override
            public void verificationStarted() {
            }

            @Override
            public void verificationEnded(PurchaseManager.PURCHASE_STATES purchaseStates, String msg) {
                result.set(purchaseStates);
            }
        });
        lifecycle.onPurchasesUpdated(ok(), new ArrayList<>(Collections.singletonList(purchase)));
        // At most 1000 rounds of idle plus 10 ms of sleep, about ten seconds; if no result comes,
        // null is returned and the caller's assertEquals fails.
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    /** A verifier of the test's own on the backend's address, answering every token with the body. */
    private void startVerifier(String verificationModel) throws Exception {
        // Bound on the loopback address at the backend's port, so it cannot start while a
        // BackendServer holds that port.
        verifier = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), BackendServer.DEFAULT_PORT), 0);
        verifier.createContext("/", exchange -> {
            // Every path gets the same envelope: statusCode 2000 with the given model as its body.
            byte[] reply = ("{\"statusCode\":2000,\"description\":\"ok\",\"body\":" + verificationModel + "}")
                    .getBytes(StandardCharsets.UTF_8);
            // The exact length is sent, so closing the body stream ends the response.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        verifier.start();
    }

    @Test
    public void aFreshInstallIsUnpaidAndAPurchaseTheBackendRefusesKeepsItSo() throws Exception {
        assertFalse(PurchaseManager.getInstance().isPremium());
        assertFalse(PurchaseManager.getInstance().isProUser());

        backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        assertEquals(PurchaseManager.PURCHASE_STATES.SERVER_ERROR, verify(purchase("GPA.1", "brinoto_premium_monthly")));
        assertFalse(PurchaseManager.getInstance().isPremium());
    }

    @Test
    public void anExpiredSubscriptionIsRefused() throws Exception {
        // expiryTimeMillis of 1000 is one second after the epoch, so the subscription is long
        // expired.
        startVerifier("{\"kind\":\"androidpublisher#subscriptionPurchase\",\"expiryTimeMillis\":1000,\"paymentState\":1}");
        assertEquals(PurchaseManager.PURCHASE_STATES.VERIFICATION_FAILED, verify(purchase("GPA.2", "brinoto_premium_yearly")));
        assertFalse(PurchaseManager.getInstance().isPremium());
    }

    @Test
    public void aLifetimePurchaseIsAcceptedWithoutAPassingCache() throws Exception {
        startVerifier("{\"kind\":\"androidpublisher#productPurchase\",\"paymentState\":1}");
        assertEquals(PurchaseManager.PURCHASE_STATES.SUBSCRIBED_NEW, verify(purchase("GPA.3", "brinoto_premium_lifetime")));
        assertTrue(PurchaseManager.getInstance().isPremium());
        // The list of verified purchase data holds a single null entry for this lifetime purchase.
        assertEquals(Collections.singletonList(null), PurchaseManager.getInstance().getVerifiedPurchaseData());
    }
}
