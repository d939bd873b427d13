package com.eldero.android.product.appproject.helpguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** PORTAL-04: the first-run guide shows its three pictures from the PORTAL's resources. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuidePagerAdapterTest {

    @Test
    public void guideHasThreePicturePages() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.eldero.android.product", app.getPackageName());
        GuidePagerAdapter adapter = new GuidePagerAdapter(app);
        FrameLayout pager = new FrameLayout(app);
        assertEquals(3, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView page = (ImageView) adapter.instantiateItem(pager, i);
            assertNotNull(page.getDrawable());
            assertSame(page, pager.getChildAt(i));
        }
    }
}
