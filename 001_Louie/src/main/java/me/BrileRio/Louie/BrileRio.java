/*
 * Bukkit plugin that lets staff ban, kick or mute players by hitting them with a configured hammer
 * item or by shooting them with a bow. Each player has a current hammer mode and a current bazooka
 * mode, held as membership in in-memory name lists. A join puts new names into the starting modes,
 * and the bh and bazooka commands hand out the item for the sender's current mode. Clicking that
 * item moves the name to the next mode list and swaps the item, and the damage handler reads the
 * attacker's mode to choose the action. Muting and unmuting write a name list to the
 * "mutedplayers" config key, which the chat handler reads on each message to cancel chat from
 * muted names. Broadcast texts, item ids and bow names come from config, with '&' colour codes
 * translated and %PLAYER%/%TARGET% replaced.
 */
package me.BrileRio.Louie;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Serves as both the plugin entry point and the only event listener; all state lives in the fields
 * below and is shared by the command handler and the event handlers.
 */
public class BrileRio extends JavaPlugin implements Listener {

    /**
     * Runs at plugin start: copies config defaults into the live config, writes config.yml if it
     * is absent, registers the listeners and reloads the muted names.
     */
    public void onEnable() {
        getConfig().options().copyDefaults(true);
        saveDefaultConfig();

        // Without this registration none of the hit, click, chat or join handlers would run; the
        // plugin passes itself as both listener and owning plugin.
        Bukkit.getServer().getPluginManager().registerEvents(this, this);

        // Replaces the field-initialised list with the one stored under "restart", so muted names
        // saved by onDisable come back after a restart.
        muted = getConfig().getStringList("restart");

        saveConfig();
    }


    public void onDisable() {

        // Stores the in-memory muted list under "restart" before the config is written to disk;
        // this is the counterpart to the load in onEnable.
        getConfig().set("restart", muted);

        saveConfig();


    }

    /**
     * Turns '&' colour codes into the section-sign form Bukkit renders; for example "&cHi" becomes
     * "§cHi", while an '&' not followed by a valid code character is left as is.
     */
    public static String colours(String format) {
        return ChatColor.translateAlternateColorCodes('&', format);

    }

    /**
     * Names read from "mutedplayers" when the field is initialised; mutes add to this list, and
     * unmutes remove from it and save it back to that same key.
     */
    List<String> mutedplayer = getConfig().getStringList("mutedplayers");
    /**
     * Names muted in memory; onDisable persists this list under "restart", and a new mute saves it
     * to "mutedplayers".
     */
    List<String> muted = getConfig().getStringList("restart");

    /**
     * Hammer mode lists: a name sits in at most one of them, placed by onJoin and moved by
     * onRightClick. They live only in memory, so after a restart each player starts again in ban
     * mode on their next join.
     */
    ArrayList<String> ban = new ArrayList<String>();
    ArrayList<String> mute = new ArrayList<String>();
    ArrayList<String> kick = new ArrayList<String>();

    /**
     * Bazooka mode lists, with the same one-list-per-name rule; a name moves between them when its
     * player left-clicks a bow in the air.
     */
    ArrayList<String> bazookaNormal = new ArrayList<String>();
    ArrayList<String> bazookaBan = new ArrayList<String>();
    ArrayList<String> bazookaKick = new ArrayList<String>();
    ArrayList<String> bazookaMute = new ArrayList<String>();

    /**
     * Prefix put before every broadcast, colour-translated once when the plugin object is built; a
     * later /bh reload does not refresh it.
     */
    String prefix = colours(getConfig().getString("prefix"));


