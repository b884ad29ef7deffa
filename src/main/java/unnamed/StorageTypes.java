/*
 * Declares plain data holders for a block-based file store: block offsets, size and checksum, a
 * read result, a file header with offset and length, and a FileStore type. FileStore subclasses
 * supply reading of headers and block info at given offsets, and of results selected by flags.
 */
package unnamed;

import java.io.IOException;

public interface StorageTypes {
    abstract class BlockInfo {
        public static final int FLAG_FIRST = 1;
        public static final int FLAG_LAST = 2;
        public long checksum;
        public long startOffset;
        public long endOffset;
        public long size;
    }

    abstract class ReadResult {
        public long value;
    }

    abstract class FileHeader {
        public final static int TYPE_DATA = 0;
        public final static int TYPE_INDEX = 1;
        public final static int TYPE_META = 5;
        public long length;
        public long offset;
    }

    abstract class FileStore {
        public final static int MODE_READ = 1;
        public final static int MODE_WRITE = 2;
        /**
         * MODE_UPDATE equals MODE_WRITE (2), so the two modes cannot be told apart by value.
         */
        public final static int MODE_UPDATE = MODE_WRITE;
        public boolean readOnly;
        public int mode;
        public int flags;
        public int fileType;
        public int version;
        public int blockCount;
        public int blockSize;
        public long baseOffset;
        public long limit;

        public abstract FileHeader readHeader(long offset, int fileType) throws IOException;

        public abstract BlockInfo readBlockInfo(long offset) throws IOException;

        public abstract ReadResult read(int flags) throws IOException;
    }
}
