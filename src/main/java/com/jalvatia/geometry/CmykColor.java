package com.jalvatia.geometry;

import java.awt.Color;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.IOException;

/**
 * a colour in the CMYK space built from the bundled ICC profile; every component and alpha is a
 * percentage from 0 to 100
 */
public class CmykColor extends Color
{
    public int 
        cyan, magenta,
        yellow, black;
    public int
        alpha;

    private CmykColor(ColorSpace colorSpace, int cyan, int magenta, int yellow, int black, int alpha)
    {
        // each percentage is divided by 100 to reach the 0..1 floats Color takes, so 150 becomes
        // 1.5, which Color rejects with IllegalArgumentException
        super(colorSpace, new float[] {cyan/100f, magenta/100f, yellow/100f, black/100f}, alpha/100f);
        this.cyan = cyan;
        this.magenta = magenta;
        this.yellow = yellow;
        this.black = black;
        this.alpha = alpha;
    }

    private CmykColor(ColorSpace colorSpace, int[] values, int alpha)
    {
        this (colorSpace, values[0], values[1], values[2], values[3], alpha);
    }

    public CmykColor(int cyan, int magenta, int yellow, int black)
    {
        // alpha 100 is fully opaque
        this(cyan, magenta, yellow, black, 100);
    }

    public CmykColor(int cyan, int magenta, int yellow, int black, int alpha)
    {
        this(getCmykColorSpace(), cyan, magenta, yellow, black, alpha);
    }

    /**
     * each unpacked byte ranges 0..255, so any byte above 100 is rejected; the error is printed
     * and null returned, e.g. 0x32000000 gives cyan 50 and the rest 0
     */
    public static CmykColor fromPacked(int code, int alpha)
    {
        int[] values = unpackCmyk(code);
        try
        {
            return new CmykColor(getCmykColorSpace(), values, alpha);
        }
        catch(IllegalArgumentException e)
        {
            System.out.println(e + ": cyan = " + values[0] + ", magenta = " + values[1] + ", yellow = " + values[2] + ", black = " + values[3]);
        }
        return null;
    }

    private static int[] unpackCmyk(int code)
    {
        int[] result = new int[5];
        // the unsigned shift keeps cyan in 0..255 when the top bit is set; a signed shift would
        // make it negative
        result[0] = code >>> 24;        // cyan is the upper-most 8 bits (24 - 32)
        result[1] = (code >> 16) & 0xFF; // magenta is next (16 - 24)
        result[2] = (code >> 8) & 0xFF; // yellow is next (8 - 16)
        result[3] = code & 0xFF; // and black is the bottom-most 8 bits (0 - 8)

        return result;
    }

    private static ICC_Profile cmykProfile; // cached
    /**
     * cached after the first successful load; a failed load returns null and is retried on the
     * next call
     */
    public static ICC_Profile getCmykProfile()
    {
        if (cmykProfile != null)
        {
            return cmykProfile;
        }
        try
        {
            return cmykProfile = ICC_Profile.getInstance(CmykColor.class.getResourceAsStream("/resources/GenericCMYKProfile.icc"));
        }
        catch (IOException e)
        {
            System.out.println("Could not open CMYK Profile: " + e);
            return null;
        }
        catch (IllegalArgumentException e)
        {
            System.out.println("Could not read CMYK Profile: " + e);
            return null;
        }
    }

    private static ICC_ColorSpace cmykColorSpace;
    private static ICC_ColorSpace getCmykColorSpace()
    {
        // built once and then shared by every instance
        if (cmykColorSpace == null)
            cmykColorSpace = new ICC_ColorSpace(getCmykProfile());
        return cmykColorSpace;
    }

    public String toString()
    {
        return "com.jalvatia.util.CMYKColor[C=" + this.cyan + ",M=" + this.magenta + ",Y=" + this.yellow + ",K=" + this.black + "]";
    }
}
