/*
 * Builds one SwitchAndDrawale holder per switch kind, each holding loaded drawables, toast string
 * ids and a name string id. The constructor's tablet flag chooses between the "_hd" resource set
 * and the plain set. All drawables are loaded up front through getDrwables using the Resources
 * taken from the passed Context. getSwitchCollection maps an int id to its holder, and
 * setSwichDrawable swaps that holder's drawables in place, so every later lookup for the same id
 * sees the new images.
 */
package com.sytadex.go.module.switcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.sytadex.go.launcher.touchhelper.R;

public class SwitchBean {

    /**
     * This is an inner, non-static class, so each instance belongs to an enclosing SwitchBean; its
     * fields stay mutable after construction.
     */
    public class SwitchAndDrawale {
        public int mId;
        /**
         * The meaning of each index differs per switch: by resource name, wifi goes off then on,
         * while ringer goes on then off. The array is null for BATTERY.
         */
        public Drawable[] mDrawables; //图标
        /**
         * Callers must check this array: it is null for SD_VOLUME, WIFI_AP, HAPTIC_FEEDBACK,
         * FLASHLIGHT and BATTERY, and holds a single -1 entry for LOCK_SCREEN and SD_MASS_MOUNT.
         */
        public int mToastId[]; // 使用小图标时候用到的字符
        /**
         * This field has package-private access, unlike the public fields beside it.
         */
        int mSwitchNameId;

        public SwitchAndDrawale(int id, Drawable[] drawabe, int[] toastId, int nameId) {
            mId = id;
            mDrawables = drawabe;
            mToastId = toastId;
            mSwitchNameId = nameId;
        }
    }

    /**
     * The ids are not contiguous (7, 8 and 12 are not used) and range from 1 to 21;
     * getSwitchCollection relies on every id being distinct.
     */
    public static final int WIFI_AP = 1;
    public static final int TIMEOUT = 2;
    public static final int SD_VOLUME = 3;
    public static final int SD_MASS_MOUNT = 4;
    public static final int RINGER = 5;
    public static final int VIBRATE = 6;
    public static final int LOCK_SCREEN = 9;
    public static final int HAPTIC_FEEDBACK = 10;
    public static final int GPS = 11;
    public static final int FLASHLIGHT = 13;
    public static final int BRIGHTNESS = 14;
    public static final int BLUE_TOOTH = 15;
    public static final int BATTERY = 16;
    public static final int AUTO_SYNC = 17;
    public static final int AUTO_ROTATE = 18;
    public static final int AIRPLANE = 19;
    public static final int GPRS = 20;
    public static final int WIFI = 21;

    /**
     * Lists all 18 switch ids, BATTERY included, in display-independent order; every entry
     * resolves to a non-null holder through getSwitchCollection.
     */
    public static final int[] IDS = { WIFI, GPRS, BLUE_TOOTH,
            AUTO_ROTATE,
            RINGER, AUTO_SYNC, BRIGHTNESS, AIRPLANE, GPS, VIBRATE, TIMEOUT,
            LOCK_SCREEN, BATTERY, SD_MASS_MOUNT, SD_VOLUME, WIFI_AP,
            HAPTIC_FEEDBACK, FLASHLIGHT, };

    public static final int ALL_SIDE_NUM = 28;
    private SwitchAndDrawale mWifiAP;
    private SwitchAndDrawale mTimeout;
    private SwitchAndDrawale mVolume;
    private SwitchAndDrawale mSDMassMount;
    private SwitchAndDrawale mRinger;
    private SwitchAndDrawale mVibrate;
    private SwitchAndDrawale mLockScreen;
    private SwitchAndDrawale mHapticFeedback;
    private SwitchAndDrawale mGps;
    private SwitchAndDrawale mFlashlight;
    private SwitchAndDrawale mBrightness;
    private SwitchAndDrawale mBlueTooth;
    private SwitchAndDrawale mBattey;
    private SwitchAndDrawale mAutoSync;
    private SwitchAndDrawale mAutoRotate;
    private SwitchAndDrawale mAirPlan;
    private SwitchAndDrawale mGprs;
    private SwitchAndDrawale mWifi;

    /**
     * This is set first in the constructor because every getDrwables call reads it.
     */
    private Resources mResources;

