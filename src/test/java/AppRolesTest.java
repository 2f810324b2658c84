/*
 * JUnit 4 tests that drive ManageAppRoles against a settings file at a fixed absolute path and a
 * grants store in the working directory. Before each test, plaintext credentials are written to
 * the settings file, with URL set to the absolute path of the local stubs folder, and the store is
 * deleted. After each test, the store is removed and the settings file is restored to its earlier
 * bytes or deleted. The tests check the password encryption and the store contents, and also test
 * Encripta, PropertiesRead and guardarProps directly.
 */
import static org.junit.Assert.*;

import client.Encripta;
import client.PropertiesRead;
import client.guardarProps;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AppRolesTest {
  static final Path SETTINGS = Paths.get("/u01/12c/Middleware/user_projects/domains/soa_domain/wlstresources/connection.properties");
  static final Path STORE = Paths.get("approles-store.txt");
  static final String USER_CLASS = "weblogic.security.principal.WLSUser";
  /**
   * Holds the settings file bytes from before the test, or null when the file did not exist, so
   * tearDown can restore exactly that state.
   */
  byte[] saved;

  @Before
  public void setUp() throws Exception {
    Files.createDirectories(SETTINGS.getParent());
    saved = Files.exists(SETTINGS) ? Files.readAllBytes(SETTINGS) : null;
    Files.write(SETTINGS, ("USER=weblogic\nPASSWORD=welcome1\nT3URL=t3://localhost:7001\nURL=" +
                           new File("stubs").getAbsolutePath() + "\n").getBytes());
    Files.deleteIfExists(STORE);
  }

  @After
  public void tearDown() throws Exception {
    Files.deleteIfExists(STORE);
    if (saved == null)
      Files.deleteIfExists(SETTINGS);
    else
      Files.write(SETTINGS, saved);
  }

  /**
   * Each line is one grant: stripe, role, principal class and name joined by tabs, in the order
   * they were granted.
   */
  static List<String> grants() throws Exception {
    return Files.readAllLines(STORE);
  }

  @Test
  public void grantEncryptsPasswordThenConnectsWithIt() throws Exception {
    ManageAppRoles.grantAppRole("app", "Admin", USER_CLASS, "ana");
    String encrypted = new PropertiesRead().getProperties().getProperty("PASSWORD");
    assertEquals("welcome1", Encripta.decrypt(encrypted));
    assertEquals("weblogic", new PropertiesRead().getProperties().getProperty("USER"));

    ManageAppRoles.grantAppRole("app", "Viewer", USER_CLASS, "ana");
    // A second grant must leave the stored password unchanged; encrypting it again would produce a
    // different string because of the random IV.
    assertEquals(encrypted, new PropertiesRead().getProperties().getProperty("PASSWORD"));
    assertEquals(List.of("app\tAdmin\t" + USER_CLASS + "\tana", "app\tViewer\t" + USER_CLASS + "\tana"),
                 grants());
  }

  @Test
  public void revokeRemovesOnlyThatGrantAndFailsWhenAbsent() throws Exception {
    ManageAppRoles.grantAppRole("app", "Admin", USER_CLASS, "ana");
    ManageAppRoles.grantAppRole("app", "Admin", USER_CLASS, "luis");
    ManageAppRoles.revokeAppRole("app", "Admin", USER_CLASS, "ana");
    assertEquals(List.of("app\tAdmin\t" + USER_CLASS + "\tluis"), grants());
    // Revoking a grant that is no longer in the store must throw.
    assertThrows(RuntimeException.class, () -> ManageAppRoles.revokeAppRole("app", "Admin", USER_CLASS, "ana"));
  }

  @Test
  public void quotesAndBackslashesReachTheServerUnchanged() throws Exception {
    // The name holds a single quote, a double quote and a backslash followed by n, and must be
    // stored exactly as given, with nothing escaped or interpreted.
    ManageAppRoles.grantAppRole("app", "Admin", USER_CLASS, "o'b\"r\\n");
    assertEquals(List.of("app\tAdmin\t" + USER_CLASS + "\to'b\"r\\n"), grants());
  }

  @Test
  public void decryptGivesBackWhatEncryptMadeAndNullForOtherValues() throws Exception {
    String password = "pá'ss\"\\wörd";
    assertEquals(password, Encripta.decrypt(new Encripta().encrypt(password)));
    // welcome1 decodes from Base64 to only 6 bytes, fewer than the 12-byte IV, so decrypt returns
    // null instead of throwing.
    assertNull(Encripta.decrypt("welcome1"));
    assertNull(Encripta.decrypt("not base64!"));
  }

  @Test
  public void getPropertiesIsNullForMissingOrEmptyFile() throws Exception {
    // Both a missing file and a zero-length file must give null.
    Files.delete(SETTINGS);
    assertNull(new PropertiesRead().getProperties());
    Files.write(SETTINGS, new byte[0]);
    assertNull(new PropertiesRead().getProperties());
  }

  @Test
  public void savePropsCreatesFileThatGetPropsReadsBack() throws Exception {
    // The path is relative to the working directory; the file is deleted first so that saveProps
    // has to create it.
    File file = new File("target/new.properties");
    file.delete();
    Properties props = new Properties();
    props.setProperty("USER", "weblogic");
    new guardarProps().saveProps(props, file.getPath());
    assertEquals(props, new guardarProps().getProps(file.getPath()));
    file.delete();
  }
}
