/*
 * Reports whether the active network offers internet capability.
 */
package app.meeting

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkUtils {
    fun isNetworkAvailable(context: Context): Boolean {
        return runCatching {
            // A missing service or any thrown exception counts as available, through
            // getOrDefault(true); no active network or no capabilities counts as unavailable.
            val connectivityManager = context.getSystemService(ConnectivityManager::class.java) ?: return@runCatching true
            val network = connectivityManager.activeNetwork ?: return@runCatching false
            val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return@runCatching false
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }.getOrDefault(true)
    }
}
