package oracle.ops.vipca;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nodeapps.VIPAddress;

/**
 * A modal dialog over the wizard with the run's result: success or failure, each node's VIP,
 * the summary texts and whether every node has its node apps. The status label is named
 * "results.status", the text "results.text" and the Close button "results.close".
 */
public class ResultsPage extends JDialog
{
  /**
   * @param wizard the wizard whose run is shown
   */
  public ResultsPage(VipCAWizard wizard)
  {
    super(wizard.getFrame(), wizard.getDisplayName(), true);
    MessageBundle msgBundle = MessageBundle.getMessageBundle("Prkv");
    CAData data = CAData.getInstance();
    setTitle(msgBundle.getMessage("1212", false));

    JLabel status = new JLabel(msgBundle.getMessage(data.getRunStatus() == 0 ? "1213" : "1214",
                                                    false));
    status.setName("results.status");

    StringBuffer text = new StringBuffer();
    String[] nodes = data.getNodeList();
    for (int i = 0; i < nodes.length; i++)
    {
      VIPAddress address = data.getVIPAddress(nodes[i]);
      text.append(msgBundle.getMessage("1218", false, new String[]{nodes[i],
                                         address == null ? "" : address.getAddress()}))
          .append("\n");
    }
    // 1 VIP, 2 GSD, 3 OEM, 4 ONS
    for (int type = 1; type <= 4; type++)
    {
      if (data.getSummaryText(type) != null)
      {
        text.append(data.getSummaryText(type)).append("\n");
      }
    }
    text.append(msgBundle.getMessage(wizard.getVipCA().checkNodeApps() ? "1215" : "1216",
                                     false));
    JTextArea area = new JTextArea(text.toString(), 8, 50);
    area.setName("results.text");
    area.setEditable(false);

    JButton close = new JButton(msgBundle.getMessage("1217", false));
    close.setName("results.close");
    close.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        dispose();
      }
    });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(close);
    getContentPane().add(status, BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(area), BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(wizard.getFrame());
  }
}