    /**
     * Dispatches on the label used (brilerio/bh or bazooka/adminbazooka); returning false for an
     * unmatched label, missing permission or unhandled argument pattern lets Bukkit print the
     * command's usage.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // A sender without BrileRio.brileRio falls past both branches to the final return false,
        // the same as an unknown label.
        if ((label.equalsIgnoreCase("brilerio") || label.equalsIgnoreCase("bh")) && sender.hasPermission("BrileRio.brileRio")) {
            // With no arguments the sender gets one hammer for their current mode, checked in the
            // order ban, mute, kick. A player in none of the lists gets nothing, and the method
            // ends up returning false.
            if (args.length == 0) {
                if (!(sender instanceof Player)) {
                    sender.sendMessage("Must be a player");
                    return true;
                }
                if (ban.contains(sender.getName())) {
                    ArrayList<String> lore = new ArrayList<String>();

                    // The item is built from a numeric id in config, and onHit and onRightClick
                    // compare that same id with the held item's type id. A hammer is therefore
                    // recognised by its item type, not by its name or lore.
                    ItemStack hammer = new ItemStack(getConfig().getInt("banItem"), 1);

                    ItemMeta newhammer = hammer.getItemMeta();

                    newhammer.setDisplayName("§cBan Hammer");

                    lore.add("§4Right click to change mode!");

                    newhammer.setLore(lore);

                    hammer.setItemMeta(newhammer);
                    ((Player) sender).getInventory().addItem(hammer);

                    lore.removeAll(lore);

                    return true;
                } else if (mute.contains(sender.getName())) {
                    ArrayList<String> lore = new ArrayList<String>();

                    ItemStack hammer = new ItemStack(getConfig().getInt("muteItem"), 1);

                    ItemMeta newhammer = hammer.getItemMeta();

                    newhammer.setDisplayName("§eMute Hammer");

                    lore.add("§6Right click to change mode!");

                    newhammer.setLore(lore);

                    hammer.setItemMeta(newhammer);
                    ((Player) sender).getInventory().addItem(hammer);

                    lore.removeAll(lore);
                    return true;
                } else if (kick.contains(sender.getName())) {
                    ArrayList<String> lore = new ArrayList<String>();

                    ItemStack hammer = new ItemStack(getConfig().getInt("kickItem"), 1);

                    ItemMeta newhammer = hammer.getItemMeta();

                    newhammer.setDisplayName("§aKick Hammer");

                    lore.add("§2Right click to change mode!");

                    newhammer.setLore(lore);

                    hammer.setItemMeta(newhammer);
                    ((Player) sender).getInventory().addItem(hammer);

                    lore.removeAll(lore);
                    return true;
                }
            }
            if (args.length == 1) {
                // reload re-reads config.yml from disk and saves it back; if the item ids in
                // config changed, hammers handed out earlier no longer match the ids read by the
                // event handlers.
                if (args[0].equalsIgnoreCase("reload")) {
                    reloadConfig();
                    saveConfig();
                    sender.sendMessage("§a§oConfiguration reloaded!");
                    sender.sendMessage("§c§oRemove all hammers from inventory before using this plugin again");
                    return true;
                } else {
                    sender.sendMessage("§/bh unmute <player>");
                    sender.sendMessage("§/bh reload");

                    return true;

                }

            }
            // Two arguments only do something for unmute; any other first word falls through to
            // return false.
            if (args.length == 2) {
                // Looked up only to get an online player's exact name for the broadcast; it is
                // null when no matching player is online.
                Player target = Bukkit.getPlayer(args[1]);
                if (args[0].equalsIgnoreCase("unmute")) {
                    // The check reads the saved "mutedplayers" list and compares the raw argument,
                    // so the name must match the stored entry exactly, case included.
                    if (getConfig().getList("mutedplayers").contains(args[1])) {
                        // The target may be offline, so fall back to the given name
                        String targetName = target != null ? target.getName() : args[1];
                        // Both in-memory lists are updated, muted by the resolved name and
                        // mutedplayer by the typed name. mutedplayer is then saved, so the chat
                        // handler, which reads that key, no longer finds the typed name.
                        muted.remove(targetName);
                        this.mutedplayer.remove(args[1]);
                        getConfig().set("mutedplayers", this.mutedplayer);
                        saveConfig();

                        // With unmuteBroadcast "&a%PLAYER% unmuted %TARGET%", sender Alex and
                        // target Sam, the text becomes "§aAlex unmuted Sam", and the prefix is put
                        // in front.
                        String unmute = colours(getConfig().getString("unmuteBroadcast").replace("%PLAYER%", sender.getName()).replace("%TARGET%", targetName));

                        Bukkit.getServer().broadcastMessage(prefix + unmute);
                        return true;
                    } else {
                        sender.sendMessage("§cThat player is not muted");
                        return true;
                    }
                }
            }
            // Three or more arguments only print the help text and return true.
            if (args.length > 2) {
                sender.sendMessage("§/bh unmute <player>");
                sender.sendMessage("§/bh reload");

                return true;

            }
        } else if ((label.equalsIgnoreCase("bazooka") || label.equalsIgnoreCase("adminbazooka")) && sender.hasPermission("BrileRio.bazooka")) {
            // Console senders are turned away before the argument check, because the no-argument
            // path gives a bow to the sender's inventory.
            if (!(sender instanceof Player)) {
                sender.sendMessage("§cMust be a player");
                return true;
            }

            if (args.length == 0) {
                // The bow is a plain BOW named after the mode. onHit tells bazooka modes apart by
                // the shooter's list membership, not by the bow's name.
                if (bazookaNormal.contains(sender.getName())) {
                    ArrayList<String> lore = new ArrayList<String>();

                    ItemStack bow = new ItemStack(Material.BOW, 1);

                    ItemMeta bowmeta = bow.getItemMeta();

                    bowmeta.setDisplayName(colours(getConfig().getString("bazookaNormalName")));
                    lore.add("§3Left click to change mode!");

                    bowmeta.setLore(lore);

                    lore.removeAll(lore);

                    bow.setItemMeta(bowmeta);

                    ((Player) sender).getInventory().addItem(bow);
                    return true;
                } else if (bazookaBan.contains(sender.getName())) {
                    ArrayList<String> lore = new ArrayList<String>();

                    ItemStack bow = new ItemStack(Material.BOW, 1);

                    ItemMeta bowmeta = bow.getItemMeta();

                    bowmeta.setDisplayName(colours(getConfig().getString("bazookaBanName")));
                    lore.add("§4Left click to change mode!");

                    bowmeta.setLore(lore);

                    lore.removeAll(lore);

                    bow.setItemMeta(bowmeta);

                    ((Player) sender).getInventory().addItem(bow);
                    return true;
                } else if (bazookaKick.contains(sender.getName())) {
                    ArrayList<String> lore = new ArrayList<String>();

                    ItemStack bow = new ItemStack(Material.BOW, 1);

                    ItemMeta bowmeta = bow.getItemMeta();

                    bowmeta.setDisplayName(colours(getConfig().getString("bazookaKickName")));
                    lore.add("§2Left click to change mode!");

                    bowmeta.setLore(lore);

                    lore.removeAll(lore);

                    bow.setItemMeta(bowmeta);

                    ((Player) sender).getInventory().addItem(bow);
                    return true;
                } else if (bazookaMute.contains(sender.getName())) {
                    ArrayList<String> lore = new ArrayList<String>();

                    ItemStack bow = new ItemStack(Material.BOW, 1);

                    ItemMeta bowmeta = bow.getItemMeta();

                    bowmeta.setDisplayName(colours(getConfig().getString("bazookaMuteName")));
                    lore.add("§6Left click to change mode!");

                    bowmeta.setLore(lore);

                    lore.removeAll(lore);

                    bow.setItemMeta(bowmeta);

                    ((Player) sender).getInventory().addItem(bow);
                    return true;
                }
                // A player in no bazooka list still gets true here, so no usage text is shown.
                return true;
            }
            // Any argument at all only prints the usage line.
            if (args.length > 0) {
                sender.sendMessage("§cUsage: /bazooka");
                return true;
            }
        }
        // Reached for other labels, for senders lacking the needed permission, and for argument
        // patterns no branch handles.
        return false;
    }

    /**
     * Decides what a hit does in two passes. The first handles arrow hits on players by a shooter
     * holding BrileRio.bazooka.execute, acting on the shooter's bazooka mode. The second handles
     * melee hits by a player holding the configured hammer for their hammer mode. Every action
     * returns, so at most one runs per hit.
     */
    @EventHandler
    public void onHit(EntityDamageByEntityEvent e) {
        if (e.getDamager() instanceof Arrow) {
            Arrow arrow = (Arrow) e.getDamager();
            if (arrow.getShooter() instanceof Player) {
                Player player = (Player) arrow.getShooter();
                String name = player.getName();
                // Arrows that hit mobs or other non-player entities end here, with the damage left
                // as the server decided.
                if (!(e.getEntity() instanceof Player)) {
                    return;
                }
                Player target = (Player) e.getEntity();
                if (player.hasPermission("BrileRio.bazooka.execute")) {
                    // Normal mode keeps the hit as ordinary bow damage by un-cancelling the event,
                    // and stops before the melee checks.
                    if (bazookaNormal.contains(name)) {
                        e.setCancelled(false);
                        return;
                    }

                    // If player is in bazooka ban
                    if (bazookaBan.contains(name)) {
                        // The damage is cancelled so the target takes no hurt from the shot. The
                        // name is then flagged as banned and the player is kicked with the ban
                        // message.
                        e.setCancelled(true);
                        target.setBanned(true);
                        target.kickPlayer("§cYou have been banned!");
                        String banned = colours(getConfig().getString("bazookaBanBroadcast").replace("%PLAYER%", player.getName()).replace("%TARGET%", target.getName()));
                        Bukkit.getServer().broadcastMessage(prefix + banned);
                        return;
                    }

                    // If player is in bazooka kick
                    if (bazookaKick.contains(name)) {
                        // The target takes no damage and is only disconnected; nothing is stored,
                        // so they can rejoin.
                        e.setCancelled(true);
                        target.kickPlayer("§cYou have been kicked!");
                        String kicked = colours(getConfig().getString("bazookaKickBroadcast").replace("%PLAYER%", player.getName()).replace("%TARGET%", target.getName()));
                        Bukkit.getServer().broadcastMessage(prefix + kicked);
                        return;
                    }

                    // If player is in bazooka mute
                    if (bazookaMute.contains(name)) {
                        // Mute mode toggles: hitting a player who is not yet muted mutes them, and
                        // hitting one who is already muted unmutes them.
                        e.setCancelled(true);
                        // On mute, the muted list is what gets saved under "mutedplayers". Because
                        // onPlayerChat reads that key, chat is blocked from the target's next
                        // message on.
                        if (!muted.contains(target.getName())) {
                            muted.add(target.getName());
                            mutedplayer.add(target.getName());
                            String mutedBroadcast = colours(getConfig().getString("bazookaMuteBroadcast").replace("%PLAYER%", player.getName()).replace("%TARGET%", target.getName()));
                            Bukkit.getServer().broadcastMessage(prefix + mutedBroadcast);
                            getConfig().set("mutedplayers", muted);
                            saveConfig();
                            return;
                        }
                        // Reached only when the name was already in muted, since the mute branch
                        // above returns. The unmute saves mutedplayer under the same key and
                        // broadcasts bazookaUnmuteBroadcast.
                        if (muted.contains(target.getName())) {
                            e.setCancelled(true);
                            this.muted.remove(target.getName());
                            this.mutedplayer.remove(target.getName());
                            getConfig().set("mutedplayers", this.mutedplayer);
                            saveConfig();

                            String unmute = colours(getConfig().getString("bazookaUnmuteBroadcast").replace("%PLAYER%", player.getName()).replace("%TARGET%", target.getName()));

                            Bukkit.getServer().broadcastMessage(prefix + unmute);

                            return;
                        }

                    }
                }
            }
        }
        // Acts only when the target is a player and the damaging entity itself is a player. For
        // arrow hits that fell through the section above, the damager is the arrow, so the
        // instanceof check below skips them.
        if (e.getEntity() instanceof Player) {
            if (e.getDamager().hasPermission("BrileRio.execute")) {
                Player target = (Player) e.getEntity();

                if (e.getDamager() instanceof Player) {
                    Player damager = (Player) e.getDamager();

                    // If player is in ban mode
                    if (damager.getItemInHand().getType().getId() == getConfig().getInt("banItem") && ban.contains(damager.getName())) {
                        // Needs both the held item id equal to banItem and the name in the ban
                        // list, so holding that item while in another mode does nothing here. In
                        // this path the kick runs before the ban flag is set.
                        e.setCancelled(true);
                        target.kickPlayer("§cYou have been banned!");
                        target.setBanned(true);

                        String banned = colours(getConfig().getString("banBroadcast").replace("%PLAYER%", e.getDamager().getName()).replace("%TARGET%", target.getName()));
                        Bukkit.getServer().broadcastMessage(prefix + banned);
                        return;
                    }

                    // If player is in kick mode
                    if (damager.getItemInHand().getType().getId() == getConfig().getInt("kickItem") && kick.contains(damager.getName())) {
                        // The kick hammer disconnects the target without storing anything, and the
                        // damage is cancelled.
                        e.setCancelled(true);
                        target.kickPlayer("§cYou have been kicked!");
                        String kicked = colours(getConfig().getString("kickBroadcast").replace("%PLAYER%", e.getDamager().getName()).replace("%TARGET%", target.getName()));
                        Bukkit.getServer().broadcastMessage(prefix + kicked);
                        return;
                    }

                    // If player is in mute mode
                    if (damager.getItemInHand().getType().getId() == getConfig().getInt("muteItem") && mute.contains(damager.getName())) {
                        // Same mute/unmute toggle as the bazooka, but with muteBroadcast and
                        // unmuteBroadcast and with the melee attacker's name as %PLAYER%.
                        e.setCancelled(true);
                        if (!muted.contains(target.getName())) {
                            muted.add(target.getName());
                            mutedplayer.add(target.getName());
                            String mutedBroadcast = colours(getConfig().getString("muteBroadcast").replace("%PLAYER%", e.getDamager().getName()).replace("%TARGET%", target.getName()));
                            Bukkit.getServer().broadcastMessage(prefix + mutedBroadcast);
                            getConfig().set("mutedplayers", muted);
                            saveConfig();
                            return;
                        }
                        if (muted.contains(target.getName())) {
                            e.setCancelled(true);
                            muted.remove(target.getName());
                            this.mutedplayer.remove(target.getName());
                            getConfig().set("mutedplayers", this.mutedplayer);
                            saveConfig();

                            String unmute = colours(getConfig().getString("unmuteBroadcast").replace("%PLAYER%", e.getDamager().getName()).replace("%TARGET%", target.getName()));

                            Bukkit.getServer().broadcastMessage(prefix + unmute);

                            return;
                        }

                    }
                }
            }
        }
    }


