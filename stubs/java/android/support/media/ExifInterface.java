/*
 * Stand-in for the support library's ExifInterface that Picasso's file loader refers to: the
 * androidx ExifInterface under the old name.
 */
package android.support.media;

import java.io.IOException;

public class ExifInterface extends androidx.exifinterface.media.ExifInterface {

    public ExifInterface(String filename) throws IOException {
        super(filename);
    }
}
