package app.billing;

import app.hashing.HashMixer;
import app.text.HashUtil;

public final class AddonParams {
    public final int startPoints;
    public final int stepPoints;
    public final long unitMicros;

    public AddonParams(int startPoints, int stepPoints, long unitMicros) {
        this.startPoints = startPoints;
        this.stepPoints = stepPoints;
        this.unitMicros = unitMicros;
    }

    /**
     * Defaults: startPoints 120, stepPoints 60, unitMicros 75000.
     */
    public AddonParams() {
        this(120, 60, 75000L);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AddonParams)) {
            return false;
        }
        AddonParams other = (AddonParams) obj;
        if (this.startPoints != other.startPoints) {
            return false;
        }
        if (this.stepPoints != other.stepPoints) {
            return false;
        }
        // All three fields must match exactly. Because hashCode reads the same three, equal
        // objects hash equally.
        return this.unitMicros == other.unitMicros;
    }

    @Override
    public final int hashCode() {
        int startPoints_hash = Integer.hashCode(this.startPoints);
        int stepPoints_hash = Integer.hashCode(this.stepPoints);
        int unitMicros_hash = Long.hashCode(this.unitMicros);
        // startPoints is multiplied by 31 before it is combined with stepPoints, and unitMicros is
        // added afterwards. Reordering these steps changes every hash.
        int h = HashMixer.combine(stepPoints_hash, startPoints_hash * 31, 31);
        return unitMicros_hash + h;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AddonParams(startPoints=");
        sb.append(this.startPoints);
        sb.append(", stepPoints=");
        sb.append(this.stepPoints);
        sb.append(", unitMicros=");
        long time = this.unitMicros;
        // Ends the string with unitMicros and the closing parenthesis.
        return HashUtil.appendAndBuild(time, ")", sb);
    }
}
