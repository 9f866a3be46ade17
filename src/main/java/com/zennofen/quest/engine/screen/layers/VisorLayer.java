/*
 * Shows a full-screen "visorScreen" image whose alpha pulses endlessly, and toggles it through
 * changeVisorState. The state is kept in isVisorOn and persisted as the "isVisor" preference, so
 * the constructor restores it. Showing fades the root in and queues a five-second auto-hide.
 * Hiding fades the root out, makes it invisible and refreshes the HUD visor button through the
 * parent GameScreen. Both paths flush preferences and notify scene objects to update their
 * visibility.
 */
package com.zennofen.quest.engine.screen.layers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.GameScreen;
import com.zennofen.quest.engine.screen.entities.hud.SimpleButton;

public class VisorLayer extends Layer {
    private Drawable background;
    Image imgBackground;
    private DelayAction delayAction;

    Boolean isVisorOn;



    public VisorLayer() {

        background = new TextureRegionDrawable(ResourcesManager.getInstance().getUISkin().
                getRegion("visorScreen"));
        background.setMinWidth(Configuration.SCREEN_WIDTH);
        background.setMinHeight(Configuration.SCREEN_HEIGHT);
        imgBackground = new Image(background);
        imgBackground.setOrigin(imgBackground.getWidth() / 2, imgBackground.getHeight() / 2);
        // One pulse lasts 0.8 s: alpha goes to 0.6 over 0.4 s, then to 0.9 over 0.4 s with a
        // bounce-out curve, and the loop restarts.
        imgBackground.addAction(Actions.repeat(
                RepeatAction.FOREVER,

                Actions.sequence(

                        Actions.parallel(Actions.alpha(0.6f, 0.4f)),
                        Actions.parallel(Actions.alpha(0.9f, 0.4f, Interpolation.bounceOut))
                )
        ));

        addActor(imgBackground);

        isVisorOn = GameManager.getInstance().getPreferences().getBoolean("isVisor",false);
        // When the visor is off, the root is left transparent and invisible, which is the state
        // showVisor fades in from.
        if(!isVisorOn) {
            getBatch().setColor(new Color(1, 1, 1, 0));
            getRoot().setColor(1, 1, 1, 0);
            getRoot().setVisible(false);
        }
    }

    public void changeVisorState(){
        if(!isVisorOn)showVisor();
        else hideVisor();
    }

    private void showVisor(){
        isVisorOn=true;
        GameManager.getInstance().getPreferences().putBoolean("isVisor", isVisorOn);
        GameManager.getInstance().getPreferences().flush();
        // The root runs these actions together: it becomes visible at once, fades to full alpha in
        // 0.2 s, and hideVisor runs when the 5 s delay ends.
        getRoot().addAction(getDelayAction());
        getRoot().addAction(Actions.show());
        getRoot().addAction(Actions.alpha(1f,0.2f));
        Gdx.app.log("[VisorLayer.showVisor]", "");
        EventsManager.getInstance().notify(EventsManager.EventType.SCENE_UPDATE_OBJECTS_VISIBILITY, false);
    }
    private void hideVisor(){
        isVisorOn=false;

        GameManager.getInstance().getPreferences().putBoolean("isVisor", isVisorOn);
        GameManager.getInstance().getPreferences().flush();
        Gdx.app.log("[VisorLayer.state]", "hide");
        EventsManager.getInstance().notify(EventsManager.EventType.SCENE_UPDATE_OBJECTS_VISIBILITY, false);
        if (delayAction != null) delayAction.reset();
        getRoot().addAction(Actions.parallel(Actions.alpha(0f, 0.2f), Actions.sizeTo(1.2f, 1.2f, 0.2f)));

        // Visibility is switched off only after 0.2 s, when the fade-out has finished, so the fade
        // can still be seen.
        getRoot().addAction(Actions.delay(0.2f, Actions.visible(false)));
        ((GameScreen)getParent()).getHudLayer().updateSimpleButton(SimpleButton.Type.VISOR,
                GameManager.getInstance().getPreferences().getBoolean("isVisor",false) ? 1 : 0,
                GameManager.getInstance().getPreferences().getBoolean("isVisorAvailable",false));
    }

    /**
     * A new delay is built on each show and kept in delayAction, so hideVisor reaches the latest
     * one.
     */
    private DelayAction getDelayAction(){
        delayAction = Actions.delay(5f, Actions.run(new Runnable() {
            @Override
            public void run() {
             hideVisor();
            }
        }));


        return  delayAction;
    }
}
