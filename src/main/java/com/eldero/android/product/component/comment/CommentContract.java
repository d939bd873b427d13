/*
 * Declares the callbacks CommentPresenter uses to drive the comment screen: replace or append the
 * list, report a failed page, refresh the empty state, mark a liked row, and report a posted
 * comment. The Presenter interface declares no methods.
 */
package com.eldero.android.product.component.comment;

import com.eldero.android.complat.b.BaseView;

import java.util.List;

public class CommentContract {

    public interface View extends BaseView {

        void showCommentList(List<CommentBean> list);

        void appendComments(List<CommentBean> list);

        void showLoadFailed();
        
        void updateNoDataView();
        
        void onPraiseSuccess(int position);
        
        void onAddCommentResult(String message, boolean reload);
    }

    public interface Presenter {

    }
}
