// Stand-in for the HA utility library: privilege check and CRS home from the registry file.
package oracle.ops.mgmt.has;

import java.io.IOException;

import oracle.ops.mgmt.cluster.ClusterRegistry;

/**
 * HA facts about this user and cluster.
 */
public class Util
{
  /**
   * @return true when the user (user.name) is root
   */
  public boolean hasHAPrivilege()
  {
    return "root".equals(System.getProperty("user.name"));
  }

  /**
   * @return the registry's crs.home
   * @throws UtilException when it is absent or the registry can't be read
   */
  public String getCRSHome() throws UtilException
  {
    String crsHome;
    try
    {
      crsHome = ClusterRegistry.load().getProperty("crs.home");
    }
    catch (IOException e)
    {
      throw new UtilException(e.getMessage());
    }
    if (crsHome == null)
    {
      throw new UtilException("The cluster registry has no crs.home");
    }
    return crsHome;
  }
}
