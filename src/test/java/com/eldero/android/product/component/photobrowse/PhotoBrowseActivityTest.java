package com.eldero.android.product.component.photobrowse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import android.widget.TextView;
import com.eldero.android.product.R;
import com.eldero.android.product.component.article.ArticleActivityTest;
import com.eldero.android.product.component.comment.CommentActivity;
import com.eldero.android.weexlib.intent.WXPageActivity;
import java.io.File;
import java.time.Duration;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.AuthSdkApi;
import standin.PortalGateway;
import standin.StandInServer;
import testing.Screens;
import testing.Wait;

/** A photo set from the home page: its pictures from the gateway, the bars, saving a picture, comments and favourite. */
@RunWith(RobolectricTestRunner.class)
public class PhotoBrowseActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void start() {
        server = StandInServer.start();
        PortalGateway.install(server);
        AuthSdkApi.install(server);
        System.setProperty("portal.host", server.baseUrl());
        SccaAuthConfig.BASE_URL = server.baseUrl() + AuthSdkApi.ROOT;
    }

    @AfterClass
    public static void stop() {
        server.stop();
        System.clearProperty("portal.host");
    }

    @Before
    public void signedOut() {
        SccaAuthSdkUtils.clearLoginInfo(RuntimeEnvironment.getApplication());
    }

    @After
    public void settle() {
        Wait.settle();
        signedOut();
    }

    private static String text(PhotoBrowseActivity photos, int id) {
        return ((TextView) photos.findViewById(id)).getText().toString();
    }

    /** A tap in the middle of the page shown, once its picture is there. */
    private static void tapPhoto(ViewPager pager) {
        ImageView photo = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            photo = pager.getChildAt(i).getLeft() == pager.getScrollX() ? (ImageView) pager.getChildAt(i) : photo;
        }
        ImageView shown = photo;
        Wait.until(() -> shown.getDrawable() != null);
        long t = SystemClock.uptimeMillis();
        float x = photo.getWidth() / 2f;
        float y = photo.getHeight() / 2f;
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void browseASetAndSaveAPicture() {
        PhotoBrowseActivity photos = Robolectric.buildActivity(PhotoBrowseActivity.class,
                ArticleActivityTest.fromHome("秋日公园掠影")).setup().get();
        Wait.until(() -> "1/3".equals(text(photos, R.id.picture_count)));
        assertEquals("湖畔银杏", text(photos, R.id.picture_title));
        ViewPager pager = photos.findViewById(R.id.picture_viewPager);
        Screens.swipeLeft(pager);
        assertEquals("2/3", text(photos, R.id.picture_count));
        assertEquals("林间步道", text(photos, R.id.picture_title));

        tapPhoto(pager);
        assertEquals(View.GONE, photos.findViewById(R.id.picture_bottom).getVisibility());
        tapPhoto(pager);
        assertEquals(View.VISIBLE, photos.findViewById(R.id.top_toolbar).getVisibility());

        photos.findViewById(R.id.picture_down).performClick();
        testing.Screens.refusePermissions(photos, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("您已拒绝授权，将无法正常使用此功能！", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photos.findViewById(R.id.picture_down).performClick();
        Wait.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存路径为："));
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("保存路径为：".length()));
        assertTrue(saved.getPath(), saved.length() > 0);

        photos.findViewById(R.id.picture_comment).performClick();
        Intent comments = shadowOf(photos).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("l1", comments.getStringExtra("TITLE_ID"));
        photos.findViewById(R.id.picture_collect).performClick();
        assertEquals(WXPageActivity.class.getName(), shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logged in, the set's favourite is kept for the reader and dropped again. */
    @Test
    public void aLoggedInReaderFavoursTheSet() {
        ArticleActivityTest.logIn();
        PhotoBrowseActivity photos = Robolectric.buildActivity(PhotoBrowseActivity.class,
                ArticleActivityTest.fromHome("秋日公园掠影")).setup().get();
        Wait.until(() -> "1/3".equals(text(photos, R.id.picture_count)));
        View collect = photos.findViewById(R.id.picture_collect);
        collect.performClick();
        Wait.until(() -> ArticleActivityTest.drawn(collect.getBackground()) == R.drawable.photo_collectbtn_press);
        assertEquals("13900000001", server.table("portal.collects").get(0).get("userId").getAsString());
        assertEquals("l1", server.table("portal.collects").get(0).get("collectId").getAsString());
        collect.performClick();
        Wait.until(() -> ArticleActivityTest.drawn(collect.getBackground()) == R.drawable.photo_collectbtn);
        assertTrue(server.table("portal.collects").isEmpty());
    }
}
