package oracle.ops.vipca;

import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.ops.mgmt.nodeapps.VIPAddress;
import oracle.ops.mgmt.rawdevice.NetworkInterface;
import oracle.ops.wizardext.OutputHandler;

/**
 * The one data object of a run: the nodes, interfaces and VIPs to configure, the node apps this
 * run added and what happened.
 */
public class CAData
{
  private static CAData s_instance = new CAData();

  private OutputHandler m_handler;
  private String m_oracleHome;
  private String m_traceLogFile;
  private String[] m_nodeList = new String[0];
  private NetworkInterface[] m_netIFs;
  private String[] m_interfaces = new String[0];
  private Hashtable m_nodeInterfaces = new Hashtable();
  private Hashtable m_vipAddresses = new Hashtable();
  private int m_vipsNeeded;
  private int m_gsdNodeAppsNeeded;
  private int m_onsNodeAppsNeeded;
  // "<type>/<node>" of each node app this run added
  private Hashtable m_nodeAppsAdded = new Hashtable();
  // type to StringBuffer of its summary lines
  private Hashtable m_summaryTexts = new Hashtable();
  private int m_runStatus;

  private CAData()
  {
  }

  /**
   * @return the one data object
   */
  public static CAData getInstance()
  {
    return s_instance;
  }

  /**
   * @return the handler that shows alerts
   */
  public OutputHandler getOutputHandler()
  {
    return m_handler;
  }

  /**
   * Sets the handler that shows alerts.
   */
  public void setOutputHandler(OutputHandler handler)
  {
    m_handler = handler;
  }

  /**
   * @return the oracle home (the CRS home once the run has read it)
   */
  public String getOracleHome()
  {
    return m_oracleHome;
  }

  /**
   * Sets the oracle home.
   */
  public void setOracleHome(String oracleHome)
  {
    m_oracleHome = oracleHome;
  }

  /**
   * @return the trace log path, null when there is none
   */
  public String getTraceLogFile()
  {
    return m_traceLogFile;
  }

  /**
   * Sets the trace log path.
   */
  public void setTraceLogFile(String traceLogFile)
  {
    m_traceLogFile = traceLogFile;
  }

  /**
   * @return the nodes to configure
   */
  public String[] getNodeList()
  {
    return m_nodeList;
  }

  /**
   * Sets the nodes to configure.
   */
  public void setNodeList(String[] nodeList)
  {
    m_nodeList = nodeList;
  }

  /**
   * @return the number of nodes to configure
   */
  public int getNumNodes()
  {
    return m_nodeList.length;
  }

  /**
   * @return whether the name is in the current node list
   */
  public boolean isValidNodeName(String name)
  {
    return Arrays.asList(m_nodeList).contains(name);
  }

  /**
   * @return the registry's interfaces, null when it had none
   */
  public NetworkInterface[] getNetworkInterfaces()
  {
    return m_netIFs;
  }

  /**
   * Stores the registry's interfaces and makes their names the global interface list.
   */
  public void setNetworkInterfaces(NetworkInterface[] netIFs)
  {
    m_netIFs = netIFs;
    String[] names = new String[netIFs.length];
    for (int i = 0; i < netIFs.length; i++)
    {
      names[i] = netIFs[i].getName();
    }
    setInterfaces(names);
  }

  /**
   * @return the global interface list
   */
  public String[] getInterfaces()
  {
    return m_interfaces;
  }

  /**
   * Sets the global interface list.
   */
  public void setInterfaces(String[] interfaces)
  {
    m_interfaces = interfaces;
  }

  /**
   * @return the length of the global interface list
   */
  public int getNumInterfaces()
  {
    return m_interfaces.length;
  }

  /**
   * @return whether the name is in the global interface list
   */
  public boolean isValidInterface(String name)
  {
    return Arrays.asList(m_interfaces).contains(name);
  }

  /**
   * @return the node's interface list, null when it has none
   */
  public String[] getInterfaces(String node)
  {
    return (String[]) m_nodeInterfaces.get(node);
  }

