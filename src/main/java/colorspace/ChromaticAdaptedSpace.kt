/*
 * Converts packed colors from one RGB color space to another with a single 3×3 matrix built once
 * at construction. When the white points differ, each side whose white point is not D50 is first
 * Bradford-adapted to D50. Mode 3 also applies scale to the source matrix using the per-component
 * ratios of the source and destination white XYZ values. convert linearizes the source channels,
 * applies the matrix, re-encodes them with the destination transfer function and packs them with
 * the original alpha.
 */
package colorspace

import graphics.alpha
import graphics.blue
import graphics.green
import graphics.pack
import graphics.red

internal class ChromaticAdaptedSpace(
    private val source: RgbColorSpace,
    private val destination: RgbColorSpace,
    mode: Int,
) : ColorConverter(destination, source, destination, null) {
    private val matrix: FloatArray

    init {
        val w0 = destination.whitePoint
        val w1 = source.whitePoint
        var rgbToXYZ = source.xyzMatrix
        var xyzToRGB = destination.inverse
        // Equal white points need no adaptation, so the matrix is simply source RGB→XYZ followed
        // by XYZ→destination RGB.
        matrix = if (equal(w1, w0)) {
            multiply(xyzToRGB, rgbToXYZ)
        } else {
            val srcXYZ = w1.xyz()
            val dstXYZ = w0.xyz()
            // 白点不是 D50 的一侧先用 Bradford 适配到 D50
            if (!equal(w1, D50)) {
                rgbToXYZ = multiply(adapt(BRADFORD.matrix, srcXYZ, D50_XYZ.copyOf(3)), rgbToXYZ)
            }
            if (!equal(w0, D50)) {
                xyzToRGB = invert(multiply(adapt(BRADFORD.matrix, dstXYZ, D50_XYZ.copyOf(3)), destination.xyzMatrix))
            }
            // 模式 3：再按两边白点之比逐分量缩放
            multiply(
                xyzToRGB,
                if (mode == 3) {
                    scale(
                        floatArrayOf(srcXYZ[0] / dstXYZ[0], srcXYZ[1] / dstXYZ[1], srcXYZ[2] / dstXYZ[2]),
                        rgbToXYZ
                    )
                } else {
                    rgbToXYZ
                }
            )
        }
    }

    override fun convert(v: ULong): ULong {
        val r = v.red
        val g = v.green
        val b = v.blue
        val a = v.alpha

        val linearR = source.toLinear.convert(r.toDouble()).toFloat()
        val linearG = source.toLinear.convert(g.toDouble()).toFloat()
        val linearB = source.toLinear.convert(b.toDouble()).toFloat()

        // The matrix is stored column-major: entries 0, 3 and 6 weight the red, green and blue
        // inputs for the first output channel.
        val x = matrix[0] * linearR + matrix[3] * linearG + matrix[6] * linearB
        val y = matrix[1] * linearR + matrix[4] * linearG + matrix[7] * linearB
        val z = matrix[2] * linearR + matrix[5] * linearG + matrix[8] * linearB

        return pack(
            destination.fromLinear.convert(x.toDouble()).toFloat(),
            destination.fromLinear.convert(y.toDouble()).toFloat(),
            destination.fromLinear.convert(z.toDouble()).toFloat(),
            a,
            destination
        )
    }
}
