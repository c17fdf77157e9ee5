/*
 * Converts one subscription offer into a SubscriptionDetail for display. It takes the first free
 * pricing phase and the first paid one, formats the paid price in the system locale both as a
 * whole and divided by 12, and turns the free phase's billing period into days. An offer with no
 * paid phase yields null.
 */
package app.billing;

import android.content.res.Resources;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.List;

import com.android.billingclient.api.ProductDetails;

import kotlin.text.StringsKt;

import net.syvonix.sharedbilling.model.SubscriptionDetail;

public final class SubscriptionMapper {
    // Prices are given in micros
    private static String formatMonthlyPrice(ProductDetails.PricingPhase pricingPhase) {
        double price = pricingPhase.getPriceAmountMicros();
        NumberFormat currencyInstance = NumberFormat.getCurrencyInstance(Resources.getSystem().getConfiguration().locale);
        currencyInstance.setCurrency(Currency.getInstance(pricingPhase.getPriceCurrencyCode()));
        // Example: 59990000 micros in USD gives 59.99 / 12 = 4.999..., which the currency format
        // rounds, for instance to $5.00 in a US locale.
        return currencyInstance.format(price / 12.0 / 1E06);
    }

    private static String formatPrice(ProductDetails.PricingPhase pricingPhase) {
        double price = pricingPhase.getPriceAmountMicros();
        NumberFormat currencyInstance = NumberFormat.getCurrencyInstance(Resources.getSystem().getConfiguration().locale);
        currencyInstance.setCurrency(Currency.getInstance(pricingPhase.getPriceCurrencyCode()));
        return currencyInstance.format(price / 1E06);
    }

    private static int billingPeriodDays(ProductDetails.PricingPhase pricingPhase) {
        return parseIsoPeriodDays(pricingPhase.getBillingPeriod());
    }

    // Sums the days of every "<number><unit>" part after the leading character of the period
    private static int parseIsoPeriodDays(String period) {
        if (StringsKt.isBlank(period)) {
            return 0;
        }
        // start is where the current number begins in period; 1 skips the leading character.
        int start = 1;
        CharSequence rest = period.substring(1);
        int length = rest.length();
        // letterIndex is the offset of the next unit letter from start, or -1 when none is left,
        // which ends the parts loop.
        int letterIndex = 0;
        while (true) {
            if (letterIndex >= length) {
                letterIndex = -1;
                break;
            }
            if (Character.isLetter(rest.charAt(letterIndex))) {
                break;
            }
            letterIndex++;
        }
        int result = 0;
        parts:
        while (letterIndex > -1) {
            int unitIndex = start + letterIndex;
            char unit = period.charAt(unitIndex);
            String amountText = period.substring(start, unitIndex);
            Integer amount = StringsKt.toIntOrNull(amountText);
            // Non-numeric amounts and unknown units each add 0. Example: "P1Y2M" adds 1*365 at
            // 'Y', then 2*30 at 'M', giving 425.
            result += (amount != null ? amount.intValue() : 0) * unitDays(unit);
            letterIndex++;
            // Moves start just past the unit letter, since letterIndex + 1 is the length of the
            // number plus its unit.
            start += letterIndex;
            CharSequence remaining = period.substring(start);
            int remainingLength = remaining.length();
            for (letterIndex = 0; letterIndex < remainingLength; letterIndex++) {
                if (Character.isLetter(remaining.charAt(letterIndex))) {
                    continue parts;
                }
            }
            letterIndex = -1;
        }
        return result;
    }

    private static int unitDays(char tag) {
        // Months count as 30 days and years as 365; any other letter counts 0.
        return tag == 'D' ? 1 : tag == 'W' ? 7 : tag == 'M' ? 30 : tag == 'Y' ? 365 : 0;
    }

    public static SubscriptionDetail toSubscriptionDetail(ProductDetails.SubscriptionOfferDetails offerDetails, String productId) {
        List<ProductDetails.PricingPhase> phases = offerDetails.getPricingPhases().getPricingPhaseList();
        ProductDetails.PricingPhase freePhase = null;
        for (ProductDetails.PricingPhase phase : phases) {
            if (phase.getPriceAmountMicros() == 0L) {
                freePhase = phase;
                break;
            }
        }

        List<ProductDetails.PricingPhase> pricedPhases = offerDetails.getPricingPhases().getPricingPhaseList();
        ProductDetails.PricingPhase paidPhase = null;
        for (ProductDetails.PricingPhase phase : pricedPhases) {
            // The first positive price in list order is taken, so an earlier discounted phase wins
            // over a later regular one.
            if (phase.getPriceAmountMicros() > 0L) {
                paidPhase = phase;
                break;
            }
        }

        if (paidPhase == null) {
            return null;
        }

        // Trial length is 0 days when no free phase exists.
        return new SubscriptionDetail(
                productId,
                formatPrice(paidPhase),
                formatMonthlyPrice(paidPhase),
                freePhase != null ? billingPeriodDays(freePhase) : 0,
                offerDetails.getBasePlanId(),
                offerDetails.getOfferToken());
    }
}