    /**
     * Builds all 18 holders eagerly, so resource loading happens here rather than on lookup. Any
     * missing resource id makes construction fail partway through.
     */
    public SwitchBean(Context context, boolean isTabtet) {
        mResources = context.getResources();

        int[] wifi = null;
        // The two branches must keep the same length and order, so index-based callers behave the
        // same on tablets and phones.
        if (isTabtet) {
            wifi = new int[] { R.drawable.wifi_hd, R.drawable.wifi_on_hd };
        }else {
            wifi = new int[] { R.drawable.wifi, R.drawable.wifi_on, };
        }
        int[] wifiToast = new int[] { R.string.wifi_opening,
                R.string.wifi_closing,  };
        Drawable[] wifiId = getDrwables(wifi);
        mWifi = new SwitchAndDrawale(WIFI, wifiId, wifiToast, R.string.wifi);

        int[] airPlan = null;
        if (isTabtet) {
            airPlan = new int[] { R.drawable.air_off_hd, R.drawable.air_on_hd, };
        }else {
            airPlan = new int[] { R.drawable.air_off, R.drawable.air_on, };
        }
        int[] airPlanToast = new int[] { R.string.air_plane_opening,
                R.string.air_plane_closing,  };
        Drawable[] airPlanId = getDrwables(airPlan);
        mAirPlan = new SwitchAndDrawale(AIRPLANE, airPlanId, airPlanToast,
                R.string.air_plane);

        int[] bluetooth = null;
        if (isTabtet) {
            // Bluetooth has three drawables (off, on and disable, by name) but only two toast ids,
            // so a toast index taken from drawable index 2 would be out of range.
            bluetooth = new int[] { R.drawable.bluetooth_off_hd,
                    R.drawable.bluetooth_on_hd, R.drawable.bluetooth_disable_hd };
        }else {
            bluetooth = new int[] { R.drawable.bluetooth_off,
                    R.drawable.bluetooth_on, R.drawable.bluetooth_disable };
        }
        int[] bluetoothToast = new int[] { R.string.blue_tooth_opening,
                R.string.blue_tooth_closing };
        Drawable[] bluetoothId = getDrwables(bluetooth);
        mBlueTooth = new SwitchAndDrawale(BLUE_TOOTH, bluetoothId,
                bluetoothToast, R.string.blue_tooth);

        // The drawables built here are stored under the GPRS id.
        int[] particalData = null;
        if (isTabtet) {
            particalData = new int[] { R.drawable.network_off_hd,
                    R.drawable.network_on_hd, R.drawable.network_disable_hd };
        }else {
            particalData = new int[] { R.drawable.network_off,
                    R.drawable.network_on, R.drawable.network_disable };
        }
        int[] particalToast = new int[] { R.string.gprs_opening,
                R.string.gprs_closing };
        Drawable[] particalId = getDrwables(particalData);
        mGprs = new SwitchAndDrawale(GPRS, particalId, particalToast,
                R.string.gprs);

        int[] gps = null;
        if (isTabtet) {
            gps = new int[] { R.drawable.gps_off_hd, R.drawable.gps_on_hd };
        }else {
            gps = new int[] { R.drawable.gps_off, R.drawable.gps_on, };
        }

        int[] gpsToast = new int[] { R.string.gps_opening, R.string.gps_closing };
        Drawable[] gpsId = getDrwables(gps);
        mGps = new SwitchAndDrawale(GPS, gpsId, gpsToast, R.string.gps);

        int[] ringer = null;
        if (isTabtet) {
            ringer = new int[] { R.drawable.ringer_on_hd,
                    R.drawable.ringer_off_hd, };
        }else {
            ringer = new int[] { R.drawable.ringer_on, R.drawable.ringer_off, };
        }
        int[] ringerToast = new int[] { R.string.ringer_silent,
                R.string.ringer_normal, };
        Drawable[] ringerId = getDrwables(ringer);
        mRinger = new SwitchAndDrawale(RINGER, ringerId, ringerToast,
                R.string.ringer);

        int[] vibarte = null;
        if (isTabtet) {
            vibarte = new int[] { R.drawable.vibration_off_hd,
                    R.drawable.vibration_on_hd, };
        }else {
            vibarte = new int[] { R.drawable.vibration_off,
                    R.drawable.vibration_on, };
        }
        int[] vibrateToast = new int[] { R.string.vibrator_opened,
                R.string.vibrator_closed, };
        Drawable[] vibarteId = getDrwables(vibarte);
        mVibrate = new SwitchAndDrawale(VIBRATE, vibarteId, vibrateToast,
                R.string.vibrator);

        int[] brightness = null;
        if (isTabtet) {
            // Brightness has four drawables paired by position with four toast ids: auto, low,
            // middle and high.
            brightness = new int[] { R.drawable.light_auto_hd,
                    R.drawable.light_low_hd, R.drawable.light_middle_hd,
                    R.drawable.light_hight_hd, };
        }else {
            brightness = new int[] { R.drawable.light_auto,
                    R.drawable.light_low, R.drawable.light_middle,
                    R.drawable.light_hight, };
        }
        int[] brightnessToast = new int[] { R.string.brightness_auto,
                R.string.brightness_low, R.string.brightness_middle,
                R.string.brightness_high, };
        Drawable[] brightnessId = getDrwables(brightness);
        mBrightness = new SwitchAndDrawale(BRIGHTNESS, brightnessId,
                brightnessToast, R.string.brightness);

        int[] rotate = null;
        if (isTabtet) {
            rotate = new int[] { R.drawable.auto_rotation_off_hd,
                    R.drawable.auto_rotation_on_hd, };
        }else {
            rotate = new int[] { R.drawable.auto_rotation_off,
                    R.drawable.auto_rotation_on, };
        }
        int[] rotateToast = new int[] { R.string.rotate_opened,
                R.string.rotate_closed, };
        Drawable[] rotateId = getDrwables(rotate);
        mAutoRotate = new SwitchAndDrawale(AUTO_ROTATE, rotateId, rotateToast,
                R.string.rotate);

        int[] sync = null;
        if (isTabtet) {
            sync = new int[] { R.drawable.sync_off_hd, R.drawable.sync_on_hd, };
        }else {
            sync = new int[] { R.drawable.sync_off, R.drawable.sync_on, };
        }

        int[] syncToast = new int[] { R.string.sync_opened,
                R.string.sync_closed };
        Drawable[] syncId = getDrwables(sync);
        mAutoSync = new SwitchAndDrawale(AUTO_SYNC, syncId, syncToast,
                R.string.sync);

        int[] timeout=null;
        if (isTabtet) {
            // There are six drawables: 15, 30, 60, 300, 600 and an always-on image.
            timeout = new int[] { R.drawable.time_15_hd, R.drawable.time_30_hd,
                    R.drawable.time_60_hd,
                    R.drawable.time_300_hd,
                    R.drawable.time_600_hd,
                    R.drawable.allthetime_hd, };
        }else {
            timeout = new int[] { R.drawable.time_15, R.drawable.time_30,
                    R.drawable.time_60,
                    R.drawable.time_300,
                    R.drawable.time_600,
                    R.drawable.allthetime, };
        }
        // The toast array is one entry shorter than the drawable array and in a different order
        // (30, 60, 300, 600, then 15). For example, index 0 is time_15 among the drawables but
        // timeout_30 among the toasts, so the two arrays must not be assumed to share indices.
        int[] timeoutToast = new int[] { R.string.timeout_30, R.string.timeout_60,
                R.string.timeout_300,
                R.string.timeout_600,
                R.string.timeout_15, };
        Drawable[] timeoutID = getDrwables(timeout);
        mTimeout = new SwitchAndDrawale(TIMEOUT, timeoutID, timeoutToast, R.string.timeout);

        int[] lock =null;
        if (isTabtet) {
            lock = new int[] {R.drawable.lock_hd, R.drawable.lock_disable_hd};
        }else {
            lock = new int[] { R.drawable.lock, R.drawable.lock_disable };
        }
        Drawable[] lockID = getDrwables(lock);
        // A single -1 entry stands in the toast array here instead of string ids.
        mLockScreen = new SwitchAndDrawale(LOCK_SCREEN, lockID, new int[] { -1 }, R.string.lock_screen);

        int[] sd_mount = null;
        if (isTabtet) {
            sd_mount = new int[] { R.drawable.mass_off_hd, R.drawable.mass_on_hd, R.drawable.mass_dis_hd, };
        }else {
            sd_mount = new int[] { R.drawable.mass_off, R.drawable.mass_on, R.drawable.mass_dis, };
        }
        Drawable[] sd_mountID = getDrwables(sd_mount);
        mSDMassMount = new SwitchAndDrawale(SD_MASS_MOUNT, sd_mountID, new int[] {-1 }, R.string.sdMass);

        int[] mount = null;
        if (isTabtet) {
            mount = new int[] { R.drawable.sd_off_hd, R.drawable.sd_on_hd, R.drawable.sd_dis_hd };
        }else {
            mount = new int[] { R.drawable.sd_off, R.drawable.sd_on, R.drawable.sd_dis };
        }
        Drawable[] mountID = getDrwables(mount);
        // The SD volume switch has three drawables and a null toast array; WIFI_AP and
        // HAPTIC_FEEDBACK below follow the same pattern.
        mVolume = new SwitchAndDrawale(SD_VOLUME, mountID, null, R.string.sdVolume);

        int[] sharewifi = null;
        if (isTabtet) {
            sharewifi = new int[] {R.drawable.wifishareoff_hd, R.drawable.wifishareon_hd, R.drawable.wifishare_dis_hd };
        }else {
            sharewifi = new int[] { R.drawable.wifishareoff, R.drawable.wifishareon, R.drawable.wifishare_dis };
        }
        Drawable[] sharewifiID = getDrwables(sharewifi);
        mWifiAP = new SwitchAndDrawale(WIFI_AP, sharewifiID, null, R.string.wifiAP);

        int[] hapticfeedback = null;
        if (isTabtet) {
            hapticfeedback = new int[] { R.drawable.haptic_feedback_off_hd,
                    R.drawable.haptic_feedback_on_hd, };
        }else {
            hapticfeedback = new int[] { R.drawable.haptic_feedback_off,
                    R.drawable.haptic_feedback_on, };
        }
        Drawable[] HapticFeedbackID = getDrwables(hapticfeedback);
        mHapticFeedback = new SwitchAndDrawale(HAPTIC_FEEDBACK, HapticFeedbackID, null, R.string.hapticfeedback);

        int[] isFlashLight = null;
        if (isTabtet) {
            // Only one flashlight image is supplied, so index 0 is the only valid drawable index.
            isFlashLight = new int[] { R.drawable.light_on_hd, };
        }else {
            isFlashLight = new int[] { R.drawable.light_on, };
        }
        Drawable[] isFlashLightID = getDrwables(isFlashLight);
        mFlashlight = new SwitchAndDrawale(FLASHLIGHT, isFlashLightID, null,
                R.string.flashlight);

        // Battery loads no resources: both arrays are null and getDrwables is never called for it.
        mBattey = new SwitchAndDrawale(BATTERY, null, null, R.string.battery);
    }

