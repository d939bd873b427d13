/*
 * Small indicator cell that draws either a normal dot on white or a highlighted dot inside a ring,
 * chosen by the filled flag. reset() and highlight() only change state and call invalidate; onDraw
 * reads filled and the two colour fields on each pass. The two paints are reused across draws, so
 * onDraw sets their colours and styles every time.
 */
package com.eldero.android.product.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LinkageView extends View {


    public int normalColor=Lock9View.normalColor;
    public int highlightColor = -16776961;

    private Paint fillPaint;
    private Paint strokePaint;

    /**
     * true draws the normal dot on white; false draws the highlight dot and its ring.
     */
    public boolean filled=true;

    public LinkageView(Context context) {
        super(context);
        initPaints(context);
    }

    public LinkageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public LinkageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    public LinkageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints(context);
    }

    public void reset(){
        filled=true;
        this.invalidate();
    }

    public void highlight(int color){
        // A colour of 0 keeps the current highlight colour, so highlight(0) only switches the view
        // to the highlighted look.
        if (color != 0 && highlightColor != color) {
            highlightColor = color;
        }
        this.filled=false;
        this.invalidate();
    }

    public void initPaints(Context context){
        fillPaint = new Paint(Paint.DITHER_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        // onDraw sets both paints' colours before every draw, so the colours set here are replaced
        // at the first draw.
        fillPaint.setColor(normalColor);

        strokePaint = new Paint(Paint.DITHER_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1f);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(highlightColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (filled) {
            // strokePaint is reused as a fill to paint the cell white, which is why the else
            // branch must set its style back to STROKE.
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setColor(Color.WHITE);
            canvas.drawRect(0,0,getWidth(),getHeight(),strokePaint);
            fillPaint.setColor(normalColor);
            // The dot radius is a quarter of the width, using integer division: a 40 px cell gets
            // a 10 px dot centred at (20, 20).
            canvas.drawCircle(getWidth()/2,getHeight()/2,getWidth()/4,fillPaint);
        }else {
            fillPaint.setColor(highlightColor);
            strokePaint.setColor(highlightColor);
            strokePaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(getWidth()/2,getHeight()/2,getWidth()/4,fillPaint);
            // The ring radius is half the width minus 1; in a 40 px cell that is 19 px, so the 1
            // px stroke stays inside the view bounds.
            canvas.drawCircle(getWidth()/2,getHeight()/2,getWidth()/2-1,strokePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As in LinkageGroup, measuring the height with the width spec keeps the cell square when
        // its width is exact.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
