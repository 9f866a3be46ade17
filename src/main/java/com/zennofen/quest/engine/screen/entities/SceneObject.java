/*
 * An abstract Group for interactive scene elements driven by named JSON event blocks. setEvents
 * builds a BlockNode per entry, wires "onClick" to a click listener and runs "onCreate" at once.
 * show runs "onShow", then "onVisibilityCheck", whose Boolean result fades the object in or out.
 * For visor objects it then refreshes a pulsing highlight image. initVisorObject creates that
 * image and action and is the only place the visor flag is set.
 */
package com.zennofen.quest.engine.screen.entities;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.logic.BlockNode;
import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.managers.ResourcesManager;

import java.util.HashMap;

public abstract class SceneObject extends Group {

    private HashMap<String, Node> events = new HashMap<String, Node>();

    /**
     * True only after initVisorObject(true); show skips the highlight otherwise.
     */
    private boolean isVisorObject;

    private Image imgVisor;
    private RepeatAction visorAction;

    public void show(final Boolean isPermanently) {
        if (events.containsKey("onShow")) {
            Node item = events.get("onShow");
            item.execute(self());
        }

        if (events.containsKey("onVisibilityCheck")) {
            Node event = events.get("onVisibilityCheck");
            Boolean isVisible = event.execute(self());
            // A visible result shows the object first so the fade-in can be seen; a hidden result
            // keeps it visible until the alpha reaches 0 and only then hides it. isPermanently
            // makes the change instant instead of a 0.2 s fade.
            if (isVisible) setVisible(isVisible);
            addAction(Actions.sequence(Actions.alpha(isVisible ? 1 : 0, !isPermanently ? .2f : 0), Actions.visible(isVisible)));
        }

        // Reads visibility before any fade-out action completes, so an object still fading out
        // refreshes its highlight too.
        if (isVisorObject && isVisible()) {
            updVisorObject();
        }
    }
    private SceneObject self() {
        return this;
    }

    public void setEvents(final JsonValue targetEvents) {

        if (targetEvents != null){
            for (JsonValue event = targetEvents.child(); event != null; event = event.next()) {
                // Looks the block up by name; with repeated names, the first block of that name is
                // stored.
                JsonValue nodes = targetEvents.get(event.name());
                BlockNode targetNode = new BlockNode(nodes);
                events.put(event.name(), targetNode);
            }
        }

        if (events.containsKey("onClick")){
            // The listener reads the map at click time, so a later setEvents replacing "onClick"
            // changes what a click runs.
            addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Node item = events.get("onClick");
                    item.execute(self());
                }
            });
        }

        // Runs after the listener is attached, once per setEvents call.
        if (events.containsKey("onCreate")) events.get("onCreate").execute(self());
    }

    public HashMap<String, Node> getEvents() {
        return events;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    private void updVisorObject() {
        // With the "isVisor" preference on, the image gets this object's size with a centred
        // origin so it pulses about the centre. Clearing before restarting keeps a single running
        // copy, and the object becomes touchable. With it off, the image is hidden and the object
        // stops taking touches.
        if (GameManager.getInstance().getPreferences().getBoolean("isVisor")) {
            imgVisor.setSize(getWidth(), getHeight());
            imgVisor.setOrigin(getWidth() / 2, getHeight() / 2);
            imgVisor.getActions().clear();
            visorAction.restart();
            imgVisor.addAction(visorAction);
            imgVisor.setVisible(true);
            setTouchable(Touchable.enabled);
        } else {
            imgVisor.setVisible(false);
            imgVisor.getActions().clear();
            setTouchable(Touchable.disabled);
        }
    }

    public void initVisorObject(final boolean isVisorObject) {
        // The image is added hidden; updVisorObject decides later whether to show it.
        imgVisor = new Image(ResourcesManager.getInstance().getUISkin().getRegion("visorObject"));

        imgVisor.setVisible(false);
        addActor(imgVisor);

        // Endless pulsing highlight
        visorAction = Actions.repeat(-1, Actions.sequence(
                Actions.parallel(Actions.alpha(0.8f, 0.2f), Actions.scaleTo(0.9f, 0.9f, 0.2f)),
                Actions.parallel(Actions.alpha(1f, 0.2f), Actions.scaleTo(1.4f, 1.4f, 0.2f))
        ));

        // The image and action are built even when the flag is false, and each cycle lasts 0.4 s.
        this.isVisorObject = isVisorObject;
    }

    /**
     * Scene.update calls this on each SceneObject child.
     */
    abstract public void update();

}
