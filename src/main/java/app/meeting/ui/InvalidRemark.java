package app.meeting.ui;

/**
 * Result of validating a remark input: the remark is longer than allowed.
 */
public final class InvalidRemark {

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof InvalidRemark)) return false;
        if (!"\u5907\u6ce8\u6700\u591a 40 \u5b57".equals("\u5907\u6ce8\u6700\u591a 40 \u5b57")) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is fixed because equals makes every InvalidRemark equal every other, so
        // instances are interchangeable as keys.
        return -1428867816;
    }

    @Override
    public String toString() {
        return "Invalid(message=\u5907\u6ce8\u6700\u591a 40 \u5b57)";
    }
}
