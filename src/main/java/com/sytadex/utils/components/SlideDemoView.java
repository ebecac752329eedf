/*
 * Plays an endlessly repeating slide demo: a copy of the top image moves from slideWidth to
 * -slideWidth each second, is cut down by a mask, and the background is drawn over it. The
 * constructor runs initResources, which loads every resource and starts the animation. onDraw
 * samples the animation at the current time, composites into an offscreen layer and invalidates
 * itself, so the drawing repeats every frame.
 */
package com.sytadex.utils.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.sytadex.go.launcher.touchhelper.R;

/**
 * Demo of a slide gesture: an endlessly sliding image masked and drawn
 * over a background.
 */
public class SlideDemoView extends View {
	private Transformation transformation = new Transformation();
	private Bitmap topBitmap;
	private Bitmap maskBitmap;
	private Drawable backgroundDrawable;
	private Animation slideAnimation;
	private Paint maskPaint;
	private int slideWidth;
	private int slideHeight;
	private PorterDuffXfermode xfermode = null;

	private Context context;
	
	
	public SlideDemoView(Context context) {
		this(context, null);
	}
	
	public SlideDemoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initResources();
	}
	
	private void initResources() {
		slideWidth = (int) context.getResources().getDimension(R.dimen.guide_slide_width);
		slideHeight = (int) context.getResources().getDimension(R.dimen.guide_slide_height);
		maskBitmap = ((BitmapDrawable)context.getResources().getDrawable(
				R.drawable.show_demo_scroll_mask)).getBitmap();
		backgroundDrawable = context.getResources().getDrawable(R.drawable.show_demo_scroll_bg);
		topBitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.show_demo_scroll_top)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
		backgroundDrawable.setBounds(0, 0, backgroundDrawable.getIntrinsicWidth(), backgroundDrawable.getIntrinsicHeight());
		slideAnimation = new TranslateAnimation(slideWidth, -slideWidth, 0, 0);
		// TranslateAnimation must be initialized with object and parent sizes before
		// getTransformation is used; here both are the slide size.
		slideAnimation.initialize(slideWidth, slideHeight, slideWidth, slideHeight);
		slideAnimation.setDuration(1000);
		slideAnimation.setRepeatCount(Animation.INFINITE);
		// startNow sets the start time to the current animation time, so the first draw samples
		// the start of the loop.
		slideAnimation.startNow();
		// Keeps only the parts of the sliding image covered by the mask
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
		maskPaint = new Paint();
		maskPaint.setXfermode(xfermode);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The offscreen layer bounded to the slide size makes the DST_IN mask act only on what is
		// drawn into it, not on what the view's canvas already holds.
		int sc = canvas.saveLayer(0, 0, slideWidth, slideHeight, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		
		// The inner save keeps the animation matrix on the top image only; restoring it before the
		// mask leaves the mask and the background still.
		int sc_0 = canvas.save();
		if (topBitmap != null) {
			if (slideAnimation != null) {
				slideAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
				canvas.concat(transformation.getMatrix());
			}
			canvas.drawBitmap(topBitmap, 0, 0, null);
		}
		canvas.restoreToCount(sc_0);

		if (maskBitmap != null) {
			// DST_IN keeps the already drawn image only where the mask has alpha, scaled by that
			// alpha.
			canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
		}

		if (backgroundDrawable != null) {
			// The background is drawn after masking with normal blending, at its intrinsic bounds
			// from the top-left corner.
			backgroundDrawable.draw(canvas);
		}
		canvas.restoreToCount(sc);
		// Invalidating from inside onDraw requests the next frame, which keeps the infinite
		// animation moving.
		invalidate();
	}
}
