/*
 * Starts the program with LANGUAGE ja in the -p file and checks that the main page's second tab
 * shows its Japanese title.
 */
package PeldaVel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** LANGUAGE ja loads the Japanese layout. */
class LanguageTest extends ProgramStart {

	@BeforeAll
	static void start() throws Exception {
		startProgram("LANGUAGE\tja");
	}

	@Test
	void japaneseLayoutIsLoaded() {
		pageController00 page = page00();
		assertEquals("画像分割設定", fx(() -> page.tabpane01.getTabs().get(1).getText()));
	}
}
