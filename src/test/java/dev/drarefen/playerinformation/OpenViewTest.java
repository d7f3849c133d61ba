package dev.drarefen.playerinformation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * What runs while a profile view is open: the auto-refresh, the close-distance check and the
 * CombatLogX hook.
 */
class OpenViewTest extends ServerTest {

    @Test
    void autoRefreshRedrawsGearHotbarHeadAndItems() throws Exception {
        startWithAliceAndBob();
        server.rightclick("Alice", "Bob");
        server.give("Bob", "helmet", "DIAMOND_HELMET", 1);
        server.give("Bob", "1", "BOOK", 1);
        view("Alice").setItem(4, null);
        view("Alice").setItem(25, null);

        server.tick(20);
        assertEquals("DIAMOND_HELMET null", slot("Alice", 10));
        assertEquals("BOOK null", slot("Alice", 46));
        assertEquals("PLAYER_HEAD \u00a7eBob", slot("Alice", 4));
        assertEquals("BOOK \u00a7bBob's stats", slot("Alice", 25));

        server.player("Alice").closeInventory();
        server.tick(20);
        assertTrue(server.getPendingTasks().isEmpty(), "closing ends the refresh and distance timers");
    }

    @Test
    void autoRefreshHonoursTheHotbarEnabledFlags() throws Exception {
        edit("gui.yml", "slot-2:\n    enabled: true", "slot-2:\n    enabled: false");
        startWithAliceAndBob();
        server.rightclick("Alice", "Bob");
        assertEquals(ProfileViewTest.FILLER, slot("Alice", 46));

        server.give("Bob", "1", "BOOK", 1);
        server.give("Bob", "2", "BOOK", 1);
        server.tick(20);
        assertEquals(ProfileViewTest.FILLER, slot("Alice", 46));
        assertEquals("BOOK null", slot("Alice", 47));
    }

    @Test
    void closesBeyondTheDistanceOrInAnotherWorld() throws Exception {
        startWithAliceAndBob();
        server.rightclick("Alice", "Bob");
        server.move("Alice", 10, 64, 0, null);
        server.tick(25);
        assertTrue(viewsProfile("Alice"), "at the limit");

        server.move("Alice", 10.5, 64, 0, null);
        server.tick(20);
        assertFalse(viewsProfile("Alice"));
        assertTrue(saw("[Alice] \u00a7cYou moved too far away from Bob."));

        server.join("Carol", "world");
        server.sneak("Carol");
        server.rightclick("Carol", "Bob");
        server.move("Carol", 0, 64, 0, "world_nether");
        server.tick(20);
        assertFalse(viewsProfile("Carol"));
        assertTrue(saw("[Carol] \u00a7cYou moved too far away from Bob."));
    }

    @Test
    void combatLogXHookClosesOnTagAndRefusesInCombat() throws Exception {
        edit("config.yml", "combatlogx: false", "combatlogx: true");
        startWithAliceAndBob();
        server.rightclick("Alice", "Bob");
        server.tag("Alice");
        assertFalse(viewsProfile("Alice"));

        server.perm("Alice", "playerinformation.bypass");
        server.rightclick("Alice", "Bob");
        assertFalse(viewsProfile("Alice"));
        assertTrue(saw("[Alice] \u00a7cYou cannot view profiles while in combat."));
    }
}
