// Stands for DSBridge's CompletionHandler (com.github.wendux:DSBridge-Android; not served): hands the
// result of an asynchronous native method back to the page's callback.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
