/*
 * Mutable state that one DownloadSpeedReporter keeps between progress callbacks.
 */
package app.update;

public final class SpeedSample {
    public long lastBytes;
    public long lastTimeMillis;
    public double bytesPerSecond;

    /** 平滑系数（EMA） */
    public final double smoothing = 0.3;
}
