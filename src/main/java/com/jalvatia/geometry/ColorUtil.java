/*
 * Static helpers for two separate jobs: lookups between the 61-entry spin table and its indices,
 * and picking black or white to contrast with a Paint. getSpin and getSpinIndex are inverse
 * lookups over the same ascending table. The contrast methods reduce a Color, a gradient or null
 * to one lightness score through getDarkness and compare it against 100.
 */
package com.jalvatia.geometry;

import java.awt.Color;
import java.awt.Paint;

public final class ColorUtil {

    /**
     * Ascending steps from 0.0 to 1.0 in 61 entries, so valid indices are 0 through 60;
     * getSpinIndex hard-codes the same boundaries and must be kept in step with this table.
     */
    private static double[] spinValues;


    static {
        spinValues = new double[]{0.0, 0.025, 0.033, 0.05, 0.066, 0.075, 0.1, 0.125, 0.133, 0.15, 0.166, 0.175, 0.2, 0.225, 0.233, 0.25, 0.266, 0.275, 0.3, 0.325, 0.333, 0.35, 0.366, 0.375, 0.4, 0.425, 0.433, 0.45, 0.466, 0.475, 0.5, 0.525, 0.533, 0.55, 0.566, 0.575, 0.6, 0.625, 0.633, 0.65, 0.666, 0.675, 0.7, 0.725, 0.733, 0.75, 0.766, 0.775, 0.8, 0.825, 0.833, 0.85, 0.866, 0.875, 0.9, 0.925, 0.933, 0.95, 0.966, 0.975, 1.0};

    }

    /**
     * An out-of-range index prints a message and yields 0.0 instead of throwing, so callers cannot
     * tell it from index 0.
     */
    public static double getSpin(int index) {
        if (index < 0 || index > 60) {
            System.out.println("Data input error at Mand.Util.getSpin. Input value must be between 0 and 60.");
            return 0.0;
        }
        return spinValues[index];
    }

    /**
     * Finds k with spinValues[k] <= value < spinValues[k+1], and exactly 1.0 gives 60; for example
     * 0.34 falls in [0.333, 0.35) and gives 20, and getSpin(20) then returns 0.333, the step at or
     * below the input.
     */
    public static int getSpinIndex(double value) {
        int i = 0;
        if (value >= 0.0 && value < 0.025) {
            i = 0;
        } else if (value >= 0.025 && value < 0.033) {
            return 1;
        } else if (value >= 0.033 && value < 0.05) {
            return 2;
        } else if (value >= 0.05 && value < 0.066) {
            return 3;
        } else if (value >= 0.066 && value < 0.075) {
            return 4;
        } else if (value >= 0.075 && value < 0.1) {
            return 5;
        } else if (value >= 0.1 && value < 0.125) {
            return 6;
        } else if (value >= 0.125 && value < 0.133) {
            return 7;
        } else if (value >= 0.133 && value < 0.15) {
            return 8;
        } else if (value >= 0.15 && value < 0.166) {
            return 9;
        } else if (value >= 0.166 && value < 0.175) {
            return 10;
        } else if (value >= 0.175 && value < 0.2) {
            return 11;
        } else if (value >= 0.2 && value < 0.225) {
            return 12;
        } else if (value >= 0.225 && value < 0.233) {
            return 13;
        } else if (value >= 0.233 && value < 0.25) {
            return 14;
        } else if (value >= 0.25 && value < 0.266) {
            return 15;
        } else if (value >= 0.266 && value < 0.275) {
            return 16;
        } else if (value >= 0.275 && value < 0.3) {
            return 17;
        } else if (value >= 0.3 && value < 0.325) {
            return 18;
        } else if (value >= 0.325 && value < 0.333) {
            return 19;
        } else if (value >= 0.333 && value < 0.35) {
            return 20;
        } else if (value >= 0.35 && value < 0.366) {
            return 21;
        } else if (value >= 0.366 && value < 0.375) {
            return 22;
        } else if (value >= 0.375 && value < 0.4) {
            return 23;
        } else if (value >= 0.4 && value < 0.425) {
            return 24;
        } else if (value >= 0.425 && value < 0.433) {
            return 25;
        } else if (value >= 0.433 && value < 0.45) {
            return 26;
        } else if (value >= 0.45 && value < 0.466) {
            return 27;
        } else if (value >= 0.466 && value < 0.475) {
            return 28;
        } else if (value >= 0.475 && value < 0.5) {
            return 29;
        } else if (value >= 0.5 && value < 0.525) {
            return 30;
        } else if (value >= 0.525 && value < 0.533) {
            return 31;
        } else if (value >= 0.533 && value < 0.55) {
            return 32;
        } else if (value >= 0.55 && value < 0.566) {
            return 33;
        } else if (value >= 0.566 && value < 0.575) {
            return 34;
        } else if (value >= 0.575 && value < 0.6) {
            return 35;
        } else if (value >= 0.6 && value < 0.625) {
            return 36;
        } else if (value >= 0.625 && value < 0.633) {
            return 37;
        } else if (value >= 0.633 && value < 0.65) {
            return 38;
        } else if (value >= 0.65 && value < 0.666) {
            return 39;
        } else if (value >= 0.666 && value < 0.675) {
            return 40;
        } else if (value >= 0.675 && value < 0.7) {
            return 41;
        } else if (value >= 0.7 && value < 0.725) {
            return 42;
        } else if (value >= 0.725 && value < 0.733) {
            return 43;
        } else if (value >= 0.733 && value < 0.75) {
            return 44;
        } else if (value >= 0.75 && value < 0.766) {
            return 45;
        } else if (value >= 0.766 && value < 0.775) {
            return 46;
        } else if (value >= 0.775 && value < 0.8) {
            return 47;
        } else if (value >= 0.8 && value < 0.825) {
            return 48;
        } else if (value >= 0.825 && value < 0.833) {
            return 49;
        } else if (value >= 0.833 && value < 0.85) {
            return 50;
        } else if (value >= 0.85 && value < 0.866) {
            return 51;
        } else if (value >= 0.866 && value < 0.875) {
            return 52;
        } else if (value >= 0.875 && value < 0.9) {
            return 53;
        } else if (value >= 0.9 && value < 0.925) {
            return 54;
        } else if (value >= 0.925 && value < 0.933) {
            return 55;
        } else if (value >= 0.933 && value < 0.95) {
            return 56;
        } else if (value >= 0.95 && value < 0.966) {
            return 57;
        } else if (value >= 0.966 && value < 0.975) {
            return 58;
        } else if (value >= 0.975 && value < 1.0) {
            return 59;
        } else if (value == 1.0) {
            return 60;
        }
        // Reached for the first band and also when no branch matched, such as negatives, values
        // above 1.0 or NaN, so all of these yield 0.
        return i;
    }

