/*
 * Builds the 18 toggle descriptions of the switcher once, each with a type id, icons, labels and a
 * title, and looks them up by type id. The constructor picks the _hd drawables when isHdpi is true
 * and loads every icon at once through loadDrawables, so resources must be assigned first.
 * getToggle maps a type id to its item and returns null for ids it does not know. toggleOrder
 * lists each of the 18 type ids exactly once, and every id in it resolves to an item.
 */
package com.sytadex.go.module.switcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.sytadex.go.launcher.touchhelper.R;

public class ToggleRegistry {

    /**
     * Order of the toggle type ids
     */
    public static final int[] toggleOrder = new int[]{

            21, 20, 15, 18, 5, 17, 14, 19, 11, 6, 2, 9, 16, 4, 3, 1, 10, 13
    };
    /**
     * Resources of the supplied context, read only by loadDrawables.
     */
    private Resources resources;
    /**
     * One item per toggle. Each is built in the constructor and never reassigned afterwards.
     */
    private ToggleItem airplane, bluetooth, gprs, wifi, gps,sync, ringer, vibrator,brightness, rotation,
            massStorage, sdVolume, wifiAp, lock, timeout,battery, hapticFeedback, flashlight;

    /**
     * isHdpi swaps every icon for its _hd variant; labels and titles are the same for both
     * densities.
     */
    public ToggleRegistry(Context context, boolean isHdpi) {
        // Must be set before the first loadDrawables call below, which reads it.
        resources = context.getResources();

        // Icons and labels are stored in the order written here, and their indices pair up.
        int[] wifiIds = isHdpi ? new int[]{R.drawable.wifi_hd,
                R.drawable.wifi_on_hd} : new int[]{R.drawable.wifi,
                R.drawable.wifi_on};
        int[] wifiLabels = new int[]{R.string.wifi_opening,
                R.string.wifi_closing};
        // Loading into a local first gives the same result as the inline loadDrawables calls the
        // other items use.
        Drawable[] wifiDrawables = loadDrawables(wifiIds);
        // Type 21 is also the first entry of toggleOrder.
        wifi = new ToggleItem(this, 21, wifiDrawables, wifiLabels,
                R.string.wifi);
        int[] airpaneId = isHdpi ? new int[]{R.drawable.air_off_hd,
                R.drawable.air_on_hd} : new int[]{R.drawable.air_off,
                R.drawable.air_on};
        int[] airplaneLabels = new int[]{R.string.air_plane_opening,
                R.string.air_plane_closing};
        // Type 19 is what getToggle(19) returns.
        airplane = new ToggleItem(this, 19, loadDrawables(airpaneId),
                airplaneLabels, R.string.air_plane);

        // Bluetooth, mobile data, mass storage, SD volume and wifi sharing carry three icons each,
        // the third being their _disable or _dis drawable.
        int[] bluetoothId = isHdpi ? new int[]{R.drawable.bluetooth_off_hd,
                R.drawable.bluetooth_on_hd, R.drawable.bluetooth_disable_hd}
                : new int[]{R.drawable.bluetooth_off, R.drawable.bluetooth_on,
                R.drawable.bluetooth_disable};
        int[] bluetoothLabels = new int[]{R.string.blue_tooth_opening,
                R.string.blue_tooth_closing,};
        bluetooth = new ToggleItem(this, 15, loadDrawables(bluetoothId),
                bluetoothLabels, R.string.blue_tooth);

        int[] gprsId = isHdpi ? new int[]{R.drawable.network_off_hd,
                R.drawable.network_on_hd, R.drawable.network_disable_hd}
                : new int[]{R.drawable.network_off, R.drawable.network_on,
                R.drawable.network_disable};
        int[] gprsLabels = new int[]{R.string.gprs_opening,
                R.string.gprs_closing,};
        gprs = new ToggleItem(this, 20, loadDrawables(gprsId), gprsLabels,
                R.string.gprs);

        int[] gpsId = isHdpi ? new int[]{R.drawable.gps_off_hd,
                R.drawable.gps_on_hd} : new int[]{R.drawable.gps_off,
                R.drawable.gps_on};
        int[] gpsLabels = new int[]{R.string.gps_opening,
                R.string.gps_closing,};
        gps = new ToggleItem(this, 11, loadDrawables(gpsId), gpsLabels,
                R.string.gps);

        // Ringer icons run on then off, paired by index with the silent then normal labels.
        int[] ringerId = isHdpi ? new int[]{R.drawable.ringer_on_hd,
                R.drawable.ringer_off_hd} : new int[]{R.drawable.ringer_on,
                R.drawable.ringer_off};
        int[] ringerLabels = new int[]{R.string.ringer_silent,
                R.string.ringer_normal,};
        ringer = new ToggleItem(this, 5, loadDrawables(ringerId),
                ringerLabels, R.string.ringer);

        int[] vibratorId = isHdpi ? new int[]{R.drawable.vibration_off_hd,
                R.drawable.vibration_on_hd} : new int[]{
                R.drawable.vibration_off, R.drawable.vibration_on};
        int[] vibratorLabels = new int[]{R.string.vibrator_opened,
                R.string.vibrator_closed,};
        vibrator = new ToggleItem(this, 6, loadDrawables(vibratorId),
                vibratorLabels, R.string.vibrator);


        // Brightness has four states, auto, low, middle and high, with one icon and one label for
        // each.
        int[] brightnessId = isHdpi ? new int[]{R.drawable.light_auto_hd,
                R.drawable.light_low_hd, R.drawable.light_middle_hd,
                R.drawable.light_hight_hd} : new int[]{R.drawable.light_auto,
                R.drawable.light_low, R.drawable.light_middle,
                R.drawable.light_hight};
        int[] lightLabels = new int[]{R.string.brightness_auto,
                R.string.brightness_low, R.string.brightness_middle,
                R.string.brightness_high};
        brightness = new ToggleItem(this, 14, loadDrawables(brightnessId),
                lightLabels, R.string.brightness);

        int[] rotationId = isHdpi ? new int[]{R.drawable.auto_rotation_off_hd,
                R.drawable.auto_rotation_on_hd} : new int[]{
                R.drawable.auto_rotation_off, R.drawable.auto_rotation_on};
        int[] rotateLabels = new int[]{R.string.rotate_opened,
                R.string.rotate_closed,};
        rotation = new ToggleItem(this, 18, loadDrawables(rotationId),
                rotateLabels, R.string.rotate);

        int[] syncId = isHdpi ? new int[]{R.drawable.sync_off_hd,
                R.drawable.sync_on_hd} : new int[]{R.drawable.sync_off,
                R.drawable.sync_on};
        int[] syncLabels = new int[]{R.string.sync_opened, R.string.sync_closed,};
        sync = new ToggleItem(this, 17, loadDrawables(syncId), syncLabels,
                R.string.sync);

        int[] timeoutId = isHdpi ? new int[]{R.drawable.time_15_hd,
                R.drawable.time_30_hd, R.drawable.time_60_hd,
                R.drawable.time_300_hd, R.drawable.time_600_hd,
                R.drawable.allthetime_hd} : new int[]{R.drawable.time_15,
                R.drawable.time_30, R.drawable.time_60, R.drawable.time_300,
                R.drawable.time_600, R.drawable.allthetime};
        int[] timeoutLabels = new int[]{R.string.timeout_30,
                R.string.timeout_60, R.string.timeout_300,
                R.string.timeout_600, R.string.timeout_15};
        timeout = new ToggleItem(this, 2, loadDrawables(timeoutId), timeoutLabels,
                R.string.timeout);

        int[] lockId = isHdpi ? new int[]{R.drawable.lock_hd,
                R.drawable.lock_disable_hd} : new int[]{R.drawable.lock,
                R.drawable.lock_disable};
        // Lock and mass storage carry a single -1 entry instead of real label string ids.
        int[] lockLabels = new int[]{-1};
        lock = new ToggleItem(this, 9, loadDrawables(lockId), lockLabels,
                R.string.lock_screen);

        int[] massStorageId = isHdpi ? new int[]{R.drawable.mass_off_hd,
                R.drawable.mass_on_hd, R.drawable.mass_dis_hd} : new int[]{
                R.drawable.mass_off, R.drawable.mass_on, R.drawable.mass_dis};
        int[] massStorageLabels = new int[]{-1};
        massStorage = new ToggleItem(this, 4, loadDrawables(massStorageId),
                massStorageLabels, R.string.sdMass);

        int[] sdVolumeId = isHdpi ? new int[]{R.drawable.sd_off_hd,
                R.drawable.sd_on_hd, R.drawable.sd_dis_hd} : new int[]{
                R.drawable.sd_off, R.drawable.sd_on, R.drawable.sd_dis};
        // SD volume, wifi sharing, haptic feedback, flashlight and battery pass null labels, so
        // any code reading labels for these types has to handle null.
        sdVolume = new ToggleItem(this, 3, loadDrawables(sdVolumeId),
                null, R.string.sdVolume);

        int[] wifiApId = isHdpi ? new int[]{R.drawable.wifishareoff_hd,
                R.drawable.wifishareon_hd, R.drawable.wifishare_dis_hd}
                : new int[]{R.drawable.wifishareoff,
                R.drawable.wifishareon, R.drawable.wifishare_dis};
        wifiAp = new ToggleItem(this, 1, loadDrawables(wifiApId), null,
                R.string.wifiAP);
        int[] hapticId = isHdpi ? new int[]{R.drawable.haptic_feedback_off_hd,
                R.drawable.haptic_feedback_on_hd} : new int[]{
                R.drawable.haptic_feedback_off, R.drawable.haptic_feedback_on};
        hapticFeedback = new ToggleItem(this, 10, loadDrawables(hapticId), null,
                R.string.hapticfeedback);
        // Flashlight has a single icon.
        int[] flashlightId = isHdpi ? new int[]{R.drawable.light_on_hd}
                : new int[]{R.drawable.light_on};
        flashlight = new ToggleItem(this, 13, loadDrawables(flashlightId),
                null, R.string.flashlight);
        // Battery has null icons and null labels, only a title. Type 16 is the id DragTouchHandler
        // looks up with indexOf(16).
        battery = new ToggleItem(this, 16, null,
                null, R.string.battery);
    }

