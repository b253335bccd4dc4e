/*
 * Reads the installed app's version code and name once, at construction.
 */
package app.update

import android.content.Context
import android.os.Build
import app.core.Clock

/** 已安装应用的版本（读自 PackageManager）、Context 与时钟。 */
class AppEnvironment(val context: Context, val clock: Clock) {
    @Suppress("DEPRECATION")
    private val info = context.packageManager.getPackageInfo(context.packageName, 0)

    /**
     * On API 28 and above, the long code is cut to Int, which drops the high 32 bits.
     */
    @Suppress("DEPRECATION")
    val versionCode: Int = if (Build.VERSION.SDK_INT >= 28) info.longVersionCode.toInt() else info.versionCode

    /**
     * A null versionName becomes the empty string.
     */
    val versionName: String = info.versionName.orEmpty()
}
