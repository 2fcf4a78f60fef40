// Stand-in for the wizard library's console output handler.
package oracle.ops.wizardext;

import java.io.PrintStream;

/**
 * Prints alerts on a stream; it asks nothing, so each question takes its default answer.
 */
public class CmdLineOutputHandler implements OutputHandler
{
  private PrintStream m_out;

  /**
   * @param out where the alerts go
   */
  public CmdLineOutputHandler(PrintStream out)
  {
    m_out = out;
  }

  /**
   * Prints the message.
   */
  public void displayAlert(String message)
  {
    m_out.println(message);
  }

  /**
   * Prints the throwable's message.
   */
  public void displayAlert(Throwable t)
  {
    displayAlert(t.getMessage());
  }

  /**
   * Prints the message.
   *
   * @return defaultAnswer
   */
  public int displayAlert(String message, int type, int options, int defaultAnswer)
  {
    displayAlert(message);
    return defaultAnswer;
  }
}
