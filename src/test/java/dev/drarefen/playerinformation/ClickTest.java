package dev.drarefen.playerinformation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Clicks in a profile view.
 */
class ClickTest extends ServerTest {

    @Test
    void itemsYmlEntryRunsEachTag() throws Exception {
        edit("items.yml", "[PLAYER] playerinfo", "[PLAYER] playerinfo view %player_name%");
        startWithAliceAndBob();
        server.rightclick("Alice", "Bob");

        assertTrue(server.click("Alice", 25).isCancelled());
        assertTrue(saw("CONSOLE issued server command: /say Bob was looked up"));
        assertTrue(saw("Alice issued server command: /playerinfo view Bob"));
        assertTrue(saw("[sound] ENTITY_EXPERIENCE_ORB_PICKUP volume 10.0 pitch 1.0"));
        assertFalse(viewsProfile("Alice"));
    }

    @Test
    void aLineWithoutATagRunsNothing() throws Exception {
        edit("items.yml", "- '[CONSOLE] say %player_name% was looked up'", "- 'say untagged'");
        startWithAliceAndBob();
        server.rightclick("Alice", "Bob");
        server.click("Alice", 25);

        assertFalse(saw("say untagged"));
        assertTrue(saw("Alice issued server command: /playerinfo"));
    }

    @Test
    void everyClickIsCancelledAndTheCloseButtonCloses() throws Exception {
        startWithAliceAndBob();
        assertFalse(server.click("Alice", 0).isCancelled(), "not a profile view");

        server.give("Alice", "0", "BARRIER", 1);
        server.rightclick("Alice", "Bob");
        assertTrue(server.click("Alice", 0).isCancelled());
        assertTrue(server.click("Alice", 81).isCancelled(), "a BARRIER in the viewer's own hotbar");
        assertTrue(viewsProfile("Alice"));
        assertTrue(server.click("Alice", 40).isCancelled());
        assertFalse(viewsProfile("Alice"));
    }
}
