/*
 * A singleton over the purchase list that PreferencesManager stores. The two getters scan that
 * stored list, and savePurchases replaces it. Every method synchronizes on INSTANCE, so through
 * this class a read never interleaves with a save.
 */
package app.repository;

import java.util.ArrayList;
import java.util.List;

import net.syvonix.loolookids.model.SubscriptionStatus;
import net.syvonix.sharedbilling.model.PurchaseDetail;
import net.syvonix.sharedbilling.model.PurchasesList;

import net.syvonix.loolookids.data.local.PreferencesManager;
import kotlin.jvm.internal.Intrinsics;

public final class PurchaseManager {
    public static final PurchaseManager INSTANCE = new PurchaseManager();

    private PurchaseManager() {
        // Private constructor to enforce singleton
    }

    /**
     * Returns null if the list is empty or every purchase has status 1. Otherwise it returns the
     * largest purchase date among the other purchases.
     */
    public final synchronized Long getLatestPurchaseDate() {
        PreferencesManager appPreferences = PreferencesManager.Companion.getInstance();
        List<PurchaseDetail> purchases = appPreferences.getPurchasesList().getPurchases();
        Long latestPurchaseDate = null;

        for (PurchaseDetail purchase : purchases) {
            if (purchase.getStatus() != 1) {
                // Until a date is found, 0 is the baseline, so a date of 0 or less is never
                // picked. For example, dates 0 then 5 give 5, while a lone 0 gives null.
                long currentLatest = latestPurchaseDate != null ? latestPurchaseDate : 0L;
                if (purchase.getPurchaseDate() > currentLatest) {
                    latestPurchaseDate = purchase.getPurchaseDate();
                }
            }
        }

        return latestPurchaseDate;
    }

    public final synchronized SubscriptionStatus getSubscriptionStatus() {
        PreferencesManager appPreferences = PreferencesManager.Companion.getInstance();
        List<PurchaseDetail> purchases = appPreferences.getPurchasesList().getPurchases();
        PurchaseDetail currentPurchase = null;
        // The result is 0 if any purchase has status 0, else 2 if any has status 2, else it stays
        // 3. For example, statuses [2, 0, 2] end at 0, because once status leaves 3 a later 2
        // cannot overwrite it.
        int status = 3;

        for (PurchaseDetail purchase : purchases) {
            if (purchase.getStatus() == 2 && status == 3) {
                status = 2;
            } else if (purchase.getStatus() == 0) {
                status = 0;
            } else if (purchase.getStatus() == 1) {
                // The last purchase with status 1 in list order wins. It stays null if there is
                // none.
                currentPurchase = purchase;
            }
        }

        return new SubscriptionStatus(status, currentPurchase);
    }

    public final synchronized void savePurchases(List<PurchaseDetail> purchases) {
        Intrinsics.checkNotNullParameter(purchases, "purchases");
        PreferencesManager appPreferences = PreferencesManager.Companion.getInstance();
        // The purchases are copied into a new ArrayList, so later changes to the caller's list do
        // not reach the stored PurchasesList.
        ArrayList<PurchaseDetail> purchaseList = new ArrayList<>();
        for (PurchaseDetail p : purchases) {
            purchaseList.add(p);
        }
        appPreferences.setPurchasesList(new PurchasesList(purchaseList));
    }
}
