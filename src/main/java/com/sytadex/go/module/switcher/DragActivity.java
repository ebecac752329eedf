/*
 * Lets the user rearrange switch tiles on a grid of 28 cells by dragging them after a long press,
 * and keeps each tile's icon current from status broadcasts. onCreate binds seven rows of four
 * cells and builds a SwitchController from the intent's switchIds. registerSwitchReceiver listens
 * for every action in SwitchActions and asks each toggle handler to broadcast its status; the
 * incoming intents arrive in handleIntent and updateSlotIcon. Cells 0 to 7 form the fixed top area
 * drawn with pushDrawable, and cells 8 to 27 form the scrolling lower area drawn with
 * dragDrawable. findViewAtPoint, moveSlot, playShiftAnimations and resetEmptySlots are
 * package-visible and are not called within the activity; they share the 1-based dragFromSlot and
 * dragToSlot and the rectangles cached at each long press.
 */
package com.sytadex.go.module.switcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytadex.go.launcher.superwidget.util.Logger;
import com.sytadex.go.launcher.touchhelper.R;
import com.sytadex.go.module.switcher.handler.SwitchController;
import com.sytadex.go.module.switcher.handler.SwitchRegistry;

import java.util.ArrayList;

/**
 * Implements ActionReceiver, whose handleIntent takes the switch status intents; the activity
 * passes itself to SwitchBroacastReceiver. It is also the click and long-click listener for every
 * cell and for the OK text.
 */
public class DragActivity extends Activity implements View.OnClickListener, View.OnLongClickListener, ActionReceiver {

    /**
     * Seven rows of four cells. The cell at 1-based row r and column c has flat index 4 * (r - 1)
     * + c, and batteryViews, labelViews and every index-based method use that index. For example,
     * row 1 column 2 is index 2 and row 3 column 0 is index 8.
     */
    RelativeLayout row1Cells[] = new RelativeLayout[4];
    RelativeLayout row2Cells[] = new RelativeLayout[4];
    RelativeLayout row3Cells[] = new RelativeLayout[4];
    RelativeLayout row4Cells[] = new RelativeLayout[4];
    RelativeLayout row5Cells[] = new RelativeLayout[4];
    RelativeLayout row6Cells[] = new RelativeLayout[4];
    RelativeLayout row7Cells[] = new RelativeLayout[4];
    /**
     * Child 0 of each cell, by flat index. It shows either a switch icon or, for the battery
     * switch, a level set through setLevel.
     */
    BatteryView batteryViews[] = new BatteryView[28];
    /**
     * Child 1 of each cell, by flat index, holding the title of the switch in that cell.
     */
    private TextView labelViews[] = new TextView[28];
    private TextView okButton;
    private DragView dragView;
    private MyFrame frameWork;
    private DragTouchHandler dragCallback;
    private IntentFilter switchFilter;
    /**
     * Registered in registerSwitchReceiver and unregistered in onDestroy, so the two calls must
     * stay paired.
     */
    private SwitchBroacastReceiver switchReceiver;
    private ImageView warmIcon;
    private LinearLayout warmLayout;

    DragScrollView scrollView;

    /**
     * Background for occupied cells at index 8 and above; pushDrawable is used for the top area.
     * bindViews loads both in either a tablet or a phone variant.
     */
    Drawable dragDrawable;

    Drawable pushDrawable;
    Drawable shadowDrawable;
    /**
     * Size of one cell, taken from row1Cells[0] in cacheRects and used to turn a touch offset into
     * a row and a column.
     */
    private int cellWidth;
    private int cellHeight;
    int dragIndex;
    /**
     * Display height in pixels. It caps hitRect.bottom and decides which lower cells are too far
     * down to animate.
     */
    private int screenHeight;
    /**
     * 1-based slot numbers of the drag source and target; slot n is cell index n - 1. Both are
     * reset to -1 on each long press.
     */
    int dragFromSlot;
    int dragToSlot;
    int pendingSlot;
    SwitchController switchController;
    int widgetId;
    /**
     * Holds 1 to 28 after initSlotIds. These values become the cells' view ids, so a cell's id is
     * its slot number.
     */
    private int[] slotIds = new int[28];

    /**
     * Slot contents taken from the intent's switchIds extra and passed to
     * switchController.setSlots.
     */
    private volatile int switchIds[] = new int[28];
    /**
     * Read by onClick and onKeyDown to choose between saving and simply leaving.
     */
    boolean hasChanges = false;
    boolean isTablet = false;
    boolean isLocked = false;
    /**
     * Screen-space regions filled by cacheRects. hitRect runs from the first cell to warmIcon's
     * right edge, topRowRect covers the two fixed rows and bottomRowRect covers the scrolling
     * rows.
     */
    private Rect hitRect = new Rect();
    private Rect topRowRect = new Rect();
    private Rect bottomRowRect = new Rect();
    boolean isDragging = false;
    ProgressDialog progressDialog;
    /**
     * While false, cacheRects measures again. onLongClick clears it because scrolling or layout
     * can move the cells between drags.
     */
    private boolean rectsCached = false;
    View longPressedView;

    /**
     * Cells to slide for the current drop, filled by collectAnimViews; each one animates toward
     * the position of the next entry. playShiftAnimations measures forward entries with
     * getGlobalVisibleRect and backward entries with getLocationOnScreen.
     */
    private ArrayList forwardAnimViews = new ArrayList();

    private ArrayList backwardAnimViews = new ArrayList();
    Runnable saveRunnable;
    Thread saveThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tablet flag is read before super.onCreate so that the dialog theme is set before the
        // window is built.
        Bundle extraBundle = this.getIntent().getExtras();
        if (extraBundle != null) {
            isTablet = extraBundle.getBoolean("gowidget_is_tablet");
        }
        if (isTablet) {
            super.setTheme(R.style.SwitchWidgetDialog);
        }
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView adds content, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Layout inflation errors are logged here rather than rethrown.
        try {
            if (isTablet) {
                setContentView(R.layout.drag_hd);
            } else {
                setContentView(R.layout.drag);
            }
        } catch (Exception e) {
            Logger.log("DragActivity", e);
        }

