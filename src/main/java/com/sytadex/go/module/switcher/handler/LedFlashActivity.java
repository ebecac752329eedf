/*
 * Screen that toggles the LED torch through a hidden 1x1 FlashTorchSurface and shows on/off state
 * with the root layout's background. A touch-up on the activity flips torchOn, starting or
 * stopping the torch, and shows a toast when the camera can't be opened. The button's touch and
 * click listeners are separate objects given this activity. Back and destroy both switch the
 * background to off and stop the torch, while pause only resets the background.
 */
package com.sytadex.go.module.switcher.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sytadex.go.launcher.touchhelper.R;

public class LedFlashActivity extends Activity {
	
	private boolean torchOn = false;
	boolean isTablet = false;

	private RelativeLayout rootLayout = null;
	private Button switchButton = null;
	FlashTorchSurface torchSurface = null;
		
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The tablet flag picks the HD layout and is later forwarded to LightActivity.
		isTablet = getIntent().getBooleanExtra("gowidget_is_tablet", false);
        if (isTablet) {
			setContentView(R.layout.led_flash_hd);
		} else {
			setContentView(R.layout.led_flash);
		}
		rootLayout = (RelativeLayout) findViewById(R.id.linear_layout);
		switchButton = (Button) findViewById(R.id.button_switch_white);
		switchButton.setOnTouchListener(touchListener);
		switchButton.setOnClickListener(clickListener);
		
		torchSurface = new FlashTorchSurface(this);
		// The surface must be attached to the window for its holder to be created; a 1x1 size
		// keeps it effectively invisible.
		addContentView(torchSurface, new ViewGroup.LayoutParams(1, 1));
		torchSurface.setBackgroundColor(0xff000000);
	}

	/**
	 * Field initialisers run during construction, so both listeners exist before onCreate attaches
	 * them.
	 */
	private View.OnTouchListener touchListener = new LedFlashTouchListener(this);

	private View.OnClickListener clickListener = new LedFlashClickListener(this);
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (torchOn) {
				torchOn = false;
				rootLayout.setBackgroundResource(R.drawable.gw_switch_flash_off);
				torchSurface.stopTorch();
			} else {
				// torchOn turns true only when startTorch() returns true, which includes the case
				// where the start is pending until the surface is created.
				boolean success = torchSurface.startTorch();
				if (!success) {
					Toast.makeText(LedFlashActivity.this, R.string.prompt_open_camera_failed,
							Toast.LENGTH_SHORT).show();
				} else {
					torchOn = true;
					rootLayout.setBackgroundResource(R.drawable.gw_switch_flash_on);
				}
			}
			
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onPause() {
		// Only the background is reset; the torch and torchOn are left as they are.
		rootLayout.setBackgroundResource(R.drawable.gw_switch_flash_off);
		super.onPause();
	}
    public void onBackPressed() {
    	rootLayout.setBackgroundResource(R.drawable.gw_switch_flash_off);
    	torchSurface.stopTorch();
        super.onBackPressed();
    }
	protected void onDestroy() {
		rootLayout.setBackgroundResource(R.drawable.gw_switch_flash_off);
    	torchSurface.stopTorch();
		super.onDestroy();
	}

	/**
	 * Same steps as the off branch of onTouchEvent, so state, background and camera stay
	 * consistent.
	 */
	final void turnOffFlash() {
		torchOn = false;
		rootLayout.setBackgroundResource(R.drawable.gw_switch_flash_off);
		torchSurface.stopTorch();
	}

	final void launchLightActivity() {
		Intent intent = new Intent(this,LightActivity.class);
		intent.putExtra("gowidget_is_tablet", isTablet);
		// The tablet flag is forwarded so LightActivity picks the matching layout.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
