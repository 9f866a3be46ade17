/*
 * Chooses one of several named case blocks by comparing a saved preference value, as text, with
 * the case names, and runs only the first match. The constructor reads the preference key from
 * "switch". It builds one BlockNode per child of the "case" object, filling the parallel caseKeys
 * and caseNodes arrays in JSON order.
 */
package com.zennofen.quest.engine.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class SwitchNode extends Node {
    private String switchKey;
    private String[] caseKeys;
    private BlockNode[] caseNodes;
    private int size;

    public SwitchNode(JsonValue jsonSwitchBlock) {
        switchKey = jsonSwitchBlock.getString("switch");

        // Both arrays are sized from the case count so that one index refers to a case's name and
        // its block.
        size = jsonSwitchBlock.get("case").size();
        caseKeys = new String[size];
        caseNodes = new BlockNode[size];
        JsonValue caseBlock = jsonSwitchBlock.get("case");
        JsonValue caseElement = caseBlock.child();
        int caseElementPosition = 0;
        while (caseElement != null) {
            // The case name is the JSON key, as in "case": {"1": [...], "2": [...]}.
            caseKeys[caseElementPosition] = caseElement.name();
            caseNodes[caseElementPosition] = new BlockNode();
            JsonValue nodeBlock = caseElement.child();

            while (nodeBlock != null) {
                try {
                    String nodeClass = nodeBlock.getString("class");
                    Node actionNode = (Node) Class.forName(nodeClass).newInstance();
                    if (nodeBlock.get("attributes") != null) {
                        actionNode.setAttributes(nodeBlock.get("attributes"));
                    }
                    caseNodes[caseElementPosition].add(actionNode);
                } catch (Exception e) {
                    Gdx.app.log("[SetEvents.initSwitchNode]", e.getMessage());
                }
                nodeBlock = nodeBlock.next();
            }

            caseElement = caseElement.next();
            caseElementPosition++;
        }

    }

    @Override
    public Boolean execute(SceneObject context) {
        // String.valueOf turns a stored integer 2 into "2", which matches a case named "2". An
        // absent key becomes the text "null".
        String requirementKey = String.valueOf(GameManager.getInstance().getPreferences().get().get(switchKey));
        Boolean isSuccessExecuted = false;
        for (int i = 0; i < size; i++) {
            if (requirementKey.equals(caseKeys[i])) {
                isSuccessExecuted = caseNodes[i].execute(context);
                return isSuccessExecuted;
            }
        }
        // No matching case runs nothing and returns false.
        return isSuccessExecuted;
    }
}