        if (extraBundle != null) {
            widgetId = extraBundle.getInt("widgetId");
        }
        // bindViews must come first so that the cells exist. registerSwitchReceiver creates
        // switchController, which the row count below needs.
        bindViews();
        registerSwitchReceiver();

        // Counts the toggles not placed in the top area and rounds up to whole rows of four. For
        // example, 17 left gives 17 / 4 = 4 with a remainder, so 5 rows. Four rows show line6 and
        // lineh7 and hide line7 and lineh8; five rows show all four; any other count leaves the
        // layout's defaults.
        int leftCount = ToggleRegistry.toggleOrder.length - switchController.updateEnabledCount();
        int dragRows = leftCount % 4 != 0 ? (leftCount / 4) + 1 : leftCount / 4;
        if (dragRows == 4) {
            this.findViewById(R.id.line6).setVisibility(View.VISIBLE);
            this.findViewById(R.id.lineh7).setVisibility(View.VISIBLE);
            this.findViewById(R.id.line7).setVisibility(View.INVISIBLE);
            this.findViewById(R.id.lineh8).setVisibility(View.INVISIBLE);
        } else if (dragRows == 5) {
            this.findViewById(R.id.line6).setVisibility(View.VISIBLE);
            this.findViewById(R.id.lineh7).setVisibility(View.VISIBLE);
            this.findViewById(R.id.line7).setVisibility(View.VISIBLE);
            this.findViewById(R.id.lineh8).setVisibility(View.VISIBLE);
        }


        // screenHeight is used later by cacheRects and playShiftAnimations.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        // Phones are locked to portrait; tablets keep the dialog theme and free orientation.
        if (!isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress dialog is dismissed so that no window stays attached to the destroyed
        // activity; then the receiver from registerSwitchReceiver is released.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        unregisterReceiver(switchReceiver);
    }

    /**
     * Slot numbers start at 1, so cell index i gets id i + 1. For example, the first cell of row 3
     * (index 8) has id 9.
     */
    private void initSlotIds() {
        for (int i = 0, size = slotIds.length; i < size; i++) {
            slotIds[i] = i + 1;
        }
    }

    /**
     * Builds the controller from the intent's switchIds and then listens for every action in
     * SwitchActions.ACTIONS. loadSwitchStates runs last, after registerReceiver, so any status
     * broadcast the handlers send can reach switchReceiver.
     */
    private void registerSwitchReceiver() {
        switchController = new SwitchController(this, this.isTablet);
        Bundle extraBundle = this.getIntent().getExtras();
        switchIds = extraBundle.getIntArray("switchIds");
        switchController.setSlots(switchIds);
        switchFilter = new IntentFilter();
        for (int i = 0, size = SwitchActions.ACTIONS.length; i < size; i++) {
            String action = SwitchActions.ACTIONS[i];
            switchFilter.addAction(action);
        }
        switchReceiver = new SwitchBroacastReceiver(this);
        registerReceiver(switchReceiver, switchFilter);
        loadSwitchStates();
    }

