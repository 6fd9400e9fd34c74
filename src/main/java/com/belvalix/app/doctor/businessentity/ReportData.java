/*
 * Holds four appointment counts, all starting at 0 as int fields. Callers set them, and nothing
 * here sums them or checks that they are non-negative.
 */
package com.belvalix.app.doctor.businessentity;

/**
 * Appointment counts per status for one bucket of the report graph.
 */
public class ReportData {

	/**
	 * A bucket with no appointments of a status reports 0 for it, because the fields default to
	 * zero.
	 */
	private int pending;
	private int confirmed;
	private int canceled;
	private int visited;

	public int getPending() {
		return pending;
	}

	public void setPending(int pending) {
		this.pending = pending;
	}

	public int getConfirmed() {
		return confirmed;
	}

	public void setConfirmed(int confirmed) {
		this.confirmed = confirmed;
	}

	public int getCanceled() {
		return canceled;
	}

	public void setCanceled(int canceled) {
		this.canceled = canceled;
	}

	public int getVisited() {
		return visited;
	}

	public void setVisited(int visited) {
		this.visited = visited;
	}
}
