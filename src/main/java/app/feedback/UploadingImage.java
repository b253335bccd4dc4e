/*
 * An UploadItem holding two ints, index and total. Two instances are equal only when both ints
 * match.
 */
package app.feedback;

public final class UploadingImage implements UploadItem {
    public final int index;
    public final int total;

    public UploadingImage(int index, int total) {
        this.index = index;
        this.total = total;
    }

    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof UploadingImage))
            return false;
        UploadingImage that = (UploadingImage) other;
        if (this.index != that.index)
            return false;
        return !(this.total != that.total);
    }

    public final int hashCode() {
        // The hash is 31 * index + total; for example, index 2 and total 5 give 67. Equal objects
        // therefore get equal hashes.
        return Integer.hashCode(this.index) * 31
                + Integer.hashCode(this.total);
    }

    public final String toString() {
        // For index 2 and total 5, this yields "UploadingImage(index=2, total=5)".
        return "UploadingImage(index=" +
                this.index +
                ", total=" +
                this.total +
                ")";
    }
}
