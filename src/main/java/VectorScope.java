/*
 * Draws the latest stereo block as one connected trace, with each left/right pair rotated 45
 * degrees and scaled into a 150-pixel square. run() queues a repaint unless ready is already 0.
 * paintComponent sets ready back to 1 when it is done, so the audio thread can refill the arrays.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

public class VectorScope extends JComponent implements Runnable {

		public volatile int ready = 1;
		public int n = 1024;

		public double lVectorScope[] = new double[32768];
		public double rVectorScope[] = new double[32768];


		public void paintComponent(Graphics g) {
			Graphics2D g2d = (Graphics2D) g;
			int i = 0;
			int xp = 0;
			int yp = 0;
			// The first segment starts at the centre 75,75, and each later one starts where the
			// previous one ended.
			int xm = 75;
			int ym = 75;
			double lTMP = 0.0;
			double rTMP = 0.0;
			double f = 0.70710678;
			double xv = 0.0;
			double yv = 0.0;

			g2d.setColor(Color.decode("#000000"));
			g2d.drawString("+L", 0, 10);
			g2d.drawString("+C", 65, 10);
			g2d.drawString("+R", 135, 10);
			g2d.drawString("-R", 0, 150);
			g2d.drawString("-C", 65, 150);
			g2d.drawString("-L", 135, 150);

			g2d.setColor(Color.decode("#888888"));
			// left/right pairs rotated by 45 degrees so that mono points up
			for (i = 0; i < this.n; i++) {
				lTMP = this.lVectorScope[i];
				rTMP = this.rVectorScope[i];
				// With f = 1/sqrt(2), L = R = 0.5 gives xv = 0 and yv ≈ -0.707, so the point lands
				// at 75,32, straight above the centre.
				xv = -f * lTMP + f * rTMP;
				yv = -f * lTMP - f * rTMP;
				xp = (int) (75.0 + 60.0 * xv);
				yp = (int) (75.0 + 60.0 * yv);

				g2d.drawLine(xm, ym, xp, yp);
				xm = xp;
				ym = yp;
			}

			this.ready = 1;
		}


		public void run() {
			if (this.ready == 0) return;
			this.ready = 0;
			repaint();
		}
}
