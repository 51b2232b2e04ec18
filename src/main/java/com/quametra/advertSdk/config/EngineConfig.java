package com.quametra.advertSdk.config;

/**
 * The download engine's settings; the SDK keeps the engine's defaults.
 */
public class EngineConfig {
	private static final EngineConfig config = new EngineConfig();

	public static EngineConfig getConfig() {
		return config;
	}
}
