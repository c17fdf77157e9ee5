// Stand-in for the Cast framework's SessionProvider (play-services-cast-framework, not served here):
// a provider of sessions besides Cast's own; the app adds none.
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
