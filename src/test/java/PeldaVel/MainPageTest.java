/*
 * Drives the main page of one running program through settings that must survive moves between
 * tabs, images and folders. The page keeps its state from test to test, so a before-each step
 * brings it back to common mode on the first image. Per-image mode is entered through a
 * confirmation alert, answered from the test thread while the FX thread waits in it. Input folders
 * are picked by pasting their path into the native folder chooser with an AWT robot. Each test
 * that leaves the three-image input folder opens it again at the end.
 */
package PeldaVel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.testfx.util.WaitForAsyncUtils;

import javafx.scene.canvas.Canvas;
import javafx.scene.control.ButtonType;
import javafx.scene.image.WritableImage;

/** Main-page settings that were lost or not shown. */
class MainPageTest extends ProgramStart {

	@BeforeAll
	static void start() throws Exception {
		startProgram();
	}

	/**
	 * A test may leave the page in per-image mode or on a later image. Switching back to common
	 * mode asks first, so its alert is answered before the page goes to the first image.
	 */
	@BeforeEach
	void commonModeOnTheFirstImage() {
		pageController00 page = page00();
		if (fx(() -> page.IMAGE_SPLIT_DO_INDIVIDUAL.isSelected())) {
			later(() -> page.IMAGE_SPLIT_DO_COMMON.fire());
			answerDialog(ButtonType.OK);
		}
		fx(() -> page.BUTTON_IMAGE_START.fire());
	}

	/**
	 * The switch shows a confirmation alert, so it is fired with later and the alert is answered
	 * from here.
	 */
	static void individualMode(pageController00 page) {
		later(() -> page.IMAGE_SPLIT_DO_INDIVIDUAL.fire());
		answerDialog(ButtonType.OK);
	}

	/** Picks a folder in the input folder chooser (a native dialog) by typing its path. */
	static void chooseInputFolder(pageController00 page, Path dir) {
		later(() -> page.selectInputDir_open.fire());
		// Gives the native dialog time to open before keys are sent, since it has no FX window to
		// wait for.
		WaitForAsyncUtils.sleep(3, java.util.concurrent.TimeUnit.SECONDS);
		// the dialog runs its own loop, so the keys come from outside the FX thread; the path is
		// pasted, since typing it letter by letter races the dialog's completion
		java.awt.Toolkit.getDefaultToolkit().getSystemClipboard()
				.setContents(new java.awt.datatransfer.StringSelection(dir.toAbsolutePath() + "/"), null);
		try {
			java.awt.Robot robot = new java.awt.Robot();
			// Presses Ctrl with L, A and V in turn, pausing after each, so the pasted path
			// replaces what the dialog shows. Enter then accepts it.
			for (int key : new int[] { KeyEvent.VK_L, KeyEvent.VK_A, KeyEvent.VK_V }) {
				robot.keyPress(KeyEvent.VK_CONTROL);
				robot.keyPress(key);
				robot.keyRelease(key);
				robot.keyRelease(KeyEvent.VK_CONTROL);
				robot.delay(300);
			}
			robot.keyPress(KeyEvent.VK_ENTER);
			robot.keyRelease(KeyEvent.VK_ENTER);
		} catch (java.awt.AWTException e) {
			throw new RuntimeException(e);
		}
		// The folder counts as read once the progress window is gone and the table holds three
		// rows under the chosen path. Every folder used here has three files, including the one
		// whose middle file is no image.
		waitFor(() -> fx(() -> findStage(pageControllerProgress.class) == null && page.fileTable.getItems().size() == 3
				&& page.fileTable.getItems().get(0).imagePath().startsWith(page.selectInputDir_text.getText())));
	}

	/**
	 * Snapshots the canvas and reads all its pixels as ARGB ints, row by row, so that two drawings
	 * can be compared whole.
	 */
	static int[] pixels(Canvas canvas) {
		WritableImage image = canvas.snapshot(null, null);
		int w = (int) image.getWidth(), h = (int) image.getHeight();
		int[] pixels = new int[w * h];
		image.getPixelReader().getPixels(0, 0, w, h, javafx.scene.image.PixelFormat.getIntArgbInstance(), pixels, 0, w);
		return pixels;
	}

	@Test
	void comingBackToTheSplitTabInEnglishShowsAGridPitchChangedMeanwhile() {
		pageController00 page = page00();
		fx(() -> page.tabpane01.getSelectionModel().select(1));
		// The grid is cleared first and then fired, so it ends up shown whatever state an earlier
		// test left it in.
		fx(() -> { page.GRID_DISPLAY.setSelected(false); page.GRID_DISPLAY.fire(); });
		int[] before = fx(() -> pixels(page.canvas));
		fx(() -> page.tabpane01.getSelectionModel().select(2));
		fx(() -> page.GRID_PITCH.getValueFactory().setValue(10));
		fx(() -> page.tabpane01.getSelectionModel().select(1));
		// The pitch was changed while another tab was open, and the canvas must be drawn again
		// with it on coming back.
		assertFalse(Arrays.equals(before, fx(() -> pixels(page.canvas))));
	}

	@Test
	void pasteReachesTheFirstImage() {
		pageController00 page = page00();
		individualMode(page);
		fx(() -> page.IMAGE_MARGIN_LEFT.getValueFactory().setValue(5.0));
		// The first image gets margin 5 and the second gets 33, which is then copied. Back on the
		// first image the copy must not have changed it, and paste must bring 33 there.
		fx(() -> page.BUTTON_IMAGE_NEXT.fire());
		fx(() -> page.IMAGE_MARGIN_LEFT.getValueFactory().setValue(33.0));
		fx(() -> page.BUTTON_PARAM_COPY_NOW.fire());
		fx(() -> page.BUTTON_IMAGE_START.fire());
		assertEquals(5.0, fx(() -> page.IMAGE_MARGIN_LEFT.getValue()));
		fx(() -> page.BUTTON_PARAM_PASTE.fire());
		assertEquals(33.0, fx(() -> page.IMAGE_MARGIN_LEFT.getValue()));
	}

