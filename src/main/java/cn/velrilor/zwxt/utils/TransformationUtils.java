/*
 * Glide target that shows a loaded bitmap, then sets the image view's layout height so that the
 * view keeps the bitmap's aspect ratio at its current width.
 */
package cn.velrilor.zwxt.utils;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class TransformationUtils extends ImageViewTarget<Bitmap> {

    private ImageView target;

    public TransformationUtils(ImageView target) {
        super(target);
        this.target = target;
    }

    @Override
    protected void setResource(Bitmap resource) {
        view.setImageBitmap(resource);
        int bitmapWidth = resource.getWidth();
        int bitmapHeight = resource.getHeight();
        int tWidth = target.getWidth();
        ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
        // scale the view height so it keeps the bitmap's aspect ratio at the view's width
        int tHeight = (int) (bitmapHeight * ((float) (tWidth * 0.1) / (float) (bitmapWidth * 0.1)));
        // The 0.1 factors cancel out: an 800×400 bitmap in a 1080-pixel-wide view gives 400 ×
        // 108/80 = 540.
        layoutParams.height = tHeight;
        target.setLayoutParams(layoutParams);
    }

}
