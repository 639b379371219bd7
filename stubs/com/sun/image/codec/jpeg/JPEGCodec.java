/*
 * Stand-in for the JPEG codec that older JDKs shipped as com.sun.image.codec.jpeg and that is
 * gone from the JDK. Only the members MandalaFiler calls; the work is done by javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

    private JPEGCodec() {
    }

    public static JPEGImageEncoder createJPEGEncoder(OutputStream dest) {
        return new JPEGImageEncoder(dest);
    }
}
