package com.galsafen.ocrmanager;

/**
 * 证件识别引擎: YC = CloudWalk ID-card OCR.
 */
public enum OcrType {
    YC_OCR_IDCARD
}
