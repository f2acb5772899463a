/*
 * Tests DiskCacheEntry on temp files: create writes an upstream body into a file with an 8-byte
 * window, two sources read it at once, and open reads a finished file back with its size and key
 * hash. It also checks that open rejects an unfinished or truncated file and that a closed source
 * refuses reads.
 */
package app.diskcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import okio.Buffer;
import okio.ByteString;
import okio.Source;

import org.junit.Test;

public class DiskCacheEntryTest {
    private static final String BODY = "a cached response body, longer than the window";
    /**
     * The key hash is the MD5 of the UTF-8 text key, compared byte for byte after reopening.
     */
    private static final ByteString KEY = ByteString.encodeUtf8("key").md5();

    private static String readAll(Source source) throws IOException {
        Buffer sink = new Buffer();
        // Reads at most 5 bytes per call until -1 marks the end, forcing many short reads across
        // the window.
        while (source.read(sink, 5) != -1) {
        }
        return sink.readUtf8();
    }

    @Test
    public void sourcesShareTheFetchAndTheCommittedFileReadsBack() throws IOException {
        File file = File.createTempFile("entry", ".cache");
        file.deleteOnExit();
        DiskCacheEntry entry = DiskCacheEntry.create(file, new Buffer().writeUtf8(BODY), KEY, 8);
        Source first = entry.newSource();
        Source second = entry.newSource();

        Buffer head = new Buffer();
        first.read(head, 4);
        // the second source reads what the first fetched, from the file past the 8-byte window
        assertEquals(BODY, readAll(second) + "");
        // The first source still holds its own 4 bytes and then continues from byte 4.
        assertEquals(BODY.substring(0, 4), head.readUtf8());
        assertEquals(BODY.substring(4), readAll(first));
        first.close();
        second.close();
        // Once both sources are closed, the entry gives out no new source.
        assertNull(entry.newSource());

        DiskCacheEntry reopened = DiskCacheEntry.open(file);
        // size equals the body length, 46 ASCII characters.
        assertEquals(BODY.length(), reopened.size);
        assertEquals(KEY, reopened.getKeyHash());
        Source again = reopened.newSource();
        assertEquals(BODY, readAll(again));
        again.close();
    }

    /**
     * The 10 second timeout fails the test if open blocks.
     */
    @Test(timeout = 10000)
    public void openRefusesAnUnfinishedFile() throws IOException {
        File file = File.createTempFile("dirty", ".cache");
        file.deleteOnExit();
        // The entry is created but no source ever reads or closes it, unlike the first test where
        // the file then reads back.
        DiskCacheEntry.create(file, new Buffer().writeUtf8(BODY), KEY, 8);
        try {
            DiskCacheEntry.open(file);
            fail();
        } catch (IOException expected) {
            // open reports the unfinished file with an IOException carrying exactly this message.
            assertEquals("unreadable cache file", expected.getMessage());
        }
        // a file cut short inside its header, as a crash during create leaves it
        try (RandomAccessFile cut = new RandomAccessFile(file, "rw")) {
            // open must now fail with EOFException, a subclass of IOException, instead of the
            // message checked above.
            cut.setLength(10);
        }
        try {
            DiskCacheEntry.open(file);
            fail();
        } catch (EOFException expected) {
        }
    }

    @Test(expected = IllegalStateException.class)
    public void aClosedSourceRefusesReads() throws IOException {
        File file = File.createTempFile("closed", ".cache");
        file.deleteOnExit();
        Source source = DiskCacheEntry.create(file, new Buffer().writeUtf8(BODY), KEY, 8).newSource();
        source.close();
        // Reading after close must throw the IllegalStateException the annotation expects.
        source.read(new Buffer(), 1);
    }
}
