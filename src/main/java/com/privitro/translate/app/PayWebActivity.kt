/*
 * Shows a payment page in an embedded WebView below a dismissible hint bar and a button that hands
 * the same address to an external app. onCreate checks the pay_url extra before any view is built,
 * chooses light or dark colours, and stacks the bar, the button and the WebView vertically. It
 * keeps the WebView in a field so the back key can walk the page history first.
 */
package com.privitro.translate.app

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import app.meeting.PayWebViewClient
import app.ui.AppColors

/**
 * 应用内支付网页：WebView 只加载 https 支付页（其它地址直接关闭），
 * 文件、内容与定位访问一律关闭。
 */
class PayWebActivity : Activity() {
    private var webView: WebView? = null
    var payUrl: String = ""

    override fun onBackPressed() {
        // Back steps through the WebView's page history and leaves the activity only when there is
        // nothing left to go back to. A null webView, as after an early finish, also falls through
        // to the default.
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 主题取自启动 intent 里的 pay_dark，没传就按系统暗模式
        val startIntent = intent
        val rawUrl = startIntent?.getStringExtra("pay_url").orEmpty()
        if (!rawUrl.startsWith("https://", ignoreCase = false)) {
            finish()
            return
        }
        val sysDark = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
        val dark = startIntent?.getBooleanExtra("pay_dark", sysDark) ?: sysDark
        val colors = if (dark) AppColors.Dark else AppColors.Light
        val root =
            LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
            }
        // 顶栏：提示文字 + 「知道了」关闭
        val bar =
            LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                setBackgroundColor(colors.surfaceVariant.toArgb())
                setGravity(Gravity.CENTER_VERTICAL)
            }
        // Zero width with weight 1 lets the hint text take all the space the dismiss label leaves,
        // wrapping as needed.
        bar.addView(
            TextView(this).apply {
                text = "可直接点页面里的「打开支付宝」付款；若提示未备案，请用支付宝扫一扫本页二维码。"
                textSize = 13f
                setPadding(24, 12, 8, 12)
                setTextColor(colors.onBackground.toArgb())
            },
            LinearLayout.LayoutParams(0, -2, 1f),
        )
        // 「知道了」：收起顶栏
        bar.addView(
            TextView(this).apply {
                text = "知道了"
                textSize = 13f
                setPadding(8, 12, 24, 12)
                setTextColor(colors.primary.toArgb())
                // Removing the bar from root lets the weighted WebView take over its height.
                setOnClickListener { root.removeView(bar) }
            },
        )
        root.addView(bar, LinearLayout.LayoutParams(-1, -2))
        // 兜底：用支付宝打开本页
        root.addView(
            Button(this).apply {
                text = "用支付宝打开本页（可试试直接付款）"
                textSize = 13f
                // runCatching swallows the exception thrown when no app can handle the URL, so the
                // tap then does nothing.
                setOnClickListener { runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(rawUrl))) } }
            },
        )
        payUrl = rawUrl
        val wv = WebView(this)
        wv.settings.apply {
            allowFileAccess = false
            allowContentAccess = false
            setGeolocationEnabled(false)
            javaScriptEnabled = true
            domStorageEnabled = true
            // useWideViewPort together with loadWithOverviewMode zooms out pages wider than the
            // screen so their full width fits.
            loadWithOverviewMode = true
            useWideViewPort = true
        }
        wv.webViewClient = PayWebViewClient(this)
        wv.loadUrl(rawUrl)
        wv.setBackgroundColor(colors.background.toArgb())
        webView = wv
        // Height 0 with weight 1 gives the WebView whatever height the bar and the button leave.
        root.addView(wv, LinearLayout.LayoutParams(-1, 0, 1f))
        setContentView(root)
    }

    companion object
}
