// Stands for DSBridge's OnReturnValue (com.github.wendux:DSBridge-Android; not served): the value a
// page's JavaScript handler returned to DWebView.callHandler.
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
