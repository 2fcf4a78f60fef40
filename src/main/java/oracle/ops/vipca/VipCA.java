package oracle.ops.vipca;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import oracle.ewt.graphics.ImageUtils;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.ClusterInfo;
import oracle.ops.mgmt.cluster.ClusterInfoException;
import oracle.ops.mgmt.has.NetInterfaceNotFoundException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.has.VIP;
import oracle.ops.mgmt.has.VIPException;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nodeapps.AgentException;
import oracle.ops.mgmt.nodeapps.DaemonException;
import oracle.ops.mgmt.nodeapps.GSD;
import oracle.ops.mgmt.nodeapps.OEMAgent;
import oracle.ops.mgmt.nodeapps.ONS;
import oracle.ops.mgmt.nodeapps.ONSException;
import oracle.ops.mgmt.nodeapps.VIPAddress;
import oracle.ops.mgmt.nodeapps.VirtualIPException;
import oracle.ops.mgmt.rawdevice.NetworkInterface;
import oracle.ops.mgmt.security.NullSecurityManager;
import oracle.ops.mgmt.trace.Trace;
import oracle.ops.util.CmdLineParser;
import oracle.ops.util.MissingArgumentException;
import oracle.ops.util.ParamMissingArgumentException;
import oracle.ops.util.UnexpectedArgumentException;
import oracle.ops.vipca.resource.PrkvMsgID;
import oracle.ops.wizardext.CmdLineOutputHandler;
import oracle.ops.wizardext.CmdLineProgressor;
import oracle.ops.wizardext.GraphicOutputHandler;
import oracle.ops.wizardext.OutputHandler;
import oracle.ops.wizardext.ProgressDialog;
import oracle.ops.wizardext.Progressor;

/**
  * VipCA class is responsible for reading the arguments
  * and getting the node identifiers and vips. This class also
  * validates the input such as interfaces, netmask etc against
  * the data from the cluster registry. Then it adds the node apps
  * to the OCR.
  */

public class VipCA implements PrkvMsgID
{
   public static final String FILE_SEPARATOR = System.getProperty
                                               ("file.separator");
   public static final String ORACLE_HOME = "oracle_home";
  // This should be set to true if user needs to
  // skip "root" invocation check
  public static final String NO_ROOT_CHECK_PROPERTY =
                  "srvm.vip.no_root_check";
  static final String HELP_H    = "h";
  static final String HELP      = "help";
  static final String SILENT    = "silent";
  static final String NODEVIPS  = "nodevips";
  static final String ORAHOME   = "orahome";
  static final String NODELIST  = "nodelist";
  static final String VIPFILE   = "vipfile";
  static final String ADDVIPS   = "addvips";
  static final String OPT = "-";
  /**
   * Upper bound for each part checked by isValidFormat.
   */
  static final int TWO_FIFTY_FIVE = 255;
  /**
   * Flags take no value. Each *_PARAMS array lists the parameters of one mode, and each *_OPTIONAL
   * array its optional ones.
   */
  private static final String[] FLAGS ={ SILENT, HELP_H, HELP};
  private static final String[] SILENT_PARAMS = {ORAHOME, NODELIST,
                                                            NODEVIPS};
  private static final String[] SILENT_OPTIONAL = {};
  private static final String[] VIPFILE_PARAMS = {ORAHOME, NODELIST,
                                                            VIPFILE};
  private static final String[] VIPFILE_OPTIONAL = {};

  private static final String[] GUIPARAMS = {ORAHOME};
  // optional params of the default (GUI) mode
  private static final String[] GUIOPTIONAL = {NODELIST, NODEVIPS,
                                                         VIPFILE, ADDVIPS};
  private static final String[] ADDVIPS_PARAMS = {ORAHOME, ADDVIPS};
  private static final String[] ADDVIPS_OPTIONAL = {};

  /**
   * Addresses with this prefix give no parts in getIPBytes and so fail isValidFormat.
   */
  private static final String LOCAL_HOST_START = "127.";

  private OutputHandler m_handler;
  private String[] m_args;
  private CAData m_data;
  private boolean m_bVIPFile = false;
  private boolean m_silent = false;
  private boolean m_bAddVip = false;
  private Progressor m_progressor;
  private int m_progressTotal;
  private VipCAWizard m_wizard;
  private Thread m_runnerThread;
  private boolean m_bRunnerThreadSuspended;
  private boolean m_bRunnerThreadInterrupted;
  private boolean m_bRunStatus;
  private boolean m_bGUIMode;
  private MessageBundle m_msgBundle = MessageBundle.
                                        getMessageBundle("Prkv");
  private String  m_crsHome = null;
  private int m_saveTraceLevel;

  /**
   * Constructor that sets up default data including the pointer
   * to the data object (CAData), trace logging, and the command
   * line output handler. This class saves away the input arguments
   * to the application.
   *
   * @param args Input arguments to the application.
   */
  public VipCA(String[] args)
  {
    // NullSecurityManager is installed only when no manager is set, so an existing one stays in
    // place.
    if (System.getSecurityManager() == null) {
      System.setSecurityManager(new NullSecurityManager());
      Trace.out("NullSecurityManager is set");
    }

    m_data = CAData.getInstance();
    // Alerts go to standard error until runGUIWizard swaps in the graphic handler.
    m_handler = new CmdLineOutputHandler(System.err);
    m_data.setOutputHandler(m_handler);
    m_args = args;
  }


  /**
   * Each of the three parse errors is shown, followed by usage, and rethrown as VipCAException
   * with the same message.
   */
  private void parseArgs(CmdLineParser parser)
          throws VipCAException
  {
    try
    {
      parser.parse(m_args);
    }
    catch (MissingArgumentException mae)
    {
      m_handler.displayAlert(mae.getMessage());
      usage();
      throw new VipCAException(mae.getMessage());
    }
    catch (ParamMissingArgumentException pmae)
    {
      m_handler.displayAlert(pmae.getMessage());
      usage();
      throw new VipCAException(pmae.getMessage());
    }
    catch (UnexpectedArgumentException uae)
    {
      m_handler.displayAlert(uae.getMessage());
      usage();
      throw new VipCAException(uae.getMessage());
    }
  }

  /**
   * Builds <home>/cfgtoollogs/vipca/vipca.log from the oracle home: /crs/home gives
   * /crs/home/cfgtoollogs/vipca/vipca.log with "/" as separator. With no cfgtoollogs directory no
   * log is set and tracing stays as it was.
   */
  private void setDefaultTrace()
  {
    String caLogDirPath = new StringBuffer()
                            .append(m_data.getOracleHome())
                            .append(File.separator)
                            .append("cfgtoollogs").toString();
    String traceLogDir = new StringBuffer().append(caLogDirPath)
                         .append(File.separator)
                         .append("vipca").toString();
    String traceLogFile = new StringBuffer().append(traceLogDir)
                          .append(File.separator)
                          .append("vipca.log").toString();
    Trace.out(new StringBuffer().append("trace log file = ")
                                .append(traceLogFile).toString());

    File dirFile = new File(caLogDirPath);

    if (!dirFile.exists())
    {
      Trace.out("config tool log location is not found");
      m_data.setTraceLogFile(null);
    }
    else
    {
      dirFile = new File(traceLogDir);
      if (!dirFile.exists())
      {
        Trace.out("vipca directory is not found in the config tool " +
                    "log location");
        // The mkdir result is not checked; a directory that could not be made shows up as the
        // IOException from createNewFile.
        dirFile.mkdir();
      }
      File file = new File(traceLogFile);
      if (!file.exists()) {
        try
        {
          file.createNewFile();
        }
        catch (IOException ie)
        {
          Trace.out(new StringBuffer()
            .append("Error trying to create new trace log file, ")
            .append(traceLogFile).toString());
          System.err.println("Error creating new Trace log file");
          // A null log path skips the logging below and also keeps enableTraces from forcing
          // tracing later.
          traceLogFile = null;
        }
      }
      m_data.setTraceLogFile(traceLogFile);
      if (m_data.getTraceLogFile() != null)
      {
        // Turn tracing on
        Trace.enableLogging(m_data.getTraceLogFile(), true);
        Trace.enableDebugTracing();
        Trace.traceEnabled(true);
        Trace.out("trace log file is not null");
      }
    }
  }

  /**
   * Reads the options of every mode, sets the oracle home and trace log, fixes the node list and
   * loads the interfaces. Unless -silent is given, it also reads and checks the VIPs. Errors are
   * shown and rethrown as VipCAException.
   */
  private void processGUIArgs() throws VipCAException
  {
    Trace.out("VIPCA: processGUIArgs");

    CmdLineParser parser = new CmdLineParser(OPT, FLAGS, GUIPARAMS,
                                                       GUIOPTIONAL);
    parseArgs(parser);
    Trace.out("Parsed command line options");

    // Check for a help
    if ((parser.getFlag(HELP)) || (parser.getFlag(HELP_H)))
    {
      usage();
      // -h or -help prints usage and exits with 0 before the trace log is set up or any cluster
      // call is made.
      System.exit(0);
    }
    // Check for a silent
    if (parser.getFlag(SILENT))
    {
      m_silent = true;
    }

    // Must come before setDefaultTrace, which builds the log path from this home.
    m_data.setOracleHome(parser.getParam(ORAHOME));

    setDefaultTrace();



    // Add mode depends only on -addvips having a value; its content is checked later.
    m_bAddVip = parser.getParam(ADDVIPS) != null ? true : false;
    m_bVIPFile = parser.getParam(VIPFILE) != null ? true : false;

    try
    {
      // always set the m_nodeList to all nodes in the cluster
      String[] clusterNodeList = this.getNodeList();
      // The full cluster list is stored before the -nodelist names are checked with
      // isValidNodeName. With no -nodelist it stays the list to configure.
      m_data.setNodeList(clusterNodeList);

      String[] nodeList = null;
      if (parser.getParam(NODELIST) != null)
      {
        nodeList = getNodeList(parser.getParam(NODELIST));
        Trace.out(new StringBuffer()
                    .append("nodeList.length = ")
                    .append(nodeList.length).toString());

        // An invalid name fails at once, while duplicates are gathered first and reported in one
        // message: "n1,n2,n1,n2" reports "n1, n2".
        ArrayList unqNodeArray = new ArrayList(nodeList.length);
        StringBuffer dupNodeStr = new StringBuffer();

        for (int i = 0; i < nodeList.length;i++)
        {
           if (!m_data.isValidNodeName(nodeList[i]))
           {
             throw new IllegalArgumentException(
                         m_msgBundle.getMessage("1060",false,
                         new String[]{nodeList[i]}));
           }

           if (!unqNodeArray.contains(nodeList[i]))
              unqNodeArray.add(nodeList[i]);
           else
           {
             if (dupNodeStr.length() > 0)
                dupNodeStr.append((", " + nodeList[i]));
             else
                dupNodeStr.append(nodeList[i]);
           }

        }  // end-for

        if (dupNodeStr.length() > 0)
           throw new IllegalArgumentException(
                         m_msgBundle.getMessage("1073",false,
                         new String[]{dupNodeStr.toString()}));

        // since it is a subset of the nodes given as a default set
        this.m_data.setNodeList(nodeList);

        Trace.out("Nodeapps will be configured for input nodes");
      }
      else
        Trace.out("Nodeapps will be configured for cluster nodes");
    }
    catch (VipCAException vipe)
    {
      m_handler.displayAlert(vipe.getMessage());
      throw vipe;
    }
    catch (IllegalArgumentException e)
    {
      m_handler.displayAlert(e.getMessage());
      throw new VipCAException(e.getMessage());
    }

    Trace.out("Retrieving the list of interfaces");
    // Must run before the VIPs are parsed, because getNodeVIPs checks interface names against the
    // list loaded here and copies it.
    getInterfaces();

    if (!m_silent)
    {
      String vipFile = parser.getParam(VIPFILE);
      String nodeVips = parser.getParam(NODEVIPS);
      String addnodeVips = null;

      // if VIP file is specified at command line, read VIPs from there
      if (vipFile != null)
      {
        Trace.out("An input file specified for VIPs");
        getNodeVIPsFromFile(vipFile);
      }
      // if VIP options are specified at command line, get VIPs from there
      else if (nodeVips != null)
      {
        Trace.out("Node VIPs are specified in the command line");
        getNodeVIPs(nodeVips);
      }
      if (m_bAddVip)
      {
        Trace.out("Add Vip is specified in the command line");
        addnodeVips = parser.getParam(ADDVIPS);
        getAddNodeVIP(addnodeVips);
      }

      // Validation runs only when some VIP input was given; with none, nothing is checked here.
      if ((vipFile != null) || (nodeVips != null) || (m_bAddVip && (addnodeVips != null)))
      {
        Trace.out("Validate input data");
        validateVIPData();
        // I WISH THERE WAS ANOTHER WAY FOR THOSE NODES WHOSE
        // VIPS ALREADY EXIST
        validateInterfaces();
      }
    }
  }


