/*
 * Starts the program once and checks the main page as first shown and as the user moves its
 * controls. The file table lists the three generated images, sorted by name with their pixel
 * sizes, and the tab titles are in English. Sliders and spinners for the margins and the slant
 * correction are checked to follow each other, and the unit labels to follow the margin format. A
 * double click on a thumbnail must open the preview on that image.
 */
package PeldaVel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;

import javafx.scene.Node;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.TableCell;
import javafx.scene.paint.Color;

/** The program starts in English with the input folder listed, and the split settings follow the user. */
class StartTest extends ProgramStart {

	@BeforeAll
	static void start() throws Exception {
		startProgram();
	}

	@Test
	void mainWindowListsTheInputFolderSortedWithPixelSizes() {
		pageController00 page = page00();
		assertTrue(fx(() -> page.getScene().getWindow().isShowing()));
		// Each row is given as its name and width x height, in table order.
		List<String> rows = fx(() -> page.fileTable.getItems().stream()
				.map(p -> p.imageName() + " " + p.pageImageWidth() + "x" + p.pageImageHeight())
				.collect(Collectors.toList()));
		assertEquals(List.of("p01.png 400x300", "p02.jpg 400x300", "p03.png 400x300"), rows);
		assertEquals("Image split settings", fx(() -> page.tabpane01.getTabs().get(1).getText()));
	}

	@Test
	void marginSliderAndSpinnerMoveTogetherAndUnitsFollowTheFormat() {
		pageController00 page = page00();
		fx(() -> page.IMAGE_MARGIN_LEFT_SLIDER.setValue(30.0));
		assertEquals(30.0, fx(() -> page.IMAGE_MARGIN_LEFT.getValue()));
		// The centre offset takes a negative value, and its slider follows the spinner.
		fx(() -> page.IMAGE_MARGIN_COFFSET.getValueFactory().setValue(-12.0));
		assertEquals(-12.0, fx(() -> page.IMAGE_MARGIN_COFFSET_SLIDER.getValue()));
		fx(() -> page.IMAGE_SLANT_CORRECT_SLIDER.setValue(5.0));
		assertEquals(5.0, fx(() -> page.IMAGE_SLANT_CORRECT.getValue()));

		// Format type 1 labels the margins in percent, and type 0 in pixels.
		fx(() -> page.IMAGE_MARGIN_FORMAT_TYPE1.fire());
		assertEquals("percent", fx(() -> page.IMAGE_MARGIN_TOP_UNIT.getText()));
		fx(() -> page.IMAGE_MARGIN_FORMAT_TYPE0.fire());
		assertEquals("pixel", fx(() -> page.IMAGE_MARGIN_TOP_UNIT.getText()));
	}

	@Test
	void doubleClickOnAThumbnailOpensThePreviewWithThatImage() {
		pageController00 page = page00();
		// Picks the thumbnail cell of the second row, which holds p02.jpg.
		Node thumbnail = fx(() -> page.fileTable.lookupAll(".table-cell").stream()
				.filter(n -> n instanceof TableCell && ((TableCell<?, ?>) n).getTableColumn() == page.colmnImage
						&& ((TableCell<?, ?>) n).getIndex() == 1)
				.findFirst().get());
		// The double click is sent as mouse input through TestFX's robot from the test thread.
		new FxRobot().doubleClickOn(thumbnail);
		waitFor(() -> fx(() -> findStage(pageControllerImgPreview.class)) != null);
		pageControllerImgPreview preview = (pageControllerImgPreview) fx(
				() -> findStage(pageControllerImgPreview.class).getScene().getRoot());
		// p02 is green; the canvas is grey where no image is drawn
		Color centre = fx(() -> {
			Canvas c = preview.canvas;
			return c.snapshot(null, null).getPixelReader().getColor((int) c.getWidth() / 2, (int) c.getHeight() / 2);
		});
		// A centre that is mostly green with little red means p02 is drawn there, not the red p01
		// or the grey background.
		assertTrue(centre.getGreen() > 0.8 && centre.getRed() < 0.3, centre.toString());
		// Closes the preview so that the main page is left as it was.
		fx(() -> preview.buttonAccept.fire());
	}
}
