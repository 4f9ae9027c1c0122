package unnamed;

import java.io.IOException;

/**
 * Where a task's bytes come from: opened on a spec, read in pieces, then closed.
 */
public interface ByteSource {
    /** A ServiceException when the server refuses, a LoadException when it cannot be reached or read. */
    void open(TargetSpec spec) throws ServiceException, LoadException;

    /** Reads up to length bytes into buffer from offset on; -1 at the end of the stream. */
    int read(byte[] buffer, int offset, int length) throws LoadException;

    /** Also called when open failed. */
    void close() throws IOException;
}