  /**
   * Silent mode: parses the arguments again with the parameter set of one mode, -addvips in add
   * mode and -nodevips otherwise, then reads and checks the VIPs. A parse error prints usage and
   * aborts.
   */
  private void processCmdLineArgs() throws VipCAException
  {
    Trace.out("VIPCA: processArgs");

    // Initialize Command Line Parser
    CmdLineParser parser = null;
    if (m_bVIPFile)
      parser = new CmdLineParser(OPT, FLAGS, VIPFILE_PARAMS,
                                                VIPFILE_OPTIONAL);
    else if (m_bAddVip)
      parser = new CmdLineParser(OPT, FLAGS, ADDVIPS_PARAMS,
                                                ADDVIPS_OPTIONAL);
    else
      parser = new CmdLineParser(OPT, FLAGS, SILENT_PARAMS,
                                                SILENT_OPTIONAL);

    // Parse incoming arguments
    parseArgs(parser);
    try
    {
      if (m_bVIPFile)
        getNodeVIPsFromFile(parser.getParam(VIPFILE));
      else if (m_bAddVip)
      {
         Trace.out("Add Vip is specified in the command line");
         getAddNodeVIP(parser.getParam(ADDVIPS));
      }
      else
        getNodeVIPs(parser.getParam(NODEVIPS));
    }
    catch (IllegalArgumentException vipe)
    {
        // Node, address and netmask errors reach the caller as VipCAException; interface errors
        // already have that type.
        throw new VipCAException(vipe.getMessage());
    }
    Trace.out("Validate input data");

    // This runs after loadNodeAppRequirements, so nodes that already have a VIP resource pass with
    // their stored address.
    validateVIPData();
    // I WISH THERE WAS ANOTHER WAY FOR THOSE NODES WHOSE
    // VIPS ALREADY EXIST
    validateInterfaces();
  }

  /**
   * Creates and populates a list of nodes specified
   * on the command line.
   *
   * @param nodes comma separated list of nodes
   * @return String[] of nodes
   */
  private String[] getNodeList(String nodes)
  {
    // Only commas split the text. Empty entries are dropped and spaces are kept: "n1,,n2" gives
    // {"n1","n2"} and "n1, n2" gives {"n1"," n2"}. An empty string gives an empty array.
    StringTokenizer st = new StringTokenizer(nodes, ",");
    int nodeCount = st.countTokens();

    String[] nodeList = new String[nodeCount];

    int i = 0;
    while (st.hasMoreTokens())
    {
      nodeList[i] = st.nextToken();
      i++;
    }
    return nodeList;
  }

  /* Loads the public interfaces from OCR. If OCR has none, the
     interfaces found by the OS through the VIP library are used. */
  private void getInterfaces() throws VipCAException
  {
    // List interfaces.
    Trace.out("Retrieving the list of public interfaces from OCR");
    NetworkInterface[] netIFs = null;
    try
    {
      // netIFs stays null when the OCR call fails or returns null, and both cases fall back to the
      // OS list. An empty but non-null OCR array does not fall back.
      netIFs = Cluster.listPublicInterfaces();
      if (netIFs != null)
      {
        Trace.out("Public interfaces are obtained from OCR");
        m_data.setNetworkInterfaces(netIFs);
      }
    }
    catch (ClusterException ce)
    {
      Trace.out(ce.getMessage());
    }

    // if there is no public interfaces in OCR, get it from OS
    if (netIFs == null)
    {
       Trace.out("No public interfaces found in OCR. Getting interfaces from OS");
       try
       {
         VIP vip = new VIP();
         String[] interfaceList = vip.listInterfaces();
         // A null list from the OS leaves the interface data as it was.
         if (interfaceList != null)
            m_data.setInterfaces(interfaceList);
       }
       catch (VIPException vipe)
       {
         throw new VipCAException(vipe.getMessage());
       }
       catch (NetInterfaceNotFoundException ninfe)
       {
         throw new VipCAException(ninfe.getMessage());
       }
    } // end-if
  }

  /**
   * Parses node vips from options specified
   * on the command line.
   *
   * @param nodeVips comma separated node vips from arguments
   */

  private void getNodeVIPs(String nodeVips) throws IllegalArgumentException,
                                                   VipCAException
  {
    Trace.out("VIPCA: getNodeVIPs");
    StringTokenizer st = new StringTokenizer(nodeVips, ",");
    String node = null;
    String ipAddr = null;
    String ipNetmask = null;
    String ipInterface = null;

    while (st.hasMoreTokens())
    {
      ipAddr = null;
      ipNetmask = null;
      ipInterface = null;

      String nodeVip = st.nextToken();
      Trace.out(new StringBuffer().append("nodeVip = ")
                                  .append(nodeVip).toString());

      if (nodeVip != null && nodeVip.length() == 0)
      {
        Trace.out("No data entered for -nodevips option");
      }
      else
      {
        int slashIndex1 = nodeVip.indexOf("/");
        // Covers a missing slash (-1) and an empty node name such as "/vip1" (index 0).
        if (slashIndex1 <= 0)
        {
          Trace.out(new StringBuffer()
                      .append("No VIP entered for node : ")
                      .append(nodeVip).toString());
          throw new IllegalArgumentException(m_msgBundle.getMessage("1072", false));
        }

        node = nodeVip.substring(0, slashIndex1);
        Trace.out(new StringBuffer().append("node = ")
                                    .append(node).toString());

        if (!m_data.isValidNodeName(node))
        {
           Trace.out(new StringBuffer().append("Node: ")
                      .append(node)
                      .append(" is not part of the cluster")
                      .toString());

           throw new IllegalArgumentException(
                       m_msgBundle.getMessage("1060", false,
                                                  new String[]{node}));
        }

        // A second slash means a netmask follows, and a third starts the interface list.
        // Everything after the third slash, slashes included, is the interface text.
        int slashIndex2 = nodeVip.indexOf("/", slashIndex1+1);
        if (slashIndex2 > 0)
        {
           ipAddr = nodeVip.substring(slashIndex1+1, slashIndex2);
           int ipSep = nodeVip.indexOf("/", slashIndex2+1);

           if (ipSep > 0)
           {
              ipNetmask = nodeVip.substring(slashIndex2+1, ipSep);
              ipInterface = nodeVip.substring(ipSep+1);
           }
           else
              ipNetmask = nodeVip.substring(slashIndex2+1);

           // make sure the VIP address resolves and is not already in use
           validateIPAddr(node, ipAddr);

           // Validate ipNetmask
           if (!isValidFormat(ipNetmask))
              throw new IllegalArgumentException(m_msgBundle.getMessage("1062",
                                                                        false,
                                         new String[]{ipNetmask}));

           // Blank interface text falls to the else branch, which gives the node the whole global
           // list.
           if ((ipInterface != null) && (ipInterface.trim().length() != 0))
           {
              Trace.out("Validating the interfaces");
              StringTokenizer ifst = new StringTokenizer(ipInterface, "|");
              ArrayList ifsToUseForNode = new ArrayList(ifst.countTokens());

              String ifName = null;
              while(ifst.hasMoreTokens())
              {
                 ifName = ifst.nextToken();
                 // Repeated names are dropped, so "eth0|eth0|eth1" stores {eth0, eth1}. Keeping
                 // each name once keeps the per-interface counts in validateInterfaces right.
                 if (!ifsToUseForNode.contains(ifName))
                 {
                    // Names are checked only when some interfaces are known; with an empty global
                    // list any name is accepted.
                    if (m_data.getNumInterfaces() > 0 && !m_data.isValidInterface(ifName))
                       throw new VipCAException(
                             m_msgBundle.getMessage("1063",false,
                                                   new String[]{ifName}));
                    ifsToUseForNode.add(ifName);
                 }
              }  // end-while

              String[] ifsToUse = new String[ifsToUseForNode.size()];
              for (int i = 0; i < ifsToUseForNode.size();i++)
                 ifsToUse[i] = (String) ifsToUseForNode.get(i);

              m_data.setInterfaces(node,ifsToUse);
           } //end-if
           else
           {
              Trace.out("All the interfaces that are found on the local node will be used");
              m_data.setInterfaces(node, m_data.getInterfaces());
           }
        }
        else
        {
           // only vip address is given. Not interface list and netmask
           ipAddr = nodeVip.substring(slashIndex1+1);
           ipNetmask = "255.255.255.0";

           // make sure the VIP address resolves and is not already in use
           validateIPAddr(node, ipAddr);
        }

        Trace.out(new StringBuffer().append("ipAddr = ")
                                    .append(ipAddr).toString());
        Trace.out(new StringBuffer().append("ipNetmask = ")
                                    .append(ipNetmask).toString());
        Trace.out(new StringBuffer().append("ipInterface = ")
                                    .append(ipInterface).toString());
      }

      // The VIPAddress gets the global interface list, not the per-node one. addVIPNodeApp sets
      // the interfaces again before creating the resource.
      try
      {
        // Setup VIPAddress
        VIPAddress vipAddress = new VIPAddress(ipAddr, ipAddr,
                                               ipNetmask,
                                               m_data.getInterfaces());
        Trace.out(new StringBuffer()
                    .append("Setting VIPAddress for node: ")
                    .append(node).toString());
        m_data.setVIPAddress(node, vipAddress);
      }
      catch (VirtualIPException vie)
      {
         throw new VipCAException(vie.getMessage());
      }
    }
 }

