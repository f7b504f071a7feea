// Stand-in for Bukkit's JavaPlugin: what the stand-in server gives the plug-in it loads.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public abstract class JavaPlugin {
	private PluginDescriptionFile desc;
	private File config;
	private ConfigurationSection loaded;

	public void init(PluginDescriptionFile desc, File dataFolder) {
		this.desc = desc;
		this.config = new File(dataFolder, "config.yml");
	}

	public void onEnable() {
	}

	public PluginDescriptionFile getDescription() {
		return desc;
	}

	public PluginCommand getCommand(String name) {
		return Bukkit.getServer().getPluginCommand(name);
	}

	public void saveDefaultConfig() {
		config.getParentFile().mkdirs();
		try {
			if (!config.exists()) Files.copy(getClass().getResourceAsStream("/config.yml"), config.toPath());
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	// As on a real server, a config.yml that can't be read loads empty after saying why.
	public void reloadConfig() {
		Object yml = null;
		try {
			yml = new Yaml().load(Files.readString(config.toPath()));
		}
		catch (IOException | YAMLException e) {
			Server.print("Cannot load config.yml: "+e.getMessage());
		}
		// No defaults come from the jar's config.yml, which Bukkit's reloadConfig sets, so missing
		// keys stay absent.
		loaded = new ConfigurationSection(yml instanceof Map ? (Map<?, ?>) yml : new HashMap<>());
	}

	public ConfigurationSection getConfig() {
		if (loaded == null) reloadConfig();
		return loaded;
	}
}
