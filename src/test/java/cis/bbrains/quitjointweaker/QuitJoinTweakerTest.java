package cis.bbrains.quitjointweaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cis.bbrains.quitjointweaker.configs.CfgVars;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;

import net.milkbowl.vault.chat.Chat;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The plug-in through the stand-in server and its console lines, then the rules it rests on.
public class QuitJoinTweakerTest {
	// What the update site answers: the check reaches this, never the real site.
	static String updates = "[]";
	
	static {
		// A URL stream handler factory can be set only once per JVM, hence the static block; other
		// protocols get null and keep their default handlers.
		URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
			protected URLConnection openConnection(URL url) {
				return new URLConnection(url) {
					public void connect() {}
					
					public InputStream getInputStream() {
						// Reads the static field on each request, so a test can change the answer
						// between checks.
						return new ByteArrayInputStream(updates.getBytes());
					}
				};
			}
		});
	}
	
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server srv;
	private File config;
	
	@Before
	public void start() {
		// Server.print writes through System.out, so every console line lands in out, which run
		// resets before each batch.
		System.setOut(new PrintStream(out, true));
		// Reset because an earlier test may have left this static switch off.
		CfgVars.ISENABLE = true;
		// A new Server also becomes Bukkit.server, so each test starts with both Vault services
		// registered and no players.
		srv = new Server(dir.getRoot());
		config = new File(dir.getRoot(), "plugins/QuitJoinTweaker/config.yml");
	}
	
	// Loads the plug-in with the shipped config.yml, less the update check and with one change.
	private Main load(String from, String to) throws Exception {
		// Needs a finished build, so that target/classes holds config.yml and plugin.yml.
		String cfg = new String(Files.readAllBytes(new File("target/classes/config.yml").toPath()));
		config.getParentFile().mkdirs();
		// An empty from with an empty to changes nothing, so load("", "") keeps the shipped file,
		// less the update check.
		Files.write(config.toPath(), cfg.replace("check-updates: true", "check-updates: false").replace(from, to).getBytes());
		return (Main) srv.load(new File("target/classes"));
	}
	
	private String run(String... lines) {
		out.reset();
		for (String line : lines) srv.line(line);
		return out.toString();
	}
	
	@Test
	public void startWritesConfigOrDisables() throws Exception {
		// No config.yml exists yet, so the shipped one is written with the update check still on,
		// and the check runs.
		srv.load(new File("target/classes"));
		// Waits for the asynchronous update check to finish before reading the output.
		srv.task.join();
		assertTrue(config.exists());
		assertEquals("Version: 1.0\nAuthors: BBrains\nWebsite: https://www.curseforge.com/projects/785472\nNo updates found\n", out.toString());
		// Every "groups: [vip]" line gains admin, which has no tweaks section; join is checked
		// before quit, so join.tweaks.admin is named and the plug-in ends up disabled.
		load("groups: [vip]", "groups: [vip, admin]");
		assertTrue(out.toString().endsWith("join.tweaks.admin\nQuitJoinTweaker is disabled\n"));
		// Without the Chat service, Vault.reg lacks one of the two services it needs.
		srv.services.remove(Chat.class);
		load("", "");
		assertEquals("QuitJoinTweaker is disabled\n", run("quitjointweaker reload"));
	}
	
	@Test
	public void updateCheckComparesVersions() throws Exception {
		Main plug = load("", "");
		// The expected line shows 1.10 winning over 1.9 and the .zip entry not taken, and the
		// plug-in's own 1.0 shown as 1.00.
		updates = "[{\"name\":\"Q-1.9.jar\"},{\"name\":\"Q-1.10.jar\"},{\"name\":\"Q-2.0-src.zip\"}]";
		Func.checkUpdates(plug, srv);
		srv.task.join();
		// The same version as the plug-in's own, so the second check finds nothing newer.
		updates = "[{\"name\":\"Q-1.0.jar\"}]";
		Func.checkUpdates(plug, srv);
		srv.task.join();
		assertTrue(out.toString().endsWith("New version found: 1.10 (this is 1.00)\nNo updates found\n"));
	}
	
	@Test
	public void joinTakesListedGroupElseDefaultElseNothing() throws Exception {
		load("", "");
		assertEquals("[Alex] Welcome, Alex!\nCONSOLE (op) issued /say Alex joined\n", run("join Alex admin"));
		// "op:" restores op, and the joiner is left out of all-players.
		assertEquals("[Steve] Welcome back, [VIP]Steve!!\nSteve (op) issued /fly\n[Alex] Alex, a VIP joined\nSteve issued /fly\n",
				run("join Steve vip [VIP] !", "Steve: fly"));
		// With join.default off, a player outside the listed groups matches no section, so nothing
		// is printed.
		load("default: true\n  groups: [vip]\n  tweaks", "default: false\n  groups: [vip]\n  tweaks");
		assertEquals("", run("join Bob"));
	}
	
	@Test
	public void quitTakesTheSameSections() throws Exception {
		load("", "");
		// Steve is in vip and Alex in the default group; leaving picks the quit sections by the
		// same rule.
		run("join Alex", "join Steve vip");
		assertEquals("CONSOLE (op) issued /say Steve left\n[Alex] Alex, a VIP left\n[Alex] Goodbye, Alex!\n",
				run("quit Steve", "quit Alex"));
	}
	
	@Test
	public void reloadChecksSenderArgumentsAndConfig() throws Exception {
		load("", "");
		// Alex's op status alone is enough under the shipped config.yml, while Steve needs the
		// reload node.
		run("join Steve", "join Alex", "op Alex");
		// The console needs no rights, rel/oad is refused by Func.checkArgs, and an unknown word
		// gets the usage line.
		assertEquals("Config reloaded\n[Steve] No permission\n[Alex] Config reloaded\n[Steve] Config reloaded\n"
				+ "Forbidden characters: rel/oad\nUsage: /quitjointweaker reload\n", run("quitjointweaker reload",
				"Steve: quitjointweaker reload", "Alex: quitjointweaker reload", "perm Steve bbrains.quitjointweaker.reload",
				"Steve: quitjointweaker reload", "quitjointweaker rel/oad", "quitjointweaker save"));
		// A broken config.yml is reported and the old settings stay.
		Files.write(config.toPath(), "join: [".getBytes());
		// "join: [" is not valid YAML, so the file loads empty and the first absent path is
		// permissions.
		assertTrue(run("quitjointweaker reload").endsWith("lacks: permissions\n"));
		// The welcome still comes from the sections read before the failed reload.
		assertTrue(run("join Bob").startsWith("[Bob] Welcome, Bob!\n"));
	}
	
	@Test
	public void tabOffersReloadToWhoMayUseIt() throws Exception {
		load("", "");
		run("join Steve");
		// The first call comes before Steve has the node and gets nothing. The server splits with
		// limit -1, so a trailing space yields an empty argument.
		assertEquals("[]\n[reload]\n[]\n", run("tab Steve quitjointweaker ", "perm Steve bbrains.quitjointweaker.reload",
				"tab Steve quitjointweaker re", "tab Steve quitjointweaker x"));
	}
	
	@Test
	public void permsObeyConsoleThenOpModeThenPermsSwitch() {
		Player p = new Player("Steve", "default", "", "");
		CfgVars.CONSOLE = false;
		CfgVars.OP = CfgVars.PERMS = CfgVars.FULL_ACCESS = true;
		// With CONSOLE off, even the console, which is op and holds every node, is refused, as is
		// a non-op player without nodes.
		assertTrue(!Func.perms(srv, "reload") && !Func.perms(p, "reload"));
		p.setOp(true);
		// With OP on, op status alone grants the action.
		assertTrue(Func.perms(p, "reload"));
		CfgVars.OP = false;
		// With OP off, the same op player is refused.
		assertTrue(!Func.perms(p, "reload"));
		p.perms.add("bbrains.quitjointweaker.*");
		// The wildcard node grants it while PERMS and FULL_ACCESS are on.
		assertTrue(Func.perms(p, "reload"));
		CfgVars.PERMS = CfgVars.FULL_ACCESS = false;
		// With both switches off, the wildcard node no longer grants it.
		assertTrue(!Func.perms(p, "reload"));
	}
}
