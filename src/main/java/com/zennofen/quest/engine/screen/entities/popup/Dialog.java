/*
 * Shows a conversation with a Person as a layered panel: a name band, the dialogue text in a
 * scroll pane, the person's portrait, and charm and scare actions. initDialog() must be called
 * first. It stores the person and the "dialog" and "inventory" JSON blocks, then plays the "init"
 * block. Each later action() call walks the children of the chosen block. It checks requirements,
 * appends translated lines to the label and runs event blocks through BlockNode. A charm or scare
 * choice replaces dialogBlock with its sub-block, so the conversation moves down the tree. After
 * each action, the person's texture state is reloaded from preferences, and act() scrolls so the
 * newly added text comes into view.
 */
package com.zennofen.quest.engine.screen.entities.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.StringBuilder;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.logic.BlockNode;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.managers.LanguageManager;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.entities.PopUpObject;
import com.zennofen.quest.engine.screen.entities.scene.Region;

public class Dialog extends PopUpObject {

    /**
     * Current node of the conversation tree. It starts as the whole "dialog" object and moves into
     * the "charm" or "scare" child when those actions run.
     */
    private JsonValue dialogBlock;
    /**
     * Item-to-block map taken from the "inventory" attribute. It is used when the current dialog
     * node has no inventory entry of its own.
     */
    private JsonValue inventoryMainBlock;
    private BlockNode blockNodes;
    private Person person;
    private Label lblDialog;
    private Group grDialog = new Group();
    private Group grPersonName, grPersonImage, grTextDialog, grActions;
    private Label lblPersonName;
    private JsonValue tempBlock;
    private Skin lblSkin;
    private Texture texture;
    private ScrollPane scrollPane;
    /**
     * Set after text is appended so act() keeps the scroll pane on the new text. It is cleared
     * when the player touches the pane, so manual scrolling is not overridden.
     */
    private boolean toScroll;
    /**
     * Label preferred height before the latest append. This is the scroll offset where the new
     * text begins.
     */
    private float prevHeightLblDialog;

    /**
     * Vertical space in pixels left below the dialog group, where initDialog() places the rock
     * images.
     */
    private float marginBottom=200;

    private static final String keyCharm = "charm";
    private static final String keyScare = "scare";
    private static final String keyInventory = "inventory";

