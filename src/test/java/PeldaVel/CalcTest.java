/*
 * Checks the rectangles that CalcImageSize and CalcImageJoin compute from image sizes, margins and
 * directions, with worked numbers for each case. It also checks the inputs that DoCalc must
 * reject, and that one calculator's results do not change when others are run in between.
 */
package PeldaVel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The clip and join rectangles that the run cuts and pastes. */
class CalcTest {

	/**
	 * Builds a clip calculation for a 400x300 image and fails with the calculator's own error
	 * message if DoCalc rejects it. It returns x, y, width and height of the first page, then of
	 * the second.
	 */
	static int[] clip(boolean split, int dir, double l, double r, double t, double b, double c, double off, int format) {
		CalcImageSize calc = new CalcImageSize(null, 400, 300, split, dir, l, r, t, b, c, off, format);
		assertTrue(calc.DoCalc(), calc.getErrorMesssage());
		return new int[] { calc.newX0(), calc.newY0(), calc.newWidth0(), calc.newHeight0(),
				calc.newX1(), calc.newY1(), calc.newWidth1(), calc.newHeight1() };
	}

	/**
	 * In the first case the line lies at 150 + 10 = 160, so the upper page is 160 - 2 - 10 = 148
	 * high. The lower page starts at 160 + 10 = 170 and is 300 - 170 - 4 = 126 high, and both
	 * pages are 400 - 5 - 5 = 390 wide.
	 */
	@Test
	void topBottomSplitAndPercentMargins() {
		// upper page first: line at 150 + 10, centre margin 20 taken half from each side
		assertArrayEquals(new int[] { 5, 2, 390, 148, 5, 170, 390, 126 }, clip(true, 2, 5, 5, 2, 4, 20, 10, 0));
		// percent of the width (left, right, centre) and of the height (top, bottom)
		assertArrayEquals(new int[] { 220, 30, 140, 240, 40, 30, 140, 240 }, clip(true, 0, 10, 10, 10, 10, 10, 0, 1));
		// Without a split, percent margins give x 40 (10% of 400), y 30 (10% of 300), and a size
		// of 320 by 240. The second rectangle stays all zero.
		assertArrayEquals(new int[] { 40, 30, 320, 240, 0, 0, 0, 0 }, clip(false, 0, 10, 10, 10, 10, 0, 0, 1));
	}

	@Test
	void marginsThatLeaveNoPageAreRejected() {
		// The split line is at 200 and the centre margin 100 takes 50 from each side. The left
		// page then runs from 150 to 150, which leaves no width.
		assertFalse(new CalcImageSize(null, 400, 300, true, 0, 150, 0, 0, 0, 100, 0, 0).DoCalc());
		// Top and bottom margins of 200 and 100 together take all 300 rows.
		assertFalse(new CalcImageSize(null, 400, 300, false, 0, 0, 0, 200, 100, 0, 0, 0).DoCalc());
		// A negative right margin is rejected even when it leaves a page.
		assertFalse(new CalcImageSize(null, 400, 300, false, 0, -1, 0, 0, 0, 0, 0, 0).DoCalc());
	}

	/**
	 * Joins a 100x200 base image with an 80x150 next image at offset 10. It returns the joined
	 * size, then the positions of the base and the next image.
	 */
	static int[] join(int dir) {
		CalcImageJoin calc = new CalcImageJoin(null, dir, 10, 0, 100, 200, 80, 150);
		assertTrue(calc.DoCalc(), calc.getErrorMesssage());
		return new int[] { calc.newWidth(), calc.newHeight(), calc.newX0(), calc.newY0(), calc.newX1(), calc.newY1() };
	}

	@Test
	void joinInTheFourDirectionsWithAnOffset() {
		// Direction 1 gives a width of 100 + 10 + 80 = 190 and the height of the taller image,
		// 200. The next image sits at x 110 and y 25, which is (200 - 150) / 2. Direction 2
		// mirrors this, with the base at x 90 = 80 + 10.
		assertArrayEquals(new int[] { 190, 200, 0, 0, 110, 25 }, join(1));
		assertArrayEquals(new int[] { 190, 200, 90, 0, 0, 25 }, join(2));
		// Direction 3 stacks the images to 200 + 10 + 150 = 360 high, with the base below at y 160
		// and the next image centred at x 10 = (100 - 80) / 2. Direction 4 puts the base on top
		// and the next image at y 210.
		assertArrayEquals(new int[] { 100, 360, 0, 160, 10, 0 }, join(3));
		assertArrayEquals(new int[] { 100, 360, 0, 0, 10, 210 }, join(4));
		assertFalse(new CalcImageJoin(null, 5, 10, 0, 100, 200, 80, 150).DoCalc());
	}

	@Test
	void eachCalculatorKeepsItsOwnInputs() {
		CalcImageJoin join = new CalcImageJoin(null, 1, 10, 0, 100, 200, 80, 150);
		CalcImageSize clip = new CalcImageSize(null, 400, 300, false, 0, 10, 10, 10, 10, 0, 0, 0);
		// Two more calculators with other inputs run between the construction and the DoCalc of
		// the first two. The first two must still give their own results: 190x200, and 380x280
		// from 400 - 10 - 10 by 300 - 10 - 10.
		new CalcImageJoin(null, 3, 0, 0, 50, 50, 50, 50).DoCalc();
		new CalcImageSize(null, 100, 100, false, 0, 0, 0, 0, 0, 0, 0, 0).DoCalc();
		assertTrue(join.DoCalc());
		assertArrayEquals(new int[] { 190, 200 }, new int[] { join.newWidth(), join.newHeight() });
		assertTrue(clip.DoCalc());
		assertArrayEquals(new int[] { 380, 280 }, new int[] { clip.newWidth0(), clip.newHeight0() });
	}
}
