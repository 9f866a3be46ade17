/*
 * Shows a wrapped, full-width text bar that slides down from above the top of the screen, stays
 * for five seconds and then slides back up. The action objects are created once and reused by
 * every show call. When hideOnTouch is true the bar does not leave by itself; a click hides it in
 * either case.
 */
package com.zennofen.quest.engine.screen.entities.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.managers.ResourcesManager;

public class Message extends Label
{

	private Runnable   hideRunnable  = new Runnable()
	{
		@Override
		public void run()
		{
			hide();
		}
	};
	private MoveToAction moveAction     = new MoveToAction();
	private MoveToAction moveHideAction;
	private RunnableAction hideAction;
	private DelayAction    delayAction;
	private SequenceAction actionsQueue;

	public Message()
	{
		super("", ResourcesManager.getInstance().getUISkin(), "message");

		moveAction.setDuration(0.3f);

		moveHideAction = new MoveToAction();
		moveHideAction.setDuration(0.3f);

		hideAction = new RunnableAction();
		hideAction.setRunnable(hideRunnable);

		delayAction = new DelayAction();
		delayAction.setDuration(5);

		actionsQueue = new SequenceAction();

		moveHideAction.setPosition(0, Configuration.SCREEN_HEIGHT);

		setWrap(true);

		layout();
	}

	public void show(String message, Boolean hideOnTouch) 
	{		
		// Clearing listeners and actions keeps the previous message's click handler and sequence
		// from firing on the new text.
		getListeners().clear();
		clearActions();
		
		setText(message);
		
		// The bounds are set, laid out, then the size set again because the preferred height
		// depends on wrapping at the 1024 width.
		setBounds(0, Configuration.SCREEN_HEIGHT - getPrefHeight(), Configuration.SCREEN_WIDTH, getPrefHeight());
		// The bar starts fully above the screen, one height above its top edge.
		setPosition(0, getPrefHeight() + Configuration.SCREEN_HEIGHT);
		layout();
		setSize(Configuration.SCREEN_WIDTH, getPrefHeight());
		
		// The target puts the bar's top edge level with the top of the screen.
		moveAction.setPosition(0, Configuration.SCREEN_HEIGHT - getPrefHeight());
		
		// The same SequenceAction instance is reused: it is emptied and restarted on each call.
		actionsQueue.reset();
		actionsQueue.addAction(moveAction);
		actionsQueue.addAction(delayAction);

		// With hideOnTouch true, nothing follows the delay, so the bar waits for a click.
		if (!hideOnTouch) 
		{
			hideAction.setRunnable(hideRunnable);
			actionsQueue.addAction(hideAction);
		}

		addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
            	hide();
            }
        });

		addAction(actionsQueue);
	}
	
	public void hide() 
	{		
		// Restart rewinds the reused move so it runs again from the bar's current place.
		moveHideAction.restart();
		addAction(moveHideAction);
	}

}
