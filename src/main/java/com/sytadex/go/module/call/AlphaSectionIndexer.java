/*
 * Maps list positions to alphabetic section headers and back, from parallel arrays of section
 * labels and item counts per section. The constructor turns the counts into cumulative start
 * offsets, and both lookup methods read those offsets.
 */
package com.sytadex.go.module.call;

import android.widget.SectionIndexer;

import java.util.Arrays;

public class AlphaSectionIndexer implements SectionIndexer {
	private final String[] sections;
	private final int[] sectionStarts;
	private final int totalCount;

	public AlphaSectionIndexer(String[] sections, int[] counts) {
		if (sections == null || counts == null) {
			throw new NullPointerException();
		}

		if (sections.length != counts.length) {
			throw new IllegalArgumentException("The sections and counts arrays must have the same length");
		}

		// The caller's array is kept and changed in place: each label is trimmed, and a null label
		// becomes a single space.
		this.sections = sections;
		this.sectionStarts = new int[counts.length];
		int start = 0;

		for (int i = 0; i < counts.length; ++i) {
			if (this.sections[i] == null) {
				this.sections[i] = " ";
			} else {
				this.sections[i] = this.sections[i].trim();
			}

			// For example, counts {3,4,2} give starts {0,3,7} and a totalCount of 9.
			this.sectionStarts[i] = start;
			start += counts[i];
		}

		this.totalCount = start;
	}

	@Override
	public Object[] getSections() {
		return this.sections;
	}

	@Override
	public int getPositionForSection(int section) {
		return (section >= 0 && section < this.sections.length) ? this.sectionStarts[section] : -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		int section = -1;

		if (position >= 0 && position < this.totalCount) {
			section = Arrays.binarySearch(this.sectionStarts, position);

			if (section < 0) {
				// A miss returns -(insertion point)-1, so -section-2 is the last section starting
				// before the position. For example, with starts {0,3,7}, position 5 returns -3,
				// which gives section 1.
				section = -section - 2;
			}
		}

		return section;
	}
}
