/*
 * A vertical, centred LinearLayout that builds its two children in code, an image from
 * ap_expection_empty over a text from expection_empty. Views made from XML and from code therefore
 * get the same content.
 */
package com.eldero.android.expection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.weexlib.R;

/**
 * The "no data" view of a list or page (LimitExpection's sibling): a picture over a line of text.
 */
public class EmptyExpection extends LinearLayout {

    /**
     * Code-only constructor; it passes null attributes so the children are built the same way.
     */
    public EmptyExpection(Context context) {
        this(context, null);
    }

    public EmptyExpection(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        ImageView image = new ImageView(context);
        image.setImageResource(R.drawable.ap_expection_empty);
        addView(image);
        TextView text = new TextView(context);
        // The id lets a page find this text and replace the default wording.
        text.setId(R.id.expection_empty_tv);
        text.setText(R.string.expection_empty);
        text.setGravity(Gravity.CENTER);
        addView(text);
    }
}
