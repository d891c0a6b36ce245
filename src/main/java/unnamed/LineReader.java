package unnamed;

import java.io.IOException;
import java.io.Reader;

public class LineReader extends Reader {
    /**
     * -1 means no mark; fillBuffer sets -2 once the mark is dropped for exceeding markLimit.
     */
    private int markPos = -1;
    private int markLimit = 0;

    // If the char at nextChar follows a CR, this flag will be set to true
    // and we'll look for a following LF

    private boolean skipLF = false;

    // Buffer which we will use to store the incoming characters

    private char cb[];

    // Number of characters in the buffer. This value could be less
    // than the length of the buffer since we're still filling the
    // buffer up.

    private int nChars;

    // Index of the next character in the buffer which is not yet processed

    private int nextChar;

    // Default expected line length

    private static int defaultExpectedLineLength = 80;

    private Reader in;

    // Size of the buffer which will be used by default

    private static int defaultBufferSize = 8192;

    public LineReader(Reader in) {
        this(in, defaultBufferSize);
    }

    /**
     * sz must be positive. super(in) makes the wrapped reader the lock, so this reader and the
     * wrapped reader synchronize on the same object.
     */
    public LineReader(Reader in, int sz) {
        super(in);

        if (sz <= 0) {
            throw new IllegalArgumentException("Buffer size <= 0");
        }

        this.in = in;

        // Initialize the buffer
        cb = new char[sz];

        // Set the number of chars in the buffer to 0
        nChars = 0;

        // Set the next char which will be read to 0
        nextChar = 0;
    }

    /**
     * Returns -1 at end of stream, otherwise the number of chars copied. An LF that directly
     * follows a CR ending the previous line is dropped first.
     */
    private int readFromBuffer(char cbuf[], int offset, int byteCount) throws IOException {
        int result;

        result = -1;

        if (nextChar >= nChars) {
            // Buffer is empty, but we can do a direct read since there's no mark

            if (byteCount >= cb.length && markPos <= -1 && !skipLF) {
                // Direct read, not skipping LF

                result = in.read(cbuf, offset, byteCount);
                return result;
            }

            // Buffer isn't filled yet

            fillBuffer();
        }

        if (nextChar < nChars) {
            // This read operation began after a CR

            if (skipLF) {
                // Skip the flag so the next read operation won't try to search for an LF

                skipLF = false;

                // Validate if we're indeed dealing with an LF

                if (cb[nextChar] == '\n') {
                    nextChar++;

                    // The dropped LF may have been the last buffered char, so refill before
                    // copying.
                    if (nextChar >= nChars) {
                        // Buffer is empty, fill it up

                        fillBuffer();
                    }

                    // Are we still at nextChar?

                    if (nextChar >= nChars) {
                        // Yes, no more LF's available

                        return result;
                    }
                }
            }

            // Get as much as possible from the buffer

            result = Math.min(byteCount, nChars - nextChar);

            System.arraycopy(cb, nextChar, cbuf, offset, result);

            // Move chars read

            nextChar += result;
        }

        return result;
    }

    /**
     * close nulls the wrapped reader, so every call after close throws here.
     */
    private void ensureOpen() throws IOException {
        if (in == null) {
            throw new IOException("Stream closed");
        }
    }

    /**
     * Refills the buffer. When a mark is active, the chars from markPos on are kept at the front
     * so the mark stays reachable. At end of stream (n == -1), nextChar and nChars stay equal,
     * which callers read as no data.
     */
    private void fillBuffer() throws IOException {
        int dst;

        dst = 0;

        if (markPos > -1) {
            // Mark active

            // Get the total number of chars stored

            int delta = nextChar - markPos;

            // Example: markPos 10, nextChar 50 and markLimit 40 give delta 40, so the mark is
            // dropped.
            if (delta >= markLimit) {
                // Invalidate the mark since the read limit has been exceeded

                markPos = -2;
                markLimit = 0;
            } else {
                // We have to store the memory delta

                char newcb[];

                if (markLimit <= cb.length) {
                    // We still have enough space in our current buffer

                    System.arraycopy(cb, markPos, this.cb, 0, delta);

                    // Start filling up the buffer at `delta`

                    dst = delta;
                } else {
                    // We have to move `delta` chars to a new, bigger buffer

                    newcb = new char[markLimit];

                    // Copy the bytes to the new array

                    System.arraycopy(cb, markPos, newcb, 0, delta);

                    // Reassign the buffer reference to the newcb reference

                    this.cb = newcb;
                    dst = delta;
                }

                // Set `delta` as the number of chars still unprocessed

                nChars = delta;

                // The delta kept chars were already handed out; reading resumes after them.
                nextChar = dst;

                markPos = 0;
            }
        }

        // Fill up the buffer to the best we can so we'll
        // efficiently read from the buffer
        int n;

        // A read of 0 chars is retried until data or end of stream.
        do {
            n = in.read(cb, dst, cb.length - dst);
        } while (n == 0);

        if (n > 0) {
            nChars = dst + n;
            nextChar = dst;
        }
    }

