package app.update

/** 版本信息：最新发行版、最低支持的版本号、是否强制更新。 */
data class AppVersion(
    val latest: LatestRelease?,
    val minSupportedVersionCode: Int,
    val forceUpdate: Boolean,
)
