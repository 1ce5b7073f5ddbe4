package com.rensavio.client.utils;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.rensavio.client.JCCApplication;

/**
 * Sizes of views taken from the screen.
 */
public class ViewUtil {

    static DisplayMetrics metrics() {
        return JCCApplication.appContext.getResources().getDisplayMetrics();
    }

    /**
     * Pixels of the given dp on this screen.
     */
    public static float pixelFromDp(float dp) {
        return dp * metrics().density;
    }

    /**
     * The window's height in pixels.
     */
    public static int windowHeight() {
        return metrics().heightPixels;
    }

    /**
     * Makes an image view fill the width, with a height of 3/4 of the window's width (a 4:3
     * picture).
     */
    public static void makeViewFullSize(View view) {
        setSize(view, metrics().widthPixels * 3 / 4);
    }

    /**
     * Gives a banner (KitchenFoods' header pager, which has no height of its own) the width with
     * a height of half the window's width.
     */
    public static void makeSuitableSize(View view) {
        setSize(view, metrics().widthPixels / 2);
    }

    static void setSize(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height;
        view.setLayoutParams(params);
    }
}
