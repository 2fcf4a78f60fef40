// Stand-in for the cluster registry: a Java properties file named by the system property
// srvm.cluster.registry, read again on every call and saved at every change.
package oracle.ops.mgmt.cluster;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Reads and writes the cluster registry file that the other stand-ins share.
 */
public class ClusterRegistry
{
  public static final String FILE_PROPERTY = "srvm.cluster.registry";

  /**
   * @return the registry as it is in its file now
   * @throws IOException when the property is not set or the file can't be read
   */
  public static Properties load() throws IOException
  {
    Properties props = new Properties();
    InputStream in = new FileInputStream(getFile());
    try
    {
      props.load(in);
    }
    finally
    {
      in.close();
    }
    return props;
  }

  /**
   * Writes the registry back to its file.
   *
   * @throws IOException when the file can't be written
   */
  public static void save(Properties props) throws IOException
  {
    OutputStream out = new FileOutputStream(getFile());
    try
    {
      props.store(out, "cluster registry");
    }
    finally
    {
      out.close();
    }
  }

  /**
   * @return the comma separated values of key, an empty array when it is absent
   */
  public static String[] list(Properties props, String key)
  {
    StringTokenizer st = new StringTokenizer(props.getProperty(key, ""), ",");
    String[] values = new String[st.countTokens()];
    for (int i = 0; i < values.length; i++)
    {
      values[i] = st.nextToken().trim();
    }
    return values;
  }

  private static String getFile() throws IOException
  {
    String file = System.getProperty(FILE_PROPERTY);
    if (file == null)
    {
      throw new IOException(new StringBuffer().append("The system property ")
                              .append(FILE_PROPERTY).append(" is not set").toString());
    }
    return file;
  }
}
