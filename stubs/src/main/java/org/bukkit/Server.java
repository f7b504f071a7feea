// Stand-in for a Minecraft server: loads the plug-in jar given, with stand-in Vault services, and
// takes console lines from standard input (see the README).
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.permission.Permission;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server implements ConsoleCommandSender {
	public final Map<Class<?>, Object> services = new HashMap<>();
	// The last asynchronous task, for tests to wait on.
	public Thread task;
	final Map<String, Player> players = new LinkedHashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final File root;

	public Server(File root) {
		this.root = root;
		Bukkit.server = this;
		services.put(Permission.class, new Permission());
		services.put(Chat.class, new Chat());
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		server.load(new File(args[0]));
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			try {
				server.line(in.nextLine());
			}
			catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	// Colour codes are dropped, as on a console without colours.
	public static void print(String text) {
		System.out.println(text.replaceAll("\u00a7.", ""));
	}

	// The server is its own console sender, op with every permission.
	public String getName() {
		return "CONSOLE";
	}

	public void sendMessage(String text) {
		print(text);
	}

	public boolean hasPermission(String node) {
		return true;
	}

	public boolean isOp() {
		return true;
	}

	public JavaPlugin load(File jar) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		PluginDescriptionFile desc = new PluginDescriptionFile(new Yaml().load(loader.getResourceAsStream("plugin.yml")));
		for (String name : desc.getCommands().keySet()) commands.put(name, new PluginCommand());
		JavaPlugin plug = (JavaPlugin) loader.loadClass(desc.getMain()).getDeclaredConstructor().newInstance();
		plug.init(desc, new File(root, "plugins/"+desc.getName()));
		plug.onEnable();
		return plug;
	}

	public void line(String line) {
		String[] w = line.split(" ");
		Player p = w.length > 1 ? players.get(w[1]) : null;
		if (w[0].equals("join")) {
			p = new Player(w[1], w.length > 2 ? w[2] : "default", w.length > 3 ? w[3] : "", w.length > 4 ? w[4] : "");
			players.put(w[1], p);
			fire(new PlayerJoinEvent(p));
		}
		else if (w[0].equals("quit") && p != null) {
			fire(new PlayerQuitEvent(p));
			players.remove(w[1]);
		}
		else if (w[0].equals("op") && p != null) p.setOp(true);
		else if (w[0].equals("perm") && p != null) p.perms.add(w[2]);
		else if (w[0].equals("tab") && p != null) {
			String[] a = line.split(" ", 3)[2].split(" ", -1);
			PluginCommand c = commands.get(a[0]);
			print(String.valueOf(c.completer.onTabComplete(p, c, a[0], Arrays.copyOfRange(a, 1, a.length))));
		}
		else if (w[0].endsWith(":") && (p = players.get(w[0].replace(":", ""))) != null) {
			p.performCommand(line.substring(w[0].length()+1));
		}
		else dispatchCommand(this, line);
	}

	private void fire(Object event) {
		for (Listener l : listeners) {
			for (Method m : l.getClass().getMethods()) {
				// Handlers run in getMethods order, with no priority, and an exception stops the
				// event, whereas Bukkit sorts handlers by priority and logs a handler's exception.
				if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) {
					try {
						m.invoke(l, event);
					}
					catch (ReflectiveOperationException e) {
						throw new RuntimeException(e.getCause());
					}
				}
			}
		}
	}

	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] a = line.split(" ");
		PluginCommand c = commands.get(a[0]);
		if (c != null && c.executor != null) {
			return c.executor.onCommand(sender, c, a[0], Arrays.copyOfRange(a, 1, a.length));
		}
		// An unknown command is only printed and counts as handled, whereas Bukkit's
		// dispatchCommand returns false.
		print(sender.getName()+(sender.isOp() ? " (op)" : "")+" issued /"+line);
		return true;
	}

	public ConsoleCommandSender getConsoleSender() {
		return this;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	/**
	 * The plug-in argument is ignored, unlike Bukkit, which ties handlers to their plug-in.
	 */
	public void registerEvents(Listener listener, JavaPlugin plug) {
		listeners.add(listener);
	}

	/**
	 * One bare thread per call, and only the latest is kept in task.
	 */
	public void runTaskAsynchronously(JavaPlugin plug, Runnable task) {
		(this.task = new Thread(task)).start();
	}

	public <T> T load(Class<T> service) {
		// Gives the stored object or null; Bukkit's load gives the highest-priority registered
		// provider.
		return service.cast(services.get(service));
	}
}
