/*
 * Runs the editor screen for a switch widget: a grid of up to 28 switch cells in seven rows of
 * four, plus ring, music, alarm and notification volume sliders. onCreate reads the tablet flag,
 * widgetId and switchIds from the extras and builds the views. It then registers a receiver for
 * switch-change and ringer-mode broadcasts, asks every handler to broadcast its status, and gives
 * the slot ids to SwitchController. Status broadcasts come back through handleIntent to redraw
 * cell icons, taps on cells toggle the matching handler, and the OK text passes the current slots
 * to DragActivity and closes this screen.
 */
package com.sytadex.go.module.switcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.module.switcher.handler.LockScreenActivity;
import com.sytadex.go.module.switcher.handler.SwitchController;
import com.sytadex.go.module.switcher.handler.SwitchHandler;
import com.sytadex.go.module.switcher.handler.SwitchRegistry;

public class EditActivity extends Activity implements View.OnClickListener, View.OnLongClickListener,
		CompoundButton.OnCheckedChangeListener, ActionReceiver {
	/**
	 * Read from the extras; it also keys this widget's first-run flag in SharedPreferences and is
	 * forwarded to DragActivity.
	 */
	private int widgetId;
	private boolean isTablet = false;
	ScrollView scrollView;
	/**
	 * 28 = 7 rows × 4 cells; sizes the id, icon and text arrays below.
	 */
	private final int switchCount = 28;
	private VolumeSeekListener sliderListener;
	/**
	 * Each row array holds the four RelativeLayout children of one line layout, filled in
	 * initViews.
	 */
	private RelativeLayout[] row1Cells = new RelativeLayout[4];
	private RelativeLayout[] row2Cells = new RelativeLayout[4];
	private RelativeLayout[] row3Cells = new RelativeLayout[4];
	private RelativeLayout[] row4Cells = new RelativeLayout[4];
	private RelativeLayout[] row5Cells = new RelativeLayout[4];
	private RelativeLayout[] row6Cells = new RelativeLayout[4];
	private RelativeLayout[] row7Cells = new RelativeLayout[4];
	/**
	 * batteryViews and levelTexts are in row-major order: entry k is child 0 or child 1 of the
	 * cell whose view id is k + 1.
	 */
	private BatteryView[] batteryViews = new BatteryView[switchCount];
	private TextView[] levelTexts = new TextView[switchCount];
	View linearContainer;
	TextView warmLayout;
	private CheckBox useRingVolumeCheck;
	/**
	 * Holds 1..28 after initIds; these become the cells' view ids, so onClick gets the cell number
	 * from v.getId().
	 */
	private int[] switchIds = new int[switchCount];
	/** 被选中的位置的ID */
	private int[] selectedSwitchIds = new int[switchCount];
	private IntentFilter intentFilter;
	private SwitchBroacastReceiver switchReceiver;
	private SwitchController switchController;
	AudioManager audioManager;
	private SeekBar ringSlider;
	private SeekBar musicSlider;
	private SeekBar alarmSlider;
	private SeekBar notificationSlider;
	private LinearLayout notifyVolumeLayout;
	/**
	 * True when this widget id has no entry yet in the "WidegtAnimation" preferences.
	 */
	private boolean firstRun = false;
	private TextView okText;
	/**
	 * One listener instance shared by all four sliders.
	 */
	private View.OnTouchListener touchListener = new EditTouchListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The tablet theme is applied before super.onCreate and setContentView so the dialog style
		// takes effect for this window.
		Bundle extras = getIntent().getExtras();
		if (null != extras) {
			isTablet = extras.getBoolean("gowidget_is_tablet", false);
		}
		if (isTablet) {
			super.setTheme(R.style.SwitchWidgetDialog);
		}
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which is why it comes ahead of
		// the layout choice.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (null != extras) {
			// WidgetId 这个项有用
			widgetId = extras.getInt("widgetId");
		}
		SharedPreferences firstPref = getSharedPreferences(
				"WidegtAnimation", MODE_PRIVATE);
		// The default of true makes the first open of each widget id count as a first run.
		firstRun = firstPref.getBoolean(Integer.toString(widgetId), true);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (isTablet) {
			setContentView(R.layout.edit_hd);
		} else {
			setContentView(R.layout.edit);
		}
		// initViews must run first because setupReceiver creates switchController, and the status
		// broadcasts it triggers are drawn into these views.
		initViews();
		setupReceiver();
		if (extras != null) {
			selectedSwitchIds = extras.getIntArray("switchIds");
		}
		// This has to follow setupReceiver, which is where switchController is created.
		switchController.setSlots(selectedSwitchIds);

		// show or hide ui
		int hiddenCount = ToggleRegistry.toggleOrder.length - switchController.updateEnabledCount();
		int linesCount;
		// Ceiling division of hiddenCount by 4: 13 gives 13 / 4 + 1 = 4 lines, 16 gives 4 lines,
		// and 17 gives 5. Only 4 or 5 lines change visibility here; any other count keeps the
		// layout's own settings.
		if (hiddenCount % 4 != 0) {
			linesCount = hiddenCount / 4 + 1;
		} else {
			linesCount = hiddenCount / 4;
		}
		// With 4 lines, line6 and the divider lineh7 are shown, while line7 and lineh8 are removed
		// from the layout.
		if (linesCount == 4) {
			// display line 6, hide line 7
			findViewById(R.id.line6).setVisibility(View.VISIBLE);
			findViewById(R.id.lineh7).setVisibility(View.VISIBLE);
			findViewById(R.id.line7).setVisibility(View.GONE);
			findViewById(R.id.lineh8).setVisibility(View.GONE);
		} else if (linesCount == 5) {
			// display line 6 and line 7
			findViewById(R.id.line6).setVisibility(View.VISIBLE);
			findViewById(R.id.lineh7).setVisibility(View.VISIBLE);
			findViewById(R.id.line7).setVisibility(View.VISIBLE);
			findViewById(R.id.lineh8).setVisibility(View.VISIBLE);
		}

		// Posting makes the scroll run after the first layout pass, when the ScrollView has its
		// size.
		if (!firstRun) {
            scrollView.post(new ScrollToTopRunnable(this));

		}
		// On a first run, the scroll animation runs instead of the jump to the top.
		if (firstRun) {
			// Delay the animation by 250ms
			linearContainer.postDelayed(new ScrollAnimationRunnable(this), 250);

		}
		if (firstRun) {
			// The flag is cleared only after the animation is scheduled, so later opens of this
			// widget take the scroll-to-top path; commit writes synchronously.
			firstPref.edit()
					.putBoolean(Integer.toString(widgetId), false).commit();
		}
		// Phones are locked to portrait, while the tablet dialog can rotate.
		if (!isTablet) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Sets switchIds[i] = i + 1, so cell ids run from 1 to 28; for example, row 2 cell 0 gets id
	 * 5.
	 */
	private void initIds() {
		for (int i = 0, ID = 1, size = switchIds.length; i < size; i++, ID++) {
			switchIds[i] = ID;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in setupReceiver.
		unregisterReceiver(switchReceiver);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Cell (row r, column c) gets id 4r + c + 1. Each line layout is cast as having at least four
	 * RelativeLayout children, each with a BatteryView at child 0 and a TextView at child 1.
	 */
	private void initViews() {
		linearContainer = findViewById(R.id.linear);
		initIds();
		int length = row1Cells.length;
		LinearLayout row1 = (LinearLayout) findViewById(R.id.line1);
		for (int i = 0; i < length; i++) {
			row1Cells[i] = (RelativeLayout) row1.getChildAt(i);
			row1Cells[i].setId(switchIds[i]); //设置ID
			row1Cells[i].setOnClickListener(this); //点击监听
			row1Cells[i].setOnLongClickListener(this); //设置长按监听
		}
		LinearLayout row2 = (LinearLayout) findViewById(R.id.line2);
		length = row2Cells.length;
		for (int i = 0; i < length; i++) {
			row2Cells[i] = (RelativeLayout) row2.getChildAt(i);
			row2Cells[i].setId(switchIds[i + 4]); 
			row2Cells[i].setOnClickListener(this);
			row2Cells[i].setOnLongClickListener(this);
		}
		LinearLayout row3 = (LinearLayout) findViewById(R.id.line3);
		length = row3Cells.length;
		for (int i = 0; i < length; i++) {
			row3Cells[i] = (RelativeLayout) row3.getChildAt(i);
			row3Cells[i].setId(switchIds[i + 8]);
			row3Cells[i].setOnClickListener(this);
			row3Cells[i].setOnLongClickListener(this);
		}

		LinearLayout row4 = (LinearLayout) findViewById(R.id.line4);
		length = row4Cells.length;
		for (int i = 0; i < length; i++) {
			row4Cells[i] = (RelativeLayout) row4.getChildAt(i);
			row4Cells[i].setId(switchIds[i + 12]);
			row4Cells[i].setOnClickListener(this);
			row4Cells[i].setOnLongClickListener(this);
		}
		LinearLayout row5 = (LinearLayout) findViewById(R.id.line5);
		length = row5Cells.length;
		for (int i = 0; i < length; i++) {
			row5Cells[i] = (RelativeLayout) row5.getChildAt(i);
			row5Cells[i].setId(switchIds[i + 16]);
			row5Cells[i].setOnClickListener(this);
			row5Cells[i].setOnLongClickListener(this);
		}
		LinearLayout row6 = (LinearLayout) findViewById(R.id.line6);
		length = row6Cells.length;
		for (int i = 0; i < length; i++) {
			row6Cells[i] = (RelativeLayout) row6.getChildAt(i);
			row6Cells[i].setId(switchIds[i + 20]);
			row6Cells[i].setOnClickListener(this);
			row6Cells[i].setOnLongClickListener(this);
		}
		LinearLayout row7 = (LinearLayout) findViewById(R.id.line7);
		length = row7Cells.length;
		for (int i = 0; i < length; i++) {
			row7Cells[i] = (RelativeLayout) row7.getChildAt(i);
			row7Cells[i].setId(switchIds[i + 24]);
			row7Cells[i].setOnClickListener(this);
			row7Cells[i].setOnLongClickListener(this);
		}
		// Index k here matches the cell with id k + 1, which is the position updateSwitchIcon and
		// handleIntent use when they subtract one from indexOf.
		batteryViews[0] = (BatteryView) row1Cells[0].getChildAt(0);
		batteryViews[1] = (BatteryView) row1Cells[1].getChildAt(0);
		batteryViews[2] = (BatteryView) row1Cells[2].getChildAt(0);
		batteryViews[3] = (BatteryView) row1Cells[3].getChildAt(0);
		batteryViews[4] = (BatteryView) row2Cells[0].getChildAt(0);
		batteryViews[5] = (BatteryView) row2Cells[1].getChildAt(0);
		batteryViews[6] = (BatteryView) row2Cells[2].getChildAt(0);
		batteryViews[7] = (BatteryView) row2Cells[3].getChildAt(0);
		batteryViews[8] = (BatteryView) row3Cells[0].getChildAt(0);
		batteryViews[9] = (BatteryView) row3Cells[1].getChildAt(0);
		batteryViews[10] = (BatteryView) row3Cells[2].getChildAt(0);
		batteryViews[11] = (BatteryView) row3Cells[3].getChildAt(0);
		batteryViews[12] = (BatteryView) row4Cells[0].getChildAt(0);
		batteryViews[13] = (BatteryView) row4Cells[1].getChildAt(0);
		batteryViews[14] = (BatteryView) row4Cells[2].getChildAt(0);
		batteryViews[15] = (BatteryView) row4Cells[3].getChildAt(0);
		batteryViews[16] = (BatteryView) row5Cells[0].getChildAt(0);
		batteryViews[17] = (BatteryView) row5Cells[1].getChildAt(0);
		batteryViews[18] = (BatteryView) row5Cells[2].getChildAt(0);
		batteryViews[19] = (BatteryView) row5Cells[3].getChildAt(0);
		batteryViews[16] = (BatteryView) row5Cells[0].getChildAt(0);
		batteryViews[17] = (BatteryView) row5Cells[1].getChildAt(0);
		batteryViews[18] = (BatteryView) row5Cells[2].getChildAt(0);
		batteryViews[19] = (BatteryView) row5Cells[3].getChildAt(0);
		batteryViews[20] = (BatteryView) row6Cells[0].getChildAt(0);
		batteryViews[21] = (BatteryView) row6Cells[1].getChildAt(0);
		batteryViews[22] = (BatteryView) row6Cells[2].getChildAt(0);
		batteryViews[23] = (BatteryView) row6Cells[3].getChildAt(0);
		batteryViews[24] = (BatteryView) row7Cells[0].getChildAt(0);
		batteryViews[25] = (BatteryView) row7Cells[1].getChildAt(0);
		batteryViews[26] = (BatteryView) row7Cells[2].getChildAt(0);
		batteryViews[27] = (BatteryView) row7Cells[3].getChildAt(0);
		levelTexts[0] = (TextView) row1Cells[0].getChildAt(1);
		levelTexts[1] = (TextView) row1Cells[1].getChildAt(1);
		levelTexts[2] = (TextView) row1Cells[2].getChildAt(1);
		levelTexts[3] = (TextView) row1Cells[3].getChildAt(1);
		levelTexts[4] = (TextView) row2Cells[0].getChildAt(1);
		levelTexts[5] = (TextView) row2Cells[1].getChildAt(1);
		levelTexts[6] = (TextView) row2Cells[2].getChildAt(1);
		levelTexts[7] = (TextView) row2Cells[3].getChildAt(1);
		levelTexts[8] = (TextView) row3Cells[0].getChildAt(1);
		levelTexts[9] = (TextView) row3Cells[1].getChildAt(1);
		levelTexts[10] = (TextView) row3Cells[2].getChildAt(1);
		levelTexts[11] = (TextView) row3Cells[3].getChildAt(1);
		levelTexts[12] = (TextView) row4Cells[0].getChildAt(1);
		levelTexts[13] = (TextView) row4Cells[1].getChildAt(1);
		levelTexts[14] = (TextView) row4Cells[2].getChildAt(1);
		levelTexts[15] = (TextView) row4Cells[3].getChildAt(1);
		levelTexts[16] = (TextView) row5Cells[0].getChildAt(1);
		levelTexts[17] = (TextView) row5Cells[1].getChildAt(1);
		levelTexts[18] = (TextView) row5Cells[2].getChildAt(1);
		levelTexts[19] = (TextView) row5Cells[3].getChildAt(1);
		levelTexts[20] = (TextView) row6Cells[0].getChildAt(1);
		levelTexts[21] = (TextView) row6Cells[1].getChildAt(1);
		levelTexts[22] = (TextView) row6Cells[2].getChildAt(1);
		levelTexts[23] = (TextView) row6Cells[3].getChildAt(1);
		levelTexts[24] = (TextView) row7Cells[0].getChildAt(1);
		levelTexts[25] = (TextView) row7Cells[1].getChildAt(1);
		levelTexts[26] = (TextView) row7Cells[2].getChildAt(1);
		levelTexts[27] = (TextView) row7Cells[3].getChildAt(1);
		ringSlider = (SeekBar) findViewById(R.id.slider1);
		Drawable thumbDrawable = getResources().getDrawable(
				R.drawable.seek_bar_button);
		// Scales the thumb's intrinsic width by density / 1.5; for example, 30 px at density 2.0
		// gives 40. Half of that is used as the offset and as side padding, so the thumb stays
		// inside the track ends.
		int thumbWidth = (int) (thumbDrawable.getIntrinsicWidth()
				* getResources().getDisplayMetrics().density / 1.5);
		ringSlider.setThumbOffset(thumbWidth / 2);
		ringSlider.setPadding(thumbWidth / 2, 0, thumbWidth / 2, 0);
		musicSlider = (SeekBar) findViewById(R.id.slider2);
		musicSlider.setThumbOffset(thumbWidth / 2);
		musicSlider.setPadding(thumbWidth / 2, 0, thumbWidth / 2, 0);
		alarmSlider = (SeekBar) findViewById(R.id.slider3);
		alarmSlider.setThumbOffset(thumbWidth / 2);
		alarmSlider.setPadding(thumbWidth / 2, 0, thumbWidth / 2, 0);
		notificationSlider = (SeekBar) findViewById(R.id.slider4);
		notificationSlider.setThumbOffset(thumbWidth / 2);
		notificationSlider.setPadding(thumbWidth / 2, 0, thumbWidth / 2, 0);
		// A single VolumeSeekListener serves all four sliders.
		sliderListener = new VolumeSeekListener(this);
		ringSlider.setOnSeekBarChangeListener(sliderListener);
		musicSlider.setOnSeekBarChangeListener(sliderListener);
		alarmSlider.setOnSeekBarChangeListener(sliderListener);
		notificationSlider.setOnSeekBarChangeListener(sliderListener);
		ringSlider.setOnTouchListener(touchListener);
		musicSlider.setOnTouchListener(touchListener);
		alarmSlider.setOnTouchListener(touchListener);
		notificationSlider.setOnTouchListener(touchListener);

		useRingVolumeCheck = (CheckBox) findViewById(R.id.instead_check);
		useRingVolumeCheck.setOnCheckedChangeListener(this);
		notifyVolumeLayout = (LinearLayout) findViewById(R.id.notifyVolumeRect);
		// The listener is attached first, so setChecked(true) also fires onCheckedChanged, which
		// hides the notification row and writes the setting as 1 again.
		if (isNotificationUsingRingVolume()) {
			useRingVolumeCheck.setChecked(true);
			notifyVolumeLayout.setVisibility(View.GONE);
		}

		// Each slider's max is set to its stream's max, so current / max × getMax() gives back the
		// current volume, truncated; for example, 5 / 7 × 7 = 5.0 becomes 5.
		double ringCurVolume = (double) audioManager
				.getStreamVolume(AudioManager.STREAM_RING);
		int ringMaxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_RING);
		ringSlider.setMax(ringMaxVolume);
		int ringCurSliderVolume = (int) (ringCurVolume / ringMaxVolume * ringSlider
				.getMax());
		ringSlider.setProgress(ringCurSliderVolume);

		double musicCurVolume = (double) audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		int musicMaxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		musicSlider.setMax(musicMaxVolume);
		int musicCurSliderVolume = (int) (musicCurVolume / musicMaxVolume * musicSlider
				.getMax());
		musicSlider.setProgress(musicCurSliderVolume);

		// Set up alarm level
		double alarmCurVolume = (double) audioManager
				.getStreamVolume(AudioManager.STREAM_ALARM);
		int alarmMaxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		alarmSlider.setMax(alarmMaxVolume);
		int alarmCurSliderVolume = (int) (alarmCurVolume / alarmMaxVolume * alarmSlider
				.getMax());
		alarmSlider.setProgress(alarmCurSliderVolume);

		// Set up notification level
		double notifyCurVolume = (double) audioManager
				.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		int notifyMaxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
		notificationSlider.setMax(notifyMaxVolume);
		int nofityCurSliderVolume = (int) (notifyCurVolume / notifyMaxVolume * notificationSlider
				.getMax());
		notificationSlider.setProgress(nofityCurSliderVolume);

		warmLayout = (TextView) findViewById(R.id.warm);

		okText = (TextView) findViewById(R.id.okText);
		okText.setOnClickListener(this);

		// scrollView is assigned here, and onCreate uses it after initViews returns.
		scrollView = (ScrollView) findViewById(R.id.scrollView);
	}

	/**
	 * The receiver listens for each action in SwitchActions.ACTIONS plus ringer-mode changes. It
	 * is registered before initSwitches asks the handlers to broadcast, so the replies are not
	 * missed.
	 */
	private void setupReceiver() {
		switchController = new SwitchController(this, isTablet);
		intentFilter = new IntentFilter();
		for (int i = 0, length = SwitchActions.ACTIONS.length; i < length; i++) {

			String action = SwitchActions.ACTIONS[i];
			intentFilter.addAction(action);
		}
		intentFilter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
		switchReceiver = new SwitchBroacastReceiver(this);
		registerReceiver(switchReceiver, intentFilter);
		initSwitches();
	}

	/**
	 * okText has its own case; every other clicked view is treated as a grid cell whose id is the
	 * cell number.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.okText: {
			Intent intent = new Intent(this, DragActivity.class);
			// Sends the controller's current slots with the widget id and tablet flag, then
			// finishes so the editor is not left in the back stack.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("switchIds", switchController.getSlots());
			intent.putExtra("widgetId", widgetId);
			intent.putExtra("gowidget_is_tablet", isTablet);
			startActivity(intent);
			finish();
			break;
		}
		default:
			int id = v.getId();
			// getSlot maps a cell id to a switch type. Type 9, the type that handleIntent updates
			// on lock-screen changes, opens LockScreenActivity instead of toggling, and the editor
			// finishes only when SDK_INT is above 7.
			int toggleId = switchController.getSlot(id);
			if (toggleId == 9) {
				Intent intent = new Intent(EditActivity.this,
						LockScreenActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				if (Build.VERSION.SDK_INT > 7) {
					finish();
				}
				break;
			}

			// The icon is dimmed to alpha 85 of 255 while the toggle is pending, and
			// updateSwitchIcon sets it back to 255 when the status broadcast arrives. Type 19,
			// which handleIntent maps to airplane changes, is not dimmed when SDK_INT is above 7.
			if (v.getId() != R.id.okText
					&& (Build.VERSION.SDK_INT <= 7 || toggleId != 19)) {
				// Change the alpha
				ImageView image = (ImageView) ((ViewGroup) v).getChildAt(0);
				Drawable drawable = image.getDrawable();
				if (null != drawable) {
					drawable.setAlpha(85);
					image.setImageDrawable(drawable);
				}
			}
			Context context = getApplicationContext();

			SwitchRegistry switchRegistry = SwitchRegistry.getInstance();
			SwitchHandler absSwitch = switchRegistry.getHandler(context,
					toggleId);
			// The handler comes from the SwitchRegistry singleton and is built with the
			// application context rather than this activity.
			absSwitch.toggle();
			break;
		}
	}

	/**
	 * state indexes item.icons; a state at or past the array length leaves the cell unchanged. The
	 * cell position is indexOf(switchType) - 1, and it must fall within 0..27 before the arrays
	 * are touched.
	 */
	private void updateSwitchIcon(int switchType, int state) {
		Drawable image = null;
		int titleRes = switchController.getItem(switchType).titleRes;
		ToggleItem item = switchController.getItem(switchType);
		if (item != null && state < item.icons.length) {
			image = item.icons[state];
		}
		if (image != null) {
			// Resets any dimming that onClick applied to this drawable.
			image.setAlpha(255);
			int index = switchController.indexOf(switchType) - 1;
			if (index > -1 && index < batteryViews.length) {
				if (batteryViews[index].getVisibility() != View.VISIBLE) {
					batteryViews[index].setVisibility(View.VISIBLE);
				}
				batteryViews[index].setImageDrawable(image);
				levelTexts[index].setText(titleRes);
				batteryViews[index].invalidate();
			}
		}
	}

	/**
	 * True only when the ringer mode is neither silent nor vibrate.
	 */
	public boolean isRingerOn() {
		int ringerMode = audioManager.getRingerMode();
		return !(ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE);
	}

	/**
	 * Whether vibration is on for notifications or for the ringer
	 */
	final boolean isVibrateOn() {
		return audioManager
				.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION) == AudioManager.VIBRATE_SETTING_ON
				|| audioManager
						.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON;
	}

	/**
	 * @return false if using separate volume for notification
	 */
	private boolean isNotificationUsingRingVolume() {
		// If the system setting is absent, the default of 1 is returned, so notifications are
		// treated as sharing the ring volume.
		return Settings.System.getInt(getContentResolver(),
				"notifications_use_ring_volume", 1) == 1;
	}

	/**
	 * Sets whether notifications should use the ring volume
	 * 
	 * @param usingRingVolume
	 *            false will allow using a separate notification volume
	 */
	private void setNotificationUsingRingVolume(boolean usingRingVolume) {
		// Writes 1 to share the ring volume or 0 to keep a separate notification volume; the
		// checkbox handler calls this.
		if (usingRingVolume) {
			Settings.System.putInt(getContentResolver(),
					"notifications_use_ring_volume", 1);
		} else {
			Settings.System.putInt(getContentResolver(),
					"notifications_use_ring_volume", 0);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the long press unconsumed, so the press can still end as a normal
		// click.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Each volume key moves the ring slider, or the music slider while music plays, one step
		// from the stream's current volume. SeekBar clamps the progress to 0..max. Volume up
		// changes the ring slider only in normal ringer mode. The event always goes on to super as
		// well.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

			if (!audioManager.isMusicActive()) {
				// not playing music so adjust ring volume
				int ringVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_RING);
				ringSlider.setProgress(ringVolume - 1);

			} else {
				// playing music so adjust music volume
				int musicVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				musicSlider.setProgress(musicVolume - 1);
			}

		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

			if (!audioManager.isMusicActive()) {
				// not playing music so adjust ring volume
				int ringVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_RING);
				if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
					ringSlider.setProgress(ringVolume + 1);
				}

			} else {
				// playing music, so adjust music volume
				int musicVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				musicSlider.setProgress(musicVolume + 1);
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Calls broadcastStatus on the handler for each type in toggleOrder; the replies reach
	 * handleIntent through switchReceiver and fill in the initial icons.
	 */
	private void initSwitches() {
		int[] toggleOrder = ToggleRegistry.toggleOrder;
		SwitchRegistry switchRegistry = SwitchRegistry.getInstance();
		Context context = getApplicationContext();
		for (int toggleType : toggleOrder) {
			SwitchHandler absSwitch = switchRegistry.getHandler(
					context, toggleType);
			absSwitch.broadcastStatus();
		}
	}

	/**
	 * When unchecked, the notification slider is loaded with the current stream volume before its
	 * row is shown, so it never shows a stale value.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			notifyVolumeLayout.setVisibility(View.GONE);
			setNotificationUsingRingVolume(true);
		} else {
			double nowNotify = (double) audioManager
					.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
			int maxNotify = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
			notificationSlider.setMax(maxNotify);
			int nowNotfty1 = (int) (nowNotify / maxNotify * notificationSlider
					.getMax());
			notificationSlider.setProgress(nowNotfty1);
			notifyVolumeLayout.setVisibility(View.VISIBLE);
			setNotificationUsingRingVolume(false);
		}
	}

	/**
	 * Maps each change action to a switch type number and uses the STATUS extra, defaulting to 0,
	 * as the icon index for updateSwitchIcon.
	 */
	@Override
	public void handleIntent(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("touch_helper_switch_airplane_change")) {
			int state = intent.getIntExtra("STATUS", 0);
			updateSwitchIcon(19, state);
		} else if (action.equals("touch_helper_switch_wifi_change")) {
			int state = intent.getIntExtra("STATUS", 0);
			updateSwitchIcon(21, state);
		} else if (action.equals("touch_helper_switch_auto_rotate_change")) {
			int state = intent.getIntExtra("STATUS", 0);
			updateSwitchIcon(18, state);
		} else if (action.equals("touch_helper_switch_auto_sync_change")) {
			int state = intent.getIntExtra("STATUS", 0);
			updateSwitchIcon(17, state);
		} else if (action.equals("touch_helper_switch_brightness_change")) {
			int state = intent.getIntExtra("STATUS", 0);
			updateSwitchIcon(14, state);
		} else if (action.equals("touch_helper_switch_blue_tooth_change")) {
			int state = intent.getIntExtra("STATUS", 0);
			updateSwitchIcon(15, state);
		} else if (action.equals("touch_helper_switch_gprs_change")) {
			int state = intent.getIntExtra("STATUS", 0);
			updateSwitchIcon(20, state);
		} else if (action.equals("touch_helper_switch_gps_change")) {
			int state = intent.getIntExtra("STATUS", 0);
			updateSwitchIcon(11, state);
		} else if (action.equals("touch_helper_switch_ringer_change")) {
			int state = intent.getIntExtra("STATUS", 0);
			updateSwitchIcon(5, state);
		} else if (action.equals("touch_helper_switch_vibrate_change")) {
			int state = intent.getIntExtra("STATUS", 0);
			updateSwitchIcon(6, state);
		} else if (action.equals("touch_helper_switch_lock_screen_change")) {
			int state = intent.getIntExtra("STATUS", 0);
			updateSwitchIcon(9, state);
		} else if (action.equals("touch_helper_switch_timeout_change")) {
			int state = intent.getIntExtra("STATUS", 0);
			updateSwitchIcon(2, state);
		} else if (action.equals("touch_helper_switch_sd_mount_change")) {
			int state = intent.getIntExtra("STATUS", 0);
			updateSwitchIcon(4, state);
		} else if (action.equals("touch_helper_switch_sd_volume_mount_change")) {
			int state = intent.getIntExtra("STATUS", 0);
			updateSwitchIcon(3, state);
		} else if (action.equals("touch_helper_switch_wifi_ap_change")) {
			int state = intent.getIntExtra("STATUS", 0);
			updateSwitchIcon(1, state);
		} else if (action.equals("touch_helper_haptic_feedback_change")) {
			int state = intent.getIntExtra("STATUS", 0);
			updateSwitchIcon(10, state);
		} else if (action.equals("touch_helper_flash_light_change")) {
			int state = intent.getIntExtra("STATUS", 0);
			updateSwitchIcon(13, state);
		} else if (action.equals("touch_helper_switch_battery_change")) {
			// The battery cell (type 16) is drawn from the level and status extras instead of an
			// icon, with a background chosen by the tablet flag.
			int levelValue = intent.getIntExtra("battery_Level", 0);
			int index = switchController.indexOf(16) - 1;
			if (index >= 0 && index < batteryViews.length) {
				if (batteryViews[index].getVisibility() != View.VISIBLE) {
					batteryViews[index].setVisibility(View.VISIBLE);
				}
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);// battery status
				batteryViews[index].setStatus(status);
				batteryViews[index].setLevel(levelValue);
				if (isTablet) {
					batteryViews[index].setBackgroundResource(R.drawable.empty_hd);
				} else {
					batteryViews[index].setBackgroundResource(R.drawable.empty);
				}
				batteryViews[index].invalidate();
				int titleRes = switchController.getItem(16).titleRes;
				levelTexts[index].setText(titleRes);
			}
		} else if (action.equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
			// The ring slider follows the volume only when the new mode is normal; in silent or
			// vibrate mode it keeps its position.
			int ringerMode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -1);
			// 声音模式下可以调节
			int ringVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_RING);
			if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
				ringSlider.setProgress(ringVolume);
			}
		}
	}
}
