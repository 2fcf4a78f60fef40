// Stand-in for the message library: the texts of a facility from the project's resource bundle.
package oracle.ops.mgmt.nls;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The messages of one facility, looked up by id.
 */
public class MessageBundle
{
  private ResourceBundle m_bundle;
  private String m_facility;

  private MessageBundle(String facility)
  {
    m_facility = facility;
    m_bundle = ResourceBundle.getBundle(new StringBuffer().append("oracle.ops.vipca.resource.")
                                          .append(facility).append("Msg").toString());
  }

  /**
   * @param facility the facility, such as "Prkv"
   * @return the messages of oracle.ops.vipca.resource.&lt;facility&gt;Msg
   */
  public static MessageBundle getMessageBundle(String facility)
  {
    return new MessageBundle(facility);
  }

  /**
   * @return the text of id, with "FACILITY-id: " before it when prefix is true
   */
  public String getMessage(String id, boolean prefix)
  {
    return getMessage(id, prefix, null);
  }

  /**
   * @return the text of id formatted with args, with "FACILITY-id: " before it when prefix is true
   */
  public String getMessage(String id, boolean prefix, Object[] args)
  {
    String text = MessageFormat.format(m_bundle.getString(id), args);
    if (!prefix)
    {
      return text;
    }
    return new StringBuffer().append(m_facility.toUpperCase(Locale.ROOT)).append("-")
             .append(id).append(": ").append(text).toString();
  }
}
