package hc.mhis.paic.com.essclibrary.listener;

import face.net.sdk.core.common.model.FaceResult;

/**
 * Callback that receives a single FaceResult through onResult.
 */
public interface PingAnFaceLitener {
    void onResult(FaceResult faceResult);
}
