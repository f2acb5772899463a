/*
 * Copies bytes between an okio Buffer and a FileChannel at absolute file positions. It loops until
 * the requested count has moved, because one channel transfer may move fewer bytes. Any failure,
 * checked exceptions included, is rethrown unchecked, so callers need not declare IOException.
 */
package app.diskcache;

import okio.Buffer;

import java.io.EOFException;
import java.nio.channels.FileChannel;

final class ChannelTransfer {
    private final FileChannel channel;

    ChannelTransfer(FileChannel channel) {
        this.channel = channel;
    }

    public void writeAt(long position, Buffer source, long byteCount) {
        try {
            // A count larger than the buffer holds is rejected up front, so the loop never waits
            // on source bytes that are not there.
            if (byteCount < 0 || byteCount > source.size()) throw new IndexOutOfBoundsException();
            while (byteCount > 0L) {
                // Each pass advances position and lowers byteCount by what was written. For
                // example, writing 100 bytes as 60 + 40 ends with position + 100 and a count of 0.
                long bytesWritten = channel.transferFrom(source, position, byteCount);
                position += bytesWritten;
                byteCount -= bytesWritten;
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public void readAt(long position, Buffer sink, long byteCount) {
        try {
            if (byteCount < 0) throw new IndexOutOfBoundsException();
            while (byteCount > 0L) {
                long bytesRead = channel.transferTo(position, byteCount, sink);
                // Zero bytes moved means the file ends before position + byteCount. This is
                // reported as EOFException instead of looping forever.
                if (bytesRead == 0L) throw new EOFException();
                position += bytesRead;
                byteCount -= bytesRead;
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
