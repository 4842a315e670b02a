/*
 * Builds a vertical login button: a square icon stacked above a small caption, centred inside a
 * box whose size comes from dimension resources. Callers set the caption text, its colour and the
 * icon after construction.
 */
package com.fenmetix.opensdk.ui.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenmetix.libopensdk.base.JZYTextView;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.ui.ScreenUtil;

public class LoginButtonWidget extends LinearLayout {

	private ImageView loginIcon;
	private JZYTextView loginText;

	public LoginButtonWidget(Context ctx) {
		super(ctx);
		setOrientation(VERTICAL);
		this.setGravity(Gravity.CENTER);

		// Both sizes are looked up by resource name at runtime and truncated to whole pixels.
		int width = (int) AndroidUtil.getDimenValue(ctx,
				"opensdk_login_button_width");
		int height = (int) AndroidUtil.getDimenValue(ctx,
				"opensdk_login_button_height");
		LinearLayout.LayoutParams btnLParams = new LayoutParams(width, height);
		btnLParams.gravity = Gravity.CENTER_VERTICAL;
		this.setLayoutParams(btnLParams);

		loginIcon = new ImageView(ctx);
		// The icon is fixed at 50 dp square whatever the drawable's own size; the 4 dp bottom
		// margin separates it from the caption.
		LinearLayout.LayoutParams iconLParams = new LayoutParams(
				ScreenUtil.dip2px(ctx, 50), ScreenUtil.dip2px(ctx, 50));
	
		final int iconBottomMargin = ScreenUtil.dip2px(ctx, 4);
		iconLParams.setMargins(0, 0, 0, iconBottomMargin);
		loginIcon.setLayoutParams(iconLParams);

		loginText = new JZYTextView(ctx);
		loginText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		loginText.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams textLParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loginText.setLayoutParams(textLParams);

		addView(loginIcon);
		addView(loginText);

		loginIcon.requestLayout();
	}
	
	public void setText(int res){
		loginText.setText(res);
	}
	
	public void setTextColor(int color){
		loginText.setTextColor(color);
	}
	
	public void setIcon(int resId){
		// The drawable is set as the background, so it is stretched to the 50 dp box.
		loginIcon.setBackgroundResource(resId);
	}
}
