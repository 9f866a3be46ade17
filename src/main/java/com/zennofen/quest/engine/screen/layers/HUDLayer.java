/*
 * Builds the in-game heads-up display stage: a day counter, left, right and back navigation
 * arrows, an ad-hiding button, decorative rocks, the inventory, a message area, and a collapsible
 * group of menu, visor, time and map buttons. The collapsible group is revealed by a toggle button
 * in the top-right corner. Most buttons post events through EventsManager rather than acting
 * themselves; the back and map buttons instead reach sibling layers through the parent, which must
 * be a GameScreen. Other code drives the layer through updateNavigationButton and
 * updateSimpleButton, and through setDialogShowed, which fades the HUD while a dialog is open. Two
 * events registered in the constructor swap in a fresh Message and close the inventory bag.
 */
package com.zennofen.quest.engine.screen.layers;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.managers.AudioManager;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.managers.LanguageManager;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.GameScreen;
import com.zennofen.quest.engine.screen.entities.hud.Inventory;
import com.zennofen.quest.engine.screen.entities.hud.Message;
import com.zennofen.quest.engine.screen.entities.hud.Navigation;
import com.zennofen.quest.engine.screen.entities.hud.SimpleButton;
import com.zennofen.quest.engine.screen.entities.popup.GameMenu;

public class HUDLayer extends Layer {

    /**
     * Horizontal spacing of the buttons in grButtons; each button sits at a whole multiple of it,
     * and the group's width and slide distance are computed from it.
     */
    private static float buttonWidth = 130f;

    /**
     * Shows the day number, computed as getTimeGame() / 2 + 1 with integer division, so time
     * values 0 and 1 give day 1, and 2 and 3 give day 2.
     */
    private Label labelDay;

    /**
     * Left navigation button
     */
    private Navigation buttonLeft;

    /**
     * Right navigation button
     */
    private Navigation buttonRight;

    /**
     * Back button
     */
    private Navigation buttonBack;

    /**
     * Rock image to make beauty
     */
    private Image imgRockLeft;

    /**
     * Rock image to make beauty
     */
    private Image imgRockRight;

    private Inventory inventory;

    //************************************************
    //Show Buttons buttons
    private SimpleButton btnVisor;
    private SimpleButton buttonTime;
    private SimpleButton buttonMap;
    private SimpleButton mainMenuButton;
    private SimpleButton btnShowButtons;

    /**
     * Holds the menu, visor, time and map buttons; it starts hidden and fully transparent and is
     * slid in and out by addActionToBtnShowButtons.
     */
    private Group grButtons;
    /**
     * Tracks the last requested state of grButtons; it flips as soon as an animation starts, not
     * when it ends.
     */
    private boolean isGrButtonsShowed = false;

    private Message message;

    //************************************************
    //ads button
    public static SimpleButton buttonAdsHide;
    /**
     * Static, so shared by every HUDLayer; cleared when ads are hidden and set back to true by
     * taskAds once the hide period ends.
     */
    public static boolean buttonAdsHideVisible = true;
    private Timer.Task taskAds;
    private Timer timerAds;

    Dialog rateGameDialog;

