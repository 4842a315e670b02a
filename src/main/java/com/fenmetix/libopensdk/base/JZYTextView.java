/*
 * Text view that sets one typeface, loaded from the app's assets, whichever of the three
 * constructors the layout inflater or code calls.
 */
package com.fenmetix.libopensdk.base;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view in the SDK's bundled font, as JZYButton.
 */
public class JZYTextView extends TextView {
	private static Typeface mTypeface;

	public JZYTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public JZYTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public JZYTextView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The typeface sits in a static field of this class, so the asset is read once here and once
	 * again in JZYEditText, which keeps its own.
	 */
	private void init(Context context) {
		if (mTypeface == null) {
			mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/minijianzhunyuan.ttf");
		}
		setTypeface(mTypeface);
	}
}
