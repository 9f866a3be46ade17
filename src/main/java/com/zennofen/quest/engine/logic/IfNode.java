/*
 * Runs a conditional built from JSON with "if", "then" and optional "else" arrays. Each array
 * entry is created by reflection from its "class" name with optional "attributes" and collected
 * into one BlockNode per part. Entries that fail are logged and skipped. On execution the
 * requirement block's combined result picks which branch runs, and that branch's result is
 * returned.
 */
package com.zennofen.quest.engine.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class IfNode extends Node {
    private BlockNode requirementsNode;
    private BlockNode thenNode;
    private BlockNode elseNode;

    /**
     * The "if" and "then" keys must be present because child() is called on them directly. Entries
     * are read only as class entries, so one without "class" makes getString throw and is logged
     * and skipped.
     */
    public IfNode(JsonValue node){
        requirementsNode = new BlockNode();
        thenNode = new BlockNode();
        elseNode = new BlockNode();
        JsonValue ifValue = node.get("if").child();

        while (ifValue != null) {
            try {
                String nodeClass = ifValue.getString("class");
                Node actionNode = (Node) Class.forName(nodeClass).newInstance();
                if (ifValue.get("attributes") != null) {
                    actionNode.setAttributes(ifValue.get("attributes"));
                }
                requirementsNode.add(actionNode);
            }  catch (Exception e) {
                Gdx.app.log("!E [IfNode.ifBlock]", e.getMessage());
            }
            ifValue = ifValue.next();
        }

        JsonValue thenValue = node.get("then").child();
        while (thenValue != null) {
            try {
                String nodeClass = thenValue.getString("class");
                Node actionNode = (Node) Class.forName(nodeClass).newInstance();
                if (thenValue.get("attributes") != null) {
                    actionNode.setAttributes(thenValue.get("attributes"));
                }
                thenNode.add(actionNode);
            } catch (Exception e) {
                Gdx.app.log("!E [IfNode.thenBlock]", e.getMessage());
            }
            thenValue = thenValue.next();
        }

        // With no "else" key the else block stays empty, so a failed requirement runs nothing and
        // returns true.
        if ( node.get("else") != null ){
            JsonValue elseValue = node.get("else").child();
            while (elseValue != null) {
                try {
                    String nodeClass = elseValue.getString("class");
                    Node actionNode = (Node) Class.forName(nodeClass).newInstance();
                    if (elseValue.get("attributes") != null) {
                        actionNode.setAttributes(elseValue.get("attributes"));
                    }
                    elseNode.add(actionNode);
                } catch (Exception e) {
                    Gdx.app.log("!E [IfNode.elseBlock]", e.getMessage());
                }
                elseValue = elseValue.next();
            }
        }
    }

    /**
     * These setters replace the blocks built from JSON.
     */
    public void setRequirementsNode(BlockNode requirementsNode) {
        this.requirementsNode = requirementsNode;
    }

    public void setThenNode(BlockNode thenNode) {
        this.thenNode = thenNode;
    }

    /**
     * Passing null here makes a failed requirement return true.
     */
    public void setElseNode(BlockNode elseNode) {
        this.elseNode = elseNode;
    }

    @Override
    public Boolean execute(SceneObject context) {
        // Every requirement node runs, since BlockNode does not stop early. An empty requirement
        // block counts as true, so "then" runs.
        if (requirementsNode.execute(context)) {
            return thenNode.execute(context);
        } else {
            if (elseNode != null) {
                return elseNode.execute(context);
            }
        }

        // Reached only when the requirements fail and the else block is null.
        return true;
    }
}
