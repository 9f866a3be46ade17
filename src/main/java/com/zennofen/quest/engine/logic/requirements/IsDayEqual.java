/*
 * Requirement node that matches the game's daily time against its value attribute: true asks for
 * DAY, false asks for NIGHT, and a mismatch returns false.
 */
package com.zennofen.quest.engine.logic.requirements;

import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class IsDayEqual extends Node {
    @Override
    public Boolean execute(SceneObject sceneObject) {
        if (getAttributes().get("value").asBoolean() && GameManager.getInstance().getDailyTime() == GameManager.TIME.DAY) {
            return true;
        } else if (getAttributes().get("value").asBoolean() == false && GameManager.getInstance().getDailyTime() == GameManager.TIME.NIGHT) {
            return true;
        }

        return false;
    }
}
