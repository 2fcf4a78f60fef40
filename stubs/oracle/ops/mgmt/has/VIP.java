// Stand-in for the HA VIP library's interface lookup: this machine's interfaces from the JDK.
package oracle.ops.mgmt.has;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * Lists the interfaces a VIP can use on this machine.
 */
public class VIP
{
  /**
   * @return the names of the interfaces that are up and not loopback
   * @throws NetInterfaceNotFoundException when there are none
   * @throws VIPException on a socket error
   */
  public String[] listInterfaces() throws VIPException, NetInterfaceNotFoundException
  {
    ArrayList names = new ArrayList();
    try
    {
      Enumeration e = java.net.NetworkInterface.getNetworkInterfaces();
      while (e != null && e.hasMoreElements())
      {
        java.net.NetworkInterface netIF = (java.net.NetworkInterface) e.nextElement();
        if (netIF.isUp() && !netIF.isLoopback())
        {
          names.add(netIF.getName());
        }
      }
    }
    catch (SocketException se)
    {
      throw new VIPException(se.getMessage());
    }
    if (names.isEmpty())
    {
      throw new NetInterfaceNotFoundException("No network interface is up on this machine");
    }
    return (String[]) names.toArray(new String[names.size()]);
  }
}
