/*
 * Wraps a single ImageView in a LinearLayout to make the floating button. The constructor gives
 * the image its default drawable and size. setBackground lets the hosting service swap both at
 * once when the button collapses against a screen edge or expands again.
 */
package com.fenmetix.opensdk.floatbutton;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class FloatButton extends LinearLayout {

    ImageView imageView;

    public FloatButton(Context context) {
        super(context);

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);

        imageView = new ImageView(context);

        // The casts drop any fractional part of the dimension values. These two sizes are the
        // full, uncollapsed image size that the service later halves or restores.
        int width   = (int)AndroidUtil.getDimenValue(context, "floatbutton_width");
        int height  = (int)AndroidUtil.getDimenValue(context, "floatbutton_height");

        LayoutParams imageParams = new LayoutParams(width, height);
        imageView.setLayoutParams(imageParams);
        imageView.setBackgroundResource(AndroidUtil.getDrawableIdentifier(context, "opensdk_floatbutton_view"));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.requestLayout();

        this.addView(imageView);
    }

    public void setBackground(int res, int width, int height) {
        // imageView is assigned in the constructor, so this guard passes for every constructed
        // button.
        if (imageView != null) {
            imageView.setBackgroundResource(res);
            LayoutParams imageParams = new LayoutParams(width, height);
            imageView.setLayoutParams(imageParams);
            imageView.requestLayout();
        }
    }

}
