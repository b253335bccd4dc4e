package app.recording

/**
 * Where recordings are saved (preference recording.location.tier): the shared Recordings or Music
 * folder through MediaStore, or a folder the user picked with the system picker.
 */
enum class StorageLocation(val storageTier: String, val title: String, val description: String) {
    RECORDINGS("recordings", "录音（Recordings）", "存到手机的 Recordings/译匣子，系统的「录音」应用能看到。"),
    MUSIC("music", "音乐（Music）", "存到手机的 Music/译匣子，音乐播放器能看到。"),
    SAF_TREE("saf", "选择文件夹…", "存到你用系统文件夹选取器挑的文件夹里。"),
    ;

    val storageTierLabel: String get() = title
}
