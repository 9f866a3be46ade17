/*
 * Plays the start mission end to end through Play, which boots the app and sends taps and drags as
 * a player would, then checks the game through its singletons: the current screen and scene, saved
 * preferences, the HUD's bag and popups, and loaded assets. Each test first builds a new Play,
 * which clears the game's singletons and static state but keeps preferences, so values written
 * with save before enter act as a saved game. The last tests load small JSON levels from temp
 * files or call EventsManager and Resources directly.
 */
package com.zennofen.quest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.GameScreen;
import com.zennofen.quest.engine.screen.LoadingScreen;
import com.zennofen.quest.engine.screen.MainMenuScreen;
import com.zennofen.quest.engine.screen.entities.hud.Inventory;
import com.zennofen.quest.engine.screen.entities.popup.Detailed;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start mission played from the main menu's CONTINUE. */
@RunWith(RobolectricTestRunner.class)
public class MissionTest {
    /**
     * Points on the 1024x614 screen, y counted from the bottom: a tap at RIGHT_X or LEFT_X on
     * NAV_Y moves to the scene on that side, and BACK_X, BACK_Y leads back, as the navigation test
     * traces (1 right to 8, back to 1, left to 30).
     */
    static final float RIGHT_X = 974, LEFT_X = 50, NAV_Y = 307, BACK_X = 964, BACK_Y = 40;

    @Test
    public void levelStartsAtTheSavedSceneWithItsMusicAndInventory() {
        Play play = new Play();
        // entryScene picks the scene CONTINUE opens, and a status of 1 puts an item in the bag, so
        // both must be read before the scene is built.
        play.save("entryScene", 8);
        play.save("lens.status", 1);
        play.device.tap(512, 510);
        // Checked right after the tap's two frames, so CONTINUE must switch to the loading screen
        // at once.
        assertTrue(Quest.getInstance().getScreen() instanceof LoadingScreen);
        GameScreen screen = play.waitForScene();
        assertEquals(8, (int) screen.getGameLayer().getScene().getId());
        assertTrue(play.inBag("lens"));
        assertFalse(play.inBag("photo"));
        // The music is looked up by its asset path and must already be playing once scene 8 is in
        // place.
        assertTrue(ResourcesManager.getInstance().get("sfx/dayAmbienceTrafficBirdsMuttedLaughterPlane.mp3", Music.class).isPlaying());
    }

    @Test
    public void scenesFollowTheTimeOfDayAndRunTheirScripts() {
        Play play = new Play();
        // No entryScene is saved here, so CONTINUE opens scene 1.
        play.enter();
        // Without timeGame the day background 1.jpg is loaded; timeGame 1 below swaps it for
        // 1n.jpg.
        assertTrue(ResourcesManager.getInstance().isLoaded("gfx/mission/backgrounds/1.jpg"));
        // Child index 2 depends on the order of the scene's children in the level.
        assertFalse("the lamp shows at night only", play.scene().getChildren().get(2).isVisible());
        assertTrue("onCreate made the lamp blink", play.scene().getChildren().get(2).getActions().size > 0);
        // The point is given with y from the bottom; the script behind it answers with the message
        // read from the HUD.
        play.device.tap(205, 300);
        assertEquals("The door is locked.", play.message());

        play = new Play();
        play.save("timeGame", 1);
        play.enter();
        assertTrue(ResourcesManager.getInstance().isLoaded("gfx/mission/backgrounds/1n.jpg"));
        assertTrue(play.scene().getChildren().get(2).isVisible());
    }

    @Test
    public void navigationChangesSceneAndContinueResumesThere() {
        Play play = new Play();
        play.enter();
        play.device.tap(RIGHT_X, NAV_Y);
        assertTrue(play.reaches(8));
        play.device.tap(BACK_X, BACK_Y);
        assertTrue(play.reaches(1));
        play.device.tap(LEFT_X, NAV_Y);
        assertTrue(play.reaches(30));
        // Reaching scene 30 stores it as entryScene, which is why the second half starts there.
        assertEquals(30, play.saved("entryScene"));
        play.device.tap(LEFT_X, NAV_Y);
        // reaches gives up after five seconds, so a missing link shows as false rather than a
        // hang.
        assertFalse("the trailer is there at night only", play.reaches(12));

        play = new Play();
        play.save("timeGame", 1);
        play.enter();
        // The new Play keeps the saved entryScene of 30, so CONTINUE resumes there.
        assertEquals(30, (int) play.scene().getId());
        play.device.tap(LEFT_X, NAV_Y);
        assertTrue(play.reaches(12));
        play.device.tap(BACK_X, BACK_Y);
        assertTrue(play.reaches(30));
        play.device.tap(RIGHT_X, NAV_Y);
        assertTrue(play.reaches(1));
        play.device.tap(RIGHT_X, NAV_Y);
        assertFalse("the crime scene is there by day only", play.reaches(8));
    }

