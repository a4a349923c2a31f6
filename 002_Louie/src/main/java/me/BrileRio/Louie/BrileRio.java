/*
 * Gives moderators holding the BrileRio.BrileRio permission a configurable item that bans, kicks
 * or mutes another player when they hit that player with it. Each moderator's mode is shown by
 * which of three name lists (ban, kick or mute) holds the name. Joining puts a new name in ban,
 * right-clicking with the matching item moves the name to the next mode and swaps the item, and
 * /bh with no arguments hands out the item for the mode held. Muted names are kept in memory and
 * under the config key mutedplayers, and chat is cancelled for any name found under that key.
 */
package me.BrileRio.Louie;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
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

public class BrileRio extends JavaPlugin implements Listener{

	public void onEnable(){
		// copyDefaults lets values from the bundled config fill keys missing from the file on
		// disk. saveDefaultConfig writes the bundled file only when none exists yet.
		getConfig().options().copyDefaults(true); 
		getConfig().options().copyHeader(true); 

		saveDefaultConfig();
		getConfig().options().copyDefaults(true); 

		Bukkit.getServer().getPluginManager().registerEvents(this, this );
		// Refills the in-memory muted list from the restart key once the config has been loaded
		// from disk.
		muted = getConfig().getStringList("restart");
		saveConfig();

	}
	public void onDisable(){

		// Stores the in-memory muted list under restart so that onEnable can restore it on the
		// next start.
		getConfig().set("restart", muted);
		saveConfig();
	}
	/**
	 * Turns &-prefixed codes into colour codes, so "&cMuted" becomes "Muted" in red.
	 */
	public static String colours(String format){
		return ChatColor.translateAlternateColorCodes('&', format);
	}

