/*
 * Drives the app through the NearBy list, a kitchen's page and the Mine tab, waiting on each
 * screen until its image views hold decoded bitmaps, and checks the files in the media cache
 * directory. shown tests an ImageView for a bitmap wider than zero. drainDownloads makes sure the
 * download thread has handled its queued work before a file's state is asserted. The test ends by
 * clearing the cache, then calls ImageFileRest.downloadPublicImage directly for an image that
 * exists and for one that doesn't.
 */
package com.rensavio.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rensavio.client.domain.ClientUser;
import com.rensavio.client.rest.ImageFileRest;
import com.rensavio.client.svc.ClientUserSvc;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.thread.ThreadManager;
import com.rensavio.client.ui.MainActivity;
import com.rensavio.client.ui.nearby.KitchenFoods;
import com.rensavio.client.widget.AutoListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Images. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesTest extends AppTestBase {

    /** True when the view shows a decoded picture. */
    static boolean shown(View view) {
        // A null view counts as not shown, so callers can pass a findViewById result before the
        // row or screen exists.
        Drawable d = view == null ? null : ((ImageView) view).getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null
                && ((BitmapDrawable) d).getBitmap().getWidth() > 0;
    }

    /** Lets the download thread finish what it was asked so far, and shows its replies. */
    static void drainDownloads() throws InterruptedException {
        // Running the main looper first passes on any requests it still holds to the download
        // thread.
        waitFor(() -> false, 100);
        CountDownLatch done = new CountDownLatch(1);
        // The runnable queues behind every message dHandler already holds, so the latch opens only
        // after those downloads are handled; the second wait then lets their replies reach the
        // views.
        ThreadManager.dHandler.post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        waitFor(() -> false, 100);
    }

    @Test
    public void downloadsImagesOnceShowsThemAndClearsTheCache() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ClientUser user = new ClientUser();
        user.setPhoneNo("13800000000");
        user.setPassword("123456");
        user.setStatus(1);
        // The login runs in the background; the wait on isLogedIn further down makes sure it
        // finished before the Mine tab is opened.
        ThreadManager.doClientUserLogin(main, user, null, false);
        File cache = JCCApplication.getMediaCacheDir();

        // the first NearBy row: the food's image and the chef's face
        AutoListView list = main.findViewById(R.id.lvNearBy);
        assertTrue(waitFor(() -> NearByTest.row(list, 0) != null
                && shown(NearByTest.row(list, 0).findViewById(R.id.ivFoodImage))
                && shown(NearByTest.row(list, 0).findViewById(R.id.ivChefFace)), 10000));
        File chefFace = new File(cache, "face-c1.png");
        assertTrue(new File(cache, "f-01-1.png").isFile() && chefFace.isFile());
        // Sets the chef's face file to a known modification time; if the kitchen screen downloaded
        // the face again, the file would be rewritten and the check after drainDownloads would see
        // another time.
        assertTrue(chefFace.setLastModified(1000));

        // the kitchen's header images; the chef's face is shown from the cache, not fetched again
        NearByTest.row(list, 0).performClick();
        KitchenFoods kitchen = Robolectric.buildActivity(KitchenFoods.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> {
            ViewGroup pager = kitchen.findViewById(R.id.vpHeaderImages);
            // The pager is looked up again on each check because its pages are built after the
            // screen opens; all three pages and the chef's face need bitmaps.
            return pager != null && pager.getChildCount() == 3 && shown(pager.getChildAt(0))
                    && shown(pager.getChildAt(1)) && shown(pager.getChildAt(2))
                    && shown(kitchen.findViewById(R.id.ivChefFace));
        }, 10000));
        assertTrue(new File(cache, "kt1-1.png").isFile());
        drainDownloads();
        assertEquals(1000, chefFace.lastModified());

        // Mine shows the user's face; "clear cache" empties the media cache
        assertTrue(waitFor(ClientUserSvc::isLogedIn, 5000));
        main.findViewById(R.id.rlMine).performClick();
        assertTrue(waitFor(() -> shown(main.findViewById(R.id.ivFace)), 10000));
        assertTrue(new File(cache, "face-u1001.png").isFile());
        drainDownloads();
        main.findViewById(R.id.rlSetClearCache).performClick();
        assertTrue(waitFor(() -> "缓存清理完成".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // An empty list here means the clear left no file in the cache directory.
        assertEquals(Arrays.asList(), Arrays.asList(cache.listFiles()));

        // an image from a full address is saved under the name given; a missing one is not
        MessageObject m = new MessageObject(false);
        m.str0 = "http://localhost:8090/media/kt2-1.png";
        m.str1 = "kitchen2.png";
        assertTrue(ImageFileRest.downloadPublicImage(m));
        byte[] png = Files.readAllBytes(new File(cache, "kitchen2.png").toPath());
        // The first four bytes must match the PNG signature, so the saved file holds image data.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        m.str0 = "http://localhost:8090/media/none.png";
        m.str1 = "none.png";
        // A missing image returns false and leaves no file under the given name.
        assertFalse(ImageFileRest.downloadPublicImage(m));
        assertFalse(new File(cache, "none.png").exists());
    }
}
