/*
 * Callback interface that native code calls with a frame's bytes, width, height and number.
 */
package com.lorlario.vdointelplayer;

public interface NativeCallback
{
	public void onFrame(byte[] bytes, int width, int height,int framenumbers);
}
