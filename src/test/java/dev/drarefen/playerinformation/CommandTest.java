package dev.drarefen.playerinformation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * /playerinfo toggle, reload and help, and the toggle's end on quit.
 */
class CommandTest extends ServerTest {

    @Test
    void toggleHidesAndShowsTheProfile() throws Exception {
        edit("config.yml", "cooldown:\n  enabled: true", "cooldown:\n  enabled: false");
        startWithAliceAndBob();

        server.action("do Bob playerinfo toggle");
        assertTrue(saw("[Bob] \u00a7cOther players can no longer see your profile."));
        server.rightclick("Alice", "Bob");
        assertFalse(viewsProfile("Alice"));
        assertTrue(saw("[Alice] \u00a7cBob has hidden their profile."));

        server.action("do Bob playerinfo toggle");
        assertTrue(saw("[Bob] \u00a7aOther players can see your profile again."));
        server.rightclick("Alice", "Bob");
        assertTrue(viewsProfile("Alice"));
    }

    @Test
    void quittingEndsTheToggle() throws Exception {
        startWithAliceAndBob();
        server.action("do Bob playerinfo toggle");
        server.quit("Bob");
        server.join("Bob", "world");
        server.rightclick("Alice", "Bob");

        assertTrue(viewsProfile("Alice"));
    }

    @Test
    void consoleReloadClosesViewsAndReloadsTheFilesAfter40Ticks() throws Exception {
        startWithAliceAndBob();
        server.rightclick("Alice", "Bob");
        edit("config.yml", "reload: '&aPlayerInformation has been reloaded.'", "reload: 'config.yml is new'");
        edit("gui.yml", "title: '&8%player_name%''s profile'", "title: 'new title'");

        server.action("playerinfo reload");
        assertFalse(viewsProfile("Alice"));
        assertTrue(saw("config.yml is new"));
        assertTrue(saw("[PlayerInformation] Loading gui.yml items..."));

        server.tick(39);
        assertFalse(saw("gui.yml has been successfully loaded!"));
        server.tick(1);
        assertTrue(saw("[PlayerInformation] gui.yml has been successfully loaded!"));
        assertTrue(saw("[PlayerInformation] items.yml has been successfully loaded!"));
        server.action("do Alice playerinfo view Bob");
        assertEquals("new title", view("Alice").getTitle());
    }

    @Test
    void playerReloadNeedsThePermissionAndWaits20Ticks() throws Exception {
        startWithAliceAndBob();
        server.action("do Alice playerinfo reload");
        assertTrue(saw("[Alice] \u00a7cYou do not have permission to do that."));

        server.perm("Alice", "playerinformation.reload");
        server.action("do Alice playerinfo reload");
        assertTrue(saw("[Alice] \u00a7aPlayerInformation has been reloaded."));
        server.tick(19);
        assertFalse(saw("gui.yml has been successfully loaded!"));
        server.tick(1);
        assertTrue(saw("gui.yml has been successfully loaded!"));
    }

    @Test
    void noArgumentShowsTheHelpToPlayersAndTheConsole() throws Exception {
        startWithAliceAndBob();
        server.action("do Alice playerinfo");
        assertTrue(saw("[Alice] \u00a76/playerinfo view <player> \u00a77- view a player's profile"));

        server.action("playerinfo");
        assertTrue(server.log.contains("\u00a76/playerinfo reload \u00a77- reload the config files"));
    }
}
