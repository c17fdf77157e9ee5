/*
 * Preference row that shows a subscription's annual price and billing period in views of its own
 * layout. Each setter stores a value and calls notifyChanged only when the value differs from the
 * stored one, which requests a rebind. onBindViewHolder then copies the stored strings into the
 * row's views.
 */
package net.syvonix.loolookids.ui.subscribe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import net.syvonix.loolookids.R;

import kotlin.jvm.internal.Intrinsics;

public final class SubscribePreference extends Preference {
    private String annualPrice;
    private String billingPeriod;

    public SubscribePreference(Context context) {
        super(context);
    }

    public SubscribePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubscribePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setBillingPeriod(String billingPeriod) {
        // The comparison is null-safe, so setting the same value again, including null twice,
        // triggers no rebind.
        if (!Intrinsics.areEqual(billingPeriod, this.billingPeriod)) {
            this.billingPeriod = billingPeriod;
            notifyChanged();
        }
    }

    public final void setAnnualPrice(String annualPrice) {
        if (!Intrinsics.areEqual(annualPrice, this.annualPrice)) {
            this.annualPrice = annualPrice;
            notifyChanged();
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        TextView textView;
        TextView textView2;
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onBindViewHolder(holder);
        View view = holder.itemView;
        // If the layout lacks either view id, findViewById returns null and that view is skipped.
        if (view != null) {
            textView = view.findViewById(R.id.tvAnnualPrice);
        } else {
            textView = null;
        }
        String str = this.annualPrice;
        // A null price hides the price view; a non-null price makes it visible again, because a
        // row bound earlier may have been hidden.
        if (str != null) {
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
            if (textView != null) {
                textView.setText(str);
            }
        } else if (textView != null) {
            textView.setVisibility(View.GONE);
        }
        if (view != null) {
            textView2 = view.findViewById(R.id.tvBillingPeriod);
        } else {
            textView2 = null;
        }
        // Unlike the price, a null billing period leaves its view visible with empty text.
        if (textView2 != null) {
            String str2 = this.billingPeriod;
            if (str2 == null) {
                str2 = "";
            }
            textView2.setText(str2);
        }
    }
}
