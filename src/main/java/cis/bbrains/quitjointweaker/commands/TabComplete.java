/*
 * Offers "reload" as the only completion, for the first argument only, when the typed text is a
 * case-sensitive prefix of it and Func.perms allows the sender; an empty argument is such a
 * prefix.
 */
package cis.bbrains.quitjointweaker.commands;

import cis.bbrains.quitjointweaker.Func;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class TabComplete implements TabCompleter {
	
	// Only the first argument, and only for senders who may use it.
	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
		List<String> list = new ArrayList<>();
		if (args.length == 1 && "reload".startsWith(args[0]) && Func.perms(sender, "reload")) {
			list.add("reload");
		}
		return list;
	}
}
