/*
 * Shared static helpers for permission checks, argument validation, colour codes, console output
 * and an asynchronous update check. Permission decisions are driven by flags in CfgVars. The
 * update check fetches a remote file list, reduces each version found there to a major.minor float
 * and compares it with the plugin's own version.
 */
package cis.bbrains.quitjointweaker;

import cis.bbrains.quitjointweaker.configs.CfgVars;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class Func {
	
	public static boolean checkPerms(CommandSender sender, String arg) {
		// A sender passes by holding the specific node built from arg, the plugin-wide wildcard,
		// or the global "*", checked in that order.
		String perm = "bbrains.quitjointweaker.";
		if (sender.hasPermission(perm+arg)) {return true;}
		else if (sender.hasPermission(perm+"*")) {return true;}
		else if (sender.hasPermission("*")) {return true;}
		else return false;
	}
	
	public static boolean perms (CommandSender sender, String perm) {
		// Console access depends only on the CONSOLE flag. When OP is set, operators pass without
		// any node and everyone else goes through checkPerms. With permissions off, every player
		// gets FULL_ACCESS.
		if (sender instanceof ConsoleCommandSender) {
			return CfgVars.CONSOLE;
		}
		else if (CfgVars.OP) {
			return sender.isOp() ? true : checkPerms(sender, perm);
		}
		else if (!CfgVars.PERMS) {
			return CfgVars.FULL_ACCESS;
		}
		else {
			return checkPerms(sender, perm);
		}
	}
	
	public static boolean isAdmin(CommandSender sender) {
		if (!CfgVars.PERMS) {
			return CfgVars.FULL_ACCESS;
		}
		else {
			// With permissions on, admin means holding the global "*" node.
			return sender.hasPermission("*");
		}
	}
	
	public static String color(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}
	
	public static void sendConsole(String text) {
		Bukkit.getConsoleSender().sendMessage(text);
	}
	
	public static String checkArgs(String[] args) {
		for (String arg : args) {
			// Letters, digits, underscore, dot and hyphen are allowed; the first argument that
			// fails is appended to the error text, and an empty string is returned only when all
			// arguments pass.
			if (!arg.matches("[A-Za-z0-9_\\.-]+")) {
				return CfgVars.ERR_FORBIDDEN_CHARS+arg;
			}
		}
		return "";
	}
	
	public static void checkUpdates(Main plug, CommandSender sender) {
		// The work runs off the main server thread so the network round trip does not stall the
		// game, and results and errors reach the sender as chat messages.
		Bukkit.getScheduler().runTaskAsynchronously(plug, () -> {
			URL link;
			try {
				link = new URL("https://api.curseforge.com/servermods/files?projectids=785472");
			}
			catch (Exception e) {
				sender.sendMessage(CfgVars.ERR_UPDATES_INCORRECT_LINK);
				return;
			}

			URLConnection connect;
			try {
				connect = link.openConnection();
			}
			catch (Exception e) {
				try {
					link.openConnection();
				}
				catch (Exception ex) {
					sender.sendMessage(CfgVars.ERR_UPDATES_NO_CONNECT);
					return;
				}
				sender.sendMessage(CfgVars.ERR_UPDATES_NO_CONNECT);
				return;
			}

			// A read that waits longer than five seconds fails into the unknown-error message
			// below.
			connect.setReadTimeout(5000);
			connect.setDoOutput(true);

			BufferedReader br;
			try {
				br = new BufferedReader(new InputStreamReader(connect.getInputStream()));
			}
			catch (Exception e) {
				sender.sendMessage(CfgVars.ERR_UPDATES_UNKNOW_ERROR);
				return;
			}

			String response;
			try (br) {
				// Only the first line is read, so the whole JSON array is expected on one line;
				// try-with-resources closes the reader.
				response = br.readLine();
			}
			catch (IOException e) {
				sender.sendMessage(CfgVars.ERR_UPDATES_UNKNOW_ERROR);
				return;
			}

			JSONArray array = (JSONArray) JSONValue.parse(response);
			if (array.size() == 0) {
				sender.sendMessage(CfgVars.ERR_UPDATES_NOTFOUND);
				return;
			}

			float thisVer = 0, getVer = 0, parsed = 0;
			String name = "";
			String printGetVer = "";
			String[] parts = plug.getDescription().getVersion().split("\\.");
			// The minor part is zero-padded to two digits so versions compare correctly as floats:
			// 1.5 becomes 1.05 and 1.12 stays 1.12, making 1.12 the greater, and any third part is
			// dropped.
			String printThisVer = parts[0] + "." + (parts[1].length()==1 ? "0"+parts[1] : parts[1]);
			thisVer = Float.parseFloat(printThisVer);

			for (int i = 0; i < array.size(); i++) {
				name = (String) ((JSONObject) array.get(i)).get("name");
					// Entries whose name contains "src" are skipped.
					if (name != null && !name.contains("src")) {
					parts = name.split("-");
					// The version is taken from after the first hyphen with ".jar" and spaces
					// removed; for example, "Name-2.4.1.jar" gives 2.4.1, which is then padded to
					// 2.04.
					parts = parts[1].replace(".jar", "").replace(" ", "").split("\\.");
					String ver = parts[0] + "." + (parts[1].length()==1 ? "0"+parts[1] : parts[1]);
					parsed = Float.parseFloat(ver);
					// Keeps the highest version seen, along with its padded text for display.
					if (getVer < parsed) { getVer = parsed; printGetVer = ver; }
				}
			}

			// An equal or older remote version reports not-found, the same as an empty list.
			if (thisVer < getVer) {
				sender.sendMessage(CfgVars.INF_UPDATES_FOUNDED.replace("{GET}", printGetVer).replace("{THIS}", printThisVer));
			}
			else {
				sender.sendMessage(CfgVars.ERR_UPDATES_NOTFOUND);
			}
		});
	}
	
	public static void pluginDisable() {
		// Only logs a message and clears the shared ISENABLE flag.
		Func.sendConsole(CfgVars.INF_PLUGIN_DISABLED);
		CfgVars.ISENABLE = false;
	}
}
