// Stand-in for Vault's Chat service: the prefix and suffix the console gave a player.
package net.milkbowl.vault.chat;

import org.bukkit.entity.Player;

public class Chat {
	public String getPlayerPrefix(Player player) {
		return player.prefix;
	}

	public String getPlayerSuffix(Player player) {
		return player.suffix;
	}
}
