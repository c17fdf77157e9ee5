/*
 * Builds the message text for a FileException from a file, an optional second file and an optional
 * reason.
 */
package app.io;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class FileExceptionMessagesKt {
    private static final String formatMessage(File file, File otherFile, String reason) {
        StringBuilder sb = new StringBuilder();
        // A null file would throw NullPointerException here. The FileException constructors pass
        // file through checkFile first, so the null case fails there instead.
        sb.append(file.toString());

        if (otherFile != null) {
            sb.append(" -> ").append(otherFile.toString());
        }

        // For example, file "a", otherFile "b" and reason "busy" give "a -> b: busy". If both
        // optional values are null, the result is just "a".
        if (reason != null) {
            sb.append(": ").append(reason);
        }

        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "sb.toString()");
        return result;
    }

    public static final String buildMessage(File file, File otherFile, String reason) {
        return formatMessage(file, otherFile, reason);
    }
}
