/*
 * Round-trips paints through PaintCodec's string form and checks the prefix written for each kind
 * of paint. again encodes, decodes and encodes once more; when that matches the first encoding,
 * decoding kept everything the encoding wrote. A string with a different leading tag is refused
 * with IllegalArgumentException.
 */
package com.jalvatia.mandala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Paint;
import java.awt.geom.Point2D;

import org.junit.Test;

import com.jalvatia.geometry.CmykColor;
import com.jalvatia.geometry.RadialGradient;
import com.jalvatia.geometry.RelativeGradient;

/** The paint strings that .mmk files and colour sets hold. */
public class PaintCodecTest {

    private static String again(Paint p) {
        return PaintCodec.encodePaint(PaintCodec.decodePaint(PaintCodec.encodePaint(p)));
    }

    @Test
    public void everyKindOfPaintReadsBackAsItWasWritten() {
        // null has a string of its own, and that string decodes back to null.
        assertEquals("PTSTRG(2.0)!0!XXXXX", PaintCodec.encodePaint(null));
        assertNull(PaintCodec.decodePaint("PTSTRG(2.0)!0!XXXXX"));
        Color translucent = new Color(10, 20, 30, 40);
        // Alpha survives the trip, so a translucent colour comes back equal.
        assertEquals(translucent, PaintCodec.decodePaint(PaintCodec.encodePaint(translucent)));
        // A CMYK colour decodes back as a CmykColor rather than as a plain Color.
        assertTrue(PaintCodec.decodePaint(PaintCodec.encodePaint(new CmykColor(10, 20, 30, 40, 50))) instanceof CmykColor);
        Point2D a = new Point2D.Double(1.5, -2), b = new Point2D.Double(0, 100);
        Paint[] paints = {translucent, new CmykColor(10, 20, 30, 40, 50),
            new RadialGradient(a, Color.red, b, Color.blue), new RelativeGradient(a, Color.red, b, Color.blue),
            new RadialGradient(a, new CmykColor(1, 2, 3, 4), b, new CmykColor(5, 6, 7, 8)),
            new RelativeGradient(a, new CmykColor(1, 2, 3, 4), b, new CmykColor(5, 6, 7, 8))};
        // The expected type field for each entry of paints, in the same order: the RGB and CMYK
        // colours, the radial and relative gradients with RGB ends, then both with CMYK ends.
        String[] types = {"!100!", "!200!", "!101!", "!111!", "!201!", "!211!"};
        for (int i = 0; i < paints.length; i++) {
            String s = PaintCodec.encodePaint(paints[i]);
            assertTrue(s, s.startsWith("PTSTRG(2.0)" + types[i]));
            assertEquals(s, again(paints[i]));
        }
    }

    @Test
    public void aStringOfAnotherFormatIsRefused() {
        try {
            PaintCodec.decodePaint("MandalaMaker(2.0)!100!-1");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
