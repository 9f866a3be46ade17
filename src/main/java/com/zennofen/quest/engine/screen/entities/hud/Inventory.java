/*
 * Builds the inventory HUD: a toggle button plus a bag panel that slides up and down, with a
 * scrolling row of game objects inside it. The bag first loads each object whose stored preference
 * status equals STATUS_INVENTORY, then reacts to push, remove and drag events. Each status change
 * is written to preferences and flushed at once. Items keep a positionIndex slot that is compacted
 * to 0..n-1 after every removal. A drag either merges the dragged item with another item or sends
 * it back to its start slot. A selection event shows a copy of the item's image on the toggle
 * button and records it in GameManager.
 */
package com.zennofen.quest.engine.screen.entities.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.managers.AudioManager;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.entities.GameObject;

public class Inventory extends Group
{

	/**
	 * Scrolling panel of GameObject actors; the slot numbering lives in each item's positionIndex,
	 * not in the child order alone.
	 */
	public class Bag extends Group
	{
		private Drawable background;
		private Group    items      = new Group();
		/**
		 * Its viewport is 500 by 120 at (59.5, 15) inside the bag, so the items group can be wider
		 * than what is shown.
		 */
		private ScrollPane scrollPane = new ScrollPane(items);

		public Bag()
		{
			scrollPane.setBounds(0, 0, 500, 120);
			// Touch focus is kept when the pane would scroll, so drags that begin on an item go on
			// reaching that item.
			scrollPane.setCancelTouchFocus(false);
			scrollPane.setPosition(59.5f, 15f);

			// Strip the scroll pane's own input handling
			for (EventListener eventListener: scrollPane.getListeners())
			{
				scrollPane.removeListener(eventListener);
			}

			addActor(scrollPane);

			for(GameObject gameObject : GameManager.getInstance().getGameObjects())
			{
				Integer status = GameManager.getInstance().getPreferences().getInteger(gameObject.getName() + ".status");

				if (status.equals(Configuration.STATUS_INVENTORY)) {
					putGameObject(gameObject);
				}
			}


			EventsManager.getInstance().registerEvent(
					EventsManager.EventType.HUD_PUSH_TO_INVENTORY,
					new EventsManager.IEvent() {
						@Override
						public void fire(Object... args) {
							String gameObjectName = (String) args[0];

							GameManager.getInstance().getPreferences().putInteger(gameObjectName + ".status", Configuration.STATUS_INVENTORY);
							GameManager.getInstance().getPreferences().flush();

							GameObject gameObject = GameManager.getInstance().findGameObjectByName(gameObjectName);

							putGameObject(gameObject);
						}
					}
			);


			EventsManager.getInstance().registerEvent(
					EventsManager.EventType.HUD_REMOVE_FROM_INVENTORY,
					new EventsManager.IEvent() {
						@Override
						public void fire(Object... args) {
							// args[1] is the new status to store, for example STATUS_TRASH when a
							// merge uses up the item.
							String gameObjectName = (String) args[0];
							Integer status        = (Integer) args[1];

							GameManager.getInstance().getPreferences().putInteger(gameObjectName + ".status", status);
							GameManager.getInstance().getPreferences().flush();

							GameObject gameObject = GameManager.getInstance().findGameObjectByName(gameObjectName);

							removeGameObject(gameObject);

							// A removed item must not stay selected, or a later merge would read
							// it through getSelectedItem().
							if (GameManager.getInstance().getSelectedItem() != null && GameManager.getInstance().getSelectedItem().equals(gameObject)) {
								Inventory.this.deselectInventoryItem();
							}

							sortGroupGameObject();
						}
					}
			);

			EventsManager.getInstance().registerEvent(
					EventsManager.EventType.HUD_DRAG_IN_INVENTORY,
					new EventsManager.IEvent() {
						@Override
						public void fire(Object... args) {
							GameObject dragGameObject = (GameObject) args[0];
							Integer dragIndex = (Integer) args[2];
							Integer startDragIndex = (Integer) args[1];

							GameObject gameObjectForMerge = null;

							// A drop counts as being on the toggle button when the drag point is
							// at or left of the button's right edge and at or below its top edge;
							// the partner is then the selected item.
							if (dragGameObject.getDragX() <= button.getX() + button.getWidth() && dragGameObject.getDragY() <= button.getY()+ button.getHeight()) {
								gameObjectForMerge = GameManager.getInstance().getSelectedItem();
							}

							// Otherwise the merge partner is whichever item holds dragIndex,
							// the slot where the drag ended. If none matches, the dragged item
							// goes back to startDragIndex, its own slot.
							if (gameObjectForMerge ==  null) {
								for (Actor actor : items.getChildren()) {
									if (actor instanceof GameObject) {
										if (((GameObject) actor).getPositionIndex()!=null && ((GameObject) actor).getPositionIndex().equals(dragIndex)) {
											gameObjectForMerge = ((GameObject) actor);
										}
									}
								}
							}

							if (gameObjectForMerge != null) {
								String [] mergeResult = GameManager.getInstance().mergeResult(gameObjectForMerge.getName(), dragGameObject.getName());
								Gdx.app.log(gameObjectForMerge.getName(), dragGameObject.getName());

								if (mergeResult!=null) {
									String resultName = mergeResult[0];

									if (resultName != null) {
										// Both inputs are removed before the result is pushed, so
										// the result takes the first slot free after compaction.
										EventsManager.getInstance().notify(EventsManager.EventType.HUD_REMOVE_FROM_INVENTORY, gameObjectForMerge.getName(), Configuration.STATUS_TRASH);
										EventsManager.getInstance().notify(EventsManager.EventType.HUD_REMOVE_FROM_INVENTORY, dragGameObject.getName(), Configuration.STATUS_TRASH);
										EventsManager.getInstance().notify(EventsManager.EventType.HUD_PUSH_TO_INVENTORY, resultName);
										GameObject gameObject = GameManager.getInstance().findGameObjectByName(resultName);
										EventsManager.getInstance().notify(EventsManager.EventType.POPUP_SHOW, gameObject.getDetailed());
										deselectInventoryItem();
									}

									// mergeResult[1] names an extra object to add; it is pushed
									// only when the string does not contain "null".
									String pushNew = mergeResult[1];
									if (!pushNew.contains("null")) {
										EventsManager.getInstance().notify(EventsManager.EventType.HUD_PUSH_TO_INVENTORY, mergeResult[1]);
									}

								} else {
									Integer positionIndex = dragGameObject.getPositionIndex();
									dragGameObject.setPositionIndex(positionIndex);
								}
							} else {
								// No partner was found, so the item returns to the slot it was
								// dragged from.
								dragGameObject.setPositionIndex(startDragIndex);
							}
						}
					}
			);
		}

