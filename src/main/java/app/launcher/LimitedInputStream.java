/*
 * Wraps a stream so that, after mark, reads, skips and available never go past the remaining byte
 * allowance, and at zero they report end of stream. Integer.MIN_VALUE in limit means no allowance
 * is active.
 */
package app.launcher;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 带有上限的输入流，上限由 mark() 设置，reset() 后取消上限
 */
public class LimitedInputStream extends FilterInputStream {

  private int limit = Integer.MIN_VALUE;

  
  public LimitedInputStream(InputStream in) {
    super(in);
  }

  /** {@inheritDoc} */
  @Override
  public void mark(int readLimit) {
    super.mark(readLimit);
    // The allowance is set regardless of what the wrapped stream does with mark.
    limit = readLimit;
  }

  /** {@inheritDoc} */
  @Override
  public int read() throws IOException {
    final long len = clampToLimit(1);

    if (len == -1) {
      return -1;
    }

    final int read = super.read();
    reduceLimit(1);
    return read;
  }

  /** {@inheritDoc} */
  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    final long limitedLen = clampToLimit(len);

    if (limitedLen == -1) {
      return -1;
    }

    // Example: after mark(5), read(b, 0, 8) asks the wrapped stream for at most 5 bytes; if it
    // returns 3, the allowance drops to 2.
    final int read = super.read(b, off, (int) limitedLen);
    reduceLimit(read);
    return read;
  }

  /** {@inheritDoc} */
  @Override
  public void reset() throws IOException {
    super.reset();
    limit = Integer.MIN_VALUE;
  }

  /** {@inheritDoc} */
  @Override
  public long skip(long n) throws IOException {
    final long len = clampToLimit(n);

    if (len == -1) {
      // At a used-up allowance skip returns 0 rather than -1, since skip counts bytes.
      return 0;
    }

    final long skipped = super.skip(len);
    reduceLimit(skipped);
    return skipped;
  }

  /** {@inheritDoc} */
  @Override
  public int available() throws IOException {
    if (limit == Integer.MIN_VALUE) {
      return super.available();
    }
    return Math.min(limit, super.available());
  }

  private long clampToLimit(long n) {
    if (limit == 0) {
      return -1;
    } if (limit == Integer.MIN_VALUE) {
      return n;
    } else if (n > limit) {
      return limit;
    }
    return n;
  }

  private void reduceLimit(long delta) {
    if (limit == Integer.MIN_VALUE) {
      return;
    }

    // An end-of-stream -1 from read leaves the allowance unchanged.
    if (delta != -1) {
      limit -= delta;
    }
  }
}
