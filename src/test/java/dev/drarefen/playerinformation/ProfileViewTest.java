package dev.drarefen.playerinformation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;

/**
 * Opening a profile by right-click and by /playerinfo view, and what the view holds.
 */
class ProfileViewTest extends ServerTest {

    static final String FILLER = "BLACK_STAINED_GLASS_PANE  ";

    @Test
    void rightClickOpensTheTargetsProfile() throws Exception {
        startWithAliceAndBob();
        server.give("Bob", "0", "DIAMOND_SWORD", 1);
        server.give("Bob", "offhand", "SHIELD", 1);
        server.give("Bob", "8", "BOOK", 1);
        server.rightclick("Alice", "Bob");

        assertTrue(viewsProfile("Alice"));
        assertEquals("\u00a78Bob's profile", view("Alice").getTitle());
        assertEquals(54, view("Alice").getSize());
        assertEquals("DIAMOND_SWORD null", slot("Alice", 21));
        assertEquals("SHIELD null", slot("Alice", 23));
        assertEquals("RED_STAINED_GLASS_PANE No helmet", slot("Alice", 10));
        assertEquals("RED_STAINED_GLASS_PANE No boots", slot("Alice", 37));
        assertEquals("BARRIER \u00a7cClose", slot("Alice", 40));
        assertEquals("PLAYER_HEAD \u00a7eBob", slot("Alice", 4));
        assertEquals("Bob", ((SkullMeta) view("Alice").getItem(4).getItemMeta()).getOwner());
        assertEquals("DIAMOND_SWORD null", slot("Alice", 45));
        assertEquals("GRAY_STAINED_GLASS_PANE \u00a77Empty hotbar slot 8", slot("Alice", 52));
        assertEquals("BOOK null", slot("Alice", 53));
        assertEquals("BOOK \u00a7bBob's stats", slot("Alice", 25));
        assertEquals(FILLER, slot("Alice", 0));
        assertTrue(saw("[sound] BLOCK_CHEST_OPEN volume 1.0 pitch 1.0"));
        assertEquals(1, count("[Alice] \u00a7aYou are viewing Bob's profile."));
    }

    @Test
    void rightClickGatesInTheirOrder() throws Exception {
        edit("config.yml", "empty-hand: false", "empty-hand: true");
        startWithAliceAndBob();
        server.npc("Carl");
        server.join("Dave", "disabled_world");

        server.sneak("Alice");
        server.rightclick("Alice", "Bob");
        assertFalse(viewsProfile("Alice"), "shiftclick needs sneaking");

        server.sneak("Alice");
        server.give("Alice", "0", "BOOK", 1);
        server.rightclick("Alice", "Bob");
        assertFalse(viewsProfile("Alice"), "empty-hand needs an empty hand");

        server.give("Alice", "0", "AIR", 1);
        server.rightclick("Alice", "Carl");
        assertFalse(viewsProfile("Alice"), "NPCs are skipped");
        assertFalse(saw("Please wait"));

        server.rightclick("Alice", "Dave");
        assertTrue(saw("[Alice] \u00a7cProfiles cannot be viewed in that world."));

        server.rightclick("Alice", "Bob");
        assertFalse(viewsProfile("Alice"), "the blocked attempt started the cooldown");
        assertTrue(saw("[Alice] \u00a7cPlease wait 5 more second(s)."));

        server.action("do Bob playerinfo toggle");
        for(String viewer : new String[]{"Eve", "Frank"}){
            server.join(viewer, "world");
            server.sneak(viewer);
        }
        server.rightclick("Eve", "Bob");
        assertTrue(saw("[Eve] \u00a7cBob has hidden their profile."));

        server.perm("Frank", "playerinformation.bypass");
        server.rightclick("Frank", "Bob");
        server.rightclick("Frank", "Bob");
        assertEquals(2, count("[Frank] \u00a7aYou are viewing Bob's profile."), "bypass: no cooldown, hidden profiles seen");
    }

    @Test
    void disabledNpcCheckOpensNpcs() throws Exception {
        edit("config.yml", "disable-npc: true", "disable-npc: false");
        startWithAliceAndBob();
        server.npc("Carl");
        server.rightclick("Alice", "Carl");

        assertTrue(viewsProfile("Alice"));
    }

    @Test
    void viewCommandOpensTheProfile() throws Exception {
        startWithAliceAndBob();
        server.give("Bob", "helmet", "DIAMOND_HELMET", 1);
        server.action("do Alice playerinfo view bob");

        assertTrue(viewsProfile("Alice"));
        assertEquals("DIAMOND_HELMET null", slot("Alice", 10));
        assertEquals("BOOK \u00a7bBob's stats", slot("Alice", 25));
        assertTrue(saw("[Alice] \u00a7aYou are viewing Bob's profile."));

        server.player("Alice").closeInventory();
        server.tick(20);
        assertTrue(server.getPendingTasks().isEmpty(), "closing ends the refresh");
    }

    @Test
    void onANewerServerTheViewOpensOnceWithTheOffHand() throws Exception {
        startWithAliceAndBob();
        server.version = "stand-in (MC: 1.21.8)";
        server.give("Bob", "offhand", "SHIELD", 1);
        server.rightclick("Alice", "Bob");

        assertEquals("SHIELD null", slot("Alice", 23));
        assertFalse(saw("Please wait"), "the off-hand call opens nothing");
    }

    @Test
    void viewCommandChecksUsageThenSelfViewThenTarget() throws Exception {
        startWithAliceAndBob();
        server.action("do Alice playerinfo view");
        assertTrue(saw("[Alice] \u00a7c/playerinfo view <player>"));

        server.action("do Alice playerinfo view alice");
        assertTrue(saw("[Alice] \u00a7cYou cannot view your own profile, Alice."));

        server.action("do Alice playerinfo view Nobody");
        assertTrue(saw("[Alice] \u00a7cThat player is not online."));
        assertFalse(viewsProfile("Alice"));
    }

    @Test
    void selfViewIsAllowedWhenEnabled() throws Exception {
        edit("config.yml", "disable-selfviewing: true", "disable-selfviewing: false");
        startWithAliceAndBob();
        server.action("do Alice playerinfo view Alice");

        assertEquals("\u00a78Alice's profile", view("Alice").getTitle());
    }

    @Test
    void itemsYmlEntryOverwritesABuiltInSlotAndTheFillerLeavesItems() throws Exception {
        edit("items.yml", "slot: 25", "slot: 40");
        startWithAliceAndBob();
        server.rightclick("Alice", "Bob");

        assertEquals("BOOK \u00a7bBob's stats", slot("Alice", 40));
        assertEquals(FILLER, slot("Alice", 25));
    }

    @Test
    void withoutFillEmptySlotsStayEmpty() throws Exception {
        edit("gui.yml", "fill-inventory:\n  enabled: true", "fill-inventory:\n  enabled: false");
        startWithAliceAndBob();
        server.rightclick("Alice", "Bob");

        assertNull(view("Alice").getItem(0));
        assertEquals("BOOK \u00a7bBob's stats", slot("Alice", 25));
    }
}
