/*
 * Probes device capabilities by trying them: it reads the external storage state, opens the camera
 * and starts a microphone recording. The camera and microphone probes release what they opened and
 * treat any exception as the capability being unavailable. The one shared instance comes from a
 * lazily initialized holder.
 */
package com.velvivan.xiaogouzaijia.tools;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

public class PermissionManage {
	private PermissionManage(){}
	private static class PermissionManageHolder{
		public static final PermissionManage instance=new PermissionManage();
	}
	public static PermissionManage getInstance(){
		return PermissionManageHolder.instance;
	}
	/**
	 * Only warns, with a log line and a short Toast, when storage is not mounted. It returns
	 * nothing, so callers cannot branch on the result.
	 */
	public void checkSDCard(Context context) {

		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			Log.v("TestFile",
					"SD card is not avaiable/writeable right now.");
			Toast.makeText(context, "没检测到SD卡，请检查您的手机设置", Toast.LENGTH_SHORT)
					.show();
			return;
		}
	}
	/**
	 * Opens the camera and reads its parameters. Any exception means unusable. The camera is
	 * released whenever it was opened.
	 */
	public boolean isCameraCanUse() {
		boolean bRet = true;
		Camera mCamera = null;
		try {
			mCamera = Camera.open();
			Camera.Parameters params = mCamera.getParameters();
			List<Camera.Size> localSizes = params.getSupportedPreviewSizes();
		} catch (Exception e) {
			bRet = false;
		}

		if (mCamera != null) {
			mCamera.release();
		}
		return bRet;
	}
	/**
	 * Lighter than isCameraCanUse: success only needs open to work, and the camera is released
	 * right away.
	 */
	public boolean isCameraPermission() {
		Camera camera = null;
		try {
			camera = Camera.open();
			camera.release();
		} catch (Exception e) {
			return false;
		}
		return true;

	}
	/**
	 * Records mono 16-bit PCM at 22050 Hz using the platform's minimum buffer size. A recorder
	 * still in the stopped state after startRecording counts as denied, just like one that throws.
	 * The recorder is released on every path.
	 */
	public boolean isVoicePermission() {
		int audioSource = MediaRecorder.AudioSource.MIC;
		int sampleRateInHz = 22050;
		int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
		int bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
				channelConfig, audioFormat);
		AudioRecord mAudioRecord = null;
		try {
			mAudioRecord = new AudioRecord(audioSource,
					sampleRateInHz, channelConfig, audioFormat,
					bufferSizeInBytes);
			mAudioRecord.startRecording();
			if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
				mAudioRecord.release();
				return false;
			}
			mAudioRecord.release();
			return true;
		} catch (Exception e) {
			// recording without permission may throw
			if (mAudioRecord != null) {
				mAudioRecord.release();
			}
			return false;
		}
	}
}
