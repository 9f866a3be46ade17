/*
 * Drives the whole game through Play on a Robolectric device and checks what MainActivity does for
 * it: when the banner view is visible or gone, that only a reported purchase of SKU_DONATE_1 turns
 * ads off for good, that openURL starts a view intent, and that isOnline follows the active
 * network.
 */
package com.solvetro.dark_stories.midnight_killer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zennofen.quest.Play;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.screen.MainMenuScreen;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.model.Transaction.PurchaseState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What MainActivity does for the game: the banner, the purchase, links and the connection. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

    /** The main menu's button labelled so, or null. */
    static TextButton button(Group group, String text) {
        // Only the group's direct children are searched, and the first match is returned.
        for (Actor actor : group.getChildren())
            if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text)) return (TextButton) actor;
        return null;
    }

    @Test
    public void bannerFollowsScenesAndTheHudsAdButton() {
        Play play = new Play();
        assertEquals(View.VISIBLE, play.device.activity.adView.getVisibility());
        // The point lies in CONTINUE (x 362 to 662, y 480 to 540); the banner is gone while the
        // level loads.
        play.device.tap(512, 510);
        assertEquals("loading", View.GONE, play.device.activity.adView.getVisibility());
        play.waitForScene();
        assertEquals(View.VISIBLE, play.device.activity.adView.getVisibility());
        // The left and right edges move between scene 1 and scene 30, a scene with no banner.
        play.device.tap(50, 307);
        assertTrue(play.reaches(30));
        assertEquals("no ads in this scene", View.GONE, play.device.activity.adView.getVisibility());
        play.device.tap(974, 307);
        assertTrue(play.reaches(1));
        assertEquals(View.VISIBLE, play.device.activity.adView.getVisibility());

        // The HUD's ad button hides the banner, and it stays hidden across the next scene changes
        // until ten seconds have run.
        play.device.tap(40, 589);
        assertEquals(View.GONE, play.device.activity.adView.getVisibility());
        play.device.tap(50, 307);
        assertTrue(play.reaches(30));
        play.device.tap(974, 307);
        assertTrue(play.reaches(1));
        assertEquals("hidden for ten seconds", View.GONE, play.device.activity.adView.getVisibility());
        play.device.run(10);
        play.device.tap(50, 307);
        assertTrue(play.reaches(30));
        play.device.tap(974, 307);
        assertTrue(play.reaches(1));
        assertEquals(View.VISIBLE, play.device.activity.adView.getVisibility());
    }

    @Test
    public void onlyAReportedPurchaseRemovesTheAdsForGood() {
        Play play = new Play();
        MainMenuScreen menu = (MainMenuScreen) Quest.getInstance().getScreen();
        // The point lies in REMOVE_ADS (y 160 to 220); billing answers unpaid, so nothing changes
        // yet.
        play.device.tap(512, 190);
        assertFalse("billing answers unpaid", Quest.getInstance().adsFree);
        assertEquals(View.VISIBLE, play.device.activity.adView.getVisibility());

        // Neither another item's purchase nor a refund of the donation item sets adsFree.
        BillingController.reportPurchaseState("other_item", PurchaseState.PURCHASED);
        BillingController.reportPurchaseState(MainActivity.SKU_DONATE_1, PurchaseState.REFUNDED);
        assertFalse(Quest.getInstance().adsFree);
        BillingController.reportPurchaseState(MainActivity.SKU_DONATE_1, PurchaseState.PURCHASED);
        // One frame runs before the flag and the menu are checked.
        play.device.frame();
        assertTrue(Quest.getInstance().adsFree);
        assertFalse(button(menu.getRoot(), "REMOVE ADS").isVisible());
        assertEquals(View.GONE, play.device.activity.adView.getVisibility());

        // A fresh Play reads adsFree back from saved state, and the banner stays gone inside the
        // level too.
        play = new Play();
        assertTrue("saved", Quest.getInstance().adsFree);
        assertFalse(button(((MainMenuScreen) Quest.getInstance().getScreen()).getRoot(), "REMOVE ADS").isVisible());
        play.enter();
        assertEquals(View.GONE, play.device.activity.adView.getVisibility());
    }

    @Test
    public void linksOpenAndTheConnectionIsAskedFor() {
        Play play = new Play();
        play.device.activity.openURL("https://example.org/");
        // A frame runs before the started intent is read.
        play.device.frame();
        Intent link = shadowOf(play.device.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/", link.getDataString());

        assertTrue(play.device.activity.isOnline());
        ConnectivityManager connectivity = (ConnectivityManager) play.device.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the activity reports offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(play.device.activity.isOnline());
    }
}
