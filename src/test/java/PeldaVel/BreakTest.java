/*
 * Starts the program with 400 extra images so that a split run lasts long enough to interrupt. It
 * then presses Split and, while the run is going, Break. It answers the alert and checks that the
 * run ends early with its interrupted message.
 */
package PeldaVel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javafx.scene.control.ButtonType;

/** Break during a run asks first, then stops the run. */
class BreakTest extends ProgramStart {

	@BeforeAll
	static void start() throws Exception {
		// With the three base images this gives 403 images in all, so the run is still going when
		// Break is pressed.
		extraImages = 400;
		startProgram();
	}

	@Test
	void breakAfterConfirmationStopsTheRun() throws Exception {
		pageController00 page = page00();
		fx(() -> page.selectOutputDir_text.setText(outDir.toString()));
		fx(() -> page.buttonAction.fire());
		waitFor(() -> page01() != null);
		pageController01 run = page01();
		// Sent with later, not fx, because Break opens an alert with showAndWait, which would hold
		// the FX call until answered.
		later(() -> run.buttonBreak.fire());
		assertEquals("Process is interrupted.", answerDialog(ButtonType.OK));
		waitFor(() -> fx(() -> !run.buttonReturn.isDisabled()));
		assertTrue(fx(() -> run.feedbackBox.getText()).contains("Process is interrupted."));
		// The bound is two pages for each of the 403 images, so any smaller count shows that the
		// run stopped before the end.
		assertTrue(Files.list(outDir).count() < 2 * 403);
	}
}
