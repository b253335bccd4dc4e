/*
 * Keeps http and https navigation inside the WebView and hands any other scheme to the system
 * through an ACTION_VIEW intent, returning true so the WebView does not load it.
 */
package app.meeting

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.privitro.translate.app.PayWebActivity

class PayWebViewClient(private val activity: PayWebActivity) : WebViewClient() {

    // API 24+ 回调此重载：非 http(s) scheme 交给系统处理。
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url
        if (url.scheme == "http" || url.scheme == "https") return false
        // This branch ignores the clicked URL and builds a deep link that carries the activity's
        // payUrl, encoded as a query value.
        if (url.scheme == "alipays") {
            // alipays:// 链接：带上支付页地址唤起支付宝
            val deepLink = "alipays://platformapi/startapp?appId=20000067&url=" + Uri.encode(activity.payUrl)
            // A failed launch, such as no app for the scheme, is swallowed and the load stays
            // blocked.
            runCatching {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)))
            }
            return true
        }
        // 其他 scheme：交给系统处理
        runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, url)) }
        return true
    }

    // 旧版 String 重载：非 http(s) scheme 同样交给系统处理并拦截加载。
    @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val uri = Uri.parse(url)
        if (uri.scheme == "http" || uri.scheme == "https") return false
        runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, uri)) }
        return true
    }
}
