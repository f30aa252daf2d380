package PeldaVel;

import java.io.IOException;

import javafx.fxml.FXMLLoader;

public interface ILoadFxml {

    /**
     * The path resolves relative to PeldaVel_2, and this object is both FXML root and
     * controller.
     */
    public default void loadFxml(String fxmlpath) {
    	FXMLLoader fxmlLoader = new FXMLLoader(
    			PeldaVel_2.class.getResource(fxmlpath));
    	fxmlLoader.setRoot(this);
    	fxmlLoader.setController(this);
    	try {
    		fxmlLoader.load();
    	} catch (IOException exception) {
    		throw new RuntimeException(exception);
        }
    }
}
