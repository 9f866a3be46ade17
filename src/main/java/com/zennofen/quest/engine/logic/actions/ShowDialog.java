/*
 * Looks up a dialog through the game manager using this node's whole attribute object and shows it
 * by event. It reports success whatever the lookup returns.
 */
package com.zennofen.quest.engine.logic.actions;

import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class ShowDialog extends Node {


    @Override
    public Boolean execute(SceneObject sceneObject) {
        EventsManager.getInstance().notify(EventsManager.EventType.DIALOG_SHOW, GameManager.getInstance().getDialogByNamePerson(getAttributes()));
        return true;
    }
}
