// Stand-in for an exception of an outside library that no registry serves.
package oracle.ops.mgmt.cluster;

/**
 * Thrown by the cluster registry host lookup (ClusterInfo).
 */
public class ClusterInfoException extends Exception
{
  /**
   * @param message what went wrong
   */
  public ClusterInfoException(String message)
  {
    super(message);
  }
}
