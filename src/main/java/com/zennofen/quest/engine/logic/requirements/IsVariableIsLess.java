/*
 * Requirement node that passes when value1 is strictly less than value2. String operands are
 * integer preference names, numbers are literals, and the outcome is logged.
 */
package com.zennofen.quest.engine.logic.requirements;

import com.badlogic.gdx.Gdx;
import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class IsVariableIsLess extends Node {
    @Override
    public Boolean execute(SceneObject sceneObject) {
        int a;
        int b;

        // A string here is a preference key read with getInteger, not a number to parse.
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

        // The comparison is strict: 3 against 3 logs and returns false, while 2 against 3 returns
        // true.
        if (a < b) {
            Gdx.app.log("[IsVariableIsLess]", "true");
            return true;
        } else {
            Gdx.app.log("[IsVariableIsLess]", "false");
            return false;
        }
    }
}
