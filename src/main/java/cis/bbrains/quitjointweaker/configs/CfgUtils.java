/*
 * Rereads config.yml into the static fields of CfgVars and sends any problem to the given sender.
 * The paths to check are built from the file itself: one tweaks section per name in a side's
 * groups list, plus that side's default section only when its default flag is true. GAMEVER comes
 * from the server's version string, not from the file.
 */
package cis.bbrains.quitjointweaker.configs;

import cis.bbrains.quitjointweaker.Main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;

public class CfgUtils {
	
	private Main plug;
	
	public CfgUtils(Main plug) {
		this.plug = plug;
	}
	
	/**
	 * Writes the default config.yml when absent, reads it and fills CfgVars. The sections the
	 * events read are checked before anything is assigned, so a failed reload changes nothing.
	 */
	public boolean main(CommandSender sender) {
		plug.saveDefaultConfig();
		plug.reloadConfig();
		ConfigurationSection cfg = plug.getConfig();
		
		// For example, join.groups [vip, admin] with join.default true adds join.tweaks.vip,
		// join.tweaks.admin and join.tweaks.default; in the startup test admin has no section, so
		// checking stops there.
		List<String> need = new ArrayList<>(Arrays.asList("permissions", "join.tweaks", "quit.tweaks"));
		for (String side : new String[] {"join", "quit"}) {
			for (String group : cfg.getStringList(side+".groups")) {need.add(side+".tweaks."+group);}
			if (cfg.getBoolean(side+".default")) {need.add(side+".tweaks.default");}
		}
		for (String path : need) {
			// A scalar or a list at the path fails too, since only a map counts as a section.
			if (cfg.getConfigurationSection(path) == null) {
				sender.sendMessage(CfgVars.ERR_CONFIG_MISSING+path);
				return false;
			}
		}
		
		// Padded as in Func.checkUpdates: "1.8.8-R0.1-SNAPSHOT" gives 1.08.
		String[] ver = Bukkit.getBukkitVersion().split("-")[0].split("\\.");
		// Padding keeps minor versions in order as floats: 1.8 gives 1.08 and 1.20.4 gives 1.20,
		// so 1.8 stays below 1.20, where unpadded 1.8 would beat 1.2.
		CfgVars.GAMEVER = Float.parseFloat(ver[0] + "." + (ver[1].length()==1 ? "0"+ver[1] : ver[1]));
		CfgVars.CHECK_UPDATES = cfg.getBoolean("check-updates");
		CfgVars.CONSOLE = cfg.getBoolean("permissions.console");
		CfgVars.OP = cfg.getBoolean("permissions.op");
		CfgVars.PERMS = cfg.getBoolean("permissions.perms");
		CfgVars.FULL_ACCESS = cfg.getBoolean("permissions.full-access");
		CfgVars.JOINDEFAULT = cfg.getBoolean("join.default");
		CfgVars.QUITDEFAULT = cfg.getBoolean("quit.default");
		CfgVars.JOINGROUPS = cfg.getStringList("join.groups");
		CfgVars.QUITGROUPS = cfg.getStringList("quit.groups");
		CfgVars.JOINTWEAKS = cfg.getConfigurationSection("join.tweaks");
		CfgVars.QUITTWEAKS = cfg.getConfigurationSection("quit.tweaks");
		return true;
	}
}
