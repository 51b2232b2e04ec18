package com.quametra.advertSdk;

/**
 * Implemented by the host app to hear of the points. type: 0 query, 1 reward, 2 consume.
 */
public interface UpdateScordNotifier {
	/**
	 * @param currentScore 当前积分, in the host's currency when the server names one
	 */
	void updateScoreSuccess(int type, int currentScore);

	void updateScoreFailed(int type, String message);
}
