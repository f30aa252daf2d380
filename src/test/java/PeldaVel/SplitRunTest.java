/*
 * Starts the program once for the class and presses Split on its main page with different
 * settings, each run into a fresh output folder. A shared helper waits for the processing page to
 * enable Return, then checks for an empty error box, full progress and the success message, and
 * goes back to the main page. The page keeps its settings between tests, so a test that deselects
 * an image selects it again. Results are checked by reading every output file as an image and
 * comparing names with pixel sizes.
 */
package PeldaVel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;


/** Split from the main page: the processing page runs the core and the pages land in the output folder. */
class SplitRunTest extends ProgramStart {

	@BeforeAll
	static void start() throws Exception {
		startProgram();
	}

	/** Presses Split, waits for the run to end, checks it completed and returns to the main page. */
	static String runAndReturn(Path out) {
		pageController00 page = page00();
		fx(() -> page.selectOutputDir_text.setText(out.toString()));
		fx(() -> page.buttonAction.fire());
		// Return becomes enabled when the run has ended, so this wait lasts for the whole run.
		waitFor(() -> page01() != null && !page01().buttonReturn.isDisabled());
		pageController01 run = page01();
		String feedback = fx(() -> run.feedbackBox.getText());
		assertEquals("", fx(() -> run.errorBox.getText()));
		assertEquals(1.0, fx(() -> run.progress01.getProgress()));
		assertTrue(feedback.contains("Successfully completed."), feedback);
		fx(() -> run.buttonReturn.fire());
		waitFor(() -> page00() != null);
		return feedback;
	}

	/**
	 * Maps each file name to its width x height, sorted by name. Every file in the folder must be
	 * readable as an image, or the size lookup fails.
	 */
	static Map<String, String> sizes(Path dir) throws Exception {
		Map<String, String> sizes = new TreeMap<>();
		for (File f : dir.toFile().listFiles()) {
			BufferedImage image = ImageIO.read(f);
			sizes.put(f.getName(), image.getWidth() + "x" + image.getHeight());
		}
		return sizes;
	}

	@Test
	void leftRightSplitWithMarginsWritesTwoPagesAnImage() throws Exception {
		pageController00 page = page00();
		fx(() -> {
			page.SPLIT_DO_TYPE0.fire();
			page.SPLIT_DIREC_TYPE0.fire();
			page.IMAGE_OUTFILE_TYPE0.fire();
			page.IMAGE_MARGIN_LEFT.getValueFactory().setValue(10.0);
			page.IMAGE_MARGIN_RIGHT.getValueFactory().setValue(20.0);
			page.IMAGE_MARGIN_TOP.getValueFactory().setValue(5.0);
			page.IMAGE_MARGIN_BOTTOM.getValueFactory().setValue(15.0);
			page.IMAGE_MARGIN_CENTER.getValueFactory().setValue(30.0);
		});
		Path out = Files.createTempDirectory("split");
		// Both pages are 300 - 5 - 15 = 280 high. The split line is at 200, and the centre margin
		// of 30 takes 15 from each side of it.
		runAndReturn(out);
		// right page (_01): 400 - (200 + 15) - 20 = 165 wide; left page (_02): 200 - 15 - 10 = 175
		assertEquals(Map.of("p01_01.png", "165x280", "p01_02.png", "175x280",
				"p02_01.jpg", "165x280", "p02_02.jpg", "175x280",
				"p03_01.png", "165x280", "p03_02.png", "175x280"), sizes(out));
		// back on the main page with the same folder and settings
		pageController00 back = page00();
		// After Return the main page still shows the same input folder and margins.
		assertEquals(inDir.toString(), fx(() -> back.selectInputDir_text.getText()));
		assertEquals(10.0, fx(() -> back.IMAGE_MARGIN_LEFT.getValue()));
	}

	@Test
	void trimOnlyWithSequentialNamesCopiesTheUnselectedImage() throws Exception {
		pageController00 page = page00();
		fx(() -> {
			page.SPLIT_DO_TYPE1.fire();
			page.IMAGE_MARGIN_LEFT.getValueFactory().setValue(0.0);
			page.IMAGE_MARGIN_RIGHT.getValueFactory().setValue(100.0);
			page.IMAGE_MARGIN_TOP.getValueFactory().setValue(0.0);
			page.IMAGE_MARGIN_BOTTOM.getValueFactory().setValue(50.0);
			page.IMAGE_OUTFILE_TYPE1.fire();
			page.IMAGE_OUTFILE_TEXT.setText("page");
			// Numbering starts at 1 and rises by 2 for each image, which gives 0001, 0003 and
			// 0005.
			page.IMAGE_OUTFILE_NUMBER.getValueFactory().setValue(1);
			page.IMAGE_OUTFILE_INC.getValueFactory().setValue(2);
			// The deselected second image is still written: copied at 400x300, keeping its .jpg
			// and taking its place in the numbering.
			page.COPY_NONSELECTED_IMAGES.setSelected(true);
			page.fileTable.getItems().get(1).Setselected(false);
		});
		Path out = Files.createTempDirectory("trim");
		runAndReturn(out);
		// Trimmed pages are 400 - 0 - 100 = 300 wide and 300 - 0 - 50 = 250 high.
		assertEquals(Map.of("page_0001.png", "300x250", "page_0003.jpg", "400x300", "page_0005.png", "300x250"),
				sizes(out));
		// Selected again, since the same page is used by the later tests.
		fx(() -> page00().fileTable.getItems().get(1).Setselected(true));
	}

	@Test
	void runWithFileLoggingWritesTheLogFile() throws Exception {
		Path logs = Files.createTempDirectory("logs");
		pageController00 page = page00();
		fx(() -> {
			page.LOGGER_FILEOUTPUT.setSelected(true);
			page.LOGGER_OUTPUTPATH.setText(logs.toString());
		});
		// Exactly one log file must appear in the chosen folder, and it must hold the success
		// message.
		runAndReturn(Files.createTempDirectory("logged"));
		// File logging is turned off again so that later runs write no log.
		fx(() -> page00().LOGGER_FILEOUTPUT.setSelected(false));
		List<File> files = Arrays.asList(logs.toFile().listFiles((d, n) -> n.startsWith("PeldaVel_log_") && n.endsWith(".txt")));
		assertEquals(1, files.size());
		assertTrue(Files.readString(files.get(0).toPath()).contains("Successfully completed."));
	}

	@Test
	void splitWithAnEmptyOutputFolderShowsTheMessageAndStays() {
		pageController00 page = page00();
		// An empty output folder must stop Split before any processing page opens, showing a
		// message window that is closed with its button.
		fx(() -> page.selectOutputDir_text.setText(""));
		fx(() -> page.buttonAction.fire());
		waitFor(() -> fx(() -> findStage(pageControllerMsg00.class)) != null);
		pageControllerMsg00 box = (pageControllerMsg00) fx(() -> findStage(pageControllerMsg00.class).getScene().getRoot());
		assertEquals("Error: Output folder is empty. Please input on [Folder Settings] screen.",
				fx(() -> box.messageBox.getText()));
		fx(() -> box.buttonAccept.fire());
		waitFor(() -> fx(() -> findStage(pageControllerMsg00.class)) == null);
		// No processing page is open, and the main page is the same one as before.
		assertNull(page01());
		assertEquals(page, page00());
	}
}