  /**
   * Checks, in this order, that the address resolves, that isIPAlreadyUsed does not report it for
   * the node, and that it is not a cluster host address. The first two fail with
   * IllegalArgumentException, the last with VipCAException.
   */
  private void validateIPAddr(String node, String ipAddr) throws IllegalArgumentException,
                                                                 VipCAException
  {
      if(!isValidIPAddress(ipAddr))
         throw new IllegalArgumentException(m_msgBundle.getMessage("1061", false,
                                                new String[]{ipAddr}));

      if (m_data.isIPAlreadyUsed(node , ipAddr))
          throw new IllegalArgumentException(
                         m_msgBundle.getMessage("1039",false,
                                                    new String[]{ipAddr}));

      // the address must not be the host address of a cluster node
      validateWithHostIPs(node, ipAddr);
  }

  /**
   * Parses add node vips from options specified
   * on the command line.
   *
   * @param nodeVips comma separated node vips from arguments
   */

  private void getAddNodeVIP(String nodeVips) throws IllegalArgumentException,
                                                   VipCAException
  {
    Trace.out("VIPCA: getAddNodeVIP");
    // Entries are node/address only. Text after the first slash, further slashes included, is
    // taken as the address. Netmask and interfaces are not entered but copied from an existing
    // VIP.
    StringTokenizer st = new StringTokenizer(nodeVips, ",");
    String node = null;
    StringBuffer newnodelist = null;
    String ipAddr = null;
    String ipNetmask = null;
    String[] ipInterfaces = null;

    Trace.out(new StringBuffer().append("nodeVips = ")
                                    .append(nodeVips).toString());

    if (nodeVips != null && nodeVips.length() == 0)
    {
        Trace.out("No data entered for -addvips option");
    }
    else
    {
      try
     {

        String[] nodelist = this.m_data.getNodeList();

        // get the existing vip resources on that node and get the
        // netmask and interfaces list

        for (int i = 0; i < nodelist.length; i++)
        {
           // The first node in the current list that has a VIP supplies the netmask and
           // interfaces, so all added VIPs share them.
           oracle.ops.mgmt.nodeapps.VIP vip =
               new oracle.ops.mgmt.nodeapps.VIP(nodelist[i]);
           if (vip.exists())
           {
              VIPAddress addr = vip.getVIPAddress();
              ipNetmask = addr.getNetmask();
              ipInterfaces = addr.getInterfaces();
              break;
           } // end-if
        }  // end-for

        // With no VIP anywhere in the list there is nothing to copy, and the run stops with 1066
        // naming the trace log path, which is null when no log was set up.
        if (ipNetmask == null || ipInterfaces == null)
        {
           Trace.out("Cannot get the netmask and interfaces from an existing vip on the cluster");
           Trace.out("Check whether any vip resources have been configured on any node on the cluster");
           throw new VipCAException(m_msgBundle.getMessage("1066", false,
                                                 new String[]{m_data.getTraceLogFile()}));
        } // end-if

        while (st.hasMoreTokens())
        {
          ipAddr = null;
          String nodeVip = st.nextToken();
          Trace.out(new StringBuffer().append("nodeVip = ")
                                    .append(nodeVip).toString());

          if (nodeVip != null && nodeVip.length() == 0)
             Trace.out("No data entered for -addvips option");
          else
          {
            int slashIndex1 = nodeVip.indexOf("/");
            if (slashIndex1 <= 0)
            {
             Trace.out(new StringBuffer()
                      .append("No VIP entered for node : ")
                      .append(nodeVip).toString());
             throw new IllegalArgumentException(m_msgBundle.getMessage("1072", false));
            }

            node = nodeVip.substring(0, slashIndex1);
            Trace.out(new StringBuffer().append("node = ")
                                        .append(node).toString());

            if (!m_data.isValidNodeName(node))
            {
               Trace.out(new StringBuffer().append("Node: ")
                      .append(node)
                      .append(" is not part of the cluster")
                      .toString());

                throw new IllegalArgumentException(
                            m_msgBundle.getMessage("1060", false,
                                                      new String[]{node}));
            }


            // Builds a comma list of the added nodes in entry order; at the end it replaces the
            // node list.
            if (newnodelist == null)
            {
               newnodelist = new StringBuffer();
               newnodelist.append(node);
            }
            else
               newnodelist.append(new StringBuffer().append(",").append(node).toString());

            ipAddr = nodeVip.substring(slashIndex1+1);

            // make sure the VIP address is of the correct format
            // and hostname/ipaddress is reachable
            validateIPAddr(node, ipAddr);

            m_data.setInterfaces(node, ipInterfaces);
          }

          // Setup VIPAddress
          VIPAddress vipAddress = new VIPAddress(ipAddr, ipAddr,
                                               ipNetmask,
                                               ipInterfaces);
          Trace.out(new StringBuffer()
                    .append("Setting VIPAddress for node: ")
                    .append(node).toString());
          m_data.setVIPAddress(node, vipAddress);
        } // end-while

        // now set the nodelist for the adding nodes; a value of separators alone names none and
        // keeps the list, as an empty value does
        String[] addnodelist = (newnodelist == null) ? nodelist
                                                     : getNodeList(newnodelist.toString());
        // From here on, validateVIPData and the add and start steps see only the nodes named in
        // -addvips.
        m_data.setNodeList(addnodelist);

      } // end-try
      catch (VirtualIPException vie)
      {
         throw new VipCAException(vie.getMessage());
      }
    }
  }

  /**
   * Every node in the current list needs a VIPAddress in m_data. The first node without one stops
   * the run with 1014 naming it.
   */
  private void validateVIPData() throws VipCAException
  {
    String[] nodeList = m_data.getNodeList();
    for(int i = 0; i < nodeList.length; i++)
    {
      if (m_data.getVIPAddress(nodeList[i]) == null)
         throw new VipCAException(m_msgBundle.getMessage("1014",
                                             false,
                                             new String[]{nodeList[i]}));
    }
  }


  /**
   * Reduces the per-node interface lists to the set every node shares and makes it the global
   * list, which addVIPNodeApp gives to each VIP it creates. Fails when the lists differ between
   * nodes or when a shared interface is marked private in OCR.
   */
  private void validateInterfaces() throws VipCAException
  {
    Trace.out("Validating interfaces entered configuration");

    // get the list of interfaces from the VIP address of all the nodes
    // get the common interfaces for all nodes entered in VIP data
    String[] nodeList = m_data.getNodeList();
    Hashtable ifsHash = new Hashtable(nodeList.length);

    for (int i = 0; i < nodeList.length; i++)
    {
       String[] ifs = m_data.getInterfaces(nodeList[i]);

       if (ifs != null)
       {
         // store each interface found and its count
         for(int j = 0; j < ifs.length;j++)
         {
            Integer count = (Integer)ifsHash.get(ifs[j]);
            if (count == null)
               ifsHash.put(ifs[j], new Integer(1));
            else
               ifsHash.put(ifs[j], new Integer(count.intValue() + 1));
         }  // end-for
       } // end-if
    }  // end-for

    int count,i;

    // get the intersection of interface list
    i = 0;
    String[] ifsToUse = new String[ifsHash.size()];

    Enumeration e = ifsHash.keys();
    while (e.hasMoreElements())
    {
      String ifName = (String)e.nextElement();
      count = ((Integer)ifsHash.get(ifName)).intValue();

      // Each interface must appear for every node in the list, or the whole run fails. Example
      // with nodes A and B: A uses eth0|eth1 and B uses eth0, so eth0 counts 2 and passes, but
      // eth1 counts 1 and raises 1070. A node whose interface list is null adds nothing, so then
      // every count falls short. A name listed twice for one node counts twice.
      if (count != nodeList.length)
         throw new VipCAException(m_msgBundle.getMessage("1070",false));
      else
      {
         ifsToUse[i] = ifName;
         i++;
      }
    }  // end-while

    // save the intersection of interfaces at the global level
    // so that it can be used
    if ((ifsToUse != null) && (ifsToUse.length > 0))
    {
       // This replaces the global list that getInterfaces loaded. When no node had an interface
       // list the array is empty and the loaded list is kept.
       m_data.setInterfaces(ifsToUse);
       Trace.out("Checking for private interfaces");

       if (this.isInterfacesPrivate(ifsToUse))
       {
          StringBuffer interfacesBuf = new StringBuffer();
          for (i = 0; i < ifsToUse.length; i++)
          {
             if (interfacesBuf.length() > 0)
                interfacesBuf.append((", " + ifsToUse[i]));
             else
                interfacesBuf.append(ifsToUse[i]);
          }
          throw new VipCAException(m_msgBundle.getMessage("1074",false,
                            new String[]{interfacesBuf.toString()}));
        }

        Trace.out("None of the interfaces are private");
     }
  }

  /**
   * Returns true as soon as one chosen interface is found in OCR as PRIVATE. Only the first OCR
   * entry with a matching name is checked, names missing from OCR do not count as private, and
   * with no OCR list the answer is false.
   */
  private boolean isInterfacesPrivate(String[] ifsToUse)
  {
     // now make sure all the interfaces are valid in the repository
     NetworkInterface[] netIFs = m_data.getNetworkInterfaces();

     if ((netIFs == null) || (netIFs.length == 0))
     {
        Trace.out("There are no interfaces stored in the repository");
        return false;
     }

     for(int i=0; i < ifsToUse.length; i++)
     {
        for (int j=0; j < netIFs.length;j++)
        {
           // interface found in the Network interfaces of OCR
           if (ifsToUse[i].equals(netIFs[j].getName()))
           {
              Trace.out(new StringBuffer().append("Interface found in the repository: ")
                         .append(ifsToUse[i]).toString());
              if (netIFs[j].getType() == NetworkInterface.PRIVATE)
              {
                 Trace.out(new StringBuffer().append(ifsToUse[i])
                            .append(" interface is found to be private").toString());

                 return true;
              }
              else // else continue with next interface to check for privacy
                 break;
           } // end-if
        } // end-for

     }  // end-for - interface

     return false;
  }


  /**
   * Each line holds one or more comma-separated entries in the -nodevips form, except that the
   * node may be followed by "=" instead of "/". A missing file becomes IllegalArgumentException
   * and other read errors VipCAException. An error on any line stops the whole file.
   */
  private void getNodeVIPsFromFile(String vipFile) throws IllegalArgumentException,
                                                          VipCAException
  {
    Trace.out("VIPCA: getNodeVIPsFromFile");
    FileReader fileIn = null;
    BufferedReader buffIn = null;
    String vipLine = null;

    try
    {
      fileIn = new FileReader(vipFile);
      buffIn = new BufferedReader(fileIn);

      while ((vipLine = buffIn.readLine()) != null)
      {
        Trace.out(new StringBuffer().append("vipLine = ")
                    .append(vipLine).toString());
        // input should be in this format
        // <node_name>=<vip_address>/<netmask>/<interface>
        int eqIndex = vipLine.indexOf("=");
        if (eqIndex != -1)
        {
          StringBuffer nodeVip = new StringBuffer();
          nodeVip.append(vipLine.substring(0, eqIndex));
          nodeVip.append("/");
          nodeVip.append(vipLine.substring(eqIndex + 1));
          vipLine = nodeVip.toString();
        }
        else
          Trace.out("Input line is in wrong format");

        // An empty line yields no entries in getNodeVIPs and adds nothing.
        Trace.out(new StringBuffer().append("vipLine(1) = ")
                                    .append(vipLine).toString());

        // call this function to get the VIPs
        getNodeVIPs(vipLine);
        vipLine = null;
      }
    }
    catch (FileNotFoundException fnf)
    {
      throw new IllegalArgumentException(fnf.getMessage());
    }
    catch (IOException ie)
    {
        throw new VipCAException(ie.getMessage());
    }
    finally
    {
      // Closing the BufferedReader also closes the FileReader. The second close still closes the
      // file when the BufferedReader was never created.
      if (buffIn != null)
      {
        try {buffIn.close();} catch (IOException ignore){}
      }

      if (fileIn != null)
      {
        try {fileIn.close();} catch (IOException ignore){}
      }
    }
  }

