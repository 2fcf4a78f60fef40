// Stand-in for an exception of an outside library that no registry serves.
package oracle.ops.mgmt.cluster;

/**
 * Thrown by the cluster registry client (oracle.ops.mgmt.cluster).
 */
public class ClusterException extends Exception
{
  /**
   * @param message what went wrong
   */
  public ClusterException(String message)
  {
    super(message);
  }
}
