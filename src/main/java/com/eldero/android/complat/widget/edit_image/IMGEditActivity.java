/*
 * Decodes the picture into a Bitmap when the activity is created. It keeps the current, possibly
 * turned, Bitmap in a field that the rotate and done buttons share. Rotation replaces that field
 * with a new turned copy, and done compresses whatever the field holds into the target file. When
 * the picture cannot be read or no target file is given, the activity ends at once with
 * RESULT_CANCELED and shows nothing.
 */
package com.eldero.android.complat.widget.edit_image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Edits a picture before it is sent: it shows IMAGE_URI, turns it a quarter at a time, and on "完成"
 * writes the result as a JPEG to IMAGE_SAVE_PATH; "取消" leaves the file as it was. Either way its caller
 * (ChooseImageModule) takes the picture from that file on a result other than RESULT_OK, so a saved edit
 * answers RESULT_FIRST_USER.
 */
public class IMGEditActivity extends Activity {

    public static final String EXTRA_IMAGE_URI = "IMAGE_URI";
    public static final String EXTRA_IMAGE_SAVE_PATH = "IMAGE_SAVE_PATH";

    /**
     * Replaced on each rotation; save writes the latest one.
     */
    private Bitmap bitmap;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getParcelableExtra(EXTRA_IMAGE_URI);
        File target = (File) getIntent().getSerializableExtra(EXTRA_IMAGE_SAVE_PATH);
        bitmap = load(uri);
        if (bitmap == null || target == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button rotate = new Button(this);
        rotate.setText("旋转");
        // Each tap turns the current bitmap 90 degrees clockwise, so its width and height swap: a
        // 400x300 picture becomes 300x400. Four taps bring it back to its first orientation.
        rotate.setOnClickListener(v -> {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            imageView.setImageBitmap(bitmap);
        });
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> {
            // A failed write answers RESULT_CANCELED, the same as the cancel button.
            setResult(save(target) ? RESULT_FIRST_USER : RESULT_CANCELED);
            finish();
        });
        bar.addView(cancel);
        bar.addView(rotate);
        bar.addView(done);
        root.addView(bar);
        imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /**
     * Returns null when the URI is null, the resolver gives no stream, the data cannot be decoded
     * as an image, or reading fails or is not permitted.
     */
    private Bitmap load(Uri uri) {
        if (uri == null) {
            return null;
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /**
     * Writes a JPEG at quality 90 over the target file and returns compress's result, or false
     * when the file cannot be opened or written.
     */
    private boolean save(File target) {
        try (FileOutputStream out = new FileOutputStream(target)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
