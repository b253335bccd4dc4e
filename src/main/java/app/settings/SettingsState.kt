package app.settings

import app.ui.ThemeMode

/** 设置页顶部几组的状态：字幕显示、字幕行为、主题与登录状态。 */
data class SettingsState(
    /** 字幕字号（sp），18–56。 */
    val draftPixelScale: Float,
    val morningShowDraft: Boolean,
    val draftAlpha: Float,
    val draftAlphaOptions: List<Float>,
    val morningHoldUncertain: Boolean,
    val themeMode: ThemeMode,
    val isLoggedIn: Boolean,
)
