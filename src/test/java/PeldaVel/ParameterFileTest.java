/*
 * Builds parameter objects the way the program start does, from a -p file plus optional -i and -o,
 * and checks the values they hold. The working directory is cleared before and after each test,
 * because a PeldaVel.ini found there is read in place of the -p file. The last test also saves
 * settings with writeParameterFile and reads them back under a locale whose decimal separator is a
 * comma.
 */
package PeldaVel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** How the start reads PeldaVel.ini, the -p file and -i/-o. */
class ParameterFileTest {

	static parameter start(String paramFileText, String... args) throws Exception {
		Path p = Files.createTempFile("param", ".ini");
		// Every file starts with IPARAM_CHECK false, and -p with this file is appended after the
		// given arguments.
		Files.writeString(p, "IPARAM_CHECK\tfalse\n" + paramFileText);
		String[] all = new String[args.length + 2];
		System.arraycopy(args, 0, all, 0, args.length);
		all[args.length] = "-p";
		all[args.length + 1] = p.toString();
		return new parameter(all, false);
	}

	@AfterEach
	void clean() {
		ProgramStart.clearWorkingDirectory();
	}

	@Test
	void outOfRangeValuesAreIgnored() throws Exception {
		ProgramStart.clearWorkingDirectory();
		// Direction 7, slant 30 and margin -3 are out of range, so each is left at 0, while 12.5
		// is in range and is taken.
		parameter p = start("IMAGE_SPLIT_DIR\t7\nIMAGE_SLANT_CORRECT\t30\nIMAGE_MARGIN_LEFT\t-3\nIMAGE_MARGIN_RIGHT\t12.5\n");
		assertEquals(0, p.IMAGE_SPLIT_DIR());
		assertEquals(0.0, p.IMAGE_SLANT_CORRECT());
		assertEquals(0.0, p.IMAGE_MARGIN_LEFT());
		assertEquals(12.5, p.IMAGE_MARGIN_RIGHT());
	}

	@Test
	void commandLineFoldersWinOverTheFile() throws Exception {
		ProgramStart.clearWorkingDirectory();
		// The -i and -o arguments replace the base paths that the file names.
		parameter p = start("INPUT_BASEPATH\t/from/file/in\nOUTPUT_BASEPATH\t/from/file/out\n", "-i", "/args/in", "-o", "/args/out");
		assertEquals("/args/in", p.INPUT_BASEPATH());
		assertEquals("/args/out", p.OUTPUT_BASEPATH());
	}

	@Test
	void theParameterFileIsReadOnlyWithoutPeldaVelIni() throws Exception {
		ProgramStart.clearWorkingDirectory();
		// While PeldaVel.ini exists, its LANGUAGE ja wins over en in the -p file. Once it is
		// deleted, the -p file is read again.
		Files.writeString(Path.of("PeldaVel.ini"), "IPARAM_CHECK\tfalse\nLANGUAGE\tja\n");
		assertEquals("ja", start("LANGUAGE\ten\n").LANGUAGE());
		Files.delete(Path.of("PeldaVel.ini"));
		assertEquals("en", start("LANGUAGE\ten\n").LANGUAGE());
	}

	@Test
	void settingsAreNotSavedWhereTheFileCannotBeOpenedAndAreReadBackWhereTheDecimalSeparatorIsAComma() throws Exception {
		ProgramStart.clearWorkingDirectory();
		// the first save of this JVM, so no writer of an earlier save is left over
		Files.createDirectory(Path.of("PeldaVel.ini"));
		start("").writeParameterFile();
		Files.delete(Path.of("PeldaVel.ini"));

		Locale before = Locale.getDefault();
		// Under the German locale 12.5 is written as 12,5, and both the saved file and the
		// per-image line must still read back as 12.5 and 7.5.
		Locale.setDefault(Locale.GERMANY);
		try {
			start("IMAGE_MARGIN_RIGHT\t12.5\n").writeParameterFile();
			// The start with empty file text reads the PeldaVel.ini that was just saved, so 12.5
			// comes from there.
			assertEquals(12.5, start("").IMAGE_MARGIN_RIGHT());
			// a line of the folder's per-image data file
			ImagePageStructure page = new ImagePageStructure();
			page.SetIMAGE_MARGIN_LEFT(7.5);
			StringWriter line = new StringWriter();
			page.WriteItemEntry(new PrintWriter(line));
			ImagePageStructure read = new ImagePageStructure();
			read.ReadItemEntry(line.toString().trim());
			assertEquals(7.5, read.IMAGE_MARGIN_LEFT());
		} finally {
			Locale.setDefault(before);
		}
	}
}
