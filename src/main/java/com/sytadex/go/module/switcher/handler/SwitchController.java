/*
 * Keeps the order of toggle types across 28 slots: the first eight are shown and the rest are
 * hidden. Positions in the public methods are 1-based, and 0 marks an empty slot. enabledCount
 * tracks how many shown slots are filled and decides where moves insert entries and which moves
 * are refused.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.Context;
import com.sytadex.go.module.switcher.ToggleItem;
import com.sytadex.go.module.switcher.ToggleRegistry;

public class SwitchController {
	/**
	 * 存储开关序号
	 * 
	 * 前8个位置为显示中的开关，其余位置为未显示的开关
	 * */
	private int[]	slots;
	private int		enabledCount	= 6;
	private ToggleRegistry source;

	public SwitchController(Context context, boolean isBangLauncher) {
		source = new ToggleRegistry(context, isBangLauncher);
		 
		// Seeded from ToggleRegistry.toggleOrder, which must fit in 26 entries since two more are
		// appended. Entries 7 and 8 are moved to the hidden end, so six are shown, matching
		// enabledCount.
		slots = new int[28];

		int count = ToggleRegistry.toggleOrder.length;
		for (int i = 0; i < count; i++) {
			slots[i] = ToggleRegistry.toggleOrder[i];
		}

		slots[count] = slots[6];
		slots[count + 1] = slots[7];
		slots[6] = 0;
		slots[7] = 0;
	}

	public int getSlot(int slot) {
		// Converts a 1-based position: 1 reads slots[0], and anything outside 1 to 28 gives -1.
		slot--;
		int size = slots.length;
		if (slot >= 0 && slot < size) {
			return slots[slot];
		}
		return -1;
	}

	public ToggleItem getItem(int type) {
		return source.getToggle(type);
	}

	/**
	 * Copies exactly this.slots.length entries, so the argument must be at least that long.
	 * enabledCount is not recomputed here.
	 */
	public void setSlots(int[] slots) {
		int size = this.slots.length;
		for (int i = 0; i < size; i++) {
			this.slots[i] = slots[i];
		}
	}

	public int[] getSlots() {
		return slots;
	}

	public int indexOf(int type) {
		int size = slots.length;

		for (int i = 0; i < size; i++) {
			if (type == slots[i]) {
				// Returns the 1-based position of the first match, or 0 when the type is absent.
				return i + 1;
			}
		}

		return 0;
	}
	
	public int updateEnabledCount() {
		int slotCount = 8;
		int count = 0;
		for (int i = 0; i < slotCount; i++) {
			if (slots[i] > 0) count++;
		}
		
		// Only counts from 1 to 8 are stored; an all-empty shown row keeps the previous value.
		if (count > 0 && count < slotCount + 1) {
			enabledCount = count;
		}
		
		return enabledCount;
	}

	public boolean moveSlot(int from, int to) {
		from--;
		to--;
		int size = slots.length;
		if (from < 0 || to < 0 || from >= size || to >= size || from == to) {
			return false;
		}

		boolean ret = true;

		int type = 0;
		if (from >= 8 && to < 8) {
			// 1.未显示 -> 显示
			if (enabledCount == 8) {
				ret = false;
			} else {
				int slot = slots[from];
				slots[from] = 0;

				// Shifts shown entries right from the target. With six shown and target index 2,
				// slots[6] down to slots[3] take slots[5] down to slots[2]. A target past the
				// filled part is placed at enabledCount instead.
				for (int i = enabledCount; i > to; i--) {
					slots[i] = slots[i - 1];
				}

				if (to < enabledCount) {
					slots[to] = slot;
				} else {
					slots[enabledCount] = slot;
				}

				size = slots.length;
				// Closes the gap left in the hidden group by shifting its tail left.
				for (int i = from; i < size - 1; i++) {
					slots[i] = slots[i + 1];
				}

				enabledCount += 1;

			}

		} else if (to >= 8 && from < 8) {
			// 2.显示 -> 未显示
			int slot = slots[from];
			slots[from] = 0;

			for (int i = size - 1; i > to; i--) {
				slots[i] = slots[i - 1];
			}

			for (int i = from; i < enabledCount - 1; i++) {
				slots[i] = slots[i + 1];
			}

			slots[enabledCount - 1] = 0;

			// Hidden insertion is capped at index 26 minus enabledCount, which is 20 with six
			// shown.
			int end = 26 - enabledCount;

			if (to <= end) {
				slots[to] = slot;
			} else {
				slots[end] = slot;
			}

			enabledCount -= 1;

		} else if (from < 8 && to < 8) {
			// 3.显示 <-> 显示

			if (from < to) {
				type = slots[from];
				slots[from] = 0;

				for (int i = from; i < to; i++) {
					slots[i] = slots[i + 1];
				}

				if (to < enabledCount) {
					slots[to] = type;
				} else {
					slots[enabledCount - 1] = type;
				}

			} else if (from > to) {
				type = slots[from];
				slots[from] = 0;

				for (int i = from; i > to; i--) {
					slots[i] = slots[i - 1];
				}

				slots[to] = type;

			}

		} else {
			// 4.未显示 <-> 未显示
			int end = 26 - enabledCount;
			if (from >= 8 && to >= 8) {
				if (from < to) {
					type = slots[from];
					slots[from] = 0;

					for (int i = from; i < to; i++) {
						slots[i] = slots[i + 1];
					}

					if (to < end) {
						slots[to] = type;
					} else {
						slots[end - 1] = type;
					}
				} else if (from > to) {
					type = slots[from];
					slots[from] = 0;

					for (int i = from; i > to; i--) {
						slots[i] = slots[i - 1];
					}

					slots[to] = type;
				}

			} else {
				ret = false;
			}
		}

		return ret;
	}
}
