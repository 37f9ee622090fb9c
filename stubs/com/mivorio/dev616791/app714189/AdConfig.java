package com.mivorio.dev616791.app714189;

/**
 * Stand-in for the ad service's settings: where on a screen an ad goes.
 */
public final class AdConfig {
	private AdConfig() {
	}

	public enum Placement {
		CONTENT
	}
}
