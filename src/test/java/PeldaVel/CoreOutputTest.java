package PeldaVel;

import static PeldaVel.ProgramStart.image;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** The output steps of ImagePageSplittercore on a list of images (-i list.txt), one run a case. */
class CoreOutputTest {
	Path in, out;

	/**
	 * Runs the core on the given images in list order, without splitting, and returns the output folder.
	 * A null image is a file that is no image, named "100%.png".
	 */
	Path run(Consumer<parameter> settings, BufferedImage... images) throws Exception {
		in = Files.createTempDirectory("core-in");
		out = Files.createTempDirectory("core-out");
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < images.length; i++) {
			File f = in.resolve(images[i] == null ? "100%.png" : "img" + i + ".png").toFile();
			if (images[i] == null) Files.writeString(f.toPath(), "no image");
			else ImageIO.write(images[i], "png", f);
			list.append("0|").append(f.getPath()).append("|true\n");
		}
		Path listFile = Files.writeString(in.resolve("list.txt"), list);
		ProgramStart.clearWorkingDirectory();
		parameter param = new parameter(new String[] { "-i", listFile.toString(), "-o", out.toString() }, false);
		param.imageTable().clear(); // a static table, kept from the last run
		param.SetIPARAM_CHECK(false);
		param.SetIMAGE_SPLIT_DO(false);
		settings.accept(param);
		new ImagePageSplittercore(param).run();
		return out;
	}

	BufferedImage output(int index) throws Exception {
		return ImageIO.read(out.resolve("img" + index + ".png").toFile());
	}

	static String size(BufferedImage image) {
		return image.getWidth() + "x" + image.getHeight();
	}

	@Test
	void slantCorrectionKeepsTheSizeAndPaintsTheCornersWhite() throws Exception {
		run(p -> { p.SetIMAGE_SLANT_CORRECT(10.0); p.SetIMAGE_SLANT_BGWHITE(true); }, image(200, 100, Color.BLACK));
		BufferedImage result = output(0);
		assertEquals("200x100", size(result));
		assertEquals(Color.WHITE.getRGB(), result.getRGB(0, 0));
		assertEquals(Color.BLACK.getRGB(), result.getRGB(100, 50));
	}

	@Test
	void joinPutsTheNextImageRightOfTheBaseAfterTheOffset() throws Exception {
		run(p -> { p.SetIMAGE_JOIN_DIR(1); p.SetIMAGE_JOIN_OFFSET(10); },
				image(100, 200, Color.RED), image(80, 150, Color.BLUE));
		BufferedImage joined = output(0);
		assertEquals("190x200", size(joined));
		assertEquals(Color.RED.getRGB(), joined.getRGB(50, 100));
		assertEquals(Color.WHITE.getRGB(), joined.getRGB(105, 100));
		assertEquals(Color.BLUE.getRGB(), joined.getRGB(150, 100));
		assertEquals(Color.WHITE.getRGB(), joined.getRGB(150, 10));
		// the last image has no neighbour and is written alone
		assertEquals("80x150", size(output(1)));
	}

	@Test
	void aFileThatIsNoImageIsReportedAndTheRunGoesOn() throws Exception {
		// it is the join partner of the first image, then an image of its own
		run(p -> p.SetIMAGE_JOIN_DIR(1), image(100, 200, Color.RED), null, image(80, 150, Color.BLUE));
		assertEquals("80x150", size(output(2)));
	}

	@Test
	void grayscaleWritesAGrayImage() throws Exception {
		run(p -> p.SetIMAGE_TO_GRAYSCALE(true), image(40, 30, Color.RED));
		assertEquals(BufferedImage.TYPE_BYTE_GRAY, output(0).getType());
	}

	@Test
	void scalingInPixelsAndInPercentAndOutputRotation() throws Exception {
		run(p -> { p.SetIMAGE_SCALE_TYPE(2); p.SetIMAGE_SCALE_FORMAT(0); p.SetIMAGE_SCALE_DIREC(0); p.SetIMAGE_SCALE_SIZE(150); },
				image(400, 300, Color.GREEN));
		assertEquals("200x150", size(output(0)));
		run(p -> { p.SetIMAGE_SCALE_TYPE(2); p.SetIMAGE_SCALE_FORMAT(1); p.SetIMAGE_SCALE_SIZE(25); },
				image(400, 300, Color.GREEN));
		assertEquals("100x75", size(output(0)));
		// shrink only: a larger size leaves the image as it is
		run(p -> { p.SetIMAGE_SCALE_TYPE(1); p.SetIMAGE_SCALE_FORMAT(1); p.SetIMAGE_SCALE_SIZE(200); },
				image(400, 300, Color.GREEN));
		assertEquals("400x300", size(output(0)));
		run(p -> p.SetIMAGE_ROTATE_DIR(1), image(400, 300, Color.GREEN));
		assertEquals("300x400", size(output(0)));
	}
}
