/*
 * Closes the dialog by event, then asks for object visibility to be recomputed with false as the
 * event argument. It always returns true.
 */
package com.zennofen.quest.engine.logic.actions;

import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class HideDialog extends Node {

    @Override
    public Boolean execute(SceneObject sceneObject) {
        EventsManager.getInstance().notify(EventsManager.EventType.DIALOG_HIDE) ;
        EventsManager.getInstance().notify(EventsManager.EventType.SCENE_UPDATE_OBJECTS_VISIBILITY,false) ;
        return true;
    }
}
