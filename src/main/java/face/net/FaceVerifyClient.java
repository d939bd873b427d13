/*
 * Singleton HTTP client that builds endpoint URLs from a base URL, caches a server public key and
 * sends face images for verification. verifyFace picks a service path from faceType and adds the
 * base64-encoded image to the caller's map. postEncrypted then encrypts the map's JSON with a
 * fresh random AES key, encrypts that key with RSA, and sends both, plus an MD5 signature, in one
 * synchronous POST. publicKey is shared state: fetchPublicKey's OkHttp callback thread writes it,
 * and verifyFace reads it. setBaseUrl must be called before any URL getter or request.
 */
package face.net;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import sdk.verify.core.face.net.model.EncryptedPayload;
import sdk.verify.core.face.net.util.HttpClientProvider;
import face.sdk.core.verify.net.util.LogUtil;

import hc.mhis.paic.com.essclibrary.utils.CommandKeyUtil;
import hc.mhis.paic.com.essclibrary.utils.EncryptUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FaceVerifyClient {


    /**
     * Content type of every request body this class sends.
     */
    private static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    /**
     * Its bytes are the last argument of every AES/CBC call in postEncrypted, so this value is the
     * same for every request while the AES key changes each time.
     */
    private String aesKey = "d27e1d37a1964006";
    private String baseUrl;
    /**
     * Null before the first fetch and "" after a failed one; TextUtils.isEmpty treats both as
     * absent, so the next verifyFace fetches again.
     */
    private String publicKey;
    private static volatile FaceVerifyClient instance;


    /**
     * Double-checked locking: the unlocked first check skips synchronization once the instance
     * exists, and the volatile field makes the finished object visible to other threads.
     */
    public static FaceVerifyClient getInstance(){
        if (instance == null){
            synchronized (FaceVerifyClient.class) {
                if (instance == null) {
                    instance = new FaceVerifyClient();
                }
            }
        }
        return instance;
    }

    /**
     * Paths are appended starting with "/", so a base ending in "/" gives a double slash.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getLoginUrl(){
        return baseUrl + "/state/login";
    }

    public String getMainUrl(){
        return baseUrl + "/main";
    }

    public String getCashierUrl(){
        return baseUrl + "/indep/cashier";
    }

    public String getVeriCodeLoginUrl(){
        return baseUrl + "/state/veriCodeLogin";
    }

    public String getVerifyUrl(){
        return baseUrl + "/indep/veriFace";
    }

    public String getTokenSignUrl(){
        return baseUrl + "/portal/token/sign";
    }


    /**
     * Asynchronous: this returns before the key arrives, so the call that triggered it never uses
     * the fetched key. A later call finds the key cached and only logs.
     */
    public void fetchPublicKey() {
        if (TextUtils.isEmpty(publicKey)) {
            LogUtil.log("pk","获取公钥");
            RequestBody requestBody = RequestBody.create(jsonMediaType, "");
            Request request = new Request.Builder()
                    .url(baseUrl + "/portal/security/getPublicKey")
                    .post(requestBody)
                    .build();
            Call call = HttpClientProvider.getClient().newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    publicKey = "";
                }

                @SuppressWarnings("unchecked")
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String url = response.body().string();
                        // Success requires msgCode "000000", with the key in result; a missing
                        // msgCode throws inside the try, and publicKey ends up "".
                        Map<String, String> map = JSON.parseObject(url, Map.class);
                        String msgCode = map.get("msgCode");
                        if (msgCode.equals("000000")) {
                            publicKey = map.get("result");
                        }else {
                            LogUtil.log("pass","key999999");
                            publicKey = "";
                        }
                    } catch (Exception e) {
                        LogUtil.log("pass","keyerror");
                        publicKey = "";
                    }

                }
            });
        }else {
            LogUtil.log("pk","PK已存在");
        }
    }




    /**
     * Blocks on the network, so it cannot run on the Android main thread. It returns the raw
     * response body, or "" on failure, and it adds image fields to the caller's map.
     */
    public String verifyFace(HashMap<String, String> hashMap, byte[] bytes){
        String faceType = hashMap.get("faceType");
        String url = "";
        String service = "";
        // faceType must be present, because switching on null throws NullPointerException outside
        // the try. "3" and "5" map to the same service. The query parameter omits the leading
        // slash that the SERVICE header includes.
        switch (faceType) {
            case "1":
                url = baseUrl + "/portal/forward?service=ecard/v1/sign/check/photo";
                service = "/ecard/v1/sign/check/photo";
                break;
            case "3":
                url = baseUrl + "/portal/forward?service=ecard/v1/auth/face";
               service = "/ecard/v1/auth/face";
                break;
            case "5":
                url = baseUrl + "/portal/forward?service=ecard/v1/auth/face";
                service = "/ecard/v1/auth/face";
                break;
            default:
                url = baseUrl + "/portal/forward?service=ecard/v1/photo/valid";
                service = "/ecard/v1/photo/valid";
                break;
        }
        addImageParams(hashMap,bytes);

        try{
            // With no key cached, a fetch starts in the background, and this request goes out
            // right away with the built-in key and flag "2"; once a key is cached, requests use it
            // with flag "1".
            if (TextUtils.isEmpty(publicKey)){
                LogUtil.log("pass","no");
                fetchPublicKey();
               return postEncrypted(url,service,hashMap,"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFPAl46zbxORotc/trXhbOhBUNVVm+LnCMwRe+USN7fO4i71gjnvqTSZ2S0SOS0W5Gx4JysmtfG051wpFyNVqBmZVzQ6TEY33rx+xaeSFTLLBnu4yp\n1H9HVD8MeIPSqQj16YDnD+tbOBVe8KdZgluv0kSfd+IVwVMRbE2HcVtpuQIDAQAB","2");
            }else {
              return postEncrypted(url,service,hashMap,publicKey,"1");
            }

        }catch (Exception e){
            LogUtil.log("pass","error");
            return "";
        }

    }
    private String postEncrypted(String url, String service, HashMap<String, String> hashMap, String pk, String flag){
        try{
            // A new 16-character AES key for each request; RSA/ECB/PKCS1 encrypts its raw bytes,
            // and the base64 result is sent in the E-CONTENT-PATH header.
            String randomKey = CommandKeyUtil.generateString(16);
            byte[] byte_AES_SECRET = randomKey.getBytes();
            byte[] byte_pk = EncryptUtils.base64Decode(pk.getBytes());
            byte[] contentPath = EncryptUtils.encryptRSA2Base64(byte_AES_SECRET, byte_pk, true, "RSA/ECB/PKCS1Padding");

            byte[] results = EncryptUtils.encryptAES2Base64(JSON.toJSONString(hashMap).getBytes(), byte_AES_SECRET, "AES/CBC/PKCS5Padding", aesKey.getBytes());
            String data = new String(results);
            EncryptedPayload encryptedPayload = new EncryptedPayload();
            encryptedPayload.setData(data);
            String jsonData = JSON.toJSONString(encryptedPayload);
            // The signature is the lowercase MD5 hex of "business" + the base64 ciphertext +
            // "data"; for data "abc", that is the MD5 of "businessabcdata".
            String sign = "business" + data + "data";
            String signField = EncryptUtils.encryptMD5ToString(sign).toLowerCase();
            RequestBody requestBody = RequestBody.create(jsonMediaType, jsonData);

            Request.Builder builder = new Request.Builder()

                    .addHeader("X-TOKEN", hashMap.get("token"))
                    .addHeader("SERVICE", service)
                    .addHeader("EncryptFlag", flag)
                    .addHeader("E-CONTENT-PATH", new String(contentPath))
                    .addHeader("E-SIGN", signField)
                    .addHeader("Essc-Direct-Invoker", "4")

                    .url(url)
                    .post(requestBody);
            Request request = builder.build();
         // The body is returned for any HTTP status, since the status is not checked; only
         // exceptions lead to "".
         String result =     HttpClientProvider.getClient().newCall(request).execute().body().string();
            return result;
        }catch (Exception e){
            //人脸识别错误提示
            LogUtil.log("pass","faceError："+e.toString());
            return "";

        }


    }


    /**
     * Base64.DEFAULT breaks lines every 76 characters. aae586 is always "JPEG", whatever the bytes
     * are, and the same map object is returned.
     */
    private HashMap<String, String> addImageParams(HashMap<String, String> hashMap, byte[] data) {
        //base64编码图片数据
        String imageParams = Base64.encodeToString(data, Base64.DEFAULT);
        hashMap.put("aac201", imageParams);
        hashMap.put("aae586", "JPEG");
        return hashMap;
    }








}
