/*
 * Plays inside the start mission through Play and checks what a player meets: dialog choices gated
 * by saved statuses, HUD messages, the day-night button, the visor, the map, the diary, the
 * archive, the pistol and the scene script actions. Saved values such as item statuses, entryScene
 * and timeGame are written before enter(), so each test starts where and when it needs.
 */
package com.zennofen.quest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.LevelsScreen;
import com.zennofen.quest.engine.screen.MainMenuScreen;
import com.zennofen.quest.engine.screen.entities.hud.Message;
import com.zennofen.quest.engine.screen.entities.hud.Navigation;
import com.zennofen.quest.engine.screen.entities.popup.Dialog;
import com.zennofen.quest.objects.LightOff_onAllScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the player meets inside the start mission. */
@RunWith(RobolectricTestRunner.class)
public class InMissionTest {

    /**
     * Saves the entry scene and time on a new Play; the caller still calls enter() after adding
     * any further saved values.
     */
    private static Play at(int scene, int time) {
        Play play = new Play();
        play.save("entryScene", scene);
        play.save("timeGame", time);
        return play;
    }

    @Test
    public void dialogsFollowCharmScareAndGivenItems() {
        // Photo status 2 and fingerprint status 1 decide which dialog branches pass and which item
        // can be given.
        Play play = at(30, 0);
        play.save("photo.status", 2);
        play.save("fingerprint.status", 1);
        play.enter();
        play.device.tap(700, 300);
        // The first actor of the dialog layer is the witness dialog opened by the tap.
        Dialog dialog = (Dialog) play.screen().getDialogLayer().getActors().first();
        assertTrue(play.screen().getDialogLayer().getRoot().isVisible());
        assertTrue(Play.text(dialog).contains("WITNESS\nWitness: I saw nothing, detective.\nMe: Just a few questions."));
        play.device.tap(974, 307);
        // While the dialog is up, the HUD navigation does not work, so scene 1 is never reached.
        assertFalse("the HUD is dimmed", play.reaches(1));

        play.device.tap(740, 256);
        assertTrue(Play.text(dialog).contains("Me: You look like a careful person.\nWitness: Well... I heard a howl.\n"));
        String before = Play.text(dialog);
        // Photo status 2 fails this branch's requirement, so the text stays the same; after it is
        // set to 1, the same tap reveals the trailer line and saves witness.state 1.
        play.device.tap(740, 256);
        assertEquals("a failed requirement ends the block", before, Play.text(dialog));
        play.save("photo.status", 1);
        play.device.tap(740, 256);
        assertTrue(Play.text(dialog).contains("That man on your photo lives in a trailer."));
        assertEquals(1, play.saved("witness.state"));
        play.device.tap(740, 256);
        assertTrue(Play.text(dialog).endsWith("Witness: I have nothing to say about that.\n\n"));

        // Selecting the fingerprint and tapping the witness gives it, which sets the road flag.
        play.device.tap(play.item("fingerprint"));
        play.device.tap(830, 450);
        assertTrue(Play.text(dialog).contains("Witness: The stranger's. He went to the suspect's house."));
        assertTrue(play.flag("roadToGoodMan"));

        // The close point hides the dialog once 0.4 seconds have run for it to leave.
        play.device.tap(964, 40);
        play.device.run(0.4f);
        assertFalse(play.screen().getDialogLayer().getRoot().isVisible());

        play.device.tap(700, 300);
        play.device.run(0.4f);
        // The scare option ends with HideDialog, which closes the dialog by itself.
        play.device.tap(930, 256);
        assertTrue(Play.text(dialog).contains("Me: Talk, or you go to jail!"));
        play.device.run(0.4f);
        assertFalse("HideDialog", play.screen().getDialogLayer().getRoot().isVisible());
    }

    private static float messageY(Play play) {
        // Gives -1 when the HUD holds no Message.
        for (Actor actor : play.screen().getHudLayer().getActors())
            if (actor instanceof Message) return actor.getY();
        return -1;
    }

    @Test
    public void messagesLeaveAfterFiveSecondsOrOnATap() {
        Play play = new Play();
        play.save("pistol.status", 1);
        play.enter();
        play.device.tap(205, 300);
        // The door message does not time out: after 5.5 seconds it is still below y 614, the
        // screen's top.
        play.device.run(5.5f);
        assertEquals("The door is locked.", play.message());
        assertTrue("stays until tapped", messageY(play) < 614);
        // Tapping the message slides it to y 614, just out of view, within half a second.
        play.device.tap(512, 605);
        play.device.run(0.5f);
        assertEquals(614, messageY(play), 0);

        play.device.tap(play.item("pistol"));
        // The pistol's message, unlike the door's, leaves by itself after about five seconds.
        play.device.tap(play.item("pistol"));
        play.device.run(0.5f);
        assertTrue(messageY(play) < 614);
        play.device.run(5.5f);
        assertEquals(614, messageY(play), 0);
    }

