/*
 * Requirement node that passes when value1 is strictly greater than value2. Each operand is an
 * integer literal or, when given as a string, the name of an integer preference. For example,
 * coins stored as 5 against 3 gives true, and equal values give false.
 */
package com.zennofen.quest.engine.logic.requirements;

import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class IsVariableIsLarger extends Node {
    @Override
    public Boolean execute(SceneObject sceneObject) {
        int a;
        int b;

        if (getAttributes().get("value1").isString()) {
            a = GameManager.getInstance().getPreferences().getInteger(getAttributes().get("value1").asString());
        } else {
            a = getAttributes().get("value1").asInt();
        }

        if (getAttributes().get("value2").isString()) {
            b  = GameManager.getInstance().getPreferences().getInteger(getAttributes().get("value2").asString());
        } else {
            b = getAttributes().get("value2").asInt();
        }

        return a > b;
    }
}
