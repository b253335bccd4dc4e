/*
 * Value that holds the autoCheckEnabled and wifiOnly flags and builds its equality, hash and text
 * from both.
 */
package app.update;

public final class UpdatePrefs {
    public final boolean autoCheckEnabled;
    public final boolean wifiOnly;

    public UpdatePrefs(boolean autoCheckEnabled, boolean wifiOnly) {
        this.autoCheckEnabled = autoCheckEnabled;
        this.wifiOnly = wifiOnly;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UpdatePrefs)) {
            return false;
        }
        UpdatePrefs other = (UpdatePrefs) o;
        if (this.autoCheckEnabled != other.autoCheckEnabled) {
            return false;
        }
        // Two instances are equal only when both flags match.
        return wifiOnly == other.wifiOnly;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so (true, false) hashes to
        // 1231*31 + 1237 = 39398.
        int result = Boolean.hashCode(autoCheckEnabled) * 31;
        return Boolean.hashCode(wifiOnly) + result;
    }

    @Override
    public final String toString() {
        return "UpdatePrefs(autoCheckEnabled=" + autoCheckEnabled + ", wifiOnly=" + wifiOnly + ")";
    }
}
