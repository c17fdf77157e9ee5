/*
 * Hosts the TV subscribe screen and provides the loading-indicator callbacks declared by
 * SubscribeTVFragment.LoadingView. onCreate inflates the layout and keeps its binding. showLoading
 * and hideLoading use that binding to toggle the vLoading view, so both must run after onCreate,
 * or the unset binding throws.
 */
package net.syvonix.loolookids.ui.subscribe;

import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.databinding.ActivitySubscribeTvBinding;
import net.syvonix.loolookids.ui.LooLooTVActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SubscribeTVActivity extends LooLooTVActivity implements SubscribeTVFragment.LoadingView {
    private ActivitySubscribeTvBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySubscribeTvBinding inflate = ActivitySubscribeTvBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the subscribe screen to Firebase Analytics on each resume.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, getString(R.string.fb_screen_subscribe), null);
    }

    @Override
    public void showLoading() {
        ActivitySubscribeTvBinding activitySubscribeTvBinding = this.binding;
        if (activitySubscribeTvBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_binding");
            activitySubscribeTvBinding = null;
        }
        activitySubscribeTvBinding.vLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        ActivitySubscribeTvBinding activitySubscribeTvBinding = this.binding;
        if (activitySubscribeTvBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_binding");
            activitySubscribeTvBinding = null;
        }
        // GONE rather than INVISIBLE, so the hidden indicator takes no layout space.
        activitySubscribeTvBinding.vLoading.setVisibility(View.GONE);
    }
}
