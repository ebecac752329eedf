/*
 * Drives drag-and-drop editing of switch slots. Slot views carry 1-based slot ids: ids 1 to 8 are
 * the main screen and higher ids are the hidden rows. getViewAt resolves the drop target,
 * redirects it to a free cell and vetoes illegal moves. onHover shades the cell under the finger,
 * and onDrop commits the move to the switch controller, mirrors it in the activity, moves the
 * battery readout and restores backgrounds. All three share drag state on the activity, and onDrop
 * relies on dragToSlot and pendingSlot as getViewAt last set them.
 */
package com.sytadex.go.module.switcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sytadex.go.launcher.touchhelper.R;

class DragTouchHandler implements DragCallback {
    /**
     * Number of main-screen slots; ids above this belong to the hidden rows.
     */
    private static final int MAIN_SLOT_COUNT = 8;

    /**
     * Last view shaded by onHover, kept so its normal background can be restored when the finger
     * moves on or the drag ends.
     */
    private View highlighted;
    final DragActivity activity;

    DragTouchHandler(DragActivity pDragEdit) {
        activity = pDragEdit;
    }

    @Override
    public View getViewAt(int x, int y) {
        // The hit view's id becomes the target slot. When nothing is hit, dragToSlot keeps the
        // value from the previous call.
        View v = activity.findViewAtPoint(x, y);

        if (v != null) {
            activity.dragToSlot = v.getId();
        }

        int buttonCount = activity.switchController.updateEnabledCount();
        // With 26 slot ids in all, 5 enabled buttons give lastHiddenSlot 21, the boundary past
        // which hidden-row targets are pulled back.
        int lastHiddenSlot = 26 - buttonCount;

        // A main-screen target beyond the filled cells is redirected to the first free main cell;
        // shift is a 0-based cell index, with row1 holding 0-3 and row2 holding 4-7. A move within
        // the main screen frees one cell, hence buttonCount - 1. With 5 buttons, a drag from slot
        // 2 to slot 7 lands on row2Cells[0], while a drag from a hidden slot lands on
        // row2Cells[1].
        if (activity.dragToSlot > buttonCount
                && activity.dragToSlot <= MAIN_SLOT_COUNT) {
            int shift;
            if (activity.dragToSlot <= MAIN_SLOT_COUNT && activity.dragFromSlot <= MAIN_SLOT_COUNT) {
                shift = buttonCount - 1;
            } else {
                shift = buttonCount;
            }
            if (shift < 4) {
                v = activity.row1Cells[shift];
            } else {
                v = activity.row2Cells[shift - 4];
            }
        } else if (activity.dragToSlot > lastHiddenSlot) {
            int shift;
            if (activity.dragFromSlot > MAIN_SLOT_COUNT
                    && activity.dragToSlot > MAIN_SLOT_COUNT) {
                shift = lastHiddenSlot - 1;
            } else {
                shift = lastHiddenSlot;
            }
            if (shift < 12) {
                v = activity.row3Cells[shift - MAIN_SLOT_COUNT];
            } else if (shift < 16) {
                v = activity.row4Cells[shift - (MAIN_SLOT_COUNT + 4)];
            } else if (shift < 20) {
                v = activity.row5Cells[shift - (MAIN_SLOT_COUNT + 8)];
            } else if (shift < 24) {
                v = activity.row6Cells[shift - (MAIN_SLOT_COUNT + 12)];
            } else {
                v = activity.row7Cells[shift - (MAIN_SLOT_COUNT + 16)];
            }
        }

        // Vetoes moving a hidden switch into a main screen that already holds 8 enabled switches.
        // Returning null means no drop target is offered.
        if (activity.dragToSlot <= MAIN_SLOT_COUNT
                && activity.dragFromSlot > MAIN_SLOT_COUNT
                && activity.switchController.updateEnabledCount() == MAIN_SLOT_COUNT
                && v != null) {
            Toast.makeText(activity, R.string.main_screen_full,
                    Toast.LENGTH_SHORT).show();

            v = null;
        } else if (activity.switchController.updateEnabledCount() == 1
                && v != null
                && v.getId() > MAIN_SLOT_COUNT && activity.dragFromSlot == 1) {
            // Vetoes dragging the only remaining main button out of slot 1 into the hidden rows,
            // which would leave the main screen empty.
            Toast.makeText(activity, R.string.main_screen_empty,
                    Toast.LENGTH_SHORT).show();

            v = null;
        } else {
            // Records the controller's indexOf(16) before the move so onDrop can compare it
            // afterwards; 16 is the battery type id in ToggleRegistry.
            activity.pendingSlot = activity.switchController
                    .indexOf(16);
            if (v == null) {
                // Without a target the scroll view is unlocked again; with one, the other cells
                // animate to make room.
                activity.scrollView.setTouchLocked(false);
            }
            if (v != null) {
                activity.playShiftAnimations();
            }
        }

        return v;
    }

