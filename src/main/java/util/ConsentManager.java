package util;

import androidx.fragment.app.FragmentActivity;

public final class ConsentManager {

    /**
     * The only instance. Static callbacks reach loadConsentForm through it.
     */
    public static final ConsentManager instance = new ConsentManager();

    /**
     * Each outcome shown ends in a handler call: a pair only once the form loads, null otherwise.
     */
    public final void gatherConsent(FragmentActivity activity) {
        yb.m_2.f(activity, "activity");
        requestConsent(activity, new ConsentResultHandler(activity));
    }

    private final void requestConsent(FragmentActivity fragmentActivity, xb.l_2<? super lb.m_2<? extends p8.c_2, ? extends p8.b_2>, lb.t_2> onFormReceived) {
        p8.d_2 params = new p8.d_2.a_2().b(true).a();
        // consentInformation comes from the application context, while c receives the activity
        // itself.
        p8.c_2 consentInformation = p8.f_2.a(fragmentActivity.getApplicationContext());
        consentInformation.c(fragmentActivity, params, () -> onConsentInfoUpdated(consentInformation, fragmentActivity, onFormReceived), formError -> onConsentInfoFailed(onFormReceived, formError));
    }

    private static final void onConsentInfoUpdated(p8.c_2 consentInformation, FragmentActivity $activity, xb.l_2 $onFormReceived) {
        yb.m_2.f($activity, "$activity");
        yb.m_2.f($onFormReceived, "$onFormReceived");
        // When b() is false, no form is loaded and the handler gets null.
        if (consentInformation.b()) {
            instance.loadConsentForm($activity, consentInformation, $onFormReceived);
        } else {
            $onFormReceived.b(null);
        }
    }

    /**
     * Update failures also give null, so the handler cannot tell them from the no-form case.
     */
    private static final void onConsentInfoFailed(xb.l_2 $onFormReceived, p8.e_2 formError) {
        yb.m_2.f($onFormReceived, "$onFormReceived");
        $onFormReceived.b(null);
    }

    private final void loadConsentForm(FragmentActivity activity, p8.c_2 consentInformation, xb.l_2<? super lb.m_2<? extends p8.c_2, ? extends p8.b_2>, lb.t_2> onFormReceived) {
        // Form loading uses the application context. Its failure is reported as null as well.
        p8.f_2.b(activity.getApplicationContext(), (p8.b_2 consentForm) -> notifyFormReceived(onFormReceived, consentInformation, consentForm), (p8.e_2 formError) -> notifyFormError(onFormReceived, formError));
    }

    private static final void notifyFormReceived(xb.l_2 $onFormReceived, p8.c_2 $consentInformation, p8.b_2 consentForm) {
        yb.m_2.f($onFormReceived, "$onFormReceived");
        yb.m_2.f($consentInformation, "$consentInformation");
        // Pairs consentInformation with the form so the handler can check the status before
        // showing it.
        $onFormReceived.b(new lb.m_2<>($consentInformation, consentForm));
    }

    private static final void notifyFormError(xb.l_2 $onFormReceived, p8.e_2 formError) {
        yb.m_2.f($onFormReceived, "$onFormReceived");
        $onFormReceived.b(null);
    }

    private ConsentManager() {
    }

}
