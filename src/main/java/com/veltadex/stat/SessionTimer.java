/*
 * Records timing for one reading session. startSession stamps the start and clears both
 * milestones, recordProgress fills the milestones from later progress reports, and updateSource
 * stores where the session came from.
 */
package com.veltadex.stat;

import android.content.Context;

public final class SessionTimer {

	private static SessionTimer instance = null;

	private long sessionStartTime;
	private int mode;
	private String source;
	private int position;
	private String referrer;
	private Context appContext;

	private long milestoneTime;
	private long secondMilestoneTime;

	/**
	 * this is a singleton - private constructor
	 */
	private SessionTimer() {
	}

	public static synchronized SessionTimer getInstance() {
		if (instance == null) {
			instance = new SessionTimer();
		}

		return instance;
	}

	/**
	 * Each milestone is set once per session. Progress of 40 or more fills milestoneTime first;
	 * once it is set, any positive progress goes to the second branch. Example: 10 then 50 sets
	 * the second milestone, then the first.
	 */
	public final void recordProgress(int progress, Context context) {
		if (progress >= 40 && this.milestoneTime == 0L) {
			// record first
			this.appContext = context;
			this.milestoneTime = System.currentTimeMillis();
		} else if (progress > 0 && this.secondMilestoneTime == 0L) {
			// record second, discarded if it came within 20 ms of the session start
			this.appContext = context;
			this.secondMilestoneTime = System.currentTimeMillis();
			if (this.secondMilestoneTime - this.sessionStartTime <= 20L) {
				this.secondMilestoneTime = 0L;
			}
		}
	}

	/**
	 * Must be called before recordProgress so the 20 ms check compares against this session's
	 * start.
	 */
	public final void startSession(int mode, String source, Context context) {
		this.mode = mode;
		this.source = source;
		this.appContext = context;
		this.sessionStartTime = System.currentTimeMillis();
		this.milestoneTime = 0L;
		this.secondMilestoneTime = 0L;
	}

	public final void updateSource(String source, int position, String referrer) {
		this.source = source;
		this.position = position;
		this.referrer = referrer;

		if (this.secondMilestoneTime != 0L) {
			long milestone = this.milestoneTime;
		}
	}
}
