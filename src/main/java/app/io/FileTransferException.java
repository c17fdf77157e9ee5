/*
 * A concrete FileException with the usual three-argument constructor, plus a second constructor
 * that applies default values through a mask.
 */
package app.io;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FileTransferException extends FileException {
    public FileTransferException(File file, File otherFile, String reason) {
        super(
                checkFile(file),
                otherFile,
                reason
        );
    }

    // This mimics Kotlin's default parameter constructor call
    public FileTransferException(File file, File otherFile, String reason, int mask, DefaultConstructorMarker marker) {
        // A mask containing 2 replaces otherFile with null, and a mask containing 4 replaces
        // reason with null. For example, mask 6 gives (file, null, null) and mask 0 keeps both
        // values. marker is ignored.
        this(file,
                (mask & 2) != 0 ? null : otherFile,
                (mask & 4) != 0 ? null : reason);
    }
}