  /**
   * Returns the cluster's name for this node, or the local host name if the cluster call fails.
   * Throws only when both fail.
   */
  private String getLocalNode() throws VipCAException
  {
    String localNode = null;
    try
    {
      localNode = Cluster.getLocalNode();
    }
    catch (ClusterException ce)
    {
      Trace.out("Error getting the local node name");
      Trace.out(ce.getMessage());

      try
      {
          // fall back to the local host name
          Trace.out("Getting local host name");
          localNode = InetAddress.getLocalHost().getHostName();
      }
      catch (UnknownHostException e)
      {
        Trace.out(new StringBuffer().append("UnknownHostException: ")
                                    .append(e.getMessage()).toString());
        throw new VipCAException(e.getMessage());
      }
    }

    return localNode;
  }

  /**
   * Never returns null: when the cluster reports no nodes it returns an empty array, so callers'
   * loops do nothing. A ClusterException is shown to the user before being rethrown.
   */
  private String[] getNodeList() throws VipCAException
  {
    Trace.out("VIPCA: GetNodeList");
    try
    {
      String[] nodeList = Cluster.getNodes();
      if ((nodeList == null) || (nodeList.length == 0))
      {
        Trace.out("Cluster nodes == null");
        Trace.out("Unable to retrieve Node List from cluster.");
        nodeList = new String[0];
      }
      return nodeList;
    }
    catch (ClusterException ce)
    {
      m_handler.displayAlert(ce.getMessage());
      throw new VipCAException(ce.getMessage());
    }
  }

  /**
   * Checks that this vip resolves in the network.
   *
   * @param ipAddress vip address
   */
  private boolean isValidIPAddress(String ipAddress)
  {
    Trace.out("VipCA: isValidIPAddress()");

    if(!isIPExists(ipAddress))
    {
      return false;
    }
    return true;
  }

  /**
   * If the vip is valid, we may still have to test if it is in the
   * list of dissallowed vips: the host addresses of the cluster nodes.
   *
   * @param ipAddress Ip address
   */
  public void validateWithHostIPs(String node, String ipAddress)
                                  throws VipCAException
  {
    Trace.out("VipCA: validateWithHostIPs()");
    int thisNodeIndex = -1;
    boolean bUseGSD = true;
    ClusterInfo clusterInfo = null;
    // Get list of all nodes on the cluster
    String[] clusterNodes;
    try
    {
       // The check covers every cluster node, not only the nodes being configured, so a VIP may
       // not equal any cluster host address.
       clusterNodes = getNodeList();
    } catch(VipCAException e)
    {
        throw e;
    }

    // Will hold all host names on the cluster
    String[] hostNames = new String[clusterNodes.length];
    // Start retrieving host names of the cluster nodes
    for(int i=0; i < clusterNodes.length; i++)
    {
      // Try using GSD first
      if (bUseGSD)
      {
        try
        {
          // Cluster.getHostName is used until it first fails. From then on ClusterInfo serves that
          // node and all later ones, and a single ClusterInfo is built and reused.
          hostNames[i] = Cluster.getHostName(clusterNodes[i]);
          if (clusterNodes[i].equals(node))
          {
            thisNodeIndex = i;
          }
        } catch (ClusterException e)
        {
          Trace.out("Error getting the host name of the cluster node");
          Trace.out("GSD may not be active.");
          Trace.out("Getting HostName bypassing GSD");
          Trace.out(e.getMessage());
          bUseGSD = false;
        }
      }


      if (!bUseGSD)
      {
        // Fall back to ClusterInfo
        try
        {
          if (clusterInfo == null)
          {
            clusterInfo = new ClusterInfo(m_crsHome);
          }

          hostNames[i] = clusterInfo.getHostName(clusterNodes[i]);
          if (clusterNodes[i].equals(node))
            {
              thisNodeIndex = i;
            }
        } catch (ClusterInfoException e)
        {
          Trace.out("Error getting getting host name");
          throw new VipCAException(e.getMessage());
        }
      }
    }

    try
    {
      for (int i=0; i < hostNames.length; i++)
      {
          // Each host name resolves to one address, which is compared as text. ipAddress matches
          // only in the same dotted form, and a host with several addresses is checked against the
          // one getByName returns.
          InetAddress inetAddr = InetAddress.getByName(hostNames[i]);
          String hostIPAddr = inetAddr.getHostAddress();
          Trace.out(new StringBuffer().append("IP address of host: ")
                                      .append(hostNames[i])
                                      .append(" is: ")
                                      .append(hostIPAddr).toString());

          // Make sure the ip address entered is not of the host of the cluster
          if (ipAddress.equals(hostIPAddr.trim()))
          {
              // Message 1068 when the address belongs to the node the VIP was entered for,
              // otherwise 1069 naming the other node.
              String msg = null;
            // If the host is local throw another exception
            if (thisNodeIndex != -1 && thisNodeIndex == i)
            {
                 msg = m_msgBundle.getMessage("1068",false,
                                       new String[]{ipAddress,node});
            }
            else
            {
                msg = m_msgBundle.getMessage("1069",false,
                                      new String[]{ipAddress, clusterNodes[i], node});
            }

            throw new VipCAException(msg);
          }
          else
          {
            Trace.out("Ip Address entered is not of host name");
          }
      }
    }
    catch (UnknownHostException e)
    {
      // A cluster host name that cannot be resolved stops the validation of the entered VIP.
      throw new VipCAException(e.getMessage());
    }
  }

  public int[] getIPBytes(String str)
                           throws NumberFormatException
  {
    Trace.out(new StringBuffer()
                .append("Converting address:'")
                .append(str).append("' into bytes").toString());

    if( (str == null) || str.startsWith(LOCAL_HOST_START))
    {
       return new int[0];
    }

    StringTokenizer tokens = new StringTokenizer(str, ".");
    int[] ipBytes = new int[tokens.countTokens()];
    int i = 0;
    while(tokens.hasMoreTokens())
    {
       ipBytes[i] = Integer.parseInt(tokens.nextToken());
       i++;
    }
    return ipBytes;
  }

  /**
     Method returns if the given IP address is of correct format, it is
     checking for the four numbers and whether or not the digits in it
     should be between the number 0-255. The IP address of pattern
     255.255.255.255 is also considered to be a valid format.
     **/
  public boolean isValidFormat(String ipAddress)
  {
     boolean bIPFormatOK = true;
     Trace.out(new StringBuffer()
                .append("Validating format: ")
                .append(ipAddress).toString());

     try
     {
        int[] ipBytes = this.getIPBytes(ipAddress);

        if (ipBytes.length != 4)
                bIPFormatOK = false;

        for(int i = 0; i < ipBytes.length; i++)
        {
           if (ipBytes[i] > TWO_FIFTY_FIVE || ipBytes[i] < 0)
           {
                   bIPFormatOK = false;
                   break;
           }
        }
     }
     catch(NumberFormatException e)
     {
        Trace.out(new StringBuffer().append("NumberFormatException: ")
                                    .append(e.getMessage()).toString());
        bIPFormatOK = false;
     }
     return bIPFormatOK;
  }

  /**
     Check if the given ip address is configured in the OS by doing
     a mapping of the IP address to a host name. Returns false if the
     address cannot be resolved.
     */
  public boolean isIPExists(String ipAddress)
  {
     boolean bIPAddrOK;
     Trace.out(new StringBuffer().append("Checking if the ip address is") .
		      append(" configured in network").toString());
     try
     {
        Trace.out(new StringBuffer().append("checking IP address: ")
                                     .append(ipAddress).toString());
        // Only getByName can throw UnknownHostException here; the result of getHostName is
        // discarded. A well-formed numeric address is accepted by getByName without a network
        // lookup.
        InetAddress.getByName(ipAddress).getHostName();
        bIPAddrOK = true;
     }
     catch(UnknownHostException e)
     {
       Trace.out(new StringBuffer().append("UnknownHostException: ")
                                    .append(e.getMessage()).toString());
       bIPAddrOK = false;
     }
     return bIPAddrOK;
  }


  private void loadNodeAppRequirements() throws VipCAException
  {
    // These counts feed the progress total in startProgressBar. nodesNeedVipNodeApps also stores
    // the addresses of existing VIPs.
    m_data.setVipsNeeded(nodesNeedVipNodeApps());
    m_data.setGSDNodeAppsNeeded(nodesNeedGSDNodeApps());
    m_data.setONSNodeAppsNeeded(nodesNeedONSNodeApps());
  }

  /**
   * Find nodes that do not have VIP resources.
   * If node has VIP configured, mark the VIP address taken
   * in the VIPAddress data object and store it for the node.
   *
   * @return number of nodes that do not have VIP node-apps
   */
  public int nodesNeedVipNodeApps() throws VipCAException
  {
    // Count the nodes that do not have VIP resources
    int needsVIPApp = 0;
    try
    {
        String[] nodeList = m_data.getNodeList();
        for (int i = 0; i < nodeList.length; i++)
        {
            oracle.ops.mgmt.nodeapps.VIP vip =
                new oracle.ops.mgmt.nodeapps.VIP(nodeList[i],
                                                 m_data.getOracleHome());
            // If VIP does not exist, increase needsVIPApp count
            if (!vip.exists())
            {
              needsVIPApp++;
            } else
            {
              // If vip resource exists, get its address and mark it as taken
              // so that it does not cause issues later with validation
              // of the vips entered
              VIPAddress address = vip.getVIPAddress();
              // Storing the address replaces any address already parsed for this node, so a node
              // with a VIP resource keeps its existing address in m_data.
              address.markTaken();
              m_data.setVIPAddress(nodeList[i], address);
            }
        }
    } catch (VirtualIPException vipe)
    {
        m_handler.displayAlert(vipe.getMessage());
        throw new VipCAException(vipe.getMessage());
    }
    return needsVIPApp;
  }

