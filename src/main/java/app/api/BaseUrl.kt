/*
 * Holds backend base-address configuration and exposes the system DNS resolver as httpUrl.
 */
package app.api

import core.Logger
import okhttp3.Dns
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** 连接后端的基址配置。 */
public class BaseUrl(baseUrl: String, addresses: List<String>, logger: Logger) {
    val httpUrl: Dns = Dns.SYSTEM

    init {
        // 解析结果不保留；地址无效时也不报错。
        baseUrl.toHttpUrlOrNull()
    }

    companion object {
        /**
         * Builds an instance with no extra addresses and the default logger.
         */
        fun create(baseUrl: String): BaseUrl = BaseUrl(baseUrl, emptyList(), Logger.Default)
    }
}
