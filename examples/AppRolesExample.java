/** Grants or revokes an application role through ManageAppRoles. */
public class AppRolesExample {
  public static void main(String[] args) throws Exception {
    // Anything other than exactly five arguments with a first argument of grant or revoke prints
    // the usage to stderr and exits with status 2.
    if (args.length != 5 || !args[0].matches("grant|revoke")) {
      System.err.println("usage: grant|revoke appStripe appRoleName principalClass principalName");
      System.exit(2);
    }
    if (args[0].equals("grant"))
      ManageAppRoles.grantAppRole(args[1], args[2], args[3], args[4]);
    else
      ManageAppRoles.revokeAppRole(args[1], args[2], args[3], args[4]);
  }
}
