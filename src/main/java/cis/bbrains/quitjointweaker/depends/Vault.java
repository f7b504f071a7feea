/*
 * reg looks up Vault's Permission and Chat services through the services manager and keeps them in
 * static fields. The three getters then ask those services for a player's primary group, prefix
 * and suffix.
 */
package cis.bbrains.quitjointweaker.depends;

import cis.bbrains.quitjointweaker.Func;
import cis.bbrains.quitjointweaker.configs.CfgVars;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.permission.Permission;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Vault {
	
	private static Permission perms;
	private static Chat chat;
	
	// False, after telling the console, when either service is missing.
	public static boolean reg() {
		perms = Bukkit.getServicesManager().load(Permission.class);
		chat = Bukkit.getServicesManager().load(Chat.class);
		if (perms == null || chat == null) {
			Func.sendConsole(CfgVars.ERR_NO_VAULT);
			return false;
		}
		return true;
	}
	
	/**
	 * Call only after reg has returned true; until then the service fields are null.
	 */
	public static String getGroup(Player p) {
		return perms.getPrimaryGroup(p);
	}
	
	public static String getPrefix(Player p) {
		return chat.getPlayerPrefix(p);
	}
	
	public static String getSuffix(Player p) {
		return chat.getPlayerSuffix(p);
	}
}
