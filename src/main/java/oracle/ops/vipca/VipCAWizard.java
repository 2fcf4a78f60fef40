/*
 * Builds two card pages from what CAData holds when the constructor runs (global interface list,
 * registry interfaces, node list), so CAData must be filled first. launch shows the window on the
 * event thread, then blocks the calling thread on this object's monitor until doFinish sets
 * m_bFinished or doCancel sets m_bCancelled, each under the same lock followed by notifyAll. Only
 * after Finish does launch go on to VipCA.executeSteps. doFinish checks every row before it writes
 * the VIPs and the checked interfaces to CAData. After Finish, Cancel no longer ends the program;
 * it pauses the steps and asks whether to cancel or resume them.
 */
package oracle.ops.vipca;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nodeapps.VIPAddress;
import oracle.ops.mgmt.nodeapps.VirtualIPException;
import oracle.ops.mgmt.rawdevice.NetworkInterface;
import oracle.ops.mgmt.trace.Trace;

/**
 * The wizard of the default mode: a page of network interfaces, then a page with each node's
 * VIP. Finish checks the VIPs, stores them in CAData and runs VipCA's steps; Cancel or closing
 * the window ends the program, or, while the steps run, asks whether to stop them.
 * Its fields are named "if.&lt;interface&gt;", "ip.&lt;node&gt;" and "mask.&lt;node&gt;", its
 * buttons "back", "next", "finish" and "cancel".
 */
public class VipCAWizard
{
  private VipCA m_vipca;
  private CAData m_data = CAData.getInstance();
  private MessageBundle m_msgBundle = MessageBundle.getMessageBundle("Prkv");
  private JFrame m_frame;
  private JPanel m_pages = new JPanel(new CardLayout());
  /**
   * One box per entry of CAData's global interface list, in that list's order.
   */
  private JCheckBox[] m_ifBoxes;
  /**
   * Index i of this array and of m_maskFields matches nodes[i] of the node list read in the
   * constructor, and doFinish relies on that.
   */
  private JTextField[] m_ipFields;
  private JTextField[] m_maskFields;
  private JButton m_back;
  private JButton m_next;
  private JButton m_finish;
  /**
   * launch's wait loop ends once this or m_bCancelled is true, and executeSteps is skipped when
   * m_bCancelled is set; both are written only under this object's lock.
   */
  private boolean m_bFinished;
  private boolean m_bCancelled;

