/*
 * Compresses one image file with Luban into the directory from FileUtils.getFileDir() and reports
 * the outcome to the caller's listener.
 */
package cn.velrilor.zwxt.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CompressUtils {

    public static void luban(Context context, File file, OnCompressListener onCompressListener){

        Luban.with(context)
                .load(file)                     //传人要压缩的图片
                .setTargetDir(FileUtils.getFileDir())   //设置输出目录
                .ignoreBy(100)                  //不压缩的阈值，单位为K
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Paths that are empty or end in .gif in any letter case are left
                        // uncompressed.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(onCompressListener)
                .launch();

    }
}