    /**
     * Walks the seven line layouts and takes the first four children of each as cells. Each cell
     * gets its slot number as view id and this activity as its click and long-click listener.
     * Every cell must have a BatteryView at child 0 and a TextView at child 1, or the casts below
     * fail.
     */
    private void bindViews() {
        initSlotIds();
        RelativeLayout cell = null;
        int childCount = row1Cells.length;
        LinearLayout line1 = (LinearLayout) this.findViewById(R.id.line1);
        for (int j = 0; j < childCount; j++) {
            cell = (RelativeLayout) line1.getChildAt(j);
            row1Cells[j] = cell;
            row1Cells[j].setId(slotIds[j]);
            row1Cells[j].setOnClickListener(this);
            row1Cells[j].setOnLongClickListener(this);
        }
        LinearLayout line2 = (LinearLayout) this.findViewById(R.id.line2);
        for (int k = 0; k < row2Cells.length; k++) {
            cell = (RelativeLayout) line2.getChildAt(k);
            row2Cells[k] = cell;
            row2Cells[k].setId(slotIds[k + 4]);
            row2Cells[k].setOnClickListener(this);
            row2Cells[k].setOnLongClickListener(this);
        }
        LinearLayout line3 = (LinearLayout) this.findViewById(R.id.line3);
        for (int j = 0; j < row3Cells.length; j++) {
            cell = (RelativeLayout) line3.getChildAt(j);
            row3Cells[j] = cell;
            row3Cells[j].setId(slotIds[j + 8]);
            row3Cells[j].setOnClickListener(this);
            row3Cells[j].setOnLongClickListener(this);
        }
        LinearLayout line4 = (LinearLayout) this.findViewById(R.id.line4);
        for (int l = 0; l < row4Cells.length; l++) {
            cell = (RelativeLayout) line4.getChildAt(l);
            row4Cells[l] = cell;
            row4Cells[l].setId(slotIds[l + 12]);
            row4Cells[l].setOnClickListener(this);
            row4Cells[l].setOnLongClickListener(this);
        }
        LinearLayout line5 = (LinearLayout) this.findViewById(R.id.line5);
        for (int m = 0; m < row5Cells.length; m++) {
            cell = (RelativeLayout) line5.getChildAt(m);
            row5Cells[m] = cell;
            row5Cells[m].setId(slotIds[m + 16]);
            row5Cells[m].setOnClickListener(this);
            row5Cells[m].setOnLongClickListener(this);
        }
        LinearLayout line6 = (LinearLayout) this.findViewById(R.id.line6);
        for (int i = 0; i < row6Cells.length; i++) {
            cell = (RelativeLayout) line6.getChildAt(i);
            row6Cells[i] = cell;
            row6Cells[i].setId(slotIds[i + 20]);
            row6Cells[i].setOnClickListener(this);
            row6Cells[i].setOnLongClickListener(this);
        }
        LinearLayout line7 = (LinearLayout) this.findViewById(R.id.line7);
        for (int i = 0; i < row7Cells.length; i++) {
            cell = (RelativeLayout) line7.getChildAt(i);
            row7Cells[i] = cell;
            row7Cells[i].setId(slotIds[i + 24]);
            row7Cells[i].setOnClickListener(this);
            row7Cells[i].setOnLongClickListener(this);
        }
        // Each entry uses flat index 4 * (row - 1) + column, matching the row arrays, so that
        // batteryViews[i] and labelViews[i] belong to the same cell.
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

        labelViews[0] = (TextView) row1Cells[0].getChildAt(1);
        labelViews[1] = (TextView) row1Cells[1].getChildAt(1);
        labelViews[2] = (TextView) row1Cells[2].getChildAt(1);
        labelViews[3] = (TextView) row1Cells[3].getChildAt(1);

        labelViews[4] = (TextView) row2Cells[0].getChildAt(1);
        labelViews[5] = (TextView) row2Cells[1].getChildAt(1);
        labelViews[6] = (TextView) row2Cells[2].getChildAt(1);
        labelViews[7] = (TextView) row2Cells[3].getChildAt(1);

        labelViews[8] = (TextView) row3Cells[0].getChildAt(1);
        labelViews[9] = (TextView) row3Cells[1].getChildAt(1);
        labelViews[10] = (TextView) row3Cells[2].getChildAt(1);
        labelViews[11] = (TextView) row3Cells[3].getChildAt(1);

        labelViews[12] = (TextView) row4Cells[0].getChildAt(1);
        labelViews[13] = (TextView) row4Cells[1].getChildAt(1);
        labelViews[14] = (TextView) row4Cells[2].getChildAt(1);
        labelViews[15] = (TextView) row4Cells[3].getChildAt(1);

        labelViews[16] = (TextView) row5Cells[0].getChildAt(1);
        labelViews[17] = (TextView) row5Cells[1].getChildAt(1);
        labelViews[18] = (TextView) row5Cells[2].getChildAt(1);
        labelViews[19] = (TextView) row5Cells[3].getChildAt(1);

        labelViews[20] = (TextView) row6Cells[0].getChildAt(1);
        labelViews[21] = (TextView) row6Cells[1].getChildAt(1);
        labelViews[22] = (TextView) row6Cells[2].getChildAt(1);
        labelViews[23] = (TextView) row6Cells[3].getChildAt(1);

        labelViews[24] = (TextView) row7Cells[0].getChildAt(1);
        labelViews[25] = (TextView) row7Cells[1].getChildAt(1);
        labelViews[26] = (TextView) row7Cells[2].getChildAt(1);
        labelViews[27] = (TextView) row7Cells[3].getChildAt(1);

        // okText is the only view that onClick acts on.
        okButton = (TextView) this.findViewById(R.id.okText);
        okButton.setOnClickListener(this);

        scrollView = (DragScrollView) this.findViewById(R.id.scrollView);
        frameWork = (MyFrame) this.findViewById(R.id.playframeWork);
        dragView = frameWork.getDragView();
        // One DragTouchHandler is created for the activity and passed to every startDrag call in
        // onLongClick.
        dragCallback = new DragTouchHandler(this);
        warmIcon = (ImageView) this.findViewById(R.id.warm2);
        warmLayout = (LinearLayout) this.findViewById(R.id.warm1);

        // The tablet build uses the hd drawables; both paths load all three drawables into the
        // same fields.
        Resources resources = null;
        if (isTablet) {
            resources = this.getResources();
            pushDrawable = resources.getDrawable(R.drawable.be_push_hd);
            dragDrawable = resources.getDrawable(R.drawable.be_drag_hd);
            shadowDrawable = resources.getDrawable(R.drawable.shadow_hd);
        } else {
            resources = this.getResources();
            pushDrawable = resources.getDrawable(R.drawable.be_push);
            dragDrawable = resources.getDrawable(R.drawable.be_drag);
            shadowDrawable = resources.getDrawable(R.drawable.shadow);
        }

    }

    /**
     * Shows a switch's current icon and title in the cell that holds it. indexOf returns a 1-based
     * slot, so subtracting 1 gives the flat index; a result below 1 means the switch is not
     * placed, and nothing changes. A status at or beyond the icon count gives a null icon. For
     * example, a switch in slot 6 has cellIndex 5, which is row2Cells[1], and gets pushDrawable.
     */
    private void updateSlotIcon(int switchType, int status) {
        int nameId = switchController.getItem(switchType).titleRes;
        Drawable iconDrawable = null;
        int iconCount = switchController.getItem(switchType).icons.length;
        if (status < iconCount) {
            iconDrawable = switchController.getItem(switchType).icons[status];
        }
        if (iconDrawable != null) {
            // The item's icon goes into the view as the same Drawable object, so its alpha is set
            // back to full before display.
            iconDrawable.setAlpha(255);
        }
        int cellIndex = switchController.indexOf(switchType) - 1;
        if (cellIndex >= 0) {

            // Indices 0 to 7 belong to the top area and get pushDrawable; from 8 on, every four
            // indices form one lower row with dragDrawable.
            if (cellIndex < 8) {
                if (cellIndex < 4) {
                    row1Cells[cellIndex].setBackgroundDrawable(pushDrawable);
                } else {
                    row2Cells[cellIndex - 4].setBackgroundDrawable(pushDrawable);
                }
            } else {
                if (cellIndex < 12) {
                    row3Cells[cellIndex - 8].setBackgroundDrawable(dragDrawable);
                } else if (cellIndex < 16) {
                    row4Cells[cellIndex - 12].setBackgroundDrawable(dragDrawable);
                } else if (cellIndex < 20) {
                    row5Cells[cellIndex - 16].setBackgroundDrawable(dragDrawable);
                } else if (cellIndex < 24) {
                    row6Cells[cellIndex - 20].setBackgroundDrawable(dragDrawable);
                } else {
                    row7Cells[cellIndex - 24].setBackgroundDrawable(dragDrawable);
                }
            }
            if (cellIndex > -1 && cellIndex < batteryViews.length) {
                // A level of -1 and a null image and text reset the cell before the new icon and
                // title go in. resetEmptySlots uses the same level value for empty cells.
                batteryViews[cellIndex].setLevel(-1);
                batteryViews[cellIndex].setImageDrawable(null);
                labelViews[cellIndex].setText(null);
                if (this.batteryViews[cellIndex].getVisibility() != View.VISIBLE) {
                    batteryViews[cellIndex].setVisibility(View.VISIBLE);
                }
                batteryViews[cellIndex].setImageDrawable(iconDrawable);
                labelViews[cellIndex].setText(nameId);
            }
        }
    }


