/*
 * Decodes one drawable from each image group under native graphics and checks that each gives a
 * bitmap with positive width and height. It then checks that the two link strings resolve to their
 * expected values.
 */
package com.ralvalor.multipiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourcesTest {
    @Test
    public void drawablesOfEachGroupDecodeAndLinksResolve() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int[] ids = {R.drawable.key1, R.drawable.key7d, R.drawable.green_tl, R.drawable.c1,
                R.drawable.background, R.drawable.info1, R.drawable.pianoa1};
        for (int id : ids) {
            Bitmap b = BitmapFactory.decodeResource(res, id);
            assertNotNull(res.getResourceEntryName(id), b);
            // The entry name is the assertion message, so a failing drawable is reported by name
            // instead of by its numeric id.
            assertTrue(res.getResourceEntryName(id), b.getWidth() > 0 && b.getHeight() > 0);
        }
        assertEquals("https://example.com/more-apps", res.getString(R.string.more_apps_url));
        assertEquals("https://example.com/privacy", res.getString(R.string.privacy_policy_url));
    }
}
