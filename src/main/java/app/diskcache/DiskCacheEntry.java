/*
 * Stores one cached body in a file laid out as a 32-byte header, then the body, then the key hash
 * as metadata. A new file starts with a dirty marker. commit writes the metadata and then the real
 * header, forcing each to disk, so a file only passes open's check once its data is written.
 * Readers get EntrySource objects that share the entry: one at a time becomes the writer that
 * pulls from upstream and appends to the file and a bounded in-memory tail, while the others wait
 * or read bytes already stored. The file is closed when the last source closes.
 */
package app.diskcache;

import okhttp3.internal.Util;
import okio.Buffer;
import okio.ByteString;
import okio.Source;
import okio.Timeout;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

final class DiskCacheEntry {
    static final ByteString journalMagic = ByteString.encodeUtf8("OkHttp cache v1\n");
    static final ByteString dirtyMarker = ByteString.encodeUtf8("OkHttp DIRTY :(\n");
    // 16-byte prefix, then data length and metadata length as 8-byte values
    private static final long HEADER_SIZE = 32L;
    
    private static final int STATE_FETCH     = 1;
    private static final int STATE_READ_FILE = 2;

    /**
     * Used both as the byte count requested from upstream per fetch and as the cap on cacheBuffer;
     * entries from open get 0.
     */
    final long maxSize;
    Source upstream;
    /**
     * Bytes of body stored so far. Reads below this position never touch upstream, and only the
     * writer thread raises it, under the entry lock.
     */
    long size;
    boolean complete;
    private final ByteString keyHash;
    /**
     * The thread currently fetching from upstream, or null. Other readers that reach the end of
     * stored data wait on the entry monitor until it clears.
     */
    Thread writer;
    RandomAccessFile file;

    /**
     * Used only by the thread holding the writer role, to hold the chunk just read from upstream.
     */
    final Buffer fetchBuffer = new Buffer();
    /**
     * Holds the newest body bytes, at most maxSize of them and ending at size. Positions from size
     * - cacheBuffer.size() up to size are served from memory.
     */
    final Buffer cacheBuffer = new Buffer();
    
    /**
     * Counts sources handed out by newSource and not yet closed; the file is closed when it falls
     * to zero.
     */
    int openSourceCount;
    
    private DiskCacheEntry(RandomAccessFile file, Source upstream, long size, ByteString keyHash, long maxSize) {
        this.file = file;
        this.upstream = upstream;
        this.complete = upstream == null;
        this.size = size;
        this.keyHash = keyHash;
        this.maxSize = maxSize;
    }

    public static DiskCacheEntry create(File tmp, Source upstream, ByteString keyHash, long maxSize) throws IOException {
        RandomAccessFile file = new RandomAccessFile(tmp, "rw");
        DiskCacheEntry result = new DiskCacheEntry(file, upstream, 0L, keyHash, maxSize);
        // Truncates the file so that bytes left over from an earlier file at this path cannot be
        // read as body or metadata.
        file.setLength(0);
        // Lengths of -1 with the dirty marker flag an entry still being written; open rejects it
        // because the prefix is not journalMagic.
        result.writeHeader(dirtyMarker, -1L, -1L);
        return result;
    }

    public static DiskCacheEntry open(File file) throws IOException {
        RandomAccessFile fs = new RandomAccessFile(file, "rw");
        try {
            ChannelTransfer transfer = new ChannelTransfer(fs.getChannel());

            Buffer magic = new Buffer();
            transfer.readAt(0, magic, HEADER_SIZE);
            if (!magic.readByteString(journalMagic.size()).equals(journalMagic)) {
                throw new IOException("unreadable cache file");
            }
            long dataLength = magic.readLong();
            long metadataLength = magic.readLong();

            Buffer metadata = new Buffer();
            // Metadata follows the body. For example, with dataLength 1000 it is read from offset
            // 1032 for metadataLength bytes.
            transfer.readAt(HEADER_SIZE + dataLength, metadata, metadataLength);
            ByteString keyHash = metadata.readByteString();

            // A null upstream makes the entry complete, so its sources only read the file.
            return new DiskCacheEntry(fs, null, dataLength, keyHash, 0L);
        } catch (Throwable e) {
            // Closes the file on any failure before rethrowing, so a rejected file does not keep
            // its descriptor open.
            Util.closeQuietly(fs);
            throw e;
        }
    }

    private void writeHeader(ByteString magic, long dataLength, long metadataLength) {
        Buffer buffer = new Buffer();
        buffer.write(magic);
        buffer.writeLong(dataLength);
        buffer.writeLong(metadataLength);
        // 16 bytes of marker plus two 8-byte lengths must add up to exactly 32, or the header
        // would overlap the body.
        if (buffer.size() != HEADER_SIZE) throw new IllegalArgumentException();

        new ChannelTransfer(file.getChannel()).writeAt(0, buffer, HEADER_SIZE);
    }

    private void writeMetadata(long dataLength) {
        Buffer buffer = new Buffer();
        buffer.write(keyHash);

        new ChannelTransfer(file.getChannel()).writeAt(HEADER_SIZE + dataLength, buffer, keyHash.size());
    }

