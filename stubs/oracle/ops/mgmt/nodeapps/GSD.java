// Stand-in for the GSD node application client, on the registry file of NodeApp.
package oracle.ops.mgmt.nodeapps;

/**
 * The GSD node application of one node.
 */
public class GSD extends NodeApp<DaemonException>
{
  /**
   * @param node the node
   * @param home the home it runs from
   */
  public GSD(String node, String home)
  {
    super(node, home, "gsd");
  }

  /**
   * Registers the application with its home.
   */
  public void create() throws DaemonException
  {
    register(load(), m_home);
  }

  /**
   * Stops the daemon whatever state it is in.
   */
  public void stopForce() throws DaemonException
  {
    stop();
  }

  protected DaemonException error(String message)
  {
    return new DaemonException(message);
  }
}