    /**
     * Starts from black and switches to white only for null or a score below 100; paint types
     * other than the three tested fall through and get black.
     */
    public static Color getContrastColor(Paint p) {
        Color c = Color.black;
        if (p == null) {
            c = Color.white;
        } else if (p instanceof Color) {
            if (getDarkness((Color) p) < 100) {
                c = Color.white;
            }
        } else if (p instanceof RelativeGradient) {
            // A gradient's score is the integer mean of its two end colours' scores.
            int darkness = (getDarkness(((RelativeGradient) p).getColor1()) + getDarkness(((RelativeGradient) p).getColor2())) / 2;
            if (darkness < 100) {
                c = Color.white;
            }
        } else if (p instanceof RadialGradient) {
            // Only the outer colour is scored, not the centre colour.
            if (getDarkness(((RadialGradient) p).getOuterColor()) < 100) {
                c = Color.white;
            }
        }
        return c;
    }

    /**
     * getContrastColor only ever returns the Color.black or Color.white constants, so the identity
     * test is enough to flip the choice.
     */
    public static Color getOppositeContrastColor(Paint p) {
        Color c = getContrastColor(p);
        if (c == Color.black) {
            c = Color.white;
        } else {
            c = Color.black;
        }
        return c;
    }

    /**
     * Returns a 0 to 255 score that is higher for lighter colours, which is why scores under 100
     * call for white.
     */
    private static int getDarkness(Color c) {
        int i = 0;
        if (c instanceof CmykColor) {
            // The four CMYK components are summed, scaled by 255/400 and subtracted from 255; a
            // sum of 200 gives 255 - 51000/400 = 255 - 127 = 128 with integer division.
            i = 255 - ((((CmykColor) c).cyan + ((CmykColor) c).magenta) + ((CmykColor) c).yellow + ((CmykColor) c).black) * 255 / 400;
        } else {
            // Weights red and green at 6/16 and blue at 4/16, so pure white scores 255 and pure
            // red or pure green scores 255*6/16 = 95, below the threshold.
            i = (c.getBlue() * 4 + c.getGreen() * 6 + c.getRed() * 6) / 16;
        }
        return i;
    }
}
