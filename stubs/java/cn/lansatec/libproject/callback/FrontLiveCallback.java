/*
 * Stand-in for the CloudWalk liveness SDK's result callback (cn.cloudwalk.libproject, renamed here):
 * the captured photo, the action clip and the best frame, and whether the live check passed.
 */
package cn.lansatec.libproject.callback;

public interface FrontLiveCallback {
    void onFrontLivessFinished(byte[] photoBytes, String photoPath, byte[] videoBytes, String videoPath, byte[] bestBytes,
                               boolean isLive);
}
