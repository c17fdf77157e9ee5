package net.syvonix.loolookids;

import android.content.Context;

import app.billing.BillingManager;

import billing.BillingClientApi;

import yb.m_2;

public final class BillingClientFactory {
    public static final BillingClientFactory INSTANCE = new BillingClientFactory();

    private BillingClientFactory() {}

    /**
     * Nothing is cached. Each call builds a new BillingManager, which the caller disconnects when
     * it is done.
     */
    public final BillingClientApi createBillingClient(Context context) {
        m_2.f(context, "context");
        BillingClientApi billingClientApi = new BillingManager(context);
        return billingClientApi;
    }
}
