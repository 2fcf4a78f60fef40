// Stand-in for the cluster registry client: reads the nodes, hosts and interfaces from the
// registry file of ClusterRegistry.
package oracle.ops.mgmt.cluster;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Properties;

import oracle.ops.mgmt.rawdevice.NetworkInterface;

/**
 * Static queries on the cluster.
 */
public class Cluster
{
  /**
   * @return the nodes of the cluster
   */
  public static String[] getNodes() throws ClusterException
  {
    return ClusterRegistry.list(load(), "nodes");
  }

  /**
   * @return each registered interface, private ones as PRIVATE; null when none is registered
   */
  public static NetworkInterface[] listPublicInterfaces() throws ClusterException
  {
    String[] entries = ClusterRegistry.list(load(), "interfaces");
    if (entries.length == 0)
    {
      return null;
    }
    NetworkInterface[] netIFs = new NetworkInterface[entries.length];
    for (int i = 0; i < entries.length; i++)
    {
      int colon = entries[i].indexOf(':');
      String name = colon < 0 ? entries[i] : entries[i].substring(0, colon);
      boolean bPrivate = colon >= 0 && entries[i].substring(colon + 1).equals("private");
      netIFs[i] = new NetworkInterface(name, bPrivate ? NetworkInterface.PRIVATE
                                                      : NetworkInterface.PUBLIC);
    }
    return netIFs;
  }

  /**
   * @return the node whose host address is one of this machine's
   */
  public static String getLocalNode() throws ClusterException
  {
    Properties props = load();
    String[] nodes = ClusterRegistry.list(props, "nodes");
    try
    {
      for (int i = 0; i < nodes.length; i++)
      {
        String host = props.getProperty("host." + nodes[i]);
        if (host != null && java.net.NetworkInterface
                              .getByInetAddress(InetAddress.getByName(host)) != null)
        {
          return nodes[i];
        }
      }
    }
    catch (IOException e)
    {
      throw new ClusterException(e.getMessage());
    }
    throw new ClusterException("No cluster node has an address of this machine");
  }

  /**
   * Asks the node's GSD for its host address.
   *
   * @throws ClusterException when the GSD of that node is not running
   */
  public static String getHostName(String node) throws ClusterException
  {
    Properties props = load();
    if (!"true".equals(props.getProperty(node + ".gsd.running")))
    {
      throw new ClusterException(new StringBuffer().append("GSD is not running on node ")
                                   .append(node).toString());
    }
    return props.getProperty("host." + node);
  }

  private static Properties load() throws ClusterException
  {
    try
    {
      return ClusterRegistry.load();
    }
    catch (IOException e)
    {
      throw new ClusterException(e.getMessage());
    }
  }
}
