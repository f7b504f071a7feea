// Stand-in for Bukkit's CommandSender.
package org.bukkit.command;

public interface CommandSender {
	String getName();

	void sendMessage(String text);

	boolean hasPermission(String node);

	boolean isOp();
}
