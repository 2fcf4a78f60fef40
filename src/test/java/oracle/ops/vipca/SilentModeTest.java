/*
 * Each test writes a properties registry, REGISTRY plus the test's extra lines, and runs VipCA as
 * a child JVM from target/classes with -silent and -orahome set to the temporary folder. It then
 * checks the exit status, the text on standard output and error against Prkv messages, and the
 * registry file as the run left it. The run helper launches a new process and rewrites the
 * registry each time, so a test can run several cases in a row without earlier results leaking
 * into later ones. The relative classpath means the tests expect compiled classes and the project
 * directory as working directory.
 */
package oracle.ops.vipca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import oracle.ops.mgmt.nls.MessageBundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the program in silent mode as a child process on a registry written for each test.
 */
public class SilentModeTest
{
  /**
   * Two nodes with host addresses, eth0 public and eth1 private, and crs.home /tmp/crs, which is
   * the home in the racg log path checked by aNodeAppThatCannotStartIsIgnored.
   */
  private static final String REGISTRY = "nodes=node1,node2\nhost.node1=127.0.0.11\n"
    + "host.node2=127.0.0.12\ninterfaces=eth0:public,eth1:private\ncrs.home=/tmp/crs\n";
  /**
   * Comma-separated node/address/netmask/interface entries for both nodes.
   */
  private static final String NODEVIPS =
    "node1/127.0.0.21/255.255.255.0/eth0,node2/127.0.0.22/255.255.255.0/eth0";

  @Rule
  public TemporaryFolder m_tmp = new TemporaryFolder();

  private MessageBundle m_msgBundle = MessageBundle.getMessageBundle("Prkv");
  /**
   * These four hold the last run's results and are overwritten by each call to run.
   */
  private int m_exit;
  private String m_out;
  private String m_err;
  private Properties m_registry;

  /**
   * Writes REGISTRY plus extra, runs VipCA with the JVM options and arguments, and keeps its
   * exit status, output, errors and the registry afterwards.
   */
  private void run(String extra, String[] jvmOptions, String... args) throws Exception
  {
    File registry = new File(m_tmp.getRoot(), "registry.properties");
    // The same file is rewritten on each run, so a run never sees what an earlier run stored.
    Gui.write(registry, REGISTRY + extra);
    ArrayList command = new ArrayList(Arrays.asList(System.getProperty("java.home") + "/bin/java",
      "-cp", "target/classes", "-Dsrvm.cluster.registry=" + registry));
    // JVM options go before the class name so that they become system properties of the child
    // process.
    command.addAll(Arrays.asList(jvmOptions));
    command.add("oracle.ops.vipca.VipCA");
    command.addAll(Arrays.asList("-silent", "-orahome", m_tmp.getRoot().getPath()));
    command.addAll(Arrays.asList(args));
    File out = new File(m_tmp.getRoot(), "out");
    File err = new File(m_tmp.getRoot(), "err");
    // The child's output goes to files, and waitFor blocks until it exits and returns its exit
    // status.
    m_exit = new ProcessBuilder(command).redirectOutput(out).redirectError(err).start().waitFor();
    m_out = new String(Files.readAllBytes(out.toPath()));
    m_err = new String(Files.readAllBytes(err.toPath()));
    // Reloaded after the exit so the assertions see what the run wrote to the registry.
    m_registry = Gui.load(registry);
  }

  private void run(String extra, String... args) throws Exception
  {
    run(extra, new String[0], args);
  }

  private void assertStarted(String node, String vip)
  {
    // A stored VIP reads address/netmask/interfaces, and each of the vip, gsd and ons apps must be
    // marked running.
    assertEquals(vip, m_registry.getProperty(node + ".vip"));
    for (String app : new String[]{"vip", "gsd", "ons"})
    {
      assertEquals(node + "." + app, "true", m_registry.getProperty(node + "." + app + ".running"));
    }
  }

