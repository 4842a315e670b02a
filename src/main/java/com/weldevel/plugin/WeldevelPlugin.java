/*
 * Takes string arguments and acts on UnityPlayer.currentActivity to open and close an embedded web
 * view, restart the app and report memory figures. OpenWebview parses its request into the public
 * fields. It then posts to the main looper, which creates one WebViewPlugin on first use, adds it
 * to the activity's content, lays it out and loads the URL. CloseWebview posts close to the same
 * looper. This class reads and writes webView only inside those posted runnables. GetMemoryInfo
 * returns a key:value string in KB, and GetMemoryByteInfoByType returns one named figure in bytes.
 */
package com.weldevel.plugin;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class WeldevelPlugin {
	/**
	 * Null until the first OpenWebview runnable creates it. The same view is reused by every later
	 * open and close.
	 */
	public WebViewPlugin webView = null;
	
	/**
	 * These fields are read when the posted runnable runs, not when OpenWebview is called. A
	 * second call made before the first runnable runs changes what the first one uses.
	 */
	public String url = "about:blank";
	
	public int top = 0;
	public int left = 0;
	public int bottom = 0;
	public int right = 0;
	public int flag = 0;
	
	/**
	 * args has the form url;top;left;bottom;right;flag. For example, "page.html;10;20;30;40;1"
	 * gives top 10, left 20, bottom 30, right 40 and flag 1. Fewer than six parts throws
	 * ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException, both on
	 * the calling thread before anything is posted. A semicolon inside the URL would split it.
	 */
	public void OpenWebview(final String args) {
		Log.d("WeldevelPlugin", "OpenWebview :" + args);
				
		final String[] parts = args.split(";");
		url = parts[0];
		top = Integer.parseInt(parts[1]);
		left = Integer.parseInt(parts[2]);
		bottom = Integer.parseInt(parts[3]);
		right = Integer.parseInt(parts[4]);
		flag = Integer.parseInt(parts[5]);
		
		// WebView must be created and changed on the UI thread, so all view work is posted to the
		// main looper.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			public void run() {
				DisplayMetrics dm = new DisplayMetrics();
				UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
				Log.d("WeldevelPlugin", "displayMetrics :_W_" + dm.widthPixels + "_H_" + dm.heightPixels);
				
				// The view is added once at 0×0 size. init records the screen size, which close
				// later uses.
				if (webView == null) {
					webView = new WebViewPlugin(UnityPlayer.currentActivity);
					UnityPlayer.currentActivity.getWindow().addContentView(webView, new android.widget.FrameLayout.LayoutParams(0, 0, 1));
					webView.init(UnityPlayer.currentActivity, dm.widthPixels, dm.heightPixels);
				}
				// The size is the screen minus the margins. On a 1080×1920 screen with left 20,
				// right 40, top 10 and bottom 30, the view is 1020×1880.
				webView.setWebLayoutParams(flag, left, top, right, bottom, dm.widthPixels - left - right, dm.heightPixels - top - bottom);
				webView.loadUrl(url);
				webView.setVisibility(View.VISIBLE);
			}
		});		
	}	
		
	/**
	 * arg is ignored. Nothing happens if no view has been created yet.
	 */
	public void CloseWebview(final String arg) {
		Log.d("WeldevelPlugin", "CloseWebview");		
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			public void run() {
				if(webView != null)
					webView.close();
			}
		});		
	}	
	
	@SuppressLint("NewApi")
	public void Restart(String arg) {
		Log.d("WeldevelPlugin", "Restart");
		// Starts this package's launch activity with CLEAR_TOP, then System.exit(0) ends the
		// current process right after the startActivity call.
		Intent i = UnityPlayer.currentActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(UnityPlayer.currentActivity.getBaseContext().getPackageName() );
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
		UnityPlayer.currentActivity.startActivity(i);
		System.exit(0);	
	}
	
	@SuppressLint("NewApi")
	public String GetMemoryInfo(String arg) {
		Log.d("WeldevelPlugin", "GetMemoryInfo");
		String memoryInfostr = "";
		
		int totalPrivateDirty = 0;
		int totalPss = 0;
		int totalSharedDirty = 0;
		int dalvikPrivateDirty = 0;
		int dalvikPss = 0;
		int dalvikSharedDirty = 0;
		int nativePrivateDirty = 0;
		int nativePss = 0;
		int nativeSharedDirty = 0;
		int otherPrivateDirty = 0;
		int otherPss = 0;
		int otherSharedDirty = 0;
		
		ActivityManager mActivityManager = (ActivityManager)UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcessesList = mActivityManager.getRunningAppProcesses();
		for(ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessesList){
			int pid = runningAppProcessInfo.pid;
			// A single pid is passed, so the returned array holds one entry for that process.
			Debug.MemoryInfo[] memoryInfo = mActivityManager.getProcessMemoryInfo(new int[]{pid});
			for(Debug.MemoryInfo pidMemoryInfo: memoryInfo) {
				totalPrivateDirty += pidMemoryInfo.getTotalPrivateDirty();
				Log.i("MemoryInfo", "pid=" + pid + ",totalPrivateDirty=" + totalPrivateDirty + "K");
				
				totalPss += pidMemoryInfo.getTotalPss();
				Log.i("MemoryInfo", "pid=" + pid + ",totalPss=" + totalPss + "K");
				
				totalSharedDirty += pidMemoryInfo.getTotalSharedDirty();
				Log.i("MemoryInfo", "pid=" + pid + ",totalSharedDirty=" + totalSharedDirty + "K");
				
				dalvikPrivateDirty += pidMemoryInfo.dalvikPrivateDirty;
				Log.i("MemoryInfo", "pid=" + pid + ",dalvikPrivateDirty=" + dalvikPrivateDirty + "K"); 
				
				dalvikPss += pidMemoryInfo.dalvikPss;
				Log.i("MemoryInfo", "pid=" + pid + ",dalvikPss=" + dalvikPss + "K"); 
				
				dalvikSharedDirty += pidMemoryInfo.dalvikSharedDirty;
				Log.i("MemoryInfo", "pid=" + pid + ",dalvikSharedDirty=" + dalvikSharedDirty + "K"); 
				
				nativePrivateDirty += pidMemoryInfo.nativePrivateDirty;
				Log.i("MemoryInfo", "pid=" + pid + ",nativePrivateDirty=" + nativePrivateDirty + "K"); 
				
				nativePss += pidMemoryInfo.nativePss;
				Log.i("MemoryInfo", "pid=" + pid + ",nativePss=" + nativePss + "K"); 
				
				nativeSharedDirty += pidMemoryInfo.nativeSharedDirty;
				Log.i("MemoryInfo", "pid=" + pid + ",nativeSharedDirty=" + nativeSharedDirty + "K"); 
				
				otherPrivateDirty += pidMemoryInfo.otherPrivateDirty;
				Log.i("MemoryInfo", "pid=" + pid + ",otherPrivateDirty=" + otherPrivateDirty + "K"); 
				
				otherPss += pidMemoryInfo.otherPss;
				Log.i("MemoryInfo", "pid=" + pid + ",otherPss=" + otherPss + "K"); 
				
				otherSharedDirty += pidMemoryInfo.otherSharedDirty;
				Log.i("MemoryInfo", "pid=" + pid + ",otherSharedDirty=" + otherSharedDirty + "K"); 
			}		
		}
		
		// Entries come in a fixed order: dalvik, native and other, then totals, then heap and
		// system figures. Each entry is "key:value;", including the last, as in
		// "dalvikPss:1200;nativePss:800;…".
		memoryInfostr += "dalvikPrivateDirty:" + dalvikPrivateDirty + ";";
		memoryInfostr += "dalvikPss:" + dalvikPss + ";";
		memoryInfostr += "dalvikSharedDirty:" + dalvikSharedDirty + ";";
		memoryInfostr += "nativePrivateDirty:" + nativePrivateDirty + ";";
		memoryInfostr += "nativePss:" + nativePss + ";";
		memoryInfostr += "nativeSharedDirty:" + nativeSharedDirty + ";";
		memoryInfostr += "otherPrivateDirty:" + otherPrivateDirty + ";";
		memoryInfostr += "otherPss:" + otherPss + ";";
		memoryInfostr += "otherSharedDirty:" + otherSharedDirty + ";";
		memoryInfostr += "totalPrivateDirty:" + totalPrivateDirty + ";";
		memoryInfostr += "totalPss:" + totalPss + ";";
		memoryInfostr += "totalSharedDirty:" + totalSharedDirty + ";";

		// The native heap sizes come in bytes. Integer division by 1024 truncates, so 1500 bytes
		// reports as 1.
		long nativeHeapSize = android.os.Debug.getNativeHeapSize() / 1024;
		Log.i("MemoryInfo", "nativeHeapSize=" + nativeHeapSize + "K");
		memoryInfostr += "nativeHeapSize:" + nativeHeapSize + ";";
		
		long nativeHeapAllocatedSize = android.os.Debug.getNativeHeapAllocatedSize() / 1024;
		Log.i("MemoryInfo", "nativeHeapAllocatedSize=" + nativeHeapAllocatedSize + "K");
		memoryInfostr += "nativeHeapAllocatedSize:" + nativeHeapAllocatedSize + ";";
		
		long nativeHeapFreeSize = android.os.Debug.getNativeHeapFreeSize() / 1024;
		Log.i("MemoryInfo", "nativeHeapFreeSize=" + nativeHeapFreeSize + "K");
		memoryInfostr += "nativeHeapFreeSize:" + nativeHeapFreeSize + ";";

		// getMemoryClass is in MB, so times 1024 gives KB. A class of 256 gives 262144.
		long memoryHeapSize = mActivityManager.getMemoryClass() * 1024;
		Log.i("MemoryInfo", "memoryHeapSize=" + memoryHeapSize + "K");
		memoryInfostr += "memoryHeapSize:" + memoryHeapSize + ";";
		
		long largeMemoryHeapSize = mActivityManager.getLargeMemoryClass() * 1024;
		Log.i("MemoryInfo", "largeMemoryHeapSize=" + largeMemoryHeapSize + "K");
		memoryInfostr += "largeMemoryHeapSize:" + largeMemoryHeapSize + ";";

		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		// getMemoryInfo fills availMem and threshold in bytes, which are then divided down to KB.
		mActivityManager.getMemoryInfo(outInfo);
		
		long freeMemory = outInfo.availMem / 1024;
		Log.i("MemoryInfo", "freeMemory=" + freeMemory + "K");
		memoryInfostr += "freeMemory:" + freeMemory + ";";
		
		long thresholdMemory = outInfo.threshold / 1024;
		Log.i("MemoryInfo", "thresholdMemory=" + thresholdMemory + "K");
		memoryInfostr += "thresholdMemory:" + thresholdMemory + ";";

		return memoryInfostr;
	}
	
	@SuppressLint("NewApi")
	public long GetMemoryByteInfoByType(String arg) {
		long memoryByte = 0;
		
		long totalPrivateDirty = 0;
		long totalPss = 0;
		long totalSharedDirty = 0;
		long dalvikPrivateDirty = 0;
		long dalvikPss = 0;
		long dalvikSharedDirty = 0;
		long nativePrivateDirty = 0;
		long nativePss = 0;
		long nativeSharedDirty = 0;
		long otherPrivateDirty = 0;
		long otherPss = 0;
		long otherSharedDirty = 0;
		
		ActivityManager mActivityManager = (ActivityManager)UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		mActivityManager.getMemoryInfo(outInfo);
		
		if(arg.equalsIgnoreCase("totalMemory")){
			// /proc/meminfo reports KB, so 3900000 becomes 3993600000 bytes. If the read fails,
			// the result is 0.
			memoryByte = this.GetTotalMemoryforKB("") * 1024;
		}else if(arg.equalsIgnoreCase("freeMemory")){
			memoryByte = outInfo.availMem;
		}else if(arg.equalsIgnoreCase("thresholdMemory")){
			memoryByte = outInfo.threshold;
		}else if(arg.equalsIgnoreCase("nativeHeapSize")){
			memoryByte = android.os.Debug.getNativeHeapSize();
		}else if(arg.equalsIgnoreCase("nativeHeapAllocatedSize")){
			memoryByte = android.os.Debug.getNativeHeapAllocatedSize();
		}else if(arg.equalsIgnoreCase("nativeHeapFreeSize")){
			memoryByte = android.os.Debug.getNativeHeapFreeSize();
		}else if(arg.equalsIgnoreCase("memoryHeapSize")){
			// The product is computed in int before it widens to long. It stays exact only while
			// the class is below 2048 MB; 512 gives 536870912.
			memoryByte = mActivityManager.getMemoryClass() * 1024 * 1024;
		}else if(arg.equalsIgnoreCase("largeMemoryHeapSize")){
			memoryByte = mActivityManager.getLargeMemoryClass() * 1024 * 1024;
		}else{
			List<ActivityManager.RunningAppProcessInfo> runningAppProcessesList = mActivityManager.getRunningAppProcesses();
			for(ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessesList){
				int pid = runningAppProcessInfo.pid;
				Debug.MemoryInfo[] memoryInfo = mActivityManager.getProcessMemoryInfo(new int[]{pid});
				for(Debug.MemoryInfo pidMemoryInfo: memoryInfo) {
					// Only the accumulator that matches arg grows. Every other accumulator stays
					// 0.
					if(arg.equalsIgnoreCase("totalPrivateDirty")){
						// Per-process values are KB; sums and products are long, so totals above
						// 2 GB keep their value.
						totalPrivateDirty += pidMemoryInfo.getTotalPrivateDirty() * 1024L;
					}else if(arg.equalsIgnoreCase("totalPss")){
						totalPss += pidMemoryInfo.getTotalPss() * 1024L;
					}else if(arg.equalsIgnoreCase("totalSharedDirty")){
						totalSharedDirty += pidMemoryInfo.getTotalSharedDirty() * 1024L;
					}else if(arg.equalsIgnoreCase("dalvikPrivateDirty")){
						dalvikPrivateDirty += pidMemoryInfo.dalvikPrivateDirty * 1024L;
					}else if(arg.equalsIgnoreCase("dalvikPss")){
						dalvikPss += pidMemoryInfo.dalvikPss * 1024L;
					}else if(arg.equalsIgnoreCase("dalvikSharedDirty")){
						dalvikSharedDirty += pidMemoryInfo.dalvikSharedDirty * 1024L;
					}else if(arg.equalsIgnoreCase("nativePrivateDirty")){
						nativePrivateDirty += pidMemoryInfo.nativePrivateDirty * 1024L;
					}else if(arg.equalsIgnoreCase("nativePss")){
						nativePss += pidMemoryInfo.nativePss * 1024L;
					}else if(arg.equalsIgnoreCase("nativeSharedDirty")){
						nativeSharedDirty += pidMemoryInfo.nativeSharedDirty * 1024L;
					}else if(arg.equalsIgnoreCase("otherPrivateDirty")){
						otherPrivateDirty += pidMemoryInfo.otherPrivateDirty * 1024L;
					}else if(arg.equalsIgnoreCase("otherPss")){
						otherPss += pidMemoryInfo.otherPss * 1024L;
					}else if(arg.equalsIgnoreCase("otherSharedDirty")){
						otherSharedDirty += pidMemoryInfo.otherSharedDirty * 1024L;
					}else{
						Log.e("MemoryInfo", "Type Error : " + arg); 
					}
				}		
			}
			// Picks the one accumulator that matches arg, which holds the byte total summed over
			// all processes.
			if(arg.equalsIgnoreCase("totalPrivateDirty")){
				memoryByte = totalPrivateDirty;
			}else if(arg.equalsIgnoreCase("totalPss")){
				memoryByte = totalPss;
			}else if(arg.equalsIgnoreCase("totalSharedDirty")){
				memoryByte = totalSharedDirty;
			}else if(arg.equalsIgnoreCase("dalvikPrivateDirty")){
				memoryByte = dalvikPrivateDirty;
			}else if(arg.equalsIgnoreCase("dalvikPss")){
				memoryByte = dalvikPss;
			}else if(arg.equalsIgnoreCase("dalvikSharedDirty")){
				memoryByte = dalvikSharedDirty;
			}else if(arg.equalsIgnoreCase("nativePrivateDirty")){
				memoryByte = nativePrivateDirty;
			}else if(arg.equalsIgnoreCase("nativePss")){
				memoryByte = nativePss;
			}else if(arg.equalsIgnoreCase("nativeSharedDirty")){
				memoryByte = nativeSharedDirty;
			}else if(arg.equalsIgnoreCase("otherPrivateDirty")){
				memoryByte = otherPrivateDirty;
			}else if(arg.equalsIgnoreCase("otherPss")){
				memoryByte = otherPss;
			}else if(arg.equalsIgnoreCase("otherSharedDirty")){
				memoryByte = otherSharedDirty;
			}else{
				Log.e("MemoryInfo", "Type Error : " + arg); 
			}
		}
		
		Log.i("MemoryInfo", arg + ":" + memoryByte + "B");
		return memoryByte;
	}
	
	/**
	 * arg is ignored. The method reads only the first line of /proc/meminfo, such as "MemTotal:
	 * 3900000 kB", which splits on whitespace into "MemTotal:", "3900000" and "kB". If the file is
	 * empty, readLine returns null and split throws NullPointerException. An IOException is logged
	 * and 0 is returned.
	 */
	public long GetTotalMemoryforKB(String arg) {    
		String  firstLine;
		String[]  fields;
		
		long  totalMemory = 0;

		try{    
			BufferedReader  reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
			firstLine = reader.readLine();
			
			fields = firstLine.split("\\s+");    

			for (String num : fields) {    
				// Logs each field under the first line as its tag.
				Log.i(firstLine, num + "/t");    
			}

			// Integer.parseInt throws NumberFormatException, not caught here, if that field is not
			// a number.
			totalMemory = Integer.parseInt(fields[1]);
			reader.close();

			Log.i("MemoryInfo", "totalMemory = " + totalMemory + "K");
		} catch (IOException e) { 
			Log.e("MemoryInfo", "get totalMemory error:" + e.toString()); 
		}  

		return totalMemory;
	}
}
