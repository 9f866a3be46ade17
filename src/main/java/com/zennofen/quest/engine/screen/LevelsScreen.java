/*
 * Builds a mission-select screen from levels/list.json, with one LevelButton per entry in a
 * scrolling list. A ButtonGroup keeps the choice to one button at a time. The checked button feeds
 * the title label, the brief label and a short pan of the map to that level's point. NEW GAME asks
 * for confirmation and then loads the checked level's file with true; CONTINUE loads it with
 * false. show() readies the menu music and input each time the screen appears.
 */
package com.zennofen.quest.engine.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.lib.LevelButton;
import com.zennofen.quest.engine.managers.AudioManager;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.managers.ResourcesManager;

public class LevelsScreen extends BaseScreen {
    /**
     * Row height shared by the list height, each button's size and its position.
     */
    private int BUTTON_HEIGHT = 90;
    private Image map = new Image();
    /**
     * Screen point where the selected level's spot on the map is brought to rest.
     */
    private Float pointOnMapX = 574f;
    private Float pointOnMapY = 145f;
    private Label name;
    private Label brief;
    private TextButton startButton;
    private TextButton continueButton;

    public LevelsScreen() {
        map = new Image(ResourcesManager.getInstance().getUISkin().getRegion("missions/map"));

        addActor(map);

        Image background = new Image(ResourcesManager.getInstance().getUISkin().getRegion("missions/background"));
        addActor(background);

        final Group levelsList = new Group();

        final ButtonGroup buttonGroup = new ButtonGroup();

        JsonReader reader = new JsonReader();
        JsonValue levelList = reader.parse(Gdx.files.internal("levels/list.json"));

        // Sized for at least five rows of 90 plus a 5px gap: (90 + 5) * 5 = 475, and one more row
        // per level past five. Buttons are laid out from the top of this height downward.
        levelsList.setSize(310, (BUTTON_HEIGHT + 5) * Math.max(5, levelList.get("levels") == null ? 0 : levelList.get("levels").size));

        try {
            if (levelList.get("levels") == null) {
                throw new Exception("Levels key is required");
            }

            JsonValue levels = levelList.get("levels");
            int buttonsCount = 1;

            // Walks the entries of "levels" in file order, so the first entry becomes the top row.
            for (JsonValue levelData = levels.child(); levelData != null; levelData = levelData.next()) {
                // Each entry must supply name, title, data, brief and coordinates as strings.
                final LevelButton lButton = new LevelButton(levelData.getString("name"), levelData.getString("title"), levelData.getString("data"), levelData.getString("brief"), levelData.getString("coordinates"), ResourcesManager.getInstance().getUISkin(), "levelButton");

                lButton.setSize(310, BUTTON_HEIGHT);
                // Each row takes its height plus a 5px gap, counted from the top. With five rows,
                // row 1 sits at y = 475 - 95 = 380, row 2 at 285, row 5 at 0.
                lButton.setPosition(0, levelsList.getHeight() - (BUTTON_HEIGHT * buttonsCount + buttonsCount * 5));

                lButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // The listener runs after the click toggles the button, so details change
                        // only when this click leaves it checked.
                        if (lButton.isChecked()) {
                            showDetails(lButton);
                        }
                    }
                });

                // "required" names a preference key; the button stays disabled until that
                // preference is true, and an unset key reads as false.
                if (levelData.get("required") != null && !Quest.getInstance().getGamePreferences().getBoolean(levelData.getString("required"))) {
                    lButton.setDisabled(true);
                }

                levelsList.addActor(lButton);

                buttonGroup.add(lButton);

                buttonsCount++;
            }
        } catch (Exception e) {
            // Any failure, including a missing "levels" key, is only logged: the list keeps
            // whatever buttons were added before the failure, or none.
            Gdx.app.log("Levels screen", e.getMessage());
        }

        ScrollPane sp = new ScrollPane(levelsList);
        // The 443px view is shorter than the list's minimum of 475, so the list always scrolls a
        // little.
        sp.setBounds(19, 19, 310, 443);

        addActor(sp);

        name = new Label("", ResourcesManager.getInstance().getUISkin(), "levelsTitle");
        name.setPosition(361, 420);
        addActor(name);

        brief = new Label("", ResourcesManager.getInstance().getUISkin(), "levelsBrief");
        brief.setBounds(361, 310, 419, 132);
        addActor(brief);

        startButton = new TextButton("NEW GAME", ResourcesManager.getInstance().getUISkin());
        startButton.setBounds(361, 23, 200, 74);
        startButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Dialog newGameDialog = new Dialog("", ResourcesManager.getInstance().getUISkin()) {
                    // Receives the value given to button() below: true for YES, false for NO.
                    protected void result(Object object) {
                        if (object instanceof Boolean) {
                            if (((Boolean) object).equals(true)) {
                                GameManager.getInstance().loadLevel(Gdx.files.internal(((LevelButton) buttonGroup.getChecked()).getLevel()), true);
                            }
                        }
                    }
                }.button("      YES      ", true).button("      NO      ", false);
                newGameDialog.setMovable(false);

                newGameDialog.text("All mission progress will be lost.\nAre you sure you want to continue?");
                // Inside the listener `this` is the listener itself, so self() supplies the screen
                // as the dialog's stage.
                newGameDialog.show(self());
            }
        });
        addActor(startButton);

        continueButton = new TextButton("CONTINUE", ResourcesManager.getInstance().getUISkin());
        continueButton.setBounds(580, 23, 200, 74);
        continueButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Loads the same file as NEW GAME but with false, so no confirmation is asked.
                GameManager.getInstance().loadLevel(Gdx.files.internal(((LevelButton) buttonGroup.getChecked()).getLevel()), false);
            }
        });
        addActor(continueButton);

        // Uses the button the group has checked; ButtonGroup's default of one required check
        // leaves the first added button checked.
        showDetails((LevelButton) buttonGroup.getChecked());
    }

    public void showDetails(LevelButton button) {
        name.setText(button.getTitle().getText());
        brief.setText(button.getBrief());
        showMap(button);
    }

    public void showMap(LevelButton button) {
        MoveToAction moveMap = new MoveToAction();
        moveMap.setDuration(0.2f);
        // The level's y is counted from the map's top edge. For posX 600, posY 100 and a map 1000
        // high, the target is (574 - 600, 145 - 900) = (-26, -755), which puts the spot at (574,
        // 145).
        moveMap.setPosition(pointOnMapX - button.getPosX(), pointOnMapY - (map.getHeight() - button.getPosY()));

        map.addAction(moveMap);
    }

    public LevelsScreen self() {
        return this;
    }

    public void show() {
        // The music is unloaded while a level plays, and the ShowLevelsMenu node comes from there.
        ResourcesManager.getInstance().loadMainMenuResources();
        ResourcesManager.getInstance().finishLoadingAsset("sfx/menuBackground.mp3");
        AudioManager.getInstance().playBackground("sfx/menuBackground.mp3");

        Gdx.input.setInputProcessor(this);

        Quest.getInstance().activity.showAds(false);
    }

    public void hide() {

    }

    public void onBackPressed() {
        // Leaving always builds a fresh main menu rather than reusing an earlier one.
        Quest.getInstance().setScreen(new MainMenuScreen());
    }
}
