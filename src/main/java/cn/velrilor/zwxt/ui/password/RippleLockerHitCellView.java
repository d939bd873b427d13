/*
 * Draws a hit cell of the pattern grid as a filled disc, a ring and a small centre dot, all
 * switched to the error colours when the error flag is true. init must be called once before
 * drawing, because only init sets the paint styles.
 */
package cn.velrilor.zwxt.ui.password;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.ihsg.patternlocker.CellBean;
import com.github.ihsg.patternlocker.IHitCellView;

public class RippleLockerHitCellView implements IHitCellView {

    private Paint paintBg = new Paint();
    private Paint paint01 = new Paint();
    private Paint paint02 = new Paint();

    public void init() {
        paintBg.setDither(true);// 用于防抖动
        paintBg.setAntiAlias(true); // 设置画笔为抗锯齿
        paintBg.setStrokeJoin(Paint.Join.ROUND); // 画笔接合处样式
        paintBg.setStrokeCap(Paint.Cap.ROUND);//画笔笔尖的形状
        paintBg.setStyle(Paint.Style.FILL);

        paint01.setDither(true);// 用于防抖动
        paint01.setAntiAlias(true); // 设置画笔为抗锯齿
        paint01.setStrokeJoin(Paint.Join.ROUND); // 画笔接合处样式
        paint01.setStrokeCap(Paint.Cap.ROUND);//画笔笔尖的形状
        // With a stroke width of 5, the ring drawn at radius minus 2.5 reaches exactly the cell
        // radius at its outer edge.
        paint01.setStrokeWidth(5);
        paint01.setStyle(Paint.Style.STROKE);

        paint02.setDither(true);// 用于防抖动
        paint02.setAntiAlias(true); // 设置画笔为抗锯齿
        paint02.setStrokeJoin(Paint.Join.ROUND); // 画笔接合处样式
        paint02.setStrokeCap(Paint.Cap.ROUND);//画笔笔尖的形状
        paint02.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas, CellBean cellBean, boolean error) {
        // The canvas state is saved here and restored at the end, so the cell drawing leaves the
        // canvas as it found it.
        int c = canvas.save();

        paintBg.setColor(Color.parseColor(error?"#FCA2A2":"#E3EBF8"));
        canvas.drawCircle(cellBean.getX(), cellBean.getY(), cellBean.getRadius(), paintBg);

        paint01.setColor(error?Color.parseColor("#FF0000"):Color.parseColor("#4E8CEE"));
        // For example, with a cell radius of 30 the ring is centred at 27.5 and covers 25 to 30,
        // inside the filled disc.
        canvas.drawCircle(cellBean.getX(), cellBean.getY(), cellBean.getRadius() - 2.5f, paint01);

        paint02.setColor(error?Color.parseColor("#FF0000"):Color.parseColor("#4E8CEE"));
        // The dot radius is a fixed share of the cell radius; for example, a radius of 35 gives a
        // dot of radius 10.
        canvas.drawCircle(cellBean.getX(), cellBean.getY(), cellBean.getRadius() / 3.5f, paint02);

        canvas.restoreToCount(c);
    }
}
