package oracle.ops.vipca;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives the program's windows in the test's JVM: components are found by name among the
 * showing windows, waiting for them to appear.
 */
class Gui
{
  /**
   * Points the registry property at a new file holding text and returns the file.
   */
  static File registry(File dir, String text) throws Exception
  {
    File file = write(new File(dir, "registry.properties"), text);
    System.setProperty("srvm.cluster.registry", file.getPath());
    return file;
  }

  static File write(File file, String text) throws Exception
  {
    FileWriter writer = new FileWriter(file);
    writer.write(text);
    writer.close();
    return file;
  }

  static Properties load(File file) throws Exception
  {
    Properties props = new Properties();
    FileInputStream in = new FileInputStream(file);
    props.load(in);
    in.close();
    return props;
  }

  /**
   * Runs the program on a thread of its own.
   */
  static Thread start(final VipCA vipca)
  {
    Thread app = new Thread(new Runnable()
    {
      public void run()
      {
        vipca.runApplication();
      }
    });
    app.start();
    return app;
  }

  /**
   * @return the showing, enabled component of that name, waiting up to 30 seconds for it
   */
  static Component find(String name) throws Exception
  {
    for (int i = 0; i < 300; i++)
    {
      for (Window window : Window.getWindows())
      {
        Component c = window.isShowing() ? find(window, name) : null;
        if (c != null)
        {
          return c;
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError("No component named " + name);
  }

  private static Component find(Component c, String name)
  {
    if (name.equals(c.getName()) && c.isShowing() && c.isEnabled())
    {
      return c;
    }
    Component[] children = c instanceof Container ? ((Container) c).getComponents()
                                                  : new Component[0];
    for (Component child : children)
    {
      Component found = find(child, name);
      if (found != null)
      {
        return found;
      }
    }
    return null;
  }

  /**
   * Clicks the button on the event thread and waits until its action has begun.
   */
  static void click(String name) throws Exception
  {
    final AbstractButton button = (AbstractButton) find(name);
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        button.doClick();
      }
    });
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
      }
    });
  }

  static void type(String name, String text) throws Exception
  {
    ((JTextComponent) find(name)).setText(text);
  }

  static String text(String name) throws Exception
  {
    Component c = find(name);
    return c instanceof JTextComponent ? ((JTextComponent) c).getText()
                                       : ((JLabel) c).getText();
  }
}
