package com.eldero.android.product.appproject.helpguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** PORTAL-04: the first-run guide shows three pictures; past the last one the main screen opens, once. */
@RunWith(RobolectricTestRunner.class)
public class GuidePagerAdapterTest {

    @Test
    public void pastTheLastPictureTheMainScreenOpens() {
        HelpGuideActivity guide = Robolectric.buildActivity(HelpGuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guidePages);
        assertEquals(3, pager.getAdapter().getCount());
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
        pager.setCurrentItem(2, false);
        // a swipe past the last page ends idle without moving
        guide.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void afterTheFirstRunTheGuideOnlyCloses() {
        SpUtils.getInstance().put("isFirst", false);
        HelpGuideActivity guide = Robolectric.buildActivity(HelpGuideActivity.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.guidePages)).setCurrentItem(2, false);
        guide.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertTrue(guide.isFinishing());
    }
}
