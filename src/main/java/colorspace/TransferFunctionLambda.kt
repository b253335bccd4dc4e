package colorspace

/**
 * 把 [space] 的一条传递函数包装成 (Double) -> Double。
 *
 * @param space 提供传递函数和取值范围的色彩空间
 * @param encoding 为 0 时先把输入限定到范围内再走 encodeTransfer；
 *                 其他值先走 decodeTransfer，再把结果限定到范围内
 */
internal class TransferFunctionLambda(private val space: RgbColorSpace, private val encoding: Int) : Function1<Double, Double> {
    override fun invoke(value: Double): Double {
        // Encoding clamps its input and decoding clamps its output, so encoded results are not
        // limited to min..max.
        return if (encoding == 0) {
            space.encodeTransfer.convert(value.coerceIn(space.min, space.max))
        } else {
            space.decodeTransfer.convert(value).coerceIn(space.min, space.max)
        }
    }
}
