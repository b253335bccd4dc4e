/*
 * Plugs the endpoint's own lookup into OkHttp as its hostname resolver.
 */
package dns

import app.api.ServerEndpoint
import java.net.InetAddress
import okhttp3.Dns

/** 按 [endpoint] 的解析器查主机地址。 */
class EndpointDns(private val endpoint: ServerEndpoint) : Dns {
    override fun lookup(hostname: String): List<InetAddress> = endpoint.httpUrl.lookup(hostname)
}