    public Dialog(JsonValue talks) {
        super(talks);

        // The name band takes the top 18% and the left 63.2%. The portrait takes the right side
        // from 27% height upward. The text area fills the left below the name band. The action
        // area fills the bottom-right 27%, under the portrait.
        grDialog.setBounds(0, marginBottom, Configuration.SCREEN_WIDTH, Configuration.SCREEN_HEIGHT-marginBottom);

        grPersonName = new Group();
        grPersonName.setBounds(0, grDialog.getHeight() * 0.82f, grDialog.getWidth() * 0.632f, grDialog.getHeight() * 0.18f);
        grPersonName.addActor(new Region(0, 0, grPersonName.getWidth(), grPersonName.getHeight()));
        lblPersonName = new Label("", ResourcesManager.getInstance().getUISkin(), "dialog");
        lblPersonName.setY(30);
        grPersonName.addActor(lblPersonName);

        grPersonImage = new Group();
        grPersonImage.setBounds(grPersonName.getWidth(), grDialog.getHeight() * 0.27f, grDialog.getWidth() - grPersonName.getWidth(), grDialog.getHeight() * 0.73f);
        // Touching the portrait counts as giving the currently selected or dragged item to the
        // person.
        grPersonImage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                action(keyInventory); return true;
            }
        });
        grPersonImage.addActor(new Region(0, 0, grPersonImage.getWidth(), grPersonImage.getHeight()));

        grTextDialog = new Group();
        grTextDialog.setBounds(0, 0, grPersonName.getWidth(), grDialog.getHeight() - grPersonName.getHeight());
        grTextDialog.addActor(new Region(0, 0, grTextDialog.getWidth(), grTextDialog.getHeight()));
        lblDialog = new Label("", ResourcesManager.getInstance().getUISkin(), "dialog");
        lblDialog.setWrap(true);
        lblDialog.setBounds(0, 0, grTextDialog.getWidth() * 0.9f, grTextDialog.getHeight());

        scrollPane = new ScrollPane(lblDialog);
        // The pane is inset 25 px from the group's lower-left corner. It is 50 px shorter than the
        // label bounds, so the same margin is kept at the top.
        scrollPane.setBounds(25, 25, lblDialog.getWidth(), lblDialog.getHeight() - 50);
        scrollPane.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                toScroll=false;
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        grTextDialog.addActor(scrollPane);

        grActions = new Group();
        grActions.setBounds(grPersonName.getWidth(), 0, grDialog.getWidth() - grPersonName.getWidth(), grDialog.getHeight() - grPersonImage.getHeight());
        grActions.addActor(new Region(0, 0, grActions.getWidth(), grActions.getHeight()));
        Button btnCharm = new Button(ResourcesManager.getInstance().getUISkin(), "dialogBtnCharm");
        btnCharm.setPosition(63, 20);
        grActions.addActor(btnCharm);
        // The clickable area is the whole left half of the action panel, not just the button.
        // touchDown forwards the event to the button so the button shows its pressed state, and a
        // completed click plays the "charm" branch.
        Region regActionCharm = new Region(0, 0, grActions.getWidth() / 2, grActions.getHeight());
        regActionCharm.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                btnCharm.notify(event, false);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                action(keyCharm);
                super.clicked(event, x, y);
            }
        });
        grActions.addActor(regActionCharm);
        Button btnScare = new Button(ResourcesManager.getInstance().getUISkin(), "dialogBtnScare");
        btnScare.setPosition(grActions.getWidth() / 2 + 38, 20);
        grActions.addActor(btnScare);
        Region regActionScare = new Region(grActions.getWidth() / 2, 0, grActions.getWidth() / 2, grActions.getHeight());
        regActionScare.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                btnScare.notify(event, false);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                action(keyScare);
                super.clicked(event, x, y);
            }
        });
        grActions.addActor(regActionScare);

        grDialog.addActor(grPersonName);
        grDialog.addActor(grTextDialog);
        grDialog.addActor(grPersonImage);
        grDialog.addActor(grActions);

        addActor(grDialog);

        Gdx.app.log("grPersonImage " + String.valueOf(grDialog.getX() + grPersonImage.getX()), "grPersonImage " + String.valueOf(grDialog.getY() + grPersonImage.getY()));
    }

    /**
     * Resets the shown text and conversation state, then plays the "init" block. It returns this
     * so the caller can chain calls. attr must contain "dialog", because later actions dereference
     * dialogBlock.
     */
    public Dialog initDialog(JsonValue attr, Person person) {
        Gdx.app.log("PERSON", "" + person);
        lblDialog.setText("");
        dialogBlock = tempBlock = inventoryMainBlock = null;
        Dialog.this.setPerson(person);
        dialogBlock = attr.get("dialog");

        Image imgRockLeft = new Image(ResourcesManager.getInstance().getUISkin().getAtlas().findRegion("rock_left"));
        imgRockLeft.setPosition(0, 0);
        Image imgRockRight = new Image(ResourcesManager.getInstance().getUISkin().getAtlas().findRegion("rock_right"));
        imgRockRight.setPosition(Configuration.SCREEN_WIDTH - imgRockRight.getWidth(), 0);

        addActor(imgRockLeft);
        addActor(imgRockRight);

        inventoryMainBlock = attr.get(keyInventory);

        action("init");
        return this;
    }

    private void setPerson(Person targetPerson) {
        Gdx.app.log("[Dialog.setPerson]", targetPerson.getName());
        person = targetPerson;
        texture = ResourcesManager.getInstance().get(person.getCurTexture(), Texture.class);

        lblPersonName.setText(LanguageManager.getInstance().getTranslationById(person.getName()).toUpperCase());
        lblPersonName.setX(grPersonName.getWidth() / 2 - lblPersonName.getPrefWidth() / 2);
    }

    /**
     * The preference key is the person's name plus ".state", defaulting to 0. The value goes
     * through Person.setState, where -1 means advance one texture, then the portrait texture is
     * fetched again.
     */
    public void updPersonState() {
        person.setState(GameManager.getInstance().getPreferences().getInteger(person.getName() + ".state", 0));
        texture = ResourcesManager.getInstance().get(person.getCurTexture(), Texture.class);
    }

    /**
     * If the key is "init" or "inventory", or the current node has a child with that name, the
     * matching block is played. Otherwise "<name>: nothing_to_say" is appended. For "inventory",
     * nothing is appended when no item is held or the item has no entry.
     */
    private void action(String actionKey) {
        StringBuilder s = new StringBuilder();

        if (actionKey.equals("init") || actionKey.equals(keyInventory) || dialogBlock.get(actionKey) != null) {
            if (actionKey.equals("init")) {
                tempBlock = dialogBlock;
            } else if (actionKey.equals(keyInventory)) {

                tempBlock = getInventoryEvents(dialogBlock.get(actionKey));
                if (tempBlock == null) {
                    return;
                }
            } else {
                tempBlock = dialogBlock.get(actionKey);
            }

            // Children run in JSON order. A "requirement" whose events return false stops the
            // walk, so only the lines before it are shown. For example, with [strHe,
            // requirement(false), strMe], only the person's line appears.
            for (JsonValue dialogV = tempBlock.child(); dialogV != null; dialogV = dialogV.next()) {
                if (dialogV.name().equals("requirement")) {
                    if (!executeEvents(dialogV)) {
                        break;
                    }
                } else if (dialogV.name().equals("strHe")) {
                    s.append(LanguageManager.getInstance().getTranslationById(person.getName()));
                    s.append(": ");
                    s.append(LanguageManager.getInstance().getTranslationById(dialogV.asString()));
                    s.append("\n");
                } else if (dialogV.name().equals("strMe")) {
                    s.append(LanguageManager.getInstance().getTranslationById("i_say"));
                    s.append(": ");
                    s.append(LanguageManager.getInstance().getTranslationById(dialogV.asString()));
                    s.append("\n");
                } else if (dialogV.name().equals("actions")) {
                    executeEvents(dialogV);
                }

                // This runs once per child, so after a charm or scare even a partly played branch
                // becomes the new current node.
                if (actionKey.equals(keyCharm) || actionKey.equals(keyScare)) {
                    dialogBlock = tempBlock;
                }
            }
        } else {
            s.append(LanguageManager.getInstance().getTranslationById(person.getName()));
            s.append(": ");
            s.append(LanguageManager.getInstance().getTranslationById("nothing_to_say"));
            s.append("\n");
        }

        // The height is captured before the append so act() can scroll to where the new lines
        // start.
        prevHeightLblDialog=lblDialog.getPrefHeight();

        ((StringBuilder) lblDialog.getText()).append(s);

        // Invalidating the hierarchy makes the scroll pane re-measure the label's new preferred
        // height before act() compares it.
        lblDialog.invalidateHierarchy();

        toScroll=true;

        updPersonState();
    }

    /**
     * hitPos is in stage coordinates. It is converted into the portrait group's space and tested
     * only while the parent is visible. Any hit child triggers the inventory action, as a direct
     * touch would.
     */
    public void hitPersonImage(Vector2 hitPos){
        if (getParent()!=null && getParent().isVisible()) {
            Vector2 vector = grPersonImage.stageToLocalCoordinates(hitPos);
            Actor hitResult=grPersonImage.hit(vector.x, vector.y, true);
            Gdx.app.log("x "+String.valueOf(vector.x), "y "+String.valueOf(vector.y));
            if (hitResult!=null) action(keyInventory);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // While auto-scroll is on and the content height differs from the saved value, the pane is
        // pinned to the saved offset every frame.
        if (toScroll && scrollPane.getPrefHeight()!=prevHeightLblDialog) {
            scrollPane.setScrollY(prevHeightLblDialog);
        }
    }

    /**
     * A dragged item takes priority over a selected one. Only the drag is cleared afterwards. The
     * node's own inventory block is checked before the one from initDialog(). The result is null
     * when nothing is held or the item name has no entry.
     */
    private JsonValue getInventoryEvents(JsonValue inventoryAllBlock) {
        JsonValue value = null;
        String selectedItem = null;
        if (GameManager.getInstance().getCurDragItem() != null) {
            selectedItem = GameManager.getInstance().getCurDragItem().getName();
        } else if (GameManager.getInstance().getSelectedItem() != null) {
            selectedItem = GameManager.getInstance().getSelectedItem().getName();
        }
        if (selectedItem != null) {
            GameManager.getInstance().setCurDragItem(null);

            if (inventoryAllBlock != null) {
                value = inventoryAllBlock.get(selectedItem);
            } else if (inventoryMainBlock != null) {
                value = inventoryMainBlock.get(selectedItem);
            }
        }
        return value;
    }

    /**
     * A null block counts as failed. Otherwise a new BlockNode is built from the JSON and its
     * execute(null) result is returned.
     */
    private boolean executeEvents(JsonValue targetEvents) {
        boolean result = false;

        if (targetEvents != null) {
            blockNodes = new BlockNode(targetEvents);
            result = blockNodes.execute(null);
        }

        return result;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The portrait is drawn before the children, so panel regions and labels render over it.
        // It is offset 4 px right of the portrait group's origin.
        if (texture != null) {
            batch.setColor(1, 1, 1, parentAlpha);
            batch.draw(texture, grDialog.getX() + grPersonImage.getX() + 4, grDialog.getY() + grPersonImage.getY());
        }
        super.draw(batch, parentAlpha);
    }


}
