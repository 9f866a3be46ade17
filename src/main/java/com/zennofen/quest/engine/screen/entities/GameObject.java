/*
 * An inventory item image that can be dragged out of a scrolling strip onto a new slot, and that
 * reacts to single and double clicks. On touch down the item becomes GameManager's current drag
 * item. On drag start it leaves its ScrollPane for the pane's parent at the same screen spot and
 * then follows the pointer. On release it snaps back into the bag, sends its old and new slot
 * indexes to EventsManager, gives the pointer position to the dialog's hit test and clears the
 * drag item. A click within 500 ms of the last one runs the JSON "onDoubleClick" node or shows the
 * popup; other clicks select the item when its stored status marks it as in inventory.
 */
package com.zennofen.quest.engine.screen.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.logic.BlockNode;
import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.entities.hud.Inventory;

import java.util.HashMap;

public class GameObject extends Image {

    private String archiveDescription;
    private String texture;

    /**
     * Slot number in the bag; setPositionIndex turns it into an x of index times the cell side, so
     * index 3 sits three cell widths from the left.
     */
    private Integer currentPositionIndex;

    /**
     * Item position captured in bag coordinates at the moment of a drop, before the item snaps
     * back to its slot; dragStop reads dragX to find the target slot.
     */
    private Float dragX;
    private Float dragY;

    /**
     * Child index given on touch down; scene2d puts any index past the end last, so with fewer
     * than eleven siblings the grabbed item draws on top.
     */
    private int ALWAYS_ON_TOP = 10;

    private PopUpObject detailed;

    /**
     * Event name to BlockNode, filled by setEvents and consulted by the click listener.
     */
    private HashMap<String, Node> events = new HashMap<String, Node>();

    public GameObject() {
        // Final alias so the anonymous listeners can re-parent and move this item.
        final GameObject object = this;

        addListener(new DragListener() {

            // Touch point in the item's own coordinates; drag moves the item by the pointer's
            // offset from it, so the grabbed point stays under the pointer.
            private float startX, startY;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                GameManager.getInstance().setCurDragItem(self());
                startX = x;
                startY = y;
                self().setZIndex(ALWAYS_ON_TOP);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                Gdx.app.log("DRAG", "START");
                // The item sits in a group inside the ScrollPane, hence two levels up. Shifting by
                // the pane's position minus its scroll keeps it on screen: a pane at x 100
                // scrolled by 40 moves an item at 200 to 260 in the new parent.
                Group parent = getParent().getParent();
                if (parent instanceof ScrollPane) {
                    ((ScrollPane)parent).getParent().addActor(object);
                    object.moveBy(((ScrollPane)parent).getX() - ((ScrollPane)parent).getScrollX(), ((ScrollPane)parent).getY() - ((ScrollPane)parent).getScrollY());
                }
                super.dragStart(event, x, y, pointer);
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                // x and y are local to the item, which itself moves, so applying the offset from
                // the touch point on each event tracks the pointer.
                GameObject.this.moveBy(x - startX, y - startY);
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                Group parent = object.getParent();

                //May be inventory
                if (parent instanceof Inventory.Bag) {
                    //Magnet his place
                    dragX = GameObject.this.getX();
                    dragY = GameObject.this.getY();
                    // Snaps the item back to its old slot; the slot change itself is left to
                    // whoever handles the event below.
                    GameObject.this.setPositionIndex(currentPositionIndex);
                    ((Inventory.Bag)parent).getItems().addActor(object);
                }

                // Works from the stored drop x, not the listener's local x.
                x = dragX;
                // The item is back inside the pane's content, so two parents up is the ScrollPane.
                // For a cell side of 100, a pane at x 0 scrolled by 100 and a drop at x 250 give
                // round(3.5) - 1 = 3.
                ScrollPane scrollPane = ((ScrollPane)object.getParent().getParent());
                // Slot index under the drop position, taking the scroll offset into account. A drop
                // outside 0..600 goes back to the item's own slot.
                int dragIndex = (x > 600) || (x < 0) ? currentPositionIndex : Math.round((scrollPane.getX() + x + scrollPane.getScrollX()) / Configuration.INVENTORY_CELL_SIDE_SIZE) - 1;

                // Listeners receive the item, its current slot and the target slot; the two are
                // equal when the drop fell outside the range.
                EventsManager.getInstance().notify(EventsManager.EventType.HUD_DRAG_IN_INVENTORY, self(), currentPositionIndex, dragIndex);

                // Converts the raw pointer position (screen coordinates, y down) through the
                // item's local space to stage coordinates for the dialog's hit test.
                Vector2 clickPosition = object.localToStageCoordinates(object.screenToLocalCoordinates(new Vector2(Gdx.input.getX(), Gdx.input.getY())));
                GameManager.getInstance().getDialog().hitPersonImage(clickPosition);

                GameManager.getInstance().setCurDragItem(null);

            }
        });