    /**
     * Cycles hammer modes on right-click and bazooka modes on left-click in the air. Each switch
     * removes every stack of the old item type from the inventory and adds one renamed item for
     * the new mode. Every branch returns after one switch, so a click moves a player only one
     * step.
     */
    @EventHandler
    public void onRightClick(PlayerInteractEvent e) {
        // The hammer cycle is ban → kick → mute → ban, and each step needs the permission of the
        // mode being entered: BrileRio.mode.kick, BrileRio.mode.mute or BrileRio.mode.ban.
        if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
            String name = e.getPlayer().getName();
            // For example, a player in ban who right-clicks while holding the banItem id moves
            // from ban to kick. All banItem stacks are then removed, and one Kick Hammer built
            // from kickItem is added.
            if (e.getPlayer().getItemInHand().getType().getId() == getConfig().getInt("banItem")) {
                if (e.getPlayer().hasPermission("BrileRio.mode.kick") && ban.contains(name)) {
                    ban.remove(name);
                    kick.add(name);
                    e.getPlayer().sendMessage("§eKick mode enabled!");
                    // Inventory.remove with an id removes every stack of that item type, including
                    // items of that type that are not hammers.
                    e.getPlayer().getInventory().remove(getConfig().getInt("banItem"));
                    ItemStack kick = new ItemStack(getConfig().getInt("kickItem"));
                    ItemMeta kickmeta = kick.getItemMeta();
                    kickmeta.setDisplayName("§aKick Hammer");
                    ArrayList<String> lore = new ArrayList<String>();
                    lore.add("§2Right click to change mode!");
                    kickmeta.setLore(lore);
                    lore.remove(lore);
                    kick.setItemMeta(kickmeta);
                    e.getPlayer().getInventory().addItem(kick);
                    return;
                }

            }

            // If right-clicking a mute hammer and has permission
            if (e.getPlayer().getItemInHand().getType().getId() == getConfig().getInt("muteItem") && e.getPlayer().hasPermission("BrileRio.mode.ban")) {
                // Here the permission is tested before list membership, but the effect matches the
                // other two steps.
                if (mute.contains(name)) {
                    mute.remove(name);
                    ban.add(name);
                    e.getPlayer().sendMessage("§eBan mode enabled!");
                    e.getPlayer().getInventory().remove(getConfig().getInt("muteItem"));
                    ItemStack ban = new ItemStack(getConfig().getInt("banItem"));
                    ItemMeta banmeta = ban.getItemMeta();
                    banmeta.setDisplayName("§cBan Hammer");
                    ArrayList<String> lore = new ArrayList<String>();
                    lore.add("§4Right click to change mode!");
                    banmeta.setLore(lore);
                    lore.remove(lore);
                    ban.setItemMeta(banmeta);
                    e.getPlayer().getInventory().addItem(ban);
                    return;
                }
            }

            if (e.getPlayer().getItemInHand().getType().getId() == getConfig().getInt("kickItem")) {
                if (e.getPlayer().hasPermission("BrileRio.mode.mute") && kick.contains(e.getPlayer().getName())) {
                    kick.remove(name);
                    mute.add(name);
                    e.getPlayer().sendMessage("§eMute mode enabled!");
                    e.getPlayer().getInventory().remove(getConfig().getInt("kickItem"));
                    ItemStack mute = new ItemStack(getConfig().getInt("muteItem"));
                    ItemMeta mutemeta = mute.getItemMeta();
                    mutemeta.setDisplayName("§eMute Hammer");
                    ArrayList<String> lore = new ArrayList<String>();
                    lore.add("§6Right click to change mode!");
                    mutemeta.setLore(lore);
                    lore.remove(lore);
                    mute.setItemMeta(mutemeta);
                    e.getPlayer().getInventory().addItem(mute);
                    return;
                }
            }


        }
        // Only LEFT_CLICK_AIR counts, so left-clicking a block never switches bazooka mode. The
        // cycle is normal → ban → kick → mute → normal, and every step needs
        // BrileRio.bazooka.modes.
        if (e.getAction() == Action.LEFT_CLICK_AIR) {
            String name = e.getPlayer().getName();
            if (e.getPlayer().getItemInHand().getType() == Material.BOW) {
                if (e.getPlayer().hasPermission("BrileRio.bazooka.modes") && bazookaNormal.contains(name)) {
                    bazookaNormal.remove(name);
                    bazookaBan.add(name);
                    e.getPlayer().sendMessage("§eBan mode enabled!");
                    // remove(Material.BOW) takes every bow out of the inventory, not only the
                    // bazooka, before the renamed bow is added.
                    e.getPlayer().getInventory().remove(Material.BOW);

                    ArrayList<String> lore = new ArrayList<String>();

                    ItemStack bow = new ItemStack(Material.BOW, 1);

                    ItemMeta bowmeta = bow.getItemMeta();

                    bowmeta.setDisplayName(colours(getConfig().getString("bazookaBanName")));
                    lore.add("§4Left click to change mode!");

                    bowmeta.setLore(lore);

                    lore.removeAll(lore);

                    bow.setItemMeta(bowmeta);

                    e.getPlayer().getInventory().addItem(bow);
                    return;
                } else if (e.getPlayer().hasPermission("BrileRio.bazooka.modes") && bazookaBan.contains(name)) {
                    bazookaBan.remove(name);
                    bazookaKick.add(name);
                    e.getPlayer().sendMessage("§eKick mode enabled!");
                    e.getPlayer().getInventory().remove(Material.BOW);

                    ArrayList<String> lore = new ArrayList<String>();

                    ItemStack bow = new ItemStack(Material.BOW, 1);

                    ItemMeta bowmeta = bow.getItemMeta();

                    bowmeta.setDisplayName(colours(getConfig().getString("bazookaKickName")));
                    lore.add("§2Left click to change mode!");

                    bowmeta.setLore(lore);

                    lore.removeAll(lore);

                    bow.setItemMeta(bowmeta);

                    e.getPlayer().getInventory().addItem(bow);
                    return;
                } else if (e.getPlayer().hasPermission("BrileRio.bazooka.modes") && bazookaKick.contains(name)) {
                    bazookaKick.remove(name);
                    bazookaMute.add(name);
                    e.getPlayer().sendMessage("§eMute mode enabled!");
                    e.getPlayer().getInventory().remove(Material.BOW);

                    ArrayList<String> lore = new ArrayList<String>();

                    ItemStack bow = new ItemStack(Material.BOW, 1);

                    ItemMeta bowmeta = bow.getItemMeta();

                    bowmeta.setDisplayName(colours(getConfig().getString("bazookaMuteName")));
                    lore.add("§6Left click to change mode!");

                    bowmeta.setLore(lore);

                    lore.removeAll(lore);

                    bow.setItemMeta(bowmeta);

                    e.getPlayer().getInventory().addItem(bow);
                    return;
                } else if (e.getPlayer().hasPermission("BrileRio.bazooka.modes") && bazookaMute.contains(name)) {
                    bazookaMute.remove(name);
                    bazookaNormal.add(name);
                    e.getPlayer().sendMessage("§eNormal mode enabled!");
                    e.getPlayer().getInventory().remove(Material.BOW);

                    ArrayList<String> lore = new ArrayList<String>();

                    ItemStack bow = new ItemStack(Material.BOW, 1);

                    ItemMeta bowmeta = bow.getItemMeta();

                    bowmeta.setDisplayName(colours(getConfig().getString("bazookaNormalName")));
                    lore.add("§3Left click to change mode!");

                    bowmeta.setLore(lore);

                    lore.removeAll(lore);

                    bow.setItemMeta(bowmeta);

                    e.getPlayer().getInventory().addItem(bow);
                    return;
                }
            }
        }
    }

    /**
     * Blocks chat by reading the saved "mutedplayers" list on every message rather than the
     * in-memory lists, so a mute takes effect once it has been written there. The event is
     * asynchronous, so this runs off the main server thread.
     */
    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent e) {
        // A cancelled message is not delivered to anyone; the sender alone gets the notice below.
        if (getConfig().getList("mutedplayers").contains(e.getPlayer().getName())) {
            e.setCancelled(true);
            e.getPlayer().sendMessage("§cYou have been muted. You cannot speak.");
        }

    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        // A player in no hammer or bazooka mode yet starts in hammer ban mode and bazooka normal
        // mode. A rejoin keeps the modes already held, so a name stays in one list of each.
        String name = e.getPlayer().getName();
        if (!ban.contains(name) && !kick.contains(name) && !mute.contains(name)) {
            ban.add(e.getPlayer().getName());
        }
        if (!bazookaNormal.contains(name) && !bazookaBan.contains(name) && !bazookaKick.contains(name) && !bazookaMute.contains(name)) {
            bazookaNormal.add(e.getPlayer().getName());
        }
    }
}
