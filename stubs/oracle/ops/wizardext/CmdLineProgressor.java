// Stand-in for the wizard library's console progressor.
package oracle.ops.wizardext;

import java.io.PrintStream;

/**
 * Prints each step as it begins and the percentage done as units come in.
 */
public class CmdLineProgressor implements Progressor
{
  private PrintStream m_out;
  private String[] m_steps = new String[0];
  private int m_step = -1;
  private int m_total;
  private int m_done;
  private boolean m_bDone;

  /**
   * @param out where the progress goes
   */
  public CmdLineProgressor(PrintStream out)
  {
    m_out = out;
  }

  /**
   * Sets the texts of the steps.
   */
  public void setSteps(String[] steps)
  {
    m_steps = steps;
  }

  /**
   * Sets the units of the whole run.
   */
  public void setTotal(int total)
  {
    m_total = total;
  }

  /**
   * Nothing is printed until the first step begins.
   */
  public void startProgressor()
  {
  }

  /**
   * Adds units done and prints the percentage of the total.
   */
  public void updateProgress(int units)
  {
    if (m_bDone)
    {
      return;
    }
    m_done += units;
    m_out.println(new StringBuffer().append(m_total == 0 ? 100 : 100 * m_done / m_total)
                    .append("% complete").toString());
  }

  /**
   * Prints the next step's text; past the last step it prints nothing.
   */
  public void progressToNextStep()
  {
    m_step++;
    if (!m_bDone && m_step < m_steps.length)
    {
      m_out.println(m_steps[m_step]);
    }
  }

  /**
   * Nothing to close on a console.
   */
  public void endProgressor()
  {
  }

  /**
   * Returns at once: a console run asks for no acknowledgement.
   */
  public void waitForFinalAck()
  {
  }

  /**
   * Marks the run done: later units are not printed.
   */
  public void setProgressorDone()
  {
    m_bDone = true;
  }
}
