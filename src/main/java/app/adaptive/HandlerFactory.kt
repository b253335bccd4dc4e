/*
 * Builds Handlers whose messages are asynchronous. On API 28 and above it uses the factory method,
 * and on older releases a reflected constructor. The object's first access also builds one
 * HandlerScheduler on the main looper and discards it, along with any failure.
 */
package app.adaptive

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

import java.lang.reflect.Constructor

object HandlerFactory {
    @Volatile
    private var choreographer: Choreographer? = null

    // 为主线程 Looper 预先创建一次，失败则忽略
    init {
        runCatching { HandlerScheduler(createMainHandler(Looper.getMainLooper())) }.getOrNull()
    }

    // 创建异步 Handler，消息不受同步屏障阻塞。
    fun createMainHandler(looper: Looper): Handler {
        // Exceptions other than NoSuchMethodException, from either reflective path, reach the
        // caller.
        if (Build.VERSION.SDK_INT >= 28) {
            // API 28+ 用 Handler.createAsync(Looper)
            val result = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper)
            return result as Handler
        }
        // <28 用 3 参构造 + async=true
        val ctor: Constructor<Handler>
        try {
            ctor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
            )
        } catch (e: NoSuchMethodException) {
            // 没有该构造时退回普通构造
            return Handler(looper)
        }
        return ctor.newInstance(looper, null, true)
    }

    const val MODE = 0
}