    @Test
    public void pickedItemsGoToTheBagAndMergeThere() {
        Play play = new Play();
        play.enter();
        play.device.tap(play.object("photo"));
        // The half second lets the pick-up finish before the bag and status are checked.
        play.device.run(0.5f);
        assertTrue(play.inBag("photo"));
        // Status 1 marks an item held in the bag, the same value the first test saves to start
        // with the lens.
        assertEquals(1, play.saved("photo.status"));
        assertTrue(play.popup() instanceof Detailed);
        play.closePopup();
        assertNull(play.popup());
        play.device.tap(play.object("lens"));
        play.device.run(0.5f);
        play.closePopup();

        // The first tap selects the item; a second tap on the selected item opens its Detailed
        // view.
        play.device.tap(play.item("photo"));
        assertEquals(play.item("photo"), GameManager.getInstance().getSelectedItem());
        play.device.tap(play.item("photo"));
        assertEquals(play.item("photo").getDetailed(), play.popup());
        // While a popup shows, the input multiplexer holds only the popup's layer, so the
        // navigation tap is lost.
        play.device.tap(RIGHT_X, NAV_Y);
        assertFalse("only the popup takes input", play.reaches(8));
        play.closePopup();

        // Dropping lens on photo raises both statuses to 2 and adds the merge result, whose view
        // opens at once.
        play.device.drag(play.item("lens"), play.item("photo"));
        assertEquals(2, play.saved("photo.status"));
        assertEquals(2, play.saved("lens.status"));
        assertTrue(play.inBag("fingerprint"));
        assertEquals(play.item("fingerprint").getDetailed(), play.popup());
    }

    @Test
    public void bagKeepsItemsInPlaceAndScriptsTakeThemOut() {
        Play play = new Play();
        // Status 1 for all six puts every one of them in the bag at entry.
        for (String item : new String[] {"wire", "pliers", "pistol", "photo", "note", "lens"}) play.save(item + ".status", 1);
        play.enter();
        // Starts inside the lens at the strip's height of 65 and ends at (900, 450), well above
        // the strip.
        play.device.drag(play.item("lens").localToStageCoordinates(new Vector2(50, 50)).x, 65, 900, 450);
        assertEquals("a drop past the strip merges with nothing", 1, play.saved("lens.status"));
        assertTrue(play.inBag("lens"));
        // pliers and wire yield lockpick plus a second result, pliers, which goes back into the
        // bag.
        play.device.drag(play.item("pliers"), play.item("wire"));
        assertEquals(2, play.saved("wire.status"));
        assertTrue(play.inBag("lockpick"));
        assertTrue("the second result comes back", play.inBag("pliers"));
        play.closePopup();

        // The slot index is kept so a drop into the scene can be shown to leave it unchanged.
        int slot = play.item("lockpick").getPositionIndex();
        play.device.drag(play.item("lockpick").localToStageCoordinates(new Vector2(50, 50)).x, 65, 512, 450);
        assertEquals(slot, (int) play.item("lockpick").getPositionIndex());
        assertTrue(play.inBag("lockpick"));

        play.device.tap(play.item("pistol"));
        play.device.tap(play.item("pistol"));
        assertEquals("onDoubleClick", "The pistol is loaded with silver.", play.message());

        // The item sits in a group inside the ScrollPane, two parents up.
        ScrollPane strip = (ScrollPane) play.item("photo").getParent().getParent();
        // Taps at the strip's two ends scroll it right, then back to zero.
        play.device.tap(842, 95);
        assertTrue("scrolled right", strip.getScrollX() > 0);
        play.device.tap(182, 95);
        assertEquals(0, strip.getScrollX(), 0);

        // The wait lets the scrolling settle before the lockpick is picked by tap.
        play.device.run(0.6f);
        play.device.tap(play.item("lockpick"));
        // With the lockpick selected, the same door point now runs its open branch: message, flag,
        // status 2 and removal from the bag.
        play.device.tap(205, 300);
        assertEquals("The door is open.", play.message());
        assertTrue(play.flag("doorIsOpened"));
        assertEquals(2, play.saved("lockpick.status"));
        assertFalse(play.inBag("lockpick"));

        // The tap at (60, 50) toggles the static Inventory.isBagVisible; the wait before the
        // second tap lets the hide finish first.
        play.device.tap(60, 50);
        assertFalse(Inventory.isBagVisible);
        play.device.run(0.6f);
        play.device.tap(60, 50);
        assertTrue(Inventory.isBagVisible);
    }

    @Test
    public void popupsShowAndCloseByTapOrEvent() {
        Play play = new Play();
        // Starts in scene 30 with the note held, so the tap below hits an object whose script runs
        // ShowNotice.
        play.save("entryScene", 30);
        play.save("note.status", 1);
        play.enter();
        play.device.tap(375, 464);
        assertTrue("ShowNotice", play.popup() instanceof Detailed);
        // The POPUP_HIDE event closes the popup without any tap.
        EventsManager.getInstance().notify(EventsManager.EventType.POPUP_HIDE);
        assertNull(play.popup());
        play.device.run(0.6f);
        play.device.tap(play.item("note"));
        play.device.tap(play.item("note"));
        Detailed zoom = (Detailed) play.popup();
        // The view's last child is the label holding the note's text; its first child is the part
        // that closes it on tap.
        assertEquals("Meet me at the trailer at midnight.", ((Label) zoom.getChildren().peek()).getText().toString());
        play.device.tap(zoom.getChildren().first());
        assertNull(play.popup());
    }

