package PeldaVel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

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
		fx(() -> page.IMAGE_MARGIN_COFFSET.getValueFactory().setValue(-12.0));
		assertEquals(-12.0, fx(() -> page.IMAGE_MARGIN_COFFSET_SLIDER.getValue()));
		fx(() -> page.IMAGE_SLANT_CORRECT_SLIDER.setValue(5.0));
		assertEquals(5.0, fx(() -> page.IMAGE_SLANT_CORRECT.getValue()));

		fx(() -> page.IMAGE_MARGIN_FORMAT_TYPE1.fire());
		assertEquals("percent", fx(() -> page.IMAGE_MARGIN_TOP_UNIT.getText()));
		fx(() -> page.IMAGE_MARGIN_FORMAT_TYPE0.fire());
		assertEquals("pixel", fx(() -> page.IMAGE_MARGIN_TOP_UNIT.getText()));
	}
}
