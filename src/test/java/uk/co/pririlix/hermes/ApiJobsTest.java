/*
 * Checks the public singletons after one game boot shared by the whole class: translation lookup
 * order, the Pantheon bridge, key intelligence, the keybind manager, conflict detection, profiles
 * and rebind capture. The singletons keep their state between tests. Each test therefore starts
 * with defaults(), which puts every game key mapping back to its default and re-initialises the
 * manager so its commands match those mappings.
 */
package uk.co.pririlix.hermes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.co.pririlix.hermes.Game.mapping;
import static uk.co.pririlix.hermes.Game.mc;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.settings.KeyModifier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import uk.co.pririlix.hermes.integration.PantheonIntegration;
import uk.co.pririlix.hermes.keybind.ConflictDetector;
import uk.co.pririlix.hermes.keybind.KeybindManager;
import uk.co.pririlix.hermes.keybind.ModKeybind;
import uk.co.pririlix.hermes.keybind.ModifierSet;
import uk.co.pririlix.hermes.keybinding.KeybindingIntelligence;
import uk.co.pririlix.hermes.profile.KeybindProfile;
import uk.co.pririlix.hermes.profile.ProfileManager;
import uk.co.pririlix.hermes.translation.TranslationEngine;
import uk.co.pririlix.hermes.ui.premiere.RebindController;

/**
 * The calls Hermes offers to other code, made against the booted mod's singletons.
 */
class ApiJobsTest {

    /**
     * The same instance is used by every test; command() and the assertions read its current
     * commands.
     */
    private static final KeybindManager MANAGER = KeybindManager.getInstance();

    @BeforeAll
    static void boot() throws Exception {
        // Boots once per class, and mc and Game.dir are reused by every test here.
        Game.boot();
    }

    @BeforeEach
    void defaults() {
        // Mappings are reset first so that initialize builds commands from the default keys.
        for (KeyMapping m : mc.options.keyMappings) {
            m.setToDefault();
        }
        MANAGER.initialize();
    }

    /**
     * Looks up the command wrapping the game mapping of this name; orElseThrow fails the test if
     * there is none.
     */
    private static ModKeybind command(String mappingName) {
        return MANAGER.getAllKeybinds().stream()
                .filter(kb -> kb.getOriginalKeyMapping().getName().equals(mappingName)).findFirst().orElseThrow();
    }

    /**
     * A keyboard key object for a GLFW code, comparable with KeyMapping.getKey().
     */
    private static InputConstants.Key key(int glfw) {
        return InputConstants.Type.KEYSYM.getOrCreate(glfw);
    }

    @Test
    void translationEngineResolvesCustomThenServerThenGameThenKey() {
        TranslationEngine t = TranslationEngine.getInstance();
        assertEquals("Jump", t.translate("key.jump"));
        assertFalse(t.hasTranslation("hermes.test.greeting"));
        // Server suggestions override the game's own text for key.jump and add keys the game does
        // not have.
        t.addServerSuggestion("key.jump", "Hop");
        t.addServerSuggestion("hermes.test.greeting", "Hello %s");
        assertEquals("Hop", t.translate("key.jump"));
        assertEquals("Hello Alex", t.translate("hermes.test.greeting", "Alex"));
        assertTrue(t.hasTranslation("hermes.test.greeting"));
        // A custom translation outranks the server suggestion and takes format arguments: "Leap
        // %s" with "high" gives "Leap high".
        t.addCustomTranslation("key.jump", "Leap %s");
        assertEquals("Leap high", t.translate("key.jump", "high"));
        // Clearing suggestions drops hermes.test.greeting back to its raw key but keeps the custom
        // key.jump.
        t.clearServerSuggestions();
        assertEquals("hermes.test.greeting", t.translate("hermes.test.greeting"));
        // Without arguments the placeholder is returned as written.
        assertEquals("Leap %s", t.translate("key.jump"));
        // An unknown key is used as its own pattern, so its placeholders are still filled:
        // "missing %s" with "x" gives "missing x".
        assertEquals("missing x", t.translate("missing %s", "x"));
        assertEquals("en_us", t.getCurrentLanguage());
    }

