/*
 * Builds a diary page with a photo, a scrollable translated text and navigation controls. The
 * constructor reads the "photo", "text" and optional "back" arguments and registers the photo path
 * with the scene's Resources. It also creates the label, the scroll pane, the two scroll buttons
 * and the rock image. update() runs later: it takes the loaded texture from ResourcesManager,
 * creates the photo, background and back button, and adds every actor to this group. The back
 * button either requests a scene change or returns to the main menu.
 */
package com.zennofen.quest.engine.screen.entities.scene;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.lib.TextActor;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.LanguageManager;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.MainMenuScreen;
import com.zennofen.quest.engine.screen.entities.SceneObject;
import com.zennofen.quest.engine.screen.entities.hud.Navigation;

public class Diary extends SceneObject {
    private Image diary;
    private Image photo;
    private TextActor text;
    private String textDataId;
    private String photoTexture;
    /**
     * Scene index the back button switches to; it is -1 when the "back" key is absent, and then
     * the main menu opens instead.
     */
    int backPressedScene;
    Label label;
    ScrollPane scrollPane;
    Navigation buttonUp;
    Navigation buttonDown;
    Image imgRockRight;

    public Diary(JsonValue args, Resources resources) {
        // Add photo
        resources.putResource(args.getString("photo"), Texture.class);
        textDataId = args.getString("text");
        photoTexture = args.getString("photo");
        backPressedScene = args.getInt("back", -1);
        // Create text
        if (label == null) {
            // Starts with the raw text id between blank lines; update() replaces it with the
            // translation and keeps the same padding.
            label = new Label("\n"+textDataId+"\n\n", ResourcesManager.getInstance().getUISkin(), "labelDiary");
            label.setWrap(true); //allow wrapping of text
            // Width 300 becomes the wrap width, and the scroll pane below copies it.
            label.setBounds(0, 0, 300, 10);
            label.layout();
        }

        scrollPane = new ScrollPane(label);
        // The buttons below are rotated by -94.4 and 85.6 degrees, which are -90 and +90 shifted
        // by this same -4.4.
        scrollPane.setRotation(-4.4f);

        scrollPane.setVelocityY(20);
        // Horizontal scrolling is off and vertical scrolling is on.
        scrollPane.setScrollingDisabled(true, false);
        // Placed at (550, 90), 300 wide (the label's width) and 470 high.
        scrollPane.setBounds(550, 90, label.getWidth(), 470);
        scrollPane.setScrollY(0);

        buttonUp = new Navigation(ResourcesManager.getInstance().getUISkin(), "navigationLeft");
        buttonUp.setOrigin(buttonUp.getWidth()/2, buttonUp.getHeight()/2);
        buttonUp.setRotation(-94.4f);
        buttonUp.setScale(0.7f);
        buttonUp.layout();

        buttonUp.setPosition(910, 450);
        buttonUp.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Each press moves the scroll position by 440 pixels, slightly less than the
                // pane's 470-pixel height, so part of the previous text stays in view; subtracting
                // moves toward scroll position 0.
                scrollPane.setScrollY(scrollPane.getScrollY()-440);
            }
        });

        buttonDown = new Navigation(ResourcesManager.getInstance().getUISkin(), "navigationLeft");
        buttonDown.setOrigin(buttonUp.getWidth()/2, buttonUp.getHeight()/2);
        buttonDown.setRotation(85.6f);
        buttonDown.setScale(0.7f);
        buttonDown.layout();

        buttonDown.setPosition(903, 360);
        buttonDown.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                scrollPane.setScrollY(scrollPane.getScrollY()+440);
            }
        });

        imgRockRight = new Image(ResourcesManager.getInstance().getUISkin().getAtlas().findRegion("rock_right"));
        // Aligned to the right edge of the screen, at the bottom.
        imgRockRight.setPosition(Configuration.SCREEN_WIDTH - imgRockRight.getWidth(), 0);
    }

    @Override
    public void update() {
        text = new TextActor(ResourcesManager.getInstance().getUISkin().getFont("diary"), textDataId);
        Navigation buttonBack = new Navigation(ResourcesManager.getInstance().getUISkin(), "navigationBack");
        buttonBack.setPosition(Configuration.SCREEN_WIDTH - buttonBack.getWidth(), 0);
        buttonBack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A non-negative "back" value is sent as a scene index with
                // GAME_MANAGER_SCENE_CHANGE; -1 or any other negative value opens the main menu.
                if(backPressedScene >= 0)
                    EventsManager.getInstance().notify(EventsManager.EventType.GAME_MANAGER_SCENE_CHANGE, backPressedScene);    
                else
                    Quest.getInstance().setScreen(new MainMenuScreen());
            }
        });

        Texture tx = ResourcesManager.getInstance().get(photoTexture, Texture.class);
        // Linear filtering smooths the photo, which is scaled to 400x270 and rotated.
        tx.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        photo = new Image(tx); 
        photo.setPosition(155, 266);
        photo.setSize(400, 270);
        photo.setRotation(5f);

        diary = new Image(ResourcesManager.getInstance().getUISkin().getRegion("diaryBackground"));
        diary.setSize(Configuration.SCREEN_WIDTH, Configuration.SCREEN_HEIGHT);
        diary.layout();

        // Children draw in insertion order, so the photo lies under the diary background, and the
        // scroll text, scroll buttons, rock and back button lie on top.
        addActor(photo);
        addActor(diary);
        addActor(scrollPane);

        addActor(buttonUp);
        addActor(buttonDown);

        addActor(imgRockRight);
        addActor(buttonBack);

        // The label shows translated text only from this point on; the translation is looked up by
        // the id read from "text".
        label.setText("\n"+LanguageManager.getInstance().getTranslationById(textDataId)+"\n\n");
        label.layout();

    }
}
