package seekable;

import java.io.IOException;
import java.io.InputStream;

/**
 * {@link SeekableDataInputStream} extends
 * {@link BaseDataInputStream} to add the
 * {@link #seek seek()} method.
 */
public final class SeekableDataInputStream extends BaseDataInputStream {
  /**
   * Creates a new seekable input stream
   * wrapping an {@code byte[]}.
   *
   * @param data the byte[] to wrap
   */
  public SeekableDataInputStream (byte[] data) {
    super (data);
    // Marks the start with the widest read limit, so a backward seek can reset to offset 0.
    stream.mark (Integer.MAX_VALUE);
  }

  public SeekableDataInputStream (InputStream in) {
    super (in);
    if (!in.markSupported()) {
      throw new IllegalArgumentException (
        "Cannot create SeekableByteOrderedDataInputStream with stream that does not support mark/reset");
    }
    stream.mark (Integer.MAX_VALUE);
  }

  public final void seek(long pos) throws IOException {
    // Going backwards rewinds to the mark and skips the whole target; going forwards skips only
    // the gap, e.g. from 10 to 25 skips 15.
    if (this.position > pos) {
      this.position = 0;
      stream.reset();
    } else {
      pos -= this.position;
    }
    skipExactly((int) pos);
  }
}
