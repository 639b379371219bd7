package com.jalvatia.geometry;

import java.awt.Color;
import java.awt.Paint;

/**
 * Static helpers for a fixed table of spin steps and for picking black or white text to stand out
 * against a paint.
 */
public final class ColorUtil {

    private static double[] spinValues;


    static {
        // 61 ascending steps from 0.0 to 1.0. The brackets in getSpinIndex use these same
        // boundaries, so change both together.
        spinValues = new double[]{0.0, 0.025, 0.033, 0.05, 0.066, 0.075, 0.1, 0.125, 0.133, 0.15, 0.166, 0.175, 0.2, 0.225, 0.233, 0.25, 0.266, 0.275, 0.3, 0.325, 0.333, 0.35, 0.366, 0.375, 0.4, 0.425, 0.433, 0.45, 0.466, 0.475, 0.5, 0.525, 0.533, 0.55, 0.566, 0.575, 0.6, 0.625, 0.633, 0.65, 0.666, 0.675, 0.7, 0.725, 0.733, 0.75, 0.766, 0.775, 0.8, 0.825, 0.833, 0.85, 0.866, 0.875, 0.9, 0.925, 0.933, 0.95, 0.966, 0.975, 1.0};

    }

    /**
     * Returns the table entry at index. An index outside 0..60 prints a message and returns 0.0
     * instead of throwing.
     */
    public static double getSpin(int index) {
        if (index < 0 || index > 60) {
            System.out.println("Data input error at Mand.Util.getSpin. Input value must be between 0 and 60.");
            return 0.0;
        }
        return spinValues[index];
    }

    /**
     * Maps a value to the index of the largest table entry not above it. For example, 0.04 falls
     * in [0.033, 0.05) and gives 2. Values below 0.0, above 1.0, or NaN match no bracket and fall
     * through to return 0.
     */
    public static int getSpinIndex(double d1) {
        int i = 0;
        if (d1 >= 0.0 && d1 < 0.025) {
            i = 0;
        } else if (d1 >= 0.025 && d1 < 0.033) {
            return 1;
        } else if (d1 >= 0.033 && d1 < 0.05) {
            return 2;
        } else if (d1 >= 0.05 && d1 < 0.066) {
            return 3;
        } else if (d1 >= 0.066 && d1 < 0.075) {
            return 4;
        } else if (d1 >= 0.075 && d1 < 0.1) {
            return 5;
        } else if (d1 >= 0.1 && d1 < 0.125) {
            return 6;
        } else if (d1 >= 0.125 && d1 < 0.133) {
            return 7;
        } else if (d1 >= 0.133 && d1 < 0.15) {
            return 8;
        } else if (d1 >= 0.15 && d1 < 0.166) {
            return 9;
        } else if (d1 >= 0.166 && d1 < 0.175) {
            return 10;
        } else if (d1 >= 0.175 && d1 < 0.2) {
            return 11;
        } else if (d1 >= 0.2 && d1 < 0.225) {
            return 12;
        } else if (d1 >= 0.225 && d1 < 0.233) {
            return 13;
        } else if (d1 >= 0.233 && d1 < 0.25) {
            return 14;
        } else if (d1 >= 0.25 && d1 < 0.266) {
            return 15;
        } else if (d1 >= 0.266 && d1 < 0.275) {
            return 16;
        } else if (d1 >= 0.275 && d1 < 0.3) {
            return 17;
        } else if (d1 >= 0.3 && d1 < 0.325) {
            return 18;
        } else if (d1 >= 0.325 && d1 < 0.333) {
            return 19;
        } else if (d1 >= 0.333 && d1 < 0.35) {
            return 20;
        } else if (d1 >= 0.35 && d1 < 0.366) {
            return 21;
        } else if (d1 >= 0.366 && d1 < 0.375) {
            return 22;
        } else if (d1 >= 0.375 && d1 < 0.4) {
            return 23;
        } else if (d1 >= 0.4 && d1 < 0.425) {
            return 24;
        } else if (d1 >= 0.425 && d1 < 0.433) {
            return 25;
        } else if (d1 >= 0.433 && d1 < 0.45) {
            return 26;
        } else if (d1 >= 0.45 && d1 < 0.466) {
            return 27;
        } else if (d1 >= 0.466 && d1 < 0.475) {
            return 28;
        } else if (d1 >= 0.475 && d1 < 0.5) {
            return 29;
        } else if (d1 >= 0.5 && d1 < 0.525) {
            return 30;
        } else if (d1 >= 0.525 && d1 < 0.533) {
            return 31;
        } else if (d1 >= 0.533 && d1 < 0.55) {
            return 32;
        } else if (d1 >= 0.55 && d1 < 0.566) {
            return 33;
        } else if (d1 >= 0.566 && d1 < 0.575) {
            return 34;
        } else if (d1 >= 0.575 && d1 < 0.6) {
            return 35;
        } else if (d1 >= 0.6 && d1 < 0.625) {
            return 36;
        } else if (d1 >= 0.625 && d1 < 0.633) {
            return 37;
        } else if (d1 >= 0.633 && d1 < 0.65) {
            return 38;
        } else if (d1 >= 0.65 && d1 < 0.666) {
            return 39;
        } else if (d1 >= 0.666 && d1 < 0.675) {
            return 40;
        } else if (d1 >= 0.675 && d1 < 0.7) {
            return 41;
        } else if (d1 >= 0.7 && d1 < 0.725) {
            return 42;
        } else if (d1 >= 0.725 && d1 < 0.733) {
            return 43;
        } else if (d1 >= 0.733 && d1 < 0.75) {
            return 44;
        } else if (d1 >= 0.75 && d1 < 0.766) {
            return 45;
        } else if (d1 >= 0.766 && d1 < 0.775) {
            return 46;
        } else if (d1 >= 0.775 && d1 < 0.8) {
            return 47;
        } else if (d1 >= 0.8 && d1 < 0.825) {
            return 48;
        } else if (d1 >= 0.825 && d1 < 0.833) {
            return 49;
        } else if (d1 >= 0.833 && d1 < 0.85) {
            return 50;
        } else if (d1 >= 0.85 && d1 < 0.866) {
            return 51;
        } else if (d1 >= 0.866 && d1 < 0.875) {
            return 52;
        } else if (d1 >= 0.875 && d1 < 0.9) {
            return 53;
        } else if (d1 >= 0.9 && d1 < 0.925) {
            return 54;
        } else if (d1 >= 0.925 && d1 < 0.933) {
            return 55;
        } else if (d1 >= 0.933 && d1 < 0.95) {
            return 56;
        } else if (d1 >= 0.95 && d1 < 0.966) {
            return 57;
        } else if (d1 >= 0.966 && d1 < 0.975) {
            return 58;
        } else if (d1 >= 0.975 && d1 < 1.0) {
            return 59;
        } else if (d1 == 1.0) {
            return 60;
        }
        return i;
    }

