/*
 * Listener that stores the last flag in a volatile field, so isLoading called on another thread
 * sees the newest value.
 */
package com.LEO.Mr_Bartender;

/**
 * Keeps the last loading flag it was told, for TopDrinksLoader.
 */
class LoadingFlag implements LoadingStateListener {
	private volatile boolean loading = false;

	@Override
	public void onLoadingChanged(boolean p_Loading) {
		loading = p_Loading;
	}

	boolean isLoading() {
		return loading;
	}
}
