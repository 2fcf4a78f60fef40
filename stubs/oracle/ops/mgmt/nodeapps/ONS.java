// Stand-in for the ONS node application client, on the registry file of NodeApp.
package oracle.ops.mgmt.nodeapps;

/**
 * The ONS node application of one node.
 */
public class ONS extends NodeApp<ONSException>
{
  /**
   * @param node the node
   * @param home the home it runs from
   */
  public ONS(String node, String home)
  {
    super(node, home, "ons");
  }

  /**
   * Registers the application with its home.
   */
  public void create() throws ONSException
  {
    register(load(), m_home);
  }

  protected ONSException error(String message)
  {
    return new ONSException(message);
  }
}
