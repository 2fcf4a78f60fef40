// Stand-in for the wizard library's dialog output handler.
package oracle.ops.wizardext;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Shows each alert in a modal dialog over a frame. Its message area is named "alert.message"
 * and each button "alert." and its label in lower case, such as "alert.retry".
 */
public class GraphicOutputHandler implements OutputHandler
{
  private static final String[] TITLES = {"Error", "Warning"};

  private Frame m_owner;

  /**
   * @param owner the frame the dialogs belong to
   */
  public GraphicOutputHandler(Frame owner)
  {
    m_owner = owner;
  }

  /**
   * Shows the message with an OK button.
   */
  public void displayAlert(String message)
  {
    ask(message, ERROR, new String[]{"OK"}, new int[]{CANCEL}, CANCEL);
  }

  /**
   * Shows the throwable's message with an OK button.
   */
  public void displayAlert(Throwable t)
  {
    displayAlert(t.getMessage());
  }

  /**
   * Shows Retry and Cancel (RETRY_CANCEL) or Retry and Ignore (RETRY_IGNORE).
   *
   * @return the answer, or defaultAnswer when the dialog is closed
   */
  public int displayAlert(String message, int type, int options, int defaultAnswer)
  {
    if (options == RETRY_CANCEL)
    {
      return ask(message, type, new String[]{"Retry", "Cancel"}, new int[]{RETRY, CANCEL},
                 defaultAnswer);
    }
    return ask(message, type, new String[]{"Retry", "Ignore"}, new int[]{RETRY, IGNORE},
               defaultAnswer);
  }

  private int ask(final String message, final int type, final String[] labels,
                  final int[] answers, final int defaultAnswer)
  {
    final int[] answer = {defaultAnswer};
    Runnable show = new Runnable()
    {
      public void run()
      {
        final JDialog dialog = new JDialog(m_owner, TITLES[type == WARNING ? 1 : 0], true);
        JTextArea text = new JTextArea(message);
        text.setName("alert.message");
        text.setEditable(false);
        JPanel buttons = new JPanel(new FlowLayout());
        for (int i = 0; i < labels.length; i++)
        {
          final int choice = answers[i];
          JButton button = new JButton(labels[i]);
          button.setName("alert." + labels[i].toLowerCase());
          button.addActionListener(new ActionListener()
          {
            public void actionPerformed(ActionEvent e)
            {
              answer[0] = choice;
              dialog.dispose();
            }
          });
          buttons.add(button);
        }
        dialog.getContentPane().add(text, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(m_owner);
        dialog.setVisible(true);
      }
    };
    if (SwingUtilities.isEventDispatchThread())
    {
      show.run();
    }
    else
    {
      try
      {
        SwingUtilities.invokeAndWait(show);
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
      }
      catch (InvocationTargetException e)
      {
        throw new RuntimeException(e.getCause());
      }
    }
    return answer[0];
  }
}
