/*
 * Applies a 3x3 convolution kernel to every interior pixel of a bitmap and returns a new bitmap of
 * the same size and config. Each output channel is the kernel-weighted sum of the 3x3
 * neighbourhood, divided by divisor, plus offset, then clamped to 0..255. Alpha is copied from the
 * centre pixel.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class ConvolutionFilter {
    public double divisor = 1;
    public double offset = 1;
    /**
     * Indexed as kernel[columnOffset][rowOffset], matching how apply fills subPixels with
     * getPixel(i + x, j + y).
     */
    public double[][]  kernel = new double[3][3];

    public static Bitmap apply(Bitmap bit, ConvolutionFilter filter) {
        int src_w = bit.getWidth();
        int src_h = bit.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(src_w, src_h, bit.getConfig());
        int[][] subPixels = new int[3][3];
        // The window's top-left corner stops two pixels short of each edge. The outermost row and
        // column are never written, and a bitmap narrower or shorter than 3 gets no pixels set at
        // all.
        for (int y = 0; y < src_h - 2; y++) {
            for (int x = 0; x < src_w - 2; x++) {
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 3; j++) {
                        subPixels[i][j] = bit.getPixel(i + x, j + y);
                    }
                }
                int a = Color.alpha(subPixels[1][1]);
                int r = 0;
                int g = 0;
                int b = 0;
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 3; j++) {
                        // The cast truncates after every term, not once at the end, so fractional
                        // weights lose precision term by term.
                        r = (int) (r + Color.red(subPixels[i][j]) * filter.kernel[i][j]);
                        g = (int) (g + Color.green(subPixels[i][j]) * filter.kernel[i][j]);
                        b = (int) (b + Color.blue(subPixels[i][j]) * filter.kernel[i][j]);
                    }
                }
                // Example with the defaults (divisor 1, offset 1) and an identity kernel (centre
                // 1): centre red 100 gives 101, and red 255 gives 256, which is clamped to 255.
                r = (int) (r / filter.divisor + filter.offset);
                if (r < 0) {
                    r = 0;
                } else if (r > 255) {
                    r = 255;
                }

                g = (int) (g / filter.divisor + filter.offset);
                if (g < 0) {
                    g = 0;
                } else if (g > 255) {
                    g = 255;
                }

                b = (int) (b / filter.divisor + filter.offset);
                if (b < 0) {
                    b = 0;
                } else if (b > 255) {
                    b = 255;
                }

                // The result goes to the centre of the window, one pixel right of and below the
                // corner x, y.
                bitmap.setPixel(x + 1, y + 1, Color.argb(a, r, g, b));
            }
        }

        return bitmap;
    }
    /**
     * Copies values into the existing 3x3 kernel rather than keeping mat. mat must have at least
     * three rows of at least three entries, or indexing throws.
     */
    public final void setKernel(double[][] mat) {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                this.kernel[i][j] = mat[i][j];
            }
        }
    }
}
