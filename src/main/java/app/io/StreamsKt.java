/*
 * Copies an InputStream into an OutputStream through one reused buffer and returns the total
 * number of bytes copied. Neither stream is closed here.
 */
package app.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.jvm.internal.Intrinsics;

public final class StreamsKt {
    public static final long copyTo(InputStream inputStream, OutputStream outputStream, int bufferSize) throws IOException {
        Intrinsics.checkNotNullParameter(inputStream, "<this>");
        Intrinsics.checkNotNullParameter(outputStream, "out");
        // A negative bufferSize throws NegativeArraySizeException here.
        byte[] buffer = new byte[bufferSize];
        long totalRead = 0;

        // read returns -1 at end of stream, which ends the loop. Any count of zero or more is
        // written and added to the total as it is.
        for (int bytesRead = inputStream.read(buffer); bytesRead >= 0; bytesRead = inputStream.read(buffer)) {
            outputStream.write(buffer, 0, bytesRead);
            // The total is a long, so copies larger than 2 GB do not overflow.
            totalRead += bytesRead;
        }

        return totalRead;
    }
}
