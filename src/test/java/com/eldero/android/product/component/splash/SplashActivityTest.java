package com.eldero.android.product.component.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.product.common.SignatureVerifier;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import java.io.File;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.PortalGateway;
import standin.StandInServer;
import testing.Wait;

/** PORTAL-01: the launch. The signing check refuses this build; the splash's own reply is read behind it. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void start() {
        server = StandInServer.start();
        PortalGateway.install(server);
        System.setProperty("portal.host", server.baseUrl());
    }

    @AfterClass
    public static void stop() {
        server.stop();
        System.clearProperty("portal.host");
    }

    @After
    public void settle() {
        Wait.settle();
    }

    @Test
    public void theLaunchIsRefusedByTheSigningCheck() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        assertEquals("该应用签名不正确，请前往应用市场等正规渠道下载该应用", ShadowToast.getTextOfLatestToast());
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString(), started.getComponent() != null
                    && started.getComponent().getPackageName().equals(splash.getPackageName()));
        }
    }

    @Test
    public void theCheckAcceptsOnlyTheCertificateItNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        byte[] certificate = {1, 2, 3, 4};
        info.signatures = new Signature[]{new Signature(certificate)};
        StringBuilder sha1 = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(certificate)) {
            sha1.append(sha1.length() > 0 ? ":" : "").append(String.format("%02X", b & 0xff));
        }
        assertTrue(new SignatureVerifier(app, sha1.toString()).isValid());
        assertFalse(new SignatureVerifier(app, "79:FC:E0:99:06:60:7D:3F:E4:CA:71:2B:3D:0E:AD:2F:68:B4:02:3F").isValid());
        info.signatures = null;
        assertFalse(new SignatureVerifier(app, sha1.toString()).isValid());
    }

    /** The splash reply: flags stored, picture downloaded and shown, its text shown. */
    @Test
    public void theSplashReplyStoresItsFlagsAndShowsItsPicture() {
        RecordingView view = new RecordingView();
        SplashPresenter presenter = new SplashPresenter();
        presenter.attachView(view);
        presenter.attachLifecycle(new Lifecycle());
        presenter.requestSplash();
        Wait.until(() -> view.background != null);
        assertEquals("2", SpUtils.getInstance().getString("login_type", ""));
        String flag = SpUtils.getInstance().getString("splash_flag", "");
        assertFalse(flag.isEmpty());
        assertNotEquals("-1", flag);
        assertEquals("欢迎使用", view.splash.getPics().get(0).getText());
        assertTrue(new File(view.background).getName().equals("splash" + flag + ".jpg") && new File(view.background).length() > 0);
    }

    static class RecordingView implements SplashContract.View {
        SplashEntity splash;
        String background;

        @Override
        public void showSplashInfo(SplashEntity splashInfo) {
            splash = splashInfo;
        }

        @Override
        public void showBackground(String localpic) {
            background = localpic;
        }

        @Override
        public void showSaveSuccess() {
        }

        @Override
        public void showSaveFailed() {
        }

        @Override
        public void setPresenter() {
        }

        @Override
        public void toastMessage(String msg) {
        }

        @Override
        public void showEmptyView() {
        }
    }

    static class Lifecycle implements LifecycleProvider<ActivityEvent> {
        private final BehaviorSubject<ActivityEvent> events = BehaviorSubject.createDefault(ActivityEvent.CREATE);

        @Override
        public Observable<ActivityEvent> lifecycle() {
            return events.hide();
        }

        @Override
        public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
            return RxLifecycle.bindUntilEvent(events, event);
        }

        @Override
        public <T> LifecycleTransformer<T> bindToLifecycle() {
            return RxLifecycle.bindUntilEvent(events, ActivityEvent.DESTROY);
        }
    }
}