		/**
		 * Renumbers the GameObject children in child order: three items get slots 0, 1 and 2. The
		 * width is every child times the cell size, then the pane is laid out again so its scroll
		 * limits match.
		 */
		public void sortGroupGameObject() {
			int index = 0;

			for (Actor actor : items.getChildren()) {
				if (actor instanceof GameObject) {
					((GameObject) actor).setPositionIndex(index);
					index++;
				}
			}

			items.setWidth(items.getChildren().size * Configuration.INVENTORY_CELL_SIDE_SIZE);
			scrollPane.layout();
		}

		public Group getItems () {
			return items;
		}

		public Bag self () {
			return this;
		}

		public ScrollPane getScrollPane() {
			return scrollPane;
		}

		/**
		 * With slots 0 and 1 taken: i starts at 0, the child at slot 0 moves it to 1, the child at
		 * slot 1 moves it to 2, and the next pass finds no match and returns 2. With no items, 0
		 * is returned at once.
		 */
		public Integer findFirstFreePositionIndex() {
			int i = 0;
			while (i <= items.getChildren().size) {
				boolean isFree = true;
				for (Actor actor : items.getChildren()) {
					if (actor instanceof GameObject) {
						if ( ((GameObject) actor).getPositionIndex() != null && ((GameObject) actor).getPositionIndex().equals(i) ) {
							isFree = false;
							i++;
						}
					}
				}
				if (isFree) { return i; }
			}
			return 0;
		}

		/**
		 * Removing first means a repeated push never adds the item twice; the removal also
		 * compacts the other slots.
		 */
		public synchronized void putGameObject(GameObject gameObject) {
			removeGameObject(gameObject);
			gameObject.setPositionIndex(findFirstFreePositionIndex());
			items.addActor(gameObject);
			items.setWidth(items.getChildren().size * Configuration.INVENTORY_CELL_SIDE_SIZE);
			scrollPane.layout();
		}

		public void removeGameObject(GameObject gameObject) {
			// Detaches the actor from whatever parent holds it, so this works even when the item
			// is not in the bag.
			gameObject.remove();
			sortGroupGameObject();
		}

