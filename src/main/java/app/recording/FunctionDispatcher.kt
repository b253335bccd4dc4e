/*
 * Puts many small callbacks behind one function type, with the constructor id choosing the branch
 * that invoke runs. Branches that use the argument cast it with as, so each id must be given an
 * argument of the matching type or a ClassCastException follows. Ids with no explicit branch fall
 * to the last branch, which expects a Map.Entry.
 */
package app.recording

import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import java.io.File
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonBuilder

/** 一组小函数，按 [id] 分派。 */
internal class FunctionDispatcher(val id: Int) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? = when (id) {
        0 -> "relative_path LIKE ?"
        1 -> Unit
        // Builds summary figures from a list of entries. For example, durations [0, 5000, 3000]
        // and sizes [-1, 100, 200] give count 3, bytes 300, minimum 3000 and maximum 5000. Zero
        // durations are left out of the minimum and maximum.
        2 -> {
            val list = o as List<RecordingEntry>
            if (list.isNotEmpty()) {
                // 只统计大于 0 的时长；字节数按不小于 0 累加。
                val durations = list.map { it.durationMs }.filter { it > 0L }
                val totalBytes = list.sumOf { it.sizeBytes.coerceAtLeast(0L) }
                RecordingSummary(
                    list.size,
                    totalBytes,
                    durations.minOrNull() ?: 0L,
                    durations.maxOrNull() ?: 0L,
                )
            } else {
                // An empty list returns the shared EMPTY value rather than building a new summary.
                RecordingSummary.EMPTY
            }
        }
        3 -> {
            (o as JsonBuilder).ignoreUnknownKeys = true
            Unit
        }
        4 -> o1.b_2(true)
        // This branch uses a soft cast, so a mismatched argument yields null instead of throwing.
        5 -> o as? F5.x_2
        6 -> o
        7 -> {
            val kClass = o as KClass<*>
            val serializer: KSerializer<*>? =
                C5.m_2.I(kClass) ?: if (S5.f0_2.g(kClass)) O5.e_2(kClass) else null
            serializer
        }
        // Uses the same serializer lookup as branch 7, then passes any serializer it finds to one
        // more call, keeping null when none is found.
        8 -> {
            val kClass = o as KClass<*>
            val serializer: KSerializer<*>? =
                C5.m_2.I(kClass) ?: if (S5.f0_2.g(kClass)) O5.e_2(kClass) else null
            serializer?.let { c6.k_2.C(it) }
        }
        9 -> Unit
        10 -> Unit
        11 -> {
            val tier = o as StorageLocation
            // MUSIC picks the "Music/…" path, and every other location picks the "Recordings/…"
            // path.
            listOf("Recordings/译匣子", "Music/译匣子")[if (tier == StorageLocation.MUSIC) 1 else 0]
        }
        12 -> false
        13 -> File(o as String).isFile
        14 -> {
            val builder = o as NavOptionsBuilder
            builder.popUpTo("auth") { inclusive = true }
            builder.launchSingleTop = true
            Unit
        }
        15 -> {
            (o as PopUpToBuilder).inclusive = true
            Unit
        }
        16 -> {
            val builder = o as NavOptionsBuilder
            builder.popUpTo("glossary") { inclusive = true }
            builder.launchSingleTop = true
            Unit
        }
        17 -> {
            (o as PopUpToBuilder).inclusive = true
            Unit
        }
        // Integer division truncates toward zero. An input of 30 gives -2 here and 2 in branch 19.
        18 -> -(o as Int) / 12
        19 -> (o as Int) / 12
        20, 22, 23, 24, 25, 26 -> {
            (o as NavOptionsBuilder).launchSingleTop = true
            Unit
        }
        21 -> {
            (o as PopUpToBuilder).inclusive = true
            Unit
        }
        27 -> {
            (o as JsonBuilder).ignoreUnknownKeys = true
            Unit
        }
        28 -> kotlinx.serialization.json.q_2.a(o as Q5.a_2)
        else -> kotlinx.serialization.json.G.f(o as Map.Entry<*, *>)
    }
}
