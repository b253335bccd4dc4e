/*
 * Hosts the app's Compose screen and prepares the window and the sign-in session before it is
 * shown. onCreate picks an orientation policy from the smallest screen width, lets the window draw
 * into the display cutout on API 28 and up, and turns on edge-to-edge drawing. It then derives the
 * starting AuthState from the stored tokens and a saved quota snapshot before calling setContent,
 * so the first composition already sees that state. Each configuration change reruns the
 * orientation choice, and onStart refreshes the session in the background only after the first-run
 * and consent gates pass.
 */
package com.privitro.translate.app

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.currentComposer
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import auth.AuthState
import app.auth.LoggedIn
import app.auth.LoggedOut
import app.auth.QuotaState
import core.AuthError
import kotlinx.coroutines.launch
import meeting.AppContainer
import meeting.ConsentUpdatePending
import meeting.FirstRunPending
import app.meeting.FreeRotation
import meeting.OrientationLock
import app.meeting.PortraitLock
import meeting.StartupReady
import app.meeting.ThemedAppContent

class MainActivity : ComponentActivity() {

    /**
     * 按最小宽度在平板（≥600dp，自由旋转）与手机（<600dp，锁定竖屏）之间选择方向策略。
     * 只有与当前请求的方向不一致时才下发，每次都输出一条「方向」日志。
     */
    private fun applyScreenOrientation() {
        // smallestScreenWidthDp does not change with rotation, so a device whose smaller side is
        // 700dp stays on FreeRotation in both orientations; unfolding or folding is what changes
        // it.
        val widthDp = resources.configuration.smallestScreenWidthDp
        val lock: OrientationLock = if (widthDp >= 600) FreeRotation else PortraitLock
        val next = lock.orientation()
        // requestedOrientation is written only when it differs, so a configuration change does not
        // request the same value again; changed records which branch ran, for the log line.
        val changed = if (requestedOrientation == next) false
            else { requestedOrientation = next; true }

        Log.i(
            "Orientation",
            "方向：" + (if (widthDp >= 600) "平板/折叠屏展开态（最小宽度 ${widthDp}dp ≥ 600dp）" else "手机（最小宽度 ${widthDp}dp < 600dp）") +
                " · " + lock.label() + " · requestedOrientation=" + requestedOrientation +
                (if (changed) "（本次施加）" else "（已一致，未重复施加）"),
        )
    }

