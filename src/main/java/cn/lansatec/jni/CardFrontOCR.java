/*
 * Locates a bank card in camera frames through a native library that is loaded on construction.
 * createCardHandle checks that the model files exist under the app's private files directory, runs
 * two helper calls on the zip named by MODULES_ZIP if any file is missing, and then opens one
 * native handle kept in mHandleCardFront. detectCardEdges stores the latest native result in
 * mapDetect and copies the card's edge values into the caller's entity. getAlignCardImage and the
 * two size getters read that same map, so they reflect only the most recent detection, and
 * destroyCardHandle clears it and releases the handle.
 */
package cn.lansatec.jni;

import android.content.Context;
import android.util.Pair;

import b.a.f_2;

import java.io.File;
import java.util.HashMap;

/**
 * 银行卡定位
 *
 */
public class CardFrontOCR {

    /**
     * This singleton is separate from BankCardRecog's, so each holds its own handle and detection
     * map.
     */
    private static volatile CardFrontOCR sCJNI;
    /**
     * 银行卡模型资源路径
     */

    String MODULES = "cardfront_model";
    /**
     * The helpers receive the zip under the files directory with the files directory as the
     * target, while the check and the native init use the MODULES subfolder beneath it.
     */
    String MODULES_ZIP = "cardfront_model" + ".zip";
    /**
     * Each name is checked under the model folder, and one missing file is enough to trigger the
     * zip step.
     */
    final String[] CARDFRONT_MODEL_FILES = {
            "faceDetector_small1_4_5.mdl",
            "IdDetModel.bin",
            "IdDetModel_auxi.bin",
            "cardNumDet.bin",
            "char_det.bin"
    };

    /**
     * 银行卡定位句柄
     */
    long mHandleCardFront = 0;
    /**
     * Holds the last detection result and is reset to null by destroy and before each detection.
     */
    HashMap<String, Object> mapDetect = null;

    public CardFrontOCR() {
        // Each construction, including through the BankCardRecog subclass, calls
        // System.loadLibrary; the JVM ignores repeat loads of the same library in one class
        // loader.
        loadLibrarys();
    }

    public static CardFrontOCR getInstance() {
        if (sCJNI == null) {
            synchronized (CardFrontOCR.class) {
                if (sCJNI == null) {
                    sCJNI = new CardFrontOCR();
                }
            }
        }
        return sCJNI;
    }

    /**
     * 加载so库
     *
     */
    private static void loadLibrary(String library) {
        System.loadLibrary(library);
    }


    private static void loadLibrarys() {
        loadLibrary("cloudwalksdk");
    }

    /**
     * 创建银行卡定位句柄
     *
     */
    public int createCardHandle(Context context, String key) {
        int ret = -1;

        // 银行卡资源文件夹
        String fileSDCardDir = context.getFilesDir().getAbsolutePath();
        File moudlesDir = new File(fileSDCardDir + File.separator +
                MODULES);
        if (!moudlesDir.exists())
            moudlesDir.mkdirs();
        boolean isCompelete = true;
        // 查看银行卡模型是否全部存在
        for (String item : CARDFRONT_MODEL_FILES) {
            String strFilePath = moudlesDir + File.separator + item;
            // The loop stops at the first missing file.
            if (!f_2.c(strFilePath)) {
                isCompelete = false;
                break;
            }
        }
        // 模型资源不完整时，解压资源文件
        if (!isCompelete) {
            try {
                f_2.a(context, MODULES_ZIP,
                        fileSDCardDir + File.separator + MODULES_ZIP);

                f_2.a(fileSDCardDir + File.separator
                        + MODULES_ZIP, fileSDCardDir);

                // Once both helper calls return without an exception the models count as present
                // and are not checked again; an exception leaves isCompelete false, so -1 is
                // returned.
                isCompelete = true;
            } catch (Exception e) {
            }
        }

        if (isCompelete) {
            // An existing handle is reused, so a second create call does not open another one.
            if (0 == mHandleCardFront) {
                mHandleCardFront = NativeCardFront.initCardFront(
                        moudlesDir.getAbsolutePath(), key);
            }
            // ret becomes 0 only when native init produced a nonzero handle.
            if (0 != mHandleCardFront) {
                ret = 0;
            }

        }
        return ret;
    }

