/*
 * Loads the connection settings from one fixed file path, returning null when the file cannot be
 * read and also when it holds no entries, so callers see both cases the same way.
 */
package client;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class PropertiesRead {
    
    public PropertiesRead() {
        super();
    }
    
    public Properties getProperties(){
        try (FileInputStream entrada = new FileInputStream("/u01/12c/Middleware/user_projects/domains/soa_domain/wlstresources/connection.properties")) {
            Properties propiedades = new Properties();
            propiedades.load(entrada);
            if (propiedades.isEmpty())
                return null;
            else
                return propiedades;

                
        } catch (IOException e) {
            return null;
        }        
        
    }
    
    

}
