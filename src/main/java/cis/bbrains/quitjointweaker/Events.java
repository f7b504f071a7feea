/*
 * Runs configured messages and commands when a player joins or quits. Each handler maps the
 * player's Vault group to a section of the join or quit config, falling back to a "default"
 * section when that is allowed. It then acts on two optional subsections: one aimed at the player
 * who joined or left, and one aimed at every other online player. Messages get {PLAYER}, {PREFIX}
 * and {SUFFIX} filled in, while commands get only {PLAYER}, and a "console:" or "op:" marker
 * chooses who runs each command.
 */
package cis.bbrains.quitjointweaker;

import cis.bbrains.quitjointweaker.configs.CfgVars;
import cis.bbrains.quitjointweaker.depends.Vault;

import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Events implements Listener {
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		String name = p.getName();
		String group = Vault.getGroup(p);
		
		// Only groups listed in JOINGROUPS get their own section; any other group uses "default"
		// if JOINDEFAULT is set, and otherwise null ends the handler with no effect.
		group = CfgVars.JOINGROUPS.contains(group) ? group : CfgVars.JOINDEFAULT ? "default" : null;
		
		if (group != null) {
			// getKeys(false) returns only the direct children of the group section, so the checks
			// below look for subsections sitting right under it.
			Set<String> keys = CfgVars.JOINTWEAKS.getConfigurationSection(group).getKeys(false);
			
			if (keys.contains("joining-player")) {
				List<String> messages = CfgVars.JOINTWEAKS.getStringList(group+".joining-player.messages");
				List<String> commands = CfgVars.JOINTWEAKS.getStringList(group+".joining-player.commands");
				
				if (messages.size() > 0) {
					for (String msg : messages) {
						// Placeholders come from the joining player, and prefix and suffix are
						// looked up again for each message.
						p.sendMessage(msg
									  .replace("{PLAYER}", name)
									  .replace("{PREFIX}", Vault.getPrefix(p))
									  .replace("{SUFFIX}", Vault.getSuffix(p))
									  );
					}
				}
				
				if (commands.size() > 0) {
					Server srv = Bukkit.getServer();
					ConsoleCommandSender console = srv.getConsoleSender();
					// Captured once before the loop so that every "op:" command restores the
					// operator status the player had on arrival, not whatever a previous command
					// left behind.
					boolean op = p.isOp();
					
					for (String cmd : commands) {
						// Rebinding the loop variable leaves the configured list untouched; for
						// example, "console:give {PLAYER} bread" for a player named Alex becomes
						// "console:give Alex bread".
						cmd = cmd.replace("{PLAYER}", name);
						
						// The console check comes first, so a command holding both markers goes to
						// the console, and replace strips every occurrence of the marker wherever
						// it sits in the string.
						if (cmd.contains("console:")) {
							srv.dispatchCommand(console, cmd.replace("console:", ""));
						}
						else if (cmd.contains("op:")) {
							if (!p.isOp()) {
								// The player is made operator for this one command, and the next
								// two calls run the command and then set the status back to the
								// captured value.
								p.setOp(true);
							}
							p.performCommand(cmd.replace("op:", ""));
							p.setOp(op);
						}
						else p.performCommand(cmd);
					}
				}
			}
			
			if (keys.contains("all-players")) {
				List<? extends Player> players = new Versions().getOnlinePlayers();
				// A count of one means the joining player is alone, so there is nobody else to
				// address.
				if (players.size() > 1) {
					List<String> messages = CfgVars.JOINTWEAKS.getStringList(group+".all-players.messages");
					List<String> commands = CfgVars.JOINTWEAKS.getStringList(group+".all-players.commands");
					
					if (messages.size() > 0) {
						for (Player player : players) {
							if (player != p) {
								for (String msg : messages) {
									// Unlike the block above, placeholders are filled from the
									// receiving player, so {PLAYER} names the recipient rather
									// than the player who joined.
									player.sendMessage(msg
												  .replace("{PLAYER}", player.getName())
												  .replace("{PREFIX}", Vault.getPrefix(player))
												  .replace("{SUFFIX}", Vault.getSuffix(player))
												  );
								}
							}
						}
					}
					
					if (commands.size() > 0) {
						Server srv = Bukkit.getServer();
						ConsoleCommandSender console = srv.getConsoleSender();
						
						for (Player player : players) {
							if (player != p) {
								for (String cmd : commands) {
									// Each other player gets a fresh copy of the template with
									// their own name, so every command, console ones included,
									// runs once per recipient.
									cmd = cmd.replace("{PLAYER}", player.getName());
									
									if (cmd.contains("console:")) {
										srv.dispatchCommand(console, cmd.replace("console:", ""));
									}
									else if (cmd.contains("op:")) {
										// The original status is read for each recipient here,
										// since each one may differ.
										boolean op = player.isOp();
										if (!op) {
											player.setOp(true);
										}
										player.performCommand(cmd.replace("op:", ""));
										player.setOp(op);
									}
									else player.performCommand(cmd);
								}
							}
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		String name = p.getName();
		String group = Vault.getGroup(p);
		
		// Mirrors onJoin, but reads the quit lists, QUITDEFAULT and the "leaving-player"
		// subsection instead.
		group = CfgVars.QUITGROUPS.contains(group) ? group : CfgVars.QUITDEFAULT ? "default" : null;
		
		if (group != null) {
			Set<String> keys = CfgVars.QUITTWEAKS.getConfigurationSection(group).getKeys(false);
			
			if (keys.contains("leaving-player")) {
				List<String> messages = CfgVars.QUITTWEAKS.getStringList(group+".leaving-player.messages");
				List<String> commands = CfgVars.QUITTWEAKS.getStringList(group+".leaving-player.commands");
				
				if (messages.size() > 0) {
					for (String msg : messages) {
						p.sendMessage(msg
									  .replace("{PLAYER}", name)
									  .replace("{PREFIX}", Vault.getPrefix(p))
									  .replace("{SUFFIX}", Vault.getSuffix(p))
									  );
					}
				}
				
				if (commands.size() > 0) {
					Server srv = Bukkit.getServer();
					ConsoleCommandSender console = srv.getConsoleSender();
					boolean op = p.isOp();
					
					for (String cmd : commands) {
						cmd = cmd.replace("{PLAYER}", name);
						
						if (cmd.contains("console:")) {
							srv.dispatchCommand(console, cmd.replace("console:", ""));
						}
						else if (cmd.contains("op:")) {
							if (!p.isOp()) {
								p.setOp(true);
							}
							p.performCommand(cmd.replace("op:", ""));
							p.setOp(op);
						}
						else p.performCommand(cmd);
					}
				}
			}
			
			if (keys.contains("all-players")) {
				List<? extends Player> players = new Versions().getOnlinePlayers();
				if (players.size() > 1) {
					List<String> messages = CfgVars.QUITTWEAKS.getStringList(group+".all-players.messages");
					List<String> commands = CfgVars.QUITTWEAKS.getStringList(group+".all-players.commands");
					
					if (messages.size() > 0) {
						for (Player player : players) {
							// The leaving player is skipped by identity even if it still appears
							// among the online players.
							if (player != p) {
								for (String msg : messages) {
									player.sendMessage(msg
												  .replace("{PLAYER}", player.getName())
												  .replace("{PREFIX}", Vault.getPrefix(player))
												  .replace("{SUFFIX}", Vault.getSuffix(player))
												  );
								}
							}
						}
					}
					
					if (commands.size() > 0) {
						Server srv = Bukkit.getServer();
						ConsoleCommandSender console = srv.getConsoleSender();
						
						for (Player player : players) {
							if (player != p) {
								for (String cmd : commands) {
									cmd = cmd.replace("{PLAYER}", player.getName());
									
									if (cmd.contains("console:")) {
										srv.dispatchCommand(console, cmd.replace("console:", ""));
									}
									else if (cmd.contains("op:")) {
										boolean op = player.isOp();
										if (!op) {
											player.setOp(true);
										}
										player.performCommand(cmd.replace("op:", ""));
										player.setOp(op);
									}
									else player.performCommand(cmd);
								}
							}
						}
					}
				}
			}
		}
	}

}