    @Test
    void pantheonIntegrationTranslatesWhenTheApiIsPresent() {
        // The bridge must report the API as present for this boot, and "key.sneak" resolves to the
        // game's English name.
        assertTrue(PantheonIntegration.getInstance().isPantheonAPIAvailable());
        assertEquals("Sneak", PantheonIntegration.getInstance().handleTranslationRequest("key.sneak"));
    }

    @Test
    void intelligenceFindsConflictsUnboundAndEssentialKeys() {
        KeybindingIntelligence ki = KeybindingIntelligence.getInstance();
        // Forward moved to S collides with the default back key, so key_S lists two mappings.
        mapping("key.forward").setKey(key(GLFW.GLFW_KEY_S));
        // Jump on Ctrl+T still shares T with the default chat key, because this index ignores
        // modifiers.
        mapping("key.jump").setKeyModifierAndCode(KeyModifier.CONTROL, key(GLFW.GLFW_KEY_T));
        ki.refresh();
        assertTrue(ki.hasConflict("key_" + GLFW.GLFW_KEY_S));
        assertEquals(2, ki.getConflicts().get("key_" + GLFW.GLFW_KEY_S).size());
        assertTrue(ki.hasConflict("key_" + GLFW.GLFW_KEY_T), "modifiers are ignored");
        // Only cinematic camera has no default key.
        assertEquals(List.of(mapping("key.smoothCamera")), ki.getUnboundKeybinds());
        assertEquals(7, ki.getKeybindsForMod("key.categories.movement").size());
        assertTrue(ki.getMetadata(mapping("key.inventory")).orElseThrow().isEssential());
        assertFalse(ki.getMetadata(mapping("key.jump")).orElseThrow().isEssential());
        // Calling defaults() mid-test restores every key, so a fresh refresh reports no conflicts
        // at all.
        defaults();
        ki.refresh();
        assertTrue(ki.getConflicts().isEmpty());
    }

    @Test
    void managerGroupsSearchesFindsAppliesAndResets() {
        assertTrue(MANAGER.getCategories().containsAll(List.of("key.categories.movement", "key.categories.hermes")));
        assertEquals(7, MANAGER.getKeybindsByCategory("key.categories.movement").size());
        assertTrue(MANAGER.getKeybindsByCategory("nope").isEmpty());
        // Search ignores case and matches the displayed name: "SNEAK" finds Sneak, and
        // "open/close" finds the inventory command.
        assertEquals(List.of(command("key.sneak")), MANAGER.searchKeybinds("SNEAK"));
        assertEquals(List.of(command("key.inventory")), MANAGER.searchKeybinds("open/close"));
        assertEquals(List.of(command("key.inventory")), MANAGER.findKeybindsByKey(GLFW.GLFW_KEY_E, KeyModifier.NONE));

        ModKeybind jump = command("key.jump");
        jump.clearBindings();
        // Code 1002 is MOUSE_OFFSET + 2, so applying it sets the game mapping to mouse button 2
        // with Shift.
        jump.addBinding(new ModKeybind.KeyBinding(1002, KeyModifier.SHIFT, false));
        // A command left with no bindings applies as InputConstants.UNKNOWN and counts as changed
        // from its original.
        command("key.drop").clearBindings();
        MANAGER.applyChanges();
        assertEquals(InputConstants.Type.MOUSE.getOrCreate(2), mapping("key.jump").getKey());
        assertEquals(KeyModifier.SHIFT, mapping("key.jump").getKeyModifier());
        assertEquals(InputConstants.UNKNOWN, mapping("key.drop").getKey());
        assertTrue(command("key.drop").isModifiedFromOriginal());

        MANAGER.resetToDefaults();
        assertTrue(mapping("key.jump").isDefault() && mapping("key.drop").isDefault());
        // The jump reference taken before the reset holds Space again, so the reset updates
        // command objects in place.
        assertEquals(GLFW.GLFW_KEY_SPACE, jump.getBindings().get(0).getKeyCode());
        // Attack defaults to mouse button 0, stored as 1000.
        assertEquals(1000, command("key.attack").getBindings().get(0).getKeyCode());
        assertFalse(command("key.smoothCamera").hasBindings());
        // Cinematic camera has no bindings yet counts as unmodified, because its default is
        // unbound too.
        assertFalse(command("key.smoothCamera").isModifiedFromOriginal());
    }

