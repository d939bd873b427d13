/*
 * Stand-in for the CloudWalk engine's face record (cn.cloudwalk.jni.FaceInfo, renamed here): where a
 * face is in the frame.
 */
package cn.lansatec.jni;

public class FaceInfo {
    public int x;
    public int y;
    public int width;
    public int height;
}
