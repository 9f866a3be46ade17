/*
 * Asks, through an event, for a change to the scene whose id is the integer "id" attribute, and
 * always reports success.
 */
package com.zennofen.quest.engine.logic.actions;

import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class ChangeScene extends Node {

    @Override
    public Boolean execute(SceneObject sceneObject) {
        EventsManager.getInstance().notify(EventsManager.EventType.GAME_MANAGER_SCENE_CHANGE, getAttributes().get("id").asInt()) ;
        return true;
    }
}
