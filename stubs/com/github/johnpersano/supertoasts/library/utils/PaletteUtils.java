/*
 * Stand-in for the SuperToasts library, which no package registry serves: only what the app calls.
 */
package com.github.johnpersano.supertoasts.library.utils;

import android.graphics.Color;

public class PaletteUtils {

    // A colour given as six hex digits, e.g. "9C27B0"
    public static int getSolidColor(String hex) {
        return Color.parseColor("#" + hex);
    }
}
