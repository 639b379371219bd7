/*
 * Fills raster tiles for RadialGradient by linearly mixing two colours in RGB according to each
 * pixel's distance from the device-space centre, reaching the outer colour at the outer offset's
 * length and holding it beyond.
 */
package com.jalvatia.geometry;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.geom.Point2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public final class RadialPaintContext implements PaintContext {

    private Point2D centerPoint;
    private Point2D outerPoint;
    private Color centerColor;
    private Color outerColor;

    public RadialPaintContext(Point2D center, Color colorCenter, Point2D outside, Color colorOutside, boolean cmyk) {
        centerPoint = center;
        outerPoint = outside;
        centerColor = colorCenter;
        outerColor = colorOutside;
    }

    public void dispose() {
        //do nothing
    }

    public ColorModel getColorModel() {
        return ColorModel.getRGBdefault();
    }

    public Raster getRaster(int x, int y, int w, int h) {
        WritableRaster raster;
        // Empty or negative sizes are widened to one pixel so the raster and data array are never
        // empty.
        if (w <= 0) {
            w = 1;
        }
        if (h <= 0) {
            h = 1;
        }
        raster = getColorModel().createCompatibleWritableRaster(w, h);
        double total = outerPoint.distance(0.0, 0.0);
        double frac;
        int[] data = new int[w * h * 4];
        int cr = centerColor.getRed();
        int cg = centerColor.getGreen();
        int cb = centerColor.getBlue();
        int ca = centerColor.getAlpha();
        int or = outerColor.getRed();
        int og = outerColor.getGreen();
        int ob = outerColor.getBlue();
        int oa = outerColor.getAlpha();

        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                // With total 100 a pixel 50 away gives 0.5, so red to blue yields (127,0,127); a
                // zero-length offset makes frac infinite and capped to 1, except at the exact
                // centre, where 0/0 is NaN and the casts give 0.
                frac = centerPoint.distance(x + i, y + j) / total;
                if (frac > 1.0) {
                    frac = 1.0;
                }
                // Four ints per pixel, row-major, in the red, green, blue, alpha band order of the
                // default RGB model.
                data[(j * w + i) * 4] = (int) (cr + frac * (or - cr));
                data[(j * w + i) * 4 + 1] = (int) (cg + frac * (og - cg));
                data[(j * w + i) * 4 + 2] = (int) (cb + frac * (ob - cb));
                data[(j * w + i) * 4 + 3] = (int) (ca + frac * (oa - ca));
            }
        }
        raster.setPixels(0, 0, w, h, data);
        return raster;
    }
}
