/*
 * Sends the time-change event with no payload and reports success. It reads no attributes, so none
 * are needed.
 */
package com.zennofen.quest.engine.logic.actions;

import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class ChangeTime extends Node {

    @Override
    public Boolean execute(SceneObject sceneObject) {
        EventsManager.getInstance().notify(EventsManager.EventType.GAME_MANAGER_TIME_CHANGE);
        return true;
    }
}