  /**
   * Adds VIP node-application to nodes that need it.
   * If errors occur a dialog will display. User will be able to
   * retry or cancel.
   */
  private void addVIPNodeApp() throws VipCAException, InterruptedException
  {
    Trace.out("VIPCA: addVIPNodeApp");
    String[] nodeList = m_data.getNodeList();
    int i = 0;
    boolean bTraceEnabledByMe = false;

    while(i < nodeList.length)
    {
        boolean bUserChanged = false;
        // Check if we need to pause the current thread
        this.checkRunnerThreadStatus();

        try
        {
            // Add VIP node-application to each node that needs it
            oracle.ops.mgmt.nodeapps.VIP vip =
                new oracle.ops.mgmt.nodeapps.VIP(nodeList[i],
                                                 m_data.getOracleHome());
            if (!vip.exists())
            {
                VIPAddress address = m_data.getVIPAddress(nodeList[i]);
                // A node with no VIP resource and no stored address is passed over and adds no
                // progress.
                if (address != null)
                {
                   Trace.out(new StringBuffer()
                              .append("Addimng VIP resource for node: ")
                              .append(nodeList[i]).toString());

                   // Each created VIP gets the global interface list, which validateInterfaces
                   // narrowed to the interfaces common to all nodes.
                   address.setInterfaces(m_data.getInterfaces());
                   vip.create(address);
                   // 1 = VIP nodeapp
                   m_data.setNodeAppAddedForNode(1, nodeList[i]);
                   m_progressor.updateProgress(1);
                }
            }
            else
            {
                Trace.out(new StringBuffer()
                           .append("VIP already exists for node:")
                           .append(nodeList[i]).append(" skipping.").toString());
            }
            // The index moves on only after the node succeeds or is skipped. After a failure the
            // loop comes back to the same node, so it repeats for as long as the user chooses to
            // retry. Only CANCEL leaves the loop, by throwing.
            i++;
        } catch (VirtualIPException vipe)
        {
            int option = m_handler.displayAlert(vipe.getMessage(),
                                                OutputHandler.ERROR,
                                                OutputHandler.RETRY_CANCEL,
                                                OutputHandler.CANCEL);
           if (option == OutputHandler.CANCEL)
           {
               Trace.out("Adding VIP resources operation is aborted.");
               Trace.out(vipe);
               m_data.addSummaryText(1,
                                     vipe.getMessage());
               throw new VipCAException(vipe.getMessage());
           }
           else
           {
               // enableTraces returns true only when it turned tracing on itself. The finally
               // block below switches it off again at the end of this same pass, so the forced
               // tracing lasts only until then.
               bTraceEnabledByMe = enableTraces();
               Trace.out(new StringBuffer()
                          .append("Retrying adding VIP resource for node:")
                          .append(nodeList[i]).toString());
               // Retry the current iteration, no need to increase index i/node
           }
        }
        finally
        {
           if (bTraceEnabledByMe)
           {
              disableTraces();
              bTraceEnabledByMe = false;
           }
        }
    }

    m_progressor.updateProgress(1);
    m_progressor.progressToNextStep();

    Trace.out("VIP nodeaps are added successfully");
  }

  private void startVIPNodeApp() throws InterruptedException
  {
      Trace.out("VIPCA: startVIPNodeApp");
      String[] nodeList = m_data.getNodeList();
      int i = 0;
      short nRetries = 0;
      boolean bTraceEnabledByMe = false;

      while(i < nodeList.length)   // all nodes including cluster-wide
      {
          // Check if we need to pause the current thread
          this.checkRunnerThreadStatus();
          boolean bUserChanged = false;
          oracle.ops.mgmt.nodeapps.VIP vip = null;
          try
          {
              vip = new oracle.ops.mgmt.nodeapps.VIP(nodeList[i],
                                                         m_data.getOracleHome());
              // A VIP that is already running counts as done and is not restarted. Each node adds
              // one progress unit, whether it was started, already running, or skipped after an
              // error.
              if (!vip.isRunning())   // Check if the VIP resource is started or not
              {
                 Trace.out(new StringBuffer()
                            .append("Starting VIP resource on node: ")
                            .append(nodeList[i]).toString());
                 vip.start();

              }
              else
              {
                 Trace.out(new StringBuffer().append("VIP already running on node ")
                           .append(nodeList[i]).toString());
              }
              m_progressor.updateProgress(1);
              i++;  // Increment node counter
              nRetries = 0;
          } catch (VirtualIPException vipe)
          {
              Trace.out(new StringBuffer()
                         .append("Failed to start VIP resource on node ")
                         .append(nodeList[i]).toString() );

              String vipcaMessage = null;
              String[] logPath = new String[1];
              if (vip.getResourceName() == null)
                 vipcaMessage = "";
              else
              {
                 logPath[0] = m_data.getRACGDumpFile(nodeList[i],
                                                     vip.getResourceName());
                 // The first failure on a node adds message 1067 with the path from
                 // getRACGDumpFile, and every further failure on the same node adds 1066. The
                 // counter goes back to zero whenever the loop moves to the next node. With no
                 // resource name no extra text is added.
                 if (nRetries == 0)
                 {
                    vipcaMessage = m_msgBundle.getMessage("1067",false,
                                      logPath);
                    nRetries++;
                 }
                 else
                 {
                    vipcaMessage = m_msgBundle.getMessage("1066",false,
                                      logPath);
                 }
              }

              String displayMsg = new StringBuffer().append(vipe.getMessage())
                                    .append("\n")
                                    .append(vipcaMessage)
                                    .toString();

              int option = this.m_handler.displayAlert(displayMsg,
                                                         OutputHandler.WARNING,
                                                         OutputHandler.RETRY_IGNORE,
                                                         OutputHandler.IGNORE);
              if (option == OutputHandler.IGNORE)
              {
                 Trace.out(new StringBuffer()
                            .append("Ignoring error in starting VIP resource on node:")
                            .append(nodeList[i]).toString());

                 Trace.out(vipe);
                 m_progressor.updateProgress(1);
                 i++;  // Increment node counter
                 nRetries = 0;
                 m_data.addSummaryText(1,
                                    vipe.getMessage());
                 continue;
              } // end-if
              else // We are retrying
              {
                 // Enable tracing if not already enabled
                 bTraceEnabledByMe = enableTraces();
                 Trace.out(new StringBuffer()
                           .append("Retrying.. Starting VIP resource on node:")
                           .append(nodeList[i]).toString());

                 // The resource is stopped before the retry so the next start begins from a
                 // stopped state. A failure to stop is only traced, and the retry goes ahead.
                 if (vip != null)
                 {
                   try
                   {
                      Trace.out("Trying to stop partially started VIP resource");
                      vip.stop();
                   }
                   catch (VirtualIPException vre)
                   {
                      Trace.out("Failed to stop partially started VIP resource");
                      Trace.out(vre.getMessage());
                   } // end-inner-catch
                 } // end-if
              } // end-else
          }
          finally
          {
             if (bTraceEnabledByMe)
             {
                disableTraces();
                bTraceEnabledByMe = false;
             }
          } // end-finally
      } // end-while
      m_progressor.updateProgress(1);
      m_progressor.progressToNextStep();
  }

  /**
   * Removes VIP node-application from nodes where it was added.
   * If errors occur a dialog will display.
   */
  private void removeVIPNodeApp()
  {
    Trace.out("VIPCA: removeVIPNodeApp");
    String[] nodeList = m_data.getNodeList();
    boolean bUserChanged = false;
    // Errors are shown and the loop goes on, so one failing node does not stop removal on the
    // others.
    for (int i = 0; i < nodeList.length; i++)
    {
        try
        {
            oracle.ops.mgmt.nodeapps.VIP vip =
                new oracle.ops.mgmt.nodeapps.VIP(nodeList[i],
                                            m_data.getOracleHome());

            if(m_data.isNodeAppAddedForNode(1, nodeList[i])) // Only remove nodeapp if we created it
            {
                if((vip.exists()))
                {
                   vip.remove();
                } // end-if
                else
                {
                    Trace.out(new StringBuffer()
                               .append("VIP resource for node: ")
                               .append(nodeList[i])
                               .append(" does not exist.").toString());
                } // end-inner-else
            } // end-if
            else
            {
                Trace.out(new StringBuffer()
                           .append("VIP resource for node:")
                           .append(nodeList[i])
                           .append(" was not created.").toString());
            } // end-inner-else
        } catch (VirtualIPException vipe)
        {
            Trace.out(new StringBuffer()
                       .append("Error removing VIP nodeapp for node: ")
                       .append(nodeList[i]).toString());
            Trace.out(vipe);
            // Just inform the user.
            m_handler.displayAlert(vipe);
        }
    }
    Trace.out("VIP Nodeaps added by VIPCA are removed successfully");
  }

  /**
   * Find nodes that do not have GSD node-application.
   * Note that the
   * actual values will be filled in at a later point.
   *
   * @return number of nodes that do not have GSD node-apps.
   */
  private int nodesNeedGSDNodeApps() throws VipCAException
  {
    int nodeAppNeeded = 0;
    try{
        // Count the nodes that do not have GSD node-apps
        String[] nodeList = m_data.getNodeList();
        for (int i = 0; i < nodeList.length; i++)
        {
            GSD gsd = new GSD(nodeList[i], m_data.getOracleHome());
            // If GSD does not exist, increase nodeAppNeeded count
            if (!gsd.exists())
                nodeAppNeeded++;
        }
    } catch (DaemonException de)
    {
        m_handler.displayAlert(de.getMessage());
        throw new VipCAException(de.getMessage());
    }
    return nodeAppNeeded;
  }

  private void addGSDNodeApp() throws VipCAException, InterruptedException
  {
    Trace.out("VIPCA: addGSDNodeApp");
    String[] nodeList = m_data.getNodeList();
    int numNodeApps = m_data.getGSDNodeAppsNeeded();
    int i = 0;
    boolean bTraceEnabledByMe = false;

    while (i < nodeList.length)
    {
        // Check if we need to pause the current thread
        this.checkRunnerThreadStatus();
        try
        {
            oracle.ops.mgmt.nodeapps.GSD gsd =
                new oracle.ops.mgmt.nodeapps.GSD(nodeList[i],
                                                 m_data.getOracleHome());

            // Add GSD node-application to each node that needs it
            if (!gsd.exists())
            {
                Trace.out(new StringBuffer()
                           .append("Adding GSD resource for node: ")
                           .append(nodeList[i]).toString());
                gsd.create();

                // Keep track that GSD nodeapp (2) was added
                m_data.setNodeAppAddedForNode(2, nodeList[i]);
                m_progressor.updateProgress(1);
            } // end-if
            else
            {
                Trace.out(new StringBuffer()
                           .append("GSD resource already exists for node:")
                           .append(nodeList[i]).toString());
            }
            // proceed to the next node only if this one succeeds
            i++;  // Increment node counter
        }
        catch (DaemonException de)
        {
            Trace.out(new StringBuffer().append("Error: ")
                                        .append(de.getMessage()).toString());

            int option = m_handler.displayAlert(de.getMessage(),
                                                OutputHandler.ERROR,
                                                OutputHandler.RETRY_CANCEL,
                                                OutputHandler.CANCEL);
            // Any answer other than CANCEL leaves i unchanged, so the same node is tried again.
            if (option == OutputHandler.CANCEL)
            {
               Trace.out("Adding GSD resource operation is aborted.");
               m_data.addSummaryText(2,
                                     de.getMessage());
               Trace.out(de);
               throw new VipCAException(de.getMessage());
            }
            else
            {
               //Enable tracing if not already enabled
               bTraceEnabledByMe = enableTraces();
               Trace.out(new StringBuffer()
                         .append("Retrying.. Adding GSD resource for node:")
                         .append(nodeList[i]).toString());
            }
        }
        finally
        {
           if (bTraceEnabledByMe)
           {
              disableTraces();
              bTraceEnabledByMe = false;
           }
        }
    }

    m_progressor.updateProgress(1);
    m_progressor.progressToNextStep();

  }

