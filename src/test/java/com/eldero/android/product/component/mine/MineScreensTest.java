package com.eldero.android.product.component.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.component.citychoose.CityChooseActivity;
import com.eldero.android.product.finger.GestureUnlockingActivity;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import testing.Screens;
import testing.Wait;

/** The PORTAL's screens that no code in the tree starts, opened as their manifest entries let a host start them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MineScreensTest {

    @After
    public void settle() {
        Wait.settle();
    }

    /** The six fixed cards; a tap opens the card's page, a fast second tap nothing. */
    @Test
    public void myCards() {
        MineCardActivity cards = Robolectric.setupActivity(MineCardActivity.class);
        ListView list = cards.findViewById(R.id.infolist);
        List<String> texts = Screens.texts(cards.getWindow().getDecorView());
        assertTrue(texts.containsAll(java.util.Arrays.asList("我的卡包", "住房公积金", "社会保障卡", "交通卡", "驾驶证", "护照", "结婚证")));
        list.performItemClick(null, 1, 1);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebviewCountActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString().contains("accumulation_money/index.html"));
        list.performItemClick(null, 2, 2);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A titled empty page. */
    @Test
    public void titledEmptyPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineEmptyActivity.class).putExtra("TITLE", "我的足迹");
        MineEmptyActivity page = Robolectric.buildActivity(MineEmptyActivity.class, intent).setup().get();
        assertTrue(Screens.texts(page.getWindow().getDecorView()).contains("我的足迹"));
    }

    /** The city screen's bar and its two lists, empty. */
    @Test
    public void cityChoice() {
        CityChooseActivity city = Robolectric.setupActivity(CityChooseActivity.class);
        assertEquals(0, ((RecyclerView) city.findViewById(R.id.city_chooes_list)).getChildCount());
        assertEquals(0, ((RecyclerView) city.findViewById(R.id.city_list)).getChildCount());
        assertEquals(View.VISIBLE, city.findViewById(R.id.top_toolbar).getVisibility());
    }

    /** A pattern drawn on the pattern view is compared and told. */
    @Test
    public void unlockPattern() {
        GestureUnlockingActivity unlock = Robolectric.setupActivity(GestureUnlockingActivity.class);
        View pad = unlock.findViewById(R.id.patter_lock_view);
        pad.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 900, 900);
        long now = SystemClock.uptimeMillis();
        float[][] dots = {{150, 150}, {450, 150}, {750, 150}, {750, 450}};
        for (int i = 0; i < dots.length; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, dots[i][0], dots[i][1], 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 750, 450, 0));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您绘制的密码是："));
    }
}