    /**
     * 销毁卡正面图片定位句柄
     *
     */
    public int destroyCardHandle(long iCameraID) {
        // Returns -1 when no handle was open or when unInit reports false; the handle is zeroed
        // whatever unInit returns.
        int ret = -1;
        mapDetect = null;
        if (0 != mHandleCardFront) {
            boolean bRecogRet = NativeCardFront.unInitCardFront(mHandleCardFront);
            mHandleCardFront = 0;
            if (bRecogRet) {
                ret = 0;
            }
        }
        return ret;
    }


    /**
     * 定位上传的银行卡
     *
     */
    public int detectCardEdges(int cameraID, byte[] imageBuffer, int imageWidth,
                               int imageHeight, int borderRate, int realWidth, int realHeight,
                               int cardWidth, int orient, BankCardInfo bankCardEntity, int nImageCount) {
        int ret = -1;
        // Cleared first so that a failed native call leaves no stale result for the getters.
        mapDetect = null;
        mapDetect = NativeCardFront.detectBankCard(mHandleCardFront, imageBuffer, imageWidth, imageHeight, borderRate, realWidth, realHeight, cardWidth, orient, nImageCount);
        // A null or empty result gives -4 and leaves the entity untouched.
        if (mapDetect == null || mapDetect.size() <= 0) {
            ret = -4;
            return ret;
        }

        int cardLeft = f_2.a(mapDetect.get("card_left_found"), 0);
        int cardRight = f_2.a(mapDetect.get("card_right_found"), 0);
        int cardTop = f_2.a(mapDetect.get("card_top_found"), 0);
        int cardBottom = f_2.a(mapDetect.get("card_bottom_found"), 0);

        // bankCardEntity has no null check here, so a null argument throws NullPointerException.
        bankCardEntity.setLeft(cardLeft);
        bankCardEntity.setTop(cardTop);
        bankCardEntity.setRight(cardRight);
        bankCardEntity.setBottom(cardBottom);

        // Returns the alignment status, which is a different key from the card_detect_ret that
        // getAlignCardImage tests.
        ret = f_2.a(mapDetect.get("card_align_ret"), -1);
        return ret;
    }

    /**
     * 获取 银行卡矫正 图片数据
     *
     */
    public Pair<Float, byte[]> getAlignCardImage() {
        Pair<Float, byte[]> pair = null;
        // Returns null unless the last detection stored card_detect_ret 0; the byte array is the
        // same object held in the map.
        if (mapDetect != null
                && f_2.a(mapDetect.get("card_detect_ret"), -1) == 0) {
            float quality = f_2.a(mapDetect.get(
                    "quality_score"), 0f);
            byte[] byteImage = (byte[]) mapDetect.get("card_data");
            pair = Pair.create(quality, byteImage);
        }
        return pair;
    }


    /**
     * 获取 银行卡矫正 图片宽
     *
     */
    public int getAlignImageWidth(int cameraID) {
        int iAlignImageWidth = 0;
        // Returns 0 when no detection result is stored.
        if (mapDetect != null) {
            iAlignImageWidth = f_2.a(mapDetect.get("card_width"), 0);
        }
        return iAlignImageWidth;
    }

    /**
     * 获取 银行卡矫正 图片高
     *
     */
    public int getAlignImageHeight(int cameraID) {
        int iAlignImageHeight = 0;
        // Returns 0 when no detection result is stored.
        if (mapDetect != null) {
            iAlignImageHeight = f_2.a(mapDetect.get("card_height"), 0);
        }
        return iAlignImageHeight;
    }


    /**
     * 获取银行卡定位lib版本号
     *
     */
    public String getCardFrontVersion() {
        return NativeCardFront.getCardFrontVersion();
    }

}
