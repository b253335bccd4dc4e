/*
 * Progress callback that takes bytes read and total bytes as Longs. It derives a smoothed speed
 * from a SpeedSample it shares across calls, computes a progress fraction, and publishes an
 * UpdateDownloading for the release into the repository's _updateState. One download must keep
 * using the same sample, because its last bytes and time are the baseline for the next call.
 */
package app.update;

import app.core.SystemClock;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DownloadSpeedReporter implements Function2 {

    public final UpdateRepository repository;

    public final LatestRelease release;

    public final SpeedSample speedSample;

    public final boolean forced;

    public DownloadSpeedReporter(UpdateRepository updateRepository, LatestRelease latestRelease, SpeedSample speedSample, boolean forced) {
        this.repository = updateRepository;
        this.release = latestRelease;
        this.speedSample = speedSample;
        this.forced = forced;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        long bytesRead = (Long) obj;
        long totalBytes = (Long) obj2;
        UpdateRepository updateRepository = this.repository;
        kotlinx.coroutines.flow.MutableStateFlow downloadState = updateRepository._updateState;
        int versionCode = this.release.versionCode;
        ((SystemClock) updateRepository.environment.clock).getClass();
        long now = System.currentTimeMillis();
        SpeedSample speedSample = this.speedSample;
        long lastTime = speedSample.lastTimeMillis;
        double speed = 0.0;
        double previousSpeed = speedSample.bytesPerSecond;
        // The first call only records a baseline and reports a speed of 0.0.
        if (lastTime == 0) {
            speedSample.lastBytes = bytesRead;
            speedSample.lastTimeMillis = now;
        } else {
            long bytesDelta = bytesRead - speedSample.lastBytes;
            long timeDelta = now - lastTime;
            speedSample.lastBytes = bytesRead;
            speedSample.lastTimeMillis = now;
            // If no time has passed or no new bytes arrived, the call reports the previous speed
            // and leaves bytesPerSecond unchanged, but it still moves the baseline.
            if (timeDelta <= 0 || bytesDelta <= 0) {
                speed = previousSpeed;
            } else {
                double instantSpeed = (bytesDelta * 1000.0) / timeDelta;
                // Exponential moving average once a previous speed exists
                if (!(previousSpeed <= 0.0)) {
                    double smoothing = speedSample.smoothing;
                    // With smoothing 0.3 and a previous speed of 500000 B/s, 200000 bytes in 1000
                    // ms gives an instant speed of 200000, so speed = 0.3*200000 + 0.7*500000 =
                    // 410000.
                    speed = (instantSpeed * smoothing) + ((1 - smoothing) * previousSpeed);
                } else {
                    speed = instantSpeed;
                }
                speedSample.bytesPerSecond = speed;
            }
        }
        // A total of zero or less gives progress 0.0, and 250 of 1000 bytes gives 0.25.
        double progress = totalBytes > 0 ? (double) bytesRead / totalBytes : 0.0;
        downloadState.setValue(new UpdateDownloading(versionCode, this.release.versionName, bytesRead, totalBytes, progress, this.forced, speed));
        return Unit.INSTANCE;
    }
}