    @Override
    public void onDrop(View source, View target) {
        // Upper bound of the filled hidden ids, using the same 26-slot arithmetic as getViewAt.
        int midCount = 26 - activity.switchController.updateEnabledCount();
        // Restores the hover-shaded cell: pushDrawable for enabled main cells, dragDrawable for
        // filled hidden cells, and no change for any other id.
        if (highlighted != null) {
            int id = highlighted.getId();
            if (id > 0
                    && id <= activity.switchController.updateEnabledCount()) {
                highlighted.setBackgroundDrawable(activity.pushDrawable);
            } else if (id > MAIN_SLOT_COUNT && id <= midCount) {
                highlighted.setBackgroundDrawable(activity.dragDrawable);
            }
        }
        activity.scrollView.setTouchLocked(false);
        // A null target means nothing is moved. The long-pressed view's third child, if it has
        // one, is made visible again and the empty slots are redrawn.
        if (target == null) {
            if (((ViewGroup) activity.longPressedView).getChildCount() >= 3)
                ((ViewGroup) activity.longPressedView).getChildAt(2)
                        .setVisibility(View.VISIBLE);
            activity.isLocked = false;
            activity.resetEmptySlots();
        } else {

            // The controller's moveSlot takes the 1-based slot ids, while the activity's moveSlot
            // below takes 0-based indices, hence the - 1 there.
            if (activity.switchController.moveSlot(
                    activity.dragFromSlot, activity.dragToSlot)) {
                int count = activity.switchController
                        .updateEnabledCount();

                // Divider lines follow the new enabled count. A drag to a lower id that leaves 2
                // or 6 enabled hides line7/lineh8 or line6/lineh7. A drag to a higher id that
                // leaves 1 or 5 enabled shows the same pair again.
                if (activity.dragFromSlot > activity.dragToSlot) {
                    if (count == 2) {
                        activity.findViewById(R.id.line7)
                                .setVisibility(View.INVISIBLE);
                        activity.findViewById(R.id.lineh8)
                                .setVisibility(View.INVISIBLE);
                    } else if (count == 6) {
                        activity.findViewById(R.id.line6)
                                .setVisibility(View.INVISIBLE);
                        activity.findViewById(R.id.lineh7)
                                .setVisibility(View.INVISIBLE);
                    }
                } else if (activity.dragFromSlot < activity.dragToSlot) {
                    if (count == 1) {
                        activity.findViewById(R.id.line7)
                                .setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.line7).invalidate();
                        activity.findViewById(R.id.lineh8)
                                .setVisibility(View.VISIBLE);
                    } else if (count == 5) {
                        activity.findViewById(R.id.line6)
                                .setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.line6).invalidate();
                        activity.findViewById(R.id.lineh7)
                                .setVisibility(View.VISIBLE);
                    }
                }

                activity.moveSlot(activity.dragFromSlot - 1,
                        activity.dragToSlot - 1);
                int slot = activity.switchController
                        .indexOf(16);

                // If the battery moved away from the slot recorded in getViewAt, its level and
                // status move to the new view and the old view gets level -1. The level is read
                // before it is cleared, and batteryViews is indexed by slot - 1.
                if (activity.pendingSlot != slot
                        && slot >= 0
                        && slot < activity.switchController
                        .getSlots().length
                        && activity.pendingSlot < activity.batteryViews.length
                        && activity.pendingSlot > 0) {
                    int level = activity.batteryViews[activity.pendingSlot - 1]
                            .getLevel();
                    activity.batteryViews[activity.pendingSlot - 1]
                            .setLevel(-1);
                    activity.batteryViews[slot - 1].setLevel(level);
                    int status = activity.batteryViews[activity.pendingSlot - 1]
                            .getStatus();
                    activity.batteryViews[slot - 1].setStatus(status);
                    activity.batteryViews[slot - 1].invalidate();
                }
                // Redraws every divider so the new arrangement shows.
                activity.findViewById(R.id.line1).invalidate();
                activity.findViewById(R.id.line2).invalidate();
                activity.findViewById(R.id.line3).invalidate();
                activity.findViewById(R.id.line4).invalidate();
                activity.findViewById(R.id.line5).invalidate();
                activity.findViewById(R.id.line6).invalidate();
                activity.findViewById(R.id.line7).invalidate();
                // hasChanges marks unsaved edits; it and isDragging are set only after a
                // successful move.
                activity.hasChanges = true;
                activity.isDragging = true;
            }
            // Runs whether or not moveSlot succeeded, so the empty slots, the source's third child
            // and the lock are restored in both cases.
            activity.resetEmptySlots();
            if (source != null
                    && ((ViewGroup) source).getChildCount() >= 3)
                ((ViewGroup) source).getChildAt(2).setVisibility(
                        View.VISIBLE);
            activity.isLocked = false;
        }
    }

    @Override
    public void onHover(int x, int y) {
        View v = activity.findViewAtPoint(x, y);
        // -1 stands for no view and falls in neither range below.
        int id = -1;
        if (v != null) {
            id = v.getId();
        }
        // Here the upper bound for filled hidden ids is the controller's total slot count minus
        // the enabled count.
        int count = activity.switchController.getSlots().length - activity.switchController.updateEnabledCount();
        // Shades the hovered cell only when it holds an enabled main switch or a filled hidden
        // switch.
        if (id > 0
                && id <= activity.switchController.updateEnabledCount()) {
            v.setBackgroundDrawable(activity.shadowDrawable);
        } else if (id > MAIN_SLOT_COUNT && id <= count) {
            v.setBackgroundDrawable(activity.shadowDrawable);
        }
        // When the finger reaches another cell, the previous one gets its normal background back,
        // using the same two ranges.
        if (v != highlighted) {
            if (highlighted != null) {
                int highlightedId = highlighted.getId();
                if (highlightedId > 0
                        && highlightedId <= activity.switchController
                        .updateEnabledCount()) {
                    highlighted
                            .setBackgroundDrawable(activity.pushDrawable);
                } else if (highlightedId > MAIN_SLOT_COUNT && highlightedId <= count) {
                    highlighted
                            .setBackgroundDrawable(activity.dragDrawable);
                }
            }
        }
        highlighted = v;
    }
}
