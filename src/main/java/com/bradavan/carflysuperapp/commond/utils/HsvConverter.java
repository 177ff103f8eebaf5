/*
 * Converts a hue in degrees, plus saturation and value in 0 to 1, into red, green and blue from 0
 * to 255 using the six-sector formula.
 */
package com.bradavan.carflysuperapp.commond.utils;

public class HsvConverter {
    public static int[] hsvToRgb(float h, float s, float v) {
        // These range checks apply only when assertions are enabled; otherwise out-of-range input
        // is computed unchecked.
        assert (Float.compare(h, .0f) >= 0 && Float.compare(h, 360.0f) <= 0);
        assert (Float.compare(s, .0f) >= 0 && Float.compare(s, 1.0f) <= 0);
        assert (Float.compare(v, .0f) >= 0 && Float.compare(v, 1.0f) <= 0);

        float r = .0f, g = .0f, b = .0f;
        // i is the 60-degree sector, with 360 wrapping to 0, and f is the fraction within it. Hue
        // 120 with s 1 and v 1 gives i 2, f 0, p 0 and t 0, hence 0, 255, 0.
        final int i = (int) ((h / 60) % 6);
        final float f = (h / 60) % 6 - i;
        final float p = v * (1 - s);
        final float q = v * (1 - f * s);
        final float t = v * (1 - (1 - f) * s);

        switch (i) {
            case 0:
                r = v;
                g = t;
                b = p;
                break;

            case 1:
                r = q;
                g = v;
                b = p;
                break;

            case 2:
                r = p;
                g = v;
                b = t;
                break;

            case 3:
                r = p;
                g = q;
                b = v;
                break;

            case 4:
                r = t;
                g = p;
                b = v;
                break;

            case 5:
                r = v;
                g = p;
                b = q;
                break;

            default:
                break;
        }

        return new int[]{(int)(r * 255.0), (int)(g * 255.0), (int)(b * 255.0)};
    }
}
