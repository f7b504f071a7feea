/*
 * Handles the plug-in's command. While the plug-in is disabled it only says so. Otherwise a
 * non-empty answer from Func.checkArgs is sent as the error, and a lone "reload" from a permitted
 * sender rereads config.yml through CfgUtils. Anything else gets the usage line.
 */
package cis.bbrains.quitjointweaker.commands;

import cis.bbrains.quitjointweaker.Func;
import cis.bbrains.quitjointweaker.Main;
import cis.bbrains.quitjointweaker.configs.CfgUtils;
import cis.bbrains.quitjointweaker.configs.CfgVars;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class MainCmd implements CommandExecutor {
	
	private Main plug;
	
	public MainCmd(Main plug) {
		this.plug = plug;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!CfgVars.ISENABLE) {
			sender.sendMessage(CfgVars.INF_PLUGIN_DISABLED);
			return true;
		}
		String err = Func.checkArgs(args);
		if (!err.isEmpty()) {
			sender.sendMessage(err);
		}
		else if (args.length == 1 && args[0].equals("reload")) {
			if (!Func.perms(sender, "reload")) {
				sender.sendMessage(CfgVars.ERR_NO_PERMS);
			}
			// On failure CfgUtils has said why.
			else if (new CfgUtils(plug).main(sender)) {
				sender.sendMessage(CfgVars.INF_RELOADED);
			}
		}
		else sender.sendMessage(CfgVars.INF_USAGE);
		// Always true, so Bukkit never adds the usage text from plugin.yml on top of these
		// messages.
		return true;
	}
}