		public void setBackground(Drawable background) {
			this.background = background;
		}

		public Drawable getBackground() {
			return background;
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			// The background is stretched over the bag's bounds and drawn beneath the children.
			if (background != null)
				background.draw(batch, getX(), getY(), getWidth(), getHeight());
			super.draw(batch, parentAlpha);
		}

	}

	/**
	 * Static, so it is shared by every Inventory and readable without one.
	 */
	public static boolean     isBagVisible       = true;
	private        Image      selectedObject;
	/**
	 * While true, showBag, hideBag and switchBagVisibility do nothing.
	 */
	private        boolean    isLockedBagVisible = false;
	private        Bag        items              = new Bag();
	private        Button     button;
	private        Button     buttonLeft;
	private        Button     buttonRight;

	public Inventory(Skin skin)
	{
		items.setWidth(619);
		items.setHeight(197);
		// Centers the 619-wide bag on x = 512: 512 - 309.5 = 202.5.
		items.setPosition(512 - items.getWidth() / 2, 0);

		items.setBackground(skin.getDrawable("inventory"));

		button = new Button(skin, "inventoryButton");
		button.setPosition(0, 0);

		buttonLeft = new Button(skin, "inventoryLeft");
		// The arrow buttons sit just outside the bag's left and right edges, 15 units up.
		buttonLeft.setPosition(-buttonLeft.getWidth(), 15);

		buttonLeft.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Left scrolls back by one cell; right scrolls forward by the full viewport width.
				items.getScrollPane().scrollTo(items.getScrollPane().getScrollX()-Configuration.INVENTORY_CELL_SIDE_SIZE,0,100,100);
			}
		});

		buttonRight = new Button(skin, "inventoryRight");
		buttonRight.setPosition(items.getWidth(), 15);

		buttonRight.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				items.getScrollPane().scrollTo(items.getScrollPane().getScrollX()+items.getScrollPane().getWidth(),0,100,100);
			}
		});

		items.addActor(buttonLeft);
		items.addActor(buttonRight);

		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				switchBagVisibility();
			}
		});

		addActor(button);
		addActor(items);


		EventsManager.getInstance().registerEvent(
				EventsManager.EventType.HUD_SELECT_INVENTORY_ITEM,
				new EventsManager.IEvent() {
					@Override
					public void fire(Object... args) {
						if (selectedObject != null) {
							selectedObject.remove();
						}

						selectedObject = new Image();
						selectedObject.setTouchable(Touchable.disabled);
						selectedObject.setSize(80, 80);
						selectedObject.setPosition(button.getX() + 25, button.getY() + 30);
						// The preview is untouchable, so clicks still reach the toggle button
						// under it.
						selectedObject.setName (((GameObject)args[0]).getName());
						selectedObject.setDrawable (((GameObject)args[0]).getDrawable());
						addActor(selectedObject);

						GameManager.getInstance().setSelectedItem((GameObject)args[0]);
					}
				}
		);

	}

	public void hideBag()
	{
		if (!isLockedBagVisible)
		{
			// Clearing running actions lets the new move replace one that is still in progress.
			if (items.getActions().size > 0) items.getActions().clear();

			Gdx.app.log("[Inventory.hideBag]", "");

			isBagVisible = false;

			// Slides the bag down to y = -125 over 0.3 seconds, leaving part of it on screen.
			items.addAction(Actions.moveTo(items.getX(), -125, 0.3f));
		}
	}

	public void showBag()
	{
		if (!isLockedBagVisible)
		{
			if (items.getActions().size > 0) items.getActions().clear();

			Gdx.app.log("[Inventory.showBag]", "");

			isBagVisible = true;

			items.setVisible(true);
			items.addAction(Actions.moveTo(items.getX(), button.getY(), 0.3f));
		}
	}

	public void switchBagVisibility()
	{
		// Clicks are ignored while a slide is still running.
		if (!isLockedBagVisible && items.getActions().size <= 0)
		{
			AudioManager.getInstance().playSound("sfx/laptopCasePickUp.mp3");

			if (isBagVisible)
			{
				hideBag();
			}
			else
			{
				showBag();
			}
		}
	}

	public void setLocked(boolean isLocked)
	{
		isLockedBagVisible = isLocked;
	}

	public void deselectInventoryItem()
	{
		if (selectedObject != null) selectedObject.remove();
		GameManager.getInstance().setSelectedItem(null);
	}

	
}
