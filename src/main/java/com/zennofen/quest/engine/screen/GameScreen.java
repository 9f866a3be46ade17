/*
 * Runs a level as seven layers that share this screen's viewport, kept in the layers array whose
 * order is both the act order and the draw order. Input goes through one multiplexer that normally
 * feeds the map, HUD, dialog and game layers; a popup swaps that list for the popup layer alone
 * until it is hidden. Events fired through the EventsManager singleton drive popups, dialogs, the
 * visor and HUD visibility, so other code changes this screen without holding a reference to it.
 */
package com.zennofen.quest.engine.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.screen.entities.PopUpObject;
import com.zennofen.quest.engine.screen.entities.Scene;
import com.zennofen.quest.engine.screen.layers.DialogLayer;
import com.zennofen.quest.engine.screen.layers.GameLayer;
import com.zennofen.quest.engine.screen.layers.HUDLayer;
import com.zennofen.quest.engine.screen.layers.Layer;
import com.zennofen.quest.engine.screen.layers.LoadingLayer;
import com.zennofen.quest.engine.screen.layers.MapLayer;
import com.zennofen.quest.engine.screen.layers.PopUpLayer;
import com.zennofen.quest.engine.screen.layers.VisorLayer;

import static com.zennofen.quest.engine.managers.EventsManager.EventType.*;

/**
 * The level's screen: its layers drawn bottom to top (game, visor, dialog, HUD, map, popup,
 * loading) and taking input top first; while a popup shows, only it takes input.
 */
public class GameScreen extends BaseScreen {
    private GameLayer gameLayer = new GameLayer();
    private VisorLayer visorLayer = new VisorLayer();
    private DialogLayer dialogLayer = new DialogLayer();
    private HUDLayer hudLayer = new HUDLayer();
    private MapLayer mapLayer = new MapLayer();
    private PopUpLayer popUpLayer = new PopUpLayer();
    private LoadingLayer loadingLayer = new LoadingLayer();
    /**
     * Order matters: render acts the layers in this order and draws them the same way, so the game
     * layer ends up at the bottom and the loading layer above everything.
     */
    private Layer[] layers = {gameLayer, visorLayer, dialogLayer, hudLayer, mapLayer, popUpLayer, loadingLayer};
    private InputMultiplexer input = new InputMultiplexer();

    public GameScreen(Scene scene) {
        // Sharing the screen's stretch viewport gives every layer the same virtual coordinates, so
        // a touch maps to the same point in each of them.
        for (Layer layer : layers) {
            layer.setParent(this);
            layer.setViewport(getViewport());
        }
        // The multiplexer is filled before it is installed, so the processor that setScene
        // restores already routes to the layers.
        takeInput();
        // setScene restores the processor it finds when the scene is in place
        Gdx.input.setInputProcessor(input);
        gameLayer.setScene(scene);

        EventsManager.getInstance().registerEvent(POPUP_SHOW, new EventsManager.IEvent() {
            @Override
            public void fire(Object... args) {
                // Missing or wrongly typed arguments leave the popup layer and the input routing
                // as they are.
                if (args.length > 0 && args[0] instanceof PopUpObject) {
                    // Clearing first keeps at most one popup on the layer; setProcessors then
                    // makes it the only input target, so taps cannot reach the HUD or the scene
                    // behind it.
                    popUpLayer.clear();
                    popUpLayer.addActor((PopUpObject) args[0]);
                    input.setProcessors(popUpLayer);
                }
            }
        });
        EventsManager.getInstance().registerEvent(POPUP_HIDE, new EventsManager.IEvent() {
            @Override
            public void fire(Object... args) {
                // Restores the normal processor list, undoing the popup-only routing set by the
                // show handler.
                popUpLayer.clear();
                takeInput();
            }
        });
        EventsManager.getInstance().registerEvent(DIALOG_SHOW, new EventsManager.IEvent() {
            @Override
            public void fire(Object... args) {
                dialogLayer.showDialog((PopUpObject) args[0]);
                hudLayer.setDialogShowed(true);
            }
        });
        EventsManager.getInstance().registerEvent(DIALOG_HIDE, new EventsManager.IEvent() {
            @Override
            public void fire(Object... args) {
                dialogLayer.hideDialog();
                hudLayer.setDialogShowed(false);
            }
        });
        EventsManager.getInstance().registerEvent(VISOR_CHANGE_STATE, new EventsManager.IEvent() {
            @Override
            public void fire(Object... args) {
                visorLayer.changeVisorState();
            }
        });
        EventsManager.getInstance().registerEvent(HUD_SHOW, new EventsManager.IEvent() {
            @Override
            public void fire(Object... args) {
                hudLayer.getRoot().setVisible(true);
            }
        });
        EventsManager.getInstance().registerEvent(HUD_HIDE, new EventsManager.IEvent() {
            @Override
            public void fire(Object... args) {
                hudLayer.getRoot().setVisible(false);
            }
        });
    }

    private void takeInput() {
        // The multiplexer offers each event to these in turn and stops at the first that handles
        // it, so the map layer comes before the HUD, the HUD before the dialog, and the game layer
        // only gets what the others left; the visor, popup and loading layers get no input here.
        input.setProcessors(mapLayer, hudLayer, dialogLayer, gameLayer);
    }

    public GameLayer getGameLayer() {
        return gameLayer;
    }

    public HUDLayer getHudLayer() {
        return hudLayer;
    }

    public LoadingLayer getLoadingLayer() {
        return loadingLayer;
    }

    public DialogLayer getDialogLayer() {
        return dialogLayer;
    }

    public MapLayer getMapLayer() {
        return mapLayer;
    }

    @Override
    public void show() {
        // Replaces BaseScreen.show, which would make this stage itself the input target; the
        // multiplexer takes input instead so it reaches the layers.
        Gdx.input.setInputProcessor(input);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Every layer acts each frame, the popup layer included even while it is empty.
        for (Layer layer : layers) {
            layer.act(delta);
        }
        gameLayer.draw();
        visorLayer.draw();
        dialogLayer.draw();
        hudLayer.draw();
        mapLayer.draw();
        // The popup layer is drawn only while it holds at least one actor; the loading layer after
        // it is always drawn, on top.
        if (popUpLayer.getActors().size > 0) popUpLayer.draw();
        loadingLayer.draw();
    }
}