  private void startGSDNodeApp() throws InterruptedException
  {
    Trace.out("VIPCA: startGSDNodeApp");
    String[] nodeList = m_data.getNodeList();
    int i = 0;
    short nRetries = 0;
    boolean bTraceEnabledByMe = false;

    while (i < nodeList.length)
    {
        // Check if we need to pause the current thread
        this.checkRunnerThreadStatus();
        GSD gsd = null;
        try
        {
            gsd = new GSD(nodeList[i], m_data.getOracleHome());
            if (!gsd.isRunning())
            {
                Trace.out(new StringBuffer()
                            .append("Starting GSD resource on node: ")
                            .append(nodeList[i]).toString());
                gsd.start();
            }
            else
            {
                Trace.out(new StringBuffer()
                .append("GSD resource already running on node:")
                           .append(nodeList[i]).toString());
            }
            m_progressor.updateProgress(1);
            i++;  // Increment node counter
            nRetries = 0;
        } catch (DaemonException de)
        {
            Trace.out(new StringBuffer()
                       .append("Error starting GSD nodeapp for node: ")
                       .append(nodeList[i]).toString());

            String vipcaMessage = null;
            String[] logPath = new String[1];
            if (gsd.getResourceName() == null)
               vipcaMessage = "";
            else
            {
               logPath[0] = m_data.getRACGDumpFile(nodeList[i],
                                                   gsd.getResourceName());
               if (nRetries == 0)
               {
                  vipcaMessage = m_msgBundle.getMessage("1067",false,
                                    logPath);
                  nRetries++;
               }
               else
               {
                  vipcaMessage = m_msgBundle.getMessage("1066",false,
                                    logPath);
               }
            }

            String displayMsg = new StringBuffer().append(de.getMessage())
                                  .append("\n")
                                  .append(vipcaMessage)
                                  .toString();

            int option = this.m_handler.displayAlert(displayMsg,
                                                     OutputHandler.WARNING,
                                                     OutputHandler.RETRY_IGNORE,
                                                     OutputHandler.IGNORE);
            // Any answer other than IGNORE retries the same node after a forced stop.
            if (option == OutputHandler.IGNORE)
            {
               Trace.out(new StringBuffer()
                        .append("Ignoring error in starting GSD resource on node:")
                        .append(nodeList[i]).toString());

               m_progressor.updateProgress(1);
               m_data.addSummaryText(2, de.getMessage());
               i++;  // Increment node counter
               nRetries = 0;
            }
            else
            {
               // Enable tracing if not already enabled
               bTraceEnabledByMe = enableTraces();
               // Problem occurs, retry
               Trace.out(new StringBuffer()
                        .append("Retrying...Starting GSD resource on node:")
                        .append(nodeList[i]).toString());

               if (gsd != null)
               {
                 try
                 {
                   Trace.out("Trying to stop partially started GSD resource");
                   // GSD is stopped with stopForce here, while the VIP, OEM and ONS retries call
                   // stop.
                   gsd.stopForce();
                 }
                 catch (DaemonException dre)
                 {
                   Trace.out("Error stopping partially started GSD resource");
                   Trace.out(dre.getMessage());
                 } // end-inner-catch
               } // end-if
            } // end-else && exception-handling
        }
        finally
        {
           if (bTraceEnabledByMe)
           {
              disableTraces();
              bTraceEnabledByMe = false;
           }
        }
    }
    m_progressor.updateProgress(1);
    m_progressor.progressToNextStep();
  }

  private void removeGSDNodeApp()
  {
    Trace.out("VIPCA: removeGSDNodeApp");
    String[] nodeList = m_data.getNodeList();

    for (int i = 0; i < nodeList.length; i++)
    {
        try
        {
            GSD gsd = new GSD(nodeList[i],
                              m_data.getOracleHome());
            if(m_data.isNodeAppAddedForNode(2, nodeList[i]))
            {
                if((gsd.exists()))
                {
                   gsd.remove();
                } // end-if
                else
                {
                   Trace.out(new StringBuffer()
                            .append("GSD resource for node: ")
                               .append(nodeList[i])
                               .append(" does not exist.").toString());
                } // end-inner-else
            } // end-if
            else
            {
                Trace.out(new StringBuffer()
                           .append("GSD resource for node:")
                           .append(nodeList[i])
                           .append(" was already created.").toString());
            } // end-inner-else
        } catch (DaemonException de)
        {
            Trace.out(new StringBuffer()
                       .append("Error removing GSD nodeapp for node: ")
                       .append(nodeList[i]).toString());
            Trace.out(de);
            // Just inform the user.
            m_handler.displayAlert(de);
        }
    }
    Trace.out("GSD Nodeaps added by VIPCA are removed successfully");
  }

  /**
   * Find nodes that do not have OEM node-application.
   * Note that the
   * actual values will be filled in at a later point.
   *
   * @return number of nodes that do not have OEM node-apps.
   */
  private int nodesNeedOEMNodeApps() throws VipCAException
  {
    int nodeAppNeeded = 0;
    try{
        // Count the nodes that do not have OEM node-apps
        String[] nodeList = m_data.getNodeList();
        for (int i = 0; i < nodeList.length; i++)
        {
            OEMAgent oem = new OEMAgent(nodeList[i],
                                        m_data.getOracleHome());
            // If OEM does not exist, increase nodeAppNeeded count
            if(!oem.exists())
                nodeAppNeeded++;
        }
    } catch (AgentException ae)
    {
        m_handler.displayAlert(ae.getMessage());
        throw new VipCAException(ae.getMessage());
    }
    return nodeAppNeeded;
  }

  private void addOEMNodeApp() throws VipCAException, InterruptedException
  {
    Trace.out("VIPCA: addOEMNodeApp");
    String[] nodeList = m_data.getNodeList();
    int i = 0;
    boolean bTraceEnabledByMe = false;

    while(i < nodeList.length)
    {
        // Check if we need to pause the current thread
        this.checkRunnerThreadStatus();
        try
        {

            OEMAgent oem = new OEMAgent(nodeList[i],
                                           m_data.getOracleHome());
            // Add OEM node-application to each node that needs it
            if (!oem.exists())
            {
                Trace.out(new StringBuffer()
                           .append("Adding OEM resource for node: ")
                           .append(nodeList[i]).toString());
                oem.create();
                m_progressor.updateProgress(1);
                // Keep track that OEM nodeapp (3) was added
                m_data.setNodeAppAddedForNode(3, nodeList[i]);
            } // end-if
            else
            {
                Trace.out(new StringBuffer()
                           .append("OEM Agent resource already exists for node:")
                           .append(nodeList[i]).toString());
            }
            i++;  // Increment node counter
        } catch (AgentException ae)
        {
            int option = m_handler.displayAlert(ae.getMessage(),
                                                OutputHandler.ERROR,
                                                OutputHandler.RETRY_CANCEL,
                                                OutputHandler.CANCEL);
            if (option == OutputHandler.CANCEL)
            {
               Trace.out("Aborted adding OEM nodeapp resource.");
               m_data.addSummaryText(3,
                                     ae.getMessage());
               Trace.out(ae);
               throw new VipCAException(ae.getMessage());
            }
            else
            {
              // Enable tracing if not already enabled
              bTraceEnabledByMe = enableTraces();
              Trace.out(new StringBuffer()
                        .append("Retrying.. Adding OEM resource for node:")
                        .append(nodeList[i]).toString());

            }
        }
        finally
        {
           if (bTraceEnabledByMe)
           {
              disableTraces();
              bTraceEnabledByMe = false;
           } // end-if
        }
    } // end-while

    m_progressor.updateProgress(1);
    m_progressor.progressToNextStep();
  }

  private void startOEMNodeApp() throws InterruptedException
  {
    Trace.out("VIPCA: startOEMNodeApp");
    String[] nodeList = m_data.getNodeList();
    int i = 0;
    short nRetries = 0;
    boolean bTraceEnabledByMe = false;

    while (i < nodeList.length)
    {
        // Check if we need to pause the current thread
       this.checkRunnerThreadStatus();
       OEMAgent oem = null;
       try
       {
         oem = new OEMAgent(nodeList[i],
                           m_data.getOracleHome());
         if (!oem.isRunning())
         {
            Trace.out(new StringBuffer()
                      .append("Starting OEM resource on node: ")
                      .append(nodeList[i]).toString());
            oem.start();

         }
         else
         {
            Trace.out(new StringBuffer().append("OEM Agent resource already running on ")
                        .append(nodeList[i]).toString());
         }

         m_progressor.updateProgress(1);
         i++;  // Increment node counter
         nRetries = 0;
       } catch (AgentException ae)
       {
              Trace.out(new StringBuffer()
                         .append("Error starting OEM nodeapp for node: ")
                         .append(nodeList[i]).toString());

              String vipcaMessage = null;
              String[] logPath = new String[1];
              logPath[0] = m_data.getRACGDumpFile(nodeList[i],
                                                  oem.getResourceName());
              if (nRetries == 0)
              {
                 vipcaMessage = m_msgBundle.getMessage("1067",false,
                                   logPath);
                 nRetries++;
              }
              else
              {
                 vipcaMessage = m_msgBundle.getMessage("1066",false,
                                   logPath);
              }

              String displayMsg = new StringBuffer().append(ae.getMessage())
                                    .append("\n")
                                    .append(vipcaMessage)
                                    .toString();

              int option = this.m_handler.displayAlert(displayMsg,
                                                       OutputHandler.WARNING,
                                                       OutputHandler.RETRY_IGNORE,
                                                       OutputHandler.IGNORE);
              if (option == OutputHandler.IGNORE)
              {
                 Trace.out(new StringBuffer()
                          .append("Error in starting OEM resource on node:")
                          .append(nodeList[i]).append(" ignored.").toString());
                 m_data.addSummaryText(3, ae.getMessage());
                 m_progressor.updateProgress(1);
                 i++;  // Increment node counter
                 nRetries = 0;
              }
              else
              {
                // Enable tracing if not already enabled
                bTraceEnabledByMe = enableTraces();
                Trace.out(new StringBuffer()
                            .append("Retrying.. Starting OEM resource on node:")
                            .append(nodeList[i]).toString());
                if (oem != null)
                {
                   try
                   {
                      Trace.out("Trying to stop partially started OEM resource");
                      oem.stop();
                   }
                   catch (AgentException are)
                   {
                      Trace.out("Failed to stop partially started OEM resource");
                      Trace.out(are.getMessage());
                   } // end-inner-catch
                }
              }
       }
       finally
       {
         if (bTraceEnabledByMe)
         {
            disableTraces();
            bTraceEnabledByMe = false;
         } // end-if
       }
    } // end-while
    m_progressor.updateProgress(1);
    m_progressor.progressToNextStep();
  }