    /**
     * The method compares the id against each constant in turn and returns the stored holder, the
     * same instance on every call, so changes made through it are shared. It returns null for an
     * unlisted id, for example 7 or 28.
     */
    public SwitchAndDrawale getSwitchCollection(int id) {

        if (id == WIFI) {
            return mWifi;
        } else if (id == AIRPLANE) {
            return mAirPlan;
        } else if (id == AUTO_ROTATE) {
            return mAutoRotate;
        } else if (id == AUTO_SYNC) {
            return mAutoSync;
        } else if (id == BLUE_TOOTH) {
            return mBlueTooth;
        } else if (id == GPRS) {
            return mGprs;
        } else if (id == GPS) {
            return mGps;
        } else if (id == RINGER) {
            return mRinger;
        } else if (id == VIBRATE) {
            return mVibrate;
        } else if (id == LOCK_SCREEN) {
            return mLockScreen;
        } else if (id == BRIGHTNESS) {
            return mBrightness;
        } else if (id == TIMEOUT) {
            return mTimeout;
        } else if (id == SD_MASS_MOUNT) {
            return mSDMassMount;
        } else if (id == SD_VOLUME) {
            return mVolume;
        } else if (id == WIFI_AP) {
            return mWifiAP;
        } else if (id == BATTERY) {
            return mBattey;
        } else if (id == HAPTIC_FEEDBACK) {
            return mHapticFeedback;
        } else if (id == FLASHLIGHT) {
            return mFlashlight;
        }
        return null;
    }

    /**
     * This replaces the holder's array reference with the given one and does not copy it. An
     * unknown id is silently ignored, and passing null leaves the holder with null drawables.
     */
    public void setSwichDrawable(int id, Drawable[] drawable) {
        SwitchAndDrawale snd = getSwitchCollection(id);
        if (snd != null) {
            snd.mDrawables = drawable;
        }
    }

    /**
     * Loads each resource id in order through Resources.getDrawable, so the result has the same
     * length and order as the input; an empty input gives an empty array. A null ids array throws
     * NullPointerException, and an unknown id throws Resources.NotFoundException.
     */
    private Drawable[] getDrwables(int[] ids) {
        int length = ids.length;
        Drawable[] drwable = new Drawable[length];

        for (int i = 0; i < length; i++) {
            drwable[i] = mResources.getDrawable(ids[i]);
        }

        return drwable;
    }
}
