package com.eldero.android.jssdklib.intent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatViewInflater;

/**
 * Lets the web containers' activity base (Cordova's, on androidx appcompat) lay out its window: the
 * app's appcompat layouts name the support library's widgets, which androidx appcompat casts to its
 * own, so each android.support.v7 widget of such a layout is made as its androidx counterpart. Set as
 * viewInflaterClass by the containers' theme (PlatformCordova).
 */
public class CordovaViewInflater extends AppCompatViewInflater {

    private static final String SUPPORT = "android.support.v7.";
    private static final String ANDROIDX = "androidx.appcompat.";

    @Override
    protected View createView(Context context, String name, AttributeSet attrs) {
        if (!name.startsWith(SUPPORT)) {
            return null;
        }
        try {
            return (View) Class.forName(ANDROIDX + name.substring(SUPPORT.length()))
                    .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
