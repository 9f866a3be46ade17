/*
 * Boots a fresh Device and checks that start-up ends on the main menu with the UI skin loaded and
 * scene 1 of the start mission already built in GameManager's scene array.
 */
package com.solvetro.dark_stories.midnight_killer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.MainMenuScreen;

import device.Device;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void startReachesTheMainMenuWithTheSkinAndTheStartMissionsScenes() {
        Device device = new Device();
        // runUntil gives false if the main menu is not reached within the limit.
        assertTrue(device.runUntil(() -> Quest.getInstance().getScreen() instanceof MainMenuScreen, 20));
        assertTrue(ResourcesManager.getInstance().isLoaded(Configuration.UI_SKIN));
        assertNotNull(GameManager.getInstance().getScenes()[1]);
    }
}