  @Test
  public void nodeVipsCreateAndStartEachNodeApp() throws Exception
  {
    run("", "-nodelist", "node1,node2", "-nodevips", NODEVIPS);
    assertEquals(m_err, 0, m_exit);
    // Output must begin with message 1027 and contain message 1042, each with argument 2, and end
    // with the progress line.
    assertTrue(m_out, m_out.startsWith(m_msgBundle.getMessage("1027", false, new String[]{"2"})));
    assertTrue(m_out, m_out.contains(m_msgBundle.getMessage("1042", false, new String[]{"2"})));
    assertTrue(m_out, m_out.endsWith("100% complete\n"));
    assertStarted("node1", "127.0.0.21/255.255.255.0/eth0");
    assertStarted("node2", "127.0.0.22/255.255.255.0/eth0");

    // The short form takes netmask 255.255.255.0 and the registry's interfaces.
    run("", "-nodelist", "node1,node2", "-nodevips", "node1/127.0.0.21,node2/127.0.0.22");
    assertEquals(m_err, 0, m_exit);
    // Interfaces in a stored VIP are joined with '|', so the short form here gives eth0|eth1.
    assertStarted("node2", "127.0.0.22/255.255.255.0/eth0|eth1");
  }

  @Test
  public void vipFileConfiguresTheNodes() throws Exception
  {
    // The VIP file has node=address/netmask/interface lines.
    File vips = Gui.write(m_tmp.newFile(), "node1=127.0.0.21/255.255.255.0/eth0\n"
                                         + "node2=127.0.0.22/255.255.255.0/eth0\n");
    run("", "-nodelist", "node1,node2", "-vipfile", vips.getPath());
    assertEquals(m_err, 0, m_exit);
    assertStarted("node1", "127.0.0.21/255.255.255.0/eth0");
    assertStarted("node2", "127.0.0.22/255.255.255.0/eth0");
  }

  @Test
  public void addVipsCopiesAnExistingVip() throws Exception
  {
    String node3 = "nodes=node1,node2,node3\nhost.node3=127.0.0.13\n";
    run(node3 + "node1.vip=127.0.0.21/255.255.0.0/eth0\n", "-addvips", "node3/127.0.0.23");
    assertEquals(m_err, 0, m_exit);
    assertStarted("node3", "127.0.0.23/255.255.0.0/eth0");
    // A node not named in -addvips gets no VIP.
    assertNull(m_registry.getProperty("node2.vip"));

    run(node3, "-addvips", "node3/127.0.0.23");
    // With no VIP in the registry to copy from, the run exits 255.
    assertEquals(255, m_exit);
    // With no cfgtoollogs there is no trace log to name.
    assertTrue(m_err, m_err.contains(m_msgBundle.getMessage("1066", false, new String[]{null})));
  }

  @Test
  public void inputChecksRefuseTheRun() throws Exception
  {
    // Each row holds a message id, then that message's comma-separated arguments or null, then the
    // command-line arguments.
    String[][] cases = {
      {"1060", "node9", "-nodelist", "node1,node9", "-nodevips", NODEVIPS},
      {"1073", "node1", "-nodelist", "node1,node1", "-nodevips", NODEVIPS},
      {"1072", null, "-nodelist", "node1", "-nodevips", "node1"},
      // A bracketed name that is no IPv6 address fails to resolve without a lookup.
      {"1061", "[bad]", "-nodelist", "node1", "-nodevips", "node1/[bad]/255.255.255.0/eth0"},
      {"1062", "255.0.0", "-nodelist", "node1", "-nodevips", "node1/127.0.0.21/255.0.0/eth0"},
      {"1063", "eth9", "-nodelist", "node1", "-nodevips", "node1/127.0.0.21/255.0.0.0/eth9"},
      {"1039", "127.0.0.21", "-nodelist", "node1,node2", "-nodevips",
        "node1/127.0.0.21/255.0.0.0/eth0,node2/127.0.0.21/255.0.0.0/eth0"},
      {"1068", "127.0.0.11,node1", "-nodelist", "node1", "-nodevips",
        "node1/127.0.0.11/255.0.0.0/eth0"},
      // The short form, only node and address, is checked the same way.
      {"1068", "127.0.0.11,node1", "-nodelist", "node1", "-nodevips", "node1/127.0.0.11"},
      {"1069", "127.0.0.12,node2,node1", "-nodelist", "node1", "-nodevips",
        "node1/127.0.0.12/255.0.0.0/eth0"},
      {"1014", "node2", "-nodelist", "node1,node2", "-nodevips", "node1/127.0.0.21"},
      {"1070", null, "-nodelist", "node1,node2", "-nodevips",
        "node1/127.0.0.21/255.0.0.0/eth0,node2/127.0.0.22/255.0.0.0/eth0|eth1"},
      {"1074", "eth1", "-nodelist", "node1", "-nodevips", "node1/127.0.0.21/255.0.0.0/eth1"},
    };
    for (String[] c : cases)
    {
      // Index 2 onward is passed as arguments to VipCA.
      run("", Arrays.copyOfRange(c, 2, c.length));
      String message = m_msgBundle.getMessage(c[0], false, c[1] == null ? null : c[1].split(","));
      assertEquals(c[0], 255, m_exit);
      assertTrue(c[0] + ": " + m_err, m_err.contains(message));
    }
    for (String option : new String[]{"-bogus", "-nodevips"})
    {
      run("", "-nodelist", "node1", option);
      assertEquals(255, m_exit);
      assertTrue(m_err, m_err.contains(option));
      assertTrue(m_out, m_out.startsWith("vipca [ -silent ]"));
    }
    // Checks the registry left by the last run only.
    assertFalse(m_registry.containsKey("node1.vip"));
  }

