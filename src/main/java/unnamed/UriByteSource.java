/*
 * Opens the spec's URI by its scheme and then reads from the stream that open produced. http and
 * https go through HttpURLConnection with the config's timeouts, while a null or file scheme opens
 * the path as a local file. Callers use open, then read, then close. close releases both the
 * stream and any connection, and it checks each for null, so it also works after a failed open.
 */
package unnamed;

import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the spec's URI: a local file, or an http(s) resource that must answer with a 2xx status.
 */
public final class UriByteSource implements ByteSource {
    private final SourceConfig config;
    private HttpURLConnection connection;
    private InputStream input;

    public UriByteSource(SourceConfig config) {
        this.config = config;
    }

    @Override
    public void open(TargetSpec spec) throws ServiceException, LoadException {
        Uri uri = spec.uri;
        String scheme = uri.getScheme();
        try {
            if ("http".equals(scheme) || "https".equals(scheme)) {
                connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setConnectTimeout(config.connectTimeoutMs);
                connection.setReadTimeout(config.readTimeoutMs);
                int status = connection.getResponseCode();
                // Integer division keeps only the hundreds digit, so 200 or 206 passes while 304
                // or 404 raises a ServiceException before any body is read.
                if (status / 100 != 2) {
                    throw new ServiceException("HTTP " + status + " for " + uri);
                }
                input = connection.getInputStream();
            } else if (scheme == null || "file".equals(scheme)) {
                input = new FileInputStream(uri.getPath());
            } else {
                throw new LoadException("Unsupported scheme: " + uri, null);
            }
        } catch (IOException failure) {
            // Any I/O failure from the connection or the file, such as a missing path, is rethrown
            // as a LoadException that keeps the cause.
            throw new LoadException("Cannot open " + uri, failure);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws LoadException {
        try {
            return input.read(buffer, offset, length);
        } catch (IOException failure) {
            throw new LoadException("Cannot read", failure);
        }
    }

    @Override
    public void close() throws IOException {
        // The finally block disconnects even when closing the stream throws.
        try {
            if (input != null) {
                input.close();
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
