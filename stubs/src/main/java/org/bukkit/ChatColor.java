// Stand-in for Bukkit's ChatColor: only the translation of colour codes that the plug-in calls.
package org.bukkit;

public class ChatColor {
	public static String translateAlternateColorCodes(char alt, String text) {
		return text.replaceAll(alt+"([0-9A-FK-ORa-fk-or])", "\u00a7$1");
	}
}
