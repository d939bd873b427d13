/*
 * Stand-in for the CloudWalk engine's face callback (obfuscated name kept): the faces found in a frame.
 */
package b.a.g;

import cn.lansatec.jni.FaceInfo;

public interface a_2 {
    void detectFaceInfo(FaceInfo[] faceInfos, int num);
}
