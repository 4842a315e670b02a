/*
 * A button that draws text in a font from the app's assets and grows to 1.02 scale while pressed,
 * returning to 1 on release or cancel. The typeface is loaded once and cached in a static field
 * shared by every instance. Touch events still go on to Button, so clicks keep working.
 */
package com.fenmetix.libopensdk.base;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

public class JZYButton extends Button {
	/**
	 * The first instance loads this typeface, and each later one reuses it, even with a different
	 * Context.
	 */
	private static Typeface mTypeface;

	public JZYButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public JZYButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public JZYButton(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		if (mTypeface == null) {
			// Typeface.createFromAsset throws if the font asset is missing, which makes
			// constructing the view fail.
			mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/minijianzhunyuan.ttf");
		}
		setTypeface(mTypeface);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A cancelled press shrinks back as a released one does.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// The scale goes from 1 to 1.02, a 2 percent enlargement around the view's current
				// pivot.
				changeSize(1f, 1.02f);
				break;
			}

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				changeSize(1.02f, 1f);
				break;
			}
		}

		// Returning super's result keeps normal click and press handling.
		return super.onTouchEvent(event);
	}

	// 添加放大缩小动画
	private void resizeAnimation(float from, float to) {
		float fromXScale = from;
		float fromYScale = from;
		float toXScale = to;
		float toYScale = to;
		float pivotX = .5f;
		float pivotY = .5f;
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(fromXScale, toXScale,
			fromYScale, toYScale, ScaleAnimation.RELATIVE_TO_SELF, pivotX,
			ScaleAnimation.RELATIVE_TO_SELF, pivotY);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setDuration(1);
		animationSet.addAnimation(scaleAnimation);
		animationSet.setDuration(1);
		animationSet.setFillAfter(true);
		startAnimation(animationSet);
	}

	// 缩放的动画
	private void changeSize(float from, float to) {
		AnimatorSet animatorSet = new AnimatorSet();//组合动画
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", from, to);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", from, to);
		scaleX.setDuration(0);//设置动画时间
		scaleY.setDuration(0);//设置动画时间
		animatorSet.setDuration(0);
		//两个动画是同时进行
		animatorSet.play(scaleX).with(scaleY);

		animatorSet.start();
	}

	// 改变颜色
	private void changeColor(int color) {
		setBackgroundColor(color);
	}

	/**
	 * The pivot is in pixels relative to the view and stays in effect for later press scaling.
	 * Passing null Floats throws on unboxing.
	 */
	public void zoom(Float scaleX, Float scaleY, PointF pointF) {
		setPivotX(pointF.x);
		setPivotY(pointF.y);
		setScaleX(scaleX);
		setScaleY(scaleY);
	}
}
