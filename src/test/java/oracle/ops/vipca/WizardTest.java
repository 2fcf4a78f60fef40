/*
 * Drives the wizard on a two-node registry that holds no VIPs. Finish with empty address fields
 * raises alert 1014 for node1. The same address on both nodes raises alert 1039. Once node2 gets
 * its own address, the run finishes with result 0, node1's VIP registered on eth0 and node2's ONS
 * started.
 */
package oracle.ops.vipca;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Properties;

import oracle.ops.mgmt.nls.MessageBundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The wizard's way through, from the interfaces page to the results page.
 */
public class WizardTest
{
  @Rule
  public TemporaryFolder m_tmp = new TemporaryFolder();

  @Test
  public void finishConfiguresEachNodeAndShowsTheResults() throws Exception
  {
    MessageBundle msgBundle = MessageBundle.getMessageBundle("Prkv");
    // eth1 is listed as private, so Cluster.listPublicInterfaces marks it PRIVATE and the expected
    // node1.vip names only eth0.
    File registry = Gui.registry(m_tmp.getRoot(), "nodes=node1,node2\nhost.node1=127.0.0.11\n"
      + "host.node2=127.0.0.12\ninterfaces=eth0:public,eth1:private\ncrs.home=/tmp/crs\n");
    VipCA vipca = new VipCA(new String[]{"-orahome", m_tmp.getRoot().getPath()});
    Thread app = Gui.start(vipca);

    Gui.click("next");
    // Nothing has been typed yet, so finish stops at the 1014 alert, which names node1.
    Gui.click("finish");
    assertEquals(msgBundle.getMessage("1014", false, new String[]{"node1"}),
                 Gui.text("alert.message"));
    Gui.click("alert.ok");
    for (String node : new String[]{"node1", "node2"})
    {
      Gui.type("ip." + node, "127.0.0.21");
      Gui.type("mask." + node, "255.255.255.0");
    }
    Gui.click("finish");
    assertEquals(msgBundle.getMessage("1039", false, new String[]{"127.0.0.21"}),
                 Gui.text("alert.message"));
    Gui.click("alert.ok");
    // Only node2's address changes, and the mask typed for it in the loop stays.
    Gui.type("ip.node2", "127.0.0.22");
    Gui.click("finish");
    Gui.click("progress.close");
    assertEquals(msgBundle.getMessage("1213", false), Gui.text("results.status"));
    Gui.click("results.close");
    app.join(30000);

    assertEquals(0, vipca.getResult());
    Properties props = Gui.load(registry);
    assertEquals("127.0.0.21/255.255.255.0/eth0", props.getProperty("node1.vip"));
    // ons.running=true is written only by NodeApp.start, so node2's ONS was both created and
    // started.
    assertEquals("true", props.getProperty("node2.ons.running"));
  }
}
