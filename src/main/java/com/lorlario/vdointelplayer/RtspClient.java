/*
 * Java side of a native RTSP client: the rtsp library is loaded once per class, the constructor
 * hands a NativeCallback to native initialize, and play, stop and dispose run in native code.
 */
package com.lorlario.vdointelplayer;

import android.util.Log;

public class RtspClient
{
	static
	{
		System.loadLibrary("rtsp");
	}

	// Tag for logging
	private static final String TAG = RtspClient.class.getSimpleName();

	public RtspClient(NativeCallback callback)
	{
		// A -1 result is only logged, so the object is still constructed after a failed
		// initialize.
		int ret = initialize(callback);
		if (ret == -1)
		{
			Log.d(TAG, "RtspClient initialize failed");
		}
		else
		{
			Log.d(TAG, "RtspClient initialize successfully");
		}
	}

	public native int play(String uri);
	public native void stop();
	public native void dispose();
	private native int initialize(NativeCallback callback);

}
