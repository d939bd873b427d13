package com.galsafen.facemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import cn.com.torromex.sccaauthsdk.conf.FaceAuthDisplayName;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import cn.lansatec.libproject.LiveActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.AuthSdkApi;
import standin.StandInServer;
import testing.Wait;

/** A live photo is compared with the ID holder's by the compare server, after the ID checks. */
@RunWith(RobolectricTestRunner.class)
public class FaceCompManagerTest {

    private StandInServer server;
    private Activity host;
    private FaceCheckEntity result;
    private String failure;

    @Before
    public void start() {
        server = StandInServer.start();
        AuthSdkApi.install(server);
        FaceCompManager.getInstance().setBaseUrl(server.baseUrl() + AuthSdkApi.FACE_ROOT).setBaseToken("compare");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        Wait.settle();
        server.stop();
    }

    private final SearchResultListener listener = new SearchResultListener() {
        @Override
        public void searchSuccess(FaceCheckEntity entity, Activity activity) {
            result = entity;
        }

        @Override
        public void searchFail(String message, Activity activity) {
            failure = message;
        }
    };

    /** Runs the live check as the camera app would answer it: a photo of the given colour. */
    private void liveCheckWith(int faceColour, String name, String idNumber) {
        FaceCompManager.getInstance().startFaceCheck(host, ScanType.YC_ACTION, name, idNumber, listener);
        Intent live = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        LiveActivity liveActivity = Robolectric.buildActivity(LiveActivity.class, live).setup().get();
        Intent capture = shadowOf(liveActivity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(faceColour);
        shadowOf(liveActivity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Wait.until(() -> result != null || failure != null);
    }

    @Test
    public void idIsCheckedBeforeTheLiveCheck() {
        FaceCompManager.getInstance().startFaceCheck(host, ScanType.YC_ACTION, "王五", "5101041992030312", listener);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.idCardIllegal), ShadowToast.getTextOfLatestToast());
        FaceCompManager.getInstance().startFaceCheck(host, ScanType.YC_ACTION, "", "510104199203031234", listener);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hasNoName), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
        assertTrue(server.calls.isEmpty());
    }

    @Test
    public void theHoldersFacePassesAnotherDoesNot() {
        liveCheckWith(Color.rgb(0xE0, 0xB0, 0x90), "王五", "510104199203031234");
        assertEquals("0", result.getErrorcode());
        assertTrue(result.getImg64().length() > 0);
        assertTrue(SccaAuthSdkUtils.checkFaceSimilarity(result, "王五", "510104199203031234", host,
                FaceAuthDisplayName.PERSON_AUTH));

        result = null;
        liveCheckWith(Color.rgb(0x20, 0x40, 0x90), "王五", "510104199203031234");
        assertFalse(SccaAuthSdkUtils.checkFaceSimilarity(result, "王五", "510104199203031234", host,
                FaceAuthDisplayName.PERSON_AUTH));
    }

    @Test
    public void anUnknownIdentityIsRefusedByTheServer() {
        liveCheckWith(Color.rgb(0xE0, 0xB0, 0x90), "王五", "510104199001011234");
        assertNull(result);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.authFail), failure);
    }
}
