// Stand-in for the chat SDK's round avatar view (written from the app's layouts and calls).
package com.peldavik.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * An ImageView that draws its picture cropped to a circle; Glide loads avatars into it.
 */
public class PeldavikCircularImageView extends CircleImageView {

    public PeldavikCircularImageView(Context context) {
        super(context);
    }

    public PeldavikCircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeldavikCircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
