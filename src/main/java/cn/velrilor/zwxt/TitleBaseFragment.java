/*
 * Builds a fragment screen from a shared title-header frame with the subclass's own layout placed
 * below it, and gives subclasses helpers to change the header. onCreateView inflates the frame
 * once and wires the header's left view to onBackPressed or hides it. It then calls createView,
 * which inflates getLayoutId(), takes the child fragment manager and runs initViews and then
 * initListener, before the result is stretched into llContent. rootView is kept between calls, so
 * later onCreateView calls reuse the same view tree. The header helpers all go through
 * mTitleHeaderBar, so they can only run after the first onCreateView has set it.
 */
package cn.velrilor.zwxt;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class TitleBaseFragment extends BaseFragment {

    /**
     * Cached frame view: null until the first onCreateView, then reused, so the subclass layout
     * and its listeners are built only once per fragment instance.
     */
    protected ViewGroup rootView = null;
    protected LinearLayout mContentContainer;
    protected TitleHeaderBar mTitleHeaderBar;
    /**
     * Filled in createView only while still null, so a subclass that assigns its own manager
     * before then keeps it.
     */
    protected FragmentManager fragmentManager;

    protected abstract  void initViews(View view);
    protected abstract  void initListener(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Passing container with false lets the frame's root layout params resolve against the
            // container without attaching it; the framework attaches the returned view.
            rootView = (ViewGroup) inflater.inflate(getFrameLayoutId(), container, false);

            LinearLayout llContent = (LinearLayout) rootView.findViewById(R.id.llContent);

            mTitleHeaderBar = (TitleHeaderBar) rootView.findViewById(R.id.titleHeader);
            //默认返回
            if (enableDefaultBack()) {
                mTitleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the left slot's space in the header layout.
                mTitleHeaderBar.getLeftViewContainer().setVisibility(View.INVISIBLE);
            }

            this.mContentContainer = llContent;
            View childRootView = createView(inflater, rootView, savedInstanceState);
            // createView inflates the subclass view without a parent, so its root layout params
            // are dropped; these params make it fill llContent in both directions instead.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            childRootView.setLayoutParams(params);
            llContent.addView(childRootView);
        }
        // A retained rootView can still be attached to the container from an earlier view
        // creation, and the framework throws IllegalStateException when it adds a view that
        // already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }



    protected void onBackPressed() {
        getContext().onBackPressed();
    }

    protected void showBackView(boolean show) {
        // Returns early only when asked to show a view that is already visible; every other call
        // sets VISIBLE or INVISIBLE.
        if ((mTitleHeaderBar.getLeftViewContainer().getVisibility() == View.VISIBLE) && show) {
            return;
        }
        mTitleHeaderBar.getLeftViewContainer().setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    protected void showTitleHeaderBar(boolean show) {
        // GONE, unlike the INVISIBLE used for the back view, takes the whole header out of layout.
        mTitleHeaderBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void setHeaderTitle(int title) {
        mTitleHeaderBar.getTitleTextView().setText(title);
    }

    protected void setHeaderTitle(String title) {
        mTitleHeaderBar.getTitleTextView().setText(title);
    }

    public TitleHeaderBar getTitleHeaderBar() {
        return mTitleHeaderBar;
    }

    public void setRightHeader(String rightText, View.OnClickListener clickListener) {
        // Each call replaces whatever the right container held, and the listener goes on the
        // container rather than on the text view, so the whole right area receives the click.
        TextView carlisteBtnRight = new TextView(getActivity());
        mTitleHeaderBar.getRightViewContainer().removeAllViews();
        carlisteBtnRight.setText(rightText);
        mTitleHeaderBar.getRightViewContainer().setOnClickListener(clickListener);
        carlisteBtnRight.setTextColor(Color.WHITE);
        carlisteBtnRight.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitleHeaderBar.getRightViewContainer().addView(carlisteBtnRight, params);
    }

    public void setRightHeader(int  imgId, View.OnClickListener clickListener) {
        ImageView carlisteBtnRight = new ImageView(getActivity());
        mTitleHeaderBar.getRightViewContainer().removeAllViews();
        carlisteBtnRight.setImageResource(imgId);
        mTitleHeaderBar.getRightViewContainer().setOnClickListener(clickListener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitleHeaderBar.getRightViewContainer().addView(carlisteBtnRight, params);
        mTitleHeaderBar.getRightViewContainer().setVisibility(View.VISIBLE);
    }

    public View loadRightLayout(int resLayout) {
        // Inflated without a parent, so layout_ attributes on the root of resLayout are ignored;
        // the view is returned so the caller can find and wire its children.
        View headerRightView = LayoutInflater.from(getActivity()).inflate(resLayout, null);
        mTitleHeaderBar.getRightViewContainer().removeAllViews();
        mTitleHeaderBar.getRightViewContainer().addView(headerRightView);
        mTitleHeaderBar.getRightViewContainer().setVisibility(View.VISIBLE);
        return headerRightView;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(),null);
        if(fragmentManager == null){
            fragmentManager = getChildFragmentManager();
        }
        initViews(view);
        initListener(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected int getFrameLayoutId() {
        return R.layout.base_content_frame_with_title_header;
    }

    protected abstract int getLayoutId();

    /**
     * Subclasses return false to hide the left header view instead of wiring it to onBackPressed.
     */
    protected boolean enableDefaultBack(){
        return true;
    }

}
