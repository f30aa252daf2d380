package PeldaVel;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.testfx.util.WaitForAsyncUtils;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Starts the program as main does (one start a JVM: Surefire forks each test class), with -i a
 * folder of three generated 400x300 images, -o an empty folder and -p a parameter file.
 */
abstract class ProgramStart {
	static Path inDir, outDir, paramFile;
	/** Images beyond the first three, for a run long enough to break. */
	static int extraImages = 0;

	static void startProgram(String... paramLines) throws Exception {
		clearWorkingDirectory();
		inDir = Files.createTempDirectory("peldavel-in");
		outDir = Files.createTempDirectory("peldavel-out");
		writeImage(inDir.resolve("p01.png"), "png", Color.RED);
		writeImage(inDir.resolve("p02.jpg"), "jpg", Color.GREEN);
		writeImage(inDir.resolve("p03.png"), "png", Color.BLUE);
		for (int i = 0; i < extraImages; i++) {
			Files.copy(inDir.resolve("p02.jpg"), inDir.resolve(String.format("q%03d.jpg", i)));
		}
		paramFile = Files.createTempFile("peldavel", ".ini");
		Files.writeString(paramFile, "IPARAM_CHECK\tfalse\n" + String.join("\n", paramLines) + "\n");
		Thread app = new Thread(() -> PeldaVel_2.main(new String[] {
				"-i", inDir.toString(), "-o", outDir.toString(), "-p", paramFile.toString() }));
		app.setDaemon(true);
		app.start();
		waitFor(() -> page00() != null && page00().fileTable.getItems().size() == 3 + extraImages);
	}

	/** PeldaVel.ini and dirinfo_* of an earlier test class would be read instead of -p. */
	static void clearWorkingDirectory() {
		for (File f : new File(".").listFiles()) {
			if (f.getName().equals("PeldaVel.ini") || f.getName().startsWith("dirinfo_")) f.delete();
		}
	}

	static void writeImage(Path path, String format, Color color) throws Exception {
		ImageIO.write(image(400, 300, color), format, path.toFile());
	}

	static BufferedImage image(int width, int height, Color color) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		g.dispose();
		return image;
	}

	static Stage findStage(Class<?>... rootTypes) {
		for (Window w : Window.getWindows()) {
			if (w instanceof Stage && w.isShowing() && w.getScene() != null) {
				for (Class<?> type : rootTypes) {
					if (type.isInstance(w.getScene().getRoot())) return (Stage) w;
				}
			}
		}
		return null;
	}

	static pageController00 page00() {
		return fx(() -> {
			Stage s = findStage(pageController00.class);
			return s == null ? null : (pageController00) s.getScene().getRoot();
		});
	}

	static pageController01 page01() {
		return fx(() -> {
			Stage s = findStage(pageController01.class);
			return s == null ? null : (pageController01) s.getScene().getRoot();
		});
	}

	/** Runs on the FX thread and returns the result. */
	static <T> T fx(Callable<T> call) {
		try {
			return WaitForAsyncUtils.asyncFx(call).get(20, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void fx(Runnable run) {
		fx(() -> { run.run(); return null; });
	}

	/** For an action that opens a dialog with showAndWait: not waited for. */
	static void later(Runnable run) {
		javafx.application.Platform.runLater(run);
	}

	static void waitFor(BooleanSupplier condition) {
		try {
			WaitForAsyncUtils.waitFor(30, TimeUnit.SECONDS, () -> condition.getAsBoolean());
		} catch (Exception e) {
			throw new AssertionError("condition not met in time", e);
		}
		WaitForAsyncUtils.waitForFxEvents();
	}

	static DialogPane dialog() {
		return fx(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w.getScene() != null && w.getScene().getRoot() instanceof DialogPane) {
					return (DialogPane) w.getScene().getRoot();
				}
			}
			return null;
		});
	}

	/** Waits for an alert and presses one of its buttons; returns the alert's text. */
	static String answerDialog(ButtonType answer) {
		waitFor(() -> dialog() != null);
		DialogPane pane = dialog();
		String text = fx(pane::getContentText);
		later(() -> ((Button) pane.lookupButton(answer)).fire());
		waitFor(() -> dialog() == null);
		return text;
	}
}
