// Stand-in for the node application client: one node application as entries of the registry
// file, <node>.<type> while it exists and <node>.<type>.running=true while it is started.
package oracle.ops.mgmt.nodeapps;

import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;

import oracle.ops.mgmt.cluster.ClusterRegistry;

/**
 * What VIP, GSD, ONS and OEMAgent share; E is the exception each of them throws.
 */
public abstract class NodeApp<E extends Exception>
{
  protected String m_node;
  protected String m_home;
  private String m_type;

  protected NodeApp(String node, String home, String type)
  {
    m_node = node;
    m_home = home;
    m_type = type;
  }

  /**
   * @return the exception of this kind of node application
   */
  protected abstract E error(String message);

  /**
   * @return &lt;node&gt;.&lt;type&gt;, such as node1.vip
   */
  public String getResourceName()
  {
    return new StringBuffer().append(m_node).append(".").append(m_type).toString();
  }

  /**
   * @return whether the application is registered
   */
  public boolean exists() throws E
  {
    return load().getProperty(getResourceName()) != null;
  }

  /**
   * @return whether the application is started
   */
  public boolean isRunning() throws E
  {
    return "true".equals(load().getProperty(getResourceName() + ".running"));
  }

  /**
   * Starts the application; fails when it is not created or its node is down.
   */
  public void start() throws E
  {
    Properties props = load();
    if (props.getProperty(getResourceName()) == null)
    {
      throw error(new StringBuffer().append("Cannot start ").append(getResourceName())
                    .append(": it has not been created").toString());
    }
    if (Arrays.asList(ClusterRegistry.list(props, "down")).contains(m_node))
    {
      throw error(new StringBuffer().append("Cannot start ").append(getResourceName())
                    .append(": node ").append(m_node).append(" is down").toString());
    }
    props.setProperty(getResourceName() + ".running", "true");
    save(props);
  }

  /**
   * Stops the application.
   */
  public void stop() throws E
  {
    Properties props = load();
    props.remove(getResourceName() + ".running");
    save(props);
  }

  /**
   * Unregisters the application, running or not.
   */
  public void remove() throws E
  {
    Properties props = load();
    props.remove(getResourceName());
    props.remove(getResourceName() + ".running");
    save(props);
  }

  /**
   * Registers the application with value; fails when it exists already.
   */
  protected void register(Properties props, String value) throws E
  {
    if (props.getProperty(getResourceName()) != null)
    {
      throw error(new StringBuffer().append(getResourceName()).append(" already exists")
                    .toString());
    }
    props.setProperty(getResourceName(), value);
    save(props);
  }

  /**
   * @return the registry; fails when it can't be read or does not hold this node
   */
  protected Properties load() throws E
  {
    Properties props;
    try
    {
      props = ClusterRegistry.load();
    }
    catch (IOException e)
    {
      throw error(e.getMessage());
    }
    if (!Arrays.asList(ClusterRegistry.list(props, "nodes")).contains(m_node))
    {
      throw error(new StringBuffer().append("Node ").append(m_node)
                    .append(" is not in the cluster registry").toString());
    }
    return props;
  }

  private void save(Properties props) throws E
  {
    try
    {
      ClusterRegistry.save(props);
    }
    catch (IOException e)
    {
      throw error(e.getMessage());
    }
  }
}
