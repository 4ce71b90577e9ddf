package FendaTix;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

/**
 * Hands on the regular files of one tar archive, one after the other. The archive may be
 * gzip-compressed (.tar.gz), and each entry may itself be a gzip file, handed on decompressed.
 */
public class TarFileIterator {

    private TarArchiveInputStream tar;
    private boolean gzipEntries;
    private TarArchiveEntry current;

    public TarFileIterator(String path, boolean gzipArchive, boolean gzipEntries) throws IOException {
	InputStream in = new BufferedInputStream(new FileInputStream(path));
	if (gzipArchive) {
	    in = new GZIPInputStream(in);
	}
	this.tar = new TarArchiveInputStream(in);
	this.gzipEntries = gzipEntries;
    }

    /**
     * Returns the content of the next regular file, or null at the end of the archive, which is
     * then closed. Closing the returned stream leaves the archive open.
     */
    public InputStream getNext() throws IOException {
	while ((current = tar.getNextEntry()) != null) {
	    if (!current.isFile()) {
		continue;
	    }
	    InputStream entry = new FilterInputStream(tar) {
		@Override
		public void close() {
		}
	    };
	    return gzipEntries ? new GZIPInputStream(entry) : entry;
	}
	tar.close();
	return null;
    }

    public File getCurrentFile() {
	return new File(current.getName());
    }
}
