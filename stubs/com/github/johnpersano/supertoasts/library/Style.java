/*
 * Stand-in for the SuperToasts library, which no package registry serves: only what the app calls.
 * The style of a toast; the stand-in draws Android's own toasts, so it holds nothing.
 */
package com.github.johnpersano.supertoasts.library;

public class Style {
}
