/*
 * Extends the AppCompat edit text to draw its hint right-aligned and to show a clear icon at the
 * right edge whenever there is text. init moves the XML hint into mHint and blanks the real hint,
 * so the base class draws none and onDraw paints mHint itself while the field is empty. A text
 * watcher calls setDrawable after every edit to add or remove the icon. onTouchEvent empties the
 * field when a finger lifts inside the rightmost 80 px.
 */
package cn.velrilor.zwxt.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.velrilor.zwxt.R;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

public class CursorEditText extends AppCompatEditText {

    private Context mContext;
    /**
     * Fallback clear icon, loaded once from resources in init.
     */
    private Drawable imgAble;
    private Paint mPaint;
    private CharSequence mHint;
    /**
     * Last colour applied to mPaint. It starts at 0 and lets onDraw skip setColor while the state
     * colour stays the same.
     */
    private int mHintTextColor;
    private Drawable mClearDrawable;

    public CursorEditText(Context context) {
        // Each shorter constructor passes down to the three-argument one, so init runs exactly
        // once.
        this(context, null);
        mContext = context;
    }

    public CursorEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
        mContext = context;
    }

    public CursorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be set before init, which loads the icon through mContext.
        mContext = context;
        init(context, attrs, defStyleAttr);

    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        mHint = getHint();
        setHint("");
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // The text size is copied only once here, so a later setTextSize does not resize the drawn
        // hint.
        mPaint.setTextSize(getTextSize());
        mPaint.setTextAlign(Paint.Align.RIGHT);
        imgAble = mContext.getResources().getDrawable(R.mipmap.ico_input_del);  /*这里直接写死了图片路径，需要可以优化成attr*/

        // 输入框内有内容的时候才显示删除图标
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                setDrawable();
                // Replaces any other tag on this view with the latest text.
                setTag(editable.toString());
            }
        });
        setDrawable();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(mHint) && TextUtils.isEmpty(getText())) {//没有内容时绘制右对齐的提示文字
            canvas.save();
            ColorStateList mHintTextColorList = getHintTextColors();
            if (mHintTextColorList != null) {
                final int currentHintTextColor = mHintTextColorList.getColorForState(this.getDrawableState(), 0);
                if (currentHintTextColor != mHintTextColor) {
                    mHintTextColor = currentHintTextColor;
                    mPaint.setColor(mHintTextColor);
                }
            }
            //获取Paint.FontMetricsInt
            Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
            //计算文本基线
            int textBaseline = (getHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
            // The baseline centres the glyph box vertically. With height 100, top −30 and bottom 8
            // it is (100 − 8 − 30)/2 + 30 = 61. x is the inner right edge plus getScrollX, so the
            // right-aligned hint ends at the padding even when the content is scrolled.
            canvas.drawText(mHint,
                    0,
                    mHint.length(),
                    getWidth() - getPaddingRight() + getScrollX(),
                    textBaseline,
                    mPaint);
            canvas.restore();
        }
    }

    //初始化时也得调用。
    private void setDrawable() {

        // Reuses whatever right drawable is present and falls back to imgAble. Because the
        // empty-text branch clears the right slot, a right drawable set from outside gives way to
        // imgAble once the text has been emptied.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = imgAble;
        }
        //设置文本字段的左侧、顶部、右侧和底部的绘制画布
        if (length() < 1) {
            // Keeps the left drawable. The top and bottom slots are cleared in both branches.
            setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], null, mClearDrawable, null);
        }

        //设置文本的复合字段的绘制间距。
        setCompoundDrawablePadding(PtrLocalDisplay.dp2px(15));
    }

    //当删除图标可见的话我们需要设置触摸删除事件。在onTouchEvent的时候判断
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on ACTION_UP. It does not check whether the icon is showing, but clearing an
        // empty field changes nothing.
        if (imgAble != null && event.getAction() == MotionEvent.ACTION_UP) {
            //触摸点的屏幕坐标
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            //输入框在屏幕上的可见区域，取最右侧80px作为删除图标区域
            Rect rect = new Rect();
            getGlobalVisibleRect(rect);
            // Treats the last 80 px of the visible rect as the icon area. With right at 1000, a
            // tap at x 920 to 999 that also falls inside the rect's height clears the text.
            rect.left = rect.right - 80;
            if (rect.contains(x, y)) {
                //触摸位置在删除按钮范围就将文本置为空
                setText("");
            }
        }
        // The event always reaches the superclass too, so focus and cursor handling still happen
        // after a clear.
        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

}
