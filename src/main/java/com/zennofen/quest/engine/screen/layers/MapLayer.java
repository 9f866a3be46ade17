package com.zennofen.quest.engine.screen.layers;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.managers.LanguageManager;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.entities.hud.Navigation;

/**
 * Stage with a full-screen map of locations; each button changes to a fixed scene id and closes
 * the map.
 */
public class MapLayer extends Layer {
    Group mapGroup = new Group();
    Image imgBg;
    Button imgButton4;
    Button imgButton5;

    public MapLayer() {
        super();
        mapGroup.setVisible(false);
        mapGroup.setTouchable(Touchable.enabled);
        // The map group starts hidden and is toggled by the HUD map button.
        getRoot().setTouchable(Touchable.enabled);

        imgBg = new Image(ResourcesManager.getInstance().getUISkin().getAtlas().findRegion("map/map"));
        imgBg.setSize(Configuration.SCREEN_WIDTH, Configuration.SCREEN_HEIGHT);
        // Covers the full 1024x614 area; the empty listener takes the clicks so they stay on the
        // map.
        imgBg.setTouchable(Touchable.enabled);
        // swallows clicks so they don't pass through the map
        imgBg.addListener(new ClickListener() {
        });


        mapGroup.addActor(imgBg);
        addActor(mapGroup);

        // Scene ids passed below are 1, 30, 8, 23 and 12, in the order the buttons are added.
        Button imgButton1 = new Button("map/central_lane", "Central_Lane");
        imgButton1.setPosition(512f, 256f);
        imgButton1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                EventsManager.getInstance().notify(EventsManager.EventType.GAME_MANAGER_SCENE_CHANGE, 1);
                mapGroup.setVisible(false);
                super.clicked(event, x, y);
            }
        });
        mapGroup.addActor(imgButton1);

        Button imgButton2 = new Button("map/city", "City");
        imgButton2.setPosition(100f, 290f);
        imgButton2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                EventsManager.getInstance().notify(EventsManager.EventType.GAME_MANAGER_SCENE_CHANGE, 30);
                mapGroup.setVisible(false);
                super.clicked(event, x, y);
            }
        });
        mapGroup.addActor(imgButton2);

        Button imgButton3 = new Button("map/cryme_scene", "Cryme_scene");
        imgButton3.setPosition(704f, 448f);
        imgButton3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                EventsManager.getInstance().notify(EventsManager.EventType.GAME_MANAGER_SCENE_CHANGE, 8);
                mapGroup.setVisible(false);
                super.clicked(event, x, y);
            }
        });
        mapGroup.addActor(imgButton3);

        // Kept as a field because update() shows it only when "roadToGoodMan" is set.
        imgButton4 = new Button("map/suspect", "Suspect");
        imgButton4.setPosition(200f, 100f);
        imgButton4.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                EventsManager.getInstance().notify(EventsManager.EventType.GAME_MANAGER_SCENE_CHANGE, 23);
                mapGroup.setVisible(false);
                super.clicked(event, x, y);
            }
        });
        mapGroup.addActor(imgButton4);

        // Kept as a field because update() shows it only when "locationMysticIsOpened" is set.
        imgButton5 = new Button("map/trailer", "Trailer");
        imgButton5.setPosition(256f, 448f);
        imgButton5.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                EventsManager.getInstance().notify(EventsManager.EventType.GAME_MANAGER_SCENE_CHANGE, 12);
                mapGroup.setVisible(false);
                super.clicked(event, x, y);
            }
        });
        mapGroup.addActor(imgButton5);

        Image imgRockRight = new Image(ResourcesManager.getInstance().getUISkin().getAtlas().findRegion("rock_right"));
        imgRockRight.setPosition(Configuration.SCREEN_WIDTH - imgRockRight.getWidth(), 0f);
        mapGroup.addActor(imgRockRight);

        Navigation buttonBack = new Navigation(ResourcesManager.getInstance().getUISkin(), "navigationBack");
        buttonBack.setPosition(Configuration.SCREEN_WIDTH - buttonBack.getWidth(), 0f);
        buttonBack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mapGroup.setVisible(false);
            }
        });
        mapGroup.addActor(buttonBack);
    }

    public Group getMapGroup() {
        return mapGroup;
    }

    @Override
    public void draw() {
        super.draw();
    }

    /**
     * Call before showing the map so the two locked locations follow the saved progress flags.
     */
    public void update() {
        if (GameManager.getInstance().getPreferences().getBoolean("locationMysticIsOpened", false)) {
            imgButton5.setVisible(true);
        } else {
            imgButton5.setVisible(false);
        }

        if (GameManager.getInstance().getPreferences().getBoolean("roadToGoodMan", false)) {
            imgButton4.setVisible(true);
        } else {
            imgButton4.setVisible(false);
        }
    }

    /**
     * Image with a translated caption drawn 40 units below it and centred under it; the label is
     * not a child actor, so it is drawn by hand.
     */
    class Button extends Image {
        int iTextPadding = 40;
        Label label = new Label("", ResourcesManager.getInstance().getUISkin());
        String buttonText;

        Button(String imgPath, String buttonLabel) {
            super(ResourcesManager.getInstance().getUISkin().getAtlas().findRegion(imgPath));
            buttonText = buttonLabel;
            label.setText(LanguageManager.getInstance().getTranslationById(buttonLabel));
            label.setPosition(getWidth() / 2 - label.getGlyphLayout().width / 2, getY() - iTextPadding);
            // Overrides the position set above with a 400-wide, 40-high box; draw() positions it
            // again each frame.
            label.setBounds(0, 0, 400, iTextPadding);
            label.setWrap(true);
            label.layout();
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            label.layout();
            // Repositioned each frame so the caption follows the image if it moves.
            label.setPosition(getX() + getWidth() / 2 - label.getGlyphLayout().width / 2, getY() - iTextPadding);
            label.draw(batch, parentAlpha);
        }

        /**
         * Re-reads the translation, for use after a language change.
         */
        public void update() {
            label.setText(LanguageManager.getInstance().getTranslationById(buttonText));
            label.layout();
        }
    }

}
