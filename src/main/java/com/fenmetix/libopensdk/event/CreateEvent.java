/*
 * SuperSDKEvent subclass that keeps its Context in its own field through overridden accessors; the
 * field is null until setContext runs.
 */
package com.fenmetix.libopensdk.event;

import android.content.Context;

import com.fenmetix.libsupersdk.event.SuperSDKEvent;

public class CreateEvent extends SuperSDKEvent {

    private Context mContext = null;

    @Override
    public Context getContext(){
        return mContext;
    }

    @Override
    public void setContext(Context context){
        mContext = context;
    }
}
