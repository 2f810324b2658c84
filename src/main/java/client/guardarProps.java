/*
 * Writes connection settings back to disk. guardarProp reads the current settings through
 * PropertiesRead, replaces only PASSWORD and rewrites the same fixed file, so all other entries
 * are kept. getProps loads an arbitrary named file, and saveProps writes one out.
 */
package client;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class guardarProps {
    public guardarProps() {
        super();
    }

    public void guardarProp(String pwd_encrypt) throws IOException{
        Properties propiedades = new PropertiesRead().getProperties();
        propiedades.setProperty("PASSWORD",pwd_encrypt);
        saveProps(propiedades,"/u01/12c/Middleware/user_projects/domains/soa_domain/wlstresources/connection.properties");   
    }

    public Properties getProps(String nombreFile) throws FileNotFoundException,
                                                         IOException {
        InputStream is = new FileInputStream(new File(nombreFile));
        Properties propiedades = new Properties();
        propiedades.load(is);
        is.close();
        return propiedades;
    }

    public void saveProps(Properties propiedades, String nombreFile) throws IOException {
        try (FileOutputStream salida = new FileOutputStream(nombreFile)) {
            // store writes the empty comment and a timestamp line before the entries.
            propiedades.store(salida, "");
        } catch (FileNotFoundException ex){
            // If the output file cannot be opened, it is created and the write is tried once more;
            // a second failure propagates as IOException.
            File file = new File(nombreFile);
            file.createNewFile();
            try (FileOutputStream salida = new FileOutputStream(nombreFile)) {
                propiedades.store(salida, "");
            }
        }   
    }

}
