// Stand-in for Vault's Permission service: the group the console gave a player.
package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

public class Permission {
	public String getPrimaryGroup(Player player) {
		return player.group;
	}
}
