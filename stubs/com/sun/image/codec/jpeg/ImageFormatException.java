/*
 * Stand-in for the JPEG codec that older JDKs shipped as com.sun.image.codec.jpeg: thrown when
 * an image cannot be written as JPEG.
 */
package com.sun.image.codec.jpeg;

public class ImageFormatException extends RuntimeException {

    public ImageFormatException(String message) {
        super(message);
    }
}
