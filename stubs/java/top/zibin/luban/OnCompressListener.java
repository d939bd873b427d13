// Stands for Luban's OnCompressListener (top.zibin:Luban; not served): told on the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
