/*
 * Returns the online players as a list, choosing between a direct cast and a copy based on the
 * game version stored in CfgVars.
 */
package cis.bbrains.quitjointweaker;

import cis.bbrains.quitjointweaker.configs.CfgVars;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Versions {
	/**
	 * Read once when the object is built, and Events builds a new one on each use.
	 */
	private float ver = CfgVars.GAMEVER;
	
	public List<? extends Player> getOnlinePlayers() {
		if (ver >= 1.08f) return (List<? extends Player>) Bukkit.getOnlinePlayers();
		else {
			List<Player> players = new ArrayList<>();
			for (Player player : Bukkit.getOnlinePlayers()) {
				players.add(player);
			}
			return players;
		}
	}
}
