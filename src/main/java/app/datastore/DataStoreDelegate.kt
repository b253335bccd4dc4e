/*
 * Property delegate that creates one preferences DataStore on first read and returns it
 * afterwards. The cache belongs to the delegate rather than to the Context, so reads through any
 * Context share one store, backed by the preferences file named fileName under the application
 * context.
 */
package app.datastore

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.KProperty

class DataStoreDelegate(
    private val fileName: String,
    private val corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
    private val produceMigrations: (Context) -> List<DataMigration<Preferences>>,
    private val scope: CoroutineScope
) {
    private val lock = Any()

    @Volatile
    private var cachedStore: DataStore<Preferences>? = null

    operator fun getValue(thisRef: Context, property: KProperty<*>): DataStore<Preferences> {
        cachedStore?.let { return it }
        synchronized(lock) {
            // Re-checked under the lock so two threads that both missed the unlocked read still
            // create only one store.
            if (cachedStore == null) {
                val context = thisRef.applicationContext
                // Migrations are produced once, only when the store is built.
                val migrations = produceMigrations(context)
                cachedStore = PreferenceDataStoreFactory.create(
                    corruptionHandler = corruptionHandler,
                    migrations = migrations,
                    scope = scope
                ) {
                    context.preferencesDataStoreFile(fileName)
                }
            }
            return cachedStore!!
        }
    }
}
