/*
 * Owns the scene shown in the game screen and switches between scenes and between times of day.
 * The constructor registers handlers for scene-change, time-change and object-visibility events.
 * setScene runs a locked transition: it blocks input, loads the target's resources over UPDATE
 * ticks, refreshes the HUD and cross-fades from the old scene. It then unloads the old scene's
 * resources and saves the new scene id. The parent is cast to GameScreen to reach the HUD and
 * loading layers, so this layer must belong to a GameScreen when these paths run.
 */
package com.zennofen.quest.engine.screen.layers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.managers.AudioManager;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.GameScreen;
import com.zennofen.quest.engine.screen.entities.Scene;
import com.zennofen.quest.engine.screen.entities.SceneObject;
import com.zennofen.quest.engine.screen.entities.hud.Navigation;
import com.zennofen.quest.engine.screen.entities.hud.SimpleButton;

public class GameLayer extends Layer {
    private Scene scene;
    /**
     * True while a scene transition runs; setScene refuses new transitions until the fade-out
     * callback or the first-scene branch clears it.
     */
    private boolean isLocked = false;

    public GameLayer() {

        EventsManager.getInstance().registerEvent(EventsManager.EventType.GAME_MANAGER_SCENE_CHANGE, new EventsManager.IEvent() {
            @Override
            public void fire(Object... args) {
                try {
                    // args[0] is an index into GameManager's scene array; an exception here is
                    // caught below and only logged.
                    if (args.length > 0 && args[0] instanceof Integer) {

                        if (scene.getId() != (Integer) args[0]) {
                            Scene targetScene = GameManager.getInstance().getScenes()[(Integer) args[0]];
                            targetScene.getResources().load();
                            boolean canChange = true;

                            // The change is refused when the clock reads DAY and the target exists
                            // only at NIGHT, or the reverse; any other exists-time, including one
                            // matching the clock, is allowed.
                            if (GameManager.getInstance().getDailyTime() == GameManager.TIME.DAY &&
                                targetScene.getExistsTime() == GameManager.TIME.NIGHT ||
                                GameManager.getInstance().getDailyTime() == GameManager.TIME.NIGHT &&
                                targetScene.getExistsTime() == GameManager.TIME.DAY) {
                                canChange = false;
                            }

                            if (canChange) setScene(targetScene);
                        }
                    } else {
                        // Without an integer argument the current scene is passed, and setScene
                        // returns at once because it equals the current scene.
                        setScene(scene);
                    }

                    // The inventory is hidden after every request that does not throw, including
                    // refused or ignored changes.
                    EventsManager.getInstance().notify(EventsManager.EventType.HUD_HIDE_INVENTORY);
                } catch(Exception e) { Gdx.app.log("[GAME_MANAGER_SCENE_CHANGE]", e.toString()); }
            }
        });

        EventsManager.getInstance().registerEvent(EventsManager.EventType.GAME_MANAGER_TIME_CHANGE, new EventsManager.IEvent() {
            @Override
            public void fire(Object... args) {
                boolean canChange = true;
                try {

                    // A scene bound to the current time of day cannot switch time; scenes bound to
                    // the other time, or to none, can.
                    if (GameManager.getInstance().getDailyTime() == scene.getExistsTime())
                        canChange = false;

                    if (canChange) {

                        // Dims the scene to 0.4 over 0.3 s, then advances the game time counter by
                        // one and reloads resources for the new background.
                        scene.addAction(Actions.alpha(0.4f, 0.3f));
                        GameManager.getInstance().setTimeGame(GameManager.getInstance().getTimeGame() + 1);
                        scene.getResources().load();
                        EventsManager.getInstance().registerEvent(EventsManager.EventType.UPDATE, new EventsManager.IEvent() {
                            @Override
                            public void fire(Object... args) {

                                // Works only between actions: while resources load, each tick with
                                // no running action starts another 0.1 s step that lowers alpha by
                                // 0.1, for example 0.4, 0.3, 0.2.
                                if (scene.getActions().size == 0) {

                                    scene.addAction(Actions.alpha(scene.getColor().a - 0.1f, 0.1f));

                                    if (scene.getResources().isFullyLoaded()) {
                                        // Unregistering first makes the finishing steps run only
                                        // once.
                                        EventsManager.getInstance().unregisterEvent(this);

                                        scene.setBackground(GameManager.getInstance().getDailyTime());
                                        // The time button gets 1 for DAY and 0 otherwise; its
                                        // second flag is true only for scenes without an
                                        // exists-time.
                                        scene.update();
                                        ((GameScreen) getParent()).getHudLayer().updateSimpleButton(SimpleButton.Type.TIME,
                                            GameManager.getInstance().getDailyTime() == GameManager.TIME.DAY ? 1 : 0, scene.getExistsTime() == null);
                                        EventsManager.getInstance().notify(EventsManager.EventType.SCENE_UPDATE_OBJECTS_VISIBILITY, true);
                                        scene.addAction(Actions.alpha(1f, 0.3f));
                                        AudioManager.getInstance().updateBackgroundMusic();
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) { Gdx.app.log("[GAME_MANAGER_TIME_CHANGE]", e.toString()); }
            }
        });

        EventsManager.getInstance().registerEvent(EventsManager.EventType.SCENE_UPDATE_OBJECTS_VISIBILITY, new EventsManager.IEvent() {
            @Override
            public void fire(Object... args) {
                Scene targetScene = scene;
                // args[0] must be a Boolean show flag; an optional Scene in args[1] is used
                // instead of the current one, which setScene relies on before the new scene is
                // assigned.
                if (args.length > 1 && args[1] instanceof Scene)
                    targetScene = (Scene) args[1];

                // Only SceneObject children are shown or hidden; other actors are skipped.
                for (final Actor actor : targetScene.getChildren())
                    if (actor instanceof SceneObject)
                        ((SceneObject) actor).show((Boolean) args[0]);
            }
        });
    }

    public Scene getScene() {
        return scene;
    }

    public void setScene(final Scene targetScene) {
        Gdx.app.log("GDXLOG_", "Changing target scene");
        // Returns without effect during another transition or for the current scene; a null
        // current scene does not match, so the first scene is accepted.
        if (isLocked || targetScene.equals(scene))
            return;

        ((GameScreen) getParent()).getLoadingLayer().getRoot().setVisible(true);

        isLocked = true;

        AudioManager.getInstance().playSound("sfx/whoosh.mp3");

        // Saves the current input processor and turns input off; both completion branches restore
        // the saved processor.
        final InputProcessor currentProcessor = Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(null);

        // The outgoing scene starts dimming to 0.5 over 1 s while the target loads.
        if (!targetScene.equals(scene) && scene != null)
            scene.addAction(Actions.alpha(0.5f, 1));

        // Ads are turned on only when the target shows both HUD and ads and
        // HUDLayer.buttonAdsHideVisible is true. They are turned off when HUD or ads are hidden,
        // and left unchanged otherwise.
        if(targetScene.getHUDVisible() && targetScene.getAdsVisible() ) {
            if(HUDLayer.buttonAdsHideVisible)
                Quest.getInstance().activity.showAds(true);
        } else {
            Quest.getInstance().activity.showAds(false);
        }

        // A per-tick state machine: state 0 starts loading on the first UPDATE, and state 1 polls
        // each tick until loading completes; other states do nothing.
        EventsManager.getInstance().registerEvent(EventsManager.EventType.UPDATE, new EventsManager.IEvent() {
            private int state = 0;

            @Override
            public void fire(Object... args) {
                switch (state) {
                    case 0:
                        targetScene.getResources().load();
                        state++;
                        break;
                    case 1:
                        if (targetScene.getResources().isFullyLoaded()) {
                            // Unregistered before the scene work so the completion runs only once.
                            EventsManager.getInstance().unregisterEvent(this);

                            targetScene.setBackground(GameManager.getInstance().getDailyTime());
                            Gdx.app.log("[GameLayer.setScene]", "setBackground");
                            targetScene.update();

                            // The target is passed explicitly because the scene field still refers
                            // to the outgoing scene at this point.
                            EventsManager.getInstance().notify(EventsManager.EventType.SCENE_UPDATE_OBJECTS_VISIBILITY,
                                true, targetScene);
                            ((GameScreen) getParent()).getHudLayer().updateNavigationButton(Navigation.Type.LEFT,
                                targetScene.getSceneIdLeft());
                            ((GameScreen) getParent()).getHudLayer().updateNavigationButton(Navigation.Type.RIGHT,
                                targetScene.getSceneIdRight());
                            ((GameScreen) getParent()).getHudLayer().updateNavigationButton(Navigation.Type.BACK,
                                targetScene.getSceneIdBack());

                            ((GameScreen) getParent()).getHudLayer().updateSimpleButton(SimpleButton.Type.TIME,
                                GameManager.getInstance().getDailyTime() == GameManager.TIME.DAY ? 1 : 0, targetScene.getExistsTime() == null);

                            ((GameScreen) getParent()).getHudLayer().updateSimpleButton(SimpleButton.Type.VISOR,
                                GameManager.getInstance().getPreferences().getBoolean("isVisor", false) == false ? 0 : 1,
                                GameManager.getInstance().getPreferences().getBoolean("isVisorAvailable", false));

                            EventsManager.getInstance().notify(targetScene.getHUDVisible()
                                ? EventsManager.EventType.HUD_SHOW : EventsManager.EventType.HUD_HIDE);
                            if (scene != null) {
                                Gdx.app.log("[GameLayer]", "scene!=null");
                                // The target is reset to opaque white with no pending actions, so
                                // the fade below starts from alpha 1.
                                targetScene.setColor(Color.WHITE);
                                targetScene.getActions().clear();
                                targetScene.addAction(Actions.alpha(1f, 0.3f));
                                addActor(targetScene);
                                // Index 0 draws the target first, and the large index moves the
                                // old scene to the end of the child list. The old scene therefore
                                // fades out on top and uncovers the target.
                                targetScene.setZIndex(0);
                                scene.setZIndex(100);
                                // After the 0.3 s fade, the old scene is removed and its resources
                                // unloaded, and the target is removed and re-added so that it
                                // becomes the last child.
                                scene.addAction(Actions.sequence(
                                    Actions.alpha(0f, 0.3f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            scene.remove();
                                            Resources resources = scene.getResources();
                                            resources.unloadResources();
                                            targetScene.remove();
                                            scene = targetScene;
                                            // The new scene id is stored as "entryScene" and
                                            // flushed to the preferences file at once.
                                            GameManager.getInstance().getPreferences().putInteger("entryScene", scene.getId());
                                            GameManager.getInstance().getPreferences().flush();
                                            addActor(scene);
                                            // Restoring input and clearing the lock come last, so
                                            // input stays off and new transitions stay blocked
                                            // until the swap is complete.
                                            Gdx.input.setInputProcessor(currentProcessor);
                                            isLocked = false;
                                            AudioManager.getInstance().updateBackgroundMusic();
                                            Gdx.app.log("GDXLOG_", "Scene updated");
                                            ((GameScreen) getParent()).getLoadingLayer().getRoot().setVisible(false);
                                        }
                                    })
                                ));
                            } else {
                                Gdx.app.log("GDXLOG _[GameLayer]", "scene==null");
                                // With no outgoing scene there is nothing to fade, so the target
                                // is made fully opaque and added at once.
                                scene = targetScene;
                                scene.getActions().clear();
                                scene.getColor().a = 1;
                                GameManager.getInstance().getPreferences().putInteger("entryScene", scene.getId());
                                GameManager.getInstance().getPreferences().flush();
                                addActor(scene);
                                Gdx.input.setInputProcessor(currentProcessor);
                                isLocked = false;
                                AudioManager.getInstance().updateBackgroundMusic();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
