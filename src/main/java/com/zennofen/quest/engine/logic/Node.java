/*
 * Base for every logic step: it holds the raw JSON attributes given at load time and leaves
 * execute to subclasses, whose Boolean results blocks combine.
 */
package com.zennofen.quest.engine.logic;

import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public abstract class Node {

    private JsonValue attributes;

    public void setAttributes(JsonValue attributes) {
        this.attributes = attributes;
    }

    public JsonValue getAttributes() {
        return attributes;
    }

    public abstract Boolean execute(SceneObject context);
}
