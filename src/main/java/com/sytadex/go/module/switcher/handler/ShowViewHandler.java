/*
 * Keeps the ordered list of switch ids for a switcher panel in one array: the first MAX_SHOW_NUM
 * slots form the shown area and the slots after them form the hidden area. The constructor seeds
 * the array from SwitchBean.IDS, and callers read and write it by 1-based position. replaceSwitch
 * moves one id between or within the two areas by shifting its neighbours, while mSwitchShowNums
 * tracks how many shown slots are in use and getSwitchShowNums recounts it from the array.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.Context;

import com.sytadex.go.module.switcher.SwitchBean;

public class ShowViewHandler {

	private static final int ALL_SWITCH_NUM = 18; // 总开关数
	public static final int MAX_SHOW_NUM = 8; // 最大显示数目
	private int mSwitchShowNums = 6;// 默认的显示数目

	/**
	 * Holds 28 slots, with indexes 0 to 7 shown and the rest hidden; ids of 0 or below are not
	 * counted as shown by getSwitchShowNums.
	 */
	private int[] mSwitchIds = new int[ALL_SWITCH_NUM + 10];
	private SwitchBean mSwitchBean;

	public ShowViewHandler(Context context, boolean isTablet) {
		mSwitchBean = new SwitchBean(context, isTablet);
		int lenght = SwitchBean.IDS.length;
		for (int i = 0; i < lenght; i++) {
			mSwitchIds[i] = SwitchBean.IDS[i];
		}
		// Moves the ids at indexes 6 and 7 into the first slots after the copied ids and blanks
		// those two shown slots, so the panel starts with six shown switches, matching
		// mSwitchShowNums.
		mSwitchIds[SwitchBean.IDS.length] = mSwitchIds[MAX_SHOW_NUM - 2];
		mSwitchIds[SwitchBean.IDS.length + 1] = mSwitchIds[MAX_SHOW_NUM - 1];
		mSwitchIds[MAX_SHOW_NUM - 2] = 0;
		mSwitchIds[MAX_SHOW_NUM - 1] = 0;
	}

	/**
	 * Positions are 1-based, and anything outside 1 to 28 gives -1.
	 */
	public int getSwitchId(int posion) {
		int lenght = mSwitchIds.length;
		if (posion >= 1 && posion <= lenght) {
			return mSwitchIds[posion - 1];
		} else {
			return -1;
		}
	}

	public SwitchBean.SwitchAndDrawale getSwitchCollection(int id) {
		return mSwitchBean.getSwitchCollection(id);
	}

	/**
	 * 
	 * @param posion
	 * @param id
	 * @return 是否合法位置并且添加成功
	 */
	public boolean setSwitchId(int posion, int id) {
		int lenght = mSwitchIds.length;
		if (posion >= 1 && posion <= lenght) {
			mSwitchIds[posion - 1] = id;
			return true;
		}
		return false;
	}

	public void clearSwitchId() {
		int lenght = mSwitchIds.length;
		for (int i = 0; i < lenght; i++) {
			mSwitchIds[i] = -1;
		}
	}

	/**
	 * Copies exactly mSwitchIds.length entries, so ids needs at least 28 elements; mSwitchShowNums
	 * is not updated here.
	 */
	public void setSwitchs(int[] ids) {
		int lenght = mSwitchIds.length;
		for (int i = 0; i < lenght; i++) {
			mSwitchIds[i] = ids[i];
		}
	}

	/**
	 * Returns the live array, so the caller's writes change this handler's state.
	 */
	public int[] getSwitchIds() {
		return mSwitchIds;
	}

	/**
	 * Returns the 1-based position of the first slot holding id, or 0 when no slot does.
	 */
	public int getSwitchSideIs(int id) {
		int pos = 0;
		int lenght = mSwitchIds.length;
		for (int i = 0; i < lenght; i++) {
			if (id == mSwitchIds[i]) {
				pos = i + 1;
				break;
			}
		}
		return pos;
	}

	public int getSwitchShowNums() {
		int count = 0;
		for (int i = 0; i < MAX_SHOW_NUM; i++) {
			if (mSwitchIds[i] > 0) {
				count++;
			}
		}
		// A count of 0, for example after clearSwitchId filled every slot with -1, keeps the
		// previous value instead of dropping to zero.
		if (count > 0 && count < MAX_SHOW_NUM + 1) {
			mSwitchShowNums = count;
		}		
		return mSwitchShowNums;
	}

	/**
	 * 第一个拖动 第二个是被拖动的。
	 * 
	 * @param v1
	 * @param v2
	 */
	public boolean replaceSwitch(int v1, int v2) {
		boolean isChange = false;
		int drag = v1 - 1;
		int drop = v2 - 1;
		int max = mSwitchIds.length;
		// Positions are 1-based; out-of-range or equal positions change nothing and return false.
		if (drag < 0 || drop < 0 || drag >= max || drop >= max || drag == drop) {
			return isChange;
		}
		if (drag >= MAX_SHOW_NUM && drop < MAX_SHOW_NUM) {
			///// 从隐藏的ToggleCollection中拖到显示的ToggleCollection中
			if (mSwitchShowNums == MAX_SHOW_NUM) {
				return isChange;
			}
			int buff = mSwitchIds[drag];
			mSwitchIds[drag] = 0;

			// Opens a hole at drop by shifting shown ids right; with 6 shown and drop index 2,
			// indexes 2 to 5 move to 3 to 6.
			for (int i = mSwitchShowNums; i > drop; i--) {
				mSwitchIds[i] = mSwitchIds[i - 1];
			}
			// A drop past the last used shown slot appends right after it instead of leaving a
			// gap.
			if (drop < mSwitchShowNums) {
				mSwitchIds[drop] = buff;
			} else {
				mSwitchIds[mSwitchShowNums] = buff;
			}
			// Closes the hole left at drag by shifting every later id one slot left, up to the
			// array end.
			int end = mSwitchIds.length - 1;
			for (int i = drag; i < end; i++) {
				mSwitchIds[i] = mSwitchIds[i + 1];
			}
			isChange = true;
			mSwitchShowNums++;
		} else if (drop >= MAX_SHOW_NUM && drag < MAX_SHOW_NUM) {
			// 从显示的ToggleCollection中拖到隐藏的ToggleCollection中
			int buff = mSwitchIds[drag];
			mSwitchIds[drag] = 0;
			// Makes room at drop by shifting hidden ids right, which overwrites the id in the last
			// array slot.
			for (int i = max - 1; i > drop; i--) {
				mSwitchIds[i] = mSwitchIds[i - 1];
			}
			// 前面空余一个空位
			for (int i = drag; i < mSwitchShowNums - 1; i++) {
				mSwitchIds[i] = mSwitchIds[i + 1];
			}
			// 把多余的一个空位放在末尾
			mSwitchIds[mSwitchShowNums - 1] = 0;

			// With 6 ids shown this is 20, the furthest hidden index the moved id may take, so a
			// drop further back lands at end.
			int end = ALL_SWITCH_NUM + MAX_SHOW_NUM - mSwitchShowNums;
			if (drop <= end) {
				mSwitchIds[drop] = buff;
			} else {
				// 放在末尾前
				mSwitchIds[end] = buff;
			}

			isChange = true;
			mSwitchShowNums--;
		} else if (drag < MAX_SHOW_NUM && drop < MAX_SHOW_NUM) {
			// 都在显示范围内
			if (drag < drop) {
				int buff = mSwitchIds[drag];
				mSwitchIds[drag] = 0;
				// 前面空余一个空位位置
				for (int i = drag; i < drop; i++) {
					mSwitchIds[i] = mSwitchIds[i + 1];
				}
				// Dropping beyond the used shown slots puts the id in the last used one.
				if (drop < mSwitchShowNums) {
					mSwitchIds[drop] = buff;
				} else {
					// 放在最后一个显示的位置
					mSwitchIds[mSwitchShowNums - 1] = buff;
				}
				isChange = true;
			} else if (drag > drop) {
				int buff = mSwitchIds[drag];
				mSwitchIds[drag] = 0;
				for (int i = drag; i > drop; i--) {
					mSwitchIds[i] = mSwitchIds[i - 1];
				}

				// 前面空余一个空位了
				mSwitchIds[drop] = buff;
				isChange = true;
			}
		} else {
			// 都在隐藏范围内
			int end = ALL_SWITCH_NUM + MAX_SHOW_NUM - mSwitchShowNums;
			if (drag >= MAX_SHOW_NUM && drop >= MAX_SHOW_NUM) {
				if (drag < drop) {
					int buff = mSwitchIds[drag];
					mSwitchIds[drag] = 0;
					// 前面空余一个空位
					for (int i = drag; i < drop; i++) {
						mSwitchIds[i] = mSwitchIds[i + 1];
					}

					// Here end - 1 is the last hidden slot in use, and a drop at or past end goes
					// there.
					if (drop < end) {
						mSwitchIds[drop] = buff;
					} else {
						// 放在 此时end - 1 为 最后一位。
						mSwitchIds[end - 1] = buff;
					}
					isChange = true;
				} else if (drag > drop) {
					int buff = mSwitchIds[drag];
					mSwitchIds[drag] = 0;

					for (int i = drag; i > drop; i--) {
						mSwitchIds[i] = mSwitchIds[i - 1];
					}
					mSwitchIds[drop] = buff;
					isChange = true;
				}
			}

		}
		return isChange;
	}

}