	@Test
	void setEndKeepsTheEditOfTheImageLeft() {
		pageController00 page = page00();
		fx(() -> page.fileTable.getItems().forEach(p -> p.SetADDTIME(0)));
		individualMode(page);
		fx(() -> page.IMAGE_MARGIN_LEFT.getValueFactory().setValue(77.0));
		// Set-end is pressed while the edit of 77 is still on the first image. After going back to
		// the start, that value must still be shown.
		fx(() -> page.BUTTON_IMAGE_SETEND.fire());
		fx(() -> page.BUTTON_IMAGE_START.fire());
		assertEquals(77.0, fx(() -> page.IMAGE_MARGIN_LEFT.getValue()));
	}

	@Test
	void perImageMarginsAreLoadedWhole() {
		pageController00 page = page00();
		individualMode(page);
		// each fits its own image, but the second's left margin beside the first's centre margin does not
		fx(() -> { page.BUTTON_PARAM_RESET.fire(); page.IMAGE_MARGIN_CENTER.getValueFactory().setValue(300.0); });
		fx(() -> { page.BUTTON_IMAGE_NEXT.fire(); page.BUTTON_PARAM_RESET.fire(); page.IMAGE_MARGIN_LEFT.getValueFactory().setValue(150.0); });
		fx(() -> { page.BUTTON_IMAGE_START.fire(); page.BUTTON_IMAGE_NEXT.fire(); });
		// The second image keeps its left margin of 150, although beside the first image's centre
		// margin of 300 it would not fit.
		assertEquals(150.0, fx(() -> page.IMAGE_MARGIN_LEFT.getValue()));
		// Resets both images so that later tests start from default margins.
		fx(() -> { page.BUTTON_PARAM_RESET.fire(); page.BUTTON_IMAGE_START.fire(); page.BUTTON_PARAM_RESET.fire(); });
	}

	@Test
	void aFolderWithAFileThatIsNoImageIsRead() throws Exception {
		// Three files with the middle one no image: reading the folder must still list all three
		// rows and finish.
		Path odd = Files.createTempDirectory("odd");
		Files.copy(inDir.resolve("p01.png"), odd.resolve("a1.png"));
		Files.writeString(odd.resolve("a2.png"), "no image");
		Files.copy(inDir.resolve("p01.png"), odd.resolve("a3.png"));
		chooseInputFolder(page00(), odd);
		// Back to the standard input folder for the other tests.
		chooseInputFolder(page00(), inDir);
	}

	@Test
	void perImagePreRotationIsFilledInAndComesBackWithTheFolder() throws Exception {
		pageController00 page = page00();
		// a new folder, whose images have no per-image settings yet
		Path other = Files.createTempDirectory("other");
		for (String n : new String[] { "x1.png", "x2.png", "x3.png" }) Files.copy(inDir.resolve("p01.png"), other.resolve(n));
		chooseInputFolder(page, other);
		// Pre-rotation type 1 is set in common mode before the switch, so it is what the second
		// image must take over.
		fx(() -> page.IMAGE_PREROTATE_DIR_TYPE1.fire());
		individualMode(page);
		fx(() -> page.BUTTON_IMAGE_NEXT.fire());
		// filled in from the common settings on switching to per-image mode
		assertTrue(fx(() -> page.IMAGE_PREROTATE_DIR_TYPE1.isSelected()));
		// The second image is then set to type 0, so the two images differ and can be told apart
		// after reopening the folder.
		fx(() -> page.IMAGE_PREROTATE_DIR_TYPE0.fire());
		fx(() -> page.BUTTON_IMAGE_START.fire());

		// leave the folder and open it again: its dirinfo file brings the per-image settings back
		chooseInputFolder(page, inDir);
		chooseInputFolder(page, other);
		individualMode(page);
		// The first image comes back with type 1 and the second with type 0.
		assertTrue(fx(() -> page.IMAGE_PREROTATE_DIR_TYPE1.isSelected()));
		fx(() -> page.BUTTON_IMAGE_NEXT.fire());
		assertTrue(fx(() -> page.IMAGE_PREROTATE_DIR_TYPE0.isSelected()));
		chooseInputFolder(page, inDir);
	}

	@Test
	void selectionsOfAFolderUnderTheWorkingDirectoryComeBack() throws Exception {
		pageController00 page = page00();
		// A folder below the working directory, which the input field shows as the relative path
		// "scans".
		Path scans = Path.of("scans").toAbsolutePath();
		Files.createDirectories(scans);
		// Copies replace existing files, since this folder lies in the working directory and can
		// be there from an earlier run.
		for (String n : new String[] { "s1.png", "s2.png", "s3.png" }) Files.copy(inDir.resolve("p01.png"), scans.resolve(n),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		chooseInputFolder(page, scans);
		assertEquals("scans", fx(() -> page.selectInputDir_text.getText()));
		fx(() -> page.fileTable.getItems().get(1).Setselected(false));
		chooseInputFolder(page, inDir);
		chooseInputFolder(page, scans);
		// The deselected second image must still be deselected after the folder is left and opened
		// again.
		assertFalse(fx(() -> page.fileTable.getItems().get(1).selected()));
		chooseInputFolder(page, inDir);
	}
}
