package com.zennofen.quest.engine.managers;

import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

/**
 * Global publish/subscribe hub. Listeners are grouped by event type and called in the order they
 * registered.
 */
public class EventsManager {
    public enum EventType {
        GAME_MANAGER_SCENE_CHANGE,
        GAME_MANAGER_TIME_CHANGE,

        HUD_PUSH_TO_INVENTORY,
        HUD_REMOVE_FROM_INVENTORY,
        HUD_DRAG_IN_INVENTORY,
        HUD_SELECT_INVENTORY_ITEM,
        HUD_DESELECT_INVENTORY_ITEM,
        HUD_SHOW_MESSAGE,
        HUD_HIDE,
        HUD_HIDE_INVENTORY,
        HUD_SHOW,

        POPUP_SHOW,
        POPUP_HIDE,

        DIALOG_SHOW,
        DIALOG_HIDE,

        SCENE_UPDATE_OBJECTS_VISIBILITY,

        VISOR_CHANGE_STATE,
        UPDATE
    }

    /**
     * The options passed to fire() depend on the event type. For example, HUD_SHOW_MESSAGE sends a
     * translated string and a boolean.
     */
    public interface IEvent {
        void fire(Object ... options);
    }

    private static EventsManager instance;
    private HashMap<EventType, Array<IEvent>> events = new HashMap<EventType, Array<IEvent>>();

    public static EventsManager getInstance() {
        if (instance == null) {
            instance = new EventsManager();
        }

        return instance;
    }

    private EventsManager() {

    }

    /**
     * Event types with no listeners are ignored. The loop re-reads size on every pass, so a
     * listener added during dispatch is also called in that same pass. A listener that removes
     * itself or an earlier one does not make the next one be skipped, and the dispatch stops when
     * the whole type is unregistered.
     */
    public void notify(EventType eventType, Object ... options) {
        if (events.containsKey(eventType)) {
            Array<IEvent> eventList = events.get(eventType);
            for (int i = 0; eventList == events.get(eventType) && i < eventList.size; i++) {
                IEvent event = eventList.get(i);
                event.fire(options);
                if (i >= eventList.size || eventList.get(i) != event) i--;
            }
        }
    }

    /**
     * Duplicates are not checked, so registering the same listener twice makes it fire twice per
     * notify.
     */
    public void registerEvent(EventType eventType, IEvent event) {
        if (events.containsKey(eventType)) {
            Array<IEvent> eventList = events.get(eventType);
            eventList.add(event);
        } else {
            Array<IEvent> eventList = new Array<IEvent>();
            eventList.add(event);

            events.put(eventType, eventList);
        }
    }

    public boolean unregisterEvent(IEvent targetEvent) {
        boolean result = false;

        // Only the first list holding the event is cleaned up.
        search:
        for (Array<IEvent> eventsList: events.values()) {
            for (IEvent event: eventsList) {
                if (event.equals(targetEvent)) {
                    // removeValue with false compares by equals() and removes only the first match
                    // in the list.
                    eventsList.removeValue(targetEvent, false);
                    result = true;
                    break search;
                }
            }
        }

        return result;
    }

    /**
     * This drops every listener for the type at once. It returns false when none were registered.
     */
    public boolean unregisterEvent(EventType targetEventType) {
        boolean result = false;

        if (events.containsKey(targetEventType)) {
            events.remove(targetEventType);
            result = true;
        }

        return result;
    }
}
