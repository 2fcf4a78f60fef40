// Stand-in for the command-line parser library: flags and parameters with a value.
package oracle.ops.util;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Parses "-flag" and "-param value" options against the names it is given.
 */
public class CmdLineParser
{
  private String m_prefix;
  private List m_flags;
  private List m_params;
  private List m_optional;
  private Hashtable m_given = new Hashtable();

  /**
   * @param prefix what starts an option, such as "-"
   * @param flags options that take no value
   * @param params parameters that must be given
   * @param optional parameters that may be given
   */
  public CmdLineParser(String prefix, String[] flags, String[] params, String[] optional)
  {
    m_prefix = prefix;
    m_flags = Arrays.asList(flags);
    m_params = Arrays.asList(params);
    m_optional = Arrays.asList(optional);
  }

  /**
   * Reads the arguments.
   *
   * @throws UnexpectedArgumentException for an unknown option or a value with no option
   * @throws ParamMissingArgumentException for a parameter with no value after it
   * @throws MissingArgumentException for a required parameter not given
   */
  public void parse(String[] args) throws MissingArgumentException,
                                          ParamMissingArgumentException,
                                          UnexpectedArgumentException
  {
    for (int i = 0; i < args.length; i++)
    {
      String name = args[i].startsWith(m_prefix) ? args[i].substring(m_prefix.length()) : null;
      if (name != null && m_flags.contains(name))
      {
        m_given.put(name, Boolean.TRUE);
      }
      else if (name != null && (m_params.contains(name) || m_optional.contains(name)))
      {
        if (i + 1 == args.length || args[i + 1].startsWith(m_prefix))
        {
          throw new ParamMissingArgumentException(new StringBuffer().append("The option ")
                                                    .append(args[i]).append(" needs a value")
                                                    .toString());
        }
        m_given.put(name, args[++i]);
      }
      else
      {
        throw new UnexpectedArgumentException(new StringBuffer().append("Unexpected argument: ")
                                                .append(args[i]).toString());
      }
    }
    for (int i = 0; i < m_params.size(); i++)
    {
      if (!m_given.containsKey(m_params.get(i)))
      {
        throw new MissingArgumentException(new StringBuffer().append("The option ")
                                             .append(m_prefix).append(m_params.get(i))
                                             .append(" is required").toString());
      }
    }
  }

  /**
   * @return whether the flag was given
   */
  public boolean getFlag(String name)
  {
    return m_given.get(name) == Boolean.TRUE;
  }

  /**
   * @return the parameter's value, null when it was not given
   */
  public String getParam(String name)
  {
    Object value = m_given.get(name);
    return value instanceof String ? (String) value : null;
  }
}
