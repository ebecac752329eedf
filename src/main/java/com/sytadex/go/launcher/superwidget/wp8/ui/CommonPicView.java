/*
 * Draws a picture tilted about its horizontal axis by a 3D camera transform, with a Timer task
 * that starts 500 ms after construction and repeats every 55 ms. The tilt and frame fields are
 * package-private, so other classes in this package can change them between draws. setOverlay
 * stops the timer and switches to drawing the picture flat with an overlay bitmap on top. release
 * stops the timer and recycles both bitmaps.
 */
package com.sytadex.go.launcher.superwidget.wp8.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class CommonPicView extends View {
	private Context context = null;

	int rotation = 10;

	private boolean showOverlay = false;
	private Bitmap overlay;
	// bitmap for pic to show
	private Bitmap picture;

	// size of this view
	private int width = 0;

	private int height = 0;

	private Paint paint = null;

	private int centerX;

	private int centerY;

	private Matrix matrix;

	private Camera camera;

	int frameIndex = 0;
	boolean paused = false;

	int tick = 0;

	private Timer timer = new Timer();
	private TimerTask task = new PicTimerTask(this);

	Handler handler = new PicHandler(this);

	Random random;

	public CommonPicView(Context context, Bitmap bitmap, int width, int height) {
		super(context);
		this.width = width;
		this.height = height;

		this.picture = bitmap;
		// This is the center of the given size, used as the pivot in onDraw; for example, 200 by
		// 120 gives 100 and 60.
		this.centerX = this.width / 2;
		this.centerY = this.height / 2;
		this.matrix = new Matrix();
		this.camera = new Camera();
		this.paint = new Paint();
		this.random = new Random();
		this.paint.setAntiAlias(true);

		// delay the animation for 500 mills seconds, each frame cost 55 mills
		// seconds
		timer.schedule(task, 500, 55);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (showOverlay) {
			canvas.drawBitmap(picture, 0, 0, paint);
			if (overlay != null) {
				canvas.drawBitmap(overlay, 0, 0, paint);
			}
		} else {
			camera.save();
			camera.rotateX(-rotation);
			camera.getMatrix(matrix);
			camera.restore();
			// Shifting the picture so its center sits at the origin before the camera matrix, and
			// back afterwards, makes the tilt pivot on the view center instead of the top-left
			// corner.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
			canvas.drawBitmap(picture, matrix, paint);
		}
	}

	public void setOverlay(Bitmap bitmap) {
		if (task != null) {
			// Cancelling both the task and the Timer stops further ticks. A cancelled Timer cannot
			// schedule again, so the tilt animation does not resume.
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (overlay != null && !overlay.isRecycled()) {
			overlay.recycle();
			overlay = null;
		}
		showOverlay = true;
		overlay = bitmap;
	}

	public void release() {
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (overlay != null && !overlay.isRecycled()) {
			overlay.recycle();
			overlay = null;
		}
		if (picture != null && !picture.isRecycled()) {
			picture.recycle();
			picture = null;
		}
	}
}
