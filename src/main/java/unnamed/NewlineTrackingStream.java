/*
 * Passes every byte through to the wrapped stream while tracking whether the last byte written was
 * '\n'. Using that flag, ensureNewline ends a partial line without adding a blank line.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 将写入的数据转发到输出流，并跟踪上次写入是否停在新的一行的开头
 */
public class NewlineTrackingStream extends OutputStream {
    public final OutputStream out;
    /**
     * Starts true, so ensureNewline on a fresh stream writes nothing.
     */
    public boolean atLineStart = true;

    public NewlineTrackingStream(OutputStream out) {
        this.out = out;
    }

    /**
     * 如果当前不在行首，写入一个换行符。
     */
    public void ensureNewline() throws IOException {
        if (!atLineStart)
            write('\n');
    }

    @Override
    public void write(int i) throws IOException {
        out.write(i);

        atLineStart = (i == '\n');
    }

    @Override
    public void write(byte[] buf, int offset, int len) throws IOException {
        if (len > 0) {
            out.write(buf, offset, len);

            // Only the final byte of the chunk decides the flag; a zero-length write leaves it
            // unchanged.
            atLineStart = (buf[offset + len - 1] == '\n');
        }
    }

    public boolean isAtLineStart() {
        return atLineStart;
    }
}
