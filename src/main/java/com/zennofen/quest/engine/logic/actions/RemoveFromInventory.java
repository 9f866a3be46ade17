/*
 * Removes the named item from the inventory by event, passing the "status" attribute along. Only
 * when that status equals STATUS_SCENE does it also ask for object visibility to be refreshed,
 * with true. Both attributes are required.
 */
package com.zennofen.quest.engine.logic.actions;

import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class RemoveFromInventory extends Node {


    @Override
    public Boolean execute(SceneObject context) {
        EventsManager.getInstance().notify(EventsManager.EventType.HUD_REMOVE_FROM_INVENTORY, getAttributes().get("name").asString(), getAttributes().get("status").asInt()) ;
        if (getAttributes().get("status").asInt() == Configuration.STATUS_SCENE){
            EventsManager.getInstance().notify(EventsManager.EventType.SCENE_UPDATE_OBJECTS_VISIBILITY,true) ;
        }

        return true;
    }

}