    @Test
    void conflictDetectorMatchesKeyAndFullModifierSet() {
        ModKeybind jump = command("key.jump");
        ModKeybind inventory = command("key.inventory");
        jump.clearBindings();
        // An empty ModifierSet on E equals the inventory's plain E, so both commands are flagged.
        jump.addBinding(new ModKeybind.KeyBinding(GLFW.GLFW_KEY_E, new ModifierSet(), false));
        ConflictDetector cd = ConflictDetector.getInstance();
        cd.updateConflictFlags(MANAGER.getAllKeybinds());
        assertEquals(List.of(inventory.getId()), jump.getBindings().get(0).getConflictingCommandIds());
        assertTrue(inventory.getBindings().get(0).hasConflict());
        // checkConflict skips the command whose id is given (jump here) and returns display names;
        // with CONTROL no command matches E.
        assertEquals(List.of("Open/Close Inventory"), cd.checkConflict(GLFW.GLFW_KEY_E, KeyModifier.NONE, MANAGER.getAllKeybinds(), jump.getId()));
        assertTrue(cd.checkConflict(GLFW.GLFW_KEY_E, KeyModifier.CONTROL, MANAGER.getAllKeybinds(), null).isEmpty());
        // Sorted because the order of the returned names is not part of the check.
        assertEquals(List.of("Jump", "Open/Close Inventory"), cd.getCommandsForKey(GLFW.GLFW_KEY_E).stream().sorted().toList());

        jump.clearBindings();
        // Ctrl+E differs in its modifier set, so updating the flags clears the inventory's
        // conflict.
        jump.addBinding(new ModKeybind.KeyBinding(GLFW.GLFW_KEY_E, KeyModifier.CONTROL, false));
        cd.updateConflictFlags(MANAGER.getAllKeybinds());
        assertFalse(inventory.getBindings().get(0).hasConflict(), "Ctrl+E and E do not conflict");

        // Pushes jump's Ctrl+E into the game mapping before the game-level checks below.
        MANAGER.applyChanges();
        // Drop is set directly on the game mapping, bypassing the commands, and getConflicts still
        // sees it.
        mapping("key.drop").setKey(key(GLFW.GLFW_KEY_E));
        assertEquals(List.of(mapping("key.drop")), cd.getConflicts(mapping("key.inventory")));
        // Grouping uses key plus modifier: plain E holds inventory and drop, and Ctrl+E holds only
        // jump.
        assertEquals(2, cd.groupByBindingKey().get(ModifierSet.bindingKey(GLFW.GLFW_KEY_E, KeyModifier.NONE)).size());
        assertEquals(1, cd.groupByBindingKey().get(ModifierSet.bindingKey(GLFW.GLFW_KEY_E, KeyModifier.CONTROL)).size());

        ModifierSet ctrlShift = new ModifierSet(EnumSet.of(ModifierSet.Modifier.CONTROL, ModifierSet.Modifier.SHIFT));
        jump.addBinding(new ModKeybind.KeyBinding(GLFW.GLFW_KEY_J, new ModifierSet(), false));
        jump.addBinding(new ModKeybind.KeyBinding(GLFW.GLFW_KEY_J, ctrlShift, false));
        // Removing an equal but separate Ctrl+Shift+J binding shows that bindings compare by
        // value. Ctrl+E stays at index 0 and plain J at index 1.
        jump.removeBinding(new ModKeybind.KeyBinding(GLFW.GLFW_KEY_J, ctrlShift, false));
        assertEquals(new ModifierSet(), jump.getBindings().get(1).getModifierSet());
        assertEquals(2, jump.getBindings().size());
    }

