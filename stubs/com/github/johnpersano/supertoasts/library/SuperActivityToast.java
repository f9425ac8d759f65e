/*
 * Stand-in for the SuperToasts library, which no package registry serves: only what the app calls.
 * It shows the text with Android's own Toast; frame, colour and animations are not drawn.
 */
package com.github.johnpersano.supertoasts.library;

import android.content.Context;
import android.widget.Toast;

public class SuperActivityToast {

    private final Context context;
    private String text;
    private int duration;
    private Toast toast;

    public SuperActivityToast(Context context) {
        this.context = context;
    }

    public static SuperActivityToast create(Context context, Style style, int type) {
        return new SuperActivityToast(context);
    }

    public SuperActivityToast setText(String text) {
        this.text = text;
        return this;
    }

    // In milliseconds; Android's Toast knows only short and long
    public SuperActivityToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public SuperActivityToast setFrame(int frame) {
        return this;
    }

    public SuperActivityToast setColor(int color) {
        return this;
    }

    public SuperActivityToast setAnimations(int animations) {
        return this;
    }

    public SuperActivityToast setIndeterminate(boolean indeterminate) {
        return this;
    }

    public SuperActivityToast setProgressIndeterminate(boolean progressIndeterminate) {
        return this;
    }

    public void show() {
        toast = Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

    public void dismiss() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
