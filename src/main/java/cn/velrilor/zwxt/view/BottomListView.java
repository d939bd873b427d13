/*
 * Shows a bottom-anchored dialog that lists BottomResp entries by name in a RecyclerView, and
 * reports the tapped entry's name and value to an optional listener before closing. The
 * constructor inflates the layout, attaches the adapter, loads the show and hide animations and
 * can cap the content at half the screen height. Callers pass items with setMenusList and a
 * listener with setMenuListener, then call show, which widens the window to full width and plays
 * the entry animation. Cancel, the menu key and item taps all go through the animated dismiss,
 * whose end listener performs the real dismissal.
 */
package cn.velrilor.zwxt.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.BottomResp;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.List;
import java.util.Objects;

public class BottomListView extends Dialog {

    private View mRootView;

    private LinearLayout llContent;

    private RecyclerView recyclerView;

    private NextNodeAdapter mAdapter;

    private Animation mDismissAnimation;

    private Animation mShowAnimation;

    /**
     * True from the start of the exit animation until dismissMe runs, so overlapping close
     * requests are ignored.
     */
    private boolean isDismissing;

    /**
     * May be null, in which case an item tap still closes the sheet but reports nothing.
     */
    private NextNodeMneuListner mMenuListener;

    public BottomListView(Context context,boolean isHalf) {
        super(context, R.style.ActionSheetDialog);
        // requireNonNull fails at once if the dialog has no window; show sets the same gravity
        // again.
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        initView(context,isHalf);
    }


    private void initView(final Context context,boolean isHalf) {
        mRootView = View.inflate(context, R.layout.frame_control_list_dialog, null);
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        llContent = mRootView.findViewById(R.id.llContent);
        mAdapter = new NextNodeAdapter();
        recyclerView.setAdapter(mAdapter);
        setContentView(mRootView);
        initAnim(context);
        // With isHalf the content area gets a fixed height of half the screen, e.g. 960 pixels on
        // a 1920-pixel-tall screen; otherwise the layout's own height applies.
        if(isHalf) {
            ViewGroup.LayoutParams layoutParams = llContent.getLayoutParams();
            layoutParams.height = PtrLocalDisplay.SCREEN_HEIGHT_PIXELS/2;
            llContent.setLayoutParams(layoutParams);
        }
        // Sends a cancel through the animated dismiss rather than closing the dialog abruptly.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });
        // Fires only for the tvTitle child registered in convert, not the whole row; the sheet
        // closes whether or not a listener is set.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BottomResp bottomResp = (BottomResp) adapter.getItem(position);
                if (mMenuListener != null) {
                    mMenuListener.onItemSelected(bottomResp.getName(), bottomResp.getValue());
                }
                dismiss();
            }
        });
    }

    private void initAnim(Context context) {
        mShowAnimation = AnimationUtils.loadAnimation(context, R.anim.popshow_anim);
        mDismissAnimation = AnimationUtils.loadAnimation(context, R.anim.pophidden_anim);
        // Only the hide animation has a listener: its end calls dismissMe, so the dialog stays
        // attached until the slide-out finishes.
        mDismissAnimation.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dismissMe();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                }
        );
    }

    /**
     * This only starts the exit animation. The real dismissal happens in dismissMe when it ends.
     * The flag stops repeated calls from restarting the animation. A sheet that is not showing has
     * no animation to run, so the flag is not set for it.
     */
    @Override
    public void dismiss() {
        if (isDismissing || !isShowing()) {
            return;
        }
        isDismissing = true;
        mRootView.startAnimation(mDismissAnimation);

    }

    /**
     * Does the real Dialog dismissal and clears the flag so the next open and close cycle can
     * animate again.
     */
    private void dismissMe() {
        super.dismiss();
        isDismissing = false;
    }

    @Override
    public void show() {
        // The base show runs first so the window exists before its gravity, padding and size are
        // changed.
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Zero decor padding plus MATCH_PARENT width lets the sheet span the screen edge to edge.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // Rebinds every row each time the sheet opens.
        mAdapter.notifyDataSetChanged();
        mRootView.startAnimation(mShowAnimation);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key closes the sheet with animation and is consumed; other keys keep the
        // Dialog's default handling.
        if ((keyCode == KeyEvent.KEYCODE_MENU)) {

            dismiss();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void setMenuListener(NextNodeMneuListner listener) {
        this.mMenuListener = listener;
    }

    /**
     * Replaces the whole list; each row shows the item's name.
     */
    public void setMenusList(List<BottomResp> menusList) {
        mAdapter.setNewData(menusList);
    }

    /**
     * Binds each BottomResp to the row layout and registers tvTitle as the clickable child that
     * initView's listener handles.
     */
    class NextNodeAdapter extends BaseQuickAdapter<BottomResp,BaseViewHolder> {

        public NextNodeAdapter() {
            super(R.layout.frame_item_list_dialog);
        }

        @Override
        protected void convert(BaseViewHolder helper, BottomResp item) {
            helper.setText(R.id.tvTitle,item.getName());
            helper.addOnClickListener(R.id.tvTitle);
        }
    }

    /**
     * Receives the chosen row's name and its untyped value.
     */
    public interface NextNodeMneuListner{
        void onItemSelected(String name, Object value);
    }
}
