/*
 * Runs a dialog anchored to the bottom of the screen whose content slides up and fades in on show,
 * and slides down and fades out before it really closes. Each setContentView overload records the
 * view in contentView, so the animations have a target. dismiss drops calls while the exit
 * animation runs. It closes at once without animating when the content is not shown, its window is
 * not visible, or the owner activity is finishing. Builder inflates a fixed layout with an
 * optional title, a cancel button and a RecyclerView of string items, and it dismisses the dialog
 * after cancel or any item click.
 */
package com.eldero.android.complat.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.eldero.android.complat.R;
import com.eldero.android.complat.b.BaseAdapter2;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.widget.roundwidget.JmRoundButton;
import com.eldero.android.complat.widget.roundwidget.JmRoundTextView;

import java.util.Arrays;

public class BottomSheetDialog extends Dialog {

    private View contentView;
    /**
     * True from the start to the end of the exit animation; dismiss checks it so a second call
     * cannot start another exit.
     */
    private boolean animating = false;

    /**
     * Both constructors are private, so instances come only from Builder.create.
     */
    private BottomSheetDialog(Context context) {
        this(context, R.style.BottomSheet);
    }

    private BottomSheetDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void animateOut() {
        if (contentView == null) {
            return;
        }
        // The Y delta goes from 0 to 1 times the view's own height, so the content slides down by
        // its full height while alpha fades from 1 to 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(200);
        // Keeps the content at its off-screen, transparent end state until the window is removed,
        // so it does not flash back into place.
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                // The real dismiss is posted to run after this callback returns rather than inside
                // it. Any exception it throws is printed and swallowed.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Calls Dialog.dismiss directly, because the overridden dismiss would
                            // start the exit animation again.
                            BottomSheetDialog.super.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentView.startAnimation(animationSet);
    }


    private void animateIn() {
        if (contentView == null) {
            return;
        }
        // The Y delta goes from 1 to 0, so the content starts one full height below its place and
        // slides up while fading in.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(200);
        animationSet.setFillAfter(true);
        contentView.startAnimation(animationSet);
    }

    @Override
    public void show() {
        // super.show comes first so the window and its content are attached before the entry
        // animation starts.
        super.show();
        animateIn();
    }

    @Override
    public void dismiss() {
        if (animating) {
            return;
        }
        Activity owner = getOwnerActivity();
        // When the content cannot be seen, or the activity is going away, the dialog closes at
        // once without animating.
        if (contentView != null && (!contentView.isShown()
                || contentView.getWindowVisibility() != View.VISIBLE
                || (owner != null && owner.isFinishing()))) {
            super.dismiss();
            return;
        }
        animateOut();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Makes the dialog full width and pins it to the bottom centre, which the slide
            // animations assume.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflated with no parent and kept in contentView, so the animations and the dismiss
        // checks have a view to work on.
        contentView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        super.setContentView(contentView);
    }

    @Override
    public void setContentView(View view) {
        contentView = view;
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentView = view;
        super.setContentView(view, params);
    }

    public static class Builder {
        private Context context;
        private CharSequence title;
        private String[] items;
        private Builder.OnItemClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public BottomSheetDialog.Builder setOnItemClickListener(Builder.OnItemClickListener l) {
            this.listener = l;
            return this;
        }

        public BottomSheetDialog.Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public BottomSheetDialog.Builder setItems(String[] items) {
            this.items = items;
            return this;
        }

        /**
         * setItems must be given a non-null array before create, because Arrays.asList wraps it
         * directly. An empty title hides both the title and the divider line, and the adapter is
         * told whether a title is absent.
         */
        public BottomSheetDialog create() {
            BottomSheetDialog dialog = new BottomSheetDialog(context);
            dialog.setContentView(R.layout.jm_bottom_sheet_dialog);
            JmRoundTextView tv_title = dialog.findViewById(R.id.dialog_tilte_tv);
            JmRoundButton btn_cancel = dialog.findViewById(R.id.dialog_cancel_btn);
            RecyclerView rv_list = dialog.findViewById(R.id.dialog_list_rv);
            View line_view =  dialog.findViewById(R.id.dialog_line_view);
            tv_title.setVisibility(StringUtils.isEmpty(title)?View.GONE:View.VISIBLE);
            line_view.setVisibility(StringUtils.isEmpty(title)? View.GONE:View.VISIBLE);
            tv_title.setText(title);
            // Goes through the overridden dismiss, so cancelling also animates out.
            btn_cancel.setOnClickListener(v -> {
                dialog.dismiss();
            });
            rv_list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            BaseAdapter2<String> adapter = new BottomSheetAdapter(Arrays.asList(items),StringUtils.isEmpty(title));
            rv_list.setAdapter(adapter);
            // Items are Strings, so the cast holds. The caller's listener runs first, then the
            // dialog dismisses whether or not a listener is set.
            adapter.setOnItemClickListener((item, position) -> {
                if (listener != null) {
                    listener.onItemClick((String) item, position);
                }
                dialog.dismiss();
            });
            return dialog;
        }


        public interface OnItemClickListener {
            void onItemClick(String item, int position);
        }
    }
}
