package com.eldero.android.product.component.article;

import android.app.Activity;

import com.eldero.android.product.component.photobrowse.PhotoBrowseActivity;

import java.util.ArrayList;

/**
 * Works on semicolon-separated strings passed in from the web page and opens the photo browser for
 * the given activity.
 */
public class WebViewInterfaceMethods {

    private Activity activity;
    private String subContent,title;
    private int curPos;
    private boolean isline = false;
    public WebViewInterfaceMethods(Activity activity){
        this.activity = activity;
    }

    /**
     * If subcontent is "a;b", subContent becomes a and title becomes b. Parts after the second are
     * ignored. Null arguments throw.
     */
    public void openPhotoBrowse(String allPics,String clickedPic,String subcontent){

        String[] subcontentsplit = subcontent.split(";");

        if(subcontentsplit.length>0){
            subContent = subcontentsplit[0];
        }

        if(subcontentsplit.length>1){
            title = subcontentsplit[1];
        }else {
            title = null;
        }

        String [] allPicList = allPics.split(";");
        ArrayList<String> pics = new ArrayList<>();
        isline = false;
        for(int i=0;i<allPicList.length;i++){
            // Entries equal to the line image are left out of pics. Once one has been seen, the
            // matching index is shifted down by one. Example: "x;line;y" with clickedPic "y" gives
            // pics [x, y] and curPos 1. If nothing matches, curPos keeps its earlier value,
            // which is 0 on first use.
            if(!"file:///android_asset/images/line.png".equals(allPicList[i])){
                pics.add(allPicList[i]);
            }else {
                isline = true;
            }
            if(clickedPic.equals(allPicList[i])){
                if(isline){
                    curPos = (i-1);
                }else {
                    curPos = i;
                }
            }
        }
        PhotoBrowseActivity.launchWithPics(activity, pics,title,subContent,curPos);
    }
}
