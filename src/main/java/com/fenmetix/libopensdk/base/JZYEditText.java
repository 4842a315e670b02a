/*
 * Text field that sets one typeface, loaded from the app's assets, whichever of the three
 * constructors the layout inflater or code calls.
 */
package com.fenmetix.libopensdk.base;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field in the SDK's bundled font, as JZYButton.
 */
public class JZYEditText extends EditText {
	private static Typeface mTypeface;

	public JZYEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public JZYEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public JZYEditText(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The typeface sits in a static field, so the asset is read only when the first instance in
	 * the process is built and shared by every later one.
	 */
	private void init(Context context) {
		if (mTypeface == null) {
			mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/minijianzhunyuan.ttf");
		}
		setTypeface(mTypeface);
	}
}