    void commit(long dataLength) {
        try {
            // The metadata is written and forced before the header names its length, so the header
            // never points at metadata that is not yet on disk.
            writeMetadata(dataLength);
            file.getChannel().force(false);
            writeHeader(journalMagic, dataLength, keyHash.size());
            file.getChannel().force(false);
            // Set under the lock because readers test complete inside synchronized blocks.
            synchronized (this) {
                complete = true;
            }
            // Upstream is closed and dropped once the whole body is stored.
            Util.closeQuietly(upstream);
            upstream = null;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    boolean isClosed() {
        return file == null;
    }

    public ByteString getKeyHash() {
        return keyHash;
    }

    public Source newSource() {
        synchronized (this) {
            // Returns null once the last source has closed the file; a closed entry cannot hand
            // out new sources.
            if (file == null) return null;
            openSourceCount++;
        }
        return new EntrySource();
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    class EntrySource implements Source {
        
        private long position;
        private final Timeout timeout = new Timeout();
        /**
         * Set to null by close, which makes later reads fail and later closes return at once.
         */
        private ChannelTransfer fileAccess = new ChannelTransfer(file.getChannel());
        
        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            if (fileAccess == null) {
                throw new IllegalStateException("closed");
            }

            int state;
            long sizeSample;
            long available;

            synchronized (DiskCacheEntry.this) {
                while (true) {
                    // Picks one of three paths. For example, with size 100 and 40 bytes in
                    // cacheBuffer, available is 60: position 30 reads the file, position 75 copies
                    // from cacheBuffer offset 15, and position 100 waits for or becomes the
                    // writer.
                    if (position == (sizeSample = size)) {
                        if (complete) {
                            return -1;
                        }
                        if (writer != null) {
                            // Waits until the current writer finishes and notifies, then loops,
                            // since size or complete may have changed meanwhile.
                            timeout.waitUntilNotified(DiskCacheEntry.this);
                            continue;
                        }
                        state = STATE_FETCH;
                        // Takes the writer role so that other readers at the same position wait
                        // instead of reading upstream too.
                        writer = Thread.currentThread();
                        break;
                    } else if (position < (available = sizeSample - cacheBuffer.size())) {
                        state = STATE_READ_FILE;
                        break;
                    } else {
                        long bytesRead = Math.min(byteCount, sizeSample - position);
                        cacheBuffer.copyTo(sink, position - available, bytesRead);
                        position += bytesRead;
                        return bytesRead;
                    }
                }
            }

            if (state == STATE_READ_FILE) {
                // Runs outside the lock; bytes below sizeSample are already in the file and are
                // not rewritten.
                byteCount = Math.min(byteCount, sizeSample - position);
                fileAccess.readAt(HEADER_SIZE + position, sink, byteCount);
                position += byteCount;
                return byteCount;
            }

            try {
                // Upstream is read outside the lock; only the writer thread reaches this line.
                long read = DiskCacheEntry.this.upstream.read(fetchBuffer, DiskCacheEntry.this.maxSize);
                if (read == -1) {
                    // Upstream is exhausted at sizeSample bytes, so that becomes the committed
                    // body length.
                    DiskCacheEntry.this.commit(sizeSample);
                    return -1;
                } else {
                    // The caller gets at most byteCount bytes, but the whole chunk is stored. Any
                    // bytes beyond byteCount are served from the cache or file on the next read.
                    byteCount = Math.min(read, byteCount);
                    fetchBuffer.copyTo(sink, 0, byteCount);
                    position += byteCount;
                }
                // Written from a clone because writeAt consumes its source, while fetchBuffer must
                // still be moved into cacheBuffer below.
                fileAccess.writeAt(HEADER_SIZE + sizeSample, fetchBuffer.clone(), read);

                synchronized (DiskCacheEntry.this) {
                    DiskCacheEntry.this.cacheBuffer.write(fetchBuffer, read);

                    // Drops the oldest bytes so the in-memory tail keeps at most maxSize bytes
                    // that still end at the new size.
                    if (DiskCacheEntry.this.cacheBuffer.size() > DiskCacheEntry.this.maxSize) {
                        DiskCacheEntry.this.cacheBuffer.skip(DiskCacheEntry.this.cacheBuffer.size() - DiskCacheEntry.this.maxSize);
                    }

                    // Size grows last, under the lock, so readers only see the new length after
                    // the bytes are in both the file and cacheBuffer.
                    DiskCacheEntry.this.size += read;
                }

                return byteCount;
            } finally {
                // Releases the writer role even when reading or writing failed, and wakes waiting
                // readers, one of which may then fetch.
                synchronized (DiskCacheEntry.this) {
                    DiskCacheEntry.this.writer = null;
                    DiskCacheEntry.this.notifyAll();
                }
            }
        }

        @Override
        public Timeout timeout() {
            return timeout;
        }

        @Override
        public void close() {
            // Makes close idempotent, so a second close does not lower openSourceCount again.
            if (fileAccess == null)
                return;
            fileAccess = null;

            RandomAccessFile fileToClose = null;
            synchronized (DiskCacheEntry.this) {
                openSourceCount--;
                // Only the last open source closes the file, and clearing file makes newSource and
                // isClosed reflect that.
                if (openSourceCount == 0) {
                    fileToClose = file;
                    file = null;
                }
            }
            if (fileToClose != null) {
                Util.closeQuietly(fileToClose);
            }
        }
    }
}
