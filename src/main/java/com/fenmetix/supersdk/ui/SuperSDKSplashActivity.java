/*
 * Plays a full-screen slideshow of numbered png assets, then finishes with no exit transition.
 * onCreate reads an optional duration from app meta-data and builds a FrameLayout. It loads each
 * image into a hidden ImageView and creates a matching timer animation, pushing both onto two
 * parallel stacks. Playback starts by popping the top image with its own animation. When an
 * animation ends, its listener hides that image and pops the next pair; once the image stack is
 * empty it hides the layout and finishes.
 */
package com.fenmetix.supersdk.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenmetix.libsupersdk.util.TypeCheckUtil;
import com.fenmetix.supersdk.util.AndroidUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Stack;

/**
 * Shows every png under assets "supersdk_splash" as a full-screen slide, one after another, each
 * for duration ms, then finishes itself.
 */
public class SuperSDKSplashActivity extends Activity {

    /**
     * Milliseconds each slide stays up. autoSlide reads it when each timer is built, so it must be
     * set before images load, as onCreate does.
     */
    private int duration = 2000;

    private static final String SPLASH_DURATION = "SSDK_SPLASH_DURATION";
    private int splashCount = 0;
    /**
     * Parallel to alphaAnimations: both are pushed in the same loop iteration and popped together,
     * so their tops belong to the same slide. The top is the lowest-numbered image.
     */
    private Stack<ImageView> imageViews = new Stack<ImageView>();
    private Stack<AlphaAnimation> alphaAnimations = new Stack<AlphaAnimation>();
    private FrameLayout frameLayout;

    /**
     * requestWindowFeature must run before any content is set, so the window is configured first.
     * The duration is read before getImagesFromAssets because each timer copies it when created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        //获取自定义的 duration
        String time = AndroidUtil.getAppMetaData(this, SPLASH_DURATION);
        // Only a value that passes TypeCheckUtil.checkIsInt replaces the 2000 ms default. An
        // absent key comes back as "" and keeps it; an integer meta-data value 3000 arrives as
        // "3000".
        if (!TextUtils.isEmpty(time) && TypeCheckUtil.checkIsInt(time)) {
            duration = Integer.valueOf(time);
        }
        //布局
        frameLayout = createFrameLayout();
        // The layout must exist first, because loading adds each ImageView to it.
        getImagesFromAssets("supersdk_splash");
        //展示
        setContentView(frameLayout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Starts playback with the lowest-numbered slide; with no images loaded, nothing is
        // attached.
        if (!imageViews.isEmpty() && !alphaAnimations.isEmpty()) {
            imageViews.pop().setAnimation(alphaAnimations.pop());
        }
    }

    private FrameLayout createFrameLayout() {
        FrameLayout fl = new FrameLayout(this);
        ViewGroup.LayoutParams flParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fl.setLayoutParams(flParam);
        return fl;
    }

    /**
     * Numbers are tried only from the count of listed entries down to 1. With entries _1, _2 and
     * _5 the count is 3, so _3 is skipped as absent and _5 is never read. An IOException ends the
     * loop, and slides already added stay in both stacks.
     */
    private void getImagesFromAssets(String dir) {
        try {
            String[] names = getAssets().list(dir);
            if (names.length > 0) {
                // With 3 entries the files read are supersdk_splash_3.png, then _2, then _1; a
                // number with no such file among the listed names is skipped.
                splashCount = names.length;
                //按编号倒序入栈，出栈时从第一张开始显示
                for (int i = names.length; i > 0; i--) {
                    String name = dir + "/supersdk_splash_" + i + ".png";
                    // The substring drops "dir/" so the bare file name can be compared with the
                    // names list returns.
                    if (!Arrays.asList(names).contains(name.substring(dir.length() + 1))) {
                        continue;
                    }
                    InputStream is = getAssets().open(name);
                    Log.d("supersdk", name);
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    //创建ImageView
                    ImageView imageView = createImageView(bitmap);
                    //添加到布局
                    frameLayout.addView(imageView);
                    //放入集合
                    imageViews.add(imageView);
                    is.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The timer is pushed here, just before the caller pushes the view, which keeps the two stacks
     * paired. FIT_XY stretches the bitmap to fill the screen, and the view stays GONE until its
     * timer starts.
     */
    private ImageView createImageView(Bitmap bitmap) {
        ImageView iv = new ImageView(this);
        ViewGroup.LayoutParams ivParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(ivParam);
        iv.setImageBitmap(bitmap);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        autoSlide(iv);
        iv.setVisibility(View.GONE);
        return iv;
    }

    private void autoSlide(final ImageView image) {
        // Alpha stays at 1 from start to end, so the animation changes nothing on screen. It acts
        // only as a duration-long timer whose listener drives the slides.
        final AlphaAnimation animation = new AlphaAnimation(1, 1);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                image.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                image.setVisibility(View.GONE);
                // An empty image stack here means the slide that just ended was the last one.
                if (imageViews.isEmpty()) {
                    frameLayout.setVisibility(View.GONE);
                    finish();
                    //不使用默认的退出切换动画
                    overridePendingTransition(0, 0);
                }
                // Otherwise the next-numbered slide and its own timer come off the stacks
                // together.
                if (!imageViews.isEmpty() && !alphaAnimations.isEmpty()) {
                    imageViews.pop().setAnimation(alphaAnimations.pop());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //do nothing
            }
        });
        alphaAnimations.add(animation);
    }

}
