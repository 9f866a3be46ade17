/*
 * Requirement node that passes only when an inventory item is selected and its name equals the
 * name attribute.
 */
package com.zennofen.quest.engine.logic.requirements;

import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class ActiveInventoryItemEqual extends Node {

    @Override
    public Boolean execute(SceneObject sceneObject) {
        String itemName = getAttributes().get("name").asString();

        // The null check comes first, so having no selected item yields false instead of a
        // dereference.
        if (GameManager.getInstance().getSelectedItem() != null && GameManager.getInstance().getSelectedItem().getName().equals(itemName)) {
            return true;
        }

        return false;
    }
}
