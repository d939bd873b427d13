/*
 * Header bar view that inflates its own layout into itself and exposes the back, title and
 * right-side slots to callers such as the fragment base class. The three-argument constructor does
 * all the work, and the shorter ones chain into it with null attributes and style 0. setTitle
 * stores the text in mTitle as well as showing it, so getTitle returns only what was passed to
 * setTitle, not text set directly on the title view.
 */
package cn.velrilor.zwxt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleHeaderBar extends RelativeLayout {

    private TextView mCenterTitleTextView;
    private RelativeLayout  relTitleInfo;
    private TextView  mLeftViewContainer;
    private LinearLayout mRightViewContainer;

    private String mTitle;

    public TitleHeaderBar(Context context) {
        this(context, null);
    }

    public TitleHeaderBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleHeaderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's views directly to the bar, so the
        // findViewById lookups below must come after this line.
        LayoutInflater.from(context).inflate(getHeaderViewLayoutId(), this);
        mLeftViewContainer=findViewById(R.id.btnActionBack);
        mRightViewContainer=findViewById(R.id.lyTitleBarRight);
        mCenterTitleTextView=findViewById(R.id.titleInfo);
        relTitleInfo = findViewById(R.id.relTitleInfo);
    }


    public TextView getTitleTextView() {
        return mCenterTitleTextView;
    }


    public void setTitle(String titile) {
        mTitle=titile;
        mCenterTitleTextView.setText(titile);
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Copies only width and height from the view's existing params, so margins and other fields
     * are not carried over; a view with no params gets wrap width and full height.
     */
    private LayoutParams makeLayoutParams(View view) {
        ViewGroup.LayoutParams viewParams = view.getLayoutParams();
        LayoutParams layoutParams;

        if (viewParams == null) {
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams = new LayoutParams(viewParams.width, viewParams.height);
        }

        return layoutParams;
    }

    public void setCustomizedRightView(View view) {
        LayoutParams lParams = makeLayoutParams(view);
        lParams.addRule(CENTER_VERTICAL);
        lParams.addRule(ALIGN_PARENT_RIGHT);
        this.getRightViewContainer().addView(view, lParams);
    }

    public TextView getLeftViewContainer() {
        return mLeftViewContainer;
    }


    public LinearLayout getRightViewContainer() {
        return mRightViewContainer;
    }
    public RelativeLayout getRelTitleInfo() {
        return relTitleInfo;
    }

    public void setLeftOnClickListener(OnClickListener clickListener){
        mLeftViewContainer.setOnClickListener(clickListener);
    }

    public void setRightOnClickListener(OnClickListener clickListener){
        mRightViewContainer.setOnClickListener(clickListener);
    }

    /**
     * Called from the constructor; subclasses can override it to inflate a different header layout
     * with the same view ids.
     */
    protected int getHeaderViewLayoutId() {
        return R.layout.comm_view_header;
    }

}