  /**
   * Sets the node's interface list.
   */
  public void setInterfaces(String node, String[] interfaces)
  {
    m_nodeInterfaces.put(node, interfaces);
  }

  /**
   * @return the node's VIP, null when it has none
   */
  public VIPAddress getVIPAddress(String node)
  {
    return (VIPAddress) m_vipAddresses.get(node);
  }

  /**
   * Sets the node's VIP.
   */
  public void setVIPAddress(String node, VIPAddress address)
  {
    m_vipAddresses.put(node, address);
  }

  /**
   * @return true when the VIP stored for another node has this address
   */
  public boolean isIPAlreadyUsed(String node, String ipAddress)
  {
    for (Enumeration e = m_vipAddresses.keys(); e.hasMoreElements();)
    {
      String other = (String) e.nextElement();
      if (!other.equals(node) && ipAddress.equals(getVIPAddress(other).getAddress()))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * @return the number of nodes that lack a VIP node app
   */
  public int getVipsNeeded()
  {
    return m_vipsNeeded;
  }

  /**
   * Sets the number of nodes that lack a VIP node app.
   */
  public void setVipsNeeded(int vipsNeeded)
  {
    m_vipsNeeded = vipsNeeded;
  }

  /**
   * @return the number of nodes that lack a GSD node app
   */
  public int getGSDNodeAppsNeeded()
  {
    return m_gsdNodeAppsNeeded;
  }

  /**
   * Sets the number of nodes that lack a GSD node app.
   */
  public void setGSDNodeAppsNeeded(int gsdNodeAppsNeeded)
  {
    m_gsdNodeAppsNeeded = gsdNodeAppsNeeded;
  }

  /**
   * @return the number of nodes that lack an ONS node app
   */
  public int getONSNodeAppsNeeded()
  {
    return m_onsNodeAppsNeeded;
  }

  /**
   * Sets the number of nodes that lack an ONS node app.
   */
  public void setONSNodeAppsNeeded(int onsNodeAppsNeeded)
  {
    m_onsNodeAppsNeeded = onsNodeAppsNeeded;
  }

  /**
   * Records that this run added the node app of the type (1 VIP, 2 GSD, 3 OEM, 4 ONS) on the node.
   */
  public void setNodeAppAddedForNode(int type, String node)
  {
    m_nodeAppsAdded.put(type + "/" + node, Boolean.TRUE);
  }

  /**
   * @return whether this run added the node app of the type on the node
   */
  public boolean isNodeAppAddedForNode(int type, String node)
  {
    return m_nodeAppsAdded.containsKey(type + "/" + node);
  }

  /**
   * Adds a line to the summary of the node app type.
   */
  public void addSummaryText(int type, String text)
  {
    StringBuffer summary = (StringBuffer) m_summaryTexts.get(Integer.valueOf(type));
    if (summary == null)
    {
      m_summaryTexts.put(Integer.valueOf(type), new StringBuffer(text));
    }
    else
    {
      summary.append("\n").append(text);
    }
  }

  /**
   * @return the summary lines of the node app type, null when there are none
   */
  public String getSummaryText(int type)
  {
    Object summary = m_summaryTexts.get(Integer.valueOf(type));
    return summary == null ? null : summary.toString();
  }

  /**
   * @return &lt;oracle home&gt;/log/&lt;node&gt;/racg/&lt;resourceName&gt;.log
   */
  public String getRACGDumpFile(String node, String resourceName)
  {
    return new StringBuffer().append(m_oracleHome).append(File.separator).append("log")
             .append(File.separator).append(node).append(File.separator).append("racg")
             .append(File.separator).append(resourceName).append(".log").toString();
  }

  /**
   * @return the run status: 0 success, -1 failure
   */
  public int getRunStatus()
  {
    return m_runStatus;
  }

  /**
   * Sets the run status: 0 success, -1 failure.
   */
  public void setRunStatus(int runStatus)
  {
    m_runStatus = runStatus;
  }
}
