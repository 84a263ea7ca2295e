/*
 * Implements VideoStartListener by passing each videoStart call unchanged to
 * LauncherWebActivity.startVideo, which opens the URL in the web activity.
 */
package com.dalrolin.xallauncher.discovery;

import android.content.Context;

import app.launcher.VideoStartListener;

public  class DiscoveryActionImpl implements VideoStartListener{
    @Override
    public void videoStart(Context context, String loadUrl, String fromSource){
        LauncherWebActivity.startVideo(context,loadUrl,fromSource);
    }
}
