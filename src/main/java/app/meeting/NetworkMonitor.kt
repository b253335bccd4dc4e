/*
 * Exposes network availability as a read-only StateFlow that starts from NetworkUtils. It
 * registers a NetworkStateCallback, holding this monitor, as the default network callback.
 */
package app.meeting

import android.content.Context
import android.net.ConnectivityManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class NetworkMonitor(context: Context) {
    val appContext: Context = context.applicationContext
    val availability = MutableStateFlow(NetworkUtils.isNetworkAvailable(appContext))
    val connectivityFlow: StateFlow<Boolean> = availability.asStateFlow()

    init {
        // Any failure while registering is swallowed, so the flow keeps its initial value.
        runCatching {
            appContext.getSystemService(ConnectivityManager::class.java)
                ?.registerDefaultNetworkCallback(NetworkStateCallback(this))
        }
    }
}
