/*
 * Grants or revokes an application role for a principal by driving a WLST Jython interpreter. Each
 * public method puts a fresh interpreter in the shared static field, connects with USER, PASSWORD
 * and T3URL from the connection properties, runs jpsWlstCmd.py to define the role commands, then
 * executes one generated call. The command comes after the script because it calls a function that
 * the script defines. On the first connection a plain-text PASSWORD is encrypted and written back
 * to the properties file.
 */
import client.Encripta;
import client.PropertiesRead;
import client.guardarProps;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.Properties;

import org.python.util.InteractiveInterpreter;

import weblogic.management.scripting.utils.WLSTInterpreter;

public class ManageAppRoles {
  /**
   * Assigned by grantAppRole and revokeAppRole before connect and loadWlstScripts use it, since
   * both call methods on it directly.
   */
  static InteractiveInterpreter interpreter = null;

  // Escapes a value so it stays inside a quoted Python string literal
  private static String escapePy(String value) {
    if (value == null)
      return null;
    // Backslashes are doubled first so the backslashes added for quotes and newlines are not
    // doubled again; for example O'Brien becomes O\'Brien, and a null argument comes back as null
    // and is concatenated as the text null.
    return value.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
  }

  private static void loadWlstScripts() {
    Properties propiedades = new PropertiesRead().getProperties();
    // URL names a directory, so the script name is appended after a slash.
    interpreter.execfile(propiedades.getProperty("URL") + "/jpsWlstCmd.py");
  }

  private static void connect() throws GeneralSecurityException,
                                       UnsupportedEncodingException,
                                       IOException {
    Properties propiedades = new PropertiesRead().getProperties();
    guardarProps gProp = new guardarProps();
    Encripta encry = new Encripta();
    String originalPassword = propiedades.getProperty("PASSWORD");
    // A null from decrypt is taken to mean the stored PASSWORD is still plain text.
    if (Encripta.decrypt(originalPassword) == null) { //password no crifrada
      String encryptedPassword =
        encry.encrypt(propiedades.getProperty("PASSWORD"));
      // Saving the encrypted value makes later runs take the else branch.
      gProp.guardarProp(encryptedPassword);
      StringBuffer buffer = new StringBuffer();
      // The password sent is the decryption of the value just encrypted, not the raw property.
      buffer.append("connect('" + escapePy(propiedades.getProperty("USER")) + "','" +
                    escapePy(Encripta.decrypt(encryptedPassword)) + "','" +
                    escapePy(propiedades.getProperty("T3URL")) + "')");
      interpreter.exec(buffer.toString());
    } else { //encrytada
      String encryptedPassword = propiedades.getProperty("PASSWORD");
      // The stored value is used only after decryption; the plain password is never written here.
      String decryptedPassword = Encripta.decrypt(encryptedPassword);
      StringBuffer buffer = new StringBuffer();
      buffer.append("connect('" + escapePy(propiedades.getProperty("USER")) + "','" +
                    escapePy(decryptedPassword) + "','" +
                    escapePy(propiedades.getProperty("T3URL")) + "')");
      interpreter.exec(buffer.toString());
    }
  }

  public static void grantAppRole(String appStripe, String appRoleName,
                                  String principalClass,
                                  String principalName) throws GeneralSecurityException,
                                                               IOException {
    interpreter = new WLSTInterpreter();
    connect();
    loadWlstScripts();
    StringBuffer buffer = new StringBuffer();
    // The arguments go in double-quoted keyword form, so escapePy must neutralise embedded double
    // quotes and backslashes.
    buffer.append("grantAppRole(appStripe=\"" + escapePy(appStripe) + "\", " +
                  "appRoleName=\"" + escapePy(appRoleName) + "\", " +
                  "principalClass=\"" + escapePy(principalClass) + "\", " +
                  "principalName=\"" + escapePy(principalName) + "\")");
    interpreter.exec(buffer.toString());
  }


  public static void revokeAppRole(String appStripe, String appRoleName,
                                   String principalClass,
                                   String principalName) throws GeneralSecurityException,
                                                                IOException {
    // Same sequence as grantAppRole, ending in revokeAppRole with the same four keyword arguments.
    interpreter = new WLSTInterpreter();
    connect();
    loadWlstScripts();
    StringBuffer buffer = new StringBuffer();
    buffer.append("revokeAppRole(appStripe=\"" + escapePy(appStripe) + "\", " +
                  "appRoleName=\"" + escapePy(appRoleName) + "\", " +
                  "principalClass=\"" + escapePy(principalClass) + "\", " +
                  "principalName=\"" + escapePy(principalName) + "\")");
    interpreter.exec(buffer.toString());
  }


}
