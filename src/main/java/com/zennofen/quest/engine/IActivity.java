/*
 * Callbacks the game asks of its host platform: ads, network status, opening URLs, rating and
 * purchases.
 */
package com.zennofen.quest.engine;

public interface IActivity {

    public void showAds(boolean show);

    public boolean isOnline();

    public void openURL(String url);

    public void rate();

	public void showHeyZapAds();


	public void purchase();

    public void showMpiAds(int type);
}