    @Test
    public void levelWithoutPreferencesOrMergesIsLoggedAndPlaysOn() throws Exception {
        Play play = new Play();
        // Merges are looked up in either order; index 1 is the second result, the string "null"
        // when there is none, and an unlisted pair gives null.
        assertEquals("fingerprint", GameManager.getInstance().mergeResult("lens", "photo")[0]);
        assertEquals("fingerprint", GameManager.getInstance().mergeResult("photo", "lens")[0]);
        assertEquals("null", GameManager.getInstance().mergeResult("photo", "lens")[1]);
        assertEquals("pliers", GameManager.getInstance().mergeResult("pliers", "wire")[1]);
        assertNull(GameManager.getInstance().mergeResult("photo", "wire"));

        File level = File.createTempFile("level", ".json");
        // The level lacks a preferences key, so loading logs the error and returns to the main
        // menu.
        Files.write(level.toPath(), "{\"defaults\": {\"entryScene\": 1}, \"scenes\": []}".getBytes());
        GameManager.getInstance().loadLevel(Gdx.files.absolute(level.getPath()), false);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> "Preferences key is required!".equals(log.msg)));
        // The new load clears the start mission's merge table, so the earlier pair no longer
        // merges.
        assertNull(GameManager.getInstance().mergeResult("photo", "lens"));
        assertTrue(play.device.runUntil(() -> Quest.getInstance().getScreen() instanceof MainMenuScreen, 5));
    }

    @Test
    public void scenesThatFailAreSkippedAndKeysAfterTheScenesAreRead() throws Exception {
        Play play = new Play();
        File level = File.createTempFile("level", ".json");
        // backgroundMusic comes after scenes in the JSON, so the loader must read keys that follow
        // the scene list.
        Files.write(level.toPath(), ("{\"preferences\": \"unlisted\", \"defaults\": {\"entryScene\": 1}, \"scenes\": [],"
                + " \"backgroundMusic\": \"sfx/nightInTheForest.mp3\"}").getBytes());
        // The menu is kept so the wait below can tell the menu built after loading from the first
        // one.
        Screen menu = Quest.getInstance().getScreen();
        GameManager.getInstance().loadLevel(Gdx.files.absolute(level.getPath()), false);
        assertTrue("loading ends", play.device.runUntil(() -> Quest.getInstance().getScreen() instanceof MainMenuScreen
                && Quest.getInstance().getScreen() != menu, 10));
        play.enter();
        // Scenes that fail to build are skipped, so the saved scene is not used and entry falls
        // back to scene 1.
        assertEquals("scenes 12 and 30 need persons that this level lacks", 1, (int) play.scene().getId());
        // A hidden loading layer shows the level start ran past its music setup.
        assertFalse("the level's start ran past its music", play.screen().getLoadingLayer().getRoot().isVisible());
    }

    @Test
    public void listenersLeavingDuringANotifyLetTheOthersRun() {
        new Play();
        EventsManager events = EventsManager.getInstance();
        int[] fired = {0};
        events.registerEvent(EventsManager.EventType.HUD_HIDE, new EventsManager.IEvent() {
            public void fire(Object... args) {
                // Removes itself from inside fire, while notify is still walking the list.
                events.unregisterEvent(this);
            }
        });
        events.registerEvent(EventsManager.EventType.HUD_HIDE, args -> fired[0]++);
        events.notify(EventsManager.EventType.HUD_HIDE);
        // Removing the first listener mid-pass must not skip the one after it.
        assertEquals("the next listener still runs", 1, fired[0]);
        // The counter sits before this listener, so it runs once more, to 2, before the whole type
        // is unregistered.
        events.registerEvent(EventsManager.EventType.HUD_HIDE, args -> events.unregisterEvent(EventsManager.EventType.HUD_HIDE));
        events.notify(EventsManager.EventType.HUD_HIDE);
        assertEquals("unregistering the type during the pass ends it", 2, fired[0]);
    }

    @Test
    public void resourcesLoadAndUnloadTheirAssets() {
        new Play();
        Resources resources = new Resources();
        resources.putResource("gfx/mission/backgrounds/8.jpg", Texture.class);
        resources.putResource("gfx/mission/scenes/sign.png", Texture.class);
        assertFalse(resources.isFullyLoaded());
        // load only queues the assets; finishLoading blocks until the manager has them all.
        resources.load();
        ResourcesManager.getInstance().finishLoading();
        assertTrue(resources.isFullyLoaded());
        // Only the background path is dropped; the scene image stays until unload.
        resources.unloadBackground();
        assertFalse(ResourcesManager.getInstance().isLoaded("gfx/mission/backgrounds/8.jpg"));
        assertTrue(ResourcesManager.getInstance().isLoaded("gfx/mission/scenes/sign.png"));
        resources.unload();
        assertFalse(ResourcesManager.getInstance().isLoaded("gfx/mission/scenes/sign.png"));
    }
}
