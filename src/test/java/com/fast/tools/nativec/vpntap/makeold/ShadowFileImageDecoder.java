// Test class path only: Robolectric 4.18.1's legacy ImageDecoder shadow lacks SDK 35's
// nCreate(FileDescriptor, long, boolean, Source), which ImageView.setImageURI reaches for a file:// or content://
// photo (the call then returns no decoder). This reads the descriptor as a stream, as the legacy shadow's other
// sources are read.
package com.fast.tools.nativec.vpntap.makeold;

import android.graphics.ImageDecoder;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * isInAndroidSdk false lets Robolectric accept shadow methods outside the public SDK, such as this
 * native nCreate.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class ShadowFileImageDecoder extends ShadowImageDecoder {
    /**
     * Routes the file-descriptor entry point to the parent shadow's stream-based nCreate; length
     * is unused.
     */
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source)
            throws IOException {
        // The stream reads from the descriptor's current position, and the 8192-byte array is the
        // read buffer the stream variant takes.
        return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, source);
    }
}
