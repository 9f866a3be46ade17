/*
 * Holds an ordered list of logic nodes built from a JSON array and runs them in sequence against a
 * scene object. An entry with a "class" is created by reflection and given its optional
 * "attributes". An entry with an "if" or "switch" key becomes an IfNode or SwitchNode, and entries
 * with none of these keys are skipped.
 */
package com.zennofen.quest.engine.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.screen.entities.SceneObject;

import java.util.LinkedList;

public class BlockNode extends Node {
    private LinkedList<Node> children = new LinkedList<>();

    public BlockNode(JsonValue nodesValue) {
        JsonValue node = nodesValue.child();

        while (node != null) {
            if (node.get("class") != null) {
                try {
                    String nodeClass = node.getString("class");
                    Node actionNode = (Node) Class.forName(nodeClass).newInstance();
                    if (node.get("attributes") != null) {
                        actionNode.setAttributes(node.get("attributes"));
                    }
                    this.add(actionNode);
                } catch (Exception e) {
                    Gdx.app.log("!E [SceneObject.setEvents]", e.getMessage());
                }
            } else if (node.get("if") != null) {
                this.add(new IfNode(node));
            } else if (node.get("switch") != null) {
                this.add(new SwitchNode(node));
            }

            node = node.next();
        }
    }

    public BlockNode() {

    }

    public void add(Node value) {
        children.add(value);
    }

    public LinkedList<Node> getChildren() {
        return children;
    }

    @Override
    public Boolean execute(SceneObject context) {
        Boolean isSuccess = true;
        for (Node node : getChildren()) {
            // The non-short-circuit & runs every child even after one fails. The result is true
            // only if all children return true, and an empty block gives true.
            isSuccess = isSuccess & node.execute(context);
        }
        return isSuccess;
    }

}