        addListener(new ClickListener(){
            // Starts at construction time, so a first click within 500 ms of creation also counts
            // as a double click.
            private long lastClickedTime = System.currentTimeMillis();
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A custom "onDoubleClick" node takes priority over the popup; with neither, a
                // double click does nothing.
                if ((System.currentTimeMillis() - lastClickedTime) < 500) {
                    //onDoubleClick
                    if (events.containsKey("onDoubleClick")) {
                        events.get("onDoubleClick").execute(null);
                    } else if (getDetailed() != null) EventsManager.getInstance().notify(EventsManager.EventType.POPUP_SHOW, getDetailed());
                } else {
                    // Status is read from preferences under the item's name plus ".status"; only
                    // items marked as in inventory are selected by a single click.
                    if (GameManager.getInstance().getPreferences().getInteger(getName() + ".status") == Configuration.STATUS_INVENTORY) {
                        EventsManager.getInstance().notify(EventsManager.EventType.HUD_SELECT_INVENTORY_ITEM, self());
                    }
                }

                // Updated after every click, so a third quick click also counts as a double click.
                lastClickedTime = System.currentTimeMillis();
            }
        });
    }

    public GameObject self() {
        return this;
    }

    public void setArchiveDescription(String archiveDescription) {
        this.archiveDescription = archiveDescription;
    }

    public String getArchiveDescription() {
        return this.archiveDescription;
    }

    public void setTexture(final String texture) {
        this.texture = texture;
    }

    public String getTexture() {
        return this.texture;
    }

    /**
     * Swaps in the texture only once ResourcesManager has loaded it; until then the current
     * drawable stays, and linear filtering smooths scaling.
     */
    public void update() {
        if (ResourcesManager.getInstance().isLoaded(texture)) {
            Texture tx = ResourcesManager.getInstance().get(texture, Texture.class);
            tx.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);

            setDrawable(new TextureRegionDrawable(new TextureRegion(tx)));
        }
    }

    public Float getDragX() {
        return this.dragX;
    }

    public Float getDragY() {
        return this.dragY;
    }

    /**
     * Places the item in its slot on the bottom row; a null index throws when unboxed for the
     * multiplication.
     */
    public void setPositionIndex(final Integer positionIndex) {
        currentPositionIndex = positionIndex;
        Gdx.app.log("index", "" + positionIndex);
        setPosition(positionIndex * Configuration.INVENTORY_CELL_SIDE_SIZE, 0);
    }

    public Integer getPositionIndex() {
        return currentPositionIndex;
    }

    public PopUpObject getDetailed() {
        return detailed;
    }

    public void setDetailed(PopUpObject detailed) {
        this.detailed = detailed;
    }

    /**
     * Each child of the JSON object becomes a BlockNode keyed by its name; a repeated name
     * replaces the earlier node and null input leaves the map unchanged.
     */
    public void setEvents(JsonValue targetEvents) {
        if (targetEvents != null) {
            for (JsonValue nodes = targetEvents.child(); nodes != null; nodes = nodes.next()) {
                BlockNode targetNode = new BlockNode(nodes);
                events.put(nodes.name(), targetNode);
            }
        }
    }

}
