/*
 * Stand-in for the ad network's banner view, which can't be had here: a plain view showing the
 * word AD on a yellow strip of the banner's size. It loads nothing.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdRequest request;

    /**
     * The ad unit id goes unused here.
     */
    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
        setText("AD");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.YELLOW);
        setGravity(Gravity.CENTER);
        setMinimumWidth(size.getWidth());
        setMinimumHeight(size.getHeight());
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