    /**
     * 根据应用主题模式调整系统栏图标颜色。
     * @param themeDark 主题模式标志位：null 表示跟随系统
     */
    fun applySystemBarStyle(container: AppContainer, themeDark: Boolean?) {
        val androidDark = (resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        // A null themeDark falls back to the system night flag: with night mode on and null
        // passed, effectiveTheme is true, darkIcons is false and both bars get light icons.
        val effectiveTheme = themeDark ?: androidDark

        // 系统栏图标：主题深色模式使用浅色图标，浅色模式使用深色图标
        val darkIcons = !effectiveTheme

        // 执行系统栏图标颜色更新
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.isAppearanceLightStatusBars = darkIcons
        controller.isAppearanceLightNavigationBars = darkIcons

        container.logger.log(
            "Theme",
            "系统栏图标：" + (if (darkIcons) "深色（配浅色底）" else "浅色（配深色底）") +
                "，resolvedDark=$effectiveTheme",
        )
    }

    /** 配置变化时重新应用屏幕方向（折叠屏展开/合上等会改变可用宽度）。 */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyScreenOrientation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyScreenOrientation()

        // Android 版本
        val sdk = Build.VERSION.SDK_INT
        // 仅 API ≥ 28（Pie）含 SHORT_EDGES
        val cutoutMode = if (sdk >= Build.VERSION_CODES.P) WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES else null
        if (cutoutMode == null) {
            Log.i("Cutout", "挖孔适配：API $sdk < 28，平台没有 SHORT_EDGES 这一档 ⇒ 不设置（内容仍由 safeDrawing 让开切口）")
        } else {
            val walking = window
            // 获取参数
            val rides = walking.attributes
            // The attributes object is edited and then assigned back, because the assignment is
            // what pushes the new cutout mode to the window.
            rides.layoutInDisplayCutoutMode = cutoutMode
            // 设置参数
            walking.attributes = rides
            Log.i("Cutout", "挖孔适配：layoutInDisplayCutoutMode=SHORT_EDGES（横屏不黑边；内容侧由 WindowInsets.safeDrawing 的 displayCutout 让开）")
        }

        // 状态栏透明、导航栏按深浅色自动配遮罩
        enableEdgeToEdge()

        // The cast throws if the Application is not a TranslateApp; its container is set in
        // TranslateApp.onCreate, which runs before any activity is created.
        val container = (application as TranslateApp).container
        val session = container.authSession

        // 两个令牌都非空才算本机有登录态；否则看凭据读取是否出错
        val tokens = session.tokenStore.tokens
        val hasCreds = !tokens.accessToken.value.isNullOrBlank() && !tokens.refreshToken.value.isNullOrBlank()
        val readError = session.credentialStore.status.value.readError
        // Credentials win over a read error: readError only becomes an AUTH_REQUIRED AuthError
        // when no usable token pair was found.
        val entry: AuthState = when {
            hasCreds -> LoggedIn(null, null)
            readError != null -> LoggedOut(AuthError("AUTH_REQUIRED", readError))
            else -> LoggedOut(null)
        }
        session.state.value = entry
        val logger = session.logger
        // 有登录态时先用本地快照显示上次的额度，后台再核对
        if (hasCreds) {
            val snapshotStore = session.snapshotStore
            if (snapshotStore != null) {
                val snapshot = snapshotStore.read("account.quota")
                if (snapshot != null) {
                    // The snapshot holds newline-separated fields: account, remaining, plan,
                    // expiry and, at index 5, an extra value. For example "a1\n120\npro\n\n\nvip"
                    // gives account a1, remaining 120, plan pro, expiry null and extra vip. With
                    // fewer than five parts, the LoggedIn(null, null) state set above is kept.
                    val parts = snapshot.json.split("\n", limit = 6)
                    if (parts.size >= 5) {
                        val account = parts[0].takeIf { it.isNotBlank() }
                        // A non-numeric remaining field becomes null instead of discarding the
                        // whole snapshot.
                        val remaining = parts[1].toLongOrNull()
                        val plan = parts[2].takeIf { it.isNotBlank() }
                        val expiry = parts[3].takeIf { it.isNotBlank() }
                        val extra = parts.getOrNull(5)?.takeIf { it.isNotBlank() }
                        session.state.value = LoggedIn(account, null)
                        session.quota.value = QuotaState(remaining, plan, expiry, extra)
                        logger.log("AuthSession", "已用本地快照显示上次额度（fetchedAt=${snapshot.fetchedAtMs}），后台核对中")
                    }
                }
            }
        }
        logger.log("AuthSession", when {
            hasCreds -> "本机有登录态，直接进主界面并在后台核对"
            readError != null -> "本机凭据读不出来（$readError）：按未登录处理，并如实告诉用户"
            else -> "本机没有登录态（未登录也能进主界面；点开始同传时才要求登录）"
        })
        val initialState = session.state.value

        // Passing null lets system night mode decide the bar icon colours at startup.
        applySystemBarStyle(container, null)

        setContent {
            ThemedAppContent(container, this).invoke(currentComposer, 0)
        }
    }

    /** 首次使用与条款同意都已确认时，才在后台刷新会话。 */
    override fun onStart() {
        super.onStart()
        val container = (application as TranslateApp).container

        val accepted = container.prefs.sharedPreferences.getBoolean("first_run_accepted", false)
        val acceptedVersion = container.prefs.acceptedLegalVersion()
        val config = container.configRepo.config.value
        // Example: first run accepted, consent required, consentRevision "3" and
        // acceptedLegalVersion "2" gives ConsentUpdatePending. A blank revision or a null config
        // counts as ready.
        val gate = when {
            !accepted -> FirstRunPending
            config != null && config.consentRequired ->
                if (!config.consentRevision.isBlank() && acceptedVersion != config.consentRevision) {
                    ConsentUpdatePending
                } else {
                    StartupReady
                }
            else -> StartupReady
        }
        // Any pending gate skips the refresh, and the check runs again on the next onStart, for
        // example after returning from another activity.
        if (gate !is StartupReady) {
            return
        }
        // lifecycleScope cancels this refresh if the activity is destroyed before it finishes.
        lifecycleScope.launch { container.refreshSession() }
    }
}
