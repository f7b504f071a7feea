// Stand-in for Bukkit's Player, with the group, prefix and suffix the console gave it.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	public final String group, prefix, suffix;
	public final Set<String> perms = new HashSet<>();
	private boolean op;

	public Player(String name, String group, String prefix, String suffix) {
		this.name = name;
		this.group = group;
		this.prefix = prefix;
		this.suffix = suffix;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String text) {
		Server.print("["+name+"] "+text);
	}

	public boolean hasPermission(String node) {
		// Only added nodes count; Bukkit also grants unregistered nodes to ops.
		return perms.contains(node);
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean performCommand(String line) {
		return Bukkit.getServer().dispatchCommand(this, line);
	}
}