    @Test
    public void timeButtonTurnsDayToNight() {
        Play play = new Play();
        play.enter();
        play.openButtons();
        // After openButtons, x 604 is the time button; two seconds later the save holds timeGame 1
        // with the night background and night music in place.
        play.device.tap(604, 580);
        play.device.run(2);
        assertEquals(1, play.saved("timeGame"));
        assertTrue(ResourcesManager.getInstance().isLoaded("gfx/mission/backgrounds/1n.jpg"));
        // The third child, tied to the time of day, is now visible.
        assertTrue("IsDayEqual", play.scene().getChildren().get(2).isVisible());
        assertTrue(ResourcesManager.getInstance().get("sfx/nightInTheForest.mp3", Music.class).isPlaying());
        play.openButtons();
        play.device.tap(604, 580);
        play.device.run(2);
        // The second press brings the next day, so the HUD counter reads Day 2.
        assertTrue(Play.text(play.screen().getHudLayer().getRoot()).startsWith("Day  2"));

        play.device.tap(974, 307);
        assertTrue(play.reaches(8));
        play.openButtons();
        // In scene 8 the button is drawn at alpha 0.5, yet a press still advances timeGame to 2.
        assertEquals("greyed with one background", 0.5f, play.screen().getHudLayer().hit(604, 580, true).getColor().a, 0);
        play.device.tap(604, 580);
        play.device.run(1);
        assertEquals(2, play.saved("timeGame"));
    }

    @Test
    public void visorShowsHiddenObjectsForFiveSeconds() {
        Play play = new Play();
        play.enter();
        // The fourth child is the footprints, untouchable until the visor shows them.
        Actor footprints = play.scene().getChildren().get(3);
        assertEquals(Touchable.disabled, footprints.getTouchable());
        play.openButtons();
        // The visor button sets isVisor and makes the footprints touchable; five seconds later
        // both are undone.
        play.device.tap(474, 580);
        assertTrue(play.flag("isVisor"));
        assertEquals(Touchable.enabled, footprints.getTouchable());
        play.device.tap(525, 264);
        assertEquals("Footprints lead to the park.", play.message());
        assertTrue(play.flag("footprintsFound"));
        play.device.run(5);
        assertFalse(play.flag("isVisor"));
        assertEquals(Touchable.disabled, footprints.getTouchable());
    }

    @Test
    public void mapGoesToItsLocationsAndOpensLockedOnesByFlags() {
        Play play = new Play();
        play.enter();
        play.openButtons();
        play.device.tap(734, 580);
        // Children 4 and 5 are locked locations, hidden until their flags are set.
        Group map = play.screen().getMapLayer().getMapGroup();
        assertTrue(map.isVisible());
        assertFalse(map.getChildren().get(4).isVisible());
        assertFalse(map.getChildren().get(5).isVisible());
        // A location tap moves to scene 30 and closes the map.
        play.device.tap(145, 335);
        assertTrue(play.reaches(30));
        assertFalse(map.isVisible());

        // With roadToGoodMan set, the location at index 4 shows the next time the map opens;
        // 964,40 closes it.
        play.set("roadToGoodMan", true);
        play.openButtons();
        play.device.tap(734, 580);
        assertTrue(map.getChildren().get(4).isVisible());
        play.device.tap(964, 40);
        assertFalse(map.isVisible());
    }

    @Test
    public void diaryShowsItsTextPagesAndGoesBack() {
        Play play = at(23, 0);
        play.enter();
        assertFalse("no HUD here", play.screen().getHudLayer().getRoot().isVisible());
        Group diary = play.scene();
        assertTrue(Play.text(diary).contains("Night one. The moon is full"));
        ScrollPane page = null;
        Navigation down = null;
        Navigation back = null;
        // The diary scene's first child holds the scroll pane and two Navigation actors told apart
        // by rotation: the rotated one scrolls down, the unrotated one goes back.
        for (Actor actor : ((Group) diary.getChildren().first()).getChildren()) {
            if (actor instanceof ScrollPane) page = (ScrollPane) actor;
            if (actor instanceof Navigation && actor.getRotation() > 0) down = (Navigation) actor;
            if (actor instanceof Navigation && actor.getRotation() == 0) back = (Navigation) actor;
        }
        // Laying out the pane first gives it its scroll range before the down tap.
        page.layout();
        play.device.tap(down);
        assertTrue(page.getScrollY() > 0);
        play.device.tap(back);
        assertTrue(play.reaches(1));
    }

