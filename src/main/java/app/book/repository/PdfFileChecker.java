/*
 * Decides whether a file is a PDF by its content rather than its name. It reads at most the first
 * 1024 bytes and looks for the "%PDF-" header at any offset in them. The check is reached through
 * the shared Companion instance, and the outer class can't be built.
 */
package app.book.repository;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Tells a real PDF from a file that only carries the .pdf extension.
 */
public final class PdfFileChecker {
    public static final Companion Companion = new Companion();

    private static final byte[] HEADER = "%PDF-".getBytes(StandardCharsets.US_ASCII);

    /**
     * Readers accept the header anywhere in the first 1024 bytes, so the check does too.
     */
    private static final int HEADER_RANGE = 1024;

    private PdfFileChecker() {
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * True for a readable file whose first 1024 bytes hold the "%PDF-" header. A file that
         * can't be read is not valid.
         */
        public final boolean isValid(File file) {
            if (!file.isFile()) {
                return false;
            }
            byte[] head = new byte[HEADER_RANGE];
            int length = 0;
            try (InputStream input = new FileInputStream(file)) {
                int read;
                // A read may return fewer bytes than asked for, so the loop keeps filling until
                // the buffer is full or the stream ends with -1.
                while (length < head.length && (read = input.read(head, length, head.length - length)) > 0) {
                    length += read;
                }
            } catch (IOException e) {
                return false;
            }
            // Only offsets where all 5 header bytes fit are tried, so a file shorter than 5 bytes
            // is never valid. A header starting at offset 3 is found when start reaches 3.
            for (int start = 0; start + HEADER.length <= length; start++) {
                int i = 0;
                while (i < HEADER.length && head[start + i] == HEADER[i]) {
                    i++;
                }
                if (i == HEADER.length) {
                    return true;
                }
            }
            return false;
        }
    }
}