    @Test
    void profilesAreCreatedLoadedSwitchedAndDeleted() throws Exception {
        ProfileManager pm = ProfileManager.getInstance();
        Path dir = Game.dir.resolve("config/hermes/keybind_profiles");
        // createProfile writes pvp.json at once, and asking again for the same name returns the
        // existing object.
        KeybindProfile pvp = pm.createProfile("pvp");
        assertTrue(Files.exists(dir.resolve("pvp.json")));
        assertSame(pvp, pm.createProfile("pvp"));

        KeybindProfile saved = new KeybindProfile("builder", false);
        saved.setKeybind("key.categories.movement.key.jump", new KeybindProfile.ProfileKeybindData(1001, "SHIFT", true));
        // A JSON round trip keeps the key code, the modifier name and the conflict flag.
        KeybindProfile back = KeybindProfile.fromJson(saved.toJson());
        assertEquals("builder", back.getName());
        assertEquals(1001, back.getKeybind("key.categories.movement.key.jump").getKeyCode());
        assertEquals("SHIFT", back.getKeybind("key.categories.movement.key.jump").getModifier());
        assertTrue(back.getKeybind("key.categories.movement.key.jump").hasConflict());
        Files.writeString(dir.resolve("builder.json"), saved.toJson().toString());
        // broken.json has no fields; after loading, only Default, builder and pvp are listed, so
        // it is skipped.
        Files.writeString(dir.resolve("broken.json"), "{}");
        pm.loadProfiles();
        assertEquals(List.of("Default", "builder", "pvp"),
                pm.getAllProfiles().stream().map(KeybindProfile::getName).sorted().toList());

        pm.setCurrentProfile("builder");
        assertEquals("builder", pm.getCurrentProfile().getName());
        // An unknown name leaves the current profile unchanged.
        pm.setCurrentProfile("unknown");
        assertEquals("builder", pm.getCurrentProfile().getName());

        // Default survives deletion, while pvp leaves both the list and the disk.
        pm.deleteProfile("Default");
        pm.deleteProfile("pvp");
        assertFalse(Files.exists(dir.resolve("pvp.json")));
        assertEquals(List.of("Default", "builder"), pm.getAllProfiles().stream().map(KeybindProfile::getName).sorted().toList());
    }

    @Test
    void rebindCaptureConsumesKeysOnlyWhileCapturing() {
        RebindController rc = RebindController.getInstance();
        // With no capture running, the key is not consumed.
        assertFalse(rc.keyPressed(GLFW.GLFW_KEY_K, 0, 0));
        ModKeybind jump = command("key.jump");

        rc.startCapture(jump);
        // Right Shift counts as a modifier after normalisation, so it is consumed without ending
        // the capture.
        assertTrue(rc.keyPressed(GLFW.GLFW_KEY_RIGHT_SHIFT, 0, GLFW.GLFW_MOD_SHIFT));
        assertTrue(rc.isCapturing(), "a lone modifier waits for the next key");
        // Modifiers come from the mods mask of the final press: Shift and Alt are taken from it,
        // although Alt was never pressed alone.
        assertTrue(rc.keyPressed(GLFW.GLFW_KEY_K, 0, GLFW.GLFW_MOD_SHIFT | GLFW.GLFW_MOD_ALT));
        assertFalse(rc.isCapturing());
        assertEquals(new ModifierSet(EnumSet.of(ModifierSet.Modifier.SHIFT, ModifierSet.Modifier.ALT)),
                jump.getBindings().get(0).getModifierSet());
        // keyPressed also applies the change, so the game mapping already holds K.
        assertEquals(key(GLFW.GLFW_KEY_K), mapping("key.jump").getKey());

        rc.startCapture(jump);
        // Escape is consumed and leaves the K binding untouched.
        assertTrue(rc.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0));
        assertEquals(GLFW.GLFW_KEY_K, jump.getBindings().get(0).getKeyCode());

        rc.startCapture(jump);
        // Delete clears the binding without adding a new one, leaving the mapping UNKNOWN.
        rc.keyPressed(GLFW.GLFW_KEY_DELETE, 0, 0);
        assertFalse(jump.hasBindings());
        assertEquals(InputConstants.UNKNOWN, mapping("key.jump").getKey());

        // Null is ignored; a real command is cleared and applied at once.
        RebindController.unbind(null);
        RebindController.unbind(command("key.sneak"));
        assertEquals(InputConstants.UNKNOWN, mapping("key.sneak").getKey());
    }
}