    /**
     * The ids are distinct, so the order of the checks does not change the result. Ids 7, 8 and
     * 12, and anything outside 1 to 21, fall through to null; for example, getToggle(12) returns
     * null.
     */
    public ToggleItem getToggle(int id) {
        if (id == 19)
            return airplane;

        if (id == 18)
            return rotation;

        if (id == 17)
            return sync;

        if (id == 15)
            return bluetooth;
        
        if (id == 21)
            return wifi;

        if (id == 20)
            return gprs;

        if (id == 11)
            return gps;

        if (id == 5)
            return ringer;

        if (id == 6)
            return vibrator;

        if (id == 9)
            return lock;

        if (id == 14)
            return brightness;

        if (id == 2)
            return timeout;

        if (id == 4)
            return massStorage;

        if (id == 3)
            return sdVolume;

        if (id == 1)
            return wifiAp;

        if (id == 16) {
            return battery;
        }
        if (id == 10) {
            return hapticFeedback;
        }
        if (id == 13) {
            return flashlight;
        }

        return null;
    }


    /**
     * Loads one Drawable per resource id, keeping the order of the ids, and throws as
     * Resources.getDrawable does if an id is not found.
     */
    private Drawable[] loadDrawables(int[] ids) {
        int length = ids.length;
        Drawable[] drawables = new Drawable[length];
        for (int i = 0; i < length; i++) {
            drawables[i] = resources.getDrawable(ids[i]);
        }
        return drawables;
    }
}
