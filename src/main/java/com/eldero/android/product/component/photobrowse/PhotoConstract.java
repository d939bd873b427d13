/*
 * Pairs the photo browser's view contract, which is the set of screen updates a presenter can push
 * on top of BaseView, with an empty presenter marker interface.
 */
package com.eldero.android.product.component.photobrowse;

import com.eldero.android.complat.b.BaseView;

import java.util.ArrayList;

public class PhotoConstract {
    public interface View extends BaseView {
        void showPhotos(PhotoEntity photoEntity, ArrayList<String> picList);

        void showCommentCount(String commentnum);

        void showLogin();

        void setCollected(boolean collected);
    }

    public interface Presenter {
    }
}
