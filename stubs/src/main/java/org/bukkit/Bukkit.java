// Stand-in for Bukkit's Bukkit: the stand-in server, also its plug-in, task and services manager.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static ConsoleCommandSender getConsoleSender() {
		return server.getConsoleSender();
	}

	public static Server getPluginManager() {
		return server;
	}

	public static Server getScheduler() {
		return server;
	}

	public static Server getServicesManager() {
		return server;
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<>(server.players.values());
	}

	/**
	 * A fixed value here; Bukkit reports the version of the server actually running.
	 */
	public static String getBukkitVersion() {
		return "1.20.4-R0.1-SNAPSHOT";
	}
}
