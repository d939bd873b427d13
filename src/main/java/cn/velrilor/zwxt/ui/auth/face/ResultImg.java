/*
 * Holds three mutable static image result strings, each starting empty.
 */
package cn.velrilor.zwxt.ui.auth.face;

/**
 * 证件照片结果
 */
public class ResultImg {
    public static String FRONTIMG = "";
    public static String BACKIMG = "";
    public static String CARDIMG = "";
}
