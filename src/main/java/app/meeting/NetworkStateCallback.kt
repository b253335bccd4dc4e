/*
 * Writes internet availability into the owner's state on every connectivity callback.
 */
package app.meeting

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

class NetworkStateCallback(private val owner: NetworkMonitor) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        owner.availability.value = NetworkUtils.isNetworkAvailable(owner.appContext)
    }
    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
        // Here the changed network's own capability is used rather than re-querying the active
        // network.
        owner.availability.value = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
    override fun onLost(network: Network) {
        // A loss re-queries, so a remaining active network keeps availability true.
        owner.availability.value = NetworkUtils.isNetworkAvailable(owner.appContext)
    }
}
