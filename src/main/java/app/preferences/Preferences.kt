package app.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

// Applies the transform to a mutable copy of the current preferences and stores the result
suspend fun DataStore<Preferences>.edit(
  transform: suspend (MutablePreferences) -> Unit
): Preferences {
  // Returning the mutable copy lets wrappers that cast the result back to MutablePreferences
  // accept it.
  return updateData { prefs ->
    prefs.toMutablePreferences().apply { transform(this) }
  }
}