  @Test
  public void aNodeAppThatCannotBeCreatedUndoesTheRun() throws Exception
  {
    // node3, outside -nodelist, already holds node2's address, so node2's VIP fails after node1's.
    run("nodes=node1,node2,node3\nhost.node3=127.0.0.13\n"
        + "node3.vip=127.0.0.22/255.255.255.0/eth0\n",
        "-nodelist", "node1,node2", "-nodevips", NODEVIPS);
    assertEquals(255, m_exit);
    assertTrue(m_err, m_err.contains("127.0.0.22"));
    // node1's VIP and GSD apps, handled before node2's VIP failed, are absent from the registry
    // afterwards.
    assertNull(m_registry.getProperty("node1.vip"));
    assertNull(m_registry.getProperty("node1.gsd"));
  }

  @Test
  public void aNodeAppThatCannotStartIsIgnored() throws Exception
  {
    // A registry line down=node2 marks node2, and the run still exits 0.
    run("down=node2\n", "-nodelist", "node1,node2", "-nodevips", NODEVIPS);
    assertEquals(0, m_exit);
    // The expected path is crs.home /tmp/crs, then log/node2/racg/, then the resource name
    // node2.vip with .log.
    assertTrue(m_err, m_err.contains(m_msgBundle.getMessage("1067", false, new String[]{
      "/tmp/crs/log/node2/racg/node2.vip.log"})));
    assertStarted("node1", "127.0.0.21/255.255.255.0/eth0");
    assertNull(m_registry.getProperty("node2.vip.running"));
  }

  @Test
  public void withoutHAPrivilegeTheRunStopsUnlessTheCheckIsOff() throws Exception
  {
    String[] otherUser = {"-Duser.name=oracle"};
    // Run as user oracle, VipCA stops with message 1064 and exit status 255.
    run("", otherUser, "-nodelist", "node1,node2", "-nodevips", NODEVIPS);
    assertEquals(255, m_exit);
    assertTrue(m_err, m_err.contains(m_msgBundle.getMessage("1064", false)));

    // The same user passes once srvm.vip.no_root_check is true.
    run("", new String[]{"-Duser.name=oracle", "-Dsrvm.vip.no_root_check=true"},
        "-nodelist", "node1,node2", "-nodevips", NODEVIPS);
    assertEquals(m_err, 0, m_exit);
  }

  @Test
  public void theTraceGoesToCfgtoollogs() throws Exception
  {
    // The cfgtoollogs folder under the home must already exist for the trace to be written to
    // cfgtoollogs/vipca/vipca.log.
    m_tmp.newFolder("cfgtoollogs");
    run("", "-nodelist", "node1,node2", "-nodevips", NODEVIPS);
    String log = new String(Files.readAllBytes(
      new File(m_tmp.getRoot(), "cfgtoollogs/vipca/vipca.log").toPath()));
    assertTrue(log, log.contains("VIPCA: execute"));
  }
}
