/*
 * Stand-in for WebLogic's WLST shell, which no registry serves: a Jython interpreter whose
 * namespace holds connect(username, password, url). No admin server is reached; the connection
 * is only remembered, for the stand-in commands of stubs/jpsWlstCmd.py.
 */
package weblogic.management.scripting.utils;

import org.python.util.InteractiveInterpreter;

public class WLSTInterpreter extends InteractiveInterpreter {
  public WLSTInterpreter() {
    super();
    exec("def connect(username, password, url):\n" +
         "    global wlstConnection\n" +
         "    if not username or not password:\n" +
         "        raise ValueError('connect: the server refuses an empty username or password')\n" +
         "    wlstConnection = (username, url)\n" +
         "    print 'Connected to %s as %s' % (url, username)\n");
  }
}
