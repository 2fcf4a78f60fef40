// Stand-in for the security library's manager that permits everything.
package oracle.ops.mgmt.security;

import java.security.Permission;

/**
 * A SecurityManager that grants every permission.
 */
public class NullSecurityManager extends SecurityManager
{
  /**
   * Permits the action.
   */
  public void checkPermission(Permission perm)
  {
  }

  /**
   * Permits the action.
   */
  public void checkPermission(Permission perm, Object context)
  {
  }
}
