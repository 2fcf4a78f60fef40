/*
 * Drives the wizard through a run in which node2's VIP cannot be created. The address typed for
 * node2 is already held by node3.vip, and VIP.create rejects an address that any other key ending
 * in .vip holds. The test then checks that Retry followed by Cancel ends with result -1, no
 * node1.vip entry and node3's entry unchanged.
 */
package oracle.ops.vipca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Properties;

import oracle.ops.mgmt.nls.MessageBundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A node app the wizard's run cannot create: Retry, then Cancel, undoes the run.
 */
public class WizardCreateFailureTest
{
  @Rule
  public TemporaryFolder m_tmp = new TemporaryFolder();

  @Test
  public void cancelAfterRetryRemovesWhatTheRunAdded() throws Exception
  {
    // node3, outside -nodelist, already holds the address entered for node2.
    File registry = Gui.registry(m_tmp.getRoot(), "nodes=node1,node2,node3\n"
      + "host.node1=127.0.0.11\nhost.node2=127.0.0.12\nhost.node3=127.0.0.13\n"
      + "interfaces=eth0:public\ncrs.home=/tmp/crs\nnode3.vip=127.0.0.22/255.255.255.0/eth0\n");
    // -nodelist limits the run to node1 and node2, so node3 affects the run only through the
    // address clash.
    VipCA vipca = new VipCA(new String[]{"-orahome", m_tmp.getRoot().getPath(),
                                         "-nodelist", "node1,node2"});
    Thread app = Gui.start(vipca);

    Gui.click("next");
    Gui.type("ip.node1", "127.0.0.21");
    Gui.type("mask.node1", "255.255.255.0");
    Gui.type("ip.node2", "127.0.0.22");
    Gui.type("mask.node2", "255.255.255.0");
    Gui.click("finish");
    // Retry meets the same clash because node3.vip is still there, so the alert comes back and can
    // be cancelled.
    Gui.click("alert.retry");
    Gui.click("alert.cancel");
    Gui.click("progress.close");
    assertEquals(MessageBundle.getMessageBundle("Prkv").getMessage("1214", false),
                 Gui.text("results.status"));
    Gui.click("results.close");
    app.join(30000);

    // node3.vip was in the registry before the run, so it must survive the cancel while node1.vip
    // must be absent.
    assertEquals(-1, vipca.getResult());
    Properties props = Gui.load(registry);
    assertNull(props.getProperty("node1.vip"));
    assertEquals("127.0.0.22/255.255.255.0/eth0", props.getProperty("node3.vip"));
  }
}
