/*
 * TV screen for language selection. It inflates its layout through view binding and shows a
 * progress view while LanguageViewModel reports loading. It also reports its screen name to
 * Firebase Analytics on each resume.
 */
package net.syvonix.loolookids.ui.language;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.analytics.FirebaseAnalytics;

import databinding.ActivityLanguageTvBinding;

import java.util.Objects;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.LooLooTVActivity;

public final class LanguageTVActivity extends LooLooTVActivity {

    private ActivityLanguageTvBinding binding;

    private LanguageViewModel viewModel;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = ActivityLanguageTvBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The view model is scoped to this activity, so the same instance and its loading value
        // outlive configuration changes.
        viewModel = new ViewModelProvider(this).get(LanguageViewModel.class);
        viewModel.getLoading().observe(this, this::updateLoading);
    }

    private void updateLoading(Boolean isLoading) {
        // Objects.equals treats a null value as not loading, so an unset value hides the progress
        // view.
        binding.progressView.setVisibility(Objects.equals(isLoading, true) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, getString(R.string.fb_screen_language), null);
    }

}
