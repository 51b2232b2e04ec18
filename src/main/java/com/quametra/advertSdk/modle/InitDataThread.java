package com.quametra.advertSdk.modle;

/**
 * Fetches the score and the settings as the engine starts; the notifier hears of them.
 */
class InitDataThread extends Thread {

	private final MonitorEngine engine;

	InitDataThread(MonitorEngine engine, String name) {
		super(name);
		this.engine = engine;
	}

	public void run() {
		if (engine.running)
			AdSdkModel.getScoreFromServer(engine.context, 0, engine.notifier);
	}
}
