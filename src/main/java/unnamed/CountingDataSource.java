/*
 * Wraps another ExoPlayer DataSource and passes every call through to it, while keeping a running
 * total of bytes read and a snapshot of the URI and response headers taken at open. The total
 * carries across opens until resetBytesRead is called. getDataUri and getSnapshotHeaders return
 * the values stored at the last open rather than querying the upstream.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class CountingDataSource implements com.google.android.exoplayer2.upstream.DataSource {
    public final com.google.android.exoplayer2.upstream.DataSource upstream;
    public long bytesRead;
    public Uri dataUri;
    public Map<String, List<String>> responseHeaders;

    public CountingDataSource(com.google.android.exoplayer2.upstream.DataSource dataSource) {
        this.upstream = Assertions.checkNotNull(dataSource);
        this.dataUri = Uri.EMPTY;
        this.responseHeaders = Collections.emptyMap();
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        Assertions.checkNotNull(transferListener);
        this.upstream.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // The requested URI and empty headers are stored before opening, so that if upstream.open
        // throws, the snapshot describes this request rather than the previous one.
        this.dataUri = dataSpec.uri;
        this.responseHeaders = Collections.emptyMap();
        long bytesToRead = this.upstream.open(dataSpec);
        // After a successful open, this is replaced with the URI the upstream reports; a null
        // there fails the assertion.
        this.dataUri = Assertions.checkNotNull(this.getUri());
        this.responseHeaders = this.getResponseHeaders();
        return bytesToRead;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int bytesRead = this.upstream.read(buffer, offset, readLength);
        // A return of -1 marks end of input and is not added; for example, reads returning 100 and
        // then 50 leave bytesRead at 150.
        if (bytesRead != -1) {
            this.bytesRead += bytesRead;
        }
        return bytesRead;
    }

    @Nullable
    @Override
    public Uri getUri() {
        return this.upstream.getUri();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    @Override
    public void close() throws IOException {
        this.upstream.close();
    }

    public long getBytesRead() {
        return this.bytesRead;
    }

    public void resetBytesRead() {
        this.bytesRead = 0L;
    }

    public Uri getDataUri() {
        return this.dataUri;
    }

    public Map<String, List<String>> getSnapshotHeaders() {
        return this.responseHeaders;
    }
}
