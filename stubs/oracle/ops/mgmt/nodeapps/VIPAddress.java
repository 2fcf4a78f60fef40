// Stand-in for the node application client's VIP address record.
package oracle.ops.mgmt.nodeapps;

import java.util.StringTokenizer;

/**
 * A VIP: its address, netmask and interfaces.
 */
public class VIPAddress
{
  private String m_address;
  private String m_netmask;
  private String[] m_interfaces;
  private boolean m_bTaken;

  /**
   * @param name the VIP's name, the same text as its address here, so not kept
   * @throws VirtualIPException when the address or netmask is missing
   */
  public VIPAddress(String name, String address, String netmask, String[] interfaces)
         throws VirtualIPException
  {
    if (address == null || netmask == null)
    {
      throw new VirtualIPException(new StringBuffer().append("A VIP needs an address and a ")
                                     .append("netmask: ").append(address).append("/")
                                     .append(netmask).toString());
    }
    m_address = address;
    m_netmask = netmask;
    m_interfaces = interfaces;
  }

  /**
   * @param entry the registry form &lt;address&gt;/&lt;netmask&gt;/&lt;if&gt;[|&lt;if&gt;...]
   */
  static VIPAddress parse(String entry) throws VirtualIPException
  {
    StringTokenizer st = new StringTokenizer(entry, "/");
    String address = st.hasMoreTokens() ? st.nextToken() : null;
    String netmask = st.hasMoreTokens() ? st.nextToken() : null;
    StringTokenizer ifst = new StringTokenizer(st.hasMoreTokens() ? st.nextToken() : "", "|");
    String[] interfaces = new String[ifst.countTokens()];
    for (int i = 0; i < interfaces.length; i++)
    {
      interfaces[i] = ifst.nextToken();
    }
    return new VIPAddress(address, address, netmask, interfaces);
  }

  /**
   * @return the address
   */
  public String getAddress()
  {
    return m_address;
  }

  /**
   * @return the netmask
   */
  public String getNetmask()
  {
    return m_netmask;
  }

  /**
   * @return the interfaces
   */
  public String[] getInterfaces()
  {
    return m_interfaces;
  }

  /**
   * @param interfaces the interfaces the VIP is to use
   */
  public void setInterfaces(String[] interfaces)
  {
    m_interfaces = interfaces;
  }

  /**
   * Marks the address as held by a VIP in the registry.
   */
  public void markTaken()
  {
    m_bTaken = true;
  }

  /**
   * @return the registry form &lt;address&gt;/&lt;netmask&gt;/&lt;if&gt;[|&lt;if&gt;...]
   */
  public String toString()
  {
    StringBuffer entry = new StringBuffer().append(m_address).append("/").append(m_netmask)
                           .append("/");
    for (int i = 0; m_interfaces != null && i < m_interfaces.length; i++)
    {
      entry.append(i > 0 ? "|" : "").append(m_interfaces[i]);
    }
    return entry.toString();
  }
}