    /**
     * Asks the handler of every toggle in ToggleRegistry.toggleOrder to broadcast its current
     * status, passing the application context rather than the activity.
     */
    private void loadSwitchStates() {
        int toggles[] = ToggleRegistry.toggleOrder;
        SwitchRegistry registry = SwitchRegistry.getInstance();
        for (int i: toggles) {
            registry.getHandler(this.getApplicationContext(), i).broadcastStatus();
        }
    }

    /**
     * Repaints the cells that hold no switch. Top cells from switchCount to 7 get the empty image,
     * and so do the last switchCount + 1 cells, counting down from 27. Backgrounds then follow the
     * boundary 26 - switchCount, the same value moveSlot calls position.
     */
    final void resetEmptySlots() {
        int cellsSize = batteryViews.length;
        int switchCount = switchController.updateEnabledCount();
        for (int i = switchCount; i < 8; i++) {
            if (isTablet) {
                batteryViews[i].setImageResource(R.drawable.empty_hd);
            } else {
                batteryViews[i].setImageResource(R.drawable.empty);
            }
            labelViews[i].setText(null);
            batteryViews[i].setLevel(-1);
            batteryViews[i].invalidate();
        }
        for (int i = 1; i < switchCount + 2; i++) {
            if (isTablet) {
                batteryViews[28 - i].setImageResource(R.drawable.empty_hd);
            } else {
                batteryViews[28 - i].setImageResource(R.drawable.empty);
            }
            labelViews[28 - i].setText(null);
        }
        for (int i = switchController.updateEnabledCount(); i < 8; i++) {
            if (i < 4) {
                row1Cells[i].setBackgroundResource(R.drawable.button_cell);
            } else {
                row2Cells[i - 4].setBackgroundResource(R.drawable.button_cell);
            }
        }
        // Example with 5 enabled switches: top cells 5 to 7 and cells 22 to 27 are emptied, size
        // is 21, cells 21 to 27 get button_cell, and cells 0 to 4 get pushDrawable.
        int size = 18 - switchCount + 8;
        for (int i = size; i < cellsSize; i++) {
            if (i < 12) {
                row3Cells[i - 8].setBackgroundResource(R.drawable.button_cell);
            } else if (i < 16) {
                row4Cells[i - 12].setBackgroundResource(R.drawable.button_cell);
            } else if (i < 20) {
                row5Cells[i - 16].setBackgroundResource(R.drawable.button_cell);
            } else if (i < 24) {
                row6Cells[i - 20].setBackgroundResource(R.drawable.button_cell);
            } else {
                row7Cells[i - 24].setBackgroundResource(R.drawable.button_cell);
            }
        }
        for (int i = 0; i < switchController.updateEnabledCount(); i++) {
            if (i < 4) {
                row1Cells[i].setBackgroundDrawable(pushDrawable);
            } else {
                row2Cells[i - 4].setBackgroundDrawable(pushDrawable);
            }
        }
        // Only the cell just before the boundary is repainted here with dragDrawable; with size 21
        // that is index 20, row6Cells[0].
        size = size - 1;
        if (size < 12) {
            row3Cells[size - 8].setBackgroundDrawable(dragDrawable);
        } else if (size < 16) {
            row4Cells[size - 12].setBackgroundDrawable(dragDrawable);
        } else if (size < 20) {
            row5Cells[size - 16].setBackgroundDrawable(dragDrawable);
        } else if (size < 24) {
            row6Cells[size - 20].setBackgroundDrawable(dragDrawable);
        } else {
            row7Cells[size - 24].setBackgroundDrawable(dragDrawable);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With unsaved changes, Back opens a confirm dialog. Its positive, negative and cancel
        // actions go to DragUpdateListener, DragFinishListener and DragCancelListener. Returning
        // true consumes the key, so the default handling does not close the activity. Without
        // changes, the default Back handling runs.
        String sureText = getResources().getString(R.string.sure);
        String cancelText = getResources().getString(R.string.cancle);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasChanges) {
                new AlertDialog.Builder(DragActivity.this).setOnCancelListener(new DragCancelListener(this))
                        .setTitle(R.string.dlgtitle).setMessage(R.string.dlgask)
                        .setPositiveButton(sureText, new DragUpdateListener(this))
                        .setNegativeButton(cancelText, new DragFinishListener(this)).show();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs SwitchSaveRunnable on a new thread so that the save does not block the UI thread, and
     * passes startEditor through to it. The runnable and thread are kept in fields.
     */
    void startSaveTask(boolean startEditor) {
        saveRunnable = new SwitchSaveRunnable(this, startEditor);
        saveThread = new Thread(saveRunnable);
        saveThread.start();
    }

    @Override
    public void onClick(View v) {
        // Cell ids are the slot numbers 1 to 28, so cell clicks reach the default branch and do
        // nothing.
        switch (v.getId()) {
            case R.id.okText:
                // When the activity was opened from the super widget, it returns the new slots as
                // its result before saving and never opens the editor itself. Otherwise the save
                // is told to start the editor; with nothing changed, EditActivity is started
                // directly with the current slots, widget id and tablet flag.
                final boolean fromSuperWidget = getIntent().getBooleanExtra("from_super_widget_key", false);
                if (hasChanges) {
                    progressDialog = ProgressDialog.show(DragActivity.this, "", getResources().getText(
                            R.string.update_waiting), true);
                    if (fromSuperWidget) {
                        returnResult();
                        startSaveTask(false);
                    } else {
                        startSaveTask(true);
                    }
                } else {
                    if (!fromSuperWidget) {
                        Intent intent = new Intent(this, EditActivity.class);
                        intent.putExtra("switchIds", switchController.getSlots());
                        intent.putExtra("widgetId", widgetId);
                        intent.putExtra("gowidget_is_tablet", isTablet);
                        startActivity(intent);
                    }
                    // finish runs only on the path with no changes; with changes, the activity
                    // stays open behind the progress dialog.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private boolean isInsideHitRect(final double x, final double y) {
        // Rejects points to the left of, to the right of or above the grid. The lower limit comes
        // from the bottomRowRect test in findViewAtPoint, whose bottom equals hitRect.bottom.
        if (x < hitRect.left || x > hitRect.right || y < hitRect.top) {
            return false;
        }
        return true;
    }

    /**
     * Measures the grid in screen coordinates once per drag. Cell size comes from row1Cells[0].
     * warmLayout's top and bottom edges split the fixed top area from the scrolling lower area.
     * warmIcon gives the right edge, and its on-screen y gives the lower edge. Touch points given
     * to findViewAtPoint must use the same screen coordinates.
     */
    private void cacheRects() {
        if (!rectsCached) {
            // One Rect is reused for three views, so each value is copied into a field before the
            // next measurement overwrites it.
            Rect rect = new Rect();
            row1Cells[0].getGlobalVisibleRect(rect);
            topRowRect.left = rect.left;
            topRowRect.top = rect.top;
            cellHeight = rect.bottom - rect.top;
            hitRect.left = rect.left;
            hitRect.top = rect.top;
            cellWidth = rect.right - rect.left;
            warmIcon.getGlobalVisibleRect(rect);
            int warmIconLocation[] = new int[2];
            warmIcon.getLocationOnScreen(warmIconLocation);
            hitRect.right = rect.right;
            // The smaller of screenHeight and warmIcon's y keeps the hit area on the display; for
            // example, a screen height of 1280 and an icon y of 1400 give 1280.
            hitRect.bottom = screenHeight > warmIconLocation[1] ? warmIconLocation[1] : screenHeight;
            bottomRowRect.bottom = hitRect.bottom;
            bottomRowRect.right = rect.right;
            warmLayout.getGlobalVisibleRect(rect);
            topRowRect.right = rect.right;
            topRowRect.bottom = rect.top;
            bottomRowRect.top = rect.bottom;
            bottomRowRect.left = rect.left;
            rectsCached = true;
        }
    }

    /**
     * Maps a screen point to the cell under it, or returns null. In the top area, the row is the
     * offset from the first cell's top divided by cellHeight; 0 means row 1, and any larger value
     * means row 2. In both areas the column is measured from bottomRowRect.left.
     */
    final View findViewAtPoint(final double x, final double y) {
        View targetCell = null;

        if (isInsideHitRect(x, y)) {
            if (x > topRowRect.left && x < topRowRect.right && y > topRowRect.top && y < topRowRect.bottom) {
                // Example: with topRowRect.top 200 and cellHeight 100, y 350 gives row 1 and so a
                // cell in row2Cells.
                int row = (int) ((y - topRowRect.top) / cellHeight);
                int column = (int)((x - bottomRowRect.left) / cellWidth);
                if (column > -1 && column < 4) {
                    return row == 0 ? row1Cells[column] : row2Cells[column];
                }
            }
            if (x > bottomRowRect.left && x < bottomRowRect.right && y > bottomRowRect.top && y < bottomRowRect.bottom) {
                // The lower rows sit inside scrollView, so its scroll offset is added before
                // dividing. With scrollY 150, y - top 120 and cellHeight 100, the row is 2, which
                // is row5Cells. Rows beyond 4 leave targetCell null.
                int row = (int) ((scrollView.getScrollY() + y - bottomRowRect.top) / cellHeight);
                int column = (int) ((x - bottomRowRect.left) / cellWidth);

                if (column > -1 && column < 4) {
                    if (row == 0) {
                        targetCell = row3Cells[column];
                    } else if (row == 1) {
                        targetCell = row4Cells[column];
                    } else if (row == 2) {
                        targetCell = row5Cells[column];
                    } else if (row == 3) {
                        targetCell = row6Cells[column];
                    } else if (row == 4) {
                        targetCell = row7Cells[column];
                    }
                }

            }
        }
        return targetCell;
    }

    /**
     * Slides the cells between the drag source and target into their new places. Each view in a
     * list gets a 300 ms TranslateAnimation by the distance to the next view in the same list, so
     * the last view in each list stays still. Backward views use getLocationOnScreen, which
     * reports the real position of cells scrolled out of view. Null entries from getCellView are
     * skipped.
     */
    final void playShiftAnimations() {
        collectAnimViews();
        int forwardSize = forwardAnimViews.size();
        TranslateAnimation animation = null;
        Rect outRect = new Rect();
        for (int i = 0; i < forwardSize - 1; i++) {
            View view = (View) forwardAnimViews.get(i);
            view.getGlobalVisibleRect(outRect);
            int nowX = outRect.left;
            int nowY = outRect.top;
            View nextView = (View) forwardAnimViews.get(i + 1);
            nextView.getGlobalVisibleRect(outRect);
            animation = new TranslateAnimation(Animation.ABSOLUTE, outRect.left - nowX, Animation.ABSOLUTE,
                    outRect.top - nowY);
            animation.setDuration(300);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setAnimationListener(new FirstShiftAnimationListener(this));
            view.startAnimation(animation);
        }

        int backwardSize = backwardAnimViews.size();
        View view = null;
        animation = null;
        int[] nowXY = new int[2];
        for (int i = 0; i < backwardSize - 1; i++) {
            view = (View) backwardAnimViews.get(i);
            if (view == null) {
                continue;
            }
            view.getLocationOnScreen(nowXY);
            int nowX = nowXY[0];
            int nowY = nowXY[1];
            View nextView = (View) backwardAnimViews.get(i + 1);
            if (nextView == null) {
                continue;
            }
            nextView.getLocationOnScreen(nowXY);
            int nextX = nowXY[0];
            int nextY = nowXY[1];
            // cells starting below the screen are not animated
            if (nowY > screenHeight && nextY > screenHeight) {
                continue;
            } else if (nowY > screenHeight && nextY <= screenHeight) {
                continue;
            } else {
                // A cell whose top is on screen is animated even when its target lies below the
                // screen; for example, nowY 1200 to nextY 1350 with screenHeight 1280.
                animation = new TranslateAnimation(Animation.ABSOLUTE, nextX - nowX, Animation.ABSOLUTE,
                        nextY - nowY);
                animation.setDuration(300);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                animation.setAnimationListener(new SecondShiftAnimationListener(this));
                view.startAnimation(animation);
            }
        }
    }

    /**
     * Moves one cell's icon and title from fromIndex to toIndex, which are 0-based flat indices,
     * and shifts the cells between them by one place. It returns false for out-of-range or equal
     * indices. The cell views stay in place; only their drawables and label texts are copied.
     * Top-area targets are clamped to switchCount - 1 and lower-area targets to position - 1,
     * where position is 26 - switchCount.
     */
    final boolean moveSlot(int fromIndex, int toIndex) {
        int cellsSize = batteryViews.length;
        int switchCount = switchController.updateEnabledCount();
        int position = 26 - switchCount;
        if (fromIndex < -1 || toIndex < -1 || fromIndex >= cellsSize || toIndex >= cellsSize || fromIndex == toIndex) {
            return false;
        }
        // Lower area to top area: top cells from toIndex to switchCount - 2 shift one place right,
        // and the dragged content lands at toIndex, or at switchCount - 1 when toIndex is past it.
        // Then every lower cell from fromIndex to 26 takes its right neighbour's content, and cell
        // 27 keeps its own. For example, with switchCount 5 and toIndex 2, cells 4 and 3 receive
        // the contents of 3 and 2 before cell 2 gets the dragged icon.
        if (fromIndex >= 8 && toIndex < 8) {
            // The dragged content is read before any shifting overwrites its cell.
            Drawable lastDrawable = batteryViews[fromIndex].getDrawable();
            CharSequence lastText = labelViews[fromIndex].getText();
            Drawable curDrawable = null;
            CharSequence curText = null;
            for (int i = switchCount - 1; i > toIndex; i--) {
                curDrawable = batteryViews[i - 1].getDrawable();
                curText = labelViews[i - 1].getText();
                batteryViews[i].setImageDrawable(curDrawable);
                labelViews[i].setText(curText);
            }
            if (toIndex < switchCount) {
                batteryViews[toIndex].setImageDrawable(lastDrawable);
                labelViews[toIndex].setText(lastText);
            } else {
                batteryViews[switchCount - 1].setImageDrawable(lastDrawable);
                labelViews[switchCount - 1].setText(lastText);
            }
            for (int i = fromIndex; i < cellsSize - 1; i++) {
                curDrawable = batteryViews[i + 1].getDrawable();
                curText = labelViews[i + 1].getText();
                batteryViews[i].setImageDrawable(curDrawable);
                labelViews[i].setText(curText);
            }
        } else if (toIndex >= 8 && fromIndex < 8) {
            Drawable lastDrawable = batteryViews[fromIndex].getDrawable();
            CharSequence lastText = labelViews[fromIndex].getText();
            Drawable curDrawable = null;
            CharSequence curText = null;
            for (int i = fromIndex; i < 7; i++) {
                curDrawable = batteryViews[i + 1].getDrawable();
                curText = labelViews[i + 1].getText();
                batteryViews[i].setImageDrawable(curDrawable);
                labelViews[i].setText(curText);
            }
            for (int i = cellsSize - 1; i > toIndex; i--) {
                curDrawable = batteryViews[i - 1].getDrawable();
                curText = labelViews[i - 1].getText();
                batteryViews[i].setImageDrawable(curDrawable);
                labelViews[i].setText(curText);
            }
            if (toIndex <= position - 1) {
                batteryViews[toIndex].setImageDrawable(lastDrawable);
                labelViews[toIndex].setText(lastText);
            } else {
                batteryViews[position - 1].setImageDrawable(lastDrawable);
                labelViews[position - 1].setText(lastText);
            }
        } else if (fromIndex < 8 && toIndex < 8) {
            if (fromIndex < toIndex) {
                Drawable lastDrawable = batteryViews[fromIndex].getDrawable();
                CharSequence lastText = labelViews[fromIndex].getText();
                Drawable curDrawable = null;
                CharSequence curText = null;
                for (int i = fromIndex; i < toIndex; i++) {
                    curDrawable = batteryViews[i + 1].getDrawable();
                    batteryViews[i].setImageDrawable(curDrawable);
                    curText = labelViews[i + 1].getText();
                    labelViews[i].setText(curText);
                }
                if (toIndex < switchController.updateEnabledCount()) {
                    batteryViews[toIndex].setImageDrawable(lastDrawable);
                    labelViews[toIndex].setText(lastText);
                } else {
                    batteryViews[switchController.updateEnabledCount() - 1].setImageDrawable(lastDrawable);
                    labelViews[switchController.updateEnabledCount() - 1].setText(lastText);
                }
            } else if (fromIndex > toIndex) {
                Drawable lastDrawable = batteryViews[fromIndex].getDrawable();
                CharSequence lastText = labelViews[fromIndex].getText();
                Drawable curDrawable = null;
                CharSequence curText = null;
                for (int i = fromIndex; i > toIndex; i--) {
                    curDrawable = batteryViews[i - 1].getDrawable();
                    batteryViews[i].setImageDrawable(curDrawable);
                    curText = labelViews[i - 1].getText();
                    labelViews[i].setText(curText);
                }
                batteryViews[toIndex].setImageDrawable(lastDrawable);
                labelViews[toIndex].setText(lastText);
            }

        } else if (fromIndex >= 8 && toIndex >= 8) {
            if (fromIndex < toIndex) {
                Drawable lastDrawable = batteryViews[fromIndex].getDrawable();
                CharSequence lastText = labelViews[fromIndex].getText();
                Drawable curDrawable = null;
                CharSequence curText = null;
                for (int i = fromIndex; i < toIndex; i++) {
                    curDrawable = batteryViews[i + 1].getDrawable();
                    batteryViews[i].setImageDrawable(curDrawable);
                    curText = labelViews[i + 1].getText();
                    labelViews[i].setText(curText);
                }
                if (toIndex < position) {
                    batteryViews[toIndex].setImageDrawable(lastDrawable);
                    labelViews[toIndex].setText(lastText);
                } else {
                    batteryViews[position - 1].setImageDrawable(lastDrawable);
                    labelViews[position - 1].setText(lastText);
                }
            } else if (fromIndex > toIndex) {
                Drawable lastDrawable = batteryViews[fromIndex].getDrawable();
                CharSequence lastText = labelViews[fromIndex].getText();
                Drawable curDrawable = null;
                CharSequence curText = null;
                for (int i = fromIndex; i > toIndex; i--) {
                    curDrawable = batteryViews[i - 1].getDrawable();
                    batteryViews[i].setImageDrawable(curDrawable);
                    curText = labelViews[i - 1].getText();
                    labelViews[i].setText(curText);
                }
                batteryViews[toIndex].setImageDrawable(lastDrawable);
                labelViews[toIndex].setText(lastText);
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean onLongClick(View view) {
        dragFromSlot = -1;
        dragToSlot = -1;
        longPressedView = view;
        dragFromSlot = view.getId();
        // Clearing rectsCached makes the cacheRects call after startDrag measure the grid again
        // for this drag.
        rectsCached = false;
        if (switchController.getSlot(dragFromSlot) <= 0) {
            return true;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        // A third child, when present, is hidden while the cell is being dragged.
        if (viewGroup.getChildCount() >= 3) {
            viewGroup.getChildAt(2).setVisibility(View.INVISIBLE);
        }
        scrollView.setTouchLocked(true);
        scrollView.invalidate();
        dragView.startDrag(dragCallback, view);
        cacheRects();
        return true;
    }

    /**
     * Fills the two animation lists from the 1-based dragFromSlot and dragToSlot; slot n maps to
     * cell n - 1. The order of each list sets the direction, since every cell slides toward the
     * next entry. With 6 enabled switches, position is 20.
     */
    private void collectAnimViews() {
        int switchCount = switchController.updateEnabledCount();
        int position = 26 - switchCount;
        forwardAnimViews.clear();
        backwardAnimViews.clear();
        // Top area to lower area, for example with 6 enabled, from slot 3 to slot 12. Forward
        // holds cells 5, 4, 3 and 2, each sliding left to close the gap. Backward holds cells 11
        // to 20, each sliding right to make room.
        if (dragFromSlot <= switchCount && dragToSlot > 8) {
            for (int i = switchCount - 1; i >= dragFromSlot - 1; i--) {
                forwardAnimViews.add(this.getCellView(i));
            }
            for (int i = dragToSlot - 1; i <= position; i++) {
                backwardAnimViews.add(this.getCellView(i));
            }
        } else if (dragToSlot <= 8 && dragFromSlot > 8) {
            for (int i = dragToSlot - 1; i <= switchCount; i++) {
                forwardAnimViews.add(this.getCellView(i));
            }

            for (int i = position - 1; i >= dragFromSlot - 1; i--) {
                backwardAnimViews.add(this.getCellView(i));
            }
        } else if (dragToSlot <= 8 && dragFromSlot <= 8) {
            int lowSlot = dragToSlot > dragFromSlot ? dragFromSlot : dragToSlot;
            int highSlot = dragToSlot > dragFromSlot ? dragToSlot : dragFromSlot;
            highSlot = highSlot > switchCount ? switchCount : highSlot;

            if (dragFromSlot < dragToSlot) {
                for (int i = highSlot - 1; i >= lowSlot - 1; i--) {
                    forwardAnimViews.add(this.getCellView(i));
                }
            } else {
                for (int i = lowSlot - 1; i <= highSlot - 1; i++) {
                    forwardAnimViews.add(this.getCellView(i));
                }
            }
        } else if (dragToSlot > 8) {
            int lowSlot = dragToSlot > dragFromSlot ? dragFromSlot : dragToSlot;
            int highSlot = dragToSlot > dragFromSlot ? dragToSlot : dragFromSlot;
            highSlot = highSlot > position ? position : highSlot;

            if (dragFromSlot < dragToSlot) {
                for (int i = highSlot - 1; i >= lowSlot - 1; i--) {
                    backwardAnimViews.add(this.getCellView(i));
                }
            } else {
                for (int i = lowSlot - 1; i <= highSlot - 1; i++) {
                    backwardAnimViews.add(this.getCellView(i));
                }
            }
        }
    }

    /**
     * Returns the cell for a 0-based flat index, or null for index 28 and above;
     * playShiftAnimations skips those nulls in its backward loop.
     */
    private View getCellView(final int index) {
        RelativeLayout cellView = null;
        if (index < 4) {
            cellView = row1Cells[index];
        } else if (index < 8) {
            cellView = row2Cells[index - 4];
        } else if (index < 12) {
            cellView = row3Cells[index - 8];
        } else if (index < 16) {
            cellView = row4Cells[index - 12];
        } else if (index < 20) {
            cellView = row5Cells[index - 16];
        } else if (index < 24) {
            cellView = row6Cells[index - 20];
        } else if (index < 28) {
            cellView = row7Cells[index - 24];
        }
        return cellView;
    }

    // the numbers passed to updateSlotIcon are switch type ids
    @Override
    public void handleIntent(final Context context, final Intent intent) {
        // Each recognised switch action is passed to updateSlotIcon with its STATUS extra, which
        // defaults to 0 when absent. Actions that match no branch are ignored.
        String action = intent.getAction();

        if (action.equals("touch_helper_switch_airplane_change")) {
            int status = intent.getIntExtra("STATUS", 0);

            updateSlotIcon(19, status);
        } else if (action.equals("touch_helper_switch_wifi_change")) {

            int status = intent.getIntExtra("STATUS", 0);

            updateSlotIcon(21, status);
        } else if (action.equals("touch_helper_switch_auto_rotate_change")) {

            int status = intent.getIntExtra("STATUS", 0);
            updateSlotIcon(18, status);
        } else if (action.equals("touch_helper_switch_auto_sync_change")) {

            int status = intent.getIntExtra("STATUS", 0);
            updateSlotIcon(17, status);
        } else if (action.equals("touch_helper_switch_brightness_change")) {

            int status = intent.getIntExtra("STATUS", 0);
            updateSlotIcon(14, status);
        }

        else if (action.equals("touch_helper_switch_blue_tooth_change")) {
            int status = intent.getIntExtra("STATUS", 0);
            updateSlotIcon(15, status);
        }

        else if (action.equals("touch_helper_switch_gprs_change")) {

            int status = intent.getIntExtra("STATUS", 0);
            updateSlotIcon(20, status);
        }

        else if (action.equals("touch_helper_switch_gps_change")) {
            int status = intent.getIntExtra("STATUS", 0);
            updateSlotIcon(11, status);
        }

        else if (action.equals("touch_helper_switch_ringer_change")) {

            int status = intent.getIntExtra("STATUS", 0);
            updateSlotIcon(5, status);
        }

        else if (action.equals("touch_helper_switch_vibrate_change")) {

            int status = intent.getIntExtra("STATUS", 0);
            updateSlotIcon(6, status);
        }

        else if (action.equals("touch_helper_switch_lock_screen_change")) {

            int status = intent.getIntExtra("STATUS", 0);
            updateSlotIcon(9, status);
        }

        else if (action.equals("touch_helper_switch_timeout_change")) {

            int status = intent.getIntExtra("STATUS", 0);
            updateSlotIcon(2, status);
        }

        else if (action.equals("touch_helper_switch_sd_mount_change")) {

            int status = intent.getIntExtra("STATUS", 0);
            updateSlotIcon(4, status);
        } else if (action.equals("touch_helper_switch_sd_volume_mount_change")) {

            int status = intent.getIntExtra("STATUS", 0);
            updateSlotIcon(3, status);
        }

        else if (action.equals("touch_helper_switch_wifi_ap_change")) {

            int status = intent.getIntExtra("STATUS", 0);
            updateSlotIcon(1, status);
        }

        else if (action.equals("touch_helper_haptic_feedback_change")) {

            int status = intent.getIntExtra("STATUS", 0);
            updateSlotIcon(10, status);
        } else if (action.equals("touch_helper_flash_light_change")) {

            int status = intent.getIntExtra("STATUS", 0);
            updateSlotIcon(13, status);
        }

        else if (action.equals("touch_helper_switch_battery_change")) {
            // The battery switch, type 16, gets no item icon. Its status and level extras go to
            // the BatteryView, and the empty image is set as its base. If the switch is not
            // placed, indexOf - 1 falls outside 0 to 27 and the intent is dropped.
            int batteryLevel = intent.getIntExtra("battery_Level", 0);
            int batteryIndex = switchController.indexOf(16) - 1;
            if (batteryIndex < 0 || batteryIndex >= batteryViews.length) {
                return;
            }
            if (this.batteryViews[batteryIndex].getVisibility() != View.VISIBLE) {
                batteryViews[batteryIndex].setVisibility(View.VISIBLE);
            }
            int batteryStatus = intent.getIntExtra("status", -1);
            batteryViews[batteryIndex].setStatus(batteryStatus);
            batteryViews[batteryIndex].setLevel(batteryLevel);
            if (isTablet) {
                batteryViews[batteryIndex].setImageResource(R.drawable.empty_hd);
            } else {
                batteryViews[batteryIndex].setImageResource(R.drawable.empty);
            }
            batteryViews[batteryIndex].invalidate();
            int nameId = switchController.getItem(16).titleRes;
            labelViews[batteryIndex].setText(nameId);
            // The background follows the same rule as updateSlotIcon: pushDrawable for the top
            // area and dragDrawable for the lower area.
            if (batteryIndex < 8) {
                if (batteryIndex < 4) {
                    row1Cells[batteryIndex].setBackgroundDrawable(pushDrawable);
                } else {
                    row2Cells[batteryIndex - 4].setBackgroundDrawable(pushDrawable);
                }
            } else {
                if (batteryIndex < 12) {
                    row3Cells[batteryIndex - 8].setBackgroundDrawable(dragDrawable);
                } else if (batteryIndex < 16) {
                    row4Cells[batteryIndex - 12].setBackgroundDrawable(dragDrawable);
                } else if (batteryIndex < 20) {
                    row5Cells[batteryIndex - 16].setBackgroundDrawable(dragDrawable);
                } else if (batteryIndex < 24) {
                    row6Cells[batteryIndex - 20].setBackgroundDrawable(dragDrawable);
                } else {
                    row7Cells[batteryIndex - 24].setBackgroundDrawable(dragDrawable);
                }
            }
        }
    }

    /**
     * Sets RESULT_OK with the controller's current slots under switchIds. onClick calls it before
     * starting the save when the activity was opened from the super widget.
     */
    final void returnResult() {
        final Intent intent = new Intent();
        intent.putExtra("switchIds", switchController.getSlots());
        setResult(Activity.RESULT_OK, intent);
    }
    
}
