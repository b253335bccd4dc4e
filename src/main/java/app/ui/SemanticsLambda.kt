/*
 * A single function object whose selector picks one of many small actions. Each action first casts
 * the argument to an expected type, and a wrong type throws. Some cases only perform that cast and
 * return Unit. Others return a key or id, pass a fixed label with a semantics receiver, set
 * ignoreUnknownKeys on a JSON builder, test for blank text or format a byte as hex.
 */
package app.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.api.MineItem
import app.glossary.ui.Notice
import kotlinx.serialization.json.JsonBuilder

class SemanticsLambda(private val selector: Int) : (Any?) -> Any? {
    override fun invoke(t: Any?): Any? {
        return when (selector) {
            // Cases 0, 11, 18, 28 and else do nothing beyond the cast.
            0 -> { (t as Boolean); Unit }
            // Cases 1 and 25 return the item's identifying string.
            1 -> (t as StreamItem).key
            2 -> { val b = t as SemanticsPropertyReceiver; D0.r_2.j.a(b, D0.t_2.a[3], D0.e_2()); Unit }
            // Cases 3, 12–15, 19–21, 26 and 27 each pass a fixed label for one field.
            3 -> { val b = t as SemanticsPropertyReceiver; D0.t_2.f(b, "搜索（输入框）"); Unit }
            // Cases 4, 6 and 24 let decoding skip JSON fields that have no matching property.
            4 -> { val b = t as JsonBuilder; b.ignoreUnknownKeys = true; Unit }
            5 -> { (t as k1.b_2); o1.b_2(true) }
            6 -> { val b = t as JsonBuilder; b.ignoreUnknownKeys = true; Unit }
            // Returns true only if some character is not whitespace, so " " gives false and " a"
            // gives true.
            7 -> !(t as String).isBlank()
            8 -> { val b = t as SemanticsPropertyReceiver; D0.t_2.e(b); Unit }
            9 -> { val b = t as SemanticsPropertyReceiver; D0.t_2.e(b); Unit }
            10 -> { val b = t as SemanticsPropertyReceiver; D0.t_2.e(b); Unit }
            11 -> { (t as String); Unit }
            12 -> { val b = t as SemanticsPropertyReceiver; D0.t_2.f(b, "发票抬头"); Unit }
            13 -> { val b = t as SemanticsPropertyReceiver; D0.t_2.f(b, "税号"); Unit }
            14 -> { val b = t as SemanticsPropertyReceiver; D0.t_2.f(b, "接收邮箱"); Unit }
            15 -> { val b = t as SemanticsPropertyReceiver; D0.t_2.f(b, "退款原因"); Unit }
            16 -> { val b = t as SemanticsPropertyReceiver; D0.t_2.e(b); Unit }
            17 -> { val b = t as SemanticsPropertyReceiver; D0.t_2.e(b); Unit }
            18 -> { (t as Long); Unit }
            19 -> { val b = t as SemanticsPropertyReceiver; D0.t_2.f(b, "邮箱（输入框）"); Unit }
            20 -> { val b = t as SemanticsPropertyReceiver; D0.t_2.f(b, "密码（输入框）"); Unit }
            21 -> { val b = t as SemanticsPropertyReceiver; D0.t_2.f(b, "验证码（输入框）"); Unit }
            22 -> { val b = t as SemanticsPropertyReceiver; D0.t_2.e(b); Unit }
            // Two lowercase hex digits, with negatives read as unsigned: 10 gives "0a" and -1
            // gives "ff".
            23 -> ("%02x".format(t as Byte))
            24 -> { val b = t as JsonBuilder; b.ignoreUnknownKeys = true; Unit }
            25 -> (t as MineItem).id
            26 -> { val b = t as SemanticsPropertyReceiver; D0.t_2.f(b, "反馈正文（输入框）"); Unit }
            27 -> { val b = t as SemanticsPropertyReceiver; D0.t_2.f(b, "本次上下文（输入框）"); Unit }
            28 -> { (t as Notice); Unit }
            else -> { (t as String); Unit }
        }
    }
}
