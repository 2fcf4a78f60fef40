// Stand-in for the wizard library's progress dialog.
package oracle.ops.wizardext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.concurrent.CountDownLatch;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A dialog over the wizard with the image, the message, the steps with the current one marked,
 * and a progress bar (named "progress.bar"). Its Cancel button ("progress.cancel") sends a
 * window-closing event to the wizard's window; after endProgressor its Close button
 * ("progress.close") ends waitForFinalAck.
 */
public class ProgressDialog extends JDialog implements Progressor
{
  private Component m_wizard;
  private JPanel m_stepPanel = new JPanel();
  private String[] m_steps = new String[0];
  private JLabel[] m_stepLabels = new JLabel[0];
  private JProgressBar m_bar = new JProgressBar();
  private JButton m_cancel = new JButton("Cancel");
  private JButton m_close = new JButton("Close");
  private CountDownLatch m_ack = new CountDownLatch(1);
  private int m_step = -1;
  private boolean m_bDone;

  /**
   * @param title the dialog's title
   * @param wizard a component of the wizard's window
   * @param handler the wizard's output handler
   * @param cancelable whether a Cancel button is shown
   * @param image the image shown, or null
   * @param message the text shown above the steps
   */
  public ProgressDialog(String title, Component wizard, OutputHandler handler,
                        boolean cancelable, Image image, String message)
  {
    super(SwingUtilities.getWindowAncestor(wizard), title);
    m_wizard = wizard;
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    JPanel top = new JPanel(new BorderLayout());
    if (image != null)
    {
      top.add(new JLabel(new ImageIcon(image)), BorderLayout.WEST);
    }
    top.add(new JLabel(message), BorderLayout.CENTER);
    m_bar.setName("progress.bar");
    m_bar.setStringPainted(true);
    m_cancel.setName("progress.cancel");
    m_close.setName("progress.close");
    m_close.setEnabled(false);
    m_cancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        Window window = SwingUtilities.getWindowAncestor(m_wizard);
        window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
      }
    });
    m_close.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        m_ack.countDown();
      }
    });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    if (cancelable)
    {
      buttons.add(m_cancel);
    }
    buttons.add(m_close);
    JPanel bottom = new JPanel(new BorderLayout());
    bottom.add(m_bar, BorderLayout.NORTH);
    bottom.add(buttons, BorderLayout.SOUTH);
    getContentPane().add(top, BorderLayout.NORTH);
    getContentPane().add(m_stepPanel, BorderLayout.CENTER);
    getContentPane().add(bottom, BorderLayout.SOUTH);
  }

  /**
   * Lists the steps.
   */
  public void setSteps(final String[] steps)
  {
    later(new Runnable()
    {
      public void run()
      {
        m_stepPanel.removeAll();
        m_stepPanel.setLayout(new GridLayout(steps.length, 1));
        m_steps = steps;
        m_stepLabels = new JLabel[steps.length];
        for (int i = 0; i < steps.length; i++)
        {
          m_stepLabels[i] = new JLabel("   " + steps[i]);
          m_stepPanel.add(m_stepLabels[i]);
        }
      }
    });
  }

  /**
   * Sets the bar's maximum.
   */
  public void setTotal(final int total)
  {
    later(new Runnable()
    {
      public void run()
      {
        m_bar.setMaximum(total);
      }
    });
  }

  /**
   * Shows the dialog.
   */
  public void startProgressor()
  {
    later(new Runnable()
    {
      public void run()
      {
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
      }
    });
  }

  /**
   * Moves the bar on by units, unless the run is marked done.
   */
  public void updateProgress(final int units)
  {
    later(new Runnable()
    {
      public void run()
      {
        if (!m_bDone)
        {
          m_bar.setValue(m_bar.getValue() + units);
        }
      }
    });
  }

  /**
   * Marks the next step as the current one.
   */
  public void progressToNextStep()
  {
    later(new Runnable()
    {
      public void run()
      {
        m_step++;
        for (int i = 0; i < m_stepLabels.length; i++)
        {
          m_stepLabels[i].setText((i == m_step ? ">  " : "   ") + m_steps[i]);
        }
      }
    });
  }

  /**
   * Disables Cancel and enables Close.
   */
  public void endProgressor()
  {
    later(new Runnable()
    {
      public void run()
      {
        m_cancel.setEnabled(false);
        m_close.setEnabled(true);
      }
    });
  }

  /**
   * Blocks until Close is pressed.
   */
  public void waitForFinalAck()
  {
    try
    {
      m_ack.await();
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
  }

  /**
   * Marks the run done: the bar takes no more units.
   */
  public void setProgressorDone()
  {
    later(new Runnable()
    {
      public void run()
      {
        m_bDone = true;
      }
    });
  }

  private void later(Runnable r)
  {
    SwingUtilities.invokeLater(r);
  }
}
