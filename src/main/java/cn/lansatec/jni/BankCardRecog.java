/*
 * Wraps a native bank card recognizer on top of the card handle managed by CardFrontOCR. Callers
 * take the shared instance and open both handles with a model path and key. They then call
 * doBankCardRecog for each frame to fill a BankCardInfo from the native result map, and finally
 * destroy both handles. The native recognition handle is instance state, so every caller of the
 * singleton shares it.
 */
package cn.lansatec.jni;

import android.content.Context;

import b.a.d_2;
import b.a.f_2;

import java.util.HashMap;

/**
 * 银行卡识别
 *
 */
public class BankCardRecog extends CardFrontOCR {

    // bankCardRecog 与 nativeBankCard 在同一个单例方法中初始化
    private static volatile BankCardRecog bankCardRecog;
    private static volatile NativeBankCard nativeBankCard;
    /**
     * Native recognizer handle, where 0 means none is open; it is released before being replaced
     * and on destroy.
     */
    private long mHandleRecog = 0;


    /**
     * 获取银行卡识别版本号
     *
     */
    public static String getCardRecogVersion() {
        return NativeBankCard.getBankCardVersion();
    }

    /**
     * 获取单例
     */
    public static BankCardRecog getInstance() {
        // Double-checked locking on the class monitor, with volatile fields so the published
        // objects are visible across threads. Each field is checked on its own, so the
        // NativeBankCard object is still created even when the instance already exists.
        if (bankCardRecog == null) {
            synchronized (BankCardRecog.class) {
                if (bankCardRecog == null) {
                    bankCardRecog = new BankCardRecog();
                }
            }
        }
        if (nativeBankCard == null) {
            synchronized (BankCardRecog.class) {
                if (nativeBankCard == null) {
                    nativeBankCard = new NativeBankCard();
                }
            }
        }
        return bankCardRecog;
    }

    /**
     * 创建银行卡识别句柄
     *
     */
    public long createBankCardRecog(Context context, String modelPath, String key) {
        // Releases any earlier native handle so a repeated call does not leave it open. The value
        // returned is the card handle from the superclass, not mHandleRecog.
        if (0 != mHandleRecog) {
            NativeBankCard.unInitBankCard(mHandleRecog);
        }
        mHandleRecog = NativeBankCard.initBankCard(modelPath, key);
        return createCardHandle(context, key);

    }

    public int destroyBankCardRecog(int cameraId) {
        // Resetting to 0 lets a second destroy call skip the native release.
        if (0 != mHandleRecog) {
            NativeBankCard.unInitBankCard(mHandleRecog);
            mHandleRecog = 0;
        }
        return destroyCardHandle(cameraId);
    }

    /**
     * 银行卡识别
     *
     */
    public int doBankCardRecog(int cameraId, int mTrackID, byte[] data, int width,
                               int height, int orien, BankCardInfo bankCardInfo) {

        // Uses whatever handle is current at call time. A nonzero card_recog_ret is returned as is
        // and leaves bankCardInfo untouched.
        HashMap<String, Object> mapRecog = NativeBankCard.recogBankCard(mHandleRecog, data, width, height, orien);
        int bankCardRet = f_2.a(mapRecog.get("card_recog_ret"), -1);
        if (bankCardRet != 0) {
            d_2.a("doWork", "失败：银行卡信息识别");
            return bankCardRet;
        }
        String bankName = (String) mapRecog.get("bank_name");
        String cardName = (String) mapRecog.get("card_name");
        String cardType = (String) mapRecog.get("card_type");
        String cardNum = (String) mapRecog.get("card_num");
        d_2.b("here", bankName);
        // bankCardInfo may be null; recognition still runs and only the status code, 0 on success,
        // is returned.
        if (bankCardInfo != null) {
            bankCardInfo.setBankName(bankName);
            bankCardInfo.setCardName(cardName);
            bankCardInfo.setCardNum(cardNum);
            bankCardInfo.setCardType(cardType);
        }
        return bankCardRet;
    }

}
