/*
 * A Sprite that also sets its actor name from the "name" argument, after Sprite has read its
 * texture and position.
 */
package com.zennofen.quest.engine.screen.entities.scene;

import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.Resources;

public class Entity extends Sprite {
    public Entity(JsonValue args, Resources resources) {
        super(args, resources);
        this.setName(args.getString("name"));
    }
}
