// Stand-in for the registry's network interface record: a name and a type.
package oracle.ops.mgmt.rawdevice;

/**
 * A network interface as the cluster registry holds it.
 */
public class NetworkInterface
{
  public static final int PUBLIC = 1;
  public static final int PRIVATE = 8;

  private String m_name;
  private int m_type;

  /**
   * @param name the interface name
   * @param type PUBLIC or PRIVATE
   */
  public NetworkInterface(String name, int type)
  {
    m_name = name;
    m_type = type;
  }

  /**
   * @return the interface name
   */
  public String getName()
  {
    return m_name;
  }

  /**
   * @return PUBLIC or PRIVATE
   */
  public int getType()
  {
    return m_type;
  }
}
