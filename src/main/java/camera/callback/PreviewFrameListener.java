/*
 * Callback that receives each raw camera preview frame as bytes.
 */
package camera.callback;

public interface PreviewFrameListener {
    void onPreviewFrame(byte[] data);
}