	/**
	 * mutedplayer mirrors the mutedplayers key and is written back to it on every unmute. Hits and
	 * /bh unmute change muted and mutedplayer together.
	 */
	List<String> mutedplayer = getConfig().getStringList("mutedplayers"); 
	List<String> muted = getConfig().getStringList("restart"); 
	/**
	 * These are the mode lists. The list holding a moderator's name decides which item /bh gives
	 * and what a hit with that item does.
	 */
	ArrayList<String> ban = new ArrayList<String>();
	ArrayList<String> mute = new ArrayList<String>();
	ArrayList<String> kick = new ArrayList<String>();
	/**
	 * Coloured prefix put in front of every ban, kick, mute and unmute broadcast.
	 */
	String prefix = colours(getConfig().getString("prefix"));

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){

		// Both the full label and the "bh" alias are accepted, and only with the
		// BrileRio.BrileRio permission.
		if((label.equalsIgnoreCase("brilerio") || label.equalsIgnoreCase("bh")) && sender.hasPermission("BrileRio.BrileRio")){

			// A player gets one hammer for each mode list that holds their name. A console sender
			// gets only a message.
			if(args.length == 0){
				if(sender instanceof Player){
					if(ban.contains(sender.getName())){

						ArrayList<String> lore = new ArrayList<String>();

						// banItem is a numeric item id. onHit and onRightClick match the held item
						// against the same id, so the item is recognised by its id alone, not by
						// its name or lore.
						ItemStack hammer = new ItemStack(getConfig().getInt("banItem"), 1);
						ItemMeta newhammer = hammer.getItemMeta();
						newhammer.setDisplayName("§cBan Hammer");
						lore.add("§4Right click to change mode!");
						newhammer.setLore(lore);
						hammer.setItemMeta(newhammer);
						((Player)sender).getInventory().addItem(hammer);
						lore.removeAll(lore);
					}
					if(mute.contains(sender.getName())){

						ArrayList<String> lore = new ArrayList<String>();
						
						ItemStack hammer = new ItemStack(getConfig().getInt("muteItem"), 1);
						ItemMeta newhammer = hammer.getItemMeta();
						newhammer.setDisplayName("§eMute Hammer");
						lore.add("§6Right click to change mode!");
						newhammer.setLore(lore);
						
						hammer.setItemMeta(newhammer);
						((Player)sender).getInventory().addItem(hammer);
						lore.removeAll(lore);
						
					}	
					
					if(kick.contains(sender.getName())){
						
						ArrayList<String> lore = new ArrayList<String>();
						
						ItemStack hammer = new ItemStack(getConfig().getInt("kickItem"), 1);
						ItemMeta newhammer = hammer.getItemMeta();
						newhammer.setDisplayName("§aKick Hammer");
						lore.add("§2Right click to change mode!");
						newhammer.setLore(lore);
						hammer.setItemMeta(newhammer);
						((Player)sender).getInventory().addItem(hammer);
						lore.removeAll(lore);
					}

				}else{
					sender.sendMessage("Must be a player");
				}
				return true;
			}
			if(args.length == 1){
				// reload rereads the config from disk and saves it again. Any other single
				// argument prints the usage lines.
				if(args[0].equalsIgnoreCase("reload")){
					reloadConfig();
					saveConfig();
					sender.sendMessage("§a§oConfiguration reloaded!");
					sender.sendMessage("§c§oRemove all hammers from inventory before using this plugin again");
				}else{
				sender.sendMessage("§/bh unmute <player>");
				sender.sendMessage("§/bh reload");
			}
				return true;
			}

			if(args.length == 2){
				// target is null when no online player matches args[1].
				final Player target = Bukkit.getPlayer(args[1]);

				if(args[0].equalsIgnoreCase("unmute")){ 
					// Only names stored under the mutedplayers key count as muted here, whatever
					// the in-memory lists hold.
					if(getConfig().getList("mutedplayers").contains(args[1])){

						// The target may be offline, fall back to the given name
						String targetName = target != null ? target.getName() : args[1];

						// The name is taken out of both lists, and mutedplayer is written back so
						// that onPlayerChat stops blocking it.
						muted.remove(targetName);
						mutedplayer.remove(args[1]);
						getConfig().set("mutedplayers", mutedplayer);
						saveConfig();

						// %PLAYER% becomes the sender and %TARGET% the target. For example,
						// "&a%PLAYER% unmuted %TARGET%" sent by Mod for Guest gives a green "Mod
						// unmuted Guest".
						String unmute = colours(getConfig().getString("unmuteBroadcast").replace("%PLAYER%", sender.getName()).replace("%TARGET%", targetName));
						Bukkit.getServer().broadcastMessage(prefix+unmute);

					}else {
						sender.sendMessage("§cThat player is not muted");
					}
					return true;
				}

			}
			if(args.length > 2){
				sender.sendMessage("§/bh unmute <player>");
				sender.sendMessage("§/bh reload");
				return true;
			}
		}
		// Returning false lets Bukkit show the command's usage. This happens for other labels, for
		// senders without the permission, and for two arguments other than unmute.
		return false;

	}



	/**
	 * Only player-on-player hits by a holder of BrileRio.BrileRio are handled. The id of the held
	 * item picks the action, and the damager must also be in the matching mode list, or the hit
	 * deals normal damage.
	 */
	@EventHandler
	public void onHit(EntityDamageByEntityEvent e){

		if(!(e.getDamager() instanceof Player)){
			return;
		}

		Player damager = (Player) e.getDamager();

		if(!damager.hasPermission("BrileRio.BrileRio")){
			return;
		}
		
		if(e.getEntity() instanceof Player){

			final Player target = (Player) e.getEntity();

			if(damager.getItemInHand().getType().getId() == getConfig().getInt("banItem")){
				if(ban.contains(damager.getName())){
					// The damage is cancelled before the kick, so the hammer never hurts the
					// target it punishes.
					e.setCancelled(true);
					target.kickPlayer("§cYou have been banned!");
					// The kick removes the player at once, and the ban flag then stops them from
					// joining again.
					target.setBanned(true);
                    String banned = colours(getConfig().getString("banBroadcast").replace("%PLAYER%", e.getDamager().getName()).replace("%TARGET%", target.getName()));
                    Bukkit.getServer().broadcastMessage(prefix+banned);
					return;
                    
				}

			}
			
            if(damager.getItemInHand().getType().getId() == getConfig().getInt("kickItem")){
                if(kick.contains(damager.getName())){
                        e.setCancelled(true);
                        target.kickPlayer("§cYou have been kicked!");
                           
                        String kicked = colours(getConfig().getString("kickBroadcast").replace("%PLAYER%", e.getDamager().getName()).replace("%TARGET%", target.getName()));
                        Bukkit.getServer().broadcastMessage(prefix+kicked);
                        
                        // Each hammer returns after acting, so one hit triggers at most one
                        // action.
                        return;
                        
                }
                   
        }
            
			// The mute hammer toggles: a target missing from muted gets muted, and one already in
			// muted is unmuted by the same hit.
			if(damager.getItemInHand().getType().getId() == getConfig().getInt("muteItem")){
				if(mute.contains(damager.getName())){
                    e.setCancelled(true);
                    
					if(!muted.contains(target.getName())){
						muted.add(target.getName());
						mutedplayer.add(target.getName());

						String mutedBroadcast = colours(getConfig().getString("muteBroadcast").replace("%PLAYER%", e.getDamager().getName()).replace("%TARGET%", target.getName()));
						Bukkit.getServer().broadcastMessage(prefix+mutedBroadcast);

						// The muted list is written under mutedplayers, the key that onPlayerChat
						// checks.
						getConfig().set("mutedplayers", muted);
						saveConfig();
						return;
			
					}else if(muted.contains(target.getName())){
                        e.setCancelled(true);
						muted.remove(target.getName());
						mutedplayer.remove(target.getName());
						getConfig().set("mutedplayers", mutedplayer);

						saveConfig();

						String unmute = colours(getConfig().getString("unmuteBroadcast").replace("%PLAYER%", e.getDamager().getName()).replace("%TARGET%", target.getName()));
						Bukkit.getServer().broadcastMessage(prefix+unmute);
					}
				}
			}
		}
	}

	/**
	 * Right-clicking cycles the holder's mode ban → kick → mute → ban. Each step needs the
	 * permission for the mode being entered, removes every stack with the old item id from the
	 * inventory and adds one new hammer.
	 */
	@EventHandler
	public void onRightClick(PlayerInteractEvent e){



		if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK){

			String name = e.getPlayer().getName();

			if(e.getPlayer().getItemInHand().getType().getId() == getConfig().getInt("banItem") && e.getPlayer().hasPermission("BrileRio.mode.kick")){
				if(ban.contains(name)){

					ban.remove(name);
					kick.add(name);

					e.getPlayer().sendMessage("§eKick mode enabled!");

					// All stacks of the old id are removed, so several copies obtained from /bh do
					// not stay behind in the inventory.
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

					// The return ends the click here. Without it, a later check in the same click
					// could advance the mode a second time.
					return;
				}
			}

			if(e.getPlayer().getItemInHand().getType().getId() == getConfig().getInt("muteItem") && e.getPlayer().hasPermission("BrileRio.mode.ban")){
				if(mute.contains(name)){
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
			if(e.getPlayer().getItemInHand().getType().getId() == getConfig().getInt("kickItem") && e.getPlayer().hasPermission("BrileRio.mode.mute")){
				if(kick.contains(e.getPlayer().getName())){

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
	
	}

	@EventHandler 
	public void onPlayerChat(AsyncPlayerChatEvent e){
		// This checks the saved mutedplayers key rather than the in-memory lists, so muting works
		// only once a name has been stored there.
		if(getConfig().getList("mutedplayers").contains(e.getPlayer().getName())){
			e.setCancelled(true);
			e.getPlayer().sendMessage("§cYou have been muted. You cannot speak.");
		}
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		// A player in no mode yet starts in ban mode, so /bh with no arguments gives a ban hammer
		// until the mode is cycled. A rejoin keeps the mode already held.
		String name = e.getPlayer().getName();
		if(!ban.contains(name) && !kick.contains(name) && !mute.contains(name)){
			ban.add(e.getPlayer().getName());
		}
	}
}
