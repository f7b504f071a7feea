// Stand-in for Bukkit's PluginDescriptionFile: the plug-in's plugin.yml.
package org.bukkit.plugin;

import java.util.List;
import java.util.Map;

public class PluginDescriptionFile {
	private final Map<String, Object> yml;

	public PluginDescriptionFile(Map<String, Object> yml) {
		this.yml = yml;
	}

	public String getName() {
		return (String) yml.get("name");
	}

	public String getMain() {
		return (String) yml.get("main");
	}

	public String getVersion() {
		return String.valueOf(yml.get("version"));
	}

	public List<String> getAuthors() {
		// Reads only authors and gives null when it is absent; Bukkit also merges in author and
		// gives an empty list.
		return (List<String>) yml.get("authors");
	}

	public String getWebsite() {
		return (String) yml.get("website");
	}

	public Map<String, Object> getCommands() {
		return (Map<String, Object>) yml.get("commands");
	}
}
