package com.seltator.zoom.zebraprint;

/**
 * Pauses the calling thread between printer steps.
 */
public class DemoSleeper {

	private DemoSleeper() {
	}

	/** Sleeps for ms milliseconds; an interrupt ends the pause early and is passed on. */
	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
