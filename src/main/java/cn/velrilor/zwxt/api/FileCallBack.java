/*
 * OkHttp callback that streams a response body into a file and reports progress.
 * parseNetworkResponse hands off to saveFile, which creates the target folder, picks a file name,
 * copies the body in 2048-byte chunks and posts a progress update through the library's delivery
 * executor after each chunk. A chosen name is stored back into destFileName, so later calls on the
 * same instance reuse it.
 */
package cn.velrilor.zwxt.api;

import android.text.TextUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {
    /**
     * 目标文件存储的文件夹路径
     */
    private String destFileDir;
    /**
     * 目标文件存储的文件名
     */
    private String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        return saveFile(response, id);
    }

    public File saveFile(Response response, final int id) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            final long total = response.body().contentLength();
            long sum = 0;
            File dir = new File(destFileDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Name fallback order: the given name, then the filename= part of Content-Disposition,
            // then the current time in milliseconds.
            if (TextUtils.isEmpty(destFileName)) {
                String contentDisposition = response.headers().get("Content-Disposition");
                if (TextUtils.isEmpty(contentDisposition)) {
                    destFileName = "" + System.currentTimeMillis();
                } else {
                    if (contentDisposition.contains("filename=")) {
                        // Takes everything after the 9 characters of filename=; for attachment;
                        // filename="a%20b.pdf" this gives "a%20b.pdf" with quotes, which is
                        // decoded to "a b.pdf" and then loses its quotes below.
                        String filename = contentDisposition.substring(contentDisposition.indexOf("filename=") + 9);
                        destFileName = URLDecoder.decode(filename, "UTF-8");
                        destFileName = destFileName.replaceAll("\"", "");
                        // Backslashes become slashes and only the last path segment is kept, so
                        // the file lands directly in dir; a result of empty, . or .. falls back to
                        // a timestamp.
                        destFileName = new File(destFileName.replace('\\', '/')).getName();
                        if (TextUtils.isEmpty(destFileName) || ".".equals(destFileName) || "..".equals(destFileName)) {
                            destFileName = "" + System.currentTimeMillis();
                        }
                    } else {
                        destFileName = "" + System.currentTimeMillis();
                    }
                }
            }
            File file = new File(dir, destFileName);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                // Copied into a final local because the posted Runnable can run after sum has
                // grown.
                final long finalSum = sum;
                // 进度回调投递到回调线程
                OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(finalSum * 1.0f / total, total, id);
                    }
                });
            }
            fos.flush();
            return file;
        } finally {
            // Close errors are swallowed so they never replace the returned file or an exception
            // thrown by the copy.
            try {
                response.body().close();
                if (is != null) is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {

            }

        }
    }
}
