/*
 * Moves an item into the inventory only while its saved status equals STATUS_SCENE, and always
 * returns true. The name comes from the context when it is an Entity, otherwise from the "name"
 * attribute. With "isLeaveObject" true, or with no context, the item is handed over at once.
 * Otherwise the context scales to 2 and fades out over 0.2 s, then is hidden, reset and handed
 * over.
 */
package com.zennofen.quest.engine.logic.actions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.AudioManager;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;
import com.zennofen.quest.engine.screen.entities.scene.Entity;
import com.zennofen.quest.engine.screen.entities.scene.Sprite;

public class PickUp extends Node {

    /**
     * Pushes the name into the inventory first, then shows a popup with the detailed text of the
     * game object found by that name.
     */
    private void getObject(String name) {
        EventsManager.getInstance().notify(EventsManager.EventType.HUD_PUSH_TO_INVENTORY, name);
        EventsManager.getInstance().notify(EventsManager.EventType.POPUP_SHOW, GameManager.getInstance().findGameObjectByName(name).getDetailed());

    }
    public String getName(SceneObject context){
        String name;
        if (context instanceof Entity){
            name = context.getName();
        }else {
            name = getAttributes().get("name").asString();
        }
        return name;
    }
    @Override
    public Boolean execute(final SceneObject context) {
        Gdx.app.log("name",getName(context));
        // The status key is the name plus ".status". The default is STATUS_SCENE, so an item never
        // saved counts as still in the scene.
        if (GameManager.getInstance().getPreferences().getInteger(getName(context) + ".status", Configuration.STATUS_SCENE) == Configuration.STATUS_SCENE) {
            boolean isLeave = false;
            // Attributes may be absent, for example for an Entity context, so "isLeaveObject"
            // defaults to false.
            if (getAttributes() != null ){
                if (getAttributes().get("isLeaveObject") != null) {
                    isLeave = getAttributes().get("isLeaveObject").asBoolean();
                }
            }
            if (isLeave) {
                getObject(getName(context));
            } else {
                if (context != null) {
                    ScaleToAction scaleToAction = new ScaleToAction();
                    scaleToAction.setScale(2);
                    scaleToAction.setDuration(0.2f);
                    AlphaAction alphaAction = new AlphaAction();
                    alphaAction.setAlpha(0);
                    alphaAction.setDuration(0.2f);
                    ParallelAction parallelAction = new ParallelAction();
                    parallelAction.addAction(scaleToAction);
                    parallelAction.addAction(alphaAction);
                    RunnableAction runnableAction = new RunnableAction();
                    runnableAction.setRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Scale and colour are reset after hiding, so the object appears at
                            // normal size and opaque if it is shown again.
                            context.setVisible(false);
                            context.setScale(1);
                            context.setColor(new Color(1, 1, 1, 1));
                            getObject(getName(context));
                        }
                    });
                    SequenceAction sequenceAction = new SequenceAction();
                    sequenceAction.addAction(parallelAction);
                    sequenceAction.addAction(runnableAction);
                    if (context instanceof Sprite) {
                        float originX;
                        float originY;
                        // The origin is set to the centre of the sprite's view so scaling grows
                        // from the image. For example, a view at (40, 20) sized 100x60 gives
                        // origin (90, 50).
                        originX = ((Sprite)context).getView().getX() + ((Sprite) context).getView().getWidth() / 2;
                        originY = ((Sprite) context).getView().getY();
                        context.setOrigin(originX, originY + ((Sprite) context).getView().getHeight() / 2);
                    }
                    context.addAction(sequenceAction);
                } else {
                    // With no context the name can only come from the "name" attribute.
                    getObject(getAttributes().get("name").asString());
                }
            }

            // The sound plays at once, before an animated handover has finished.
            AudioManager.getInstance().playSound("sfx/inventory.mp3");
        }
        return true;
    }
}