    public HUDLayer() {
        isGrButtonsShowed = false;

        // Runs on timerAds after Configuration.ADS_HIDE_TIME seconds to mark the ad-hide button as
        // usable again.
        taskAds = new Timer.Task() {
            @Override
            public void run() {
                buttonAdsHideVisible = true;
            }

            @Override
            public boolean isScheduled() {
                return super.isScheduled();
            }
        };

        // Asks the player to rate the game before the game menu opens; the result value is the
        // Boolean bound to each of the two buttons below.
        rateGameDialog = new Dialog("", ResourcesManager.getInstance().getUISkin()) {
            @Override
            protected void result(Object object) {
                if (object instanceof Boolean) {
                    // Confirming stores isRated and flushes it at once, so the menu button skips
                    // this dialog from then on; the rate call is made only when an activity is
                    // present.
                    if (((Boolean) object).equals(true)) {
                        Quest.getInstance().getGamePreferences().putBoolean("isRated", true);
                        Quest.getInstance().getGamePreferences().flush();
                        if (Quest.getInstance().getActivity() != null) {
                            Quest.getInstance().getActivity().rate();
                        }
                    } else {
                        // Cancelling still opens the game menu, so the player reaches the menu
                        // either way.
                        EventsManager.getInstance().notify(EventsManager.EventType.POPUP_SHOW, new GameMenu(null));
                    }
                }
            }
        }.button(LanguageManager.getInstance().getTranslationById("RATE_US"), true)
                .button(LanguageManager.getInstance().getTranslationById("cancel"), false);
        rateGameDialog.setMovable(false);
        rateGameDialog.pad(40);
        rateGameDialog.text(LanguageManager.getInstance().getTranslationById("want_more_levels"));

        timerAds = new Timer();

        Image imgDayBg = new Image(ResourcesManager.getInstance().getUISkin().getAtlas().findRegion("day_bg"));
        // Centres the background on x = 512 and pins its top edge to the top of the screen; the
        // label below uses the same placement.
        imgDayBg.setPosition(512f - imgDayBg.getWidth() / 2, Configuration.SCREEN_HEIGHT - imgDayBg.getHeight());
        addActor(imgDayBg);
        labelDay = new Label("", ResourcesManager.getInstance().getUISkin());
        labelDay.setSize(120, 40);
        labelDay.setPosition(512f - labelDay.getWidth() / 2, Configuration.SCREEN_HEIGHT - labelDay.getHeight());
        labelDay.setText(LanguageManager.getInstance().getTranslationById("day") + "  " + (GameManager.getInstance().getTimeGame() / 2 + 1));
        addActor(labelDay);
        /**
         * -------------------------------------------------------------------------
         * init Navigation Buttons
         * -------------------------------------------------------------------------
         */
        buttonLeft = new Navigation(ResourcesManager.getInstance().getUISkin(), "navigationLeft");
        // Places the vertical centre of the button at y = 307; the right button uses the same
        // height.
        buttonLeft.setPosition(10f, 307f - buttonLeft.getHeight() / 2);
        buttonLeft.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The target scene is whatever updateNavigationButton set last, read at click
                // time.
                EventsManager.getInstance().notify(EventsManager.EventType.GAME_MANAGER_SCENE_CHANGE, buttonLeft.getSceneId());
            }
        });

        buttonRight = new Navigation(ResourcesManager.getInstance().getUISkin(), "navigationRight");
        buttonRight.setPosition(Configuration.SCREEN_WIDTH - 10f - buttonRight.getWidth(), 307f - buttonRight.getHeight() / 2);
        buttonRight.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                EventsManager.getInstance().notify(EventsManager.EventType.GAME_MANAGER_SCENE_CHANGE, buttonRight.getSceneId());
            }
        });

        buttonBack = new Navigation(ResourcesManager.getInstance().getUISkin(), "navigationBack");
        buttonBack.setPosition(Configuration.SCREEN_WIDTH - buttonBack.getWidth(), 0f);
        buttonBack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // While the dialog layer is showing, back closes the dialog instead of leaving the
                // scene; the cast requires the parent to be a GameScreen.
                if (((GameScreen) getParent()).getDialogLayer().getRoot().isVisible()) {
                    AudioManager.getInstance().playSound("sfx/whoosh.mp3");
                    EventsManager.getInstance().notify(EventsManager.EventType.DIALOG_HIDE);
                } else
                    EventsManager.getInstance().notify(EventsManager.EventType.GAME_MANAGER_SCENE_CHANGE, buttonBack.getSceneId());
            }
        });

        buttonAdsHide = new SimpleButton(ResourcesManager.getInstance().getUISkin(), "buttonAds");
        buttonAdsHide.setPosition(0f, Configuration.SCREEN_HEIGHT - buttonAdsHide.getHeight());
        buttonAdsHide.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Cancelling before rescheduling restarts the full hide period on each click
                // instead of stacking timers.
                taskAds.cancel();
                if (!taskAds.isScheduled()) {
                    buttonAdsHideVisible = false;
                    // Hide Ads on Phone and Table
                    Quest.getInstance().getActivity().showAds(false);
                    // Schedules taskAds to set buttonAdsHideVisible back to true after the hide
                    // time.
                    timerAds.scheduleTask(taskAds, Configuration.ADS_HIDE_TIME);
                    buttonAdsHide.setVisible(true);
                }
            }
        });

        imgRockLeft = new Image(ResourcesManager.getInstance().getUISkin().getAtlas().findRegion("rock_left"));
        imgRockLeft.setPosition(0f, 0f);
        imgRockRight = new Image(ResourcesManager.getInstance().getUISkin().getAtlas().findRegion("rock_right"));
        imgRockRight.setPosition(Configuration.SCREEN_WIDTH - imgRockRight.getWidth(), 0f);
        /**
         * -------------------------------------------------------------------------
         * add nodes
         * -------------------------------------------------------------------------
         */
        addActor(imgRockLeft);
        addActor(imgRockRight);

        inventory = new Inventory(ResourcesManager.getInstance().getUISkin());
        addActor(inventory);
        /******************************************************/
        btnVisor = new SimpleButton(ResourcesManager.getInstance().getUISkin(), "eyeButton", "eyeOfButton");
        // Group buttons are laid out left to right at x = 0, 130, 260 and 390.
        btnVisor.setPosition(buttonWidth * 0, 0f);
        btnVisor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                EventsManager.getInstance().notify(EventsManager.EventType.VISOR_CHANGE_STATE);
                super.clicked(event, x, y);
            }
        });

        buttonTime = new SimpleButton(ResourcesManager.getInstance().getUISkin(), "nightButton", "dayButton");
        buttonTime.setPosition(buttonWidth * 1, 0f);
        buttonTime.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playSound("sfx/oldChurchBell.mp3");
                EventsManager.getInstance().notify(EventsManager.EventType.GAME_MANAGER_TIME_CHANGE);
                // Refreshes the label right after posting the time change, using the same day
                // formula as the constructor.
                labelDay.setText(LanguageManager.getInstance().getTranslationById("day") + "  " + (GameManager.getInstance().getTimeGame() / 2 + 1));

            }
        });

        buttonMap = new SimpleButton(ResourcesManager.getInstance().getUISkin(), "navigationMap");
        buttonMap.setPosition(buttonWidth * 2, 0f);
        // Each click refreshes which map destinations are shown, toggles the map's visibility, and
        // opens the inventory bag whether the map was shown or hidden.
        buttonMap.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ((GameScreen) getParent()).getMapLayer().update();
                ((GameScreen) getParent()).getMapLayer().getMapGroup().setVisible(!((GameScreen) getParent()).getMapLayer().getMapGroup().isVisible());
                inventory.showBag();
            }
        });
        mainMenuButton = new SimpleButton(ResourcesManager.getInstance().getUISkin(), "menu");
        mainMenuButton.setPosition(buttonWidth * 3, 0f);
        mainMenuButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only players who have not confirmed rating see the rate dialog; all others go
                // straight to the game menu.
                if (Quest.getInstance().getGamePreferences().getBoolean("isRated", false)) {
                    EventsManager.getInstance().notify(EventsManager.EventType.POPUP_SHOW, new GameMenu(null));
                } else {
                    rateGameDialog.show(getRoot().getStage());
                }

            }
        });

        /**
         * ----------------------------------------
         * buttons
         */
        btnShowButtons = new SimpleButton(ResourcesManager.getInstance().getUISkin(), "showBtnButton", "showBtnButton");
        btnShowButtons.setPosition(Configuration.SCREEN_WIDTH - btnShowButtons.getWidth(), Configuration.SCREEN_HEIGHT - btnShowButtons.getHeight());

        btnShowButtons.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                addActionToBtnShowButtons();
            }
        });
        /**
         * ----------------------------------------
         * grButtons
         */

        grButtons = new Group();
        grButtons.setVisible(false);
        grButtons.getColor().a = 0;
        // Clicks on any button inside the group bubble up to this listener, so using a button also
        // folds the group away.
        grButtons.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (isGrButtonsShowed) {
                    addActionToBtnShowButtons();
                }
            }
        });
        grButtons.addActor(mainMenuButton);
        grButtons.addActor(btnVisor);
        grButtons.addActor(buttonTime);
        grButtons.addActor(buttonMap);

        // Starts at the toggle button's position; the hide animation returns it near there, offset
        // by 10 and 20.
        grButtons.setPosition(btnShowButtons.getX(), btnShowButtons.getY());
        // With four children this is 130 * 6 = 780 wide and 100 tall.
        grButtons.setSize(buttonWidth * (grButtons.getChildren().size + 2), 100);
        /**
         * ----------------------------------------
         */
        addActor(buttonAdsHide);
        addActor(buttonLeft);
        addActor(buttonRight);
        addActor(buttonBack);
        addActor(grButtons);
        addActor(btnShowButtons);

        message = new Message();
        message.setBounds(0f, 0f, 0f, 0f);
        addActor(message);
        EventsManager.getInstance().registerEvent(EventsManager.EventType.HUD_SHOW_MESSAGE, new EventsManager.IEvent() {
            @Override
            public void fire(Object... args) {
                // Replaces the old message with a new actor, so only the latest message is on
                // stage and setDialogShowed acts on it; args[0] must be the String text and
                // args[1] a Boolean, or the casts throw.
                getActors().removeValue(message, true);
                message = new Message();
                message.setBounds(0, 0f, 0f, 0f);
                addActor(message);
                message.show((String) args[0], (Boolean) args[1]);
            }
        });
        EventsManager.getInstance().registerEvent(EventsManager.EventType.HUD_HIDE_INVENTORY, new EventsManager.IEvent() {
            @Override
            public void fire(Object... args) {
                inventory.hideBag();
            }
        });

    }

    public Inventory getInventory() {
        return inventory;
    }


    /**
     * Toggles grButtons between hidden and shown, and ignores the call while any action still runs
     * on the group so animations never overlap; the toggle button's state becomes 1 when hiding
     * and 0 when showing.
     */
    private void addActionToBtnShowButtons() {
        if (grButtons.getActions().size <= 0) {
            if (isGrButtonsShowed) {
                updateSimpleButton(SimpleButton.Type.SHOW_BUTTONS, 1, true);
                isGrButtonsShowed = false;
                // Fades out in 0.25 s while sliding back over 0.5 s; visibility is switched off
                // only after both finish, so the group can still take touches until then.
                grButtons.addAction(Actions.sequence(
                        Actions.parallel(
                                Actions.alpha(0f, 0.25f),
                                Actions.moveTo(btnShowButtons.getX() + 10f,
                                        btnShowButtons.getY() + 20f, 0.5f)
                        )
                        , Actions.visible(false)
                ));
            } else {
                updateSimpleButton(SimpleButton.Type.SHOW_BUTTONS, 0, true);
                isGrButtonsShowed = true;
                // Made visible first so the fade-in is seen; it then fades in over 0.15 s while
                // sliding left to 130 * 4 - 10 = 510 units left of the toggle button, with an
                // elastic overshoot.
                grButtons.addAction(
                        Actions.sequence(
                                Actions.visible(true),
                                Actions.parallel(
                                        Actions.alpha(1f, 0.15f),
                                        Actions.sequence(
                                                Actions.moveTo(btnShowButtons.getX() - buttonWidth * grButtons.getChildren().size + 10f,
                                                        btnShowButtons.getY() + 20f, 0.5f, Interpolation.elasticOut)

                                        ))
                        )
                );
            }
        }
    }

    private HUDLayer self() {
        return this;
    }

    /**
     * provides interface to update buttons actions
     *
     * @param type    Navigation.Type.BACK, Navigation.Type.LEFT. Navigation.Type.RIGHT
     * @param sceneId sceneId of the scene were buttons should change the state integer
     */
    public void updateNavigationButton(Navigation.Type type, Integer sceneId) {
        // A type with no case here leaves all buttons unchanged; sceneId may be null, which
        // setDialogShowed treats as no back target.
        switch (type) {
            case LEFT:
                buttonLeft.setSceneId(sceneId);
                break;
            case RIGHT:
                buttonRight.setSceneId(sceneId);
                break;
            case BACK:
                buttonBack.setSceneId(sceneId);
                break;
        }
    }

    /**
     * Only TIME, SHOW_BUTTONS and VISOR are handled; SHOW_BUTTONS ignores isEnabled, and any other
     * type changes nothing.
     */
    public void updateSimpleButton(SimpleButton.Type type, Integer targetState, Boolean isEnabled) {
        switch (type) {

            case TIME:
                buttonTime.setState(targetState);
                buttonTime.setEnabled(isEnabled);
                break;
            case SHOW_BUTTONS:
                btnShowButtons.setState(targetState);
                break;
            case VISOR:
                btnVisor.setState(targetState);
                btnVisor.setEnabled(isEnabled);
                break;
        }
    }

    public void setDialogShowed(boolean shown) {
        // Fades out and disables every visible top-level actor while a dialog is shown, and
        // restores them when it closes; hidden actors are left alone.
        for (Actor actor : getActors())
            if (actor.isVisible()) {
                actor.setTouchable(shown ? Touchable.disabled : Touchable.enabled);

                actor.getColor().a = shown ? 0 : 1;
            }

        // With a dialog open the bag is opened and locked and back is shown, since back then
        // closes the dialog.
        if (shown) {
            inventory.showBag();
            inventory.setLocked(true);
            buttonBack.setVisible(true);
        } else {
            inventory.setLocked(false);
            inventory.hideBag();
            // Back stays visible after the dialog closes only if a scene target has been set.
            if (buttonBack.getSceneId() == null) {
                buttonBack.setVisible(false);
            }
        }

        // These actors are forced back to touchable and opaque after the loop, so they stay usable
        // even though the loop faded them with the rest.
        buttonBack.setTouchable(Touchable.enabled);
        buttonBack.getColor().a = 1;
        buttonAdsHide.setTouchable(Touchable.enabled);
        buttonAdsHide.getColor().a = 1;

        // make secondary nodes visible
        message.setTouchable(Touchable.enabled);
        message.getColor().a = 1;

        inventory.setTouchable(Touchable.enabled);
        inventory.getColor().a = 1;


    }
}
