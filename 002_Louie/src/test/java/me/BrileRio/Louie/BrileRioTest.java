package me.BrileRio.Louie;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/**
 * Each test starts this module's plug-in on the stand-in server, as the start command does, and reads
 * what the server prints.
 */
class BrileRioTest {

    private static final String BROADCAST = "[broadcast] §8[§cBrileRio§8] ";
    private static final String USAGE = "[Alice] /bh [unmute <player> | reload]";
    private static final String KICK_HAMMER = "IRON_AXE (258) §aKick Hammer [§2Right click to change mode!]";
    private static final String MUTE_HAMMER = "GOLD_AXE (286) §eMute Hammer [§6Right click to change mode!]";
    /**
     * Two right clicks into air move the new hammer from ban through kick to mute, so the lines
     * that follow act with the mute hammer.
     */
    private static final String[] MUTE_MODE = {"join Alice op", "join Bob", "join Carol", "command Alice bh", "click Alice right air", "click Alice right air"};

    @TempDir
    File plugins;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private Server start() throws Exception {
        Server server = new Server(plugins, new PrintStream(out, true, StandardCharsets.UTF_8));
        server.start(new File("target/classes"));
        return server;
    }

    /** Runs the lines and returns the output less what setting Alice up in mute mode printed. */
    private String run(String... lines) throws Exception {
        out.reset();
        start().run(new BufferedReader(new StringReader(String.join("\n", lines))));
        // Removes only the kick notice directly followed by the mute notice, which are the two
        // lines MUTE_MODE prints. A kick or mute notice that stands alone, as in the hammer
        // command test, stays in the output.
        return out.toString(StandardCharsets.UTF_8).replace(lines("[Alice] §eKick mode enabled!", "[Alice] §eMute mode enabled!"), "");
    }

    private static String[] inMuteMode(String... lines) {
        // copyOf pads the setup with nulls to the combined length, and arraycopy then fills those
        // slots with the test's lines, e.g. 6 setup lines plus 2 give 8.
        String[] all = Arrays.copyOf(MUTE_MODE, MUTE_MODE.length + lines.length);
        System.arraycopy(lines, 0, all, MUTE_MODE.length, lines.length);
        return all;
    }

    private static String lines(String... lines) {
        return String.join("\n", lines) + "\n";
    }

    private Map<String, Object> savedConfig() throws Exception {
        return new Yaml().load(Files.readString(plugins.toPath().resolve("BrileRio/config.yml")));
    }

    @Test
    void enableWritesEveryDefaultKey() throws Exception {
        run();
        Map<String, Object> defaults = new Yaml().load(Files.readString(Path.of("src/main/resources/config.yml")));
        assertEquals(defaults.keySet(), savedConfig().keySet());
    }

    @Test
    void joiningPlayerStartsInBanMode() throws Exception {
        // brilerio is an alias of the hammer command, and it gives the hammer in ban mode without
        // any message.
        assertEquals(lines("0: DIAMOND_AXE (279) §cBan Hammer [§4Right click to change mode!]"),
                run("join Alice op", "command Alice brilerio", "inventory Alice"));
    }

    @Test
    void hammerCommandGivesTheHammerOfTheModeToPlayersOnly() throws Exception {
        // The kick and mute notices here are not next to each other, so run keeps both. The third
        // hammer command adds no third slot, and both slots show the latest mode.
        assertEquals(lines("[CONSOLE] Must be a player", "[Alice] §eKick mode enabled!",
                        "0: " + KICK_HAMMER, "1: " + KICK_HAMMER, "[Alice] §eMute mode enabled!", "0: " + MUTE_HAMMER, "1: " + MUTE_HAMMER),
                run("join Alice op", "command console bh", "command Alice bh", "click Alice right air", "command Alice bh", "inventory Alice",
                        "click Alice right air", "command Alice bh", "inventory Alice"));
    }

    @Test
    void rightClickCyclesBanKickMuteBan() throws Exception {
        // Clicking a block while in mute mode wraps the mode round to ban, and the hammer in hand
        // shows it.
        assertEquals(lines("[Alice] §eBan mode enabled!", "0: DIAMOND_AXE (279) §cBan Hammer [§4Right click to change mode!]"),
                run(inMuteMode("click Alice right block", "inventory Alice")));
    }

