import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * Swing component that shows the stereo correlation of the last captured block as a marker on a
 * colour bar from -1 to +1.
 */
public class CorrelationMeter extends JComponent implements Runnable {
		/**
		 * 1 means the last paint has finished and the audio thread may refill the buffers; the plugin
		 * sets it to 2 when it hands a block over, and run() sets it to 0 until paintComponent finishes.
		 */
		public volatile int ready = 1;

		/**
		 * Only the first n samples are averaged; the audio thread writes at most 1028 per block.
		 */
		public int n = 1024;

		public double lCorrelationMeter[] = new double[32768];

		public double rCorrelationMeter[] = new double[32768];

		public double longTimeIntegrator = 0.0;


		public void paintComponent(Graphics g) {
			Graphics2D g2d = (Graphics2D) g;
			int i = 0;
			int xp = 0;
			int ld = 0;
			int rd = 0;
			double lTMP = 0.0;
			double rTMP = 0.0;
			double integrator = 0.0;

			g2d.setColor(Color.decode("#DD0000"));
			g2d.drawString("-1", 0, 10);
			g2d.drawString("-0.5", 40, 10);
			g2d.fillRect(0, 15, 90, 10);

			g2d.setColor(Color.decode("#000000"));
			g2d.drawString("0", 97, 10);
			g2d.setColor(Color.yellow);
			g2d.fillRect(90, 15, 110, 10);

			// This green bar is drawn after the yellow one and covers it from x=110, leaving
			// yellow only between 90 and 110.
			g2d.setColor(Color.decode("#00AA00"));
			g2d.fillRect(110, 15, 200, 10);
			g2d.drawString("+0.5", 135, 10);
			g2d.drawString("+1", 188, 10);

			g2d.setColor(Color.decode("#000000"));
			// average of the products of the signs of left and right samples
			for (i = 0; i < this.n; i++) {
				lTMP = this.lCorrelationMeter[i];
				rTMP = this.rCorrelationMeter[i];
				ld = 0;
				if (lTMP > 0) ld = 1;
				else if (lTMP < 0) ld = -1;
				rd = 0;
				if (rTMP > 0) rd = 1;
				else if (rTMP < 0) rd = -1;
				// Each sample adds +1 if both sides have the same sign, -1 if opposite, 0 if
				// either is zero.
				integrator = integrator + ld * rd;
			}
			// The result stays within -1..+1. For example, 768 same-sign and 256 opposite samples
			// give (768-256)/1024 = 0.5.
			integrator = integrator / this.n;

			// the displayed value follows the measurement slowly
			if (this.longTimeIntegrator < integrator) this.longTimeIntegrator = this.longTimeIntegrator + 0.004;
			// Moves 0.004 per paint toward the block value, so a full swing from -1 to +1 takes
			// 500 paints. It can overshoot by one step and then alternate around the value.
			if (this.longTimeIntegrator > integrator) this.longTimeIntegrator = this.longTimeIntegrator - 0.004;
			if (this.longTimeIntegrator < -1.0) this.longTimeIntegrator = -1.0;
			if (this.longTimeIntegrator > 1.0) this.longTimeIntegrator = 1.0;
			// Maps -1 to x=1, 0 to x=100 and +1 to x=199, matching the 200-pixel bar.
			xp = (int) (100.0 + 99.0 * this.longTimeIntegrator);

			g2d.fillRect(xp - 1, 12, 3, 16);
			this.ready = 1;
		}


		public void run() {
			// Skips the repaint while an earlier one is still pending, so only one paint is queued
			// at a time.
			if (this.ready == 0) return;
			this.ready = 0;
			repaint();
		}
}
