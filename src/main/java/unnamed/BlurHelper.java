package unnamed;

import android.graphics.Bitmap;

/**
 * Blurs a copy of a bitmap with a box blur of the given radius, run across and then down.
 */
public class BlurHelper {

    private final Bitmap source;
    private int radius = 1;

    public BlurHelper(Bitmap source) {
        this.source = source;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public Bitmap blur() {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);

        int[] across = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            blurLine(pixels, across, y * width, 1, width);
        }
        for (int x = 0; x < width; x++) {
            blurLine(across, pixels, x, width, height);
        }

        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Each pixel of the line becomes the mean of the pixels within radius of it, per channel.
     */
    private void blurLine(int[] in, int[] out, int start, int step, int length) {
        for (int i = 0; i < length; i++) {
            int from = Math.max(0, i - radius);
            int to = Math.min(length - 1, i + radius);
            int a = 0, r = 0, g = 0, b = 0;
            for (int j = from; j <= to; j++) {
                int pixel = in[start + j * step];
                a += pixel >>> 24;
                r += (pixel >> 16) & 0xff;
                g += (pixel >> 8) & 0xff;
                b += pixel & 0xff;
            }
            int count = to - from + 1;
            out[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
        }
    }
}
