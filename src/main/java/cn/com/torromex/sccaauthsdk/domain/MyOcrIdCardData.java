package cn.com.torromex.sccaauthsdk.domain;

import com.galsafen.ocrmanager.OcrScanResultEntity;

/**
 * 身份证OCR结果的缓存 (CacheUtils keeps it as JSON between the OCR screen and IdCardShowActivity):
 * the fields of the OCR result.
 */
public class MyOcrIdCardData extends OcrScanResultEntity {
}
