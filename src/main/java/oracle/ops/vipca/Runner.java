package oracle.ops.vipca;

import oracle.ops.mgmt.trace.Trace;

/**
 * Runs VipCA's steps on a thread of their own and reports whether they all finished.
 */
public class Runner implements Runnable
{
  private VipCA m_vipca;

  /**
   * @param vipca the assistant whose steps are run
   */
  public Runner(VipCA vipca)
  {
    m_vipca = vipca;
  }

  /**
   * Runs execute(); only when it returns is the run status set to true, so a failure or an
   * interruption leads executeSteps to its cancel path.
   */
  public void run()
  {
    try
    {
      m_vipca.execute();
      m_vipca.setRunStatus(true);
    }
    catch (VipCAException vcae)
    {
      Trace.out(vcae);
    }
    catch (InterruptedException ie)
    {
      Trace.out("Runner thread is interrupted");
      Trace.out(ie);
    }
  }
}
