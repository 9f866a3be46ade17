/*
 * Plays through the menus with Play: the rate dialog in front of the game menu, language and
 * volume choices kept across a new Play, and the levels screen choosing, confirming and locking
 * levels. Small helpers find the current main menu, find the first dialog among a group's direct
 * children, and tap a dialog button by its index in the button table.
 */
package com.solvetro.dark_stories.midnight_killer;

import static com.solvetro.dark_stories.midnight_killer.ActivityTest.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.zennofen.quest.Play;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.lib.LevelButton;
import com.zennofen.quest.engine.managers.AudioManager;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.LevelsScreen;
import com.zennofen.quest.engine.screen.MainMenuScreen;
import com.zennofen.quest.engine.screen.entities.popup.GameMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main menu, the levels screen and the game menu. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    private static MainMenuScreen menu() {
        return (MainMenuScreen) Quest.getInstance().getScreen();
    }

    private static Dialog dialog(Group root) {
        for (Actor actor : root.getChildren())
            if (actor instanceof Dialog) return (Dialog) actor;
        return null;
    }

    private static void answer(Play play, Dialog dialog, int button) {
        // The tests use index 0 to accept and 1 to decline.
        play.device.tap(dialog.getButtonTable().getChildren().get(button));
    }

    @Test
    public void rateDialogLeadsToTheStoreOrTheGameMenu() {
        Play play = new Play();
        play.enter();
        play.openButtons();
        // After openButtons this point opens the game menu; while the game is not rated, the rate
        // dialog comes up first in the HUD layer.
        play.device.tap(864, 580);
        answer(play, dialog(play.screen().getHudLayer().getRoot()), 1);
        assertTrue("cancel", play.popup() instanceof GameMenu);
        // Closes the game menu so no popup is left; the run afterwards lets it finish before the
        // next tap.
        play.device.tap(512, 393);
        assertNull(play.popup());
        play.device.run(0.6f);

        play.device.tap(864, 580);
        // Accepting stores isRated and starts the store page intent, both checked after one frame.
        answer(play, dialog(play.screen().getHudLayer().getRoot()), 0);
        play.device.frame();
        assertTrue(Quest.getInstance().getGamePreferences().getBoolean("isRated"));
        Intent store = shadowOf(play.device.activity).getNextStartedActivity();
        assertEquals("http://play.google.com/store/apps/details?id=com.solvetro.dark_stories.midnight_killer", store.getDataString());
        play.device.run(0.5f);
        play.device.tap(864, 580);
        // Once rated, the same button opens the game menu straight away.
        assertTrue("once rated", play.popup() instanceof GameMenu);
    }

    private static void assertEveryGlyph(String text, BitmapFont font) {
        for (char c : text.toCharArray())
            if (c >= ' ') assertTrue("a glyph for " + c, font.getData().hasGlyph(c));
    }

    @Test
    public void languageAndVolumesStayAfterARestart() {
        Play play = new Play();
        // x 709 lies in the last language button (667 to 752), so the labels switch to that
        // language and each of their characters must exist in the default font.
        play.device.tap(709, 90);
        String labels = Play.text(menu().getRoot());
        assertTrue(labels.contains("ПРОДОЛЖИТЬ"));
        Skin skin = ResourcesManager.getInstance().getUISkin();
        assertEveryGlyph(labels, skin.getFont("default"));
        FileHandle[] languages = Gdx.files.internal("levels/language").list();
        assertEquals(5, languages.length);
        // Every character of all five language files must exist in both the default and the diary
        // font.
        for (FileHandle language : languages)
            for (String font : new String[] {"default", "diary"}) assertEveryGlyph(language.readString("UTF-8"), skin.getFont(font));
        // x 424 lies in the second language button (382 to 467); the choice is stored as the
        // language preference.
        play.device.tap(424, 90);
        assertNotNull(button(menu().getRoot(), "WEITER"));
        assertEquals("DE", Quest.getInstance().getGamePreferences().getString("language"));
        // MUSIC spans x 362 to 507 and SOUND 517 to 662 at y 240 to 300, so each tap turns its
        // volume from full to zero.
        play.device.tap(434, 270);
        play.device.tap(589, 270);
        assertEquals(0, ResourcesManager.getInstance().get("sfx/menuBackground.mp3", Music.class).getVolume(), 0);
        assertEquals(0, AudioManager.getInstance().getSoundVolume(), 0);

        // A new Play reads the saved language and volumes back; the German text then appears in
        // the HUD and in scene messages too.
        play = new Play();
        assertNotNull(button(menu().getRoot(), "WEITER"));
        assertEquals(0, AudioManager.getInstance().getMusicVolume(), 0);
        assertEquals(0, AudioManager.getInstance().getSoundVolume(), 0);
        play.enter();
        assertTrue(Play.text(play.screen().getHudLayer().getRoot()).startsWith("Tag  1"));
        play.device.tap(205, 300);
        assertEquals("Die Tür ist verschlossen.", play.message());
    }

    @Test
    public void levelsScreenShowsLevelsAndLoadsTheChosenOne() {
        Play play = new Play();
        // The save is put at scene 8 so the test can tell later whether a level choice reset it.
        play.save("entryScene", 8);
        // The point lies in LEVELS (y 320 to 380).
        play.device.tap(512, 350);
        LevelsScreen levels = (LevelsScreen) Quest.getInstance().getScreen();
        LevelButton first = null, second = null;
        for (Actor actor : levels.getActors())
            if (actor instanceof ScrollPane)
                for (Actor button : ((Group) ((ScrollPane) actor).getActor()).getChildren())
                    if (first == null) first = (LevelButton) button; else second = (LevelButton) button;
        assertTrue("locked", second.isDisabled());
        assertTrue(Play.text(levels.getRoot()).contains("The first night\nA body in the central lane."));
        // Tapping the locked button leaves the first one checked.
        play.device.tap(second);
        assertTrue(first.isChecked());

        play.device.tap(461, 60);
        answer(play, dialog(levels.getRoot()), 1);
        // Declining keeps the levels screen for the whole wait.
        assertFalse("NO keeps the level", play.device.runUntil(() -> Quest.getInstance().getScreen() != levels, 5));
        play.device.tap(461, 60);
        answer(play, dialog(levels.getRoot()), 0);
        assertTrue(play.device.runUntil(() -> Quest.getInstance().getScreen() instanceof MainMenuScreen, 20));
        play.enter();
        // Accepting loads the level and returns to the main menu, and entering then starts at
        // scene 1 again.
        assertEquals("defaults reset", 1, (int) play.scene().getId());

        play.device.tap(974, 307);
        assertTrue(play.reaches(8));
        // Marked as rated so the game menu opens straight away and 512,257 picks save and exit.
        Quest.getInstance().getGamePreferences().putBoolean("isRated", true).flush();
        play.openButtons();
        play.device.tap(864, 580);
        play.device.tap(512, 257);
        assertTrue("SAVE_EXIT", Quest.getInstance().getScreen() instanceof MainMenuScreen);
        play.device.tap(512, 350);
        // This other levels-screen button leaves to the main menu without resetting, so the save
        // at scene 8 is kept.
        play.device.tap(680, 60);
        assertTrue(play.device.runUntil(() -> Quest.getInstance().getScreen() instanceof MainMenuScreen, 20));
        play.enter();
        assertEquals("CONTINUE keeps the save", 8, (int) play.scene().getId());

        play.openButtons();
        play.device.tap(864, 580);
        play.device.tap(512, 257);
        // NEW_GAME (y 400 to 460) starts again at scene 1.
        play.device.tap(512, 430);
        play.waitForScene();
        assertEquals("NEW GAME", 1, (int) play.scene().getId());
        play.openButtons();
        play.device.tap(864, 580);
        play.device.tap(512, 257);
        play.device.tap(512, 350);
        // The back key on the levels screen returns to the main menu.
        play.device.back();
        assertTrue(Quest.getInstance().getScreen() instanceof MainMenuScreen);
    }
}
