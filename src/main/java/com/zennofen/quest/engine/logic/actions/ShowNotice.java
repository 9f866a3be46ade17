/*
 * Action node that builds a detailed popup from its own attributes and refreshes it with update.
 * It then broadcasts the popup as a POPUP_SHOW event and always returns true.
 */
package com.zennofen.quest.engine.logic.actions;

import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;
import com.zennofen.quest.engine.screen.entities.popup.Detailed;

public class ShowNotice extends Node {
    @Override
    public Boolean execute(SceneObject sceneObject) {
        Detailed detailed = new Detailed(getAttributes());
        detailed.update();

        EventsManager.getInstance().notify(EventsManager.EventType.POPUP_SHOW, detailed);

        return true;
    }
}
