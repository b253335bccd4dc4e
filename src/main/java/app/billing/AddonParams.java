package app.billing;

import app.hashing.HashMixer;
import app.text.HashUtil;

public final class AddonParams {
    public final int startPoints;
    public final int stepPoints;
    public final long unitMicros;
    public final int maxPoints;

    public AddonParams(int startPoints, int stepPoints, long unitMicros, int maxPoints) {
        this.startPoints = startPoints;
        this.stepPoints = stepPoints;
        this.unitMicros = unitMicros;
        this.maxPoints = maxPoints;
    }

    /**
     * Defaults: startPoints 120, stepPoints 60, unitMicros 75000; until the catalog gives its
     * limit, no more than the start can be bought.
     */
    public AddonParams() {
        this(120, 60, 75000L, 120);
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
        if (this.maxPoints != other.maxPoints) {
            return false;
        }
        // All four fields must match exactly. Because hashCode reads the same four, equal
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
        return (unitMicros_hash + h) * 31 + Integer.hashCode(this.maxPoints);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AddonParams(startPoints=");
        sb.append(this.startPoints);
        sb.append(", stepPoints=");
        sb.append(this.stepPoints);
        sb.append(", unitMicros=");
        sb.append(this.unitMicros);
        sb.append(", maxPoints=");
        long time = this.maxPoints;
        // Ends the string with maxPoints and the closing parenthesis.
        return HashUtil.appendAndBuild(time, ")", sb);
    }
}
