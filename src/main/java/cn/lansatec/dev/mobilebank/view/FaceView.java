/*
 * Draws a green outline, 4 pixels wide, around each face in the last array handed in, mapping
 * frame coordinates to view coordinates with one scale factor per axis. setSurfaceWH sets the
 * factors, setFaces stores the faces and asks for a redraw, and onDraw paints them. Both factors
 * start at 1, so faces set before setSurfaceWH are drawn in frame coordinates unchanged.
 */
package cn.lansatec.dev.mobilebank.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.lansatec.jni.FaceInfo;

/**
 * 人脸框: draws the faces the engine found over the camera preview, scaled from the analysed frame
 * size to the preview size.
 */
public class FaceView extends View {

    private final Paint paint = new Paint();
    private FaceInfo[] faces;
    private int faceNum;
    private float scaleX = 1f;
    private float scaleY = 1f;

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(98, 212, 68));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
    }

    /**
     * Each factor is view size over frame size, e.g. a 1080x1920 view over a 720x1280 frame gives
     * 1.5 on both axes; a frame size of 0 gives an infinite or NaN factor under float division.
     */
    public void setSurfaceWH(int surfaceW, int surfaceH, int frameW, int frameH) {
        scaleX = (float) surfaceW / frameW;
        scaleY = (float) surfaceH / frameH;
    }

    /**
     * The array is kept by reference, not copied, so changes made to it later appear on the next
     * draw.
     */
    public void setFaces(FaceInfo[] faces, int num) {
        this.faces = faces;
        this.faceNum = num;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stops at the smaller of num and the array length and draws nothing for a null array, so
        // a count larger than the array cannot read past its end.
        for (int i = 0; faces != null && i < faceNum && i < faces.length; i++) {
            FaceInfo f = faces[i];
            // Both corners are scaled, e.g. x=100 and width=200 with scaleX 1.5 give a box from
            // 150 to 450.
            canvas.drawRect(f.x * scaleX, f.y * scaleY, (f.x + f.width) * scaleX, (f.y + f.height) * scaleY, paint);
        }
    }
}
