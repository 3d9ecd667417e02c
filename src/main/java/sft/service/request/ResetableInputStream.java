package sft.service.request;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads through a file stream and rewinds the underlying stream itself on reset, so whoever holds
 * that stream reads the file again from the start.
 */
public class ResetableInputStream<T extends FileInputStream> extends InputStream {

    private final T stream;

    public ResetableInputStream(T stream) {
        this.stream = stream;
    }

    @Override
    public int read() throws IOException {
        return stream.read();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return stream.read(buffer);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return stream.read(buffer, offset, length);
    }

    @Override
    public synchronized void reset() throws IOException {
        stream.getChannel().position(0);
    }
}
