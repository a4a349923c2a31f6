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
    /**
     * Laid out as the server's inventory listing prints an item: the type, the numeric id in
     * brackets, the display name, then the lore list in square brackets.
     */
    private static final String BAN_HAMMER = "DIAMOND_AXE (279) §cBan Hammer [§4Right click to change mode!]";
    private static final String KICK_HAMMER = "IRON_AXE (258) §aKick Hammer [§2Right click to change mode!]";
    private static final String MUTE_HAMMER = "GOLD_AXE (286) §eMute Hammer [§6Right click to change mode!]";
    private static final String BAN_BAZOOKA = "BOW (261) §4Ban Bazooka [§4Left click to change mode!]";
    private static final String KICK_BAZOOKA = "BOW (261) §2Kick Bazooka [§2Left click to change mode!]";
    private static final String MUTE_BAZOOKA = "BOW (261) §6Mute Bazooka [§6Left click to change mode!]";
    private static final String USAGE = "[Alice] §/bh unmute <player>\n[Alice] §/bh reload\n";

    /**
     * A new folder for each test, so every test starts with no saved config.yml, while the runs
     * inside one test share it.
     */
    @TempDir
    File plugins;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private Server start() throws Exception {
        Server server = new Server(plugins, new PrintStream(out, true, StandardCharsets.UTF_8));
        // Reads plugin.yml and the main class from the build output folder, so the main classes
        // and resources must be built before these tests run.
        server.start(new File("target/classes"));
        return server;
    }

    private String run(String... lines) throws Exception {
        out.reset();
        // Each run has its own server and plug-in instance, so online players and the banned set
        // start empty; only files under plugins carry over.
        start().run(new BufferedReader(new StringReader(String.join("\n", lines))));
        return out.toString(StandardCharsets.UTF_8);
    }

    private static String lines(String... lines) {
        // The trailing newline matches the println after each printed line, e.g. lines("a", "b")
        // gives "a\nb\n".
        return String.join("\n", lines) + "\n";
    }

    /** Drops the "... mode enabled!" notices of the clicks that only set a mode up. */
    private static String withoutModes(String output) {
        // With multiline anchors this removes every whole notice line, whatever the mode word;
        // tests that assert the notices themselves do not call it.
        return output.replaceAll("(?m)^\\[Alice\\] §e\\w+ mode enabled!\n", "");
    }

    private Map<String, Object> savedConfig() throws Exception {
        return new Yaml().load(Files.readString(plugins.toPath().resolve("BrileRio/config.yml")));
    }

    @Test
    void enableWritesEveryDefaultKey() throws Exception {
        // With no lines, the plug-in is enabled and then at once disabled, and config.yml must
        // exist by then or readString throws.
        run();
        Map<String, Object> defaults = new Yaml().load(Files.readString(Path.of("src/main/resources/config.yml")));
        assertEquals(defaults.keySet(), savedConfig().keySet());
    }

    @Test
    void joiningPlayerStartsInBanAndNormalMode() throws Exception {
        assertEquals(lines("0: " + BAN_HAMMER, "1: BOW (261) §3Bazooka [§3Left click to change mode!]"),
                run("join Alice op", "command Alice bh", "command Alice bazooka", "inventory Alice"));
        // hold 1 puts the bazooka in hand so the left click switches it to ban. The second join of
        // Alice makes a new player with an empty inventory, yet the items given after it come in
        // kick and ban mode, so the modes are kept across the rejoin.
        assertEquals(lines("0: " + KICK_HAMMER, "1: " + BAN_BAZOOKA),
                withoutModes(run("join Alice op", "command Alice bh", "click Alice right air", "command Alice bazooka", "hold Alice 1",
                        "click Alice left air", "join Alice op", "command Alice bh", "command Alice bazooka", "inventory Alice")));
    }

    @Test
    void hammerCommandGivesTheHammerOfTheModeToPlayersOnly() throws Exception {
        // The alias brilerio gives a hammer without any message. Each listing shows both slots in
        // the mode of the latest click, including the hammer given before that click, and the
        // third hammer command adds no third slot.
        assertEquals(lines("[CONSOLE] Must be a player", "[Alice] §eKick mode enabled!", "0: " + KICK_HAMMER, "1: " + KICK_HAMMER,
                        "[Alice] §eMute mode enabled!", "0: " + MUTE_HAMMER, "1: " + MUTE_HAMMER),
                run("join Alice op", "command console bh", "command Alice brilerio", "click Alice right air", "command Alice bh", "inventory Alice",
                        "click Alice right air", "command Alice bh", "inventory Alice"));
    }

    @Test
    void rightClickCyclesBanKickMuteBan() throws Exception {
        // A right click on a block moves the mode on just as a click into air does: kick, then
        // mute, then ban again.
        assertEquals(lines("[Alice] §eKick mode enabled!", "[Alice] §eMute mode enabled!", "[Alice] §eBan mode enabled!", "0: " + BAN_HAMMER),
                run("join Alice op", "command Alice bh", "click Alice right air", "click Alice right block", "click Alice right air", "inventory Alice"));
    }

    @Test
    void banAndKickHammersActWithoutDamage() throws Exception {
        // Neither hit is followed by a "takes damage" line, so the event is cancelled. Bob's
        // second join is refused by the server's banned set, while Carol is only kicked.
        assertEquals(lines("Bob was kicked: §cYou have been banned!", BROADCAST + "§cAlice banned Bob with the Ban Hammer!", "Bob is banned",
                        "[Alice] §eKick mode enabled!", "Carol was kicked: §cYou have been kicked!", BROADCAST + "§aAlice kicked Carol with the Kick Hammer!"),
                run("join Alice op", "join Bob", "join Carol", "command Alice bh", "hit Alice Bob", "join Bob",
                        "click Alice right air", "hit Alice Carol"));
    }

    @Test
    void muteHammerTogglesAndChatIsDroppedForMutedNames() throws Exception {
        // Hitting Bob a second time unmutes him, and that broadcast does not name the weapon.
        // Carol's chat is dropped and only she is told; Bob and Alice speak.
        assertEquals(lines(BROADCAST + "§eAlice muted Bob with the Mute Hammer!", BROADCAST + "§eAlice muted Carol with the Mute Hammer!",
                        BROADCAST + "§eAlice unmuted Bob!", "[Carol] §cYou have been muted. You cannot speak.", "<Bob> hi", "<Alice> hi"),
                withoutModes(run("join Alice op", "join Bob", "join Carol", "command Alice bh", "click Alice right air", "click Alice right air",
                        "hit Alice Bob", "hit Alice Carol", "hit Alice Bob", "chat Carol hi", "chat Bob hi", "chat Alice hi")));
    }

    @Test
    void unmuteCommandUnmutesOnlineOrOfflineNames() throws Exception {
        assertEquals(lines(BROADCAST + "§eAlice muted Bob with the Mute Hammer!", BROADCAST + "§eAlice muted Carol with the Mute Hammer!",
                        BROADCAST + "§eAlice unmuted Bob!", "[Alice] §cThat player is not muted", "[Carol] §cYou have been muted. You cannot speak.", "<Bob> hi"),
                withoutModes(run("join Alice op", "join Bob", "join Carol", "command Alice bh", "click Alice right air", "click Alice right air",
                        "hit Alice Bob", "hit Alice Carol", "command Alice bh unmute Bob", "command Alice bh unmute Bob", "chat Carol hi", "chat Bob hi")));
        // A new server on which Carol never joined: the mute saved when the first run ended is
        // lifted by name, and the console's name appears in the broadcast.
        assertEquals(lines(BROADCAST + "§eCONSOLE unmuted Carol!"), run("command console bh unmute Carol"));
    }

    @Test
    void reloadReadsConfigFromDisk() throws Exception {
        // Driven through handle rather than run, so the plug-in is never disabled and the output
        // holds all that the server printed since start.
        Server server = start();
        server.handle("join Alice op");
        Path config = plugins.toPath().resolve("BrileRio/config.yml");
        // Depends on the enabled plug-in having written "banItem: 279" in exactly that form; after
        // the reload, id 275 shows up as a STONE_AXE hammer.
        Files.writeString(config, Files.readString(config).replace("banItem: 279", "banItem: 275"));
        server.handle("command Alice bh reload");
        server.handle("command Alice bh");
        server.handle("inventory Alice");
        assertEquals(lines("[Alice] §a§oConfiguration reloaded!", "[Alice] §c§oRemove all hammers from inventory before using this plugin again",
                "0: STONE_AXE (275) §cBan Hammer [§4Right click to change mode!]"), out.toString(StandardCharsets.UTF_8));
    }

    @Test
    void otherArgumentsGiveTheUsage() throws Exception {
        // help and unmute with an extra word each get the two-line reply, while mute, which is no
        // subcommand, gets the one-line form.
        assertEquals(USAGE + USAGE + "[Alice] /bh [unmute <player> | reload]\n",
                run("join Alice op", "command Alice bh help", "command Alice bh unmute Bob now", "command Alice bh mute Bob"));
    }

    @Test
    void bazookaCommandGivesTheBowOfTheModeToPlayersOnly() throws Exception {
        assertEquals(lines("[CONSOLE] §cMust be a player", "[Alice] §cUsage: /bazooka",
                        "0: " + BAN_BAZOOKA, "1: " + BAN_BAZOOKA, "0: " + KICK_BAZOOKA, "1: " + KICK_BAZOOKA, "0: " + MUTE_BAZOOKA, "1: " + MUTE_BAZOOKA),
                withoutModes(run("join Alice op", "command console bazooka", "command Alice adminbazooka now", "command Alice bazooka",
                        "click Alice left air", "command Alice adminbazooka", "inventory Alice", "click Alice left air", "command Alice bazooka", "inventory Alice",
                        "click Alice left air", "command Alice bazooka", "inventory Alice")));
    }

    @Test
    void leftClickIntoAirCyclesBazookaModes() throws Exception {
        // Only left clicks into air change the bazooka: the two block clicks print nothing, and
        // four clicks into air go ban, kick, mute, then normal again.
        assertEquals(lines("[Alice] §eBan mode enabled!", "[Alice] §eKick mode enabled!", "[Alice] §eMute mode enabled!", "[Alice] §eNormal mode enabled!",
                        "0: BOW (261) §3Bazooka [§3Left click to change mode!]"),
                run("join Alice op", "command Alice bazooka", "click Alice left block", "click Alice left air", "click Alice left air",
                        "click Alice left air", "click Alice left block", "click Alice left air", "inventory Alice"));
    }

    @Test
    void bazookaArrowsDamageBanKickMuteAndUnmute() throws Exception {
        // The first arrow, in normal mode, does ordinary damage; in ban, kick and mute mode no
        // damage line is printed. The second arrow at Dan unmutes him, and unlike the hammer's
        // unmute, that broadcast names the bazooka.
        String output = run("join Alice op", "join Bob", "join Carol", "join Dan", "join Erin", "command Alice bazooka",
                "shoot Alice Bob", "click Alice left air", "shoot Alice Bob", "join Bob", "click Alice left air", "shoot Alice Carol",
                "click Alice left air", "shoot Alice Dan", "shoot Alice Erin", "shoot Alice Dan", "chat Erin hi", "chat Dan hi");
        assertEquals(lines("Bob takes damage", "Bob was kicked: §cYou have been banned!", BROADCAST + "§cAlice banned Bob with the Ban Bazooka!",
                "Bob is banned", "Carol was kicked: §cYou have been kicked!", BROADCAST + "§aAlice kicked Carol with the Kick Bazooka!",
                BROADCAST + "§eAlice muted Dan with the Mute Bazooka!", BROADCAST + "§eAlice muted Erin with the Mute Bazooka!",
                BROADCAST + "§eAlice unmuted Dan with the Mute Bazooka!", "[Erin] §cYou have been muted. You cannot speak.", "<Dan> hi"),
                withoutModes(output));
    }

    @Test
    void mutesSurviveARestart() throws Exception {
        // stop ends the input and disables the plug-in, which writes the muted names under the
        // restart key.
        run("join Alice op", "join Bob", "command Alice bh", "click Alice right air", "click Alice right air", "hit Alice Bob", "stop");
        assertEquals(List.of("Bob"), savedConfig().get("restart"));
        assertEquals(lines("[Bob] §cYou have been muted. You cannot speak.", BROADCAST + "§eAlice unmuted Bob!"),
                withoutModes(run("join Alice op", "join Bob", "chat Bob hi", "command Alice bh", "click Alice right air", "click Alice right air",
                        "hit Alice Bob")));
    }

    @Test
    void playersWithoutPermissionGetUsageAndOrdinaryHits() throws Exception {
        assertEquals(lines("[Bob] /bh [unmute <player> | reload]", "[Bob] /bazooka", "Alice takes damage", "Alice takes damage", "Bob takes damage"),
                run("join Alice op", "join Bob", "command Bob bh", "command Bob bazooka", "hit Bob Alice", "shoot Bob Alice",
                        "command Alice bazooka", "hit Alice Bob"));
    }
}
