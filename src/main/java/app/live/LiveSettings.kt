package app.live

/**
 * The live session's saved settings: which captions show and how big, the scene, the audio source,
 * the language pair, this device's id, and whether the source language is detected and terms are
 * summed up automatically. A null [autoDetect] was never set.
 */
data class LiveSettings(
    val sourceCaptionEnabled: Boolean,
    val targetCaptionEnabled: Boolean,
    val fontSize: Float,
    val scene: String,
    val audioSource: String,
    val sourceLang: String,
    val targetLang: String,
    val deviceId: String,
    val autoDetect: Boolean?,
    val autoSummarize: Boolean = false,
)
