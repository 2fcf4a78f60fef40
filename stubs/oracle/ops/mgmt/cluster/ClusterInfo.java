// Stand-in for the cluster information reader: the host addresses in the registry file, read
// without asking any daemon.
package oracle.ops.mgmt.cluster;

import java.io.IOException;

/**
 * Cluster facts read straight from the registry.
 */
public class ClusterInfo
{
  /**
   * @param crsHome the CRS home; unused, since the registry file is found through ClusterRegistry
   */
  public ClusterInfo(String crsHome)
  {
  }

  /**
   * @return the node's host address
   * @throws ClusterInfoException when the node has none or the registry can't be read
   */
  public String getHostName(String node) throws ClusterInfoException
  {
    String host;
    try
    {
      host = ClusterRegistry.load().getProperty("host." + node);
    }
    catch (IOException e)
    {
      throw new ClusterInfoException(e.getMessage());
    }
    if (host == null)
    {
      throw new ClusterInfoException(new StringBuffer().append("No host address for node ")
                                       .append(node).toString());
    }
    return host;
  }
}
