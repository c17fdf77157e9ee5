/*
 * Creates a new BillingManager for the given context on every call; nothing is cached or shared.
 */
package net.syvonix.loolookids;

import android.content.Context;

import app.billing.BillingManager;

import billing.BillingClientApi;

import kotlin.jvm.internal.Intrinsics;

public final class BillingClientFactory {
    public static final BillingClientFactory INSTANCE = new BillingClientFactory();

    private BillingClientFactory() {}

    public static BillingClientApi createBillingClient(Context context) {
        // A null context fails in Intrinsics before any client is built.
        Intrinsics.checkNotNullParameter(context, "context");
        BillingClientApi billingClientApi = new BillingManager(context);
        return billingClientApi;
    }
}
