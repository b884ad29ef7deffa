/*
 * Computes image decode sizes for Universal Image Loader: the target size for a view, an integer
 * sample size for decoding, and a float scale for the decoded bitmap. A sample size is first
 * chosen from how the source compares with the target. It is then raised until the result fits
 * within maxBitmapSize, which is read once from the GL maximum texture size when the class loads.
 */
package unnamed;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public final class ImageSizeUtils {
    private static final int DEFAULT_MAX_BITMAP_DIMENSION = 2048;
    /**
     * Set once in the static block. It is read by computeMinImageSampleSize and computeSampleSize.
     */
    private static ImageSize maxBitmapSize;

    private ImageSizeUtils() {
    }

    static {
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        // Math.max keeps each side at least 2048. If the query leaves the array at its initial 0,
        // the limit is 2048x2048; a reported 4096 gives 4096x4096.
        int width = Math.max(maxTextureSize[0], DEFAULT_MAX_BITMAP_DIMENSION);
        int height = Math.max(maxTextureSize[0], DEFAULT_MAX_BITMAP_DIMENSION);
        maxBitmapSize = new ImageSize(width, height);
    }

    /**
     * Each non-positive view dimension falls back on its own to the matching side of maxImageSize.
     * For example, width 0 and height 300 give maxImageSize's width by 300.
     */
    public static ImageSize defineTargetSize(ImageAware imageAware, ImageSize maxImageSize) {
        int width = imageAware.getWidth();
        if (width <= 0) width = maxImageSize.getWidth();

        int height = imageAware.getHeight();
        if (height <= 0) height = maxImageSize.getHeight();

        return new ImageSize(width, height);
    }

    public static int computeImageSampleSize(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean powerOf2Scale) {
        final int srcWidth = srcSize.getWidth();
        final int srcHeight = srcSize.getHeight();
        final int targetWidth = targetSize.getWidth();
        final int targetHeight = targetSize.getHeight();

        int scale = 1;
        switch (viewScaleType) {
            case FIT_INSIDE:
                if (powerOf2Scale) {
                    final int halfWidth = srcWidth / 2;
                    final int halfHeight = srcHeight / 2;
                    // FIT_INSIDE keeps doubling while either half-side still exceeds the target.
                    // For a 1000x800 source and a 100x100 target, the halves 500x400 run scale
                    // through 2 and 4 to 8, where 62 and 50 both fit.
                    while ((halfWidth / scale) > targetWidth || (halfHeight / scale) > targetHeight) {
                        scale *= 2;
                    }
                } else {
                    // Integer division rounds down, so 1000x800 into 300x300 gives max(3,2)=3. A
                    // target larger than the source gives 0, which is raised to 1 below.
                    scale = Math.max(srcWidth / targetWidth, srcHeight / targetHeight);
                }
                break;
            case CROP:
                if (powerOf2Scale) {
                    final int halfWidth = srcWidth / 2;
                    final int halfHeight = srcHeight / 2;
                    // CROP uses && and stops once either half-side fits. The same 1000x800 into
                    // 100x100 stops at 4, because 400/4=100 is not greater than 100.
                    while ((halfWidth / scale) > targetWidth && (halfHeight / scale) > targetHeight) {
                        scale *= 2;
                    }
                } else {
                    scale = Math.min(srcWidth / targetWidth, srcHeight / targetHeight);
                }
                break;
        }

        // computeSampleSize can only raise this scale, so the view-based choice is a lower bound.
        if (scale < 1) scale = 1;
        scale = computeSampleSize(srcSize, scale, powerOf2Scale);

        return scale;
    }

    public static float computeImageScale(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean stretch) {
        final int srcWidth = srcSize.getWidth();
        final int srcHeight = srcSize.getHeight();
        final int targetWidth = targetSize.getWidth();
        final int targetHeight = targetSize.getHeight();

        final float widthScale = (float) srcWidth / targetWidth;
        final float heightScale = (float) srcHeight / targetHeight;

        final int destWidth;
        final int destHeight;
        // FIT_INSIDE fits the side with the larger ratio exactly, and CROP fits the smaller one.
        // For example, a 400x200 source into 100x100 with FIT_INSIDE has widthScale 4 ≥
        // heightScale 2, giving dest 100x50.
        if ((viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale) || (viewScaleType == ViewScaleType.CROP && widthScale < heightScale)) {
            destWidth = targetWidth;
            destHeight = (int) (srcHeight / widthScale);
        } else {
            destWidth = (int) (srcWidth / heightScale);
            destHeight = targetHeight;
        }

        float scale = 1;
        // Without stretch, a scale is returned only when both sides shrink. With stretch, any
        // change to both sides counts. So 400x200 to 100x50 returns 100/400=0.25 either way, while
        // an upscale returns 1 unless stretch is set.
        if ((!stretch && destWidth < srcWidth && destHeight < srcHeight) || (stretch && (destWidth != srcWidth && destHeight != srcHeight))) {
            scale = (float) destWidth / srcWidth;
        }
        return scale;
    }

    public static int computeMinImageSampleSize(ImageSize srcSize) {
        final int srcWidth = srcSize.getWidth();
        final int srcHeight = srcSize.getHeight();
        final int targetWidth = maxBitmapSize.getWidth();
        final int targetHeight = maxBitmapSize.getHeight();

        // Ceiling division, so a 5000x1000 source against a 2048x2048 limit needs max(3,1)=3.
        final int widthScale = (int) Math.ceil((float) srcWidth / targetWidth);
        final int heightScale = (int) Math.ceil((float) srcHeight / targetHeight);

        return Math.max(widthScale, heightScale);
    }

    private static int computeSampleSize(ImageSize srcSize, int scale, boolean powerOf2Scale) {
        final int srcWidth = srcSize.getWidth();
        final int srcHeight = srcSize.getHeight();
        final int targetWidth = maxBitmapSize.getWidth();
        final int targetHeight = maxBitmapSize.getHeight();

        // Power-of-two mode doubles and the other mode steps by one, until both divided sides fit
        // the limit. For a 5000-wide source against 2048, scale 1 becomes 4 in power-of-two mode
        // (2500 is still too wide) and 3 otherwise (5000/3=1666).
        while (srcWidth / scale > targetWidth || srcHeight / scale > targetHeight) {
            if (powerOf2Scale) {
                scale *= 2;
            } else {
                scale++;
            }
        }

        return scale;
    }
}
