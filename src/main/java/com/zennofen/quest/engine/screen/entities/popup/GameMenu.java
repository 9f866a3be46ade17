/*
 * Builds the in-game pause menu with two stacked buttons, both 395x126 and centred horizontally at
 * x = 512 - 197.5 = 314.5. "CONTINUE" sends POPUP_HIDE through EventsManager so the popup is
 * dismissed. "SAVE_EXIT" replaces the current screen with a new MainMenuScreen.
 */
package com.zennofen.quest.engine.screen.entities.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.JsonValue;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.lib.TextButton;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.MainMenuScreen;
import com.zennofen.quest.engine.screen.entities.PopUpObject;

public class GameMenu extends PopUpObject {

    private Button close;

    public GameMenu(JsonValue args) {
        super(args);

        TextButton btnContinue = new TextButton("CONTINUE", ResourcesManager.getInstance().getUISkin());
        btnContinue.setSize(395, 126);
        // The y position is 63 + 307 - 40 = 330, which puts this button above the exit button at y
        // = 307 - 63 - 50 = 194. That leaves a 10 px gap between them (194 + 126 = 320).
        btnContinue.setPosition(512 - btnContinue.getWidth() / 2, btnContinue.getHeight() / 2 + 307 - 40);
        btnContinue.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                EventsManager.getInstance().notify(EventsManager.EventType.POPUP_HIDE);
            }
        });
        this.addActor(btnContinue);

        TextButton btnExit = new TextButton("SAVE_EXIT", ResourcesManager.getInstance().getUISkin());
        btnExit.setSize(395, 126);
        btnExit.setPosition(512 - btnExit.getWidth() / 2, 307 - btnExit.getHeight() / 2 - 50);
        btnExit.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Quest.getInstance().setScreen(new MainMenuScreen());
            }
        });
        this.addActor(btnExit);
    }
}
