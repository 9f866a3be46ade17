/*
 * An empty Table used as an item's detail popup; its constructor ignores the JSON arguments.
 */
package com.zennofen.quest.engine.screen.entities;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.JsonValue;

public class PopUpObject extends Table {

    public PopUpObject(JsonValue args) {
    }
}
