package dev.drarefen.playerinformation;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.bukkit.Server;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server in a folder of its own and loads the plugin from its plugin.yml.
 */
abstract class ServerTest {

    @TempDir
    Path dir;
    Server server;

    /**
     * Writes a file of plugins/PlayerInformation/ (the bundled one when it is not there yet) with
     * one text replaced.
     */
    void edit(String file, String from, String to) throws Exception {
        Path out = dir.resolve("plugins/PlayerInformation/" + file);
        Path in = Files.exists(out) ? out : Paths.get("target/classes", file);
        String text = new String(Files.readAllBytes(in), StandardCharsets.UTF_8);
        assertTrue(text.contains(from), from);
        Files.createDirectories(out.getParent());
        Files.write(out, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    void start(boolean placeholderApi, boolean combatLogX) throws Exception {
        server = new Server(dir.toFile(), placeholderApi, combatLogX);
        server.load(new File("target/classes"));
    }

    /**
     * Starts with both stand-ins, Alice and Bob online and Alice sneaking, ready to right-click.
     */
    void startWithAliceAndBob() throws Exception {
        start(true, true);
        server.join("Alice", "world");
        server.join("Bob", "world");
        server.sneak("Alice");
    }

    boolean saw(String text){
        return server.log.stream().anyMatch(line -> line.contains(text));
    }

    long count(String text){
        return server.log.stream().filter(line -> line.contains(text)).count();
    }

    Inventory view(String name){
        return server.player(name).getOpenInventory().getTopInventory();
    }

    boolean viewsProfile(String name){
        return view(name).getHolder().getClass().getSimpleName().equals("ProfileInventoryHolder");
    }

    String slot(String name, int slot){
        ItemStack item = view(name).getItem(slot);
        return item == null ? null : item.getType() + " " + item.getItemMeta().getDisplayName();
    }
}
