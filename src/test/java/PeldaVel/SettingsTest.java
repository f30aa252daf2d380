/*
 * Changes the grid pitch and deselects the second image, then exits through the main page's Cancel
 * button and its confirmation. It then starts the same application object again in the same JVM.
 * The checks are that PeldaVel.ini holds the pitch, and that the new main page shows both the
 * pitch and the folder's selections.
 */
package PeldaVel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javafx.application.Platform;
import javafx.scene.control.ButtonType;
import javafx.stage.Stage;

/** Exit saves the settings, and the next start shows them with the folder's selections. */
class SettingsTest extends ProgramStart {

	@BeforeAll
	static void start() throws Exception {
		startProgram();
	}

	/** Exit from the main page, then what the JavaFX runtime does at exit and at the next start. */
	static pageController00 exitAndStartAgain() {
		pageController00 page = page00();
		// Keeps the FX runtime alive when the last window closes, so that start can open a new
		// main page afterwards.
		fx(() -> Platform.setImplicitExit(false));
		later(() -> page.buttonCancel.fire());
		assertEquals("Exit the program.", answerDialog(ButtonType.OK));
		waitFor(() -> page00() == null);
		fx(() -> PeldaVel_2.getInstance().stop());
		fx(() -> PeldaVel_2.getInstance().start(new Stage()));
		// The new page is ready once it lists the three images of the input folder.
		waitFor(() -> page00() != null && page00().fileTable.getItems().size() == 3);
		return page00();
	}

	@Test
	void settingsAndSelectionsSurviveExitAndNewStart() throws Exception {
		pageController00 page = page00();
		fx(() -> {
			page.GRID_PITCH.getValueFactory().setValue(40);
			page.fileTable.getItems().get(1).Setselected(false);
		});
		pageController00 again = exitAndStartAgain();
		// The exit wrote the pitch to PeldaVel.ini in the working directory as a tab-separated
		// line.
		assertTrue(Files.readString(Path.of("PeldaVel.ini")).contains("GRID_PITCH\t40"));
		assertEquals(40, fx(() -> again.GRID_PITCH.getValue()));
		assertFalse(fx(() -> again.fileTable.getItems().get(1).selected()));
		assertTrue(fx(() -> again.fileTable.getItems().get(0).selected()));
	}
}
