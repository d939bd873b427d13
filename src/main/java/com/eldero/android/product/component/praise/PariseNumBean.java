/*
 * Holds the comment count as text; callers parse it before use.
 */
package com.eldero.android.product.component.praise;

/**
 * infocount 返回：评论数
 */
public class PariseNumBean {

    private String commentnum;

    public String getCommentnum() {
        return commentnum;
    }
}
