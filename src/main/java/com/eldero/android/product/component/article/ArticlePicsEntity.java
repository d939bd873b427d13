/*
 * Serializable carrier of six private text fields, with no methods to read or set them.
 */
package com.eldero.android.product.component.article;

import java.io.Serializable;

public class ArticlePicsEntity implements Serializable {
    private String titleId;
    private String titleText;
    private String titleSubText;
    private String picUrl;
    private String time;
    private String source;
}
