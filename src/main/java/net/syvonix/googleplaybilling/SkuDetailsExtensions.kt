/*
 * Builds a SubscriptionDetail from SkuDetails by formatting prices and parsing the trial period.
 * Prices arrive in micros and are divided by 1,000,000. They are formatted in the system locale
 * with the SKU's currency code, and the monthly figure is the full price divided by 12.
 */
package net.syvonix.googleplaybilling

import android.content.res.Resources

import com.android.billingclient.api.SkuDetails

import java.text.NumberFormat
import java.util.Currency

import net.syvonix.sharedbilling.model.SubscriptionDetail

fun SkuDetails.getTrialPeriodInDays(): Int {//  P1W, P7D
    var days = 0
    // Expects "P", a number and a unit letter. "P1W" gives 1 × 7 = 7 and "P7D" gives 7. Shorter,
    // unprefixed or non-numeric values give 0.
    if (!freeTrialPeriod.isNullOrBlank() && freeTrialPeriod.length >= 3) {
        if (freeTrialPeriod.startsWith("P")) {
            days =
                freeTrialPeriod.substring(1, freeTrialPeriod.length - 1).toIntOrNull() ?: 0
            if (freeTrialPeriod.endsWith("W")) {//weeks
                days *= 7
            }
        }
    }

    return days
}

fun SkuDetails.getMonthPrice(): String {
    val price = priceAmountMicros.toDouble()
    val format = NumberFormat.getCurrencyInstance(Resources.getSystem().configuration.locale)
    format.currency = Currency.getInstance(priceCurrencyCode)

    // For example, 12,000,000 micros divided by 12 is 1,000,000, which is formatted as 1.00 in the
    // currency.
    val priceInYear = price / 12.0
    val priceFormatted = (priceInYear / 1_000_000)
    return format.format(priceFormatted)
}

fun SkuDetails.getTotalPrice(): String {
    val price = priceAmountMicros.toDouble()
    val format = NumberFormat.getCurrencyInstance(Resources.getSystem().configuration.locale)
    format.currency = Currency.getInstance(priceCurrencyCode)

    val priceFormatted = (price / 1_000_000)
    return format.format(priceFormatted)
}

fun SkuDetails.toSubscriptionDetail(): SubscriptionDetail {
    return SubscriptionDetail(
        sku = sku,
        totalPrice = getTotalPrice(),
        monthPrice = getMonthPrice(),
        trialPeriodInDays = getTrialPeriodInDays(),
    )
}
