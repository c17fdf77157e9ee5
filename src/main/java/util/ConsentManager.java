/*
 * Runs the consent flow with Google's User Messaging Platform through a singleton: gatherConsent
 * asks for updated consent information, and if a consent form is available it is loaded and
 * handed, together with that information, to a ConsentResultHandler. Each step is asynchronous and
 * continues in callbacks. Every failure, and the case of no available form, ends by calling the
 * handler with null instead of a pair.
 */
package util;

import androidx.fragment.app.FragmentActivity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ConsentManager {

    /**
     * Shared instance; the constructor is private, and the static callbacks reach loadConsentForm
     * through it.
     */
    public static final ConsentManager instance = new ConsentManager();

    public final void gatherConsent(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        requestConsent(activity, new ConsentResultHandler(activity));
    }

    private final void requestConsent(FragmentActivity fragmentActivity, Function1<? super Pair<? extends ConsentInformation, ? extends ConsentForm>, Unit> onFormReceived) {
        // The request is tagged as coming from a user under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(true).build();
        // consentInformation comes from the application context, while requestConsentInfoUpdate receives the activity
        // itself.
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(fragmentActivity.getApplicationContext());
        // Success continues in onConsentInfoUpdated; failure passes null to the handler via
        // onConsentInfoFailed, and the FormError is discarded.
        consentInformation.requestConsentInfoUpdate(fragmentActivity, params, () -> onConsentInfoUpdated(consentInformation, fragmentActivity, onFormReceived), formError -> onConsentInfoFailed(onFormReceived, formError));
    }

    private static final void onConsentInfoUpdated(ConsentInformation consentInformation, FragmentActivity $activity, Function1 $onFormReceived) {
        Intrinsics.checkNotNullParameter($activity, "$activity");
        Intrinsics.checkNotNullParameter($onFormReceived, "$onFormReceived");
        // When isConsentFormAvailable() is false, no form is loaded and the handler gets null.
        if (consentInformation.isConsentFormAvailable()) {
            instance.loadConsentForm($activity, consentInformation, $onFormReceived);
        } else {
            $onFormReceived.invoke(null);
        }
    }

    private static final void onConsentInfoFailed(Function1 $onFormReceived, FormError formError) {
        Intrinsics.checkNotNullParameter($onFormReceived, "$onFormReceived");
        $onFormReceived.invoke(null);
    }

    private final void loadConsentForm(FragmentActivity activity, ConsentInformation consentInformation, Function1<? super Pair<? extends ConsentInformation, ? extends ConsentForm>, Unit> onFormReceived) {
        // A loaded form is paired with the consent information from the earlier update, since the
        // handler needs its status to decide whether to show the form.
        UserMessagingPlatform.loadConsentForm(activity.getApplicationContext(), (ConsentForm consentForm) -> notifyFormReceived(onFormReceived, consentInformation, consentForm), (FormError formError) -> notifyFormError(onFormReceived, formError));
    }

    private static final void notifyFormReceived(Function1 $onFormReceived, ConsentInformation $consentInformation, ConsentForm consentForm) {
        Intrinsics.checkNotNullParameter($onFormReceived, "$onFormReceived");
        Intrinsics.checkNotNullParameter($consentInformation, "$consentInformation");
        $onFormReceived.invoke(new Pair<>($consentInformation, consentForm));
    }

    /**
     * Load errors end the same way as update errors, with a null result, so the handler shows
     * nothing.
     */
    private static final void notifyFormError(Function1 $onFormReceived, FormError formError) {
        Intrinsics.checkNotNullParameter($onFormReceived, "$onFormReceived");
        $onFormReceived.invoke(null);
    }

    private ConsentManager() {
    }

}
