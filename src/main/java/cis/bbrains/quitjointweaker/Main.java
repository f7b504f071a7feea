/*
 * Plugin entry point: on enable it loads the configuration, then registers commands, listeners and
 * the Vault hook, and it stops after pluginDisable if either step reports failure.
 */
package cis.bbrains.quitjointweaker;

import cis.bbrains.quitjointweaker.configs.CfgUtils;
import cis.bbrains.quitjointweaker.configs.CfgVars;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	public void onEnable() {
		ConsoleCommandSender s = Bukkit.getConsoleSender();
		if (!new CfgUtils(this).main(s)) {
			Func.pluginDisable();
			return;
		}
		if (!Register.main(this)) {
			Func.pluginDisable();
			return;
		}

		PluginDescriptionFile desc = this.getDescription();
		Func.sendConsole(CfgVars.INF_VERSION+desc.getVersion());
		Func.sendConsole(CfgVars.INF_AUTHORS+String.join(", ", desc.getAuthors()));
		Func.sendConsole(CfgVars.INF_URL+desc.getWebsite());
		// The update result goes to the console and arrives later, from the asynchronous task.
		if (CfgVars.CHECK_UPDATES) {Func.checkUpdates(this, s);}
	}

}
