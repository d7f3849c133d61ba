package dev.drarefen.playerinformation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class EnableTest extends ServerTest {

    @Test
    void enableCopiesTheFilesStartsMetricsAndRegistersTheCommand() throws Exception {
        start(true, false);

        for(String file : new String[]{"gui.yml", "items.yml", "config.yml"}){
            assertTrue(Files.exists(dir.resolve("plugins/PlayerInformation/" + file)), file);
        }
        assertTrue(saw("[PlayerInformation] Creating the gui.yml..."));
        assertTrue(saw("[PlayerInformation] Creating the items.yml..."));
        assertTrue(saw("PlaceholderAPI has been found! Enabling PlaceholderAPI hooks!"));
        assertTrue(saw("Plugin has been enabled! Enjoy!"));
        assertTrue(new String(Files.readAllBytes(dir.resolve("plugins/bStats/config.yml")), StandardCharsets.UTF_8).contains("serverUuid"));
        assertTrue(server.getPluginManager().getPlugin("PlayerInformation").isEnabled());

        server.action("playerinfo");
        assertTrue(saw("/playerinfo toggle"));
    }

    @Test
    void existingFilesAreKept() throws Exception {
        edit("gui.yml", "size: 54", "size: 27");
        start(true, true);

        assertFalse(saw("Creating the gui.yml..."));
        assertTrue(saw("Creating the items.yml..."));
        assertTrue(new String(Files.readAllBytes(dir.resolve("plugins/PlayerInformation/gui.yml")), StandardCharsets.UTF_8).contains("size: 27"));
    }

    @ParameterizedTest
    @CsvSource({
        "true, false, You have CombatLogX installed., true",
        "true, true, CombatLogX is found and enabled on config., true",
        "false, true, You do not have CombatLogX installed., false",
        "false, false, PlaceholderAPI not found! Disabling PlaceholderAPI hooks!, true"})
    void theFourCombatLogXCases(boolean installed, boolean hook, String line, boolean enabled) throws Exception {
        edit("config.yml", "combatlogx: false", "combatlogx: " + hook);
        start(installed, installed);

        assertTrue(saw(line), line);
        assertEquals(enabled, server.getPluginManager().getPlugin("PlayerInformation").isEnabled());
        assertEquals(installed || hook, saw("CombatLogX"));
        server.join("Alice", "world");
        server.action("do Alice playerinfo");
        assertEquals(enabled, saw("/playerinfo toggle"));
    }
}
