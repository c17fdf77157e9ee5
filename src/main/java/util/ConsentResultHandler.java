package util;

import androidx.fragment.app.FragmentActivity;

final class ConsentResultHandler extends yb.n_2 implements xb.l_2<lb.m_2<? extends p8.c_2, ? extends p8.b_2>, lb.t_2> {

    /**
     * Kept for the handler's lifetime to show the form.
     */
    final FragmentActivity activity;

    ConsentResultHandler(FragmentActivity fragmentActivity) {
        super(1);
        this.activity = fragmentActivity;
    }

    @Override
    public lb.t_2 b(lb.m_2<? extends p8.c_2, ? extends p8.b_2> x) {
        handleConsentResult(x);
        return lb.t_2.a;
    }

    /**
     * A null result, null consentInformation or null form does nothing.
     */
    public final void handleConsentResult(lb.m_2<? extends p8.c_2, ? extends p8.b_2> result) {
        if (result != null) {
            p8.c_2 consentInformation = result.c();
            // Show the form only when consent is required (status 2)
            if (consentInformation != null && consentInformation.a() == 2) {
                p8.b_2 consentForm = result.d();
                if (consentForm != null) {
                    // Errors after showing the form are dropped.
                    consentForm.a(activity, error -> ignoreError(error));
                }
            }
        }
    }

    private static final void ignoreError(p8.e_2 formError) {
    }

}
