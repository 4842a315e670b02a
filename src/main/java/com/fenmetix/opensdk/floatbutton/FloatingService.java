/*
 * Shows a floating button over other apps from a service. onCreate builds the overlay window
 * parameters and adds the button to the WindowManager. Each onStartCommand attaches the gesture
 * detector and touch listener, which relies on onCreate having run first. Dragging moves the
 * window by the change in raw screen coordinates, and on release the button collapses to a
 * half-size edge image if it ends near the left, bottom or right edge; the next press restores it.
 * A tap that was not a drag opens PlatformActivity, and every move and collapse updates the shared
 * wmParams position.
 */
package com.fenmetix.opensdk.floatbutton;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.fenmetix.opensdk.webview.PlatformActivity;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class FloatingService extends Service {

    //springboard button
    FloatButton floatButtonView;
    LayoutInflater inflater;
    WindowManager mWindowManager;
    WindowManager.LayoutParams wmParams;
    //手势识别器，检测按钮点击事件
    GestureDetector mGestureDetector;
    /**
     * All values are raw screen pixels. mTouchStart* is the previous point of a drag and advances
     * with it. mStart* and mStop* keep the first and last points to judge whether the gesture was
     * a drag. mTouchCurrent* hold the latest point.
     */
    private int mStartX, mStartY, mStopX, mStopY, mTouchStartX, mTouchStartY, mTouchCurrentX, mTouchCurrentY;
    /**
     * Set in ACTION_UP and read when the detector confirms a tap, which happens after the finger
     * lifts, so it already reflects the finished gesture.
     */
    private boolean isMove;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initWindow();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initFloating();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the overlay only if it was created, so the button window does not outlive the
        // service.
        if (floatButtonView != null) {
            mWindowManager.removeView(floatButtonView);
        }
    }

    /**
     * 初始化窗口、悬浮球对象，并且添加到屏幕最前端
     */
    private void initWindow() {
        mWindowManager = (WindowManager) (getApplication().getSystemService(WINDOW_SERVICE));

        wmParams = getParams(wmParams);
        // With LEFT|TOP gravity, x and y are offsets from the screen's top-left corner. This
        // matches the raw touch coordinates used for dragging and the edge tests in
        // hideFloatButton.
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.x = 50;
        wmParams.y = 50;

        // 悬浮球所在布局
        inflater = LayoutInflater.from(getApplication());
        floatButtonView = new FloatButton(FloatingService.this);
        // Adding the view here makes floatButtonView non-null before initFloating attaches
        // listeners to it.
        mWindowManager.addView(floatButtonView, wmParams);
    }

    public WindowManager.LayoutParams getParams(WindowManager.LayoutParams wmParams) {//设置window type
        // Builds a fresh LayoutParams on each call; the value passed in is not read.
        wmParams = new WindowManager.LayoutParams();

        //设置悬浮窗的类型，SDK19之前和之后有区别
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19 to 24 use TYPE_TOAST, 25 uses TYPE_PHONE and 26 on, which refuse TYPE_PHONE,
            // TYPE_APPLICATION_OVERLAY.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        //设置效果为背景透明
        wmParams.format             = PixelFormat.RGBA_8888;
        // FLAG_LAYOUT_IN_SCREEN    - 没有该Flag，系统会将这个视图缩小到非全屏应用程序的大小。
        // FLAG_NOT_TOUCH_MODAL     - 点击浮窗之外的地方会传递至下一个可接收焦点的窗口
        // FLAG_WATCH_OUTSIDE_TOUCH - 接收点击事件
        wmParams.flags              = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        // WRAP_CONTENT lets the window follow the button's size, so when setBackground halves the
        // image the overlay shrinks with it after updateViewLayout.
        wmParams.width              = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height             = WindowManager.LayoutParams.WRAP_CONTENT;
        return wmParams;
    }

    /**
     * 给悬浮球添加监听，让悬浮球可以随手指拖动
     */
    private void initFloating() {

        // Runs on every start command, so each call replaces the detector and the touch listener
        // rather than adding another.
        mGestureDetector        = new GestureDetector(this, new MyOnGestureListener());
        //设置监听，随手指拖动
        floatButtonView.setOnTouchListener(new FloatingListener());
    }

    /**
     * 点击悬浮球回调
     */
    private void enterPlatform() {
        Intent intent           = new Intent(FloatingService.this, PlatformActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a Service
        // context, which has no task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            //判断非拖动操作，点击事件
            if (!isMove) {
                getLocation(floatButtonView);
                LogUtil.d("点击浮标");
                enterPlatform();
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Returns {screen x, screen y, measured width, measured height}. Measuring with UNSPECIFIED
     * specs gives the size the view wants for its content, such as the current image size.
     */
    public int[] getLocation(View v) {
        int[] loc           =new int[4];
        int[] location      =new int[2];
        v.getLocationOnScreen(location);
        loc[0]=location[0];
        loc[1]=location[1];
        int widthSpec       = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        int heightSpec      = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        v.measure(widthSpec,heightSpec);
        loc[2] =v.getMeasuredWidth();
        loc[3] =v.getMeasuredHeight();
        return loc;
    }

    /**
     * 采用触摸监听的方式去收拢free button
     */
    private void hideFloatButton(View v) {
        // Only the position entries are used. The edge tests below run in order, so a button near
        // both the left edge and the bottom collapses to the left.
        int[] loc           = getLocation(v);
        int x               = loc[0];
        int y               = loc[1];

        DisplayMetrics outMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
        int screenHeight    = outMetrics.heightPixels;
        int screenWidth     = outMetrics.widthPixels;

        int width           = (int)AndroidUtil.getDimenValue(this, "floatbutton_width");
        int height          = (int)AndroidUtil.getDimenValue(this, "floatbutton_height");

        int res             = AndroidUtil.getDrawableIdentifier(this, "opensdk_floatbutton_view");

        // Example with a 120-pixel button on a 1080x1920 screen: an x of 20 or less collapses left
        // to a 60-wide image at x 0. Otherwise a y of 1780 or more (1920 - y <= 140) gives a
        // 60-high image at wmParams.y = 1860. Otherwise an x of 940 or more collapses right at
        // wmParams.x = 1020.
        if (x <= 20) {
            res             = AndroidUtil.getDrawableIdentifier(this, "opensdk_floatbutton_left");
            width           = width/2;
            wmParams.x      = 0;
        } else if (screenHeight - y <= height + 20) {
            res             = AndroidUtil.getDrawableIdentifier(this, "opensdk_floatbutton_bottom");
            height          = height/2;
            wmParams.y      = screenHeight - height;
        } else if (screenWidth - x <= width + 20) {
            res             = AndroidUtil.getDrawableIdentifier(this, "opensdk_floatbutton_right");
            width           = width/2;
            // The window is placed at screenWidth minus the halved width, so the half-width image
            // sits flush against the right edge.
            wmParams.x      = screenWidth - width;
        }

        // When no edge matches, this reapplies the default image at full size and leaves the
        // window position unchanged.
        floatButtonView.setBackground(res, width, height);
        mWindowManager.updateViewLayout(floatButtonView, wmParams);
    }

    /**
     * Resets the image to the default drawable at full size but leaves wmParams alone, so a
     * collapsed button grows back where it sits.
     */
    private void restoreFloatButton() {
        int width           = (int)AndroidUtil.getDimenValue(this, "floatbutton_width");
        int height          = (int)AndroidUtil.getDimenValue(this, "floatbutton_height");

        int res             = AndroidUtil.getDrawableIdentifier(this, "opensdk_floatbutton_view");
        floatButtonView.setBackground(res, width, height);
    }

    /**
     * 手势触摸监听类，可以拖动悬浮球位置
     */
    private class FloatingListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int action              = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    //按下时的x,y坐标
                    isMove          = false;
                    // Raw coordinates are screen-based: they drive the drag and, from down to up,
                    // decide whether the gesture counted as a move.
                    mTouchStartX    = (int) event.getRawX();
                    mTouchStartY    = (int) event.getRawY();
                    // where the finger went down on the screen
                    mStartX         = (int) event.getRawX();
                    mStartY         = (int) event.getRawY();
                    // Undoes any edge collapse from the previous release as soon as the finger
                    // goes down, so a drag starts from the full-size button.
                    restoreFloatButton();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Each move shifts the window by the change since the last event, then makes
                    // the current point the new reference. For example, moving from (100,200) to
                    // (130,190) adds 30 to x and -10 to y.
                    mTouchCurrentX  = (int) event.getRawX();
                    mTouchCurrentY  = (int) event.getRawY();
                    //正在移动的x,y坐标
                    wmParams.x      += mTouchCurrentX - mTouchStartX;//细节移动时x的变化量
                    wmParams.y      += mTouchCurrentY - mTouchStartY;//细节移动时y的变化量

                    mWindowManager.updateViewLayout(floatButtonView, wmParams);
                    mTouchStartX    = mTouchCurrentX;
                    mTouchStartY    = mTouchCurrentY;
                    break;
                case MotionEvent.ACTION_UP:
                    mStopX          = (int) event.getRawX();
                    mStopY          = (int) event.getRawY();
                    // A finger that went further than the touch slop on screen marks the gesture
                    // as a drag, which suppresses the tap action.
                    int slop        = ViewConfiguration.get(FloatingService.this).getScaledTouchSlop();
                    // Example: a press at (100,200) and release at (105,203) with a slop of 8
                    // gives distances of 5 and 3. isMove stays false, and a confirmed tap opens
                    // the platform page.
                    if (Math.abs(mStartX - mStopX) > slop || Math.abs(mStartY - mStopY) > slop) {
                        isMove      = true;
                    }
                    // Runs on every release, tap or drag, so the button collapses whenever it ends
                    // near an edge.
                    hideFloatButton(floatButtonView);
                    break;
            }
            // Every event, including those handled above, goes to the detector so it can recognise
            // a single tap. Its result becomes this listener's return value.
            return mGestureDetector.onTouchEvent(event);
        }
    }
}
