/*
 * A concrete FileException that adds nothing of its own: it null-checks file and passes all three
 * values to the parent.
 */
package app.io;

import java.io.File;

public final class FileOpenException extends FileException {
    public FileOpenException(File file, File otherFile, String reason) {
        super(
                checkFile(file),
                otherFile,
                reason
        );
    }
}
