/*
 * Callback for ConsentManager that receives the consent information and loaded form as a pair, and
 * shows the form over the stored activity when the status calls for it.
 */
package util;

import androidx.fragment.app.FragmentActivity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The Lambda base with arity 1 lets this be passed wherever a one-argument Kotlin function is
 * expected.
 */
final class ConsentResultHandler extends Lambda<Unit> implements Function1<Pair<? extends ConsentInformation, ? extends ConsentForm>, Unit> {

    final FragmentActivity activity;

    ConsentResultHandler(FragmentActivity fragmentActivity) {
        super(1);
        this.activity = fragmentActivity;
    }

    @Override
    public Unit invoke(Pair<? extends ConsentInformation, ? extends ConsentForm> x) {
        handleConsentResult(x);
        return Unit.INSTANCE;
    }

    public final void handleConsentResult(Pair<? extends ConsentInformation, ? extends ConsentForm> result) {
        // A null pair, which ConsentManager sends on every failure or when no form is available,
        // ends here with nothing shown.
        if (result != null) {
            ConsentInformation consentInformation = result.getFirst();
            // Show the form only when consent is required (status 2)
            if (consentInformation != null && consentInformation.getConsentStatus() == 2) {
                ConsentForm consentForm = result.getSecond();
                if (consentForm != null) {
                    // Any error from showing the form is dropped by ignoreError.
                    consentForm.show(activity, error -> ignoreError(error));
                }
            }
        }
    }

    private static final void ignoreError(FormError formError) {
    }

}