  /**
   * Builds the window from CAData's interfaces and nodes.
   *
   * @param vipca the assistant that runs the steps
   * @param bStandalone unused; VipCA passes false
   */
  public VipCAWizard(VipCA vipca, boolean bStandalone)
  {
    m_vipca = vipca;
    m_frame = new JFrame(getDisplayName());
    // Keeps the window open when its close box is pressed, so the listener below decides through
    // doCancel; after Finish that means only asking whether to stop the steps.
    m_frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    m_frame.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        doCancel();
      }
    });
    // The card names are the keys showPage uses, and the first card added is the one shown first.
    m_pages.add(createInterfacesPage(), "interfaces");
    m_pages.add(createNodesPage(), "nodes");

    m_back = createButton("1207", "back");
    m_next = createButton("1208", "next");
    m_finish = createButton("1209", "finish");
    JButton cancel = createButton("1210", "cancel");
    // The wizard opens on the interfaces page, where only Next and Cancel apply; showPage toggles
    // these later.
    m_back.setEnabled(false);
    m_finish.setEnabled(false);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(m_back);
    buttons.add(m_next);
    buttons.add(m_finish);
    buttons.add(cancel);
    m_frame.getContentPane().add(m_pages, BorderLayout.CENTER);
    m_frame.getContentPane().add(buttons, BorderLayout.SOUTH);
    m_frame.pack();
    m_frame.setLocationRelativeTo(null);
  }

  /**
   * @return the wizard's window
   */
  public JFrame getFrame()
  {
    return m_frame;
  }

  /**
   * @return the window's title
   */
  public String getDisplayName()
  {
    // Looked up on each call; the constructor and doCancel's confirm dialog both use it as a
    // title.
    return m_msgBundle.getMessage("1200", false);
  }

  /**
   * @return the panel of the wizard's pages
   */
  public JPanel getWizard()
  {
    return m_pages;
  }

  /**
   * @return the assistant this wizard runs
   */
  public VipCA getVipCA()
  {
    return m_vipca;
  }

  /**
   * Shows the window and returns when the user has cancelled, or has finished and the steps have
   * run on this thread.
   */
  public void launch()
  {
    // launch is called off the event thread, so showing the frame is handed to it while this
    // thread goes on to wait.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        m_frame.setVisible(true);
      }
    });
    synchronized (this)
    {
      // The loop rechecks the flags after every wake-up, so a wake-up with neither flag set just
      // waits again.
      while (!m_bFinished && !m_bCancelled)
      {
        try
        {
          wait();
        }
        catch (InterruptedException e)
        {
          Trace.out(e);
          // An interrupt counts as a cancel: status -1 and no steps run.
          m_bCancelled = true;
          m_data.setRunStatus(-1);
        }
      }
    }
    if (!m_bCancelled)
    {
      // Runs on the thread that called launch, which leaves the event thread free to handle Cancel
      // while the steps are running.
      m_vipca.executeSteps();
    }
  }

  /**
   * Closes the window.
   */
  public void cleanup()
  {
    m_frame.dispose();
  }

  private JPanel createInterfacesPage()
  {
    String[] interfaces = m_data.getInterfaces();
    NetworkInterface[] netIFs = m_data.getNetworkInterfaces();
    // One row for the heading label plus one per interface.
    JPanel page = new JPanel(new GridLayout(interfaces.length + 1, 1));
    page.add(new JLabel(m_msgBundle.getMessage("1201", false)));
    m_ifBoxes = new JCheckBox[interfaces.length];
    for (int i = 0; i < interfaces.length; i++)
    {
      boolean bPrivate = false;
      // netIFs may be null when the registry had no interfaces, and then every box starts checked.
      for (int j = 0; netIFs != null && j < netIFs.length; j++)
      {
        if (netIFs[j].getName().equals(interfaces[i])
            && netIFs[j].getType() == NetworkInterface.PRIVATE)
        {
          bPrivate = true;
        }
      }
      // Boxes start checked unless the registry marks that name PRIVATE; with eth0 public and eth1
      // private, only eth0 starts checked.
      m_ifBoxes[i] = new JCheckBox(interfaces[i], !bPrivate);
      m_ifBoxes[i].setName("if." + interfaces[i]);
      page.add(m_ifBoxes[i]);
    }
    return page;
  }

  private JPanel createNodesPage()
  {
    String[] nodes = m_data.getNodeList();
    // Three columns: a heading row, then node name, address field and netmask field per node.
    JPanel rows = new JPanel(new GridLayout(nodes.length + 1, 3));
    rows.add(new JLabel(m_msgBundle.getMessage("1204", false)));
    rows.add(new JLabel(m_msgBundle.getMessage("1205", false)));
    rows.add(new JLabel(m_msgBundle.getMessage("1206", false)));
    m_ipFields = new JTextField[nodes.length];
    m_maskFields = new JTextField[nodes.length];
    for (int i = 0; i < nodes.length; i++)
    {
      // Fields are prefilled from a VIP already stored in CAData for the node, or left empty.
      VIPAddress address = m_data.getVIPAddress(nodes[i]);
      m_ipFields[i] = new JTextField(address == null ? "" : address.getAddress(), 15);
      m_ipFields[i].setName("ip." + nodes[i]);
      m_maskFields[i] = new JTextField(address == null ? "" : address.getNetmask(), 15);
      m_maskFields[i].setName("mask." + nodes[i]);
      rows.add(new JLabel(nodes[i]));
      rows.add(m_ipFields[i]);
      rows.add(m_maskFields[i]);
    }
    JPanel page = new JPanel(new BorderLayout());
    page.add(new JLabel(m_msgBundle.getMessage("1203", false)), BorderLayout.NORTH);
    page.add(rows, BorderLayout.CENTER);
    return page;
  }

  private JButton createButton(String id, final String name)
  {
    JButton button = new JButton(m_msgBundle.getMessage(id, false));
    button.setName(name);
    button.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The button's name picks the action, and any name other than back, next or finish acts as
        // cancel.
        if (name.equals("back"))
        {
          showPage("interfaces", false);
        }
        else if (name.equals("next"))
        {
          doNext();
        }
        else if (name.equals("finish"))
        {
          doFinish();
        }
        else
        {
          doCancel();
        }
      }
    });
    return button;
  }

  private void showPage(String page, boolean bLast)
  {
    ((CardLayout) m_pages.getLayout()).show(m_pages, page);
    // bLast true means the nodes page: Back and Finish on, Next off.
    m_back.setEnabled(bLast);
    m_next.setEnabled(!bLast);
    m_finish.setEnabled(bLast);
  }

  private void doNext()
  {
    // Next will not leave the first page with no interface checked; the alert needs CAData's
    // output handler to be set.
    if (getCheckedInterfaces().length == 0)
    {
      m_data.getOutputHandler().displayAlert(m_msgBundle.getMessage("1202", false));
      return;
    }
    showPage("nodes", true);
  }

  private String[] getCheckedInterfaces()
  {
    ArrayList checked = new ArrayList();
    for (int i = 0; i < m_ifBoxes.length; i++)
    {
      if (m_ifBoxes[i].isSelected())
      {
        checked.add(m_ifBoxes[i].getText());
      }
    }
    return (String[]) checked.toArray(new String[checked.size()]);
  }

  /**
   * Checks each row as VipCA checks entered VIPs; on the first failure shows it and stays open.
   */
  private void doFinish()
  {
    String[] nodes = m_data.getNodeList();
    // Every node's VIP gets this same list of checked interface names.
    String[] interfaces = getCheckedInterfaces();
    VIPAddress[] addresses = new VIPAddress[nodes.length];
    try
    {
      for (int i = 0; i < nodes.length; i++)
      {
        String ipAddr = m_ipFields[i].getText().trim();
        String netmask = m_maskFields[i].getText().trim();
        // Per row, checks run in this order: empty address, then the isIPExists check, then the
        // netmask format, then duplicates and host IPs; the first failure stops the loop.
        if (ipAddr.length() == 0)
        {
          throw new VipCAException(m_msgBundle.getMessage("1014", false,
                                                          new String[]{nodes[i]}));
        }
        if (!m_vipca.isIPExists(ipAddr))
        {
          throw new VipCAException(m_msgBundle.getMessage("1061", false,
                                                          new String[]{ipAddr}));
        }
        if (!m_vipca.isValidFormat(netmask))
        {
          throw new VipCAException(m_msgBundle.getMessage("1062", false,
                                                          new String[]{netmask}));
        }
        // The rows above, not the addresses stored before, are the other nodes' VIPs.
        for (int j = 0; j < i; j++)
        {
          // addresses[j] is set for every j below i, since a row only gets past this loop when it
          // passed every check.
          if (ipAddr.equals(addresses[j].getAddress()))
          {
            throw new VipCAException(m_msgBundle.getMessage("1039", false,
                                                            new String[]{ipAddr}));
          }
        }
        m_vipca.validateWithHostIPs(nodes[i], ipAddr);
        // The typed address is passed as both of the first two arguments.
        addresses[i] = new VIPAddress(ipAddr, ipAddr, netmask, interfaces);
      }
    }
    catch (VipCAException vcae)
    {
      m_data.getOutputHandler().displayAlert(vcae.getMessage());
      return;
    }
    catch (VirtualIPException vie)
    {
      m_data.getOutputHandler().displayAlert(vie.getMessage());
      return;
    }
    // Reached only when every row passed, so a failed Finish leaves CAData's VIPs and interface
    // list as they were.
    for (int i = 0; i < nodes.length; i++)
    {
      m_data.setVIPAddress(nodes[i], addresses[i]);
    }
    // Replaces the global interface list with the checked names only.
    m_data.setInterfaces(interfaces);
    // Turning these off keeps a second Finish from releasing launch again, while Cancel stays on
    // to reach the pause-and-ask path.
    m_back.setEnabled(false);
    m_finish.setEnabled(false);
    synchronized (this)
    {
      // Wakes launch, which then runs executeSteps on its own thread.
      m_bFinished = true;
      notifyAll();
    }
  }

  /**
   * Before Finish, ends the program with status -1; while the steps run, pauses them and asks
   * whether to stop them.
   */
  private void doCancel()
  {
    synchronized (this)
    {
      // The lock is held only for this check and the cancel before Finish, not while the confirm
      // dialog below waits for an answer.
      if (!m_bFinished)
      {
        m_bCancelled = true;
        m_data.setRunStatus(-1);
        // Disposing the frame and waking launch lets it return without running the steps.
        m_frame.dispose();
        notifyAll();
        return;
      }
    }
    // The steps are paused before asking, so they make no progress while the question is open; Yes
    // cancels them and No resumes them.
    m_vipca.suspendExecution();
    int answer = JOptionPane.showConfirmDialog(m_frame, m_msgBundle.getMessage("1211", false),
                                               getDisplayName(), JOptionPane.YES_NO_OPTION);
    if (answer == JOptionPane.YES_OPTION)
    {
      m_vipca.cancelExecution();
    }
    else
    {
      m_vipca.resumeExecution();
    }
  }
}
