package com.music.hero.free.music;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * {@link InputStream} wrapper that throws an exception if the underlying stream ends before
 * producing the expected number of bytes.
 */
public final class ExpectedLengthInputStream extends FilterInputStream {

  public final long expectedLength;

  /**
   * Bytes delivered so far by the read methods.
   */
  public int bytesRead;

  /**
   * Creates a new input stream that will expect the {@code inputStream} to produce
   * {@code expectedLength} bytes.
   *
   * @param inputStream The input stream being wrapped.
   * @param expectedLength The expected length of the wrapped stream.
   */
  public ExpectedLengthInputStream(InputStream inputStream, long expectedLength) {
    super(inputStream);
    this.expectedLength = expectedLength;
  }

  @Override
  public synchronized int available() throws IOException {
    // Reports at least the bytes still expected. Example: expected 100, read 40, underlying 10
    // gives 60.
    return (int) Math.max(expectedLength - bytesRead, in.available());
  }

  @Override
  public synchronized int read() throws IOException {
    int read = super.read();
    // A byte read counts as 1. End of stream passes -1, so the length check runs.
    recordRead(read >= 0 ? 1 : -1);
    return read;
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    // Goes through the counting overload, so these bytes are recorded.
    return read(buffer, 0, buffer.length);
  }

  @Override
  public synchronized int read(byte[] buffer, int offset, int count)
      throws IOException {
    return recordRead(super.read(buffer, offset, count));
  }

  /**
   * Non-negative counts are added. At end of stream it throws only while fewer than expectedLength
   * bytes were seen; otherwise -1 passes through.
   */
  public final int recordRead(int read) throws IOException {
    if (read >= 0) {
      bytesRead += read;
    } else if (expectedLength - bytesRead > 0) {
      throw new IOException("Failed to read all expected data, expected: " + expectedLength
          + ", but read: " + bytesRead);
    }
    return read;
  }

}