  private void removeOEMNodeApp()
  {
    Trace.out("VIPCA: removeOEMNodeApp");
    String[] nodeList = m_data.getNodeList();

    for (int i = 0; i < nodeList.length; i++)
    {
        try
        {
            OEMAgent oem = new OEMAgent(nodeList[i],
                                           m_data.getOracleHome());
            if(m_data.isNodeAppAddedForNode(3, nodeList[i]))
            {
               if(oem.exists())
               {
                   oem.remove();
               } // end-if
               else
               {
                   Trace.out(new StringBuffer()
                           .append("OEM resource for node:")
                           .append(nodeList[i])
                           .append(" does not exist.").toString());
               } // end-inner-else
            } // end-if
            else
            {
                Trace.out(new StringBuffer()
                           .append("OEM resource for node:")
                           .append(nodeList[i])
                           .append(" was not created.").toString());
            } // end-inner-else
        } catch (AgentException ae)
        {
            Trace.out(new StringBuffer()
                       .append("Error removbing OEM nodeapp for node: ")
                       .append(nodeList[i]).toString());
            Trace.out(ae);
            m_handler.displayAlert(ae);
        }
    }
    Trace.out("OEM Agent Nodeaps added by VIPCA are removed successfully");
  }

  /**
   * Find nodes that do not have ONS node-application.
   * Note that the
   * actual values will be filled in at a later point.
   *
   * @return number of nodes that do not have ONS node-apps.
   */
  private int nodesNeedONSNodeApps() throws VipCAException
  {
    int nodeAppNeeded = 0;
    try
    {
        // Count the nodes that do not have ONS node-apps
        String[] nodeList = m_data.getNodeList();
        for(int i = 0; i < nodeList.length; i++)
        {
            ONS ons = new ONS(nodeList[i],
                              m_data.getOracleHome());
            // If ONS does not exist, increase nodeAppNeeded count
            if(!ons.exists())
            {
               nodeAppNeeded++;
            }
        }
    } catch (ONSException oe)
    {
        m_handler.displayAlert(oe.getMessage());
        throw new VipCAException(oe.getMessage());
    }
    return nodeAppNeeded;
  }

  private void addONSNodeApp() throws VipCAException, InterruptedException
  {
    Trace.out("VIPCA: addONSNodeApp");
    String[] nodeList = m_data.getNodeList();
    int i = 0;
    boolean bTraceEnabledByMe = false;

    while (i < nodeList.length)
    {
        // Check if we need to pause the current thread
        this.checkRunnerThreadStatus();
        try
        {
            ONS ons = new ONS(nodeList[i],
                              m_data.getOracleHome());

            // Add ONS node-application to each node that needs it
            if(!ons.exists())
            {
                Trace.out(new StringBuffer()
                           .append("Adding ONS resource for node: ")
                           .append(nodeList[i]).toString());
                ons.create();
                m_progressor.updateProgress(1);
                // Keep track that ONS nodeapp (4) was added
                m_data.setNodeAppAddedForNode(4, nodeList[i]);
            } // end-if
            else
            {
                Trace.out(new StringBuffer()
                           .append("ONS resource already exists for node:")
                           .append(nodeList[i]).toString());
            }
            i++;  // Increment node counter
        } catch (ONSException oe)
        {
            int option = m_handler.displayAlert(oe.getMessage(),
                                                 OutputHandler.ERROR,
                                                 OutputHandler.RETRY_CANCEL,
                                                 OutputHandler.CANCEL);
            // Any answer other than CANCEL leaves i unchanged, so the same node is tried again.
            if (option == OutputHandler.CANCEL)
            {
               Trace.out("Adding ONS resource operation has been aborted.");
               m_data.addSummaryText(4, oe.getMessage());
               Trace.out(oe);
               throw new VipCAException(oe.getMessage());
            }
            else
            {
              // Enable tracing if not already enabled
              bTraceEnabledByMe = enableTraces();
              Trace.out(new StringBuffer()
                        .append("Retrying... Adding ONS resource for node:")
                        .append(nodeList[i]).toString());
            }
        }
        finally
        {
           if (bTraceEnabledByMe)
           {
             disableTraces();
             bTraceEnabledByMe = false;
           } // end-if
        }
    } // end-while

    m_progressor.updateProgress(1);
    m_progressor.progressToNextStep();
  }

  private void startONSNodeApp() throws InterruptedException
  {
    Trace.out("VIPCA: startONSNodeApp");
    String[] nodeList = m_data.getNodeList();
    int i = 0;
    short nRetries = 0;
    boolean bTraceEnabledByMe = false;

    while (i < nodeList.length)
    {
        // Check if we need to pause the current thread
        this.checkRunnerThreadStatus();
        ONS ons = null;
        try
        {
           ons = new ONS(nodeList[i], m_data.getOracleHome());
           if (!ons.isRunning())
           {
                Trace.out(new StringBuffer()
                            .append("Starting ONS resource on node: ")
                            .append(nodeList[i]).toString());
                ons.start();
           }
           else
           {
                Trace.out(new StringBuffer()
                            .append("ONS resource already running on node:")
                            .append(nodeList[i]).toString());
           }
           m_progressor.updateProgress(1);
           i++;  // Increment node counter
           nRetries = 0;
        } catch (ONSException oe)
        {
            Trace.out(new StringBuffer()
                        .append("Error starting ONS nodeapp for node: ")
                        .append(nodeList[i]).toString());

            String vipcaMessage = null;
            String[] logPath = new String[1];
            if (ons.getResourceName() == null)
               vipcaMessage = "";
            else
            {
               logPath[0] = m_data.getRACGDumpFile(nodeList[i],
                                                   ons.getResourceName());
               if (nRetries == 0)
               {
                  vipcaMessage = m_msgBundle.getMessage("1067",false,
                                    logPath);
                  nRetries++;
               }
               else
               {
                  vipcaMessage = m_msgBundle.getMessage("1066",false,
                                    logPath);
               }
            }

            String displayMsg = new StringBuffer().append(oe.getMessage())
                                  .append("\n")
                                  .append(vipcaMessage)
                                  .toString();

            int option = this.m_handler.displayAlert(displayMsg,
                                                     OutputHandler.WARNING,
                                                     OutputHandler.RETRY_IGNORE,
                                                     OutputHandler.IGNORE);
            if (option == OutputHandler.IGNORE)
            {
               Trace.out(new StringBuffer()
                           .append("Ignoring error in starting ONS resource on node:")
                           .append(nodeList[i]).toString());

                m_data.addSummaryText(4, oe.getMessage());
                m_progressor.updateProgress(1);
                i++;  // Increment node counter
                nRetries = 0;
            }
            else
            {
                // Enable tracing if not already enabled
                bTraceEnabledByMe = enableTraces();
                Trace.out(new StringBuffer()
                            .append("Retrying... Starting ONS resource on node:")
                            .append(nodeList[i]).toString());

                if (ons != null)
                {
                   try
                   {
                      Trace.out("Trying stop partially started ONS resource");
                      ons.stop();
                   }
                   catch (ONSException ore)
                   {
                       Trace.out("Failed to stop partially started ONS resource");
                       Trace.out(ore.getMessage());
                   } // end-inner-catch
                }
            } // end-else-if
        }
        finally
        {
           if (bTraceEnabledByMe)
           {
              disableTraces();
              bTraceEnabledByMe = false;
           }
        }
    } // end-while

    m_progressor.updateProgress(1);
    m_progressor.progressToNextStep();
  }

  private void removeONSNodeApp()
  {
    Trace.out("VIPCA: removeONSNodeApp");
    String[] nodeList = m_data.getNodeList();

    for(int i = 0; i < nodeList.length; i++)
    {
        try
        {
            ONS ons = new ONS(nodeList[i],
                              m_data.getOracleHome());
            if(m_data.isNodeAppAddedForNode(4, nodeList[i]))
            {
                if((ons.exists()))
                {
                    ons.remove();
                } // end-if
                else
                {
                    Trace.out(new StringBuffer()
                               .append("ONS resource for node:")
                               .append(nodeList[i])
                               .append(" does not exist").toString());
                } // end-inner-else
            } // end-if
            else
            {
                Trace.out(new StringBuffer()
                            .append("ONS nodeapp for node:")
                            .append(nodeList[i])
                            .append(" was not created.").toString());
            } // end-inner-else
        } catch (ONSException oe)
        {
            Trace.out(new StringBuffer().append("Error removing ONS nodeapp for node: ")
                        .append(nodeList[i]).toString());
            Trace.out(oe);
            m_handler.displayAlert(oe);
        }
    }
    Trace.out("ONS Nodeaps added by VIPCA are removed successfully");
  }

  /**
   * Determine if all the nodes have the needed node-apps
   *
   * @return true if nodes have node-apps
   */
  public boolean checkNodeApps()
  {
    try
    {
        // True only when no node lacks a VIP, GSD or ONS node app; OEM agents are not checked. A
        // lookup error is shown and counts as false. It also stores the addresses of existing
        // VIPs.
        if (nodesNeedVipNodeApps() != 0 ||
            nodesNeedGSDNodeApps() != 0 ||
            nodesNeedONSNodeApps() != 0 )
        {
          return false;
        }
        else
        {
          return true;
        }
    }catch(VipCAException vcae)
    {
        m_handler.displayAlert(vcae.getMessage());
        return false;
    }
  }

  /**
   * Adds VIP, then GSD, then ONS node apps. A cancel answer in one phase throws before the later
   * phases run, and suspend or cancel requests are honoured between phases.
   */
  private void addNodeApps() throws VipCAException, InterruptedException
  {
    addVIPNodeApp();
    this.checkRunnerThreadStatus();
    addGSDNodeApp();
    this.checkRunnerThreadStatus();
    this.checkRunnerThreadStatus();
    addONSNodeApp();

  }
  private void startNodeApps() throws InterruptedException
  {
     this.checkRunnerThreadStatus();
     startVIPNodeApp();
     this.checkRunnerThreadStatus();
     startGSDNodeApp();
     this.checkRunnerThreadStatus();
     this.checkRunnerThreadStatus();
     startONSNodeApp();
  }

  /**
   * Removes only the node apps this run recorded as added, VIP first. Failures are shown and do
   * not stop the rest.
   */
  public void removeNodeApps()
  {
    removeVIPNodeApp();
    removeGSDNodeApp();
    removeONSNodeApp();
  }

  /**
   * Formats the message with the count as its only argument.
   */
  private String stepMessage(String key,int num)
  {
    Object[] args = {String.valueOf(num)};
    String msg = m_msgBundle.getMessage(key, false, args);
    return msg;
  }

  /**
   * Sets six step labels, each with its count, and the progress total, then starts the progressor.
   */
  public void startProgressBar()
  {
    String[] steps = {
      stepMessage("1027",m_data.getVipsNeeded()),
      stepMessage("1026",m_data.getGSDNodeAppsNeeded()),
      stepMessage("1041",m_data.getONSNodeAppsNeeded()),
      stepMessage("1034",m_data.getNumNodes()),
      stepMessage("1033",m_data.getNumNodes()),
      stepMessage("1042",m_data.getNumNodes())

    };

    m_progressor.setSteps(steps);
    // one unit per step, per nodeapp to add and per node start
    int total = steps.length + m_data.getVipsNeeded() +
                m_data.getGSDNodeAppsNeeded() +
                m_data.getONSNodeAppsNeeded() +
                (3 * m_data.getNumNodes());

    // Worked example for the total above: 3 nodes that lack VIP, GSD and ONS give 6 steps + 3 + 3
    // + 3 + 3 * 3 = 24 units. A node that already has a node app adds nothing to that app's count
    // but still adds three units through the node term.
    m_progressTotal = total;
    m_progressor.setTotal(total);
    Trace.out(new StringBuffer()
                .append("Setting total in progressor to: ")
                .append(total).toString());
    m_progressor.startProgressor();
  }