    /**
     * Returns white for null and for paints whose darkness score is under 100, and black
     * otherwise. Paint types not listed here always get black.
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
            // Averages the scores of both gradient ends. For example, 60 and 180 average to 120,
            // which gives black.
            int darkness = (getDarkness(((RelativeGradient) p).getColor1()) + getDarkness(((RelativeGradient) p).getColor2())) / 2;
            if (darkness < 100) {
                c = Color.white;
            }
        } else if (p instanceof RadialGradient) {
            // Only the outer colour counts for a radial gradient.
            if (getDarkness(((RadialGradient) p).getOuterColor()) < 100) {
                c = Color.white;
            }
        }
        return c;
    }

    public static Color getOppositeContrastColor(Paint p) {
        Color c = getContrastColor(p);
        // Reference comparison holds because getContrastColor only ever returns the Color.black or
        // Color.white constants.
        if (c == Color.black) {
            c = Color.white;
        } else {
            c = Color.black;
        }
        return c;
    }

    /**
     * Scores from 0 for black to 255 for white. Lower means darker.
     */
    private static int getDarkness(Color c) {
        int i = 0;
        if (c instanceof CmykColor) {
            // Sums the four components against a full scale of 400 and inverts the result, so a
            // sum of 400 scores 0.
            i = 255 - new Double(((((CmykColor) c).cyan + ((CmykColor) c).magenta) + ((CmykColor) c).yellow + ((CmykColor) c).black) * 255 / 400).intValue();
        } else {
            // Weights red and green 6 and blue 4, out of 16. For example, pure red (255,0,0)
            // scores 1530/16 = 95, which is under 100, so it gets white text.
            i = ((c.getBlue()) * 4 + c.getGreen() * 6 + c.getRed() * 6) / 16;
        }
        return i;
    }
}
