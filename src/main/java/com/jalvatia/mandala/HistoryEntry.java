/*
 * Immutable record of one editing action in the mandala's history, holding an integer type code,
 * an associated value object and an index, with getTypeName turning the code into a readable
 * label.
 */
package com.jalvatia.mandala;

public final class HistoryEntry {

	private HistoryEntry(int t, Object v) {
		instanceCount++;
		type = t;
		value = v;
	}

	public HistoryEntry(int t, Object v, int i) {
		this(t,v);
		index = i;
	}

	public final int getType() {
		return type;
	}

	public final Object getValue() {
		return value;
	}

	public final int getIndex() {
		return index;
	}

	/**
	 * Codes 8 and 15 both read "Selection", and any code without a case, such as 10 or 14, yields
	 * an empty string.
	 */
	public final String getTypeName() {
		switch (type) {
		case 3:
			return "Add Shape";
		case 4:
			return "Add Transform";
		case 5:
			return "Change Background Paint";
		case 6:
			return "Previous Undo";
		case 7:
			return "Last Redo";
		case 8:
			return "Selection";
		case 9:
			return "Deselection";
		case 11:
			return "Clear Mandala";
		case 12:
			return "Move Shape";
		case 13:
			return "Delete Shape";
		case 15:
			return "Selection";
		case 20:
			return "Set Line Paint";
		case 21:
			return "Set Fill Paint";
		case 22:
			return "Set Stroke";
		default:
			return "";
		}
	}

	private static int instanceCount = 0;
	private int type;
	private Object value;
	private int index;
}
