/*
 * An IOException that carries a file, an optional second file and an optional reason. Its message
 * is built from those three values by FileExceptionMessagesKt.buildMessage, and then the same
 * values are kept in the fields.
 */
package app.io;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public class FileException extends IOException {
    private final File file;
    /**
     * otherFile and reason may be null. The message then leaves out the part that belongs to each
     * one.
     */
    private final File otherFile;
    private final String reason;

    public FileException(File file, File otherFile, String reason) {
        super(
                FileExceptionMessagesKt.buildMessage(checkFile(file), otherFile, reason)
        );
        this.file = file;
        this.otherFile = otherFile;
        this.reason = reason;
    }

    // Null check on the file parameter, usable before the superclass constructor runs
    static File checkFile(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        return file;
    }
}
