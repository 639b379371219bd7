/*
 * Stand-in for the JPEG codec that older JDKs shipped as com.sun.image.codec.jpeg: the quality
 * and the density that JPEGImageEncoder writes into the image's JFIF header.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

    /** The JFIF unit for densities given in dots per inch. */
    public static final int DENSITY_UNIT_DOTS_INCH = 1;

    float quality = 0.75f;
    int densityUnit;
    int xDensity = 1;
    int yDensity = 1;

    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = quality;
    }

    public void setDensityUnit(int unit) {
        this.densityUnit = unit;
    }

    public void setXDensity(int density) {
        this.xDensity = density;
    }

    public void setYDensity(int density) {
        this.yDensity = density;
    }
}
