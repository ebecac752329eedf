/*
 * Draws one recent-call cell: a contact photo stretched over the whole view, a call-type badge in
 * the top-right corner and a caption near the bottom. Tapping the cell dials the call's number.
 * bind has to come first, because it stores the record, sets up the paints and bounds, and asks
 * ThumbnailManager for the photo, which comes back either at once or later through onImageLoaded.
 */
package com.sytadex.go.module.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.provider.CallLog.Calls;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.sytadex.go.launcher.superwidget.wp8.util.ActivityLauncher;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.util.DensityUtil;

import java.util.List;

public class CallItem extends View implements View.OnClickListener,
		ThumbnailCallback {
	private Context context;
	private CallBean record;

	private int textSize = DensityUtil.sp2px(11F);
	private int textPadding = DensityUtil.dip2px(3F);
	/**
	 * Static, so every item shares one antialiased paint.
	 */
	private static Paint bitmapPaint;
	private Bitmap contactPhoto;
	private Paint textPaint;
	private Rect photoBounds;
	private Bitmap callTypeIcon;
	private Toast unavailableToast;
	private String unknownNumberText;

	public CallItem(Context context) {
		super(context);
		this.context = context;
	}

	public CallItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Must run before layout and drawing, since photoBounds and record are only set here; the
	 * fallback bitmap shows until a thumbnail replaces it.
	 */
	public void bind(CallBean record, Bitmap fallBack) {
		this.record = record;
		photoBounds = new Rect();
		initPaints();
		contactPhoto = fallBack;
		Bitmap thumbnail = ThumbnailManager.getInstance(context)
				.loadThumbnail(this.record.mPhotoId, this);
		if (null != thumbnail) {
			contactPhoto = thumbnail;
		}
		unknownNumberText = context.getResources().getString(
				R.string.unknow_number);
		loadCallTypeIcon();
		setOnClickListener(this);
	}

	private void initPaints() {
		if (bitmapPaint == null) {
			bitmapPaint = new Paint();
			bitmapPaint.setAntiAlias(true);
		}
		if (textPaint == null) {
			textPaint = new Paint();
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(textSize);
		}

		// The caption gets a shadow only when the photo id is not -1; otherwise the shadow is
		// cleared, since textPaint is kept when the item is bound again.
		if (record.mPhotoId != -1L) {
			textPaint.setShadowLayer(DensityUtil.dip2px(2.5F), 0, DensityUtil.dip2px(1F),
					0x7f000000);
		} else {
			textPaint.setShadowLayer(0, 0, 0, 0x7f000000);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The photo is scaled to fill these bounds in onDraw.
		photoBounds.set(0, 0, getWidth(), getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (null != contactPhoto) {
			canvas.drawBitmap(contactPhoto, null, photoBounds, bitmapPaint);
		}
		if (null != callTypeIcon) {
			int left = getWidth() - callTypeIcon.getWidth();
			canvas.drawBitmap(callTypeIcon, left, 0, bitmapPaint);
		}
		// Caption order: the name if non-empty, else the number unless it is "-1", else the
		// unknown-number text for "-1"; no name plus a null or empty number draws nothing. The
		// baseline sits two paddings above the bottom, 6 px for a 3 px padding.
		if (null != record.mName && !record.mName.equals("")) {
			canvas.drawText(record.mName, textPadding, getHeight() - textPadding
					* 2, textPaint);
		} else if ((null != record.mNumber && !record.mNumber.equals(""))
				&& !record.mNumber.equals("-1")) {
			canvas.drawText(record.mNumber, textPadding, getHeight()
					- textPadding * 2, textPaint);
		} else if ((null != record.mNumber && record.mNumber.equals("-1"))) {
			canvas.drawText(unknownNumberText, textPadding, getHeight()
					- textPadding * 2, textPaint);
		}
	}

	@Override
	public void onImageLoaded(int status, int photoType, long id, Object image,
			List views) {
		// Takes only a successful load (status 0) for the current photo id, so an answer for
		// another id is ignored.
		if (status == 0 && id == record.mPhotoId
				&& image != null) {
			contactPhoto = (Bitmap) image;
			invalidate();
		}
	}

	private void showUnavailableToast() {

		// Created once, so repeated taps show the same toast again.
		if (unavailableToast == null) {
			unavailableToast = Toast.makeText(context, R.string.cannot_call,
					Toast.LENGTH_SHORT);
		}
		unavailableToast.show();
	}

	@Override
	public void onClick(View v) {
		// "-1" is the same no-number value that onDraw shows as unknown.
		if ("-1".equals(record.mNumber)) {
			showUnavailableToast();
		} else {
			ActivityLauncher.dialNumber(context, record.mNumber);
		}
	}

	private void loadCallTypeIcon() {
		// -1 means the call type is unknown, no icon is shown
		if (record.mType == -1) {

		} else {
			switch (record.mType) {
			case Calls.INCOMING_TYPE:
				callTypeIcon = ThumbnailManager.getInstance(context)
						.loadResourceBitmap("incoming_type");
				break;
			case Calls.MISSED_TYPE:
				callTypeIcon = ThumbnailManager.getInstance(context)
						.loadResourceBitmap("missed_type");
				break;
			case Calls.OUTGOING_TYPE:
				callTypeIcon = ThumbnailManager.getInstance(context)
						.loadResourceBitmap("outgoing_type");
				break;
			// Any other type shows the incoming icon.
			default:
				callTypeIcon = ThumbnailManager.getInstance(context)
						.loadResourceBitmap("incoming_type");
			}
		}
	}
}
