/*
 * Attaches the executor and tab completer to the quitjointweaker command, registers the join and
 * quit listener, and reports success only if the Vault hook registers.
 */
package cis.bbrains.quitjointweaker;

import cis.bbrains.quitjointweaker.commands.MainCmd;
import cis.bbrains.quitjointweaker.commands.TabComplete;
import cis.bbrains.quitjointweaker.depends.Vault;

import org.bukkit.Bukkit;

public class Register {
	public static boolean main(Main plug) {
		// Reg Commands
		plug.getCommand("quitjointweaker").setExecutor(new MainCmd(plug));
		plug.getCommand("quitjointweaker").setTabCompleter(new TabComplete());

		// Reg Events
		Bukkit.getPluginManager().registerEvents(new Events(), plug);

		// Reg Hooks
		return Vault.reg();
	}
}
