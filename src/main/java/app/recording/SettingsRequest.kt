package app.recording

/**
 * 录音保留时长（设置里的录音档位，按 [id] 存）：到期的录音由清理删掉；[FOREVER] 不清，[days] 为 null。
 */
enum class SettingsRequest(val id: String, val label: String, val days: Int?) {
    DAYS_7("7d", "7 天", 7),
    DAYS_30("30d", "30 天", 30),
    DAYS_90("90d", "90 天", 90),
    FOREVER("forever", "永久", null),
    ;

    companion object {
        val DEFAULT = DAYS_30
        val ALL: List<SettingsRequest> = entries
    }
}

/** RecordingManager's name for the retention setting. */
typealias RetentionPolicy = SettingsRequest
