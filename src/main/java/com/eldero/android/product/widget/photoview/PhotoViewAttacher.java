/*
 * Feeds every touch of an ImageView to a scale detector and a gesture detector. Pinch and double
 * tap both go through zoomBy, which tracks the zoom in scale, keeps it between 1 and MAX_SCALE,
 * and switches the view between FIT_CENTER at scale 1 and MATRIX when zoomed. Single taps are
 * mapped through the image matrix and reported as positions within the picture.
 */
package com.eldero.android.product.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 给 ImageView 加上缩放：双指缩放、双击放大/还原，单击回调（坐标为图片内的相对位置 0..1）。
 */
public class PhotoViewAttacher {

    public interface OnPhotoTapListener {
        void onPhotoTap(android.view.View view, float x, float y);

        void onOutsidePhotoTap();
    }

    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener tapListener;
    private float scale = 1f;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed in, the factor 1/scale returns to 1 (from 1.5 it is about 0.667);
                // otherwise the picture doubles around the tap point.
                zoomBy(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the factor so that scale stays within 1..3. At scale 2, a raw factor of 2
                // becomes 1.5 (reaching 3) and a raw factor of 0.3 becomes 0.5 (reaching 1).
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                zoomBy(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        view.setOnTouchListener((v, event) -> {
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            // Returning true consumes every touch, so the detectors receive the whole gesture.
            return true;
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        tapListener = listener;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // When leaving scale 1, the matrix starts from the fitted matrix the view currently draws
        // with, so zooming continues from what is on screen.
        if (scale == 1f && factor != 1f) {
            matrix.set(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        matrix.postScale(factor, factor, focusX, focusY);
        scale *= factor;
        // Snaps float drift back to exactly 1 and returns to FIT_CENTER, which lets the scale ==
        // 1f check above fire again on the next zoom.
        if (Math.abs(scale - 1f) < 0.01f) {
            scale = 1f;
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            imageView.setImageMatrix(matrix);
        }
    }

    private void onTap(float x, float y) {
        if (tapListener == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            tapListener.onOutsidePhotoTap();
            return;
        }
        // Gives the picture's bounds in view coordinates. A tap at x 300 on a rect starting at 100
        // with width 400 reports 0.5.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageView.getImageMatrix().mapRect(rect);
        if (rect.contains(x, y)) {
            tapListener.onPhotoTap(imageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
        } else {
            tapListener.onOutsidePhotoTap();
        }
    }
}
