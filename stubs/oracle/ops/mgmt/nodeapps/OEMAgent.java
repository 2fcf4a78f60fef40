// Stand-in for the OEM agent node application client, on the registry file of NodeApp.
package oracle.ops.mgmt.nodeapps;

/**
 * The OEM agent node application of one node.
 */
public class OEMAgent extends NodeApp<AgentException>
{
  /**
   * @param node the node
   * @param home the home it runs from
   */
  public OEMAgent(String node, String home)
  {
    super(node, home, "oem");
  }

  /**
   * Registers the application with its home.
   */
  public void create() throws AgentException
  {
    register(load(), m_home);
  }

  protected AgentException error(String message)
  {
    return new AgentException(message);
  }
}
