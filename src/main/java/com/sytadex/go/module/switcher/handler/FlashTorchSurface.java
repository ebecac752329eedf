/*
 * Tiny surface view that drives the camera flash as a torch, because the camera preview needs this
 * surface's holder before it can start. startTorch() opens the camera only after surfaceCreated()
 * has supplied a holder. If it is called earlier, it sets a pending flag and surfaceCreated()
 * starts the torch later. stopTorch() and surfaceDestroyed() release the camera and clear the
 * field, so the camera is held only while the torch is on.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class FlashTorchSurface extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder holder = null;
	private Camera camera = null;
	private boolean torchPending = false;

	public FlashTorchSurface(Context context) {
		super(context);
		setupHolder();
	}

	public FlashTorchSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupHolder();
	}

	public FlashTorchSurface(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupHolder();
	}

	private void setupHolder() {
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		// Push-buffer type is what older platform versions require for a camera preview surface.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// no-op -- wait until surfaceCreated()
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		// The flag is cleared before starting, so a later surfaceCreated() does not start the
		// torch a second time.
		if (torchPending) {
			torchPending = false;
			startTorch();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public static boolean isFlashAvailable(Context ctxt) {

		String deviceName = Build.DEVICE.trim().toLowerCase();
		// This one device name always reports no flash, whatever the package manager says.
		if (deviceName.equals("m9")) {
			return false;
		}

		return ctxt.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH);
	}

	public boolean startTorch() {
		boolean success = true;

		// Returns true while only pending, so true does not mean the light is already on.
		if (holder == null) {
			torchPending = true;
		} else {
			try {
				camera = Camera.open();
				camera.setPreviewDisplay(holder);
			} catch (Exception e) {
				// Releasing on failure keeps the camera from staying open in this process after a
				// failed setup.
				if (camera != null) {
					camera.release();
					camera = null;
				}
				success = false;
			}

			if (success) {
				try {
					camera.startPreview();
					Camera.Parameters params = camera.getParameters();
					params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					camera.setParameters(params);
				} catch (RuntimeException e) {
					e.printStackTrace();
					// Failure here goes through stopTorch(), which releases the camera because
					// holder and camera are both set at this point.
					success = false;
					stopTorch();
				}
			}
		}

		return success;
	}

	public void stopTorch() {
		// Clearing the flag cancels a start that is still waiting for the surface; camera is only
		// ever opened while holder is set.
		torchPending = false;
		if (holder != null && camera != null) {
			try {
				Camera.Parameters params = camera.getParameters();
				params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(params);
				camera.stopPreview();
				camera.release();
				camera = null;
			} catch (RuntimeException e) {
				e.printStackTrace();
				camera.stopPreview();
				camera.release();
				camera = null;
			}

		}
	}

}
