/*
 * Imitates a server running one plug-in, turning input lines into joins, commands, chat, clicks,
 * hits and shots and printing the results; unlike Bukkit, where Server is an interface, here it is
 * a class with its own entry point.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Minecraft server running one Bukkit plug-in. It loads the plug-in from a jar or a folder
 * of classes with its plugin.yml, keeps its data under the plugins folder, and takes lines that act as
 * players (see the README), printing what they would see.
 */
public class Server {

    private final File pluginsFolder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> online = new HashMap<>();
    private final Set<String> banned = new HashSet<>();
    private final CommandSender console = new CommandSender("CONSOLE", true);
    private Map<String, Map<String, Object>> commands;
    private File dataFolder;
    private JavaPlugin plugin;

    public Server(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        Bukkit.setServer(this);
    }

    /** java -jar server.jar PLUGIN (a jar, or a folder of classes with its plugin.yml); lines on stdin. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        server.start(new File(args[0]));
        server.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /** Reads plugin.yml, creates the main class and enables it. */
    @SuppressWarnings("unchecked")
    public void start(File source) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[]{source.toURI().toURL()}, Server.class.getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        commands = (Map<String, Map<String, Object>>) description.get("commands");
        dataFolder = new File(pluginsFolder, (String) description.get("name"));
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    /** Takes lines until "stop" or the end of input, then disables the plug-in. */
    public void run(BufferedReader in) throws IOException {
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            handle(line);
        }
        plugin.onDisable();
    }

    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "":
                    break;
                case "join":
                    join(words[1], words.length > 2 && words[2].equals("op"));
                    break;
                case "command":
                    command(words[1], words[2], Arrays.copyOfRange(words, 3, words.length));
                    break;
                case "chat":
                    AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(getOnline(words[1]));
                    pluginManager.callEvent(chat);
                    if (!chat.isCancelled()) {
                        print("<" + chat.getPlayer().getName() + "> " + String.join(" ", Arrays.copyOfRange(words, 2, words.length)));
                    }
                    break;
                case "hold":
                    getOnline(words[1]).getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
                    break;
                case "click":
                    Action action = Action.valueOf(words[2].toUpperCase() + "_CLICK_" + words[3].toUpperCase());
                    pluginManager.callEvent(new PlayerInteractEvent(getOnline(words[1]), action));
                    break;
                case "hit":
                    damage(getOnline(words[1]), getOnline(words[2]));
                    break;
                case "shoot":
                    damage(new Arrow(getOnline(words[1])), getOnline(words[2]));
                    break;
                case "inventory":
                    inventory(getOnline(words[1]));
                    break;
                default:
                    print("Unknown line: " + line);
            }
        } catch (RuntimeException e) {
            print("Error: " + e.getMessage());
        }
    }

    private void join(String name, boolean op) {
        if (banned.contains(name.toLowerCase())) {
            print(name + " is banned");
            return;
        }
        Player player = new Player(name, op);
        online.put(name.toLowerCase(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    /** A label that is a command or alias goes to onCommand; where that returns false, the usage follows. */
    private void command(String name, String label, String[] args) {
        CommandSender sender = name.equalsIgnoreCase("console") ? console : getOnline(name);
        for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
            List<?> aliases = (List<?>) command.getValue().getOrDefault("aliases", List.of());
            if (command.getKey().equalsIgnoreCase(label) || aliases.stream().anyMatch(alias -> label.equalsIgnoreCase(alias.toString()))) {
                Object usage = command.getValue().get("usage");
                if (!plugin.onCommand(sender, new Command(), label, args) && usage != null) {
                    sender.sendMessage(usage.toString().replace("<command>", label));
                }
                return;
            }
        }
        sender.sendMessage("Unknown command");
    }

    private void damage(Entity damager, Player target) {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, target);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            print(target.getName() + " takes damage");
        }
    }

    private void inventory(Player player) {
        for (int slot = 0; slot < player.getInventory().getSize(); slot++) {
            ItemStack item = player.getInventory().getItem(slot);
            if (item != null) {
                print(slot + ": " + item.getType() + " (" + item.getType().getId() + ") " + item.getItemMeta().getDisplayName() + " " + item.getItemMeta().getLore());
            }
        }
    }

    private Player getOnline(String name) {
        Player player = getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /**
     * Only an exact name matches, ignoring case; Bukkit's server also finds an online player from
     * the start of a name.
     */
    public Player getPlayer(String name) {
        return online.get(name.toLowerCase());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Returns nothing, unlike Bukkit's, which returns how many received the message.
     */
    public void broadcastMessage(String message) {
        print("[broadcast] " + message);
    }

    /** The data folder of the plug-in being started: plugins/NAME, NAME from its plugin.yml. */
    public File getDataFolder() {
        return dataFolder;
    }

    public void kick(Player player, String reason) {
        online.remove(player.getName().toLowerCase());
        print(player.getName() + " was kicked: " + reason);
    }

    public void setBanned(String name, boolean ban) {
        if (ban) {
            banned.add(name.toLowerCase());
        } else {
            banned.remove(name.toLowerCase());
        }
    }

    public void print(String text) {
        out.println(text);
    }
}
