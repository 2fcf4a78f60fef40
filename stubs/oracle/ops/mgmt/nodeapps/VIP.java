// Stand-in for the VIP node application client, on the registry file of NodeApp; the value of
// <node>.vip is the address in the form of VIPAddress.toString().
package oracle.ops.mgmt.nodeapps;

import java.util.Properties;

/**
 * The VIP node application of one node.
 */
public class VIP extends NodeApp<VirtualIPException>
{
  /**
   * @param node the node
   */
  public VIP(String node)
  {
    this(node, null);
  }

  /**
   * @param node the node
   * @param home the home it runs from
   */
  public VIP(String node, String home)
  {
    super(node, home, "vip");
  }

  /**
   * Registers the VIP; fails when it exists or another node's VIP holds the address.
   */
  public void create(VIPAddress address) throws VirtualIPException
  {
    Properties props = load();
    for (String key : props.stringPropertyNames())
    {
      if (key.endsWith(".vip") && !key.equals(getResourceName())
          && VIPAddress.parse(props.getProperty(key)).getAddress().equals(address.getAddress()))
      {
        throw error(new StringBuffer().append("The address ").append(address.getAddress())
                      .append(" is already held by ").append(key).toString());
      }
    }
    register(props, address.toString());
  }

  /**
   * @return the registered address
   */
  public VIPAddress getVIPAddress() throws VirtualIPException
  {
    String entry = load().getProperty(getResourceName());
    if (entry == null)
    {
      throw error(new StringBuffer().append(getResourceName()).append(" does not exist")
                    .toString());
    }
    return VIPAddress.parse(entry);
  }

  protected VirtualIPException error(String message)
  {
    return new VirtualIPException(message);
  }
}
