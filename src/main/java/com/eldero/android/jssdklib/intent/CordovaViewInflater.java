package com.eldero.android.jssdklib.intent;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatViewInflater;

/**
 * Lets the web containers' activity base (Cordova's, on androidx appcompat) lay out its window: the
 * app's appcompat layouts name the support library's widgets, which androidx appcompat casts to its
 * own, so each android.support.v7 widget of such a layout is made as its androidx counterpart. Set as
 * viewInflaterClass by the containers' theme (PlatformCordova). A support-library dialog (its context is
 * the dialog's theme wrapper, not the activity) lays out its own window with the support widgets, which
 * are left to it.
 */
public class CordovaViewInflater extends AppCompatViewInflater {

    private static final String SUPPORT = "android.support.v7.";
    private static final String ANDROIDX = "androidx.appcompat.";

    @Override
    protected View createView(Context context, String name, AttributeSet attrs) {
        if (!name.startsWith(SUPPORT) || inDialog(context)) {
            return null;
        }
        try {
            return (View) Class.forName(ANDROIDX + name.substring(SUPPORT.length()))
                    .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static boolean inDialog(Context context) {
        for (Context c = context; c instanceof ContextWrapper && !(c instanceof Activity); c = ((ContextWrapper) c).getBaseContext()) {
            if (c instanceof android.view.ContextThemeWrapper) {
                return true;
            }
        }
        return false;
    }
}
