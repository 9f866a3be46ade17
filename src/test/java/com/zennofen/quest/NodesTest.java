/*
 * Runs small JSON scripts through BlockNode inside a booted game to pin down the script rules:
 * blocks, if/then/else and switch, the config requirements, the actions that write preferences,
 * and Person's state bounds. Requirements and actions read and write GameManager's preferences,
 * reached through saved(), so each test seeds values there, runs a script and reads the result
 * back. Play is built first only to boot the game with fresh singletons.
 */
package com.zennofen.quest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.JsonReader;
import com.zennofen.quest.engine.logic.BlockNode;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.entities.popup.Person;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the script nodes, run in the loaded start mission. */
@RunWith(RobolectricTestRunner.class)
public class NodesTest {

    /** Runs a script written with R. for requirements and A. for actions. */
    private static boolean run(String script) {
        // libGDX's JsonReader takes the unquoted keys and values used here; the prefixes expand to
        // full package names so each class entry names a loadable class, and execute returns false
        // when any requirement fails.
        return new BlockNode(new JsonReader().parse(script
                .replace("R.", "com.zennofen.quest.engine.logic.requirements.")
                .replace("A.", "com.zennofen.quest.engine.logic.actions."))).execute(null);
    }

    /**
     * The same Preferences object the scripts write to, so puts here are seen by the next run.
     */
    private static Preferences saved() {
        return GameManager.getInstance().getPreferences();
    }

    @Test
    public void blocksIfsAndSwitchesChooseWhatRuns() {
        new Play();
        saved().putInteger("k", 1).flush();
        // A failing requirement makes the block false but does not stop the children after it.
        assertFalse(run("[{class: R.ConfigEqual, attributes: {key: k, value: 2}}, {class: A.SetGameConfig, attributes: {key: ran, value: yes}}]"));
        assertEquals("every child runs", "yes", saved().getString("ran"));
        assertTrue(run("[{if: [{class: R.ConfigEqual, attributes: {key: k, value: 1}}], then: [{class: A.SetGameConfig, attributes: {key: r, value: then}}], else: [{class: A.SetGameConfig, attributes: {key: r, value: else}}]}]"));
        assertEquals("then", saved().getString("r"));
        run("[{if: [{class: R.ConfigEqual, attributes: {key: k, value: 2}}], then: [{class: A.SetGameConfig, attributes: {key: r, value: then}}], else: [{class: A.SetGameConfig, attributes: {key: r, value: else}}]}]");
        assertEquals("else", saved().getString("r"));
        // Case key 1 appears twice; only the first matching case runs.
        assertTrue(run("[{switch: k, case: {1: [{class: A.SetGameConfig, attributes: {key: s, value: first}}], 1: [{class: A.SetGameConfig, attributes: {key: s, value: second}}]}}]"));
        assertEquals("first", saved().getString("s"));
        // With no matching case the switch returns false and writes nothing, leaving s at first.
        assertFalse("no case matches", run("[{switch: k, case: {2: [{class: A.SetGameConfig, attributes: {key: s, value: two}}]}}]"));
        assertEquals("first", saved().getString("s"));
    }

    @Test
    public void requirementsCompareByTypeAndStrictly() {
        new Play();
        // A key that was never saved counts as equal to any value.
        assertTrue("a missing key is equal", run("[{class: R.ConfigEqual, attributes: {key: missing, value: 1}}]"));
        assertFalse(run("[{class: R.ConfigNotEqual, attributes: {key: missing, value: 1}}]"));
        // Each value is stored with its own type, and the comparisons match by that type.
        saved().putInteger("i", 3).putFloat("f", 0.5f).putBoolean("b", true).putString("s", "x").flush();
        assertTrue(run("[{class: R.ConfigEqual, attributes: {key: i, value: 3}}, {class: R.ConfigEqual, attributes: {key: f, value: 0.5}},"
                + " {class: R.ConfigEqual, attributes: {key: b, value: true}}, {class: R.ConfigEqual, attributes: {key: s, value: x}}]"));
        assertTrue(run("[{class: R.ConfigNotEqual, attributes: {key: i, value: 4}}, {class: R.ConfigNotEqual, attributes: {key: s, value: y}}]"));
        assertFalse(run("[{class: R.ConfigNotEqual, attributes: {key: b, value: true}}]"));

        // Both comparisons are strict, so 3 against 3 fails either way.
        assertFalse("strict", run("[{class: R.IsVariableIsLarger, attributes: {value1: i, value2: 3}}]"));
        assertFalse("strict", run("[{class: R.IsVariableIsLess, attributes: {value1: i, value2: 3}}]"));
        // Each side may be a saved key or a literal, as value1: 2 against value2: i shows.
        assertTrue(run("[{class: R.IsVariableIsLarger, attributes: {value1: i, value2: 2}}, {class: R.IsVariableIsLess, attributes: {value1: 2, value2: i}}]"));
        assertFalse("nothing selected", run("[{class: R.ActiveInventoryItemEqual, attributes: {name: photo}}]"));
    }

    @Test
    public void setConfigPlusAndPersonStateKeepTheirBounds() {
        new Play();
        saved().putInteger("n", 3).flush();
        // Numbers add: 3 plus 2 gives 5.
        run("[{class: A.SetConfigPlus, attributes: {key: n, value: 2}}]");
        assertEquals(5, saved().getInteger("n"));
        // A value that is not a number is joined with the old one instead, in front of it: lvl and
        // 5 give lvl5.
        run("[{class: A.SetConfigPlus, attributes: {key: n, value: lvl}}]");
        assertEquals("lvl5", saved().getString("n"));
        // An unsaved key starts from zero, so 0.5 twice gives 1.
        run("[{class: A.SetConfigPlus, attributes: {key: f, value: 0.5}}, {class: A.SetConfigPlus, attributes: {key: f, value: 0.5}}]");
        assertEquals("fractions add up", 1f, saved().getFloat("f", 0), 0);

        Person person = new Person("witness", null, 0, new String[] {"a", "b"});
        // With two textures, -1 steps forward from 0 to 1, and a further -1 stays at the last
        // index.
        person.setState(-1);
        assertEquals(1, person.getState());
        person.setState(-1);
        assertEquals("stops at the last texture", 1, person.getState());
        person.setState(0);
        // Index 2 is past the last texture, so the state stays at 0.
        person.setState(2);
        assertEquals("past the last texture is ignored", 0, person.getState());
    }
}
