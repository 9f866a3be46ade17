package com.zennofen.quest;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.GameScreen;
import com.zennofen.quest.engine.screen.MainMenuScreen;
import com.zennofen.quest.engine.screen.entities.GameObject;
import com.zennofen.quest.engine.screen.entities.PopUpObject;
import com.zennofen.quest.engine.screen.entities.Scene;
import com.zennofen.quest.engine.screen.entities.hud.Message;

import device.Device;

/** A player's steps through MainActivity on the stand-in device, shared by the tests. */
public class Play {
    public final Device device = new Device();

    /**
     * Each test starts here: the Device resets the game's singletons, then up to 20 s of frames
     * run until the main menu shows.
     */
    public Play() {
        assertTrue("main menu", device.runUntil(() -> Quest.getInstance().getScreen() instanceof MainMenuScreen, 20));
    }

    /** CONTINUE on the main menu, then waits until the entry scene is in place. */
    public GameScreen enter() {
        // 512,510 is CONTINUE on the main menu.
        device.tap(512, 510);
        return waitForScene();
    }

    public GameScreen waitForScene() {
        // The game screen is set before its scene, so both are waited for.
        assertTrue("game screen", device.runUntil(() -> Quest.getInstance().getScreen() instanceof GameScreen
                && scene() != null, 20));
        device.run(0.3f);
        return screen();
    }

    public GameScreen screen() {
        return (GameScreen) Quest.getInstance().getScreen();
    }

    public Scene scene() {
        return screen().getGameLayer().getScene();
    }

    /** Sets a saved value of the level, as an earlier play would have left it. */
    public void save(String key, int value) {
        GameManager.getInstance().getPreferences().putInteger(key, value).flush();
    }

    /** Waits until the given scene is in place; false when it does not come. */
    public boolean reaches(int sceneId) {
        // A scene that never comes costs the full 5 seconds.
        return device.runUntil(() -> scene().getId() == sceneId, 5);
    }

    public void set(String key, boolean value) {
        GameManager.getInstance().getPreferences().putBoolean(key, value).flush();
    }

    public int saved(String key) {
        return GameManager.getInstance().getPreferences().getInteger(key);
    }

    public boolean flag(String key) {
        return GameManager.getInstance().getPreferences().getBoolean(key);
    }

    /** The inventory item of that name, in the bag or not. */
    public GameObject item(String name) {
        return GameManager.getInstance().findGameObjectByName(name);
    }

    public boolean inBag(String name) {
        GameObject item = item(name);
        // findGameObjectByName also finds items outside the bag, so being on the HUD stage with a
        // parent is what counts.
        return item.getStage() == screen().getHudLayer() && item.getParent() != null;
    }

    /** The scene's object of that name. */
    public Actor object(String name) {
        return scene().findActor(name);
    }

    public String message() {
        for (Actor actor : screen().getHudLayer().getActors())
            if (actor instanceof Message) return ((Message) actor).getText().toString();
        return null;
    }

    /** Closes the popup on show with its close button. */
    public void closePopup() {
        // A popup must be showing; every Button child of it is tapped.
        for (Actor actor : popup().getChildren())
            if (actor instanceof Button) device.tap(actor);
    }

    /** Slides out the HUD's button group: visor, time, map and menu. */
    public void openButtons() {
        device.run(0.6f);
        device.tap(974, 564);
        device.run(1);
    }

    /** The text of every label in the actor, in order. */
    public static String text(Actor actor) {
        // Each label gives its text and a newline; children are visited in order, depth first.
        if (actor instanceof Label) return ((Label) actor).getText() + "\n";
        StringBuilder text = new StringBuilder();
        if (actor instanceof Group)
            for (Actor child : ((Group) actor).getChildren()) text.append(text(child));
        return text.toString();
    }

    /** The popup on show: while one shows, its layer alone takes input. */
    public PopUpObject popup() {
        Array<InputProcessor> input = ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors();
        // Input is a multiplexer that holds only the popup's stage while one shows, and that
        // stage's first actor is the popup.
        return input.size == 1 ? (PopUpObject) ((Stage) input.first()).getActors().first() : null;
    }
}
