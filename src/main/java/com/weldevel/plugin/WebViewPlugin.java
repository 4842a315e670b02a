/*
 * A WebView with JavaScript on and a thin horizontal progress bar as a child view, which follows
 * page load progress and stays pinned to the scroll offset. init stores the screen size and
 * installs the progress callback. setWebLayoutParams places the view with margins and chooses how
 * links are handled. close shrinks the view to zero size and loads a blank page. The casts of the
 * bar's params to AbsoluteLayout.LayoutParams work because WebView, an AbsoluteLayout, converts
 * the FrameLayout params given in the constructor into its own type when the child is added.
 */
package com.weldevel.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewPlugin extends WebView
{
	@SuppressWarnings("deprecation")
	public WebViewPlugin(Context con)
	{
		super(con);
		// The horizontal style makes setProgress draw a bar filled from 0 to 100.
		progressbar = new ProgressBar(con, null, android.R.attr.progressBarStyleHorizontal);
		// The bar spans the full width and is 5 pixels tall. Once it is added, its params hold x
		// and y at 0.
		addView(progressbar, new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, 5));
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
	}
	
	/**
	 * The screen size recorded by init. close uses these two values as its right and bottom
	 * margins.
	 */
	private int width = 0;
	private int height = 0;
	
	public void init(Activity act, int width, int height){
		this.width = width;
		this.height = height;
		
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar reappears at the start of each load and hides at 100. For example, 30
				// shows the bar a third full, while 100 sets it full and then hides it.
				if (progressbar.getVisibility() == View.GONE)
					progressbar.setVisibility(View.VISIBLE);
				progressbar.setProgress(newProgress);
				if (newProgress == 100)
					progressbar.setVisibility(View.GONE);
				super.onProgressChanged(view, newProgress);
			}
		});
	}
    
	private ProgressBar progressbar;
    
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		// Moves the bar by the scroll offset so it stays at the visible top edge. After scrolling
		// down 400 px, y becomes 400.
		android.widget.AbsoluteLayout.LayoutParams lp = (android.widget.AbsoluteLayout.LayoutParams) progressbar.getLayoutParams(); 
		lp.x = l;
		lp.y = t;
		progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);  
    }  	

	@SuppressWarnings("deprecation")
	public void setWebLayoutParams(int flag, int left, int top, int right, int bottom, int wWidth, int wHeight){
		// Only flag 1 keeps link navigation inside this view; any other value puts back the
		// default client.
		if(flag == 1){			
			setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(final WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
		}else{
			setWebViewClient(null);
		}
			
		// The next line replaces the gravity of 1 passed here with left|top, so the margins count
		// from the top-left corner.
		android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(wWidth, wHeight, 1);
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		lp.setMargins(left, top, right, bottom);
		setLayoutParams(lp);
		
		android.widget.AbsoluteLayout.LayoutParams lpPro = (android.widget.AbsoluteLayout.LayoutParams) progressbar.getLayoutParams(); 
		// Keeps the bar exactly as wide as the web view.
		lpPro.width = wWidth;
		progressbar.setLayoutParams(lpPro);
	}
    
    public void close(){
		// The view stays VISIBLE at zero size, so each later call repeats these steps. Loading the
		// blank page replaces the shown content.
		if(getVisibility() == View.VISIBLE){
			android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(0, 0, 1);
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.setMargins(0, 0, width, height);
			setLayoutParams(lp);
			loadUrl("about:blank");
		}
    }
}
