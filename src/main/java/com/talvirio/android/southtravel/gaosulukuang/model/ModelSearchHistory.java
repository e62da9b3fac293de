package com.talvirio.android.southtravel.gaosulukuang.model;

/**
 * One route search of the history, with the time it was made.
 */
public class ModelSearchHistory {

	private long insertTime;

	public long getInsertTime() {
		return insertTime;
	}
}
