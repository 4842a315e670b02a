/*
 * A horizontal row used as a payment option button: a 30dp icon on the left followed by a 15sp
 * label, both vertically centred. Its width and height come from the opensdk_pay_button_width and
 * opensdk_pay_item_height dimension resources. Callers fill it through setText, setTextColor and
 * setIcon.
 */
package com.fenmetix.libopensdk.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenmetix.libopensdk.base.JZYTextView;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.ui.ScreenUtil;

public class PayButtonLayout extends LinearLayout {

    private JZYTextView payText;
    private ImageView payIcon;

    public PayButtonLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layoutParams;
        layoutParams = new LinearLayout.LayoutParams(
                (int)AndroidUtil.getDimenValue(context,"opensdk_pay_button_width"),
                (int)AndroidUtil.getDimenValue(context,"opensdk_pay_item_height"));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        setLayoutParams(layoutParams);

        payIcon = new ImageView(context);
        LayoutParams iconLp = new LayoutParams(
                ScreenUtil.dip2px(context,30),
                ScreenUtil.dip2px(context,30));
        // The icon sits 13dp in from the row's left edge with a 4dp bottom margin, the same bottom
        // margin the label uses.
        iconLp.setMargins(ScreenUtil.dip2px(context,13),0,0,ScreenUtil.dip2px(context,4));
        payIcon.setLayoutParams(iconLp);
        payIcon.requestLayout();

        payText = new JZYTextView(context);
        payText.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        payText.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 5dp gap after the icon.
        textLp.setMargins(ScreenUtil.dip2px(context,5),0,0,ScreenUtil.dip2px(context,4));
        payText.setLayoutParams(textLp);

        // The icon is added first, so it comes before the text in the row.
        addView(payIcon);
        addView(payText);
    }
    /**
     * Takes a string resource id, not a literal.
     */
    public void setText(int text) {
        payText.setText(text);
    }
    /**
     * Expects a resolved color value, such as one from ThemeManager.getColor, not a resource id.
     */
    public void setTextColor(int color) {
        payText.setTextColor(color);
    }
    /**
     * The drawable is set as the background, so it is stretched to fill the 30dp box.
     */
    public void setIcon(int icon) {
        payIcon.setBackgroundResource(icon);
    }


}
