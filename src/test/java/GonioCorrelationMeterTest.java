/*
 * JUnit tests for the meter plug-in, its editor and its two meters. They check the fields a host
 * reads, that audio passes unchanged with or without the editor, and the capture handshake, which
 * is driven by hiding and showing the editor across the test thread and the Swing event thread.
 * The meters are also painted into off-screen images to check the correlation integrator and the
 * scope's mono trace.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Test;

import jvst.wrapper.gui.VSTPluginGUIRunner;

public class GonioCorrelationMeterTest {

	/**
	 * JUnit 4 builds a new test instance for each test method, so no plug-in state carries over
	 * between tests.
	 */
	GonioCorrelationMeter plugin = new GonioCorrelationMeter(1L);

	/**
	 * Each channel repeats a seven-step ramp, frame i taking value*(i%7+1)/7: with 0.5, frames 0
	 * to 6 rise from 0.5/7 to 0.5 and frame 7 starts over. The sign of left*right makes the two
	 * channels fully correlated or anti-correlated.
	 */
	static float[][] stereo(int frames, float left, float right) {
		float[][] block = new float[2][frames];
		for (int i = 0; i < frames; i++) {
			block[0][i] = left * (i % 7 + 1) / 7;
			block[1][i] = right * (i % 7 + 1) / 7;
		}
		return block;
	}

	GonioCorrelationMeterGUI openEditor() throws Exception {
		GonioCorrelationMeterGUI gui = new GonioCorrelationMeterGUI(new VSTPluginGUIRunner(), plugin);
		SwingUtilities.invokeAndWait(() -> gui.setVisible(true));
		return gui;
	}

	void assertPassesThrough() {
		float[][] in = stereo(2000, 0.5f, -0.25f);
		float[][] out = new float[2][2000];
		plugin.processReplacing(in, out, 2000);
		assertArrayEquals(in[0], out[0], 0f);
		assertArrayEquals(in[1], out[1], 0f);
	}

	@Test
	public void setsUpWhatAHostReads() {
		assertEquals(2, plugin.numInputs);
		assertEquals(2, plugin.numOutputs);
		assertTrue(plugin.canProcessReplacing);
		assertEquals(1780397208, plugin.uniqueID);
		assertEquals("Gonio/Correlation-Meter", plugin.getEffectName());
		assertEquals("Gonio/Correlation-Meter", plugin.getProductString());
		assertEquals("http://www.plugins.example", plugin.getVendorString());
		assertEquals(1, plugin.getPlugCategory());
	}

	@Test
	public void canDoOnlyTheListedCapabilities() {
		assertEquals(1, plugin.canDo("1in1out"));
		assertEquals(1, plugin.canDo("plugAsChannelInsert"));
		assertEquals(1, plugin.canDo("plugAsSend"));
		assertEquals(-1, plugin.canDo("receiveVstMidiEvent"));
	}

	@Test
	public void passesAudioThroughWithAndWithoutEditor() throws Exception {
		assertPassesThrough();
		GonioCorrelationMeterGUI gui = openEditor();
		assertPassesThrough();
		gui.dispose();
	}

	@Test
	public void hasNoParametersNorPrograms() {
		// Parsing is checked even though there are no parameters: a number and null are accepted,
		// and a non-number is refused.
		assertTrue(plugin.string2Parameter(0, "0.5"));
		assertTrue(plugin.string2Parameter(0, null));
		assertFalse(plugin.string2Parameter(0, "loud"));
		assertEquals(0, plugin.getNumParams());
		assertEquals(0, plugin.getNumPrograms());
		assertFalse(plugin.setBypass(true));
	}

	@Test
	public void editorJoinsThePlugin() throws Exception {
		GonioCorrelationMeterGUI gui = new GonioCorrelationMeterGUI(new VSTPluginGUIRunner(), plugin);
		assertSame(gui, plugin.gui);
		assertNotNull(gui.CorrelationMeter1);
		assertNotNull(gui.VectorScope1);
		assertEquals("Gonio-/Correlation-Meter v0.6 / www.plugins.example", gui.getTitle());
		assertEquals(320, gui.getWidth());
		assertEquals(250, gui.getHeight());
		gui.dispose();
	}

	@Test
	public void capturesABlockAndRedrawsBothMeters() throws Exception {
		GonioCorrelationMeterGUI gui = openEditor();
		VectorScope scope = gui.VectorScope1;
		CorrelationMeter meter = gui.CorrelationMeter1;
		float[][] in = stereo(1025, 0.5f, -0.25f);
		float[][] later = stereo(100, 0.1f, 0.1f);
		// Hidden meanwhile, so that the requested paints stay pending until it is shown again.
		SwingUtilities.invokeAndWait(() -> gui.setVisible(false));
		// At 44100 Hz, 0.05 s is 2205 frames, more than the 1025 given.
		plugin.setSampleRate(44100);
		plugin.processReplacing(in, new float[2][1025], 1025);
		assertEquals(1025, plugin.count1); // enough frames but not yet 0.05 s: no redraw
		plugin.setSampleRate(1000);
		SwingUtilities.invokeAndWait(() -> { // the meters' run() waits behind this
			// At 1000 Hz, 0.05 s is only 50 frames; both counters are expected back at 0 after
			// these two blocks.
			plugin.processReplacing(later, new float[2][27], 27);
			plugin.processReplacing(later, new float[2][100], 100);
		});
		assertEquals(0, plugin.count1);
		assertEquals(0, plugin.count2);
		SwingUtilities.invokeAndWait(() -> {}); // the meters' run() is done
		assertEquals(0, scope.ready);
		assertEquals(0, meter.ready);
		// While neither meter has painted, a further block is expected to leave the counters at 0
		// and the captured samples alone.
		plugin.processReplacing(later, new float[2][100], 100);
		assertEquals(0, plugin.count1);
		assertEquals(0, plugin.count2);
		// The captured buffers still hold all 1025 frames of the first block, untouched by the
		// later 27- and 100-frame blocks.
		for (int i = 0; i < 1025; i++) {
			assertEquals(in[0][i], scope.lVectorScope[i], 0);
			assertEquals(in[1][i], scope.rVectorScope[i], 0);
			assertEquals(in[0][i], meter.lCorrelationMeter[i], 0);
			assertEquals(in[1][i], meter.rCorrelationMeter[i], 0);
		}
		SwingUtilities.invokeAndWait(() -> gui.setVisible(true));
		// Polls at most 100 times at 50 ms, about 5 s, for both meters to finish painting.
		for (int i = 0; i < 100 && scope.ready + meter.ready < 2; i++) Thread.sleep(50);
		assertEquals(1, scope.ready);
		assertEquals(1, meter.ready);
		plugin.processReplacing(later, new float[2][100], 100);
		assertEquals(100, plugin.count1);
		assertEquals(later[0][0], scope.lVectorScope[0], 0);
		assertEquals(later[1][0], meter.rCorrelationMeter[0], 0);
		gui.dispose();
	}

	static double paintCorrelation(double from, float right) {
		CorrelationMeter meter = new CorrelationMeter();
		float[][] block = stereo(1024, 0.5f, right);
		for (int i = 0; i < 1024; i++) {
			meter.lCorrelationMeter[i] = block[0][i];
			meter.rCorrelationMeter[i] = block[1][i];
		}
		meter.longTimeIntegrator = from;
		meter.paintComponent(new BufferedImage(200, 30, BufferedImage.TYPE_INT_RGB).getGraphics());
		return meter.longTimeIntegrator;
	}

	@Test
	public void correlationFollowsSlowlyAndStaysInRange() {
		// Worked steps: fully correlated input moves the integrator from 0 to 0.004, and
		// anti-correlated input moves it from 0.004 back to 0.0.
		assertEquals(0.004, paintCorrelation(0.0, 0.5f), 1e-12);
		assertEquals(0.0, paintCorrelation(0.004, -0.5f), 1e-12);
		// From 0.999, one 0.004 step would give 1.003, so the integrator must be held at or below
		// 1, and at or above -1 in the mirrored case.
		assertTrue(paintCorrelation(0.999, 0.5f) <= 1.0);
		assertTrue(paintCorrelation(-0.999, -0.5f) >= -1.0);
	}

	@Test
	public void scopeDrawsMonoUpwardsOnTheCentreLine() {
		VectorScope scope = new VectorScope();
		Arrays.fill(scope.lVectorScope, 0.5);
		Arrays.fill(scope.rVectorScope, 0.5);
		BufferedImage image = new BufferedImage(150, 150, BufferedImage.TYPE_INT_RGB);
		scope.paintComponent(image.getGraphics());
		int grey = 0x888888;
		// Masking with 0xFFFFFF drops getRGB's alpha byte; equal channels must draw grey up column
		// 75 and nothing grey below the centre row.
		for (int y = 35; y < 75; y++) assertEquals(grey, image.getRGB(75, y) & 0xFFFFFF);
		for (int y = 76; y < 150; y++)
			for (int x = 0; x < 150; x++) assertNotEquals(grey, image.getRGB(x, y) & 0xFFFFFF);
	}
}