    public String readLine() throws IOException {
        return readLineImpl(false);
    }

    /**
     * Returns a line without its terminator. \n, \r and \r\n each end one line, even when \r and
     * \n fall in different buffer fills. A last line with no terminator is still returned; null
     * means end of stream with nothing read.
     */
    String readLineImpl(boolean ignoreLF) throws IOException {
        String result;

        synchronized (lock) {
            ensureOpen();

            // A CR that ended the previous line means an LF starting this one belongs to that
            // break.
            boolean omitLF = (ignoreLF || skipLF);

            StringBuffer s = null;

            while (true) {
                if (nextChar >= nChars) {
                    // Fill up the buffer

                    fillBuffer();
                }

                if (nextChar >= nChars) {
                    // No more chars could be found, readline finished

                    break;
                }

                if (omitLF && (cb[nextChar] == '\n')) {
                    // We'll skip an LF since the previous char was a CR we parsed

                    nextChar++;
                }

                skipLF = false;

                boolean eol = false;

                char c = 0;

                int i;

                // Search for a '\n' or '\r'

                loop:
                for (i = nextChar; i < nChars; i++) {
                    c = cb[i];

                    if ((c == '\n') || (c == '\r')) {
                        // Newline or carriage return found!

                        eol = true;
                        break loop;
                    }
                }

                int startChar = nextChar;

                nextChar = i;

                if (eol) {
                    // EOL (end-of-line) has been reached

                    if (s == null) {
                        result = new String(cb, startChar, i - startChar);
                    } else {
                        s.append(cb, startChar, i - startChar);
                        result = s.toString();
                    }

                    // Move the nextChar by one character to skip the CR or LF

                    nextChar++;

                    if (c == '\r') {
                        // Lets the next read or readLine drop the LF of a CR LF pair, so it is not
                        // seen as an empty line.
                        skipLF = true;
                    }

                    // We have a line to return!

                    return result;
                }

                // A builder is only needed when a line runs past a buffer refill.
                if (s == null) {
                    s = new StringBuffer(defaultExpectedLineLength);
                }

                s.append(cb, startChar, i - startChar);

                // The leading LF check applies only at the start of the line, not after a mid-line
                // refill.
                omitLF = false;
            }

            // An empty builder here, e.g. only a skipped LF before end of stream, gives null
            // rather than "".
            if ((s != null) && (s.length() > 0)) {
                // No EOL parsed, yet the end has been reached, return data

                return s.toString();
            } else {
                return null;
            }
        }
    }

    /**
     * Calling close again does nothing.
     */
    public void close() throws IOException {
        synchronized (lock) {
            if (in == null) {
                return;
            }

            // Close the inner reader

            in.close();

            // Set the inner reader to null since we're closed

            in = null;

            // Forget about our current buffer

            cb = null;
        }
    }

    public int read(char cbuf[], int offset, int byteCount) throws IOException {
        synchronized (lock) {
            ensureOpen();

            // The last check catches int overflow: offset 10 with byteCount Integer.MAX_VALUE sums
            // to a negative number.
            if (((offset < 0) || (offset > cbuf.length)) || ((byteCount < 0)) || ((offset + byteCount) > cbuf.length) || (offset + byteCount < 0)) {
                throw new IndexOutOfBoundsException();
            } else if (byteCount == 0) {
                return 0;
            }

            int result = readFromBuffer(cbuf, offset, byteCount);

            if (result > 0) {
                // We've got some data, can we put more in there?

                while ((result < byteCount) && in.ready()) {
                    // Keep reading while the inner reader has data available

                    int byteDelta = readFromBuffer(cbuf, offset + result, byteCount - result);

                    if (byteDelta > 0) {
                        // Increase the total bytes read

                        result += byteDelta;
                    } else {
                        // No more bytes to read, inner reader is out of bytes
                        break;
                    }
                }
            }

            return result;
        }
    }
}
