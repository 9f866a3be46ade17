/*
 * Provides a full-screen map that starts hidden and is toggled from the HUD. Each destination
 * button posts a GAME_MANAGER_SCENE_CHANGE event with a fixed scene id and closes the map, and the
 * back button only closes it. Call update before showing the map so the trailer and suspect
 * destinations appear only once their preference flags are set. Buttons are images that draw a
 * translated caption beneath themselves.
 */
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

public class MapLayer extends Layer {
    /**
     * Holds every map actor, so one visibility flag shows or hides the whole map.
     */
    Group mapGroup = new Group();
    Image imgBg;
    /**
     * Kept as fields, unlike the other destinations, because update shows or hides them.
     */
    Button buttonSuspect;
    Button buttonTrailer;

    public MapLayer() {
        super();
        mapGroup.setVisible(false);
        mapGroup.setTouchable(Touchable.enabled);
        getRoot().setTouchable(Touchable.enabled);

        imgBg = new Image(ResourcesManager.getInstance().getUISkin().getAtlas().findRegion("map/map"));
        imgBg.setSize(Configuration.SCREEN_WIDTH, Configuration.SCREEN_HEIGHT);
        imgBg.setTouchable(Touchable.enabled);
        // swallows clicks so they don't pass through the map
        imgBg.addListener(new ClickListener() {
        });


        mapGroup.addActor(imgBg);
        addActor(mapGroup);

        // Scene ids posted: 1 here, 30 for the city, 8 for the crime scene, 23 for the suspect and
        // 12 for the trailer.
        Button buttonCentralLane = new Button("map/central_lane", "Central_Lane");
        buttonCentralLane.setPosition(512f, 256f);
        buttonCentralLane.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                EventsManager.getInstance().notify(EventsManager.EventType.GAME_MANAGER_SCENE_CHANGE, 1);
                // Hides the map after posting, so the new scene is not covered by it.
                mapGroup.setVisible(false);
                super.clicked(event, x, y);
            }
        });
        mapGroup.addActor(buttonCentralLane);

        Button buttonCity = new Button("map/city", "City");
        buttonCity.setPosition(100f, 290f);
        buttonCity.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                EventsManager.getInstance().notify(EventsManager.EventType.GAME_MANAGER_SCENE_CHANGE, 30);
                mapGroup.setVisible(false);
                super.clicked(event, x, y);
            }
        });
        mapGroup.addActor(buttonCity);

        Button buttonCrimeScene = new Button("map/cryme_scene", "Cryme_scene");
        buttonCrimeScene.setPosition(704f, 448f);
        buttonCrimeScene.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                EventsManager.getInstance().notify(EventsManager.EventType.GAME_MANAGER_SCENE_CHANGE, 8);
                mapGroup.setVisible(false);
                super.clicked(event, x, y);
            }
        });
        mapGroup.addActor(buttonCrimeScene);

        buttonSuspect = new Button("map/suspect", "Suspect");
        buttonSuspect.setPosition(200f, 100f);
        buttonSuspect.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                EventsManager.getInstance().notify(EventsManager.EventType.GAME_MANAGER_SCENE_CHANGE, 23);
                mapGroup.setVisible(false);
                super.clicked(event, x, y);
            }
        });
        mapGroup.addActor(buttonSuspect);

        buttonTrailer = new Button("map/trailer", "Trailer");
        buttonTrailer.setPosition(256f, 448f);
        buttonTrailer.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                EventsManager.getInstance().notify(EventsManager.EventType.GAME_MANAGER_SCENE_CHANGE, 12);
                mapGroup.setVisible(false);
                super.clicked(event, x, y);
            }
        });
        mapGroup.addActor(buttonTrailer);

        // The rock and back button are added last, so they draw over the map image and
        // destinations.
        Image imgRockRight = new Image(ResourcesManager.getInstance().getUISkin().getAtlas().findRegion("rock_right"));
        imgRockRight.setPosition(Configuration.SCREEN_WIDTH - imgRockRight.getWidth(), 0f);
        mapGroup.addActor(imgRockRight);

        Navigation buttonBack = new Navigation(ResourcesManager.getInstance().getUISkin(), "navigationBack");
        buttonBack.setPosition(Configuration.SCREEN_WIDTH - buttonBack.getWidth(), 0f);
        buttonBack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Closes the map without changing the scene.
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

    public void update() {
        // A missing preference reads as false, so both destinations stay hidden until their flags
        // are stored.
        if (GameManager.getInstance().getPreferences().getBoolean("locationMysticIsOpened", false)) {
            buttonTrailer.setVisible(true);
        } else {
            buttonTrailer.setVisible(false);
        }

        if (GameManager.getInstance().getPreferences().getBoolean("roadToGoodMan", false)) {
            buttonSuspect.setVisible(true);
        } else {
            buttonSuspect.setVisible(false);
        }
    }

    /**
     * Image that also draws a caption; the label is never added to the stage, so draw paints it by
     * hand and it takes no touches.
     */
    class Button extends Image {
        /**
         * Vertical gap between the bottom of the image and the caption.
         */
        int iTextPadding = 40;
        Label label = new Label("", ResourcesManager.getInstance().getUISkin());
        String buttonText;

        Button(String imgPath, String buttonLabel) {
            super(ResourcesManager.getInstance().getUISkin().getAtlas().findRegion(imgPath));
            buttonText = buttonLabel;
            label.setText(LanguageManager.getInstance().getTranslationById(buttonLabel));
            label.setPosition(getWidth() / 2 - label.getGlyphLayout().width / 2, getY() - iTextPadding);
            // Gives the caption a 400-wide box with wrapping, so long translations break into
            // lines within that width.
            label.setBounds(0, 0, 400, iTextPadding);
            label.setWrap(true);
            label.layout();
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            // Recomputes layout and position every frame, so the caption follows the image after
            // setPosition and stays centred under it: an image at x = 100 and 200 wide with a
            // 150-wide caption puts the caption at x = 125, y = image y - 40.
            label.layout();
            label.setPosition(getX() + getWidth() / 2 - label.getGlyphLayout().width / 2, getY() - iTextPadding);
            label.draw(batch, parentAlpha);
        }

        /**
         * Re-reads the translation for the stored key, so a changed translation shows on the next
         * draw.
         */
        public void update() {
            label.setText(LanguageManager.getInstance().getTranslationById(buttonText));
            label.layout();
        }
    }

}
