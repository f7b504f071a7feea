/*
 * Holds the plug-in's settings as static fields that any class reads directly: a switch that
 * disables the plug-in, the values CfgUtils.main copies out of config.yml, and fixed colour-coded
 * messages. The config fields keep Java's defaults (false, null, 0.0) until the first successful
 * CfgUtils.main, and each later success overwrites them together.
 */
package cis.bbrains.quitjointweaker.configs;

import cis.bbrains.quitjointweaker.Func;

import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

public class CfgVars {
	// Cleared by Func.pluginDisable; the command then only answers INF_PLUGIN_DISABLED.
	public static boolean ISENABLE = true;
	
	// Filled from config.yml by CfgUtils.
	public static float GAMEVER;
	public static boolean CHECK_UPDATES, CONSOLE, OP, PERMS, FULL_ACCESS, JOINDEFAULT, QUITDEFAULT;
	public static List<String> JOINGROUPS, QUITGROUPS;
	/**
	 * A failed reload never touches these, so the sections from the last good load stay in use, as
	 * the test with a broken config.yml shows.
	 */
	public static ConfigurationSection JOINTWEAKS, QUITTWEAKS;
	
	// Constants, so they can be sent when config.yml can't be read.
	public static String INF_VERSION = Func.color("&aVersion: &f");
	public static String INF_AUTHORS = Func.color("&aAuthors: &f");
	public static String INF_URL = Func.color("&aWebsite: &f");
	public static String INF_PLUGIN_DISABLED = Func.color("&cQuitJoinTweaker is disabled");
	/**
	 * The test expects {GET} and {THIS} filled with the found version and this plug-in's own, for
	 * example 1.10 and 1.00.
	 */
	public static String INF_UPDATES_FOUNDED = Func.color("&aNew version found: {GET} (this is {THIS})");
	public static String INF_RELOADED = Func.color("&aConfig reloaded");
	public static String INF_USAGE = Func.color("&eUsage: /quitjointweaker reload");
	public static String ERR_UPDATES_NOTFOUND = Func.color("&aNo updates found");
	public static String ERR_UPDATES_INCORRECT_LINK = Func.color("&cUpdates: bad link");
	public static String ERR_UPDATES_NO_CONNECT = Func.color("&cUpdates: no connection");
	public static String ERR_UPDATES_UNKNOW_ERROR = Func.color("&cUpdates: no answer");
	public static String ERR_FORBIDDEN_CHARS = Func.color("&cForbidden characters: &f");
	public static String ERR_NO_PERMS = Func.color("&cNo permission");
	public static String ERR_CONFIG_MISSING = Func.color("&cconfig.yml lacks: &f");
	public static String ERR_NO_VAULT = Func.color("&cVault's permission or chat service not found");
}
