/*
 * Single-method callback through which a FaceResult is handed to its implementer.
 */
package hc.mhis.paic.com.essclibrary.listener;

import face.sdk.core.verify.net.bean.FaceResult;

public interface PingAnFaceLitener {
    void onResult(FaceResult faceResult);
}
