package com.galsafen.facemanager;

/**
 * 活体检测引擎: ST = SenseTime, TX = Tencent, YC = CloudWalk (front live actions), YT = Youtu.
 */
public enum ScanType {
    ST_SILENT, ST_ACTION, TX_SILENT, TX_ACTION, YC_ACTION, YT
}
