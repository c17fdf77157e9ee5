// Stand-in for the Cast framework's OptionsProvider (play-services-cast-framework, not served here):
// the app class the manifest names (OPTIONS_PROVIDER_CLASS_NAME) that gives the framework its options.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

public interface OptionsProvider {
    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