    @Test
    public void archiveListsTheItemsFound() {
        Play play = at(30, 0);
        play.save("photo.status", 1);
        // Statuses 1 and 2 both list the item; the archive text ends with blank rows.
        play.save("lens.status", 2);
        play.enter();
        assertEquals("1) Torn photo from the central lane\n2) Magnifying lens\n\n\n\n", Play.text(play.scene().getChildren().first()));
    }

    @Test
    public void pistolShotDrivesOffTheWerewolf() {
        // Scene 12 at time 1, with the pistol held.
        Play play = at(12, 1);
        play.save("pistol.status", 1);
        play.enter();
        assertFalse(play.flag("trailerLit"));
        play.device.tap(play.item("pistol"));
        play.device.tap(300, 300);
        // 2.5 seconds let the shot finish, after which the beast's state is 4, the door flag is
        // set and the scene's ActionsOnShow has lit the trailer.
        play.device.run(2.5f);
        assertTrue(play.flag("isPistolFire"));
        assertEquals(4, play.saved("bad_man.state"));
        assertTrue(play.flag("doorToWoolBadIsOpened"));
        assertTrue("ActionsOnShow", play.flag("trailerLit"));
        assertEquals("The beast is gone.", play.message());

        // A texture is drawn first so something is queued for the darkening actors to draw over.
        SpriteBatch batch = new SpriteBatch();
        batch.begin();
        batch.draw(ResourcesManager.getInstance().getTexture("gfx/loading.png"), 0, 0);
        int drawn = batch.totalRenderCalls;
        for (Actor actor : play.scene().getChildren())
            if (actor instanceof LightOff_onAllScreen) actor.draw(batch, 1);
        // totalRenderCalls grows only when the batch flushes, so the queued texture is sent before
        // the LightOff actors' own drawing.
        assertTrue("what was drawn before lies under the darkening", batch.totalRenderCalls > drawn);
        batch.end();
    }

    @Test
    public void sceneScriptsRunTheirNodes() {
        Play play = at(8, 0);
        play.enter();
        assertTrue("onShow", play.flag("crimeSceneSeen"));
        // The same point gives a new message on each tap, counting clues and setting the road
        // flag.
        play.device.tap(825, 314);
        assertEquals("Blood on the pavement.", play.message());
        play.device.tap(825, 314);
        assertEquals("A name scratched on the wall.", play.message());
        assertEquals(2, play.saved("clueCount"));
        assertTrue(play.flag("roadToGoodMan"));

        play.device.tap(964, 40);
        assertTrue(play.reaches(1));
        play.device.tap(50, 307);
        assertTrue(play.reaches(30));
        // In scene 30 each tap runs one script node: opening a location, showing an object centred
        // at x 512, changing the time, opening a store link, going to scene 23 and opening the
        // levels screen.
        play.device.tap(175, 354);
        assertTrue(play.flag("locationMysticIsOpened"));
        int actors = play.screen().getGameLayer().getActors().size;
        play.device.tap(530, 464);
        // ShowOnAllScreen adds one group to the game layer; its last child is the shown object.
        assertEquals("ShowOnAllScreen", actors + 1, play.screen().getGameLayer().getActors().size);
        Actor shown = ((Group) play.screen().getGameLayer().getActors().peek()).getChildren().peek();
        assertEquals("in the middle", 512, shown.getX() + shown.getWidth() / 2, 1);
        play.device.tap(900, 389);
        assertEquals("ChangeTime", 1, play.saved("timeGame"));
        // Lets the time change finish before the next tap.
        play.device.run(2);
        play.device.tap(330, 354);
        Intent link = shadowOf(play.device.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("market://details?id=com.solvetro.dark_stories.midnight_killer", link.getDataString());
        play.device.tap(175, 254);
        assertTrue(play.reaches(23));
        play.device.tap(964, 40);
        assertTrue(play.reaches(1));
        play.device.tap(50, 307);
        assertTrue(play.reaches(30));
        play.device.tap(330, 254);
        assertTrue(Quest.getInstance().getScreen() instanceof LevelsScreen);
        // Back from the levels screen returns to the main menu; CONTINUE then re-enters and the
        // last node leads to the main menu.
        play.device.back();
        play.device.tap(512, 510);
        play.waitForScene();
        play.device.tap(490, 354);
        assertTrue(Quest.getInstance().getScreen() instanceof MainMenuScreen);
    }
}
