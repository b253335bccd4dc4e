/*
 * Declares the app's Preferences DataStore on Context under the name "settings", with writes run
 * in an IO scope under a SupervisorJob, and gives it a second name.
 */
package app.settings

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.datastore.DataStoreDelegate
import app.datastore.noMigrations
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** 应用的 Preferences DataStore（文件 settings），每个进程一份。 */
val Context.dataStore: DataStore<Preferences> by DataStoreDelegate(
    "settings",
    null,
    noMigrations,
    CoroutineScope(Dispatchers.IO + SupervisorJob()),
)

/**
 * Returns the same delegate-backed instance as dataStore, so both names read and write one store.
 */
val Context.settingsDataStore: DataStore<Preferences> get() = dataStore
