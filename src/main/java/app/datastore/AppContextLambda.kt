/*
 * Supplies a migration factory that ignores its context and always returns an empty list.
 */
package app.datastore

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.Preferences

internal val noMigrations: (Context) -> List<DataMigration<Preferences>> = { emptyList() }
