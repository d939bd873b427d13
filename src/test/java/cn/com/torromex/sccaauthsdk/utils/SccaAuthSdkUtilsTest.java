package cn.com.torromex.sccaauthsdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.torromex.sccaauthsdk.conf.FaceAuthDisplayName;
import com.galsafen.facemanager.FaceCheckEntity;
import com.google.gson.Gson;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The face-similarity rule the SDK's face steps rest on. */
@RunWith(RobolectricTestRunner.class)
public class SccaAuthSdkUtilsTest {

    private static boolean passes(String json) {
        FaceCheckEntity entity = new Gson().fromJson(json, FaceCheckEntity.class);
        return SccaAuthSdkUtils.checkFaceSimilarity(entity, "王五", "510104199203031234",
                RuntimeEnvironment.getApplication(), FaceAuthDisplayName.PERSON_AUTH);
    }

    /** The public-security check decides when it ran; else the best engine, SenseTime's fraction scaled. */
    @Test
    public void publicSecurityCheckFirstThenTheBestEngine() {
        assertTrue(passes("{\"errorcode\":\"0\",\"data\":{\"gadata\":{\"retCode\":0}}}"));
        assertFalse(passes("{\"errorcode\":\"0\",\"data\":{\"gadata\":{\"retCode\":1},\"YC\":{\"similarity\":99}}}"));
        assertTrue(passes("{\"errorcode\":\"0\",\"data\":{\"ST\":{\"similarity\":0.85},\"YT\":{\"similarity\":10}}}"));
        assertFalse(passes("{\"errorcode\":\"0\",\"data\":{\"ST\":{\"similarity\":0.79},\"YT\":{\"similarity\":79.9}}}"));
    }
}
