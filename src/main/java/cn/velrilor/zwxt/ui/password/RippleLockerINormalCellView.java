/*
 * Draws an untouched cell of the pattern grid as a white filled disc with a grey ring. Its paints
 * are set up again on each draw, so no init call is needed.
 */
package cn.velrilor.zwxt.ui.password;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.ihsg.patternlocker.CellBean;
import com.github.ihsg.patternlocker.INormalCellView;

public class RippleLockerINormalCellView implements INormalCellView {
    private Paint paintBg = new Paint();
    private Paint paint01 = new Paint();
    @Override
    public void draw(Canvas canvas, CellBean cellBean) {
        paintBg.setDither(true);// 用于防抖动
        paintBg.setAntiAlias(true); // 设置画笔为抗锯齿
        paintBg.setStrokeJoin(Paint.Join.ROUND); // 画笔接合处样式
        paintBg.setStrokeCap(Paint.Cap.ROUND);//画笔笔尖的形状
        paintBg.setStyle(Paint.Style.FILL);

        paint01.setDither(true);// 用于防抖动
        paint01.setAntiAlias(true); // 设置画笔为抗锯齿
        paint01.setStrokeJoin(Paint.Join.ROUND); // 画笔接合处样式
        paint01.setStrokeCap(Paint.Cap.ROUND);//画笔笔尖的形状
        paint01.setStrokeWidth(5);
        paint01.setStyle(Paint.Style.STROKE);


        paintBg.setColor(Color.parseColor("#FFFFFF"));
        canvas.drawCircle(cellBean.getX(), cellBean.getY(), cellBean.getRadius(), paintBg);
        paint01.setColor(Color.parseColor("#DCDCDC"));
        // The ring is drawn at radius minus 2.5, half the stroke width of 5, so its outer edge
        // lines up with the edge of the disc.
        canvas.drawCircle(cellBean.getX(), cellBean.getY(), cellBean.getRadius()-2.5f, paint01);
    }
}
