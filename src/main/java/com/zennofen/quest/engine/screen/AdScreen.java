package com.zennofen.quest.engine.screen;

import com.zennofen.quest.engine.Quest;

/**
 * Shown once a level's scenes are built: asks the activity for its full-screen ad, then leads on
 * to the main menu.
 */
public class AdScreen extends BaseScreen {

    @Override
    public void show() {
        super.show();
        // The ad is asked for only while the purchase that removes ads has not been made.
        if (!Quest.getInstance().adsFree) {
            Quest.getInstance().getActivity().showHeyZapAds();
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // The first frame already leaves for the main menu, so this screen draws only once.
        Quest.getInstance().setScreen(new MainMenuScreen());
    }
}