  /**
   * Status 0 is recorded only after every phase has finished and the final acknowledgement has
   * returned. An exception leaves the status to the caller.
   */
  public void execute() throws VipCAException, InterruptedException
  {
    Trace.out("VIPCA: execute");
    m_progressor.progressToNextStep();
    addNodeApps();
    startNodeApps();
    m_progressor.progressToNextStep();
    m_progressor.endProgressor();
    m_progressor.waitForFinalAck();

    // 0 = success
    m_data.setRunStatus(0);

    // m_bGUIMode is true only after runGUIWizard has made m_progressor a ProgressDialog, which
    // makes the cast below valid.
    if(m_bGUIMode)
    {
       ((ProgressDialog)m_progressor).dispose();
       ResultsPage resultsPage = new ResultsPage(m_wizard);
       resultsPage.setVisible(true);

       m_wizard.getFrame().setVisible(false);
       m_wizard.getFrame().dispose();
       m_wizard.cleanup();
    }
  }

  /**
   * Silent mode: VIPs come from the command line, progress is written to standard output, and
   * executeSteps blocks until the runner ends.
   */
  private void runCmdLine()
          throws VipCAException
  {
     m_data.setOutputHandler(m_handler);
     m_bGUIMode = false;
     processCmdLineArgs();
     m_progressor = new CmdLineProgressor(System.out);
     executeSteps();
  }

  private void runGUIWizard()
          throws VipCAException
  {
     // Create the wizard; the progress dialog reports the execution progress.
     Trace.out("Creating wizard.");
     // The output handler is replaced by a graphic one tied to the wizard frame, so alerts from
     // here on go to dialogs.
     m_wizard = new VipCAWizard(this, false);

     // set the new output handler in the cadata object if it is not command line mode
     m_handler = new GraphicOutputHandler(m_wizard.getFrame());
     m_data.setOutputHandler(m_handler);

     ProgressDialog pd = new ProgressDialog(m_wizard.getDisplayName(),
                                            m_wizard.getWizard(),
                                            m_data.getOutputHandler(),
                                            true,
                                            ImageUtils.getImageResource(getClass(),"images/welcome.gif"),
                                                       m_msgBundle.getMessage("1031",false));
     m_progressor = pd;
     m_bGUIMode = true;
     Trace.out("Launching wizard.");
     m_wizard.launch();
  }

  /**
   * Failures from parsing, the privilege check or requirement loading are shown and set status -1,
   * which main returns as the exit code.
   */
  public void runApplication()
  {
      boolean bUserChanged = false;

      // VIPCA must be run with HA privilege unless the root check is turned off
      boolean checkRoot = (!(Boolean.getBoolean(NO_ROOT_CHECK_PROPERTY))? true:
                           false);

      try
      {
          // Runs in both modes. In silent mode only the node list and the interfaces come from
          // here, and the VIP options are read again by processCmdLineArgs.
          processGUIArgs();
          Util hasUtil = new Util();

          // Boolean.getBoolean is true only when the system property is "true", ignoring case; any
          // other value keeps the check. The check comes after parsing, so -help and argument
          // errors are reported without it.
          if ((checkRoot) && (!hasUtil.hasHAPrivilege()))
          {
             String msg = m_msgBundle.getMessage("1064",false);
             m_handler.displayAlert(msg);
             throw (new VipCAException(msg));
          }
          // m_crsHome stays null until here, so ClusterInfo in validateWithHostIPs gets null while
          // processGUIArgs runs. The trace log path was already built from -orahome before the
          // oracle home is replaced by this CRS home.
          m_crsHome = hasUtil.getCRSHome();
          Trace.out(new StringBuffer()
                    .append("Oracle CRS home = ")
                    .append(m_crsHome).toString());
          // Set the below m_data value in order to search for config inputs.
          // Now set the data object prior to all types of application launch
          m_data.setOracleHome(m_crsHome);

          // Runs before either mode starts, so the progress counts are known. In GUI mode the VIPs
          // read by processGUIArgs are already stored, and an existing VIP's address replaces the
          // entered one. In silent mode the VIPs are read afterwards by processCmdLineArgs.
          loadNodeAppRequirements();

          if (m_silent)
          {
             runCmdLine();
          }
          else
          {
             runGUIWizard();
          }
      } catch (UtilException ue)
      {
          // failure is reported through the status code
          m_data.setRunStatus(-1);
          Trace.out(ue);
          // Inform the user and exit
          m_handler.displayAlert(ue.getMessage());
      } catch(VipCAException vcae)
      {
        // failure is reported through the status code
        m_data.setRunStatus(-1);
        Trace.out(vcae);
        // Inform the user and exit
        m_handler.displayAlert(vcae.getMessage());
      }
  }

  /**
   * Printed on standard output, while alerts from the command-line handler go to standard error.
   */
  private void usage()
  {
     String nodeVipExpr = new StringBuffer()
                            .append("<")
                            .append("node-name/ip-name|ip-addr[")
                            .append("/netmask[/interface[|interface-i]]")
                            .append("[,...]>").toString();

     System.out.println(new StringBuffer()
                        .append("vipca [ ")
                        .append("-")
                        .append(SILENT)
                        .append(" ]")
                        .append(" -")
                        .append(NODELIST)
                        .append(" <node1[,..]>")
                        .append(" -")
                        .append(NODEVIPS)
                        .append(" ")
                        .append(nodeVipExpr)
                        .append(" ")
                        .append("-")
                        .append(VIPFILE)
                        .append(" <vipFile path> ")
                        .append("-")
                        .append(ORAHOME)
                        .append(" <Oracle home path>")
                        .toString());

     String[] args = {new StringBuffer()
                    .append("<node-name>=<ip-name|ip-addr>/")
                    .append("<netmask>/<interface[|interface-i]>")
                    .toString()
                    };
         String usageNote = m_msgBundle.getMessage("1071",false, args);
         System.out.println(usageNote);
  }

  public int getResult() {
    return m_data.getRunStatus();
  }

  /**
   * Removes the node apps recorded as added, closes the progressor and sets status -1. In GUI mode
   * it then shows the results page.
   */
  public void doCancel()
  {
      Trace.out("Cancel operation called");
      removeNodeApps();

      m_progressor.setProgressorDone();
      m_progressor.endProgressor();
      m_progressor.waitForFinalAck();

      // -1 = failure
      m_data.setRunStatus(-1);
      if (m_bGUIMode)
      {
          ((ProgressDialog)m_progressor).dispose();
          ResultsPage resultsPage = new ResultsPage(m_wizard);
          resultsPage.setVisible(true);

          m_wizard.getFrame().setVisible(false);
          m_wizard.getFrame().dispose();
      }
  }



  /**
   * Runs the steps on a runner thread and waits for it to finish.
   * If the run did not succeed, the node apps added are removed.
   */
  public void executeSteps()
  {
     startProgressBar();

    Runner runner = new Runner(this);
    m_runnerThread = new Thread(runner);

    try
    {
       // Start the runner
       m_runnerThread.start();
       // join blocks until the runner ends. If that wait is interrupted, the status check below
       // still runs.
       m_runnerThread.join();
    }
    catch(InterruptedException e)
    {
       Trace.out("Execution is interrupted");
       Trace.out(e);
    }

    // m_bRunStatus is false unless setRunStatus(true) was called, so a runner that ends without
    // reporting success leads to the cancel path.
    if(!m_bRunStatus)
    {
       Trace.out("Performing cancel operation");
       doCancel();
       if(m_bGUIMode)
         m_wizard.cleanup();
    }
  }

  /**
   * Suspend running thread so execution can be interrupted
   */
  public void  suspendExecution()
  {
    Trace.out("Suspending runner thread");

    if(m_runnerThread != null)
    {
      // Only sets the flag. The runner pauses at its next checkRunnerThreadStatus call, between
      // nodes or between phases.
      m_bRunnerThreadSuspended = true;
    }
  }

  /**
   * Interrupt runner thread
   */
  public void cancelExecution()
  {
    Trace.out("Cancelling execution of runner thread");
    // Resuming first lets a suspended runner leave its wait, so it returns to its checks and sees
    // the interrupt.
    resumeExecution();
    if(m_runnerThread != null)
    {
      m_runnerThread.interrupt();
    }
  }

  /**
   * Resume the runner thread
   */
  public synchronized void resumeExecution()
  {
    Trace.out("Runner thread resuming execution");
    if(m_runnerThread != null && m_bRunnerThreadSuspended)
    {
      m_bRunnerThreadSuspended = false;
      // Wakes the runner waiting in checkRunnerThreadSuspended.
      notify();
    }
  }

  /**
   * The runner calls this before each node and between phases. After cancelExecution it throws
   * InterruptedException, which stops the current phase.
   */
  public void checkRunnerThreadStatus() throws InterruptedException
  {
      checkRunnerThreadSuspended();
      checkInterruption();
  }

  /**
   * Check runner thread for interruption
   */
  public synchronized void checkInterruption() throws InterruptedException
  {
    // isInterrupted leaves the flag set, so once the thread is interrupted every later check
    // throws again.
    if(m_runnerThread.isInterrupted())
    {
      throw new InterruptedException();
    }
    Trace.out("Runner thread is active");
  }

  /**
   * Check for runner thread suspension
   */
  public void checkRunnerThreadSuspended() throws InterruptedException
  {
      // The flag is first read without the lock, then rechecked in a loop under the lock, so a
      // wakeup while the flag is still set keeps the runner paused.
      if(m_bRunnerThreadSuspended)
      {
         synchronized(this)
         {
           while(m_bRunnerThreadSuspended)
           {
             wait();
           }
         }
      }
  }

  /**
   * Set flag for run status of the execution
   */
  public void setRunStatus(boolean status)
  {
    m_bRunStatus = status;
  }

  /**
   * Enable trace if not enabled before retry
   */
  private boolean enableTraces()
  {
     /* Trace is not enabled */
     if (!Trace.isTraceEnabled() && (m_data.getTraceLogFile() != null))
     {
        // Keep track of previous level, disable tacings findlly
        m_saveTraceLevel = Trace.getCurrentTraceLevel();

        // Turn tracing on
        Trace.enableLogging(m_data.getTraceLogFile(), true);
        Trace.enableDebugTracing();
        Trace.traceEnabled(true);

        // m_saveTraceLevel is saved only on this path, so disableTraces must follow only a true
        // return.
        return true;
     }

     return false;
  }

  /**
   * Disable traces that are forcefully enabled for retry of an operation
   */

  private void disableTraces()
  {
     // Restores the level saved by enableTraces.
     Trace.traceEnabled(false);
     Trace.setTraceLevel(m_saveTraceLevel);
  }


  /**
   * Main function, all initializations necessary to run VipCA are
   * performed here.
   *
   * @param args input arguments.
   */
  public static void main(String[] args)
  {
      // New VipCA instance
      VipCA vipca = new VipCA(args);
      // Start application
      vipca.runApplication();
      // set the return status

      System.exit(vipca.getResult());
  }// end-main
}
