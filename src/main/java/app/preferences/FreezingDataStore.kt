/*
 * Wraps another preferences store, passing reads straight through and turning each transform's
 * result back into read-only Preferences before the delegate stores it; transforms must return
 * MutablePreferences.
 */
package app.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class FreezingDataStore(
  private val delegate: DataStore<Preferences>
) : DataStore<Preferences> {

  override suspend fun updateData(transform: suspend (Preferences) -> Preferences): Preferences {
    return delegate.updateData { prefs ->
      transform(prefs).let { mutable ->
        (mutable as MutablePreferences).toPreferences()
      }
    }
  }

  override val data get() = delegate.data
}
