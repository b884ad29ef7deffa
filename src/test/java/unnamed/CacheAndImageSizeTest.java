/*
 * Checks helper logic: which cache strategy the factory returns for a type string, how a cache
 * entry's expiry and refresh times compare with the current time, and the target sizes, sample
 * sizes and scales computed for images.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheAndImageSizeTest {

    @Test
    public void factoryPicksTheStrategyByType() {
        assertTrue(CacheFactory.create("TongWan") instanceof ChannelCacheStrategy);
        assertTrue(CacheFactory.create("other") instanceof DefaultCacheStrategy);
    }

    @Test
    public void entryExpiresAndNeedsRefreshOncePast() {
        CacheStore.CacheEntry entry = new CacheStore.CacheEntry();
        long now = System.currentTimeMillis();
        // Expiry and refresh are judged separately, each against its own timestamp, so an entry
        // can be expired without needing refresh, and the reverse.
        entry.expireTime = now - 1000;
        entry.refreshTime = now + 60000;
        assertTrue(entry.isExpired());
        assertFalse(entry.isRefreshNeeded());
        entry.expireTime = now + 60000;
        entry.refreshTime = now - 1000;
        assertFalse(entry.isExpired());
        assertTrue(entry.isRefreshNeeded());
    }

    @Test
    public void imageSizes() {
        // A height of 0 is replaced by the max size's height, 1024, while the known width of 300
        // is kept.
        ImageSize target = ImageSizeUtils.defineTargetSize(new NonViewAware(new ImageSize(300, 0), ViewScaleType.FIT_INSIDE), new ImageSize(2048, 1024));
        assertEquals(300, target.getWidth());
        assertEquals(1024, target.getHeight());

        ImageSize src = new ImageSize(4000, 3000);
        ImageSize box = new ImageSize(500, 500);
        // Raw ratios are 4000/500 = 8 and 3000/500 = 6. Without rounding to powers of two,
        // fit-inside yields the larger (8) and crop the smaller (6); with rounding, both give 4.
        assertEquals(4, ImageSizeUtils.computeImageSampleSize(src, box, ViewScaleType.FIT_INSIDE, true));
        assertEquals(8, ImageSizeUtils.computeImageSampleSize(src, box, ViewScaleType.FIT_INSIDE, false));
        assertEquals(4, ImageSizeUtils.computeImageSampleSize(src, box, ViewScaleType.CROP, true));
        assertEquals(6, ImageSizeUtils.computeImageSampleSize(src, box, ViewScaleType.CROP, false));
        // Scales are 200/1000 = 0.2 and 200/500 = 0.4; fit-inside takes the smaller so the whole
        // image fits the box.
        assertEquals(0.2f, ImageSizeUtils.computeImageScale(new ImageSize(1000, 500), new ImageSize(200, 200), ViewScaleType.FIT_INSIDE, false), 0.0001f);
        assertEquals(3, ImageSizeUtils.computeMinImageSampleSize(new ImageSize(5000, 1000)));
    }
}
