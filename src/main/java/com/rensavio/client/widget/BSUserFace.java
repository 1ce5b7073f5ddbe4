package com.rensavio.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows a face (of a user or a chef).
 */
public class BSUserFace extends ImageView {

    public BSUserFace(Context context) {
        super(context);
    }

    public BSUserFace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BSUserFace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