    @Test
    void banAndKickHammersActWithoutDamage() throws Exception {
        assertEquals(lines("Bob was kicked: §cYou have been banned!", BROADCAST + "§cAlice banned Bob with the Ban Hammer!", "Bob is banned",
                        "[Alice] §eKick mode enabled!", "Carol was kicked: §cYou have been kicked!", BROADCAST + "§aAlice kicked Carol with the Kick Hammer!"),
                run("join Alice op", "join Bob", "join Carol", "command Alice bh", "hit Alice Bob", "join Bob", "click Alice right air", "hit Alice Carol"));
    }

    @Test
    void muteHammerTogglesAndChatIsDroppedForMutedNames() throws Exception {
        assertEquals(lines(BROADCAST + "§eAlice muted Bob with the Mute Hammer!", BROADCAST + "§eAlice muted Carol with the Mute Hammer!",
                        BROADCAST + "§eAlice unmuted Bob!", "[Carol] §cYou have been muted. You cannot speak.", "<Bob> hi", "<Alice> hi"),
                run(inMuteMode("hit Alice Bob", "hit Alice Carol", "hit Alice Bob", "chat Carol hi", "chat Bob hi", "chat Alice hi")));
    }

    @Test
    void unmuteCommandUnmutesOnlineOrOfflineNames() throws Exception {
        assertEquals(lines(BROADCAST + "§eAlice muted Bob with the Mute Hammer!", BROADCAST + "§eAlice muted Carol with the Mute Hammer!",
                        BROADCAST + "§eAlice unmuted Bob!", "[Alice] §cThat player is not muted",
                        "[Carol] §cYou have been muted. You cannot speak.", "<Bob> hi"),
                run(inMuteMode("hit Alice Bob", "hit Alice Carol", "command Alice bh unmute Bob", "command Alice bh unmute Bob", "chat Carol hi",
                        "chat Bob hi")));
        // A new server on which Carol never joined: the console lifts the mute that the previous
        // run saved, by name.
        assertEquals(lines(BROADCAST + "§eCONSOLE unmuted Carol!"), run("command console bh unmute Carol"));
    }

    @Test
    void reloadReadsConfigFromDisk() throws Exception {
        Server server = start();
        server.handle("join Alice op");
        Path config = plugins.toPath().resolve("BrileRio/config.yml");
        Files.writeString(config, Files.readString(config).replace("banItem: 279", "banItem: 275"));
        server.handle("command Alice bh reload");
        server.handle("command Alice bh");
        server.handle("inventory Alice");
        assertEquals(lines("[Alice] §a§oConfiguration reloaded!", "[Alice] §c§oRemove all hammers from inventory before using this plugin again",
                "0: STONE_AXE (275) §cBan Hammer [§4Right click to change mode!]"), out.toString(StandardCharsets.UTF_8));
    }

    @Test
    void otherArgumentsGiveTheUsage() throws Exception {
        // The first four lines are the two-line reply to help and to unmute with an extra word;
        // mute gets USAGE.
        assertEquals(lines("[Alice] §/bh unmute <player>", "[Alice] §/bh reload", "[Alice] §/bh unmute <player>", "[Alice] §/bh reload", USAGE),
                run("join Alice op", "command Alice bh help", "command Alice bh unmute Bob now", "command Alice bh mute Bob"));
    }

    @Test
    void mutesSurviveARestart() throws Exception {
        // stop disables the plug-in, which saves Bob's mute under the restart key.
        run(inMuteMode("hit Alice Bob", "stop"));
        assertEquals(List.of("Bob"), savedConfig().get("restart"));
        // Bob's chat is still dropped after the restart, and the next hammer hit unmutes him
        // rather than muting him.
        assertEquals(lines("[Bob] §cYou have been muted. You cannot speak.", BROADCAST + "§eAlice unmuted Bob!"),
                run(inMuteMode("chat Bob hi", "hit Alice Bob")));
    }

    @Test
    void playersWithoutPermissionOrHammerGetUsageAndOrdinaryHits() throws Exception {
        // Bob, who is not an op, gets only the usage line and deals ordinary damage. After hold 1,
        // Alice's hand is empty, so her hit does ordinary damage and is not a ban, even though her
        // hammer is in slot 0.
        assertEquals(lines("[Bob] /bh [unmute <player> | reload]", "Alice takes damage", "Bob takes damage"),
                run("join Alice op", "join Bob", "command Bob bh", "hit Bob Alice", "command Alice bh", "hold Alice 1", "hit Alice Bob"));
    }
}
