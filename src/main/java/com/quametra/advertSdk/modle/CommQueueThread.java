package com.quametra.advertSdk.modle;

import java.util.List;

/**
 * Sends the records that an earlier run left pending, their ad ids joined by commas.
 */
class CommQueueThread extends Thread {

	private final MonitorEngine engine;

	CommQueueThread(MonitorEngine engine, String name) {
		super(name);
		this.engine = engine;
	}

	public void run() {
		List pendingApps = engine.pendingApps;
		if (!engine.running || pendingApps == null || pendingApps.isEmpty())
			return;
		StringBuilder adIds = new StringBuilder();
		for (Object record : pendingApps)
			adIds.append(adIds.length() > 0 ? "," : "").append(((String[]) record)[2]);
		new SupplementMonitorTask(adIds.toString(), engine.context).run();
	}
}
